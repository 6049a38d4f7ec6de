/*
 * Robolectric tests of bank beneficiaries under "Transfer to Bank", driven by the Steps helpers.
 * Adding a beneficiary goes through the add form, form validation, a TPIN prompt and a result
 * alert, after which the beneficiary list screen is started by hand from the intent the form
 * launched. The tests cover an IFSC beneficiary being searched for and deleted, an MMID
 * beneficiary then being paid, and the refusals for a duplicate beneficiary and an unknown IFSC.
 * The expected amounts and messages are those of the stub backend.
 */
package com.ta.jaws.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * RecyclerView creates views only for the rows that fit on the screen, so the 2000dp-tall screen
 * lets lookups by text find more rows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h2000dp")
public class BeneficiaryTest {

    @Test
    public void ifscBeneficiaryAddedFromBankListSearchedAndRemoved() {
        Activity screen = Steps.tile("Transfer to Bank");
        Steps.click(screen, R.id.imps_buttonAddBeneficiary);
        Steps.type(screen, R.id.imps_beneficiary_name_et, "Anil Verma");
        Steps.pickBank(screen, R.id.imps_bank_et, "Punjab National Bank");
        // Picking the bank fills in the IFSC field, so the test waits for the code to appear.
        AppTestSupport.waitFor(() -> Steps.view(screen, "PUNB0123400") != null);
        Steps.type(screen, R.id.imps_accontno_et, "40000000123");
        Steps.type(screen, R.id.imps_transactionlimit_et, "5000");
        Dialog shown = ShadowDialog.getLatestDialog();
        Steps.click(screen, R.id.valiadte_account_imps_btn);
        // The confirm account field is still empty, so validation has to stop before any dialog
        // such as the TPIN prompt is opened.
        assertSame(shown, ShadowDialog.getLatestDialog());
        Steps.click(screen, R.id.imps_bank_et);
        Intent pick = AppTestSupport.nextStarted(screen);
        Activity banks = Steps.start(pick);
        banks.onBackPressed();
        // Reopening the bank picker and pressing back returns whatever result the picker set, and
        // the IFSC that was already picked must survive this.
        shadowOf(screen).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertNotNull(Steps.view(screen, "PUNB0123400"));
        Steps.type(screen, R.id.imps_confrim_accontno_et, "40000000123");
        Steps.click(screen, R.id.valiadte_account_imps_btn);
        Steps.tpin("1357");
        assertEquals("Beneficiary added successfully", Steps.alert());
        Steps.dismissAlert();

        // After a successful add, the form starts the list screen, and the test starts that intent
        // itself.
        Activity list = Steps.start(AppTestSupport.nextStarted(screen));
        AppTestSupport.waitFor(() -> Steps.view(list, "40000000123") != null);
        // The app's global list must hold the new account with the limit entered, kept as the
        // string "5000".
        assertTrue(GlobalClass.Companion.getIFSCWalletBankBenefiacryResponseInfo().stream()
                .anyMatch(b -> "40000000123".equals(b.getBeneficiaryAccountNumber()) && "5000".equals(b.getUserDefinedLimit())));
        ((SearchView) list.findViewById(R.id.imps_search_sv)).setQuery("punjab", false);
        // "Geeta Rani" is an existing beneficiary at another bank, so searching for "punjab" hides
        // that row.
        AppTestSupport.waitFor(() -> Steps.view(list, "Geeta Rani") == null);
        assertNotNull(Steps.view(list, "40000000123"));
        Steps.clickRowChild(list, "40000000123", R.id.impsb_delete_btn);
        // After the delete, the test waits until "Geeta Rani" is shown again, and then checks that
        // the deleted account is gone.
        AppTestSupport.waitFor(() -> Steps.view(list, "Geeta Rani") != null);
        assertNotNull(Steps.view(list, "Geeta Rani"));
        assertNull(Steps.view(list, "40000000123"));
    }

