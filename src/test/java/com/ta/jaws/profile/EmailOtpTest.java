/*
 * Checks two OTP screens against StubStore's outbox: EmailOtp, after a new email is entered on
 * EditProfile, and Otp, after a wallet closure request. Each flow waits past the resend timer,
 * taps the timer to resend and checks that the resent OTP keeps the first one's reference. It then
 * enters a wrong code, expects the warning, enters the right code and checks that the store
 * changed.
 */
package com.ta.jaws.profile;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Login.EmailOtp;
import com.ta.jaws.View.Login.Otp;
import com.ta.jaws.View.Profile.EditProfile;
import com.ta.jaws.View.Profile.WalletClosureActivity;
import com.ta.jaws.stub.BackendStub;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EmailOtpTest {

    @Test
    public void emailOtpIsResentAfterTheTimerAndAWrongOneWarns() {
        String priya = ProfileJobsTest.PRIYA, mail = "priya.new@mail.test";
        HomeActivity home = ProfileFlow.profile(priya, ProfileFlow.tpin(priya));
        EditProfile edit = ProfileFlow.open(home, R.id.btnVerifyEmail, EditProfile.class);
        ((EditText) edit.findViewById(R.id.editemail_et)).setText(mail);
        edit.findViewById(R.id.update_profile).performClick();
        EmailOtp otp = Robolectric.buildActivity(EmailOtp.class, nextStarted(edit)).setup().get();
        StubStore store = AppTestSupport.server().store();
        // The last outbox entry addressed to the new email is the first OTP. Its count and
        // reference are kept to compare with the resend.
        assertTrue(waitFor(() -> mail.equals(store.outbox().get(store.outbox().size() - 1).subject)));
        int sent = store.outbox().size();
        String ref = store.outbox().get(sent - 1).ref;

        // Thirty-two seconds on the paused clock let the resend timer run out before its text is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        otp.findViewById(R.id.eotptimer).performClick();
        assertTrue("no resend", waitFor(() -> store.outbox().size() > sent));
        // The resend is the entry right after the first, at index sent.
        StubStore.Otp again = store.outbox().get(sent);
        assertEquals(ref, again.ref);

        OtpTextView boxes = otp.findViewById(R.id.otp_fl);
        // Picks whichever of two codes differs from the real one, so the entry is always wrong.
        boxes.setOTP(again.code.equals("111111") ? "222222" : "111111");
        otp.findViewById(R.id.eotp_procced).performClick();
        ProfileFlow.dialogSays("Invalid OTP. Please enter the correct OTP");
        boxes.setOTP(again.code);
        otp.findViewById(R.id.eotp_procced).performClick();
        assertTrue(waitFor(() -> mail.equals(store.citizenByMobile(priya).email)));

        String arjun = "9012345672";   // the closure's OTP goes out on the Otp screen's resend link too
        home = ProfileFlow.profile(arjun, ProfileFlow.tpin(arjun));
        WalletClosureActivity closure = ProfileFlow.open(home, R.id.btnWalletClosure, WalletClosureActivity.class);
        // Waits for the bank name to load before picking the closure reason at index 2 and
        // submitting.
        assertTrue(waitFor(() -> !((EditText) closure.findViewById(R.id.bankname_acr_et)).getText().toString().isEmpty()));
        ((Spinner) closure.findViewById(R.id.spinner_reaons_acr)).setSelection(2);
        closure.findViewById(R.id.acr_submitdetails).performClick();
        // Two confirmation dialogs follow the submit, and each is the latest dialog when its
        // button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        Otp closing = Robolectric.buildActivity(Otp.class, nextStarted(closure)).setup().get();
        int before = store.outbox().size();
        String first = BackendStub.lastOtp("arjun.singh@mail.test");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        closing.findViewById(R.id.otptimer).performClick();
        assertTrue("no closure resend", waitFor(() -> store.outbox().size() > before));
        // The entry at index before is the resend, and the one just ahead of it is the first
        // closure OTP; both carry the same reference.
        assertEquals(store.outbox().get(before - 1).ref, store.outbox().get(before).ref);
        ((OtpTextView) closing.findViewById(R.id.otp_fl)).setOTP(first.equals("111111") ? "222222" : "111111");
        closing.findViewById(R.id.otp_procced).performClick();
        ProfileFlow.dialogSays("Invalid OTP. Please enter the correct OTP");
        ((OtpTextView) closing.findViewById(R.id.otp_fl)).setOTP(store.outbox().get(before).code);
        closing.findViewById(R.id.otp_procced).performClick();
        assertTrue(waitFor(() -> StubStore.NO_WALLET.equals(store.citizenByMobile(arjun).status)));
    }
}
