/*
 * Shared helpers for Robolectric tests. server() keeps one BackendStub per application instance
 * and re-points the app's base URL and certificate settings at it, and waitFor pumps the paused
 * main looper. The login helpers chain screens by building each activity from the intent the
 * previous one started. visibleTexts walks a view tree for what the user sees, and the assertion
 * messages use it.
 */
package com.ta.jaws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Login.Otp;
import com.ta.jaws.View.Splash.SplashScreen;
import com.ta.jaws.stub.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in for each test, points the app's settings at it, and waits on the main looper. */
public final class AppTestSupport {
    /**
     * The application is compared with the current one: Robolectric makes a new application per
     * test, so a different instance means a new test.
     */
    private static BackendStub server;
    private static Object serverApp;

    private AppTestSupport() {
    }

    /** The stand-in of the running test: each test (each new application) gets a fresh one. */
    public static synchronized BackendStub server() {
        Object app = RuntimeEnvironment.getApplication();
        // On the first call, or in a new test, the old server is stopped before a fresh one
        // starts.
        if (server == null || serverApp != app) {
            if (server != null) {
                server.stop();
            }
            server = BackendStub.start();
            serverApp = app;
            // Runs only on a switch, since the cached roots belong to the previous application's
            // files folder.
            forgetFileRoots();
        }
        // Set on every call, even when the server is reused, so a test that changed these
        // properties gets them back.
        System.setProperty("jaws.baseUrl", server.baseUrl());
        System.setProperty("jaws.certificate", BackendStub.certificateSetting());
        return server;
    }

    /**
     * FileProvider keeps each authority's file roots in a static cache, while every test has its
     * own files folder: drop the roots of the previous test.
     */
    private static void forgetFileRoots() {
        try {
            // A private static field read by reflection; if it is missing or inaccessible, the
            // test fails with IllegalStateException.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the paused main looper until the condition holds or thirty seconds pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        // Thirty seconds from now. Each round idles the looper, tests the condition, then sleeps
        // 10 ms so background threads can post their replies.
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and reports the condition as unmet.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return condition.getAsBoolean();
    }

    /** Waits for the activity to start another one and returns that intent; permission prompts are passed over. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a permission request fails the
        // condition and the next round reads the following intent.
        if (!waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()))) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started no activity; it shows " + visibleTexts(activity));
        }
        return next[0];
    }

    /** Starts the app and logs in as a user would: mobile number, then the OTP the stand-in sent. Returns the intent for the home screen. */
    public static Intent loginCitizen(String mobile) {
        server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Each screen is built from the intent its predecessor started, so extras pass along as
        // they do in the app.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(splash)).setup().get();
        ((EditText) login.findViewById(R.id.mobileNumberEdit)).setText(mobile);
        login.findViewById(R.id.citizenLoginBtn).performClick();
        Otp otp = Robolectric.buildActivity(Otp.class, nextStarted(login)).setup().get();
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(BackendStub.lastOtp(mobile));
        // Clicked after the OTP that BackendStub last issued for this number is typed into the OTP
        // view.
        otp.findViewById(R.id.otp_procced).performClick();
        return nextStarted(otp);
    }

    /** Logs in, builds the home screen and passes its launch TPIN prompt with the wallet's TPIN. */
    public static HomeActivity openHome(String mobile) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, loginCitizen(mobile)).setup().get();
        // Waits for the TPIN dialog's field to exist and show; Dialogs holds it as static state.
        waitFor(() -> Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin() != null && Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().isShown());
        // The TPIN comes from the citizen record that BackendStub stores for this mobile number.
        Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().setText(server().store().citizenByMobile(mobile).tpin);
        Dialogs.INSTANCE.getBtn_tpin_utility_confirm_button().performClick();
        // The prompt counts as passed once GlobalClass's first-open flag turns false.
        if (!waitFor(() -> !GlobalClass.Companion.isAppOpenFirstt())) {
            throw new AssertionError("the home screen's TPIN prompt did not pass");
        }
        return home;
    }

    /** The texts a user sees: every shown, non-empty TextView under the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and typed text are included, in
        // depth-first order.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
