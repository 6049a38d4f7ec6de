/*
 * Robolectric tests that drive the Transfer to Bank screen through the Steps helpers much as a
 * user would, then check both what the screen shows and the sender's balance in the StubStore from
 * AppTestSupport.server(). Each money test reads the balance of 9876543210 before acting and
 * compares it afterwards. A successful send must lower it by the amount plus charges, and a failed
 * one must leave it equal. The looper runs in Robolectric's paused mode, so every screen, list and
 * dialog is reached through helpers that wait for it to appear.
 */
package com.ta.jaws.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h2000dp")
public class BankTransferTest {

    @Test
    public void impsByIfscShowsChargesAndMovesTheTotal() {
        StubStore store = AppTestSupport.server().store();
        Activity screen = Steps.tile("Transfer to Bank");
        BigDecimal from = store.citizenByMobile("9876543210").balance;
        List<String> sheet = sendFiveHundredToGeeta(screen);
        // The charges sheet must list the account, the IFSC, the 500, both charges and their
        // total: 500 + 2.50 + 0.45 = 502.95.
        assertTrue(sheet.toString(), sheet.containsAll(List.of("30000000456", "SBIN0001234", "500", "2.50", "0.45", "502.95")));
        Steps.clickInDialog(R.id.impsc_proceed_btn);
        Steps.tpin("1357");
        assertEquals("Rs.502.95 transferred to Geeta Rani successfully", Steps.alert());
        // The whole total leaves the balance, charges included, not just the 500.
        assertEquals(from.subtract(new BigDecimal("502.95")), store.citizenByMobile("9876543210").balance);
    }

    @Test
    public void transferSentOfflineShowsTheNetworkFailure() {
        StubStore store = AppTestSupport.server().store();
        Activity screen = Steps.tile("Transfer to Bank");
        BigDecimal from = store.citizenByMobile("9876543210").balance;
        sendFiveHundredToGeeta(screen);
        Steps.clickInDialog(R.id.impsc_proceed_btn);
        // The network goes away after the sheet is confirmed but before the TPIN is sent, so it is
        // the TPIN-confirmed request that meets no network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Steps.tpin("1357");
        assertEquals(screen.getString(R.string.network_failure), Steps.alert());
        // A send that fails for lack of network leaves the balance exactly as it was.
        assertEquals(from, store.citizenByMobile("9876543210").balance);
    }

    /** Picks Geeta Rani, asks to send 500 and returns the charges sheet that shows. */
    private static List<String> sendFiveHundredToGeeta(Activity screen) {
        Steps.clickRow(screen, "Geeta Rani");
        Steps.type(screen, R.id.cnum_impst_et, "9876543210");
        Steps.type(screen, R.id.amount_impst_et, "500");
        Steps.click(screen, R.id.btn_impst);
        // Waiting on the exact total means the sheet is returned only once its charges are worked
        // out and shown.
        return Steps.dialog("502.95");
    }

    @Test
    public void beneficiariesListedByTypeAndBalanceRefreshed() {
        StubStore store = AppTestSupport.server().store();
        Activity screen = Steps.tile("Transfer to Bank");
        // The list must have loaded before its pages are inspected.
        AppTestSupport.waitFor(() -> Steps.view(screen, "Geeta Rani") != null);
        ViewGroup pages = screen.findViewById(R.id.viewpager_bank_fund_transfer);
        // Each beneficiary kind sits on its own page: the IFSC account SBIN0001234 only on the
        // first, the 9003789 row only on the second.
        assertNotNull(Steps.find(pages.getChildAt(0), "SBIN0001234"));
        assertNull(Steps.find(pages.getChildAt(0), "9003789"));
        assertNotNull(Steps.find(pages.getChildAt(1), "9003789"));
        assertNull(Steps.find(pages.getChildAt(1), "SBIN0001234"));
        Steps.click(screen, R.id.btn_refresh_bal);
        // setScale(2) turns a store balance of 1000 into 1000.00, the form the screen must show
        // after refresh; it throws if the balance had more than two decimals, and toPlainString
        // keeps exponent notation out.
        String balance = store.citizenByMobile("9876543210").balance.setScale(2).toPlainString();
        assertTrue(AppTestSupport.waitFor(() -> Steps.view(screen, balance) != null));
    }

    @Test
    public void recentTransferRepeatedFromTheRecentsList() {
        StubStore store = AppTestSupport.server().store();
        Activity screen = Steps.tile("Transfer to Bank");
        AppTestSupport.waitFor(() -> Steps.view(screen, "Geeta Rani") != null);
        BigDecimal from = store.citizenByMobile("9876543210").balance;
        // Recent transfers open from the options menu, not from a button on the screen.
        shadowOf(screen).clickMenuItem(R.id.imps_recents);
        Steps.clickRowChild(screen, "IMPS Transfer of Rs.200 to Vikram Singh", R.id.impsr_repeat_btn);
        // Repeating the earlier send to Vikram Singh must open the MMID form for him, recognised
        // here by 9003789.
        AppTestSupport.waitFor(() -> Steps.view(screen, "9003789") != null);
        Steps.type(screen, R.id.cmobile_mmidt_et, "9876543210");
        Steps.type(screen, R.id.amount_mmidt_et, "150");
        Steps.click(screen, R.id.btn_mmidt);
        // The same 2.95 in charges applies to 150 as to 500: 150 + 2.95 = 152.95.
        Steps.dialog("152.95");
        Steps.clickInDialog(R.id.impsc_proceed_btn);
        Steps.tpin("1357");
        assertEquals("Rs.152.95 transferred to Vikram Singh successfully", Steps.alert());
        assertEquals(from.subtract(new BigDecimal("152.95")), store.citizenByMobile("9876543210").balance);
    }

    @Test
    public void secondSendUsesItsOwnAmountAndDayLimitRefuses() {
        Activity screen = Steps.tile("Transfer to Bank");
        Steps.clickRow(screen, "Geeta Rani");
        Steps.type(screen, R.id.cnum_impst_et, "9876543210");
        Steps.type(screen, R.id.amount_impst_et, "500");
        Steps.click(screen, R.id.btn_impst);
        Steps.dialog("502.95");
        // Cancelling the sheet sends nothing and keeps the form, so only the amount needs
        // retyping.
        Steps.clickInDialog(R.id.impsc_cancel_btn);
        Steps.type(screen, R.id.amount_impst_et, "2000");
        Steps.click(screen, R.id.btn_impst);
        // The sheet must show the new 2000, not the earlier 500; charges here are 5.90, giving
        // 2005.90.
        assertTrue(Steps.dialog("2005.90").contains("2000"));
        Steps.clickInDialog(R.id.impsc_cancel_btn);
        Steps.type(screen, R.id.amount_impst_et, "30000");
        Steps.click(screen, R.id.btn_impst);
        // 30000 is refused with the day-limit alert instead of a charges sheet.
        assertEquals(screen.getString(R.string.max_tran_amount_per_day_exceed), Steps.alert());
        Steps.dismissAlert();
        // Dismissing that alert closes the transfer screen.
        assertTrue(screen.isFinishing());
    }
}
