/*
 * Shared steps for the login tests, each built on openLogin. openLogin runs the app from the
 * splash screen to LoginActivity; merchantMode and loginOtp continue from there. sentOtp and last
 * read the server store's outbox to find the code the app just had sent. alert and clickAlert
 * share the static field shown: alert waits for a SweetAlertDialog different from the one it last
 * returned and stores it, and clickAlert presses a button on that stored dialog, so alert must be
 * called first.
 */
package com.ta.jaws.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.R;
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Login.Otp;
import com.ta.jaws.View.Splash.SplashScreen;

import com.ta.jaws.stub.StubStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Steps of the login screens that several tests take. */
final class Screens {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Screens() {
    }

    /** The app from its start up to the login screen. */
    static LoginActivity openLogin() {
        // Called before the splash activity is built, for its effect only; the returned server is
        // discarded.
        AppTestSupport.server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash screen's started intent is the one that opens LoginActivity.
        return Robolectric.buildActivity(LoginActivity.class, AppTestSupport.nextStarted(splash)).setup().get();
    }

    static LoginActivity merchantMode() {
        LoginActivity login = openLogin();
        // merchant_rb switches the login screen to merchant mode, where ssoID and password are
        // read.
        login.findViewById(R.id.merchant_rb).performClick();
        return login;
    }

    /** The login OTP screen after the mobile number was sent. */
    static Otp loginOtp(String mobile) {
        LoginActivity login = openLogin();
        type(login, R.id.mobileNumberEdit, mobile);
        login.findViewById(R.id.citizenLoginBtn).performClick();
        return Robolectric.buildActivity(Otp.class, AppTestSupport.nextStarted(login)).setup().get();
    }

    /** Waits for the stand-in to send an OTP for this purpose and returns its code. */
    static String sentOtp(String purpose) {
        // The OTP is sent once the app has read the reply that carries its reference.
        assertTrue("no " + purpose + " OTP", AppTestSupport.waitFor(() -> last().purpose.equals(purpose)
                && last().ref.equals(GlobalClass.Companion.getLoginMessageRefID1())));
        // The wait requires both the purpose and the reference read by the app to match, so an
        // older OTP for the same purpose cannot satisfy it.
        return last().code;
    }

    /**
     * Returns the newest outbox entry. With an empty outbox, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static StubStore.Otp last() {
        List<StubStore.Otp> outbox = AppTestSupport.server().store().outbox();
        return outbox.get(outbox.size() - 1);
    }

    /**
     * Android's setText runs the field's TextWatchers, so screens that react per keystroke respond
     * as they would to typing.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for a new alert and returns its message. */
    static String alert() {
        // A dialog that was already returned does not count, so each call waits for a newly shown
        // alert.
        Dialog before = shown;
        assertTrue("no alert", AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        // Stored for clickAlert and for the next call's comparison.
        shown = ShadowDialog.getLatestDialog();
        return ((TextView) shown.findViewById(R.id.sweet_content)).getText().toString();
    }

    /**
     * Acts on the dialog the last alert() call returned. Calling it before any alert() leaves
     * shown null.
     */
    static void clickAlert(int button) {
        shown.findViewById(button).performClick();
    }

    /**
     * Static, so it carries over between tests; the first alert() compares against whatever was
     * left, or null.
     */
    private static Dialog shown;
}
