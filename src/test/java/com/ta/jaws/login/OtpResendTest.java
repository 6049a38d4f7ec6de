/*
 * Drives four flows that each reach the Otp screen: forgot TPIN from the home prompt, merchant
 * forgot password, citizen enrolment, and merchant voucher redemption. For each flow, the test
 * lets the resend timer run out, taps resend, and enters the newly sent code. resendAndEnter reads
 * the server store's outbox before and after the resend tap. next adds AppTestSupport.nextStarted
 * on top of it to report which activity the Otp screen opens. The store keeps every OTP sent
 * during the single test, so outbox positions are always taken relative to its size at the moment
 * of each call. Because the looper is paused, delayed work runs only when the test idles the main
 * looper itself.
 */
package com.ta.jaws.login;

import static com.ta.jaws.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.CheckBox;

import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.AppTestSupport;
import androidx.recyclerview.widget.RecyclerView;
import com.ta.jaws.Merchant.View.Dranoto.MerchantPasswordChange;
import com.ta.jaws.Merchant.View.Dranoto.VoucherDetails;
import com.ta.jaws.Merchant.View.Dranoto.VoucherRedemption;
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome;
import com.ta.jaws.R;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Login.Otp;
import com.ta.jaws.View.Registration.CreateTpin;
import com.ta.jaws.View.Registration.CustomerDetails;
import com.ta.jaws.View.Registration.WalletRegistationConsent;
import com.ta.jaws.View.registrationprocess.CitizenDetailActivity;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OtpResendTest {

    /** Once the screen's OTP is sent: after the timer, taps resend; the new code for the same reference is entered and leads on. */
    private static void resendAndEnter(Otp otp) {
        // The store is shared across all four flows in this test, so its outbox already holds the
        // OTPs of earlier flows.
        StubStore store = AppTestSupport.server().store();
        // Precondition: the newest outbox entry must already be the code this screen sent. Its
        // reference is what the resend is compared against.
        int sent = store.outbox().size();
        StubStore.Otp first = store.outbox().get(sent - 1);
        // With the looper paused, the countdown moves only when the clock is advanced. Idling 32
        // seconds must outlast the resend timer, because the next line requires the resend view to
        // be enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertTrue(otp.findViewById(R.id.otptimer).isEnabled());
        otp.findViewById(R.id.otptimer).performClick();
        // Polls until the outbox grows past the earlier size. For example, with three OTPs queued
        // before, sent is 3, first is index 2, and the resent code lands at index 3.
        assertTrue("no resend", AppTestSupport.waitFor(() -> store.outbox().size() > sent));
        StubStore.Otp again = store.outbox().get(sent);
        // The resent OTP must keep the first one's reference, so the screen's pending verification
        // still matches. Only the code entered next comes from the new entry.
        assertEquals(first.ref, again.ref);
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(again.code);
        // Proceeding with the resent code. The screen this leads to is checked by the callers.
        otp.findViewById(R.id.otp_procced).performClick();
    }

    /**
     * Returns the class name of the activity the Otp screen starts once the resent code is
     * accepted.
     */
    private static String next(Otp otp) {
        resendAndEnter(otp);
        return AppTestSupport.nextStarted(otp).getComponent().getClassName();
    }

    @Test
    public void eachOtpCaseResendsANewCodeThatIsAccepted() {
        // loginCitizen yields the intent for HomeActivity. Building it shows the launch TPIN
        // prompt that holds the forgot-TPIN link in the Dialogs singleton.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.loginCitizen("9876543210")).setup().get();
        Dialogs.INSTANCE.getForgotTpinText().performClick();
        Otp otp = Robolectric.buildActivity(Otp.class, AppTestSupport.nextStarted(home)).setup().get();
        Screens.sentOtp("Forgot TPIN");
        assertEquals(CreateTpin.class.getName(), next(otp));

        // The merchant forgot-password link needs the SSO ID typed first, so it has a user to send
        // the OTP for.
        LoginActivity login = Screens.merchantMode();
        type(login, R.id.ssoID, "MERCHANT01");
        login.findViewById(R.id.tv_forgotmerchantpassword).performClick();
        otp = Robolectric.buildActivity(Otp.class, AppTestSupport.nextStarted(login)).setup().get();
        Screens.sentOtp("MerchantAuthentication");
        assertEquals(MerchantPasswordChange.class.getName(), next(otp));

        login = Screens.openLogin();
        type(login, R.id.mobileNumberEdit, "7654321098");
        // Enrolment path. The consent box must be checked before proceeding, or the consent screen
        // refuses with a toast.
        login.findViewById(R.id.citizenRegisterBtn).performClick();
        WalletRegistationConsent consent = Robolectric.buildActivity(WalletRegistationConsent.class, AppTestSupport.nextStarted(login)).setup().get();
        ((CheckBox) consent.findViewById(R.id.consent_cb)).setChecked(true);
        consent.findViewById(R.id.consent_btn_proceed).performClick();
        CitizenDetailActivity details = Robolectric.buildActivity(CitizenDetailActivity.class, AppTestSupport.nextStarted(consent)).setup().get();
        details.findViewById(R.id.enroll_rb).performClick();
        type(details, R.id.enrollIdEdit, "1234-5678-90125");
        type(details, R.id.aadharEdit, "456789012341");
        details.findViewById(R.id.proceed).performClick();
        // No sentOtp wait precedes this case, so resendAndEnter takes whatever entry is newest in
        // the outbox as the first code.
        otp = Robolectric.buildActivity(Otp.class, AppTestSupport.nextStarted(details)).setup().get();
        assertEquals(CustomerDetails.class.getName(), next(otp));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        login = Screens.merchantMode();
        type(login, R.id.ssoID, "MERCHANT01");
        type(login, R.id.password, "Merch@2024");
        login.findViewById(R.id.btn_login).performClick();
        MerchantHome merchant = Robolectric.buildActivity(MerchantHome.class, AppTestSupport.nextStarted(login)).setup().get();
        ((RecyclerView) merchant.findViewById(R.id.recyclerview_one)).getChildAt(0).performClick();
        VoucherDetails voucher = Robolectric.buildActivity(VoucherDetails.class, AppTestSupport.nextStarted(merchant)).setup().get();
        type(voucher, R.id.voucheredt, "DV30100003");
        voucher.findViewById(R.id.submitbtn).performClick();
        VoucherRedemption redeem = Robolectric.buildActivity(VoucherRedemption.class, AppTestSupport.nextStarted(voucher)).setup().get();
        type(redeem, R.id.Amount_vredeem, "150");
        redeem.findViewById(R.id.btnProceed_redeem).performClick();
        otp = Robolectric.buildActivity(Otp.class, AppTestSupport.nextStarted(redeem)).setup().get();
        Screens.sentOtp("Merchant Voucher Redemption");
        // The redemption OTP starts no next activity. It finishes the Otp screen with a result
        // instead, so next is not used here.
        resendAndEnter(otp);
        // waitFor polls until the Otp activity is finishing, which is when its result intent is
        // set.
        assertTrue(AppTestSupport.waitFor(otp::isFinishing));
        assertEquals("SUCCESS", shadowOf(otp).getResultIntent().getStringExtra("STATUS"));   // VoucherRedemption redeems on it
    }
}
