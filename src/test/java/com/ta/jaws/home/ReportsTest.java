/*
 * Robolectric tests for the transaction detail's report-issue and report-fraud forms and for the
 * notification list, run against the stub backend. Each test seeds its own credit through
 * StatementTest.seed, with a nanoTime suffix on the remarks, so text lookups can match only that
 * test's row. openDetail and openIssueForm build on openStatement: each taps one level deeper and
 * waits until the next screen's button is in the hierarchy before returning, so callers can use
 * that screen at once.
 */
package com.ta.jaws.home;

import static com.ta.jaws.home.HomeSupport.*;
import static com.ta.jaws.home.StatementTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.View.Home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReportsTest {

    static HomeActivity openDetail(String remarks) {
        HomeActivity home = openStatement(remarks);
        click(root(home), remarks);
        // findViewById stays null until the detail is attached, so this waits for the report-issue
        // button to appear.
        await(() -> home.findViewById(R.id.acb_reportissue) != null);
        return home;
    }

    static HomeActivity openIssueForm(String remarks) {
        HomeActivity home = openDetail(remarks);
        home.findViewById(R.id.acb_reportissue).performClick();
        await(() -> home.findViewById(R.id.btn_submit_rai) != null);
        return home;
    }

    @Test
    public void reportAnIssueOnATransaction() {
        String mine = "Issue cashback " + System.nanoTime(), order = seed(mine);
        HomeActivity home = openIssueForm(mine);
        // The form arrives prefilled with the order ID that seed returned, which shows the detail
        // passed the right transaction on.
        assertEquals(order, ((EditText) home.findViewById(R.id.orderid_ri_et)).getText().toString());
        ((Spinner) home.findViewById(R.id.spinner_reportissue)).setSelection(1);
        ((EditText) home.findViewById(R.id.reason_rai_et)).setText("Cashback not credited in full");
        home.findViewById(R.id.btn_submit_rai).performClick();
        // root(dialog()) is null before any dialog exists, so the wait keeps polling until the
        // confirmation alert's text shows.
        await(() -> find(root(dialog()), "issue is registered with reference number GRV") != null);
    }

    @Test
    public void issueNeedsAReasonAndADescription() {
        String mine = "Unreported cashback " + System.nanoTime();
        seed(mine);
        HomeActivity home = openIssueForm(mine);
        ((EditText) home.findViewById(R.id.reason_rai_et)).setText("Cashback not credited");
        home.findViewById(R.id.btn_submit_rai).performClick();
        // With the spinner left at its initial position 0, submitting shows the spinner error even
        // though a reason is typed.
        assertEquals(View.VISIBLE, home.findViewById(R.id.spinnerErrorText).getVisibility());
        ((Spinner) home.findViewById(R.id.spinner_reportissue)).setSelection(2);
        ((EditText) home.findViewById(R.id.reason_rai_et)).setText("ab");
        home.findViewById(R.id.btn_submit_rai).performClick();
        // Once a spinner option is picked, a two-character description is rejected with
        // enter_valid_issue on its TextInputLayout.
        assertEquals(home.getString(R.string.enter_valid_issue), ((TextInputLayout) home.findViewById(R.id.report_reason_til)).getError());
        // Neither rejected submit produced the registration alert.
        assertNull(find(root(dialog()), "registered"));
    }

    @Test
    public void reportAFraudWithTheDetectedDate() {
        String mine = "Fraud cashback " + System.nanoTime();
        seed(mine);
        HomeActivity home = openDetail(mine);
        home.findViewById(R.id.acbreportfraud).performClick();
        await(() -> home.findViewById(R.id.reportfraud_btn) != null);
        pickDate(home, R.id.fraud_detected_date_et, LocalDate.now());
        // The expected text uses dd-MMM-yyyy in the default locale, so day 5 of month 3 in English
        // shows as "05-Mar-" followed by the four-digit year.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.getDefault())),
                ((EditText) home.findViewById(R.id.fraud_detected_date_et)).getText().toString());
        ((EditText) home.findViewById(R.id.desc_reportfraud_et)).setText("I did not make this transaction");
        home.findViewById(R.id.reportfraud_btn).performClick();
        await(() -> find(root(dialog()), "fraud report is registered with reference number GRV") != null);
        dismissAlert();
        // Dismissing the success alert starts HomeActivity again, which returns the user to the
        // hub.
        assertEquals(HomeActivity.class.getName(), started(home));
    }

    @Test
    public void notificationsListAndRemove() {
        String mine = "Notified cashback " + System.nanoTime();
        seed(mine);
        HomeActivity home = openHome("9876543210", "1357");
        home.findViewById(R.id.notification_main_ll).performClick();
        await(() -> find(root(home), mine) != null);
        // The count is held as a string, so it is parsed here to compute the expected value after
        // one read.
        int unread = Integer.parseInt(GlobalClass.Companion.getUnreadNotificationCount());
        click(root(home), mine);
        // Both checks are needed because dialog() can still return an earlier dialog that was
        // dismissed.
        await(() -> dialog().findViewById(R.id.notification_bsd_btn_read) != null && dialog().isShowing());
        dialog().findViewById(R.id.notification_bsd_btn_read).performClick();
        await(() -> find(root(home), mine) == null);
        // Marking the item read lowers the unread count by exactly one, so "3" before becomes "2"
        // after.
        assertEquals(String.valueOf(unread - 1), GlobalClass.Companion.getUnreadNotificationCount());
    }
}
