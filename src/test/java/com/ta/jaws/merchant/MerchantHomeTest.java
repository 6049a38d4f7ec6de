/*
 * Checks the merchant home screen. The first test reads all visible texts for the store name, both
 * scheme names and a recent payment. It then clicks each of the three tiles through clickTile and
 * checks which activity every tile starts, including the barcode extra. The second test detaches
 * and reattaches the home fragment to rebuild its view, then checks that the tile list still holds
 * exactly three items.
 */
package com.ta.jaws.merchant;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.Merchant.View.Dranoto.VoucherDetails;
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome;
import com.ta.jaws.Merchant.View.MyBarcode.MyBarcodeActivity;
import com.ta.jaws.Merchant.View.Reports.MerchantPaymentDeatails;
import com.ta.jaws.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MerchantHomeTest {

    @Test
    public void homeShowsNameSchemesRecentAndEachTileOpensItsScreen() {
        MerchantHome home = MerchantSupport.home();
        List<String> texts = visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Shree Ration Store"));
        assertTrue(texts.contains("Annapurna Food Voucher") && texts.contains("Mukhyamantri Cash Voucher"));
        // The recent-payment row is matched by prefix because its text holds more than the payer's
        // name.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Sunita Devi")));
        RecyclerView tiles = home.findViewById(R.id.recyclerview_one);
        // Tile order is fixed: 0 opens VoucherDetails, 1 opens MerchantPaymentDeatails, and 2
        // opens MyBarcodeActivity with the barcode extra.
        assertEquals(VoucherDetails.class.getName(), clickTile(home, tiles, 0).getComponent().getClassName());
        assertEquals(MerchantPaymentDeatails.class.getName(), clickTile(home, tiles, 1).getComponent().getClassName());
        Intent barcode = clickTile(home, tiles, 2);
        assertEquals(MyBarcodeActivity.class.getName(), barcode.getComponent().getClassName());
        assertEquals("SR301", barcode.getStringExtra("barcode"));
    }

    @Test
    public void recreatedHomeViewShowsTheThreeTilesOnce() {
        MerchantHome home = MerchantSupport.home();
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.main_content);
        // Detaching and then attaching the fragment destroys and recreates its view. commitNow
        // applies each step at once, even with the looper paused.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        // Exactly 3 after the view is recreated shows the tiles are not added again; a repeated
        // fill would give 6.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.recyclerview_one)).getAdapter().getItemCount());
    }

    /**
     * getChildAt counts only attached children, so the tile must be laid out, or the lookup
     * returns null.
     */
    private static Intent clickTile(MerchantHome home, RecyclerView tiles, int i) {
        View tile = tiles.getChildAt(i);
        tile.performClick();
        return nextStarted(home);
    }
}
