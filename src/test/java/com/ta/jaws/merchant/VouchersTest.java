/*
 * Tests the citizen's e-Vouchers screens. The category screen opens a Dranoto list of either cash
 * or non-cash vouchers, and the list can be searched. Tapping an item shows its detail, with
 * merchants, history and a drawn barcode. A second case checks that the detail survives the
 * activity being stopped and restarted.
 */
package com.ta.jaws.merchant;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.visibleTexts;
import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.dranoTo.Dranoto;
import com.ta.jaws.View.dranoTo.DranotoHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VouchersTest {

    @Test
    public void cashAndNonCashListsSearchAndVoucherDetail() throws Exception {
        HomeActivity home = MerchantSupport.home("9876543210");
        DranotoHomeActivity vouchers = MerchantSupport.start(DranotoHomeActivity.class, MerchantSupport.tapTile(home, "e-Vouchers"));
        // icon2Container opens the list that holds the cash voucher; icon1Container, used below,
        // opens the non-cash one.
        vouchers.findViewById(R.id.icon2Container).performClick();
        Dranoto cash = MerchantSupport.start(Dranoto.class, nextStarted(vouchers));
        // The list arrives after the screen shows, so the wait holds until a known voucher title
        // is on screen.
        waitFor(() -> visibleTexts(cash).contains("Mukhyamantri Cash Voucher"));
        RecyclerView cashList = cash.findViewById(R.id.vocherlist_evl_rv);
        ((SearchView) cash.findViewById(R.id.dranoToListSearch)).setQuery("kisan", false);
        // The search filters the adapter itself, not only what is drawn, so the item count drops
        // to zero.
        waitFor(() -> cashList.getAdapter().getItemCount() == 0);
        assertEquals(0, cashList.getAdapter().getItemCount());

        vouchers.findViewById(R.id.icon1Container).performClick();
        Dranoto nonCash = MerchantSupport.start(Dranoto.class, nextStarted(vouchers));
        waitFor(() -> visibleTexts(nonCash).contains("Voucher ID: DV30100001"));
        // If the cash voucher does show in the non-cash list, the failure message lists the texts
        // seen.
        assertTrue(visibleTexts(nonCash).toString(), !visibleTexts(nonCash).contains("Mukhyamantri Cash Voucher"));
        ((RecyclerView) nonCash.findViewById(R.id.vocherlist_evl_rv)).getChildAt(0).performClick();
        List<String> detail = List.of("Voucher ID: DV30100001", "Merchant name: Shree Ration Store", "Merchant name: Gupta Kirana", "Transaction History", "+ ₹500.00");
        waitFor(() -> visibleTexts(nonCash).containsAll(detail));
        assertTrue(visibleTexts(nonCash).toString(), visibleTexts(nonCash).containsAll(detail));
        // The barcode bitmap is read back with ZXing: its pixels are copied row by row into an int
        // array, then binarized and decoded without naming a format.
        Bitmap b = ((BitmapDrawable) ((ImageView) nonCash.findViewById(R.id.evd_barcode_iv)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertEquals("DV30100001", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
    }

    @Test
    public void voucherDetailStaysWhenTheUserLeavesAndComesBack() {
        DranotoHomeActivity vouchers = MerchantSupport.start(DranotoHomeActivity.class, MerchantSupport.tapTile(MerchantSupport.home("9876543210"), "e-Vouchers"));
        vouchers.findViewById(R.id.icon1Container).performClick();
        ActivityController<Dranoto> screen = Robolectric.buildActivity(Dranoto.class, nextStarted(vouchers)).setup();
        waitFor(() -> visibleTexts(screen.get()).contains("Voucher ID: DV30100001"));
        ((RecyclerView) screen.get().findViewById(R.id.vocherlist_evl_rv)).getChildAt(0).performClick();
        waitFor(() -> visibleTexts(screen.get()).contains("Transaction History"));
        // Walks the activity through leaving and returning without recreating it. The detail must
        // still show after the looper runs its queued work.
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleTexts(screen.get()).toString(), visibleTexts(screen.get()).contains("Transaction History"));
    }
}
