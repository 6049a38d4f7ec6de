/*
 * Checks the first scheme row's reports against the server store's payment records. The test
 * counts the records for scheme 301 and merchant 5001, in total and for one payer name. It
 * compares the first count with the summary screen's total and the details screen's row count. It
 * then filters the details list through its SearchView and checks that no-match and case-differing
 * queries give the expected row counts.
 */
package com.ta.jaws.merchant;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.visibleTexts;
import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome;
import com.ta.jaws.Merchant.View.Reports.MerchantPaymentDeatails;
import com.ta.jaws.Merchant.View.Reports.VendorPaymentSummary;
import com.ta.jaws.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MerchantReportsTest {

    @Test
    public void schemeSummaryAndSearchableDetails() {
        MerchantHome home = MerchantSupport.home();
        RecyclerView schemes = home.findViewById(R.id.merchant_reports1_rv);
        schemes.getChildAt(0).findViewById(R.id.vendor_summary_btn).performClick();
        VendorPaymentSummary summary = MerchantSupport.start(VendorPaymentSummary.class, nextStarted(home));
        // The expected figures come from the store's payment records, so the test follows the
        // seeded data instead of fixed numbers.
        long paid = 0, bySunita = 0;
        for (JsonElement p : AppTestSupport.server().store().merchantPayments())
            if (p.getAsJsonObject().get("SchemeID").getAsString().equals("301") && p.getAsJsonObject().get("MerchantID").getAsString().equals("5001")) {
                paid++;
                if (p.getAsJsonObject().get("CustomerName").getAsString().equals("Sunita Devi")) bySunita++;
            }
        // The summary shows the count as text, so the long is compared in its String form.
        assertEquals(String.valueOf(paid), ((android.widget.TextView) summary.findViewById(R.id.TotalPayments_value)).getText().toString());

        schemes.getChildAt(0).findViewById(R.id.vendor_details_btn).performClick();
        MerchantPaymentDeatails details = MerchantSupport.start(MerchantPaymentDeatails.class, nextStarted(home));
        RecyclerView rows = details.findViewById(R.id.mpd_recyclerview);
        // The item count is an int that widens to long, so the assertEquals(long, long) overload
        // compares it with paid.
        assertEquals(paid, rows.getAdapter().getItemCount());
        assertTrue(visibleTexts(details).toString(), visibleTexts(details).contains("Payer name : Sunita Devi"));
        SearchView search = details.findViewById(R.id.searchview_mpd);
        // Passing false only changes the query text without submitting, so the list must filter on
        // text change.
        search.setQuery("nobody", false);
        // waitFor's result is not used; the assertion on the next line is the check.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
        // The query is lower case while the payer name is capitalised, so the filter must ignore
        // case.
        search.setQuery("sunita", false);
        // bySunita changes inside the loop and so cannot be captured by the lambda; copying it
        // into a local that is never reassigned makes the capture legal.
        long expected = bySunita;
        waitFor(() -> rows.getAdapter().getItemCount() == expected);
        assertEquals(bySunita, rows.getAdapter().getItemCount());
    }
}