    @Test
    public void mmidBeneficiaryAddedAndPaidWithItsOwnMobile() {
        StubStore store = AppTestSupport.server().store();
        Activity screen = Steps.tile("Transfer to Bank");
        Steps.click(screen, R.id.mmid_buttonAddBeneficiary);
        Steps.type(screen, R.id.mmid_beneficiary_name_et, "Anil Verma");
        Steps.pickBank(screen, R.id.mmid_bank_et, "Punjab National Bank");
        Steps.type(screen, R.id.mmid_mobile_et, "9811122233");
        // The confirm mobile number is one digit short, so the first validation must open no
        // dialog, and the number is typed correctly before the second try.
        Steps.type(screen, R.id.mmid_confrim_mobile_et, "981112223");
        Steps.type(screen, R.id.mmid_mmid_et, "9002123");
        Steps.type(screen, R.id.mmid_transactionlimit_et, "2000");
        Dialog shown = ShadowDialog.getLatestDialog();
        Steps.click(screen, R.id.valiadte_account_mmid_btn);
        assertSame(shown, ShadowDialog.getLatestDialog());
        Steps.type(screen, R.id.mmid_confrim_mobile_et, "9811122233");
        Steps.click(screen, R.id.valiadte_account_mmid_btn);
        Steps.tpin("1357");
        assertEquals("Beneficiary added successfully", Steps.alert());
        Steps.dismissAlert();

        Activity list = Steps.start(AppTestSupport.nextStarted(screen));
        // The sending wallet's balance is read after the beneficiary is added and before the
        // transfer, so the final check covers only the transfer.
        BigDecimal from = store.citizenByMobile("9876543210").balance;
        Steps.clickRow(list, "9811122233");
        assertTrue(GlobalClass.Companion.getMMIDWalletBankBenefiacryResponseInfo().stream()
                .anyMatch(b -> "9811122233".equals(b.getBeneficiaryMobileNumber()) && "2000".equals(b.getUserDefinedLimit())));
        Steps.type(list, R.id.cmobile_mmidt_et, "9876543210");
        Steps.type(list, R.id.amount_mmidt_et, "300");
        Steps.click(list, R.id.btn_mmidt);
        // 302.95 is the 300 entered plus the charge and GST, and the confirmation dialog must show
        // it with the beneficiary's mobile number and MMID.
        assertTrue(Steps.dialog("302.95").containsAll(List.of("9811122233", "9002123", "300", "302.95")));
        Steps.clickInDialog(R.id.impsc_proceed_btn);
        Steps.tpin("1357");
        assertEquals("Rs.302.95 transferred to Anil Verma successfully", Steps.alert());
        // The stub debits and reports the TrxnAmount it receives, so both checks of 302.95 show
        // that the app sends the total payable, charges included.
        assertEquals(from.subtract(new BigDecimal("302.95")), store.citizenByMobile("9876543210").balance);
    }

    @Test
    public void duplicateAndUnknownIfscAreRefusedWithTheirMessages() {
        Activity screen = Steps.tile("Transfer to Bank");
        Steps.click(screen, R.id.imps_buttonAddBeneficiary);
        Steps.type(screen, R.id.imps_beneficiary_name_et, "Geeta Rani");
        Steps.pickBank(screen, R.id.imps_bank_et, "State Bank Of India");
        Steps.type(screen, R.id.imps_accontno_et, "30000000456");
        Steps.type(screen, R.id.imps_confrim_accontno_et, "30000000456");
        Steps.click(screen, R.id.valiadte_account_imps_btn);
        Steps.tpin("1357");
        // Geeta Rani's account at this bank already exists, so the add is refused after the TPIN
        // is given.
        assertEquals("This beneficiary is already added", Steps.alert());
        Steps.dismissAlert();
        // ABCD0001234 has the right IFSC format, so the refusal comes from the bank lookup, and it
        // is checked before the duplicate rule.
        Steps.type(screen, R.id.imps_ifsc_et, "ABCD0001234");
        Steps.click(screen, R.id.valiadte_account_imps_btn);
        Steps.tpin("1357");
        assertEquals("Invalid IFSC code", Steps.alert());
    }
}
