/*
 * Drives the bill payment flow end to end through the real screens. Each test logs in, opens a
 * biller's input screen and fetches a bill with a consumer number, then pays it on the bill screen
 * with the TPIN and checks the wallet balance held by the server's store. The category test also
 * follows the payment out of the app: the statement entry's order ID, the receipt sent to the
 * mobile number, and the recents list shown when the same category is opened again.
 */
package com.ta.jaws.bills;

import static com.ta.jaws.bills.BillsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.WeldaVia.BillAvenueScreenThree;
import com.ta.jaws.View.WeldaVia.BillAvenueScreenTwo;
import com.ta.jaws.View.WeldaVia.BillAvuenueScreenOne;
import com.ta.jaws.stub.BillsEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BillPaymentTest {

    @Test
    public void amountOptionIsPaidWithItsValueInWholePaise() {
        // The balance is read before any step so each test can check the exact debit against it
        // afterwards.
        HomeActivity home = home();
        BigDecimal before = balance();
        BillAvenueScreenTwo fields = billerFields(home, "Electricity Boards", "Jaipur Vidyut Vitran Nigam");
        fetch(fields, "210123456789");
        BillAvenueScreenThree bill = next(fields);
        ((Spinner) bill.findViewById(R.id.spPaymentTypes_bbps3)).setSelection(1);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(bill).contains("870.00")));
        bill.findViewById(R.id.btnProceedBillPay).performClick();
        enterTpin(TPIN);
        dialogWith("Bill of Rs. 870.00 paid successfully");
        // The wallet must drop by the option's 870.00 and not by the bill's own amount.
        assertEquals(before.subtract(new BigDecimal("870.00")), balance());
    }

    @Test
    public void categoryBillerFetchPayReceiptAndRecents() {
        HomeActivity home = home();
        BigDecimal before = balance();
        // Picks the category tile by its label inside the home screen's third list.
        click(home.findViewById(R.id.recyclerview_three), "Electricity Boards");
        BillAvuenueScreenOne billers = next(home);
        RecyclerView list = billers.findViewById(R.id.bbps1_services_rv);
        ((SearchView) billers.findViewById(R.id.bbps1_sv)).setQuery("jaipur", false);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // A RecyclerView creates no row views until it is measured and laid out, so without these
        // two calls the click below could not find the biller's text.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list, "Jaipur Vidyut Vitran Nigam");

        BillAvenueScreenTwo fields = next(billers);
        // The first dynamic input's hint is the label the biller defines for its consumer number.
        assertEquals("Enter K Number", fetch(fields, "210123456789").getHint().toString());

        BillAvenueScreenThree bill = next(fields);
        List<String> shown = AppTestSupport.visibleTexts(bill);
        // The message lists every text on screen, so a missing field shows what was rendered
        // instead.
        assertTrue(shown.toString(), shown.containsAll(List.of("Ramesh Kumar", "JV2406118", "Units Consumed", "212", "845.50")));
        bill.findViewById(R.id.btnProceedBillPay).performClick();
        enterTpin(TPIN);
        dialogWith("paid successfully");
        assertEquals(before.subtract(new BigDecimal("845.50")), balance());
        // Entry 0 of the citizen's statement is taken as this payment, and its OrderID is the key
        // used to find the matching receipt.
        String order = AppTestSupport.server().store().statement(MOBILE, "", "").get(0).getAsJsonObject().get("OrderID").getAsString();
        // Receipts may be sent after the success dialog, so the test waits until one for this
        // order arrives before it reads one.
        assertTrue(AppTestSupport.waitFor(() -> BillsEndpoints.receiptsSentTo(MOBILE).stream().anyMatch(r -> r.get("OrderID").getAsString().equals(order))));
        String receipt = BillsEndpoints.receiptsSentTo(MOBILE).stream().filter(r -> r.get("OrderID").getAsString().equals(order)).findFirst().get().get("Receipt").getAsString();
        // The receipt must carry the bill number and today's date in its date-and-time line.
        assertTrue(receipt, receipt.contains("Bill Number:JV2406118") && receipt.contains("Date and Time:" + LocalDate.now()));

        // Dismissing the success dialog is what returns the app to the home screen built next.
        clickInDialog("OK");
        HomeActivity again = next(bill);
        click(again.findViewById(R.id.recyclerview_three), "Electricity Boards");
        BillAvuenueScreenOne recents = next(again);
        RecyclerView recentList = recents.findViewById(R.id.bbps1_recents_rv);
        // The recents list is only checked once it is both shown and bound to an adapter. It is
        // then laid out like the biller list so that its rows exist.
        assertTrue(AppTestSupport.waitFor(() -> recentList.isShown() && recentList.getAdapter() != null));
        recentList.measure(0, 0);
        recentList.layout(0, 0, 1000, 1000);
        List<String> recent = AppTestSupport.visibleTexts(recentList);
        assertTrue(recent.toString(), recent.containsAll(List.of("845.50", "K Number:", "210123456789")));
    }
}
