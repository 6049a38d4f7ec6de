/*
 * Drives the RuPay screen through its block flows and checks the card record in the server's store
 * afterwards. Each test first puts the citizen's card into a chosen status with card(), then calls
 * open(), and then follows the dialogs and fragments that status leads to. The card's status, its
 * channel flags or the citizen's card reference is the outcome being checked. The helpers all come
 * from RupayFlow, so every test shares one citizen and one PIN.
 */
package com.ta.jaws.rupay;

import static com.ta.jaws.rupay.RupayFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.rupay2.RupayBlockCardFragment;
import app.rupay2.RupayConsentFragment;
import app.rupay2.RupayHomeFragment;
import app.rupay2.RupayPermanentBlockFragment;
import app.rupay2.RupaySecurityQuestionsFragment;
import app.rupay2.RupayUnblockCardFragment;

import com.ta.jaws.R;
import com.ta.jaws.View.Rupay.Rupay;
import com.ta.jaws.stub.BackendStub;
import com.ta.jaws.stub.RupayEndpoints;
import com.ta.jaws.stub.RupayEndpoints.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The card's channels, a permanent block, the unblock of a locked card and a new card after a block. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RupayBlockTest {

    @Test
    public void onlineChannelTurnedOff() {
        // The card has to be in place before open(), because the screen reads the citizen's card
        // as it starts.
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.blockCard);
        // The online switch does not act at once: it raises a confirmation dialog that has to be
        // accepted with sweet_confirm.
        click(await(rupay, RupayBlockCardFragment.class).getView(), R.id.online_rblock_switch);
        awaitDialog(rupay.getString(R.string.disableonlinetxns));
        click(dialog().getWindow().getDecorView(), R.id.sweet_confirm);
        awaitDialog(rupay.getString(R.string.online_txn_disabled));
        // channels[0] is the flag behind the online switch, so after the toggle only that entry is
        // false.
        assertFalse(card.channels[0]);
        // The other three channel flags must stay on, which shows the toggle touched only its own
        // channel.
        assertTrue(card.channels[1] && card.channels[2] && card.channels[3]);
    }

    @Test
    public void channelChangeWithoutNetworkShowsTheNetworkFailure() {
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.blockCard);
        click(await(rupay, RupayBlockCardFragment.class).getView(), R.id.online_rblock_switch);
        awaitDialog(rupay.getString(R.string.disableonlinetxns));
        // The network is removed after the confirmation is shown but before it is accepted, so the
        // connectivity check runs at confirm time.
        shadowOf((ConnectivityManager) rupay.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(dialog().getWindow().getDecorView(), R.id.sweet_confirm);
        awaitDialog(rupay.getString(R.string.network_failure));
        // The online flag is still true, so the failed change never reached the store.
        assertTrue(card.channels[0]);
    }

    @Test
    public void cardBlockedForGood() {
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.blockCard);
        click(await(rupay, RupayBlockCardFragment.class).getView(), R.id.permanent_rblock);
        View block = await(rupay, RupayPermanentBlockFragment.class).getView();
        ((Spinner) block.findViewById(R.id.spinner_prbc)).setSelection(2);
        type(block, R.id.blk_reason_prbc_et, "Lost it on the bus");
        type(block, R.id.rpin_prbc_et, PIN);
        click(block, R.id.prupayblock_btn);
        awaitDialog("Do you want to block your card?");
        click(dialog().getWindow().getDecorView(), R.id.sweet_confirm);
        awaitDialog("Your RuPay card has been blocked permanently");
        assertEquals(RupayEndpoints.BLOCKED, card.status);
    }

    @Test
    public void lockedCardUnblockedWithOtpAndPin() {
        Card card = card(RupayEndpoints.LOCKED, PIN);
        Rupay rupay = open();
        // A locked card opens straight into the card_blocked dialog, and confirming it leads to
        // the unblock OTP page.
        awaitDialog(rupay.getString(R.string.card_blocked));
        click(dialog().getWindow().getDecorView(), R.id.sweet_confirm);
        View otp = await(rupay, RupayUnblockCardFragment.class).getView();
        // The OTP is the last one BackendStub recorded for this mobile, so it has to be read after
        // the unblock page has requested it.
        type(otp, R.id.otp_frpin_et, BackendStub.lastOtp(MOBILE));
        click(otp, R.id.verify_otp_frpin);
        // The PIN prompt appears only after the OTP has been verified.
        enterPin(PIN);
        awaitDialog("Your RuPay card has been unblocked");
        assertEquals(RupayEndpoints.ACTIVE, card.status);
    }

    @Test
    public void newCardGeneratedAfterABlock() {
        Card old = card(RupayEndpoints.BLOCKED, PIN);
        Rupay rupay = open();
        // A blocked card shows the same card_blocked dialog, but confirming it leads to the
        // consent page instead of the unblock page.
        awaitDialog(rupay.getString(R.string.card_blocked));
        click(dialog().getWindow().getDecorView(), R.id.sweet_confirm);
        View consent = await(rupay, RupayConsentFragment.class).getView();
        ((CheckBox) consent.findViewById(R.id.rupayconsent_checkbox)).setChecked(true);
        click(consent, R.id.btn_rupayconsent);
        answerQuestions(await(rupay, RupaySecurityQuestionsFragment.class).getView(), ANSWERS);
        // cardOf() follows the citizen's card reference, so this waits until that reference points
        // to a different card whose status is NEW.
        await(() -> cardOf() != old && RupayEndpoints.NEW.equals(cardOf().status));
        assertNotEquals(old.number, cardOf().number);
        // The new card gets a different number, and the old record is left in BLOCKED rather than
        // being replaced.
        assertEquals(RupayEndpoints.BLOCKED, old.status);
    }
}
