/*
 * Gives the bills, load money and UPI tests one vocabulary of user steps on top of AppTestSupport.
 * A test opens home for a mobile number, taps tiles and rows by their visible text, builds each
 * next activity from the Intent the previous one started, and answers dialogs and the TPIN prompt.
 * Views are found by walking the visible view tree. Dialogs are read through Robolectric's record
 * of shown dialogs. Balances are read straight from the server's store for MOBILE, so they reflect
 * what the server applied, not what a screen shows.
 */
package com.ta.jaws.bills;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.WeldaVia.BillAvenueScreenTwo;
import com.ta.jaws.View.WeldaVia.BillAvuenueScreenOne;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.stub.PaymentGatewayStub;
import com.ta.jaws.stub.StubStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Steps a user takes in the bills, load money and UPI screens. */
final class BillsTestSupport {
    /**
     * MOBILE is the default citizen and TPIN its correct PIN. balance() and citizen() always refer
     * to MOBILE.
     */
    static final String MOBILE = "9876543210", TPIN = "1357";

    private BillsTestSupport() {
    }

    /** Logs in and shows the home screen. */
    static HomeActivity home() {
        return home(MOBILE);
    }

    static HomeActivity home(String mobile) {
        HomeActivity home = AppTestSupport.openHome(mobile);
        // The gateway's base URL is published as a system property once openHome returns.
        // LoadMoneyTest reads the same property to build the gateway pages it opens.
        System.setProperty("jaws.gatewayUrl", PaymentGatewayStub.latest().baseUrl());
        return home;
    }

    /** Plays the browser: sends the form (GET when null) and returns the page, following redirects. */
    static String browse(String url, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // Writing a body through setDoOutput turns the request into a POST. With a null form
        // nothing is written, so the request stays a GET.
        if (form != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an error status, so a failing page fails the
        // calling test.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Home tile of the category, then the biller's row: the biller's input fields. */
    static BillAvenueScreenTwo billerFields(HomeActivity home, String category, String biller) {
        click(home.findViewById(R.id.recyclerview_three), category);
        BillAvuenueScreenOne billers = next(home);
        RecyclerView list = billers.findViewById(R.id.bbps1_services_rv);
        // The RecyclerView is given a size so it creates rows for find to walk. Without it, no
        // biller text would be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list, biller);
        return next(billers);
    }

    /** Types the first input of the biller and fetches the bill. */
    static TextInputLayout fetch(BillAvenueScreenTwo fields, String value) {
        ViewGroup inputs = fields.findViewById(R.id.llDynamicLayout_bbps2);
        // The biller's inputs are added to the container after the screen is set up, so the helper
        // waits for the first one to appear.
        assertTrue(AppTestSupport.waitFor(() -> inputs.getChildCount() > 0));
        TextInputLayout input = (TextInputLayout) inputs.getChildAt(0);
        input.getEditText().setText(value);
        // The returned layout lets callers read the input's hint or error after the fetch was
        // tried.
        fields.findViewById(R.id.btnRechProceed).performClick();
        return input;
    }

    /** Builds the activity the given one starts next. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // AppTestSupport.nextStarted supplies the Intent the activity started. Its component names
        // the class to build, and setup() takes that activity through create, start and resume.
        Intent intent = AppTestSupport.nextStarted(from);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an AssertionError so it fails the test, not the
            // runner.
            throw new AssertionError(e);
        }
    }

    /** Clicks the shown view whose text is (or whose row holds) this text. */
    static void click(View root, String text) {
        // The wait's result is ignored on purpose: if the text never shows up, the assertion below
        // fails with the list of visible texts.
        AppTestSupport.waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        while (view != null && !view.isClickable()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
        assertTrue("no clickable '" + text + "' in " + AppTestSupport.visibleTexts(root), view != null && view.performClick());
    }

    static View find(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so hidden screens and collapsed
        // sections never match.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The text must match exactly. This differs from dialogWith, which matches any dialog text
        // that merely contains the wanted text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // The search is depth-first in child order and returns the first match, so with duplicate
        // texts the earlier one in the tree wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for a shown dialog holding this text and returns its texts. */
    static List<String> dialogWith(String text) {
        // The wait succeeds when any visible text of any showing dialog contains the wanted text.
        // On failure, the message lists every dialog text seen at that point.
        assertTrue("no dialog with '" + text + "': " + dialogTexts(), AppTestSupport.waitFor(() -> dialogTexts().stream().anyMatch(t -> t.contains(text))));
        return dialogTexts();
    }

    /** Texts of the dialogs showing now. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // Shadow dialogs stay in the list after they are dismissed, so isShowing filters out the
        // old ones.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) texts.addAll(AppTestSupport.visibleTexts(d.getWindow().getDecorView()));
        return texts;
    }

    /** Clicks this text in the last dialog showing it. */
    static void clickInDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The scan runs from the newest shown dialog back, so a button label shared by stacked
        // dialogs is clicked on the top one.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                click(dialogs.get(i).getWindow().getDecorView(), text);
                return;
            }
        }
        throw new AssertionError("no dialog shows '" + text + "': " + dialogTexts());
    }

    /** Types the TPIN into the app's TPIN prompt and confirms it. */
    static void enterTpin(String tpin) {
        // The prompt's views are held by the Dialogs singleton, which is null or hidden until the
        // app asks for the TPIN. The helper waits for both conditions before typing.
        assertTrue("no TPIN prompt", AppTestSupport.waitFor(() -> Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin() != null
                && Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().isShown()));
        Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().setText(tpin);
        Dialogs.INSTANCE.getBtn_tpin_utility_confirm_button().performClick();
    }

    static StubStore.Citizen citizen() {
        return AppTestSupport.server().store().citizenByMobile(MOBILE);
    }

    static BigDecimal balance() {
        return citizen().balance;
    }
}
