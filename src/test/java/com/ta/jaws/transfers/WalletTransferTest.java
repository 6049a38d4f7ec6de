/*
 * Robolectric tests for the Transfer to Wallet screen, which pays another wallet holder by mobile
 * number, typed or picked from the phone's contacts. The successful test checks that exactly the
 * amount leaves the sender and reaches the receiver, with matching first rows in both statements
 * held by the StubStore. The other test walks through refusals in turn: a short balance offering
 * Load Money, a wrong TPIN, a number without a wallet and an ended session. It then checks that
 * the sender's balance never moved.
 */
package com.ta.jaws.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.LoadMoney.LoadMoney;
import com.ta.jaws.View.LoadMoney.LoadMoneyWV;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h2000dp")
public class WalletTransferTest {

    @Test
    public void contactPickedReceivesMoneyAndBothStatementsShowIt() {
        StubStore store = AppTestSupport.server().store();
        BigDecimal from = store.citizenByMobile("9876543210").balance, to = store.citizenByMobile("8765432109").balance;
        // The contact's number is stored with country code and spaces; the screen must show it as
        // the plain 8765432109.
        Steps.contacts("Sunita Devi", "+91 87654 32109", "Ravi", "9000000001");
        // Granting READ_CONTACTS up front means the contacts can be read at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity screen = Steps.tile("Transfer to Wallet");
        AppTestSupport.waitFor(() -> screen.findViewById(R.id.mobile_wt_til) != null);
        ((TextInputLayout) screen.findViewById(R.id.mobile_wt_til)).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Steps.clickRow(screen, "Sunita Devi");
        AppTestSupport.waitFor(() -> Steps.view(screen, "8765432109") != null);
        Steps.type(screen, R.id.amount_wt_et, "100");
        Steps.click(screen, R.id.pat_wt_btn);
        Steps.tpin("1357");
        // Typed as 100, the amount is reported as 100.00, and wallet transfers add no charges:
        // both balances change by exactly 100.
        assertEquals("Rs.100.00 transferred to Sunita Devi successfully", Steps.alert());
        assertEquals(from.subtract(new BigDecimal("100")), store.citizenByMobile("9876543210").balance);
        assertEquals(to.add(new BigDecimal("100")), store.citizenByMobile("8765432109").balance);
        // The newest entry is the first in each statement: a debit for the sender, a credit for
        // the receiver.
        assertEquals("100.00", store.statement("9876543210", "", "").get(0).getAsJsonObject().get("Debit").getAsString());
        assertEquals("100.00", store.statement("8765432109", "", "").get(0).getAsJsonObject().get("Credit").getAsString());
    }

    @Test
    public void shortBalanceOffersLoadMoneyAndRefusalsMoveNothing() {
        StubStore store = AppTestSupport.server().store();
        Activity screen = Steps.tile("Transfer to Wallet");
        BigDecimal from = store.citizenByMobile("9876543210").balance;
        Steps.type(screen, R.id.mobile_wt_et, "8765432109");
        // This is the integer part of the balance plus 51. A balance of 1000.00 gives 1051, so the
        // shortfall, and the AMOUNT passed to LoadMoney, is 51.
        Steps.type(screen, R.id.amount_wt_et, String.valueOf(from.intValue() + 51));
        Steps.click(screen, R.id.pat_wt_btn);
        // The short balance brings up an information popup, reached through the Dialogs singleton;
        // its proceed button starts LoadMoney.
        AppTestSupport.waitFor(() -> Dialogs.INSTANCE.getBtn_proceed_popinfo() != null && Dialogs.INSTANCE.getBtn_proceed_popinfo().isShown());
        Dialogs.INSTANCE.getBtn_proceed_popinfo().performClick();
        Intent load = AppTestSupport.nextStarted(screen);
        assertEquals(LoadMoney.class.getName(), load.getComponent().getClassName());
        assertEquals("51", load.getStringExtra("AMOUNT"));
        Activity loadMoney = Steps.start(load);
        Steps.click(loadMoney, R.id.btnProceed);
        // Proceeding in LoadMoney starts LoadMoneyWV, which is only checked, not built.
        assertEquals(LoadMoneyWV.class.getName(), AppTestSupport.nextStarted(loadMoney).getComponent().getClassName());

        // Back on the wallet screen, 10 is within the balance, so only the TPIN can stop it.
        Steps.type(screen, R.id.amount_wt_et, "10");
        Steps.click(screen, R.id.pat_wt_btn);
        // 1111 is not the TPIN; 1357 is the one accepted elsewhere.
        Steps.tpin("1111");
        assertEquals("Invalid TPIN", Steps.alert());
        Steps.dismissAlert();
        Steps.type(screen, R.id.mobile_wt_et, "7654321098");
        // A number without a wallet is refused before any TPIN is asked.
        Steps.click(screen, R.id.pat_wt_btn);
        assertTrue(Steps.alert().startsWith("No active wallet"));
        Steps.dismissAlert();
        // Ending the user's sessions in the store makes the next valid send fail with the session
        // message, again before the TPIN.
        store.endSessions("9876543210");
        Steps.type(screen, R.id.mobile_wt_et, "8765432109");
        Steps.click(screen, R.id.pat_wt_btn);
        assertEquals(screen.getString(R.string.invalidsession), Steps.alert());
        // None of the refusals moved money.
        assertEquals(from, store.citizenByMobile("9876543210").balance);
    }
}
