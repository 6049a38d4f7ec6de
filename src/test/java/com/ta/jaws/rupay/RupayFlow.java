/*
 * Shared steps for the RuPay tests: one citizen, one PIN and one set of security questions, plus
 * helpers that open the screen and operate on its views. card() rewrites the citizen's card record
 * in the server's store before open() logs in and follows the home tile into the Rupay activity.
 * Because the looper is paused, every check goes through await(), which polls a condition through
 * AppTestSupport.waitFor. On timeout it fails and reports whatever the latest dialog shows. Views
 * are found by id, by visible text or through the Dialogs singleton, and they are changed directly
 * rather than through input events.
 */
package com.ta.jaws.rupay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Rupay.Rupay;
import com.ta.jaws.stub.RupayEndpoints;
import com.ta.jaws.stub.RupayEndpoints.Card;
import com.ta.jaws.stub.StubStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Opens the RuPay card screen as a user does (login, home, the RuPay tile) and drives what it shows. */
final class RupayFlow {
    /**
     * MOBILE picks the citizen in the store for every helper and test; PIN is the card PIN that
     * most tests set on the card.
     */
    static final String MOBILE = "9876543210", TPIN = "1357", PIN = "4321";
    /**
     * QUESTIONS and ANSWERS are parallel arrays, where ANSWERS[i] answers QUESTIONS[i].
     */
    static final String[] QUESTIONS = {"What is the name of your first school?", "What is your favourite food?", "In which city were you born?"};
    static final String[] ANSWERS = {"Govt School", "Dal Bati", "Jaipur"};

    private RupayFlow() {
    }

    static StubStore store() {
        return AppTestSupport.server().store();
    }

    /** A fresh card of the citizen in this status, with this PIN (or none). */
    static Card card(String status, String pin) {
        // A new card is issued to the citizen each time, with the shared questions and answers,
        // and then its status and PIN are overwritten; a null pin leaves the card without one.
        Card card = RupayEndpoints.issue(store(), store().citizenByMobile(MOBILE), QUESTIONS, ANSWERS);
        card.status = status;
        card.pin = pin;
        return card;
    }

    static Card cardOf() {
        // The lookup goes through the citizen's current card reference, so after a new card is
        // issued it returns that card rather than an older one.
        return store().rupayCards.get(store().citizenByMobile(MOBILE).rupayRefNo);
    }

    /** Logs in, taps the RuPay tile of the home screen and starts the screen it opens. */
    static Rupay open() {
        // Logging in leads to the home screen; two seconds on the paused looper let its delayed
        // start-up work run before the RuPay tile is searched for.
        HomeActivity home = AppTestSupport.openHome(MOBILE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> find(root(home), home.getString(R.string.rupay)) != null);
        click(root(home), home.getString(R.string.rupay));
        // Tapping the tile only records the started intent, so the Rupay activity is built from
        // that intent and taken through create, start and resume.
        return Robolectric.buildActivity(Rupay.class, AppTestSupport.nextStarted(home)).setup().get();
    }

    static Fragment shown(Rupay rupay) {
        // The container id is spelled as the layout declares it.
        return rupay.getSupportFragmentManager().findFragmentById(R.id.ruapy_container);
    }

    static <T extends Fragment> T await(Rupay rupay, Class<T> type) {
        // Both checks are needed: the fragment can already be in the container before its view has
        // been created.
        await(() -> type.isInstance(shown(rupay)) && shown(rupay).getView() != null);
        return type.cast(shown(rupay));
    }

    static void await(BooleanSupplier condition) {
        // A failed wait reports the texts of the latest dialog, which is usually the error the
        // screen showed.
        if (!AppTestSupport.waitFor(condition)) throw new AssertionError("timed out; dialog shows " + dialogTexts());
    }

    static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static java.util.List<String> dialogTexts() {
        Dialog d = dialog();
        // A dismissed or missing dialog gives an empty list, so the text of a closed dialog never
        // satisfies awaitDialog.
        return d == null || !d.isShowing() ? java.util.List.of() : AppTestSupport.visibleTexts(d.getWindow().getDecorView());
    }

    /** Waits until the latest dialog shows a text containing this one. */
    static void awaitDialog(String text) {
        // The match is by substring, so a prefix such as "Physical card requested on" matches a
        // message that continues with more text.
        await(() -> dialogTexts().stream().anyMatch(t -> t.contains(text)));
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The first shown TextView under root holding this text; RecyclerViews are laid out first. */
    static TextView find(View root, String text) {
        // A subtree that is not visible is skipped entirely, so text in hidden views is never
        // found or clicked.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof RecyclerView) {
            // A RecyclerView creates its rows only during layout, so it is measured at 1080 pixels
            // wide and at most 4000 high, then laid out, before its children are searched.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
        }
        // The search is depth-first in child order, so the first matching view in layout order
        // wins.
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

    /** Picks the three questions in turn (Next, Next, Submit) and types their answers. */
    static void answerQuestions(View view, String... answers) {
        // Each row holds, for one step, the question spinner, the answer field and the button that
        // moves on.
        int[][] steps = {{R.id.spinChangeRupaypinChooseSecurityQuestion, R.id.et_Rupay_pin_change_security_answer_confirm, R.id.buttonNextQ2},
                {R.id.spinChangeRupaypinChooseSecurityQuestion2, R.id.et_Rupay_pin_change_security_answer_confirm2, R.id.buttonNextQ3},
                {R.id.spinChangeRupaypinChooseSecurityQuestion3, R.id.et_Rupay_pin_change_security_answer_confirm3, R.id.buttonSubmitQuestions}};
        for (int i = 0; i < 3; i++) {
            ((android.widget.Spinner) view.findViewById(steps[i][0])).setSelection(i + 1);
            // At least three answers are needed, or the loop reads past the end of the array.
            type(view, steps[i][1], answers[i]);
            click(view, steps[i][2]);
        }
    }

    /** Enters the RuPay PIN into the PIN prompt (Dialogs.getRupayPINFromUser) and confirms. */
    static void enterPin(String pin) {
        // The PIN prompt's views are held by the Dialogs singleton, so they are read from there
        // rather than from the latest dialog.
        await(() -> Dialogs.INSTANCE.getEt_rpin_utility_confirmRpin() != null && Dialogs.INSTANCE.getEt_rpin_utility_confirmRpin().isShown());
        Dialogs.INSTANCE.getEt_rpin_utility_confirmRpin().setText(pin);
        Dialogs.INSTANCE.getBtn_rpin_utility_confirm_button().performClick();
    }
}
