/*
 * Shows a merchant's barcode screen. activityLoaded reads the barcode, merchant and id strings
 * from the launching intent, puts the merchant name and id into two text views, and draws the
 * barcode as a PDF417 image spanning the screen width. findViews must run before activityLoaded,
 * because each view and string getter throws until its setter has stored a value. encodeBitmap
 * turns the string into a ZXing bit matrix and then into an ARGB bitmap, adding a character-set
 * hint only when chooseCharacterSet finds a character that needs one.
 */
package com.ta.jaws.Merchant.View.MyBarcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;

import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MyBarcodeActivity extends BaseActivity {
    public ImageView barcodeImage;
    public AppCompatTextView dept_value_tv;
    public AppCompatTextView scheme_value_tv;
    public String merchantName;
    public String barcode;
    public String id;
    public Map<Integer, View> viewCache =  new LinkedHashMap<>();

    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    /**
     * Returns a cached view when present, else calls findViewById and caches only non-null
     * results, so an absent id is searched again on every call.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> cache = viewCache;
        View childCollapsed = cache.get(i);
        if(childCollapsed == null){
            childCollapsed = findViewById(i);
            if(childCollapsed != null){
                cache.put(i, childCollapsed);
            }else{
                childCollapsed = null;
            }
        }
        return childCollapsed;
    }

    @Override
    public int getView() {
        return R.layout.activity_my_barcode;
    }

    @Override
    public String pageTitle() {
        String string = getString(R.string.reports);
        Intrinsics.checkNotNullExpressionValue(string,"getString(R.string.reports)");
        return string;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {
        // Each lookup is checked for null before the cast, so a layout without one of these ids
        // fails here rather than at first use.
        View view = findViewById(R.id.evd_barcode_iv);
        Intrinsics.checkNotNullExpressionValue(view,"findViewById(R.id.evd_barcode_iv)");
        setBarcodeImage((ImageView) view);
        View vieww2 = findViewById(R.id.dept_value_tv);
        Intrinsics.checkNotNullExpressionValue(vieww2,"findViewById(R.id.dept_value_tv)");
        setDept_value_tv((AppCompatTextView) vieww2);
        View schemeView = findViewById(R.id.scheme_value_tv);
        Intrinsics.checkNotNullExpressionValue(schemeView,"findViewById(R.id.scheme_value_tv)");
        setScheme_value_tv((AppCompatTextView) schemeView);
    }

    @Override
    public void activityLoaded() {
        if(getIntent() != null){
            // String.valueOf turns an absent extra into the text "null", so the non-null setters
            // never reject it; without an intent the fields stay unset and the getters just below
            // throw.
            setBarcode(String.valueOf(getIntent().getStringExtra("barcode")));
            setMerchantName(String.valueOf(getIntent().getStringExtra("merchant")));
            setId(String.valueOf(getIntent().getStringExtra("id")));
        }
        getDept_value_tv().setText(getMerchantName());
        getScheme_value_tv().setText(getId());
        showBarcode(getBarcode());
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    private final void showBarcode(String numbers) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = this.getWindowManager();
            if(windowManager != null){
                Display display = windowManager.getDefaultDisplay();
                if(display != null){
                    display.getMetrics(displayMetrics);
                }
            }
            // If no display metrics could be read, widthPixels keeps the zero it starts with in a
            // new DisplayMetrics.
            int screenWidth = displayMetrics.widthPixels;
            // The requested size is a hint: on a 1080-pixel-wide screen it asks for 1080 by 200,
            // but the bitmap takes its real size from the returned matrix.
            Bitmap bitmap = this.encodeBitmap(numbers, BarcodeFormat.PDF_417, screenWidth, 200);
            ImageView imageView = getBarcodeImage();
            if(imageView != null){
                imageView.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            // rethrow lets the checked WriterException escape this method, which declares no
            // exception, without wrapping it.
            throw rethrow(e);
        }
    }

    /**
     * These two ints are written straight into the ARGB_8888 bitmap: backgroundColor for clear
     * matrix cells and barcodeColor for set ones.
     */
    private final int backgroundColor = -1;
    private final int barcodeColor = -16777216;

    private final String chooseCharacterSet(CharSequence phoneBookid) {
        int length = phoneBookid.length();
        // Any character above 255 makes the method request UTF-8. For "AB12" the loop finds none
        // and returns null. For "A€" the euro sign, U+20AC, triggers UTF-8.
        for (int i = 0; i < length; i++) {
            if (phoneBookid.charAt(i) > 255) {
                return "UTF-8";
            }
        }
        return null;
    }

    public final Bitmap encodeBitmap(String barcodeValue, BarcodeFormat format, int width, int height) throws WriterException{
        if(barcodeValue == null) {
            return null;
        }else{
            // Hints stay null when no character set was chosen, so the writer uses its own default
            // encoding.
            Map hints = null;
            String encoding = this.chooseCharacterSet(barcodeValue);
            if (encoding != null) {
                hints = new EnumMap(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, encoding);
            }
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix result;
            try {
                // An IllegalArgumentException from the writer becomes a null bitmap, the same
                // result as null input.
                result = writer.encode(barcodeValue, format, width, height, hints);
                Intrinsics.checkNotNullExpressionValue(result,"{\n            writer.enc\u2026_height, hints)\n        }");
            }catch (IllegalArgumentException e){
                return null;
            }
            int width1 = result.getWidth();
            int height1 = result.getHeight();
            int[] pixels = new int[width1 * height1];

            // Fills the pixel array row by row, with offset as the start of row y. With a
            // 300-cell-wide matrix, cell (5, 2) lands at index 2 * 300 + 5 = 605.
            for(int y = 0; y < height1; y++) {
                int offset = y * width1;

                for(int x = 0; x < width1; x++) {
                    pixels[offset + x] = result.get(x, y) ? this.barcodeColor : this.backgroundColor;
                }
            }

            Bitmap barcodeBitmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
            // The stride equals width1 because the array holds exactly one matrix row per bitmap
            // row, with no padding.
            barcodeBitmap.setPixels(pixels, 0, width1, 0, 0, width1, height1);
            return barcodeBitmap;
        }
    }

    public final String getMerchantName() {
        String merchantName = this.merchantName;
        if (merchantName != null) {
            return merchantName;
        }
        // Throws when the field was never set, so the return null after it is never reached; the
        // other getters below follow the same pattern.
        Intrinsics.throwUninitializedPropertyAccessException("merchantName");
        return null;
    }

    public final void setMerchantName( String merchantName) {
        // Rejects null, which is why activityLoaded wraps the intent extras in String.valueOf.
        Intrinsics.checkNotNullParameter(merchantName,"<set-?>");
        this.merchantName = merchantName;
    }

    public final String getBarcode() {
        String barcode = this.barcode;
        if (barcode != null) {
            return barcode;
        }
        Intrinsics.throwUninitializedPropertyAccessException("barcode");
        return null;
    }

    public final void setBarcode( String barcode) {
        Intrinsics.checkNotNullParameter(barcode,"<set-?>");
        this.barcode = barcode;
    }

    public final ImageView getBarcodeImage() {
        ImageView barcodeImage = this.barcodeImage;
        if (barcodeImage != null) {
            return barcodeImage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("barcodeImage");
        return null;
    }

    public final void setBarcodeImage( ImageView barcodeImage) {
        Intrinsics.checkNotNullParameter(barcodeImage,"<set-?>");
        this.barcodeImage = barcodeImage;
    }

    public final AppCompatTextView getDept_value_tv() {
        AppCompatTextView dept_value_tv = this.dept_value_tv;
        if (dept_value_tv != null) {
            return dept_value_tv;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dept_value_tv");
        return null;
    }

    public final void setDept_value_tv( AppCompatTextView dept_value_tv) {
        Intrinsics.checkNotNullParameter(dept_value_tv,"<set-?>");
        this.dept_value_tv = dept_value_tv;
    }

    public final AppCompatTextView getScheme_value_tv() {
        AppCompatTextView scheme_value_tv = this.scheme_value_tv;
        if (scheme_value_tv != null) {
            return scheme_value_tv;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scheme_value_tv");
        return null;
    }

    public final void setScheme_value_tv( AppCompatTextView scheme_value_tv) {
        Intrinsics.checkNotNullParameter(scheme_value_tv,"<set-?>");
        this.scheme_value_tv = scheme_value_tv;
    }

    public final String getId() {
        String id = this.id;
        if (id != null) {
            return id;
        }
        Intrinsics.throwUninitializedPropertyAccessException("id");
        return null;
    }

    public final void setId( String id){
        Intrinsics.checkNotNullParameter(id,"<set-?>");
        this.id = id;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does nothing at runtime and the original exception
        // object propagates unchanged; the RuntimeException return type only lets callers write
        // throw rethrow(e).
        throw (T) thrown;
    }
}
