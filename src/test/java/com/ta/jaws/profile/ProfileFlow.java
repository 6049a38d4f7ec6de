/*
 * Helpers that take a citizen through login, the TPIN prompts and the profile tab to the screens
 * it opens. They also fill date pickers, signature pads, video-KYC slots and the offline e-KYC
 * file. The TPIN prompt is reached through the Dialogs singleton and profile data through
 * GlobalClass's companion, both shared state. So profile clears the profile info before opening
 * the tab, and ledger clears the dates first. Read-backs such as tpin, cap and kycAddress query
 * StubStore directly.
 */
package com.ta.jaws.profile;

import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Profile.WalletLedgerStatement;
import com.ta.jaws.View.VCIP.TordaRex;
import com.ta.jaws.stub.StubStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import app.home.ProfileFragment;

/** The way a user reaches the profile screens: login, the home TPIN prompt, the profile tab and its TPIN check. */
final class ProfileFlow {
    private ProfileFlow() {
    }

    /** Logs in, passes the home screen's TPIN prompt and returns the home screen. */
    static HomeActivity home(String mobile, String tpin) {
        // Built from the intent the citizen login started; the TPIN prompt the home screen then
        // shows is answered.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.loginCitizen(mobile)).setup().get();
        confirmTpin(tpin);
        assertTrue(waitFor(() -> !GlobalClass.Companion.isAppOpenFirstt()));
        return home;
    }

    /** Opens the profile tab (TPIN checked again) and waits for the profile the stand-in sends. */
    static HomeActivity profile(String mobile, String tpin) {
        HomeActivity home = home(mobile, tpin);
        // Cleared so that the wait below sees only profile info that arrives after this tab opens,
        // not a value left in GlobalClass.
        GlobalClass.Companion.setViewProfileInfo(null);
        home.findViewById(R.id.profile_main_ll).performClick();
        confirmTpin(tpin);
        assertTrue(waitFor(() -> GlobalClass.Companion.getViewProfileInfo() != null && fragment(home) instanceof ProfileFragment));
        return home;
    }

