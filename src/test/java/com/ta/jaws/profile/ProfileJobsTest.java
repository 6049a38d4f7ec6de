package com.ta.jaws.profile;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.visibleTexts;
import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.View.Login.EmailOtp;
import com.ta.jaws.View.Profile.EditProfile;
import com.ta.jaws.stub.BackendStub;
import com.ta.jaws.stub.StubStore;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Profile.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** Each profile job from the app's start: login, the profile tab, the screen it opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileJobsTest {
    static final String PRIYA = "9012345671";

    @Test
    public void myInfoShowsTheProfile() {
        HomeActivity home = ProfileFlow.profile("9876543210", "1357");
        UserInfo info = ProfileFlow.open(home, R.id.btnUserInfo, UserInfo.class);
        List<String> texts = visibleTexts(info);
        assertTrue(texts.toString(), texts.contains("Ramesh Kumar") && texts.contains("7000009876543210") && texts.contains("Full KYC"));
    }

    @Test
    public void changeEmailIsStoredAfterTheEmailOtp() {
        HomeActivity home = ProfileFlow.profile(PRIYA, ProfileFlow.tpin(PRIYA));
        EditProfile edit = ProfileFlow.open(home, R.id.btnVerifyEmail, EditProfile.class);
        ((EditText) edit.findViewById(R.id.editemail_et)).setText("priya.v@mail.test");
        edit.findViewById(R.id.update_profile).performClick();
        EmailOtp otp = Robolectric.buildActivity(EmailOtp.class, nextStarted(edit)).setup().get();
        assertTrue(waitFor(() -> BackendStub.lastOtp("priya.v@mail.test") != null));
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(BackendStub.lastOtp("priya.v@mail.test"));
        otp.findViewById(R.id.eotp_procced).performClick();
        assertTrue(waitFor(() -> "priya.v@mail.test".equals(GlobalClass.Companion.getEmail())));
        StubStore.Citizen c = AppTestSupport.server().store().citizenByMobile(PRIYA);
        assertEquals("priya.v@mail.test", c.email);
        assertTrue(c.emailVerified);
    }
}
