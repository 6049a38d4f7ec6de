/*
 * Drives each profile job end to end under Robolectric with the main looper paused, against the
 * backend stub whose state the tests read through store(). Each test reaches the profile screen
 * through ProfileFlow, opens one screen from it and acts on its views. Screens started for a
 * result (pickers, bank list, ledger filter) are built by hand from the started intent, and their
 * result is fed back with receiveResult. The stub store is then checked to show that the change
 * reached the backend. Because asynchronous work only runs when the looper is driven, results are
 * awaited with waitFor rather than read at once.
 */
package com.ta.jaws.profile;

import static com.ta.jaws.AppTestSupport.nextStarted;
import static com.ta.jaws.AppTestSupport.visibleTexts;
import static com.ta.jaws.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.nbt.blytics.otphelpernew.OtpTextView;
import com.ta.jaws.AppTestSupport;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.View.Login.EmailOtp;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Profile.BankMasterList;
import com.ta.jaws.View.Login.LoginActivity;
import com.ta.jaws.View.Login.Otp;
import com.ta.jaws.View.Profile.EditProfile;
import com.ta.jaws.View.Profile.WalletClosureActivity;
import com.ta.jaws.View.Profile.LedgerStatementFilter;
import com.ta.jaws.View.Profile.WalletLedgerStatement;
import com.ta.jaws.View.Profile.SetWalletLimits;
import com.ta.jaws.View.Profile.UpdateBankDetails;
import com.ta.jaws.View.Profile.VerifyPan;
import com.ta.jaws.View.Registration.CreateTpin;
import com.ta.jaws.stub.BackendStub;
import com.ta.jaws.stub.StubStore;

import picker.MediaPicker;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.Profile.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.util.List;

