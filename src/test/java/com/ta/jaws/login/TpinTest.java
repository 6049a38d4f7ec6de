/*
 * Covers setting a TPIN through the forgot-TPIN flow and changing it through the profile. The
 * first test goes from the home TPIN prompt through the OTP into CreateTpin, checks the tpin_zero
 * and mismatch refusals, then the success alert, the stored TPIN and the return to HomeActivity.
 * The second unlocks the profile with the current TPIN, shows a wrong old TPIN being refused and
 * cleared, then stores a new one. enter also serves RegistrationTest, filling the eight
 * single-digit boxes the way a user types.
 */
package com.ta.jaws.login;

import static com.ta.jaws.login.Screens.alert;
import static com.ta.jaws.login.Screens.clickAlert;
import static com.ta.jaws.login.Screens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Login.Otp;
import com.ta.jaws.View.Registration.CreateTpin;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TpinTest {

    /** Types the TPIN boxes as a user does, one digit a box. */
    static void enter(CreateTpin screen, String newTpin, String confirm) {
        // The first four ids are the new-TPIN boxes and the last four the confirmation boxes, in
        // left-to-right order.
        int[] boxes = {R.id.etpin_et1, R.id.etpin_et2, R.id.etpin_et3, R.id.etpin_et4, R.id.ctpin_et1, R.id.ctpin_et2, R.id.ctpin_et3, R.id.ctpin_et4};
        // Concatenating the two inputs lets index i feed box i. For example, 2580 and 2581 give
        // 2,5,8,0 to etpin and 2,5,8,1 to ctpin. Both strings must be four characters, or
        // substring throws.
        String digits = newTpin + confirm;
        for (int i = 0; i < boxes.length; i++) type(screen, boxes[i], digits.substring(i, i + 1));
    }

    @Test
    public void forgotTpinSetsANewOneAfterTheOtp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.loginCitizen("9876543210")).setup().get();
        Dialogs.INSTANCE.getForgotTpinText().performClick();   // on the launch TPIN prompt
        Intent next = AppTestSupport.nextStarted(home);
        // The OTPCASE extra carries FORGOTTPIN, which tells the Otp screen which flow it serves.
        assertEquals("FORGOTTPIN", next.getStringExtra("OTPCASE"));
        Otp otp = Robolectric.buildActivity(Otp.class, next).setup().get();
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(Screens.sentOtp("Forgot TPIN"));
        otp.findViewById(R.id.otp_procced).performClick();

        CreateTpin tpin = Robolectric.buildActivity(CreateTpin.class, AppTestSupport.nextStarted(otp)).setup().get();
        // The first attempt must be refused with the tpin_zero message before the other checks are
        // reached.
        enter(tpin, "0000", "0000");
        tpin.findViewById(R.id.createtpin_btn).performClick();
        assertEquals(tpin.getString(R.string.tpin_zero), alert());
        // The two entries differ only in the last digit, so the screen must compare all four
        // confirmation boxes.
        enter(tpin, "2580", "2581");
        tpin.findViewById(R.id.createtpin_btn).performClick();
        assertEquals(tpin.getString(R.string.TPINMismatch), alert());
        enter(tpin, "2580", "2580");
        tpin.findViewById(R.id.createtpin_btn).performClick();
        assertEquals("TPIN set successfully", alert());
        // The store now holds the new TPIN for the citizen who logged in.
        assertEquals("2580", AppTestSupport.server().store().citizenByMobile("9876543210").tpin);
        clickAlert(R.id.sweet_cancel);
        // After a forgotten TPIN is reset, the success alert leads back to HomeActivity, unlike
        // registration, which goes to login.
        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(tpin).getComponent().getClassName());
    }

    @Test
    public void updateTpinChecksTheOldOneAndStoresTheNew() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.loginCitizen("8765432109")).setup().get();
        home.findViewById(R.id.profile_main_ll).performClick();   // the profile asks for the TPIN first
        // Typing the current TPIN into the prompt and confirming unlocks the profile.
        Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().setText("2468");
        Dialogs.INSTANCE.getBtn_tpin_utility_confirm_button().performClick();
        // Waits until the profile view holding btnTPIN has been shown.
        AppTestSupport.waitFor(() -> home.findViewById(R.id.btnTPIN) != null);
        home.findViewById(R.id.btnTPIN).performClick();
        CreateTpin tpin = Robolectric.buildActivity(CreateTpin.class, AppTestSupport.nextStarted(home)).setup().get();
        int[] old = {R.id.oldtpin_et1, R.id.oldtpin_et2, R.id.oldtpin_et3, R.id.oldtpin_et4};
        // No button is pressed here: typing the fourth old-TPIN digit alone is expected to trigger
        // the check and the Invalid TPIN alert.
        for (int i = 0; i < 4; i++) type(tpin, old[i], "1111".substring(i, i + 1));
        assertEquals("Invalid TPIN", alert());
        // A refused old TPIN clears the boxes, so the correct one is typed into empty fields.
        assertEquals("", ((android.widget.TextView) tpin.findViewById(R.id.oldtpin_et1)).getText().toString());

        // The correct old TPIN passes the same per-keystroke check before the new TPIN is entered.
        for (int i = 0; i < 4; i++) type(tpin, old[i], "2468".substring(i, i + 1));
        enter(tpin, "1593", "1593");
        tpin.findViewById(R.id.createtpin_btn).performClick();
        assertEquals("TPIN changed successfully", alert());
        StubStore.Citizen sunita = AppTestSupport.server().store().citizenByMobile("8765432109");
        // The store keeps the changed TPIN for the account that logged in.
        assertEquals("1593", sunita.tpin);
    }
}