    /** Taps a profile button and returns the screen it opens, built and shown. */
    static <T extends Activity> T open(HomeActivity home, int button, Class<T> screen) {
        // The button is looked up in the view of the fragment held in main_content, where the
        // profile buttons live.
        fragment(home).requireView().findViewById(button).performClick();
        Intent next = AppTestSupport.nextStarted(home);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The wallet's TPIN as the stand-in holds it now. */
    static String tpin(String mobile) {
        // Read from the store at call time, so a TPIN changed earlier in the test is the one used.
        return AppTestSupport.server().store().citizenByMobile(mobile).tpin;
    }

    /** The wallet's ledger statement, opened from the profile and shown with its rows. */
    static WalletLedgerStatement ledger(String mobile) {
        // Both dates are reset to empty, so the statement is not bounded by dates another screen
        // left in GlobalClass.
        GlobalClass.Companion.setFromDate("");
        GlobalClass.Companion.setToDate("");
        WalletLedgerStatement ledger = open(profile(mobile, tpin(mobile)), R.id.btnledgerStatement, WalletLedgerStatement.class);
        assertTrue(waitFor(() -> ((TableLayout) ledger.findViewById(R.id.tableInvoices)).getChildCount() > 1));
        return ledger;
    }

    /** The file an intent shares through the app's FileProvider (its Pictures folder). */
    static File shared(Activity screen, Intent intent) {
        return new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), intent.getData().getLastPathSegment());
    }

    /** Taps a date field and sets the date on the picker that opens. */
    static void pickDate(Activity screen, int field, LocalDate date) {
        View view = screen.findViewById(field);
        // Dispatches a bare ACTION_DOWN at (0, 0) rather than a click, and then waits for a
        // DatePickerDialog to be showing.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing()));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so March, month 3, is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that tapping the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home screen's Upgrade Wallet tile and returns the video-KYC screen it opens. */
    static TordaRex upgradeWallet(HomeActivity home) {
        RecyclerView tiles = home.findViewById(R.id.recyclerview_one);
        assertTrue(waitFor(() -> tiles.getAdapter() != null));
        // A manual measure and layout at 1000 by 4000 makes the RecyclerView bind its item views,
        // so getChildCount covers every tile.
        tiles.measure(1000, 4000);
        tiles.layout(0, 0, 1000, 4000);
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (AppTestSupport.visibleTexts(tiles.getChildAt(i)).contains(home.getString(R.string.upgrade_wallet))) tiles.getChildAt(i).performClick();
        return Robolectric.buildActivity(TordaRex.class, AppTestSupport.nextStarted(home)).setup().get();
    }

    /** Answers the e-KYC file request with the Aadhaar offline e-KYC XML of this holder. */
    static void giveOfflineKyc(TordaRex vcip, String name) throws IOException {
        // The file picker the screen opens once its status reply is read (earlier requests are passed over).
        Intent[] picker = new Intent[1];
        assertTrue(waitFor(() -> {
            // Drains the activities started for result, in order, and keeps the first
            // ACTION_GET_CONTENT request; any others met on the way are dropped.
            for (ShadowActivity.IntentForResult next; picker[0] == null && (next = shadowOf(vcip).getNextStartedActivityForResult()) != null; ) {
                if (Intent.ACTION_GET_CONTENT.equals(next.intent.getAction())) picker[0] = next.intent;
            }
            return picker[0] != null;
        }));
        Intent request = picker[0];
        // The XML written here carries the given name, so that name appearing on screen shows the
        // file was read.
        File xml = new File(vcip.getCacheDir(), "offline-kyc.xml");
        Files.writeString(xml.toPath(), "<OfflinePaperlessKyc referenceId=\"123420240101101010123\"><UidData>"
                + "<Poi dob=\"02-01-1990\" e=\"\" gender=\"F\" m=\"\" name=\"" + name + "\"/>"
                + "<Poa careof=\"\" country=\"India\" dist=\"Udaipur\" house=\"4\" landmark=\"Lake View\" loc=\"Fateh Sagar\" pc=\"313001\""
                + " po=\"Udaipur\" state=\"Rajasthan\" street=\"Lake Road\" vtc=\"Udaipur\"/><Pht>iVBORw0KGgo=</Pht></UidData></OfflinePaperlessKyc>");
        // The result goes back against the picker's own request intent, with the file's URI as
        // data and RESULT_OK.
        shadowOf(vcip).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xml)));
        boolean shown = waitFor(() -> AppTestSupport.visibleTexts(vcip).contains(name));
        // On failure the message lists the screen's texts and the latest toast.
        assertTrue("e-KYC not shown: " + AppTestSupport.visibleTexts(vcip) + " " + ShadowToast.getTextOfLatestToast(), shown);
    }

    /** Draws a stroke on a signature pad. */
    static void sign(View pad) {
        // All events share one down time, and the two moves and the lift follow in 20 ms steps,
        // drawing a stroke from (10, 10) to (120, 30).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 120, 30, 0));
    }

    /** Books the slot at this position of the day at this position (0 is each list's prompt). */
    static void bookSlot(TordaRex vcip, int day, int slot) {
        assertTrue(waitFor(() -> vcip.findViewById(R.id.update_vcip_slot_date) != null));
        ((Spinner) vcip.findViewById(R.id.update_vcip_slot_date)).setSelection(day);
        // Idling after the day is picked lets the time list refresh for that day before a slot is
        // chosen. The two seconds after the slot let pending work settle before booking.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) vcip.findViewById(R.id.update_vcip_slot_time)).setSelection(slot);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        vcip.findViewById(R.id.btn_vcip_slots).performClick();
    }

    /** The usage cap the stand-in holds: count, amount, enabled. */
    static String cap(String mobile) {
        StubStore.Citizen c = AppTestSupport.server().store().citizenByMobile(mobile);
        // Formatted with List.toString, so it reads as [count, amount, enabled].
        return List.of(c.capCount, c.capAmount, c.capEnabled).toString();
    }

    /** The e-KYC address the video-KYC details sent: landmark, locality, PIN code. */
    static String kycAddress(String mobile) {
        JsonObject d = AppTestSupport.server().store().citizenByMobile(mobile).vcipDetails;
        return List.of(d.get("Poalm").getAsString(), d.get("Poaloc").getAsString(), d.get("Poapc").getAsString()).toString();
    }

    /** Waits for a dialog that says the text and returns what it shows. */
    static List<String> dialogSays(String text) {
        // The texts are captured inside the wait, so a failure reports what the latest dialog
        // showed on the last poll.
        List<String>[] texts = new List[1];
        boolean shown = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (texts[0] = AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains(text));
        assertTrue(text + " not shown; the dialog shows " + texts[0], shown);
        return texts[0];
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static Fragment fragment(HomeActivity home) {
        // The fragment currently in main_content, which profile checks to be a ProfileFragment.
        return home.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Types the TPIN into the TPIN prompt that shows and confirms it. */
    static void confirmTpin(String tpin) {
        // Dialogs holds the prompt's views. The wait covers both the button not existing yet and
        // the button not being shown yet.
        assertTrue(waitFor(() -> Dialogs.INSTANCE.getBtn_tpin_utility_confirm_button() != null
                && Dialogs.INSTANCE.getBtn_tpin_utility_confirm_button().isShown()));
        Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().setText(tpin);
        Dialogs.INSTANCE.getBtn_tpin_utility_confirm_button().performClick();
    }
}
