package com.ta.jaws.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BeneficiaryTest {

    @Test
    public void ifscBeneficiaryAddedFromBankListSearchedAndRemoved() {
        Activity screen = Steps.tile("9876543210", "Transfer to Bank");
        Steps.click(screen, R.id.imps_buttonAddBeneficiary);
        Steps.type(screen, R.id.imps_beneficiary_name_et, "Anil Verma");
        Steps.click(screen, R.id.imps_bank_et);
        Intent pick = AppTestSupport.nextStarted(screen);
        Activity banks = Steps.start(pick);
        Steps.clickRow(banks, "Punjab National Bank");
        ShadowActivity picked = shadowOf(banks);
        shadowOf(screen).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        AppTestSupport.waitFor(() -> Steps.view(screen, "PUNB0123400") != null);
        Steps.type(screen, R.id.imps_accontno_et, "40000000123");
        Steps.type(screen, R.id.imps_confrim_accontno_et, "40000000123");
        Steps.click(screen, R.id.valiadte_account_imps_btn);
        Steps.tpin("1357");
        assertEquals("Beneficiary added successfully", Steps.alert());
        Steps.dismissAlert();

        Activity list = Steps.start(AppTestSupport.nextStarted(screen));
        AppTestSupport.waitFor(() -> Steps.view(list, "Anil Verma") != null);
        ((SearchView) list.findViewById(R.id.imps_search_sv)).setQuery("punjab", false);
        AppTestSupport.waitFor(() -> Steps.view(list, "Geeta Rani") == null);
        assertNotNull(Steps.view(list, "Anil Verma"));
        Steps.clickRowChild(list, "Anil Verma", R.id.impsb_delete_btn);
        AppTestSupport.waitFor(() -> Steps.view(list, "Geeta Rani") != null);
        assertNotNull(Steps.view(list, "Geeta Rani"));
        assertNull(Steps.view(list, "Anil Verma"));
    }
}
