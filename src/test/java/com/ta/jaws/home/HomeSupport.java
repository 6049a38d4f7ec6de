/*
 * Test helpers that drive the home hub through its real screens under Robolectric. startHome
 * builds HomeActivity from the login intent, enterTpin fills and confirms the TPIN prompt reached
 * through the Dialogs singleton, and openHome chains the two and then waits for the dashboard.
 * Lookups either walk the visible view tree (find, click) or read the latest dialog through
 * ShadowDialog. The test classes run on a paused main looper, so callers must await or pass time
 * after each action before they read the screen.
 */
package com.ta.jaws.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Opens the home hub as a user does (login, launch TPIN) and finds what the screens show. */
final class HomeSupport {
    private HomeSupport() {
    }

    /** Logs in and builds the home hub; the launch TPIN prompt is left open. */
    static HomeActivity startHome(String mobile) {
        return Robolectric.buildActivity(HomeActivity.class, AppTestSupport.loginCitizen(mobile)).setup().get();
    }

    /** Logs in, passes the launch TPIN prompt and waits for the dashboard's tiles. */
    static HomeActivity openHome(String mobile, String tpin) {
        HomeActivity home = startHome(mobile);
        enterTpin(tpin);
        // Both checks are needed: isAppOpenFirstt turning false shows the TPIN step finished, and
        // a visible "Feedback" text shows the tiles have been laid out, so later clicks can find
        // them.
        await(() -> !GlobalClass.Companion.isAppOpenFirstt() && find(root(home), "Feedback") != null);
        return home;
    }

    static boolean tpinPromptShown() {
        // View.isShown is true only while the field and every ancestor are visible.
        return Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().isShown();
    }

    static void enterTpin(String tpin) {
        // The text has to be set before the click so the confirm handler reads it; nothing here
        // waits, so callers await the outcome.
        Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().setText(tpin);
        Dialogs.INSTANCE.getBtn_tpin_utility_confirm_button().performClick();
    }

    static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View root(Dialog dialog) {
        // Returning null lets find(root(dialog()), ...) yield null while no dialog exists, so a
        // polling wait keeps going instead of throwing.
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    static void await(java.util.function.BooleanSupplier condition) {
        // A false result from waitFor means the condition never held, and failing here stops the
        // test at the step that stalled.
        if (!AppTestSupport.waitFor(condition)) throw new AssertionError("timed out");
    }

    /** Lets more than the screens' 1 s double-tap guard pass on the main looper's clock. */
    static void pass(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first shown TextView under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        // Hidden or gone containers are pruned whole, so text inside them never matches, even
        // where the child itself is VISIBLE.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // This is a substring test, so "Feedback" also matches "Feedback form", and the
        // depth-first walk in child order returns the earliest match in layout order.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown text, or the nearest clickable view holding it (a tile, a list row). */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + AppTestSupport.visibleTexts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static Dialog dialog() {
        // Returns the most recent dialog, which may already be dismissed, or null if none has been
        // shown.
        return ShadowDialog.getLatestDialog();
    }

    static List<String> dialogTexts() {
        return AppTestSupport.visibleTexts(dialog().getWindow().getDecorView());
    }

    /** Clicks the only button of the latest alert (its cancel slot, as the app's alerts use it). */
    static void dismissAlert() {
        dialog().findViewById(R.id.sweet_cancel).performClick();
    }

    static Intent next(android.app.Activity activity) {
        return AppTestSupport.nextStarted(activity);
    }

    static String started(android.app.Activity activity) {
        // The next intent must be explicit, because only an explicit intent carries a component.
        return next(activity).getComponent().getClassName();
    }
}
