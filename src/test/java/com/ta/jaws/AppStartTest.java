/*
 * Drives SplashScreen under Robolectric with a paused main looper, so each test calls
 * AppTestSupport.waitFor to let the splash's work and replies run. One test reaches LoginActivity
 * and checks its citizen fields. One removes the active network and expects the network-failure
 * dialog. One points the base URL where BackendStub answers with an error and expects a dialog
 * with no next screen.
 */
package com.ta.jaws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Splash.SplashScreen;
import com.ta.jaws.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start as a user meets it: SplashScreen checks the version against the backend stand-in and
 * opens the login screen. Run alone, it prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    @After
    public void restoreSettings() {
        // server() rewrites both system properties, undoing the base URL that the last test
        // changes, so the next test starts from the defaults.
        AppTestSupport.server();
    }

    @Test
    public void startOpensLoginInCitizenMode() {
        // Starts or reuses BackendStub for this test's application and points the app at it before
        // SplashScreen is built.
        AppTestSupport.server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // A one-element array, because the lambda cannot assign a local variable; it keeps the
        // intent that the condition popped.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash has also stored a device ID before leaving.
        assertNotNull(GlobalClass.Companion.getDeviceID1());

        // Built from the splash's own intent, so LoginActivity receives the same extras it would
        // get in the app.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        List<String> texts = AppTestSupport.visibleTexts(login);
        // Printed so that a single run shows the screen's visible texts in view-tree order.
        System.out.println("Screen: " + login.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertEquals(View.VISIBLE, login.findViewById(R.id.citizenConst).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.mobileNumberEdit).getVisibility());
    }

    @Test
    public void startWithoutNetworkShowsTheNetworkFailure() {
        AppTestSupport.server();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash must show the failure dialog and start no activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertDialogSays(splash.getString(R.string.network_failure));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aReplyThatIsNotAFourCharacterCodeStopsTheStart() {
        BackendStub server = AppTestSupport.server();
        // A base URL the stand-in does not serve: it answers with a 5-digit error code.
        System.setProperty("jaws.baseUrl", server.baseUrl() + "elsewhere/");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        // Only the dialog's presence and the absence of a next screen are checked, not the
        // dialog's text.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    private static void assertDialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The failure message lists every visible text, so a mismatch shows what the dialog
        // actually said.
        assertTrue(dialog.isShowing());
        List<String> texts = AppTestSupport.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts + " should hold " + text, texts.contains(text));
    }
}
