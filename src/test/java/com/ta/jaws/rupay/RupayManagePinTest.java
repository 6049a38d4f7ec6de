/*
 * Tests the two paths of Manage PIN: changing the PIN with the old one, and resetting it through a
 * security answer and an OTP. page() goes from the home page through the manage dialog into
 * ManageRupayPinFragment, then waits for the child fragment of the wanted type. The reset path's
 * progress is read from the store's outbox and from BackendStub's last OTP. The visibility of the
 * OTP layout shows whether an OTP has been sent.
 */
package com.ta.jaws.rupay;

import static com.ta.jaws.rupay.RupayFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.rupay2.ChangeRupayPinFragment;
import app.rupay2.ForgotRupayPinFragment;
import app.rupay2.ManageRupayPinFragment;
import app.rupay2.RupayHomeFragment;

import com.ta.jaws.R;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Rupay.Rupay;
import com.ta.jaws.stub.BackendStub;
import com.ta.jaws.stub.RupayEndpoints;
import com.ta.jaws.stub.RupayEndpoints.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/** Manage PIN: change it with the old one, or reset it with a security answer and an OTP. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RupayManagePinTest {

    /**
     * The change and forgot pages are child fragments of ManageRupayPinFragment, so they are
     * looked up in its child manager once their views exist.
     */
    private static <T extends Fragment> View page(Rupay rupay, Class<T> type) {
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.manageCard);
        click(dialog().getWindow().getDecorView(), R.id.manage_rpin);
        ManageRupayPinFragment manage = await(rupay, ManageRupayPinFragment.class);
        await(() -> manage.getChildFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return manage.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    @Test
    public void pinChangedWithTheOldPin() {
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        String old = PIN;
        // The second round uses the first round's new PIN as its old PIN, which checks that the
        // page works again in the same visit.
        for (String pin : new String[] {"2580", "3690"}) {   // a second change in the same visit
            View change = page(rupay, ChangeRupayPinFragment.class);
            type(change, R.id.orpin_crp_et, old);
            type(change, R.id.nrpin_crp_et, pin);
            type(change, R.id.cnrpin_crp_et, pin);
            click(change, R.id.btn_crp);
            awaitDialog("Do you want to change Rupay PIN?");
            click(dialog().getWindow().getDecorView(), R.id.sweet_confirm);
            awaitDialog("RuPay PIN changed successfully");
            assertEquals(pin, card.pin);
            // Closing the success dialog lets page() act on the fresh manage dialog in the next
            // round.
            click(dialog().getWindow().getDecorView(), R.id.sweet_confirm);
            old = pin;
        }
    }

    @Test
    public void forgotPinResetWithAnswerAndOtp() {
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        View forgot = page(rupay, ForgotRupayPinFragment.class);
        ((Spinner) forgot.findViewById(R.id.security_questions_frpin_spinner)).setSelection(2);
        // The answer differs from ANSWERS[1] only in case, and the reset still goes through.
        type(forgot, R.id.answer_frpin_et, "dal bati");
        click(forgot, R.id.btn_submit_frpin);
        // The wait also requires the last outbox message to be for Forgot TPIN and the progress
        // dialog to be gone, so the OTP field is filled only after the reply has arrived.
        await(() -> BackendStub.lastOtp(MOBILE) != null && store().outbox().get(store().outbox().size() - 1).purpose.equals("Forgot TPIN")
                && !Dialogs.INSTANCE.getPDialog().isShowing());   // the OTP request's reply has reached the screen
        type(forgot, R.id.otp_frpin_et, BackendStub.lastOtp(MOBILE));
        click(forgot, R.id.verify_otp_frpin);
        // Verifying the OTP opens a new-PIN dialog, which is recognised by its PIN field.
        await(() -> dialog().findViewById(R.id.newrpin_snrpin_et) != null && dialog().isShowing());
        View newPin = dialog().getWindow().getDecorView();
        type(newPin, R.id.newrpin_snrpin_et, "1470");
        type(newPin, R.id.cnewrpin_snrpin_et, "1470");
        click(newPin, R.id.confirm_snrpin_btn);
        awaitDialog("RuPay PIN reset successfully");
        assertEquals("1470", card.pin);
    }

    @Test
    public void leavingDuringTheOtpCountdown() {
        card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        View forgot = page(rupay, ForgotRupayPinFragment.class);
        ((Spinner) forgot.findViewById(R.id.security_questions_frpin_spinner)).setSelection(1);
        type(forgot, R.id.answer_frpin_et, "Govt School");
        click(forgot, R.id.btn_submit_frpin);
        // A visible OTP layout means the OTP was sent and its countdown has started.
        await(() -> forgot.findViewById(R.id.otp_frpin_ll).getVisibility() == View.VISIBLE);
        rupay.onBackPressed();
        // Three seconds are run after leaving so the countdown keeps ticking with the page gone;
        // the test passes if the home page still shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the countdown's next ticks
        await(rupay, RupayHomeFragment.class);
    }

    @Test
    public void wrongAnswerStopsBeforeTheOtp() {
        card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        View forgot = page(rupay, ForgotRupayPinFragment.class);
        // The outbox size is taken before the submit, so any message sent by the wrong answer
        // would show up.
        int sent = store().outbox().size();
        ((Spinner) forgot.findViewById(R.id.security_questions_frpin_spinner)).setSelection(1);
        type(forgot, R.id.answer_frpin_et, "Some other school");
        click(forgot, R.id.btn_submit_frpin);
        awaitDialog("The security answer is incorrect");
        assertEquals(sent, store().outbox().size());
        assertEquals(View.GONE, forgot.findViewById(R.id.otp_frpin_ll).getVisibility());
        // After a wrong answer the OTP stays hidden and the answer field stays editable.
        assertTrue(forgot.findViewById(R.id.answer_frpin_et).isEnabled());   // the answer can be corrected
        // The error dialog is dismissed with its cancel button before the answer is retyped.
        click(dialog().getWindow().getDecorView(), R.id.sweet_cancel);
        type(forgot, R.id.answer_frpin_et, "Govt School");
        click(forgot, R.id.btn_submit_frpin);
        await(() -> store().outbox().size() > sent && forgot.findViewById(R.id.otp_frpin_ll).getVisibility() == View.VISIBLE);
        // A correct answer sends an OTP, shows its layout and locks the answer field.
        assertFalse(forgot.findViewById(R.id.answer_frpin_et).isEnabled());
    }
}
