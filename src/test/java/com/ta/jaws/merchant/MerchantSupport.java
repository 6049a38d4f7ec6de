package com.ta.jaws.merchant;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.visibleTexts;
import static com.ta.jaws.AppTestSupport.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.Merchant.View.Dranoto.VoucherDetails;
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome;
import com.ta.jaws.R;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Splash.SplashScreen;
import com.ta.jaws.stub.StubStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Merchant-side steps a user takes: start the app, log in as a merchant, read dialogs. */
final class MerchantSupport {
    private MerchantSupport() {
    }

    /** SplashScreen -> LoginActivity: merchant radio, id, password, login. Returns the intent for MerchantHome. */
    static Intent loginMerchant(String id, String password) {
        AppTestSupport.server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(splash)).setup().get();
        login.findViewById(R.id.merchant_rb).performClick();
        ((EditText) login.findViewById(R.id.ssoID)).setText(id);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return nextStarted(login);
    }

    /** MERCHANT01's home, once its recent transactions have come in. */
    static MerchantHome home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MerchantHome home = Robolectric.buildActivity(MerchantHome.class, loginMerchant("MERCHANT01", "Merch@2024")).setup().get();
        waitFor(() -> visibleTexts(home).contains("Recent Transactions"));
        return home;
    }

    /** The Scan tile of the merchant home opens the voucher lookup. */
    static VoucherDetails voucherLookup(MerchantHome home) {
        ((RecyclerView) home.findViewById(R.id.recyclerview_one)).getChildAt(0).performClick();
        return start(VoucherDetails.class, nextStarted(home));
    }

    /** Waits for a dialog other than the progress one and returns its texts. */
    static List<String> dialogTexts() {
        waitFor(() -> shown() != null);
        Dialog d = shown();
        if (d == null) throw new AssertionError("no dialog shown");
        return visibleTexts(d.getWindow().getDecorView());
    }

    /** The newest alert still showing (progress dialogs left aside). */
    static Dialog shown() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).isShowing() && all.get(i).findViewById(R.id.sweet_title) != null) return all.get(i);
        return null;
    }

    /** Makes the camera stand-in see this code (PDF417, as the app draws its codes) in its next frame; null clears it. */
    static void cameraSees(String code) throws Exception {
        if (code == null) {
            System.clearProperty("jaws.camera.image");
            return;
        }
        BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.PDF_417, 600, 200);
        BufferedImage img = new BufferedImage(m.getWidth() + 40, m.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                img.setRGB(x, y, x >= 20 && y >= 20 && x < m.getWidth() + 20 && y < m.getHeight() + 20 && m.get(x - 20, y - 20) ? 0 : 0xFFFFFF);
        File f = File.createTempFile("camera", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        System.setProperty("jaws.camera.image", f.getPath());
    }

    /** The customer's voucher-redemption OTP the stand-in sent to this mobile, once it is there. */
    static String voucherOtp(String mobile) {
        StubStore.Otp[] otp = new StubStore.Otp[1];
        waitFor(() -> {
            for (StubStore.Otp o : AppTestSupport.server().store().outbox())
                if (o.mobile.equals(mobile) && o.purpose.contains("Voucher") && !o.verified) otp[0] = o;
            return otp[0] != null;
        });
        return otp[0].code;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
