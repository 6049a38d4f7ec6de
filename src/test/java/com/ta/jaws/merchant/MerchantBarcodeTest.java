/*
 * Opens the barcode screen from the second scheme row on the merchant home and decodes the shown
 * image with ZXing. The test asserts that the decoded text is that scheme's merchant code, SR302,
 * so it checks the actual rendered image rather than an intent extra.
 */
package com.ta.jaws.merchant;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome;
import com.ta.jaws.Merchant.View.MyBarcode.MyBarcodeActivity;
import com.ta.jaws.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MerchantBarcodeTest {

    @Test
    public void schemeBarcodeHoldsTheMerchantCode() throws Exception {
        MerchantHome home = MerchantSupport.home();
        RecyclerView schemes = home.findViewById(R.id.merchant_reports1_rv);
        // Row 1 is the second scheme; MerchantHomeTest's barcode tile carries SR301, so a
        // different code shows the row's own value is used.
        schemes.getChildAt(1).findViewById(R.id.viewBarcode).performClick();
        MyBarcodeActivity barcode = MerchantSupport.start(MyBarcodeActivity.class, nextStarted(home));
        // The cast holds only if the ImageView's drawable is a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) ((ImageView) barcode.findViewById(R.id.evd_barcode_iv)).getDrawable()).getBitmap();
        // One ARGB int per pixel; a 300 by 100 image, for example, needs 30000 entries.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // RGBLuminanceSource converts the pixels to grey levels, HybridBinarizer thresholds them,
        // and MultiFormatReader tries the supported formats. decode throws NotFoundException when
        // nothing can be read, which is why the test declares throws Exception.
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals("SR302", read);
    }
}
