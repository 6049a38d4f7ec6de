/*
 * Robolectric tests for the mini statement: its ledger list, local search, date and status filter,
 * and the transaction detail with its PDF receipt and share. seed writes a 42.50 cashback credit
 * straight into the stub backend's store for one fixed citizen and returns its order ID.
 * openStatement logs that citizen in and waits until the seeded row is shown. pickDate and filter
 * drive the date pickers and the filter form the way a user does, and they are static so
 * ReportsTest can reuse them.
 */
package com.ta.jaws.home;

import static com.ta.jaws.home.HomeSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StatementTest {

    /** A credit to 9876543210's wallet with these remarks; returns its order ID. */
    static String seed(String remarks) {
        StubStore store = AppTestSupport.server().store();
        // The nanoTime suffix keeps order IDs distinct across seeds in one run, so a search or
        // assertion on the order matches a single row.
        String order = "ORD" + System.nanoTime();
        // The amount is fixed at 42.50, and the detail test expects that text verbatim.
        store.credit(store.citizenByMobile("9876543210"), new BigDecimal("42.50"), "Cashback", remarks, order);
        return order;
    }

    static HomeActivity openStatement(String remarks) {
        HomeActivity home = openHome("9876543210", "1357");
        home.findViewById(R.id.ministmt).performClick();
        await(() -> find(root(home), remarks) != null);
        return home;
    }

    static void pickDate(HomeActivity home, int field, LocalDate date) {
        // A synthetic ACTION_DOWN at (0,0) is dispatched to the field, and the wait below confirms
        // it opens a DatePickerDialog.
        home.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        await(() -> dialog() instanceof DatePickerDialog && dialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from zero while LocalDate's count from one, so month 3 is passed
        // as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the picker to close lets its date callback run on the paused looper before
        // the next field is touched.
        await(() -> !picker.isShowing());
    }

    static void filter(HomeActivity home, LocalDate from, LocalDate to, int status) {
        // The filter opens from the options menu, and its apply button must exist before any date
        // field is touched.
        shadowOf(home).clickMenuItem(R.id.ministatement_filter);
        await(() -> home.findViewById(R.id.ministmt_btn) != null);
        pickDate(home, R.id.fromdate_ministmt_et, from);
        pickDate(home, R.id.todate_ministmt_et, to);
        ((Spinner) home.findViewById(R.id.spinner_ministmt)).setSelection(status);
        home.findViewById(R.id.ministmt_btn).performClick();
    }

    @Test
    public void statementListsTheLedgerAndSearchesLocally() {
        String other = "Grocery refund " + System.nanoTime(), mine = "Festival cashback " + System.nanoTime();
        seed(other);
        String order = seed(mine);
        HomeActivity home = openStatement(mine);
        assertNotNull(find(root(home), other));
        ((SearchView) home.findViewById(R.id.searchview_stmt)).setQuery(order, false);
        // The query is the seeded order ID with submit set to false, so the other row drops out of
        // the list while the matching one stays.
        await(() -> find(root(home), other) == null);
        assertNotNull(find(root(home), mine));
    }

    @Test
    public void filterByDatesAndStatus() {
        String mine = "Filtered cashback " + System.nanoTime();
        seed(mine);
        HomeActivity home = openStatement(mine);
        filter(home, LocalDate.now(), LocalDate.now(), 1);
        // The row still being present and the apply button being gone together show that today's
        // range with status 1 kept the credit and the form closed.
        await(() -> find(root(home), mine) != null && home.findViewById(R.id.ministmt_btn) == null);
    }

    @Test
    public void filterWithoutMatchesSaysSo() {
        String mine = "Unmatched cashback " + System.nanoTime();
        seed(mine);
        HomeActivity home = openStatement(mine);
        String none = home.getString(R.string.no_rect_txns_found);
        // Status 3 with today's range matches nothing, so the no-transactions text appears.
        filter(home, LocalDate.now(), LocalDate.now(), 3);
        await(() -> find(root(home), none) != null);
        filter(home, LocalDate.of(2020, 1, 1), LocalDate.of(2020, 1, 31), 0);
        // A past month with status 0 also finds nothing, and the form closes afterward.
        await(() -> find(root(home), none) != null && home.findViewById(R.id.ministmt_btn) == null);
        assertNull(find(root(home), mine));
    }

    @Test
    public void detailShowsTheFieldsSavesAPdfAndShares() throws Exception {
        String mine = "Detail cashback " + System.nanoTime();
        String order = seed(mine);
        HomeActivity home = openStatement(mine);
        click(root(home), mine);
        await(() -> find(root(home), home.getString(R.string.print_recepit)) != null);
        // Each value is passed as the assertion message, so a failure names the text that is
        // missing.
        for (String shown : new String[]{order, mine, "Credit", "42.50", "SUCCESS"}) assertNotNull(shown, find(root(home), shown));

        // The storage permission is granted up front, so tapping print leads straight to the saved
        // PDF.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.acb_printrecepit).performClick();
        Intent view = next(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is looked up in the app's external pictures directory, using the last path
        // segment of the view intent's URI.
        File pdf = new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), view.getData().getLastPathSegment());
        // The com.lowagie parser extracts page 1's text, which must contain the order ID.
        assertTrue(new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1).contains(order));

        home.findViewById(R.id.acb_sharerecepit).performClick();
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, so the send intent is
        // read from there.
        Intent share = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Order ID : " + order));
    }
}
