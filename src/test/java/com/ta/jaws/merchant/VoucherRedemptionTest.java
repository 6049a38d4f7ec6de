/*
 * Tests the merchant side of voucher redemption. A voucher is found on VoucherDetails by scanning
 * or by typing its ID, then VoucherRedemption takes an amount and the customer's OTP before
 * StubStore records the debit. The lookup is also checked against short, unknown, redeemed and
 * foreign IDs, and against a refused connection.
 */
package com.ta.jaws.merchant;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.Merchant.View.Dranoto.VoucherDetails;
import com.ta.jaws.Merchant.View.Dranoto.VoucherRedemption;
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome;
import com.ta.jaws.Merchant.View.MlKitScanner.MerchantScanner;
import com.ta.jaws.R;
import com.ta.jaws.View.Login.Otp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoucherRedemptionTest {

    @Test
    public void scannedVoucherIsRedeemedWithTheCustomersOtp() throws Exception {
        MerchantHome home = MerchantSupport.home();
        VoucherDetails details = MerchantSupport.voucherLookup(home);
        details.findViewById(R.id.scanbtn).performClick();
        // The scan intent is kept, because the scanner's result is delivered back against it.
        Intent scan = nextStarted(details);
        MerchantSupport.cameraSees("DV30100003");
        MerchantScanner scanner = MerchantSupport.start(MerchantScanner.class, scan);
        // The scanner finishes itself once it reads the code. Its result is then passed to the
        // lookup screen by hand, since separately built Robolectric activities are not linked.
        waitFor(scanner::isFinishing);
        MerchantSupport.cameraSees(null);
        shadowOf(details).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        VoucherRedemption redeem = MerchantSupport.start(VoucherRedemption.class, nextStarted(details));
        ((EditText) redeem.findViewById(R.id.Amount_vredeem)).setText("150");
        redeem.findViewById(R.id.btnProceed_redeem).performClick();
        Intent otpIntent = nextStarted(redeem);
        Otp otp = MerchantSupport.start(Otp.class, otpIntent);
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(MerchantSupport.voucherOtp("9876543210"));
        otp.findViewById(R.id.otp_procced).performClick();
        waitFor(otp::isFinishing);
        shadowOf(redeem).receiveResult(otpIntent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());

        MerchantSupport.alert("Voucher redeemed successfully");
        JsonObject voucher = AppTestSupport.server().store().voucher("DV30100003");
        // A redemption of 150 that leaves 250.00 means the voucher held 400.00 before.
        assertEquals("250.00", voucher.get("Balance").getAsString());
        assertEquals("Redeemed", voucher.get("CouponStatus").getAsString());
    }

    @Test
    public void lookupRefusesShortUnknownRedeemedAndForeignVouchers() {
        VoucherDetails details = MerchantSupport.voucherLookup(MerchantSupport.home());
        // A nine-character ID fails the field check and sets an error on the input layout instead
        // of raising an alert.
        assertEquals("Please enter a valid voucher ID", lookup(details, "DV3010000").toString());
        lookup(details, "DV99999999");
        MerchantSupport.alert("Invalid voucher id").dismiss();
        lookup(details, "DV30100002");
        MerchantSupport.alert("This voucher is already redeemed").dismiss();
        lookup(details, "DV40100001");
        MerchantSupport.alert("This voucher cannot be redeemed at your shop");
        // None of the four IDs led to the redemption screen.
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void lookupWhenTheConnectionFailsShowsTheNetworkFailure() throws Exception {
        VoucherDetails details = MerchantSupport.voucherLookup(MerchantSupport.home());
        // Port 0 picks a free port. Once the socket closes at the end of the block nothing listens
        // there, so the lookup's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("jaws.baseUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        lookup(details, "DV30100003");
        MerchantSupport.alert(details.getString(R.string.network_failure));
    }

    /**
     * Types an ID, submits it and returns the input layout's error text, which the short-ID case
     * reads.
     */
    private static CharSequence lookup(VoucherDetails details, String id) {
        ((EditText) details.findViewById(R.id.voucheredt)).setText(id);
        details.findViewById(R.id.submitbtn).performClick();
        return ((com.google.android.material.textfield.TextInputLayout) details.findViewById(R.id.inputlayout)).getError();
    }
}
