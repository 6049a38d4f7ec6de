package com.ta.jaws.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BankTransferTest {

    @Test
    public void impsByIfscShowsChargesAndMovesTheTotal() {
        StubStore store = AppTestSupport.server().store();
        Activity screen = Steps.tile("9876543210", "Transfer to Bank");
        BigDecimal from = store.citizenByMobile("9876543210").balance;
        Steps.clickRow(screen, "Geeta Rani");
        Steps.type(screen, R.id.cnum_impst_et, "9876543210");
        Steps.type(screen, R.id.amount_impst_et, "500");
        Steps.click(screen, R.id.btn_impst);
        List<String> sheet = Steps.dialog(R.id.impsc_proceed_btn);
        assertTrue(sheet.toString(), sheet.containsAll(List.of("30000000456", "SBIN0001234", "500", "2.50", "0.45", "502.95")));
        Steps.clickInDialog(R.id.impsc_proceed_btn);
        Steps.tpin("1357");
        assertEquals("Rs.502.95 transferred to Geeta Rani successfully", Steps.alert());
        assertEquals(from.subtract(new BigDecimal("502.95")), store.citizenByMobile("9876543210").balance);
    }
}
