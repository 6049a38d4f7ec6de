/*
 * Covers how the RuPay screen gets a citizen from having no card to holding one, and how an
 * existing card is shown. Clearing the citizen's rupayRefNo in the store makes open() land on the
 * consent page. Accepting the consent then either starts the email OTP activity or goes straight
 * to the three security questions, depending on emailVerified. The store's card record is checked
 * against the answers given and against the masked number shown on the home page.
 */
package com.ta.jaws.rupay;

import static com.ta.jaws.rupay.RupayFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import app.rupay2.RupayConsentFragment;
import app.rupay2.RupayHomeFragment;
import app.rupay2.RupaySecurityQuestionsFragment;

import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Login.EmailOtp;
import com.ta.jaws.View.Rupay.Rupay;
import com.ta.jaws.stub.BackendStub;
import com.ta.jaws.stub.RupayEndpoints;
import com.ta.jaws.stub.RupayEndpoints.Card;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The RuPay virtual card from the home screen's tile, against the stand-in's cards. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RupayCardTest {

    @Test
    public void termsAcceptedAfterTheEmailIsVerified() {
        StubStore.Citizen citizen = store().citizenByMobile(MOBILE);
        // With no card reference, the screen opens on the consent page.
        citizen.rupayRefNo = null;
        // An unverified email puts an email OTP step between the consent and the questions; the
        // finally block restores the flag whatever the outcome.
        citizen.emailVerified = false;
        try {
            Rupay rupay = open();
            View consent = await(rupay, RupayConsentFragment.class).getView();
            ((CheckBox) consent.findViewById(R.id.rupayconsent_checkbox)).setChecked(true);
            click(consent, R.id.btn_rupayconsent);
            // Accepting the consent starts EmailOtp, tagged with OTPCASE RUPAYGENERATION.
            Intent email = AppTestSupport.nextStarted(rupay);
            assertEquals(EmailOtp.class.getName(), email.getComponent().getClassName());
            assertEquals("RUPAYGENERATION", email.getStringExtra("OTPCASE"));
            // The started activity's result is not sent back by itself, so a cancel is delivered
            // by hand and the main looper is idled to process it.
            shadowOf(rupay).receiveResult(email, Activity.RESULT_CANCELED, null);   // Back from the OTP screen
            shadowOf(Looper.getMainLooper()).idle();
            // After a cancel the consent page stays shown, so the same consent view can be clicked
            // again.
            assertTrue(shown(rupay) instanceof RupayConsentFragment);
            click(consent, R.id.btn_rupayconsent);
            email = AppTestSupport.nextStarted(rupay);
            // EmailOtp is built from the captured intent, and it sends its OTP to the citizen's
            // email.
            EmailOtp otp = Robolectric.buildActivity(EmailOtp.class, email).setup().get();
            await(() -> BackendStub.lastOtp(citizen.email) != null);
            // The OTP screen stays open after sending, waiting for the code to be entered.
            assertFalse(otp.isFinishing());
            ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(BackendStub.lastOtp(citizen.email));
            click(root(otp), R.id.eotp_procced);
            await(otp::isFinishing);
            // The OTP screen's own result code and intent are handed back to the RuPay screen,
            // which then moves on to the questions.
            shadowOf(rupay).receiveResult(email, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
            await(rupay, RupaySecurityQuestionsFragment.class);
        } finally {
            citizen.emailVerified = true;
        }
    }

    @Test
    public void cardGeneratedWithThreeSecurityQuestions() {
        // With no card reference and the email already verified, accepting the consent goes
        // directly to the questions.
        store().citizenByMobile(MOBILE).rupayRefNo = null;
        Rupay rupay = open();
        View consent = await(rupay, RupayConsentFragment.class).getView();
        ((CheckBox) consent.findViewById(R.id.rupayconsent_checkbox)).setChecked(true);
        click(consent, R.id.btn_rupayconsent);
        answerQuestions(await(rupay, RupaySecurityQuestionsFragment.class).getView(), ANSWERS);
        RupayHomeFragment home = await(rupay, RupayHomeFragment.class);
        Card card = cardOf();
        assertEquals(RupayEndpoints.NEW, card.status);
        // The questions are stored in the order they were picked, each paired with ANSWERS at the
        // same index.
        assertEquals(java.util.List.of(QUESTIONS), java.util.List.of(card.questions));
        assertEquals("Jaipur", card.answers[2]);
        // A NEW card's home page offers set_pin.
        assertTrue(AppTestSupport.visibleTexts(home.getView()).contains(rupay.getString(R.string.set_pin)));
    }

    @Test
    public void cardShownByItsStatus() {
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        RupayHomeFragment home = await(rupay, RupayHomeFragment.class);
        // For a 16-digit number 1234567812345678, this builds "1234 56XX XXXX 5678": the first six
        // digits and the last four, with the rest masked.
        String masked = card.number.substring(0, 4) + " " + card.number.substring(4, 6) + "XX XXXX " + card.number.substring(12);
        assertTrue(AppTestSupport.visibleTexts(home.getView()).toString(), AppTestSupport.visibleTexts(home.getView()).contains(masked));
        assertTrue(AppTestSupport.visibleTexts(home.getView()).contains(rupay.getString(R.string.view_expiry_cvv)));
    }
}
