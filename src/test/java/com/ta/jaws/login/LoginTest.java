/*
 * Robolectric tests of the login screen's flows against the stub backend. They cover citizen login
 * by mobile and OTP, the alerts for unregistered or blocked numbers, wrong and resent OTPs,
 * screen-lock re-login, merchant login by ID and password with its forgot-password OTP path, the
 * language choice persisting in SessionManagement, and the help links. Each flow is driven through
 * the Screens and AppTestSupport helpers, and the OTP the stub issued is read back with
 * BackendStub.lastOtp. GlobalClass.Companion holds app-wide state, so defaults() resets the
 * language and the screen-lock flag after every test.
 */
package com.ta.jaws.login;

import static com.ta.jaws.login.Screens.alert;
import static com.ta.jaws.login.Screens.clickAlert;
import static com.ta.jaws.login.Screens.openLogin;
import static com.ta.jaws.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.Merchant.View.Dranoto.MerchantPasswordChange;
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Repository.SessionManagement;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Login.Otp;
import com.ta.jaws.View.Registration.ContactUs;
import com.ta.jaws.View.Registration.WalletRegistationConsent;
import com.ta.jaws.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    @Test
    public void citizenLogsInWithMobileAndOtp() {
        // loginCitizen returns the intent that starts HomeActivity and leaves the wallet holder's
        // mobile, name and balance in GlobalClass, which the asserts below read.
        Intent home = AppTestSupport.loginCitizen("9876543210");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("9876543210", GlobalClass.Companion.getMobilenumber());
        assertEquals("Ramesh Kumar", GlobalClass.Companion.getWalletHolderName1());
        assertEquals("2500.00", GlobalClass.Companion.getWalletBalance1());
    }

    @Test
    public void loginRepliesLeadToConsentRegistrationPromptOrWarning() {
        LoginActivity login = openLogin();
        type(login, R.id.mobileNumberEdit, "12345");
        login.findViewById(R.id.citizenLoginBtn).performClick();
        // Five digits fail the length check, which sets the error on the TextInputLayout rather
        // than the EditText.
        assertEquals(login.getString(R.string.please_enter_valid_mobile_number),
                String.valueOf(((TextInputLayout) login.findViewById(R.id.mobileNumber)).getError()));
        // getNextStartedActivity pops the queue, so null here means nothing was started by the
        // rejected tap.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.mobileNumberEdit, "7654321098");   // a member without a wallet: 10007
        login.findViewById(R.id.citizenLoginBtn).performClick();
        assertEquals(login.getString(R.string.register_alert), alert());
        // Confirming the register alert moves on to wallet registration consent.
        clickAlert(R.id.sweet_confirm);
        assertEquals(WalletRegistationConsent.class.getName(), AppTestSupport.nextStarted(login).getComponent().getClassName());

        login.findViewById(R.id.citizenRegisterBtn).performClick();   // Register goes straight on
        assertEquals(WalletRegistationConsent.class.getName(), AppTestSupport.nextStarted(login).getComponent().getClassName());

        type(login, R.id.mobileNumberEdit, "9000000001");   // unknown number: 1112
        login.findViewById(R.id.citizenLoginBtn).performClick();
        // An unknown number gets the same registration prompt as a member without a wallet.
        assertEquals(login.getString(R.string.register_alert), alert());

        type(login, R.id.mobileNumberEdit, "6543210987");   // blocked wallet: 11178
        login.findViewById(R.id.citizenLoginBtn).performClick();
        assertEquals("Your wallet is blocked. Please contact customer care", alert());
        // A blocked wallet only warns, and no screen is started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongLoginOtpClearsTheBoxesAndWarns() {
        Otp otp = Screens.loginOtp("8765432109");
        OtpTextView boxes = otp.findViewById(R.id.otp_fl);
        String sent = BackendStub.lastOtp("8765432109");
        // The typed code always differs from the one sent: if 111111 was sent, 222222 is typed,
        // and otherwise 111111.
        boxes.setOTP(sent.equals("111111") ? "222222" : "111111");
        otp.findViewById(R.id.otp_procced).performClick();
        assertEquals("Invalid OTP. Please enter the correct OTP", alert());
        // A wrong code also clears every box, so getOTP returns an empty string.
        assertEquals("", boxes.getOTP());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void resendAfterTheTimerSendsANewOtpThatLogsIn() {
        Otp otp = Screens.loginOtp("8765432109");
        String first = BackendStub.lastOtp("8765432109");
        assertFalse(otp.findViewById(R.id.otptimer).isEnabled());   // still counting down

        // Advancing the paused clock 31 s lets the countdown finish, after which the timer text
        // becomes resend_otp and the view can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(otp.getString(R.string.resend_otp), ((android.widget.TextView) otp.findViewById(R.id.otptimer)).getText().toString());
        otp.findViewById(R.id.otptimer).performClick();
        // This waits until the stub reports a new code for the number, which shows the resend
        // reached it; that new code then completes the login.
        AppTestSupport.waitFor(() -> !first.equals(BackendStub.lastOtp("8765432109")));
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(BackendStub.lastOtp("8765432109"));
        otp.findViewById(R.id.otp_procced).performClick();
        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(otp).getComponent().getClassName());
    }

    @Test
    public void deviceCredentialLogsTheSavedNumberInAgain() {
        // Logging in first saves this number, and the screen-lock path reuses it later.
        AppTestSupport.loginCitizen("8765432109");
        LoginActivity login = openLogin();
        KeyguardManager keyguard = (KeyguardManager) login.getSystemService(Context.KEYGUARD_SERVICE);
        login.findViewById(R.id.fingerlock_ll).performClick();
        assertNull(shadowOf(login).getNextStartedActivity());   // no secure lock screen: nothing happens

        // Both keyguard flags and the app's screen-lock flag must be set before the tap starts the
        // confirm-credential intent.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        GlobalClass.Companion.setFingerAuthenticated(true);   // screen lock login enabled before
        // The mobile field is emptied, so the number that reaches the OTP step can only be the
        // saved one.
        type(login, R.id.mobileNumberEdit, "");
        login.findViewById(R.id.fingerlock_ll).performClick();
        Intent confirm = shadowOf(login).getNextStartedActivity();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, confirm.getAction());
        // Handing RESULT_OK back as the keyguard's answer makes the login screen go on to the OTP
        // step for the saved number.
        shadowOf(login).receiveResult(confirm, Activity.RESULT_OK, null);
        Otp otp = Robolectric.buildActivity(Otp.class, AppTestSupport.nextStarted(login)).setup().get();
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(BackendStub.lastOtp("8765432109"));
        otp.findViewById(R.id.otp_procced).performClick();
        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(otp).getComponent().getClassName());
    }

    @Test
    public void merchantLogsInWithIdAndPassword() {
        LoginActivity login = Screens.merchantMode();
        type(login, R.id.ssoID, "MERCHANT01");
        type(login, R.id.password, "Merch@");
        login.findViewById(R.id.btn_login).performClick();
        // "Merch@" fails the minimum-length check, and the error shows on password_til.
        assertEquals(login.getString(R.string.passwordminlength), String.valueOf(((TextInputLayout) login.findViewById(R.id.password_til)).getError()));
        type(login, R.id.password, "Wrong@2024");
        login.findViewById(R.id.btn_login).performClick();
        // A well-formed but wrong password comes back from the stub as an alert, and nothing is
        // started.
        assertEquals("Invalid user name or password", alert());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.password, "Merch@2024");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MerchantHome.class.getName(), AppTestSupport.nextStarted(login).getComponent().getClassName());
        // A successful login stores the merchant ID that the stub returns for this account.
        assertEquals("5001", GlobalClass.Companion.getmerchandId());
    }

    @Test
    public void merchantForgotPasswordLeadsThroughOtpToPasswordChange() {
        LoginActivity login = Screens.merchantMode();
        type(login, R.id.ssoID, "MERCHANT01");
        login.findViewById(R.id.tv_forgotmerchantpassword).performClick();
        Intent next = AppTestSupport.nextStarted(login);
        // OTPCASE tells the Otp screen which flow it serves, and with MERCHANTFORGOTOTP a correct
        // code leads to MerchantPasswordChange.
        assertEquals("MERCHANTFORGOTOTP", next.getStringExtra("OTPCASE"));
        Otp otp = Robolectric.buildActivity(Otp.class, next).setup().get();
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(Screens.sentOtp("MerchantAuthentication"));
        otp.findViewById(R.id.otp_procced).performClick();
        assertEquals(MerchantPasswordChange.class.getName(), AppTestSupport.nextStarted(otp).getComponent().getClassName());
    }

    @Test
    public void hindiChosenOnLoginPersistsAcrossARestart() {
        AppTestSupport.loginCitizen("9876543210");
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_language_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hindi_lan_btn).performClick();
        // idle runs the work the language button queued, so the choice is stored before it is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        SessionManagement stored = new SessionManagement(login);   // what a restarted process reads
        assertEquals("hi", stored.retrieveLanguage());
        assertEquals("9876543210", stored.retrieveCitizenMob());   // both saved by the login
        assertEquals("9876543210", stored.retrieveCitizenMobBio());

        // Resetting the qualifiers to en shows that the new screen takes its language from the
        // stored choice, not from the device locale.
        RuntimeEnvironment.setQualifiers("en");
        LoginActivity again = openLogin();
        assertEquals("हिंदी", ((TextView) again.findViewById(R.id.tv_language_text)).getText().toString());
        assertEquals(again.getString(R.string.login), ((TextView) again.findViewById(R.id.citizenLoginBtn)).getText().toString());
        // This proves the button text really comes from the Hindi resources and did not just match
        // the English string.
        assertNotEquals("Login", again.getString(R.string.login));
    }

    @After
    public void defaults() {
        // GlobalClass state outlives each test in the same process, so the language and the
        // screen-lock flag are restored here to keep them from leaking into later tests.
        GlobalClass.Companion.setCurrentLanguage("en");
        GlobalClass.Companion.setFingerAuthenticated(false);
    }

    @Test
    public void contactUsAndForgotSsoLinksOpenTheirIntents() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_forgotpassword).performClick();
        // The forgot link starts a VIEW intent whose data is the single sign-on recovery page.
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://sso.rajasthan.gov.in/forgot", browser.getDataString());

        login.findViewById(R.id.tv_contactus).performClick();
        ContactUs contact = Robolectric.buildActivity(ContactUs.class, AppTestSupport.nextStarted(login)).setup().get();
        // The SIM is set ready before call-us is tapped, and a dial intent is expected afterward.
        shadowOf((TelephonyManager) contact.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        contact.findViewById(R.id.callus_btn).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(contact).getNextStartedActivity().getAction());
        contact.findViewById(R.id.writeus_btn).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        contact.findViewById(R.id.faq_btn).performClick();
        // FAQ opens the in-app HelpandfaqWV screen, not an external intent.
        assertEquals(com.ta.jaws.View.Home.HelpandfaqWV.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        contact.findViewById(R.id.whatsapp_btn).performClick();
        assertEquals("market://details?id=com.whatsapp", shadowOf(contact).getNextStartedActivity().getDataString());
    }
}
