/*
 * Tests the security-question update, the transaction history with its filter and row actions, and
 * the request for a physical card. The history() and rows() helpers wait for the history fragment
 * and force its RecyclerView to lay out, so row counts and getChildAt work. The row actions
 * produce a PDF file and a started intent, or they replace the fragment with the fraud or
 * grievance page. The physical card request fills the address form and confirms with the PIN, then
 * checks the address the store recorded.
 */
package com.ta.jaws.rupay;

import static com.ta.jaws.rupay.RupayFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.fraud.MiniStatementReportFraudFragment;
import app.fraud.ReportAnIssueFragment;
import app.rupay2.RupayAddressFragment;
import app.rupay2.RupayFilterFragment;
import app.rupay2.RupayHomeFragment;
import app.rupay2.RupaySecurityQuestionsFragment;
import app.rupay2.RupayTransactionHistoryFragment;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Rupay.Rupay;
import com.ta.jaws.stub.RupayEndpoints;
import com.ta.jaws.stub.RupayEndpoints.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;

/** Security questions, the card's history with its filter and row actions, and the physical card. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RupayHistoryTest {

    private static RecyclerView history(Rupay rupay) {
        // The history opens from its button on the home page.
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.rupayTrxnhistory);
        return rows(rupay);
    }

    private static RecyclerView rows(Rupay rupay) {
        RecyclerView list = await(rupay, RupayTransactionHistoryFragment.class).getView().findViewById(R.id.history_rtxn_rv);
        // The search is called only to lay out the list so its rows exist; the view it returns is
        // ignored.
        find(list, "");
        return list;
    }

    @Test
    public void securityQuestionsUpdated() {
        // A card in the QUESTIONS status asks on opening for the security questions to be updated.
        Card card = card(RupayEndpoints.QUESTIONS, PIN);
        Rupay rupay = open();
        awaitDialog(rupay.getString(R.string.update_security_questions));
        click(dialog().getWindow().getDecorView(), R.id.sweet_confirm);
        answerQuestions(await(rupay, RupaySecurityQuestionsFragment.class).getView(), "New School", "Ghevar", "Ajmer");
        // Saving the new answers moves the card to ACTIVE, and the answers are stored by index.
        await(() -> RupayEndpoints.ACTIVE.equals(card.status));
        assertEquals("Ghevar", card.answers[1]);
    }

    @Test
    public void historyOfTheYearFilteredByCategory() {
        card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        RecyclerView list = history(rupay);
        // The unfiltered history shows three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        shadowOf(rupay).clickMenuItem(R.id.filter);
        View filter = await(rupay, RupayFilterFragment.class).getView();
        ((Spinner) filter.findViewById(R.id.spinner_rtxnhty)).setSelection(3);
        click(filter, R.id.filter_rtxnhty_btn);
        RecyclerView pos = rows(rupay);
        assertEquals(1, pos.getAdapter().getItemCount());
        assertTrue(find(pos, "City Grocers") != null || find(pos, "POS") != null);
    }

    @Test
    public void receiptFraudReportAndGrievanceForARow() throws Exception {
        card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        RecyclerView list = history(rupay);
        // The receipt is written as a PDF under the Pictures files directory, and an intent to
        // view it is started.
        click(list.getChildAt(0), R.id.printreceipt_rtha_tv);
        Intent view = AppTestSupport.nextStarted(rupay);
        assertEquals("application/pdf", view.getType());
        File[] pdfs = rupay.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.endsWith(".pdf"));
        // The check reads the last PDF in the listing and expects the PDF header at its start.
        assertTrue(new String(Files.readAllBytes(pdfs[pdfs.length - 1].toPath())).startsWith("%PDF"));
        click(list.getChildAt(0), R.id.reportfraud_rtha_tv);
        await(rupay, MiniStatementReportFraudFragment.class);
        // Going back brings back the history fragment, so its rows are fetched again with rows()
        // before the second row is used.
        rupay.onBackPressed();
        click(rows(rupay).getChildAt(1), R.id.loggrievance_rtha_tv);
        await(rupay, ReportAnIssueFragment.class);
    }

    @Test
    public void physicalCardRequestedToAnAddress() {
        Card card = card(RupayEndpoints.ACTIVE, PIN);
        Rupay rupay = open();
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.applyrupayPhyscialCard);
        View form = await(rupay, RupayAddressFragment.class).getView();
        // The five fields are typed in the same order as the ids in the array below.
        String[][] fields = {{"12"}, {"Station Road"}, {"Civil Lines"}, {"Near Post Office"}, {"Jaipur"}};
        int[] ids = {R.id.doornumber_rpc_et, R.id.street_rpc_et, R.id.locality_rpc_et, R.id.landmark_rpc_et, R.id.city_rpc_et};
        for (int i = 0; i < ids.length; i++) type(form, ids[i], fields[i][0]);
        assertTrue("the pincode field is on screen", form.findViewById(R.id.pincode_rpc_et).isShown());
        type(form, R.id.pincode_rpc_et, "302001");
        // Typing the pincode fills the district spinner, and submitting waits until it holds
        // exactly one entry.
        await(() -> ((Spinner) form.findViewById(R.id.district_rpc_spinner)).getCount() == 1);
        click(form, R.id.submit_rpc_btn);
        enterPin(PIN);
        awaitDialog("Your physical RuPay card has been requested");
        // The address is stored as one string of labelled, bar-separated parts, and the district
        // and state come from the pincode.
        assertTrue(card.address, card.address.contains("Pincode :302001|District :Jaipur|State :Rajasthan"));
        rupay.onBackPressed();
        click(await(rupay, RupayHomeFragment.class).getView(), R.id.applyrupayPhyscialCard);
        // Once a card has been requested, the same button shows a dialog saying when, instead of
        // the form.
        awaitDialog("Physical card requested on");
    }
}
