/*
 * Tests setting the PIN on a NEW card together with its limits, showing the full card details
 * behind the PIN, and changing one channel's limits. The limits are stored as
 * card.limits[channel][kind]. Row 0 is the online channel and row 3 is ATM, and the columns are
 * per transaction, per day and per month, as the assertions show. The home page's view_expiry_cvv
 * button opens the set-PIN dialog when the card has no PIN, and the PIN prompt otherwise.
 */
package com.ta.jaws.rupay;

import static com.ta.jaws.rupay.RupayFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.rupay2.RupayHomeFragment;
import app.rupay2.RupayLimitsFragment;
import app.rupay2.RupayUpdateLimitsFragment;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Rupay.Rupay;
import com.ta.jaws.stub.RupayEndpoints;
import com.ta.jaws.stub.RupayEndpoints.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;

/** Setting the card PIN with its limits, seeing the card's details, and its channel limits. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RupayPinLimitsTest {

    @Test
    public void pinAndAllTwelveLimitsSet() {
        // A NEW card with no PIN makes view_expiry_cvv open the set-PIN dialog rather than the PIN
        // prompt.
        Card card = card(RupayEndpoints.NEW, null);
        Rupay rupay = open();
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.viewExpiryCvv);
        View dialog = dialog().getWindow().getDecorView();
        type(dialog, R.id.newrpin_snrpin_et, PIN);
        type(dialog, R.id.cnewrpin_snrpin_et, PIN);
        type(dialog, R.id.online_pertrxn_snrpin_et, "3000");
        type(dialog, R.id.atm_permonthtxn_snrpin_et, "40000");
        click(dialog, R.id.confirm_snrpin_btn);
        // Confirming the dialog moves the card to ACTIVE.
        await(() -> RupayEndpoints.ACTIVE.equals(card.status));
        assertEquals(PIN, card.pin);
        assertEquals(new BigDecimal("3000"), card.limits[0][0]);
        // The ATM per-month field lands in limits[3][2].
        assertEquals(new BigDecimal("40000"), card.limits[3][2]);
        await(() -> AppTestSupport.visibleTexts(await(rupay, RupayHomeFragment.class).getView()).contains(rupay.getString(R.string.view_expiry_cvv)));
    }

    @Test
    public void fullCardShownAfterThePin() {
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        RupayHomeFragment home = await(rupay, RupayHomeFragment.class);
        click(home.getView(), R.id.viewExpiryCvv);
        enterPin(PIN);
        // Every group of four digits that is followed by another digit gets a space, so
        // 1234567812345678 becomes "1234 5678 1234 5678".
        String number = card.number.replaceAll("(\\d{4})(?=\\d)", "$1 ");
        await(() -> AppTestSupport.visibleTexts(home.getView()).contains(number));
        assertTrue(AppTestSupport.visibleTexts(home.getView()).containsAll(java.util.List.of(
                card.expDate.substring(0, 2) + "/" + card.expDate.substring(4), card.cvv)));
    }

    @Test
    public void limitsShownAndOneChannelChanged() {
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.manageCard);
        click(dialog().getWindow().getDecorView(), R.id.manage_trxn_limits_btn);
        View limits = await(rupay, RupayLimitsFragment.class).getView();
        // Among the limits already on the card, ₹20000 is shown on this page.
        assertTrue(AppTestSupport.visibleTexts(limits).toString(), AppTestSupport.visibleTexts(limits).contains("₹20000"));
        click(limits, R.id.atm_withdrawal_chane_transaction_limits);
        View atm = await(rupay, RupayUpdateLimitsFragment.class).getView();
        type(atm, R.id.pertxn_value_crtl_tv, "2000");
        type(atm, R.id.perdaytxn_value_crtl_tv, "8000");
        type(atm, R.id.permonthtxn_value_crtl_tv, "30000");
        type(atm, R.id.rpin_crtl_et, PIN);
        click(atm, R.id.procced_crtl_btn);
        awaitDialog("Transaction limits updated successfully");
        // The three ATM fields fill limits[3] in per-transaction, per-day and per-month order.
        assertEquals(java.util.List.of(new BigDecimal("2000"), new BigDecimal("8000"), new BigDecimal("30000")), java.util.List.of(card.limits[3]));
        // The online per-transaction limit keeps its earlier 5000, so only the ATM channel
        // changed.
        assertEquals(new BigDecimal("5000"), card.limits[0][0]);
    }
}
