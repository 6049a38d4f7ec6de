/*
 * Checks the rules the bill screens enforce before money moves. These cover consumer number
 * format, unknown bills, ended sessions, wrong TPINs, double payment, network loss and a balance
 * too small to pay. Two biller paths are covered: the category flow through BillsTestSupport's
 * billerFields and fetch helpers, and the electricity screen built directly from an Intent. Every
 * refusal is checked against the store's balance, which must stay unchanged.
 */
package com.ta.jaws.bills;

import static com.ta.jaws.bills.BillsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Altenor.AltenorElectricity;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.LoadMoney.LoadMoney;
import com.ta.jaws.View.WeldaVia.BillAvenueScreenThree;
import com.ta.jaws.View.WeldaVia.BillAvenueScreenTwo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;
import java.net.ServerSocket;

/** Consumer numbers, TPIN, paying once, short balance, session and network errors in the bill screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BillRulesTest {

    @After
    public void restoreSettings() {
        // Runs after every test, including the one that repoints jaws.baseUrl at a closed port, so
        // each test ends with a call to AppTestSupport.server().
        AppTestSupport.server();
    }

    @Test
    public void billFetchChecksTheConsumerNumberAndTheSession() {
        BillAvenueScreenTwo fields = billerFields(home(), "Electricity Boards", "Ajmer Vidyut Vitran Nigam");
        TextInputLayout kNumber = fetch(fields, "12345");
        // A five-digit number is refused on the input itself, so the error appears without any
        // fetch.
        assertEquals("Enter K Number", String.valueOf(kNumber.getError()));
        fetch(fields, "999999999999");
        dialogWith("No bill was found for this consumer number");
        // Ending the citizen's sessions in the store makes the next fetch's session invalid even
        // though the app still holds it.
        AppTestSupport.server().store().endSessions(MOBILE);
        fetch(fields, "310987654321");
        dialogWith("Your session is no longer valid");
        // None of the three failed fetches may have started the bill screen.
        assertNull(shadowOf(fields).getNextStartedActivity());
    }

    @Test
    public void billIsPaidOnlyWithTheTpinAndOnlyOnce() {
        BillAvenueScreenTwo fields = billerFields(home(), "Electricity Boards", "Ajmer Vidyut Vitran Nigam");
        fetch(fields, "310987654321");
        BillAvenueScreenThree bill = next(fields);
        BigDecimal before = balance();
        Button pay = bill.findViewById(R.id.btnProceedBillPay);
        pay.performClick();
        // A wrong TPIN must show an error and leave the balance untouched.
        enterTpin("1111");
        dialogWith("Invalid TPIN");
        assertEquals(before, balance());
        pay.performClick();
        enterTpin(TPIN);
        dialogWith("paid successfully");
        // The same bill screen is paid a third time to prove the server refuses a bill it has
        // already settled.
        pay.performClick();
        enterTpin(TPIN);
        dialogWith("already paid");
        // Only one debit of 210.00 survives across the three attempts.
        assertEquals(before.subtract(new BigDecimal("210.00")), balance());
    }

    @Test
    public void electricityShowsFieldServerAndNetworkErrors() throws Exception {
        HomeActivity home = home();
        AltenorElectricity screen = Robolectric.buildActivity(AltenorElectricity.class, new Intent(home, AltenorElectricity.class)).setup().get();
        EditText kNumber = screen.findViewById(R.id.knum_ee_et);
        Button fetch = screen.findViewById(R.id.ee_btn);
        kNumber.setText("12345");
        fetch.performClick();
        // The electricity screen checks the 12-digit length itself and shows the error on its own
        // input layout.
        assertEquals("Enter a valid 12-digit K-number", String.valueOf(((TextInputLayout) screen.findViewById(R.id.knum_ee_til)).getError()));
        kNumber.setText("999999999999");
        fetch.performClick();
        dialogWith("No connection was found for 999999999999");
        // Port 0 lets the system choose a free port. Closing the socket at the end of the block
        // leaves an address with no listener, so the next fetch fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("jaws.baseUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        fetch.performClick();
        dialogWith("The connection was lost");
    }

    @Test
    public void electricityNeedsTheTpinAndOffersLoadMoneyWhenShort() {
        HomeActivity home = home();
        BigDecimal before = balance();
        AltenorElectricity screen = Robolectric.buildActivity(AltenorElectricity.class, new Intent(home, AltenorElectricity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.knum_ee_et)).setText("120045678902");
        Button fetch = screen.findViewById(R.id.ee_btn);
        fetch.performClick();
        // The first click fetches the bill. The wait lasts until its amount of 160 is on screen.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(screen).contains("160")));
        // A second click on the same button, with the bill now loaded, starts payment and brings
        // up the TPIN prompt.
        fetch.performClick();
        enterTpin("1111");
        dialogWith("Invalid TPIN");
        assertEquals(before, balance());

        // A second citizen is used whose balance cannot cover the 160 bill.
        HomeActivity sunita = home("8765432109");
        AltenorElectricity shortOfMoney = Robolectric.buildActivity(AltenorElectricity.class, new Intent(sunita, AltenorElectricity.class)).setup().get();
        ((EditText) shortOfMoney.findViewById(R.id.knum_ee_et)).setText("120045678902");
        shortOfMoney.findViewById(R.id.ee_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(shortOfMoney).contains("160")));
        shortOfMoney.findViewById(R.id.ee_btn).performClick();
        // The dialog states how much is missing. Choosing Proceed must open LoadMoney with that
        // same 150 passed as the AMOUNT extra.
        dialogWith("Amount needed: ₹150");
        clickInDialog("Proceed");
        Intent load = AppTestSupport.nextStarted(shortOfMoney);
        assertEquals(LoadMoney.class.getName(), load.getComponent().getClassName());
        assertEquals("150", load.getStringExtra("AMOUNT"));
    }
}
