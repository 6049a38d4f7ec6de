/*
 * Opens AltenorWater and AltenorElectricity directly from a logged-in home screen and enters a
 * consumer number. It then clicks the screen's single button twice: first to fetch the bill, then
 * to pay it. Payments use the TPIN from BillsTestSupport and are checked against the wallet
 * balance before and after.
 */
package com.ta.jaws.bills;

import static com.ta.jaws.bills.BillsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Altenor.AltenorElectricity;
import com.ta.jaws.View.Altenor.AltenorWater;
import com.ta.jaws.View.Home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;

/** The home screen's Altenor tiles; started here with the intents those tiles build. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AltenorTest {

    @Test
    public void waterBillFetchedAndPaidWithTpin() {
        // The last argument is the text awaited as proof the bill was fetched, and the amount is
        // what the balance must drop by.
        fetchAndPay(AltenorWater.class, R.id.knum_ew_et, R.id.ew_btn, "220045678901", "236.00", "Apr-May 2024");
    }

    @Test
    public void electricityBillFetchedAndPaidWithTpin() {
        fetchAndPay(AltenorElectricity.class, R.id.knum_ee_et, R.id.ee_btn, "120045678901", "540.00", "May 2024");
    }

    @Test
    public void electricityPaymentOfflineShowsTheNetworkFailure() {
        HomeActivity home = home();
        BigDecimal before = balance();
        Activity bill = Robolectric.buildActivity(AltenorElectricity.class, new Intent(home, AltenorElectricity.class)).setup().get();
        ((EditText) bill.findViewById(R.id.knum_ee_et)).setText("120045678901");
        Button fetch = bill.findViewById(R.id.ee_btn);
        fetch.performClick();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(bill).contains("May 2024")));
        // The network is removed only after the fetch, so it is the payment that fails.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fetch.performClick();
        enterTpin(TPIN);
        dialogWith(bill.getString(R.string.network_failure));
        // An offline payment must leave the balance unchanged.
        assertEquals(before, balance());
    }

    private static void fetchAndPay(Class<? extends Activity> screen, int field, int button, String id, String amount, String shown) {
        HomeActivity home = home();
        BigDecimal before = balance();
        Activity bill = Robolectric.buildActivity(screen, new Intent(home, screen)).setup().get();
        ((EditText) bill.findViewById(field)).setText(id);
        Button fetch = bill.findViewById(button);
        fetch.performClick();
        // The same button is reused: once the bill shows, its label reads Pay now, and the second
        // click pays.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(bill).contains(shown)));
        assertEquals("Pay now", fetch.getText().toString());
        fetch.performClick();
        enterTpin(TPIN);
        dialogWith("paid successfully");
        // The balance drops by exactly the bill amount, for example 236.00 for the water bill.
        assertEquals(before.subtract(new BigDecimal(amount)), balance());
        clickInDialog("OK");
        // Dismissing the success dialog must return to the home screen.
        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(bill).getComponent().getClassName());
    }
}
