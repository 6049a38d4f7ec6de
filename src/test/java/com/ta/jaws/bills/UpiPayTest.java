/*
 * Tests paying a UPI payee from the wallet. A payee is reached either by scanning a QR code
 * written to an image file named in jaws.camera.image, or by typing a UPI ID. The first UPI screen
 * checks the payee and opens the pay screen. There the amount is entered, and confirming with the
 * TPIN debits the store's balance. Refusals cover a QR code that is not a UPI link, an unknown ID,
 * an amount over the balance, a wrong TPIN and a missing network.
 */
package com.ta.jaws.bills;

import static com.ta.jaws.bills.BillsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.UPIService.UPIServiceFirstActivity;
import com.ta.jaws.View.UPIService.UPIServiceSecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpiPayTest {

    /** Writes the QR code of this text to a picture and has the camera stand-in see it. */
    static void cameraSees(String text) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage picture = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // Set modules of the QR matrix are painted black and all others white, one pixel per
        // module, on a 400 by 400 picture.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) picture.setRGB(x, y, qr.get(x, y) ? 0 : 0xffffff);
        File file = File.createTempFile("upi-qr", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        // The property points at the image the app reads when scanning, so it must be set before
        // the scan button is clicked.
        System.setProperty("jaws.camera.image", file.getPath());
    }

    /** Opens UPI payment, scans the Shree Ration Store QR and returns the pay screen it leads to. */
    private static UPIServiceSecondActivity scanShreeStore(HomeActivity home) throws Exception {
        // CAMERA is granted first so the scan screen proceeds without a permission prompt.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home.findViewById(R.id.recyclerview_one), "UPI payment");
        UPIServiceFirstActivity scan = next(home);
        cameraSees("upi://pay?pa=shree.store@okaxis&pn=Shree%20Ration%20Store");
        scan.findViewById(R.id.scanbtn).performClick();
        UPIServiceSecondActivity pay = next(scan);
        // The property is cleared once the pay screen exists, so a later scan in the same process
        // never sees this QR.
        System.clearProperty("jaws.camera.image");
        return pay;
    }

    @Test
    public void scannedQrPayeeIsVerifiedAndPaidWithTpin() throws Exception {
        HomeActivity home = home();
        BigDecimal before = balance();
        UPIServiceSecondActivity pay = scanShreeStore(home);
        // Both the payee's UPI ID and name, taken from the pa and pn parameters of the scanned
        // link, must appear on the pay screen.
        assertTrue(AppTestSupport.visibleTexts(pay).toString(), AppTestSupport.visibleTexts(pay).contains("shree.store@okaxis"));
        assertTrue(AppTestSupport.visibleTexts(pay).toString().contains("Shree Ration Store"));
        ((EditText) pay.findViewById(R.id.amountedt)).setText("75.25");
        pay.findViewById(R.id.paybtn).performClick();
        enterTpin(TPIN);
        dialogWith("Rs. 75.25 paid to Shree Ration Store");
        assertEquals(before.subtract(new BigDecimal("75.25")), balance());
    }

    @Test
    public void amountKeepsItsInnerZerosWhenItsFirstDigitIsDeleted() throws Exception {
        HomeActivity home = home();
        UPIServiceSecondActivity pay = scanShreeStore(home);
        EditText amount = pay.findViewById(R.id.amountedt);
        amount.setText("10205");
        // Deleting the first character turns 10205 into 0205. The payment must be 205.00, so only
        // the leading zero is dropped and the inner zero kept, not 25.
        amount.getText().delete(0, 1);
        pay.findViewById(R.id.paybtn).performClick();
        enterTpin(TPIN);
        dialogWith("Rs. 205.00 paid to Shree Ration Store");
    }

    @Test
    public void upiRefusesBadQrUnknownIdShortBalanceAndWrongTpin() throws Exception {
        HomeActivity home = home();
        BigDecimal before = balance();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home.findViewById(R.id.recyclerview_one), "UPI payment");
        UPIServiceFirstActivity first = next(home);
        cameraSees("https://example.com/menu");
        first.findViewById(R.id.scanbtn).performClick();
        // A QR code that is not a UPI link leaves the first screen showing its submit button for
        // manual entry, together with a toast asking for the ID.
        assertTrue(AppTestSupport.waitFor(() -> first.findViewById(R.id.submitbtn).isShown()));
        System.clearProperty("jaws.camera.image");
        assertEquals("Please provide a UPI ID", ShadowToast.getTextOfLatestToast());
        EditText upiId = first.findViewById(R.id.scanedt);
        upiId.setText("nobody@upi");
        first.findViewById(R.id.submitbtn).performClick();
        dialogWith("The UPI ID nobody@upi is not valid");
        upiId.setText("sunita.devi@oksbi");
        first.findViewById(R.id.submitbtn).performClick();
        UPIServiceSecondActivity pay = next(first);
        EditText amount = pay.findViewById(R.id.amountedt);
        // 99999 is larger than the balance, so the pay screen reports the missing amount before
        // any TPIN is asked for.
        amount.setText("99999");
        pay.findViewById(R.id.paybtn).performClick();
        dialogWith("Amount needed");
        amount.setText("10");
        pay.findViewById(R.id.paybtn).performClick();
        enterTpin("1111");
        dialogWith("Invalid TPIN");
        assertEquals(before, balance());
    }

    @Test
    public void payWithoutNetworkShowsTheNetworkFailure() {
        HomeActivity home = home();
        BigDecimal before = balance();
        click(home.findViewById(R.id.recyclerview_one), "UPI payment");
        UPIServiceFirstActivity first = next(home);
        ((EditText) first.findViewById(R.id.scanedt)).setText("sunita.devi@oksbi");
        first.findViewById(R.id.submitbtn).performClick();
        UPIServiceSecondActivity pay = next(first);
        // The network is removed only after the pay screen is built, so looking up the payee
        // succeeded and only the payment sees no connection.
        shadowOf((ConnectivityManager) pay.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) pay.findViewById(R.id.amountedt)).setText("10");
        pay.findViewById(R.id.paybtn).performClick();
        enterTpin(TPIN);
        // The expected text comes from the app's own network_failure string, so it follows
        // whatever language the resources give.
        dialogWith(pay.getString(R.string.network_failure));
        assertEquals(before, balance());
    }
}