/** Each profile job from the app's start: login, the profile tab, the screen it opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileJobsTest {
    /**
     * Mobile number of the citizen most tests act on; ProfileRulesTest and VideoKycTest import it,
     * so changing it moves all three classes to another stub citizen.
     */
    static final String PRIYA = "9012345671";

    @Test
    public void myInfoShowsTheProfile() {
        HomeActivity home = ProfileFlow.profile("9876543210", "1357");
        UserInfo info = ProfileFlow.open(home, R.id.btnUserInfo, UserInfo.class);
        List<String> texts = visibleTexts(info);
        assertTrue(texts.toString(), texts.contains("Ramesh Kumar") && texts.contains("7000009876543210") && texts.contains("Full KYC"));
    }

    @Test
    public void changeEmailIsStoredAfterTheEmailOtp() {
        // The TPIN is read from ProfileFlow.tpin instead of being written here, because
        // changeTpinFromTheProfile changes it and a fixed value could go stale.
        HomeActivity home = ProfileFlow.profile(PRIYA, ProfileFlow.tpin(PRIYA));
        EditProfile edit = ProfileFlow.open(home, R.id.btnVerifyEmail, EditProfile.class);
        ((EditText) edit.findViewById(R.id.editemail_et)).setText("priya.v@mail.test");
        edit.findViewById(R.id.update_profile).performClick();
        // EmailOtp is not started by Robolectric on its own, so it is built from the intent
        // EditProfile just started, which carries whatever extras that screen passed.
        EmailOtp otp = Robolectric.buildActivity(EmailOtp.class, nextStarted(edit)).setup().get();
        // The OTP is sent asynchronously, so the test waits until the stub has recorded one for
        // the new address before typing it.
        assertTrue(waitFor(() -> BackendStub.lastOtp("priya.v@mail.test") != null));
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(BackendStub.lastOtp("priya.v@mail.test"));
        otp.findViewById(R.id.eotp_procced).performClick();
        // GlobalClass changing is the sign that the verify call finished; only then is the store
        // read, so the later asserts don't race the request.
        assertTrue(waitFor(() -> "priya.v@mail.test".equals(GlobalClass.Companion.getEmail())));
        StubStore.Citizen c = store().citizenByMobile(PRIYA);
        assertEquals("priya.v@mail.test", c.email);
        assertTrue(c.emailVerified);
    }

    @Test
    public void profilePictureFromTheGalleryIsShown() throws Exception {
        HomeActivity home = ProfileFlow.profile("9876543210", "1357");
        EditProfile edit = ProfileFlow.open(home, R.id.iconProfile, EditProfile.class);
        // The storage permission is granted before the tap so the gallery path can proceed in the
        // test.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView picture = edit.findViewById(R.id.profileImage);
        Drawable before = picture.getDrawable();
        edit.findViewById(R.id.editProfileImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        // Two hops follow: EditProfile starts MediaPicker.PickerActivity for a result, and that
        // activity starts a GET_CONTENT request for a result.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        MediaPicker.PickerActivity picker = Robolectric.buildActivity(MediaPicker.PickerActivity.class, pick).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A real 8×8 PNG is written to the cache so that decoding the returned Uri yields a
        // bitmap, not a failure.
        File image = new File(edit.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker gets the file Uri as if the gallery returned it; its own result code and
        // intent are then handed back to EditProfile.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Both checks are needed: the drawable must be a new object, and a BitmapDrawable, so a
        // placeholder swap would not pass.
        assertTrue(waitFor(() -> picture.getDrawable() != before && picture.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void linkPanVerifiesAndLinksIt() {
        HomeActivity home = ProfileFlow.profile(PRIYA, ProfileFlow.tpin(PRIYA));
        VerifyPan pan = ProfileFlow.open(home, R.id.btnLinkPan, VerifyPan.class);
        ProfileFlow.type(pan, R.id.pan_et, "BQRPV4821K");
        pan.findViewById(R.id.update_pan_btn).performClick();
        ProfileFlow.dialogSays(pan.getString(R.string.success));
        assertEquals("BQRPV4821K", store().citizenByMobile(PRIYA).pan);
    }

    @Test
    public void usageCapSwitchesOnAndOff() {
        HomeActivity home = ProfileFlow.profile(PRIYA, ProfileFlow.tpin(PRIYA));
        SetWalletLimits limits = ProfileFlow.open(home, R.id.manage_trxn_limits_btn, SetWalletLimits.class);
        limits.findViewById(R.id.usage_swith).performClick();
        Dialog cap = ShadowDialog.getLatestDialog();
        ((EditText) cap.findViewById(R.id.setusagecount_et)).setText("4");
        ((EditText) cap.findViewById(R.id.setusageamount_et)).setText("2500");
        cap.findViewById(R.id.btn_confrim_walletlimts).performClick();
        ProfileFlow.dialogSays(limits.getString(R.string.usagelimitsenabled));
        // ProfileFlow.cap gives the stored cap as "[count, amount, enabled]"; typing 4 and 2500
        // shows as "[4, 2500, true]".
        assertEquals("[4, 2500, true]", ProfileFlow.cap(PRIYA));
        // The success dialog is dismissed so that the next confirmation popup is the one the
        // following step clicks.
        ShadowDialog.getLatestDialog().dismiss();
        limits.findViewById(R.id.usage_swith).performClick();
        // Turning the cap off asks for confirmation through the Dialogs popup; the stored count
        // and amount stay, and only the flag becomes false.
        Dialogs.INSTANCE.getBtn_proceed_popinfo().performClick();
        ProfileFlow.dialogSays(limits.getString(R.string.usagelimitsdisabled));
        assertEquals("[4, 2500, false]", ProfileFlow.cap(PRIYA));
    }

    @Test
    public void bankDetailsUpdateWithTheBankPickedFromTheList() {
        HomeActivity home = ProfileFlow.profile(PRIYA, ProfileFlow.tpin(PRIYA));
        UpdateBankDetails update = ProfileFlow.open(home, R.id.btnUpdateBankDetails, UpdateBankDetails.class);
        ProfileFlow.type(update, R.id.beneficary_name_ubd_et, "Priya Verma");
        update.findViewById(R.id.banklist_ubd_et).performClick();
        Intent pick = shadowOf(update).getNextStartedActivityForResult().intent;
        // The bank list is built from the started intent, then filtered by a search query to a
        // single row.
        BankMasterList banks = Robolectric.buildActivity(BankMasterList.class, pick).setup().get();
        ((SearchView) banks.findViewById(R.id.bankmaster_sv)).setQuery("hdfc", false);
        RecyclerView list = banks.findViewById(R.id.bankmaster_recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        // RecyclerView creates child views only after measure and layout; without this
        // getChildAt(0) would return null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        // The list's result is passed back, and picking the row fills the IFSC field on the update
        // screen.
        shadowOf(update).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("HDFC0001234", ((EditText) update.findViewById(R.id.ifsc_ubd_et)).getText().toString());
        update.findViewById(R.id.banklist_ubd_et).performClick();
        Intent back = shadowOf(update).getNextStartedActivityForResult().intent;
        BankMasterList again = Robolectric.buildActivity(BankMasterList.class, back).setup().get();
        // Leaving the list with back and no pick must not clear the IFSC picked before, which the
        // next assert checks.
        again.onBackPressed();
        shadowOf(update).receiveResult(back, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("HDFC0001234", ((EditText) update.findViewById(R.id.ifsc_ubd_et)).getText().toString());
        // Account number and its confirmation are typed alike so that the update is not rejected
        // for a mismatch.
        ProfileFlow.type(update, R.id.bankcaccno_ubd_et, "50100987654321");
        ProfileFlow.type(update, R.id.bankcaccno_cobn_ubd_et, "50100987654321");
        update.findViewById(R.id.acb_updatebankdetails).performClick();
        ProfileFlow.dialogSays("Bank details updated successfully");
        StubStore.Citizen c = store().citizenByMobile(PRIYA);
        assertEquals("HDFC Bank/50100987654321/HDFC0001234", c.bankName + "/" + c.bankAccountNo + "/" + c.bankIfsc);
    }

    @Test
    public void changeTpinFromTheProfile() {
        // next always differs from old: old "7391" gives "7392", any other old gives "7391", so
        // the change can be seen in the store.
        String old = ProfileFlow.tpin(PRIYA), next = old.equals("7391") ? "7392" : "7391";
        HomeActivity home = ProfileFlow.profile(PRIYA, old);
        CreateTpin tpin = ProfileFlow.open(home, R.id.btnTPIN, CreateTpin.class);
        // Twelve boxes in order: four for the old TPIN, four for the new one, four for its
        // confirmation.
        int[] boxes = {R.id.oldtpin_et1, R.id.oldtpin_et2, R.id.oldtpin_et3, R.id.oldtpin_et4, R.id.etpin_et1, R.id.etpin_et2,
                R.id.etpin_et3, R.id.etpin_et4, R.id.ctpin_et1, R.id.ctpin_et2, R.id.ctpin_et3, R.id.ctpin_et4};
        // digits is twelve characters, one per box; with old "7391" and next "7392" it is
        // "739173927392", and box i gets character i.
        String digits = old + next + next;
        for (int i = 0; i < boxes.length; i++) ProfileFlow.type(tpin, boxes[i], digits.substring(i, i + 1));
        tpin.findViewById(R.id.createtpin_btn).performClick();
        assertTrue(waitFor(() -> next.equals(ProfileFlow.tpin(PRIYA))));
    }

    @Test
    public void ledgerStatementFiltersByDate() {
        StubStore.Citizen c = store().citizenByMobile(PRIYA);
        // The first credit is made and then back-dated ten days; this relies on index 0 of the
        // unfiltered statement being that credit.
        String old = store().credit(c, new BigDecimal("50"), "LoadMoney", "Wallet load", "ORD1").get("TransactionID").getAsString();
        // Ten days back puts the entry outside the window from two days ago to today chosen in the
        // filter below.
        store().statement(PRIYA, "", "").get(0).getAsJsonObject().addProperty("TrxnDate", LocalDate.now().minusDays(10) + "T10:00:00");
        String recent = store().credit(c, new BigDecimal("250"), "LoadMoney", "Wallet load", "ORD2").get("TransactionID").getAsString();
        WalletLedgerStatement ledger = ProfileFlow.ledger(PRIYA);
        // Before filtering, both transaction IDs must be on screen, so a later absence comes from
        // the filter and not from a missing entry.
        assertTrue(visibleTexts(ledger).containsAll(List.of(old, recent)));

        shadowOf(ledger).clickMenuItem(R.id.ledgerstatement);
        Intent pick = shadowOf(ledger).getNextStartedActivityForResult().intent;
        LedgerStatementFilter filter = Robolectric.buildActivity(LedgerStatementFilter.class, pick).setup().get();
        ProfileFlow.pickDate(filter, R.id.etfromdatereports, LocalDate.now().minusDays(2));
        ProfileFlow.pickDate(filter, R.id.ettodatereports, LocalDate.now());
        filter.findViewById(R.id.btnReport).performClick();
        // The filter's result is passed back to the ledger, which reloads; the old entry
        // disappearing is awaited because the reload is asynchronous.
        shadowOf(ledger).receiveResult(pick, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(waitFor(() -> !visibleTexts(ledger).contains(old)));
        assertTrue(visibleTexts(ledger).contains(recent));
    }

    @Test
    public void ledgerExportsPdfAndExcelAndOpensThem() throws Exception {
        // A credit is added first so the exports have at least one row.
        store().credit(store().citizenByMobile(PRIYA), new BigDecimal("75"), "LoadMoney", "Wallet load", "ORD3");
        WalletLedgerStatement ledger = ProfileFlow.ledger(PRIYA);
        shadowOf(ledger.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ledger.findViewById(R.id.exportpdf).performClick();
        Intent pdf = nextStarted(ledger);
        assertEquals("application/pdf", pdf.getType());
        // ProfileFlow.shared gives the file behind the share intent; a PDF file begins with the
        // ASCII bytes "%PDF".
        try (InputStream in = new FileInputStream(ProfileFlow.shared(ledger, pdf))) {
            assertEquals("%PDF", new String(in.readNBytes(4), StandardCharsets.US_ASCII));
        }
        ledger.findViewById(R.id.exportexcel).performClick();
        // The Excel export is only checked after eight seconds of paused-looper time pass, so
        // delayed work posted for it has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent xls = nextStarted(ledger);
        assertEquals("application/vnd.ms-excel", xls.getType());
        try (InputStream in = new FileInputStream(ProfileFlow.shared(ledger, xls))) {
            // HSSFWorkbook parses the legacy .xls format, so parsing at all confirms the type, and
            // the first sheet's name is then compared.
            assertEquals("Wallet Ledger Statement", new HSSFWorkbook(in).getSheetAt(0).getSheetName());
        }
    }

    @Test
    public void walletClosureEndsAtLoginAndTheWalletCannotLogIn() {
        // A second citizen is used so closing a wallet leaves PRIYA's wallet open for the other
        // tests.
        String arjun = "9012345672";
        HomeActivity home = ProfileFlow.profile(arjun, ProfileFlow.tpin(arjun));
        WalletClosureActivity closure = ProfileFlow.open(home, R.id.btnWalletClosure, WalletClosureActivity.class);
        // The closure screen loads the refund bank asynchronously; submitting before the bank name
        // shows could send it empty.
        assertTrue(waitFor(() -> "HDFC Bank".equals(((EditText) closure.findViewById(R.id.bankname_acr_et)).getText().toString())));
        ((Spinner) closure.findViewById(R.id.spinner_reaons_acr)).setSelection(2);
        closure.findViewById(R.id.acr_submitdetails).performClick();
        // Two confirmations in a row: the closure confirm button, then the popup's confirm, after
        // which the OTP screen is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm).performClick();
        Otp otp = Robolectric.buildActivity(Otp.class, nextStarted(closure)).setup().get();
        ((OtpTextView) otp.findViewById(R.id.otp_fl)).setOTP(BackendStub.lastOtp("arjun.singh@mail.test"));
        otp.findViewById(R.id.otp_procced).performClick();
        ProfileFlow.dialogSays(otp.getString(R.string.success));
        // Cancelling the success popup is what moves the app on to login.
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_cancel).performClick();
        Intent login = nextStarted(otp);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        StubStore.Citizen c = store().citizenByMobile(arjun);
        // After closure the status is NO_WALLET and the balance is zero, its balance having gone
        // back to the bank as the statement entry shows.
        assertEquals(StubStore.NO_WALLET + " 0.00", c.status + " " + c.balance);
        assertTrue(store().statement(arjun, "", "").get(0).toString().contains("Closure refund to HDFC Bank 50100123456789"));

        // Logging in again with the closed number must end in the register alert and start no
        // activity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ProfileFlow.type(again, R.id.mobileNumberEdit, arjun);
        again.findViewById(R.id.citizenLoginBtn).performClick();
        ProfileFlow.dialogSays(again.getString(R.string.register_alert));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Backend stub store shared with ProfileRulesTest through a static import; the tests read it
     * to check what the app sent.
     */
    static StubStore store() {
        return AppTestSupport.server().store();
    }
}
