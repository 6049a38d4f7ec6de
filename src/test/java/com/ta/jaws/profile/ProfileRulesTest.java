/*
 * Checks the rejections behind the profile jobs: a bad or mismatched PAN, a usage cap above the
 * KYC limit, an IFSC from another bank, a wrong OTP on closure, and a session ended on the server.
 * Each test drives the screen through ProfileFlow as ProfileJobsTest does, then asserts both the
 * message shown (field error or dialog) and that the stub store kept its earlier value. Field
 * errors come from checks in the app before any request, dialog texts from the backend stub's
 * replies.
 */
package com.ta.jaws.profile;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.profile.ProfileJobsTest.PRIYA;
import static com.ta.jaws.profile.ProfileJobsTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.R;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Login.Otp;
import com.ta.jaws.View.Profile.SetWalletLimits;
import com.ta.jaws.View.Profile.UpdateBankDetails;
import com.ta.jaws.View.Profile.VerifyPan;
import com.ta.jaws.View.Profile.WalletClosureActivity;
import com.ta.jaws.stub.StubStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The rules the profile jobs rest on: PAN, usage cap and bank checks, closure without a balance, an ended session. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileRulesTest {

    @Test
    public void panMustBeWellFormedAndBearTheHoldersName() {
        VerifyPan pan = ProfileFlow.open(ProfileFlow.profile(PRIYA, ProfileFlow.tpin(PRIYA)), R.id.btnLinkPan, VerifyPan.class);
        // An empty PAN fails before any request, with the empty-field error on the layout.
        ProfileFlow.type(pan, R.id.pan_et, "");
        pan.findViewById(R.id.update_pan_btn).performClick();
        assertEquals(pan.getString(R.string.pan_number_empty), ((TextInputLayout) pan.findViewById(R.id.pan_til)).getError());
        // Nine characters, one short of the five letters, four digits and one letter of the PAN
        // format, so the format error is shown.
        ProfileFlow.type(pan, R.id.pan_et, "AAAP9999Z");
        pan.findViewById(R.id.update_pan_btn).performClick();
        assertEquals(pan.getString(R.string.invalidPanCard), ((TextInputLayout) pan.findViewById(R.id.pan_til)).getError());
        // This PAN is well formed, so it reaches the backend, which rejects it by name; the
        // store's PAN must not become it.
        ProfileFlow.type(pan, R.id.pan_et, "AAAPZ9999Z");
        pan.findViewById(R.id.update_pan_btn).performClick();
        ProfileFlow.dialogSays("The name on the PAN does not match the wallet holder's name");
        assertEquals(false, "AAAPZ9999Z".equals(store().citizenByMobile(PRIYA).pan));
    }

    @Test
    public void usageCapIsBoundedByTheKycLimit() {
        SetWalletLimits limits = ProfileFlow.open(ProfileFlow.profile(PRIYA, ProfileFlow.tpin(PRIYA)), R.id.manage_trxn_limits_btn, SetWalletLimits.class);
        String before = ProfileFlow.cap(PRIYA);
        // The cap may already be on from another test, so the change button is used when it is and
        // the switch when it is not; either opens the same dialog.
        limits.findViewById(before.endsWith("true]") ? R.id.change_walletlimits_btn : R.id.usage_swith).performClick();
        Dialog cap = ShadowDialog.getLatestDialog();
        ((EditText) cap.findViewById(R.id.setusagecount_et)).setText("3");
        ((EditText) cap.findViewById(R.id.setusageamount_et)).setText("10000.50");
        cap.findViewById(R.id.btn_confrim_walletlimts).performClick();
        assertEquals(limits.getString(R.string.maximum_limit_for_low_kyc_is_10000_per_day),
                ((TextInputLayout) cap.findViewById(R.id.setusageamount_til)).getError());
        assertEquals(before, ProfileFlow.cap(PRIYA));
    }

    @Test
    public void ifscMustBelongToTheBankPicked() {
        UpdateBankDetails update = ProfileFlow.open(ProfileFlow.profile(PRIYA, ProfileFlow.tpin(PRIYA)), R.id.btnUpdateBankDetails, UpdateBankDetails.class);
        String before = store().citizenByMobile(PRIYA).bankIfsc;
        ProfileFlow.type(update, R.id.beneficary_name_ubd_et, "Priya Verma");
        // The bank is typed straight into the field instead of picked from the list, so the IFSC
        // below comes from a different bank.
        ProfileFlow.type(update, R.id.banklist_ubd_et, "Punjab National Bank");
        ProfileFlow.type(update, R.id.bankcaccno_ubd_et, "123456789012");
        ProfileFlow.type(update, R.id.bankcaccno_cobn_ubd_et, "123456789012");
        ProfileFlow.type(update, R.id.ifsc_ubd_et, "SBIN0001234");
        update.findViewById(R.id.acb_updatebankdetails).performClick();
        ProfileFlow.dialogSays("The IFSC does not belong to Punjab National Bank");
        // The rejected update must leave the stored IFSC as it was before the test.
        assertEquals(before, store().citizenByMobile(PRIYA).bankIfsc);
    }

    @Test
    public void closureWithoutBalanceNeedsNoBankAndAWrongOtpKeepsTheWallet() {
        String meena = "9012345673";
        // This citizen has no balance, so there is nothing to refund and the bank field is hidden.
        WalletClosureActivity closure = ProfileFlow.open(ProfileFlow.profile(meena, ProfileFlow.tpin(meena)), R.id.btnWalletClosure, WalletClosureActivity.class);
        assertEquals(View.GONE, closure.findViewById(R.id.bankname_acr_til).getVisibility());
        ((Spinner) closure.findViewById(R.id.spinner_reaons_acr)).setSelection(6);
        closure.findViewById(R.id.acr_submitdetails).performClick();
        assertEquals(closure.getString(R.string.descriptionnotempty), ((TextInputLayout) closure.findViewById(R.id.acr_reason_til)).getError());
        ProfileFlow.type(closure, R.id.reason_acr_et, "Moving abroad");
        closure.findViewById(R.id.acr_submitdetails).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        Otp otp = Robolectric.buildActivity(Otp.class, nextStarted(closure)).setup().get();
        String right = com.ta.jaws.stub.BackendStub.lastOtp("meena.joshi@mail.test");
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(right.equals("111111") ? "222222" : "111111");
        otp.findViewById(R.id.otp_procced).performClick();
        ProfileFlow.dialogSays("Invalid OTP. Please enter the correct OTP");
        // After the wrong OTP the wallet is still ACTIVE in the store.
        assertEquals(StubStore.ACTIVE, store().citizenByMobile(meena).status);
    }

    @Test
    public void anEndedSessionShowsTheLogoutAlert() {
        HomeActivity home = ProfileFlow.profile(PRIYA, ProfileFlow.tpin(PRIYA));
        SetWalletLimits limits = ProfileFlow.open(home, R.id.manage_trxn_limits_btn, SetWalletLimits.class);
        // Sessions end after the screen is open, so the first request on the limits screen is the
        // one that meets the ended session.
        store().endSessions(PRIYA);
        String before = ProfileFlow.cap(PRIYA);
        limits.findViewById(before.endsWith("true]") ? R.id.change_walletlimits_btn : R.id.usage_swith).performClick();
        Dialog cap = ShadowDialog.getLatestDialog();
        ((EditText) cap.findViewById(R.id.setusagecount_et)).setText("2");
        ((EditText) cap.findViewById(R.id.setusageamount_et)).setText("900");
        cap.findViewById(R.id.btn_confrim_walletlimts).performClick();
        ProfileFlow.dialogSays(limits.getString(R.string.invalidsession));
        assertEquals(before, ProfileFlow.cap(PRIYA));
        // The session alert must not start any activity on its own, and the cap is left as read
        // before.
        assertNull(shadowOf(limits).getNextStartedActivity());
    }
}
