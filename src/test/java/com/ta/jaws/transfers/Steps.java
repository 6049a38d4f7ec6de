/*
 * Test helpers that act on the app's screens and dialogs as a user would, each waiting through
 * AppTestSupport.waitFor until its target view or dialog is there before touching it. Robolectric
 * does not launch the activities the app starts, so tile, pickBank and the tests read the recorded
 * intent and build the activity with start. Dialog helpers always work on
 * ShadowDialog.getLatestDialog, so clickInDialog and dismissAlert must follow an alert or dialog
 * call that waited for the right dialog. Views are matched by their exact, whole text, and only
 * through views that are visible all the way down from the root searched.
 */
package com.ta.jaws.transfers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** What a user does on the transfer screens: tiles, fields, the TPIN dialog, the alerts. */
final class Steps {
    private Steps() {
    }

    /** Logs in as 9876543210, passes the home screen's TPIN prompt, taps the tile with this label; returns the screen it starts. */
    static Activity tile(String label) {
        // 9876543210 is the account whose balance and statements the tests compare.
        HomeActivity home = AppTestSupport.openHome("9876543210");
        AppTestSupport.waitFor(() -> view(home, label) != null);
        ((View) view(home, label).getParent()).performClick();
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity then removes
        // it, so it is not seen twice.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        return start(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Builds the activity class named by the intent's component and runs it through setup (create,
     * start, resume, visible). The intent must be explicit, and an unknown class fails the test as
     * an AssertionError.
     */
    static Activity start(Intent intent) {
        try {
            return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown view under root that shows this text. */
    static View view(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search in child order. A view that is not VISIBLE hides its whole subtree, and
     * the text must equal the view's whole text, so 502.95 does not match Rs.502.95.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the list row that shows this text. */
    static void clickRow(Activity activity, String text) {
        row(activity, text).performClick();
    }

    /** Taps a view (a delete button) in the list row that shows this text. */
    static void clickRowChild(Activity activity, String text, int id) {
        row(activity, text).findViewById(id).performClick();
    }

    /**
     * Climbs from the matched text to the view whose parent is a RecyclerView, which is the row
     * itself. The text must lie inside a RecyclerView, or the climb passes the root and the cast
     * fails.
     */
    private static View row(Activity activity, String text) {
        AppTestSupport.waitFor(() -> view(activity, text) != null);
        View row = view(activity, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Taps the bank field, picks the bank in BankMasterList and hands its result back to the screen. */
    static void pickBank(Activity screen, int field, String bank) {
        click(screen, field);
        Intent pick = AppTestSupport.nextStarted(screen);
        Activity banks = start(pick);
        clickRow(banks, bank);
        // Tapping a row in the bank list is what sets its result; Robolectric does not deliver it,
        // so it is passed back to the screen here.
        shadowOf(screen).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    /**
     * setText replaces the text directly, without key events; listeners that watch text changes
     * still run.
     */
    static void type(Activity activity, int id, String text) {
        AppTestSupport.waitFor(() -> activity.findViewById(id) != null);
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        AppTestSupport.waitFor(() -> activity.findViewById(id) != null);
        activity.findViewById(id).performClick();
    }

    /** Waits for the TPIN dialog, types the TPIN and confirms. */
    static void tpin(String tpin) {
        // The TPIN views come from the Dialogs singleton and exist only once that dialog is built,
        // hence the null check before isShown.
        AppTestSupport.waitFor(() -> Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin() != null && Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().isShown());
        Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().setText(tpin);
        Dialogs.INSTANCE.getBtn_tpin_utility_confirm_button().performClick();
    }

    /** Waits for an alert (SweetAlertDialog) with a message and returns the message. */
    static String alert() {
        // Only a showing dialog with a sweet_content view counts, so a charges sheet left open
        // does not satisfy the wait.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sweet_content) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        return d.findViewById(R.id.sweet_content) == null ? null : ((TextView) d.findViewById(R.id.sweet_content)).getText().toString();
    }

    /** Waits for a shown dialog (the charges sheet) that shows this text and returns its texts. */
    static List<String> dialog(String text) {
        // The wait needs the given text in the latest showing dialog, so callers pass a value,
        // such as the total, that appears only once the sheet is complete.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static void clickInDialog(int id) {
        // There is no wait here: the latest dialog must already be the one holding this id.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Presses the alert's button (the only one these alerts show). */
    static void dismissAlert() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_cancel).performClick();
    }

    /** The phone's contacts, as the contacts provider hands them out. */
    static void contacts(String... nameThenNumber) {
        // One row is added per name and number pair; an odd last argument is dropped, since the
        // loop needs both i and i + 1.
        MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
        for (int i = 0; i + 1 < nameThenNumber.length; i += 2) rows.addRow(new Object[]{nameThenNumber[i], nameThenNumber[i + 1]});
        // Every query on the contacts authority gets these rows, whatever URI, projection or
        // selection the app asks for.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri u) { return null; }
            // Writes are accepted and ignored, returning null or 0.
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }
}
