/*
 * Tests the citizen's Merchant Payment flow end to end. A merchant code, typed or scanned on
 * CashVoucherReedemActivity, leads to PayMerchantAmount, where the payment source is picked, the
 * amount entered and the TPIN confirmed. Each case checks the alert shown and the balances
 * StubStore holds afterwards. The cases cover voucher and wallet payments, the refusals and the
 * load-money offer.
 */
package com.ta.jaws.merchant;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.LoadMoney.LoadMoney;
import com.ta.jaws.View.MerchantPay.ScanMerchantCode;
import com.ta.jaws.View.MerchantPay.PayMerchantAmount;
import com.ta.jaws.View.dranoTo.redemption.CashVoucherReedemActivity;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;

/**
 * Paused looper mode keeps posted main-thread work queued until the looper is idled, so every
 * reply is awaited with waitFor.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayMerchantTest {

    @Test
    public void typedMerchantCodePaidFromTheVoucher() {
        HomeActivity home = MerchantSupport.home("9876543210");
        CashVoucherReedemActivity code = MerchantSupport.start(CashVoucherReedemActivity.class, MerchantSupport.tapTile(home, "Merchant Payment"));
        ((EditText) code.findViewById(R.id.voucheredt)).setText("SR302");
        code.findViewById(R.id.submitbtn).performClick();
        PayMerchantAmount pay = MerchantSupport.start(PayMerchantAmount.class, nextStarted(code));
        RadioButton voucher = pay.findViewById(R.id.radio_btn_couponbl);
        // The voucher radio becomes checked once the voucher balance arrives. Paying 100 from
        // 300.00 leaves the 200.00 asserted below.
        waitFor(voucher::isChecked);
        assertEquals("Voucher balance ₹ 300.00", voucher.getText().toString());
        ((EditText) pay.findViewById(R.id.amount_mp_et)).setText("100");
        pay.findViewById(R.id.proccedtopay_btn).performClick();
        MerchantSupport.enterTpin("1357");
        MerchantSupport.alert("Payment successful");
        assertEquals("200.00", AppTestSupport.server().store().voucher("DC30200001").get("Balance").getAsString());
    }

    @Test
    public void scannedMerchantQrPaidFromTheWallet() throws Exception {
        HomeActivity home = MerchantSupport.home("9876543210");
        StubStore.Citizen ramesh = AppTestSupport.server().store().citizenByMobile("9876543210");
        BigDecimal before = ramesh.balance;
        CashVoucherReedemActivity code = MerchantSupport.start(CashVoucherReedemActivity.class, MerchantSupport.tapTile(home, "Merchant Payment"));
        // The scan button is tapped before the camera image is set, and the scanner is built only
        // after, so its first frame carries the code.
        code.findViewById(R.id.scanbtn).performClick();
        MerchantSupport.cameraSees("SR301");
        ScanMerchantCode scan = MerchantSupport.start(ScanMerchantCode.class, nextStarted(code));
        PayMerchantAmount pay = MerchantSupport.start(PayMerchantAmount.class, nextStarted(scan));
        // Cleared once the amount screen exists, because the property is global and would feed
        // later scans.
        MerchantSupport.cameraSees(null);
        // With a voucher present the voucher radio starts checked. The wallet radio is picked
        // next, so the 50 comes off the wallet and the voucher keeps its 500.00.
        assertTrue(waitFor(((RadioButton) pay.findViewById(R.id.radio_btn_couponbl))::isChecked));
        pay.findViewById(R.id.radio_btn_walletbl).performClick();
        ((EditText) pay.findViewById(R.id.amount_mp_et)).setText("50");
        pay.findViewById(R.id.proccedtopay_btn).performClick();
        MerchantSupport.enterTpin("1357");
        MerchantSupport.alert("Payment successful");
        assertEquals(before.subtract(new BigDecimal("50")), ramesh.balance);
        assertEquals("500.00", AppTestSupport.server().store().voucher("DV30100001").get("Balance").getAsString());
    }

    @Test
    public void wrongCodeOverBalanceWrongTpinAndExpiredSession() {
        HomeActivity home = MerchantSupport.home("9876543210");
        CashVoucherReedemActivity code = MerchantSupport.start(CashVoucherReedemActivity.class, MerchantSupport.tapTile(home, "Merchant Payment"));
        ((EditText) code.findViewById(R.id.voucheredt)).setText("ZZ999");
        code.findViewById(R.id.submitbtn).performClick();
        // Dismissing frees the code screen for the second entry.
        MerchantSupport.alert("Invalid merchant code").dismiss();
        ((EditText) code.findViewById(R.id.voucheredt)).setText("SR302");
        code.findViewById(R.id.submitbtn).performClick();
        PayMerchantAmount pay = MerchantSupport.start(PayMerchantAmount.class, nextStarted(code));
        waitFor(((RadioButton) pay.findViewById(R.id.radio_btn_couponbl))::isChecked);
        // Recorded before the refused attempts, to show that neither the over-balance amount nor
        // the wrong TPIN changed it.
        String balance = AppTestSupport.server().store().voucher("DC30200001").get("Balance").getAsString();
        ((EditText) pay.findViewById(R.id.amount_mp_et)).setText("5000");
        pay.findViewById(R.id.proccedtopay_btn).performClick();
        MerchantSupport.alert("Insufficient voucher balance").dismiss();
        ((EditText) pay.findViewById(R.id.amount_mp_et)).setText("10");
        pay.findViewById(R.id.proccedtopay_btn).performClick();
        MerchantSupport.enterTpin("0000");
        MerchantSupport.alert("Invalid TPIN");
        assertEquals(balance, AppTestSupport.server().store().voucher("DC30200001").get("Balance").getAsString());
        AppTestSupport.server().store().endSessions("9876543210"); // the session expires
        code.findViewById(R.id.submitbtn).performClick();
        // Scoped to the code screen, so an alert still showing on the amount screen cannot satisfy
        // it.
        MerchantSupport.alert(code, "Your session is no longer valid. Please log in again.");
    }

    @Test
    public void shortWalletOffersLoadMoney() {
        HomeActivity home = MerchantSupport.home("9012345671"); // holds no voucher at all
        StubStore.Citizen priya = AppTestSupport.server().store().citizenByMobile("9012345671");
        CashVoucherReedemActivity code = MerchantSupport.start(CashVoucherReedemActivity.class, MerchantSupport.tapTile(home, "Merchant Payment"));
        ((EditText) code.findViewById(R.id.voucheredt)).setText("SR301");
        code.findViewById(R.id.submitbtn).performClick();
        PayMerchantAmount pay = MerchantSupport.start(PayMerchantAmount.class, nextStarted(code));
        // Without a voucher, the wallet radio is the one checked.
        waitFor(((RadioButton) pay.findViewById(R.id.radio_btn_walletbl))::isChecked);
        ((EditText) pay.findViewById(R.id.amount_mp_et)).setText("550");
        pay.findViewById(R.id.proccedtopay_btn).performClick();
        // The wallet ends at 400.00 after paying 100, so it held 500.00. Against the 550 asked,
        // the Load Money offer carries the 50 shortfall.
        MerchantSupport.alert("Insufficient funds").findViewById(R.id.btn_proceed_popinfo).performClick();
        Intent load = nextStarted(pay);
        assertEquals(LoadMoney.class.getName(), load.getComponent().getClassName());
        assertEquals("50", load.getStringExtra("AMOUNT"));
        ((EditText) pay.findViewById(R.id.amount_mp_et)).setText("100");
        pay.findViewById(R.id.proccedtopay_btn).performClick();
        MerchantSupport.enterTpin("4826");
        MerchantSupport.alert("Payment successful");
        assertEquals(new BigDecimal("400.00"), priya.balance);
    }
}
