/*
 * Checks citizen wallet registration end to end. The first test walks login, consent, citizen
 * details, OTP, customer details and TPIN creation, trying an input each screen must refuse before
 * the valid one. It then checks that the server store holds the citizen as active with the new
 * TPIN, and that the citizen can log in. The second test shows that an Aadhaar number not matching
 * the Jan Aadhaar record is refused and that no next screen starts. Screens.alert remembers the
 * last dialog it returned, so each call waits for a fresh alert.
 */
package com.ta.jaws.login;

import static com.ta.jaws.login.Screens.alert;
import static com.ta.jaws.login.Screens.clickAlert;
import static com.ta.jaws.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Login.Otp;
import com.ta.jaws.View.Registration.CreateTpin;
import com.ta.jaws.View.Registration.CustomerDetails;
import com.ta.jaws.View.Registration.WalletRegistationConsent;
import com.ta.jaws.View.registrationprocess.CitizenDetailActivity;
import com.ta.jaws.stub.BackendStub;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegistrationTest {

    @Test
    public void aMemberRegistersAWalletAndThenLogsIn() {
        LoginActivity login = Screens.openLogin();
        type(login, R.id.mobileNumberEdit, "7654321098");
        login.findViewById(R.id.citizenRegisterBtn).performClick();
        WalletRegistationConsent consent = Robolectric.buildActivity(WalletRegistationConsent.class, AppTestSupport.nextStarted(login)).setup().get();
        // Proceeding with the consent box unchecked must only raise the kycconsentalert toast and
        // start nothing.
        consent.findViewById(R.id.consent_btn_proceed).performClick();
        assertEquals(consent.getString(R.string.kycconsentalert), ShadowToast.getTextOfLatestToast());
        ((CheckBox) consent.findViewById(R.id.consent_cb)).setChecked(true);
        consent.findViewById(R.id.consent_btn_proceed).performClick();

        CitizenDetailActivity details = Robolectric.buildActivity(CitizenDetailActivity.class, AppTestSupport.nextStarted(consent)).setup().get();
        // The mobile number typed on the login screen is carried through to the details screen.
        assertEquals("7654321098", ((TextView) details.findViewById(R.id.mobileNumberEdit)).getText().toString());
        // Selecting enroll_rb makes the screen use the enrolment ID field. The second test leaves
        // it unselected and fills janAadharIdEdit instead.
        details.findViewById(R.id.enroll_rb).performClick();
        type(details, R.id.enrollIdEdit, "1234-5678-90125");
        type(details, R.id.aadharEdit, "456789012342");   // fails the Verhoeff check
        details.findViewById(R.id.proceed).performClick();
        // The error sits on the TextInputLayout, not the EditText. String.valueOf turns the
        // CharSequence (or null) into a comparable string.
        assertEquals(details.getString(R.string.valid_aadhaar_text), String.valueOf(((com.google.android.material.textfield.TextInputLayout) details.findViewById(R.id.aadharNumber)).getError()));
        type(details, R.id.aadharEdit, "456789012341");
        details.findViewById(R.id.proceed).performClick();

        Intent otpIntent = AppTestSupport.nextStarted(details);
        // The extra named enroll carrying the value enroll marks the enrolment case for the Otp
        // screen.
        assertEquals("enroll", otpIntent.getStringExtra("enroll"));
        Otp otp = Robolectric.buildActivity(Otp.class, otpIntent).setup().get();
        OtpTextView boxes = otp.findViewById(R.id.otp_fl);
        // BackendStub.lastOtp returns the code most recently sent to this mobile number.
        String sent = BackendStub.lastOtp("7654321098");
        // Picks a wrong code that can never equal the sent one: if the sent code is 111111 the
        // test types 222222, otherwise 111111.
        boxes.setOTP(sent.equals("111111") ? "222222" : "111111");
        otp.findViewById(R.id.otp_procced).performClick();
        assertEquals("Invalid OTP. Please enter the correct OTP", alert());
        // A rejected code empties the OTP boxes, so the correct code is entered into a clean
        // field.
        assertEquals("", boxes.getOTP());
        boxes.setOTP(sent);
        otp.findViewById(R.id.otp_procced).performClick();

        CustomerDetails customer = Robolectric.buildActivity(CustomerDetails.class, AppTestSupport.nextStarted(otp)).setup().get();
        // The customer details screen shows the name from the backend record and the enrolment ID
        // typed earlier.
        assertEquals("Mohan Lal", ((TextView) customer.findViewById(R.id.cnameUD_tv)).getText().toString());
        assertEquals("1234-5678-90125", ((TextView) customer.findViewById(R.id.JanAadhaaridUD_tv)).getText().toString());
        customer.findViewById(R.id.procced_UD).performClick();

        CreateTpin tpin = Robolectric.buildActivity(CreateTpin.class, AppTestSupport.nextStarted(customer)).setup().get();
        // Fills four new-TPIN boxes and four confirmation boxes with the same digits.
        TpinTest.enter(tpin, "4826", "4826");
        tpin.findViewById(R.id.createtpin_btn).performClick();
        assertEquals(tpin.getString(R.string.registration_sucessful), alert());
        // After the TPIN is created, the store must hold the citizen as StubStore.ACTIVE with
        // exactly the typed TPIN.
        StubStore.Citizen mohan = AppTestSupport.server().store().citizenByMobile("7654321098");
        assertEquals(StubStore.ACTIVE, mohan.status);
        assertEquals("4826", mohan.tpin);
        // Dismissing the success alert with sweet_cancel sends a new user back to login rather
        // than home.
        clickAlert(R.id.sweet_cancel);
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(tpin).getComponent().getClassName());

        // loginCitizen resolving to HomeActivity proves the freshly registered account can log in.
        Intent home = AppTestSupport.loginCitizen("7654321098");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aRecordThatDoesNotMatchIsRefused() {
        LoginActivity login = Screens.openLogin();
        type(login, R.id.mobileNumberEdit, "7654321098");
        login.findViewById(R.id.citizenRegisterBtn).performClick();
        WalletRegistationConsent consent = Robolectric.buildActivity(WalletRegistationConsent.class, AppTestSupport.nextStarted(login)).setup().get();
        ((CheckBox) consent.findViewById(R.id.consent_cb)).setChecked(true);
        consent.findViewById(R.id.consent_btn_proceed).performClick();
        CitizenDetailActivity details = Robolectric.buildActivity(CitizenDetailActivity.class, AppTestSupport.nextStarted(consent)).setup().get();
        // Without enroll_rb selected, the Jan Aadhaar ID field is the one compared against the
        // Aadhaar number.
        type(details, R.id.janAadharIdEdit, "4012345680");
        type(details, R.id.aadharEdit, "234567890124");   // valid, but another member's
        details.findViewById(R.id.proceed).performClick();
        assertEquals("Aadhaar number does not match the Jan Aadhaar record", alert());
        // Robolectric's getNextStartedActivity returns null here because the refusal must not
        // start any screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
