package com.ta.jaws.profile;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Login.EmailOtp;
import com.ta.jaws.View.Profile.EditProfile;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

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
        assertTrue(waitFor(() -> mail.equals(store.outbox().get(store.outbox().size() - 1).subject)));
        int sent = store.outbox().size();
        String ref = store.outbox().get(sent - 1).ref;

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        otp.findViewById(R.id.eotptimer).performClick();
        assertTrue("no resend", waitFor(() -> store.outbox().size() > sent));
        StubStore.Otp again = store.outbox().get(sent);
        assertEquals(ref, again.ref);

        OtpTextView boxes = otp.findViewById(R.id.otp_fl);
        boxes.setOTP(again.code.equals("111111") ? "222222" : "111111");
        otp.findViewById(R.id.eotp_procced).performClick();
        ProfileFlow.dialogSays("Invalid OTP. Please enter the correct OTP");
        boxes.setOTP(again.code);
        otp.findViewById(R.id.eotp_procced).performClick();
        assertTrue(waitFor(() -> mail.equals(store.citizenByMobile(priya).email)));
    }
}
