/*
 * Checks the rules the screen applies around the card. A limit above a channel's maximum is
 * refused with a toast, repeated wrong PINs lock the card, a From date after the To date is
 * rejected, and an ended session is reported as invalid. atmLimits() reaches the ATM limit form
 * through the manage dialog and the limits page. Each test sets up the card, or the session state
 * in the store, before the action it checks.
 */
package com.ta.jaws.rupay;

import static com.ta.jaws.rupay.RupayFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.rupay2.RupayFilterFragment;
import app.rupay2.RupayHomeFragment;
import app.rupay2.RupayLimitsFragment;
import app.rupay2.RupayTransactionHistoryFragment;
import app.rupay2.RupayUpdateLimitsFragment;

import com.ta.jaws.R;
import com.ta.jaws.View.Rupay.Rupay;
import com.ta.jaws.stub.RupayEndpoints;
import com.ta.jaws.stub.RupayEndpoints.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The card's rules: channel maxima, wrong PINs lock the card, history date bounds, an ended session. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RupayRulesTest {

    /**
     * The path is home, then the manage dialog, then the limits page, then the ATM entry.
     */
    private static View atmLimits(Rupay rupay) {
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.manageCard);
        click(dialog().getWindow().getDecorView(), R.id.manage_trxn_limits_btn);
        click(await(rupay, RupayLimitsFragment.class).getView(), R.id.atm_withdrawal_chane_transaction_limits);
        return await(rupay, RupayUpdateLimitsFragment.class).getView();
    }

    @Test
    public void limitAboveTheChannelMaximumRefused() {
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        View atm = atmLimits(open());
        type(atm, R.id.pertxn_value_crtl_tv, "20000");
        type(atm, R.id.rpin_crtl_et, PIN);
        click(atm, R.id.procced_crtl_btn);
        // The maximum is checked before anything is sent; the pattern accepts the amount with or
        // without a space after "Rs." and with or without ".0".
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("Maximum amount should be Rs\\. ?10000(\\.0)?"));
        // The ATM per-transaction limit keeps its 5000.
        assertEquals(new BigDecimal("5000"), card.limits[3][0]);
    }

    @Test
    public void thirdWrongPinLocksTheCard() {
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        // One wrong PIN is set in advance, so the first wrong entry leaves 1 attempt and the
        // second one reaches 3 and locks the card.
        card.wrongPins = 1;
        Rupay rupay = open();
        View home = await(rupay, RupayHomeFragment.class).getView();
        click(home, R.id.viewExpiryCvv);
        enterPin("1111");
        awaitDialog("Incorrect RuPay PIN. 1 attempt(s) left");
        // The error dialog is dismissed so that view_expiry_cvv can open the PIN prompt again.
        click(dialog().getWindow().getDecorView(), R.id.sweet_cancel);
        click(home, R.id.viewExpiryCvv);
        enterPin("2222");
        awaitDialog("Your card is blocked after 3 wrong attempts");
        assertEquals(RupayEndpoints.LOCKED, card.status);
    }

    @Test
    public void historyFromAfterToShowsTheMessage() {
        card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.rupayTrxnhistory);
        await(rupay, RupayTransactionHistoryFragment.class);
        org.robolectric.Shadows.shadowOf(rupay).clickMenuItem(R.id.filter);
        View filter = await(rupay, RupayFilterFragment.class).getView();
        // A From date two days ahead, in the "dd MMM yyyy" format, is later than the To date.
        type(filter, R.id.fromdate_rtxnhty_et, LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
        ((android.widget.Spinner) filter.findViewById(R.id.spinner_rtxnhty)).setSelection(1);
        click(filter, R.id.filter_rtxnhty_btn);
        awaitDialog("From date must not be after To date");
    }

    @Test
    public void endedSessionLeadsToLogout() {
        card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        View atm = atmLimits(rupay);
        // The citizen's sessions are ended in the store after the form is open, so the next
        // request made with the PIN gets the invalidsession reply.
        store().endSessions(MOBILE);
        type(atm, R.id.rpin_crtl_et, PIN);
        click(atm, R.id.procced_crtl_btn);
        awaitDialog(rupay.getString(R.string.invalidsession));
    }
}
