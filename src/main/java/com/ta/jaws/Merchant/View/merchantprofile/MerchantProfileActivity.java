/*
 * Shows a merchant's profile: name, mobile, email and agency code in edit fields, and bank name,
 * branch, IFSC and account number as labelled text. findViews looks up each view and stores it
 * through its setter. activityLoaded parses the user-details JSON string held by GlobalClass and
 * writes the values through the getters. It therefore needs findViews to have run first, or the
 * getters return null.
 */
package com.ta.jaws.Merchant.View.merchantprofile;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.Utils.GlobalClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MerchantProfileActivity extends BaseActivity {
    /**
     * These fields are public and also have public setters, so other code can replace the views;
     * activityLoaded writes to whatever they hold at that moment.
     */
    public AppCompatEditText nameEdit;
    public AppCompatEditText mobileEdit;
    public AppCompatEditText emailEdit;
    public AppCompatEditText agencyEdit;
    public AppCompatTextView bankName;
    public AppCompatTextView bankAccount;
    public AppCompatTextView bankBranch;
    public AppCompatTextView bankIfsc;

    @Override
    public void findViews() {
        // Each result is cast to its field's widget type; a layout view of another type throws
        // ClassCastException here.
        View findViewById = findViewById(R.id.nameEdit);
        setNameEdit((AppCompatEditText) findViewById);
        View findViewById2 = findViewById(R.id.mobileEdit);
        setMobileEdit((AppCompatEditText) findViewById2);
        View findViewById3 = findViewById(R.id.emailEdit);
        setEmailEdit((AppCompatEditText) findViewById3);
        View findViewById4 = findViewById(R.id.agencyEdit);
        setAgencyEdit((AppCompatEditText) findViewById4);
        View findViewById5 = findViewById(R.id.bankName);
        setBankName((AppCompatTextView) findViewById5);
        View findViewById6 = findViewById(R.id.bankBranch);
        setBankBranch((AppCompatTextView) findViewById6);
        View findViewById7 = findViewById(R.id.bankAccount);
        setBankAccount((AppCompatTextView) findViewById7);
        View findViewById8 = findViewById(R.id.bankifsc);
        setBankIfsc((AppCompatTextView) findViewById8);
    }

    @Override
    public int getView() {
        return R.layout.activity_merchant_profile;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getString(R.string.profile);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        String name = "";
        String email = "";
        String mobileNo = "";
        String agencyCode = "";
        String bankName = "";
        String branch = "";
        String ifsc = "";
        String account = "";

        try {
            String merchantUserDeatils = GlobalClass.Companion.getMerchantUserDeatils();
            // A missing details string throws NullPointerException. That is not a JSONException,
            // so it escapes the catch below unchanged.
            if (merchantUserDeatils == null) {
                throw new NullPointerException();
            }
            JSONArray userJSONArray = new JSONArray(merchantUserDeatils);
            int arryLength = userJSONArray.length();

            // Every pass overwrites the same locals, so only the last element's values reach the
            // views. An empty array leaves them all as empty strings.
            for (int i = 0; i < arryLength; i++) {
                JSONObject UserjsonObjects = new JSONObject();
                UserjsonObjects = userJSONArray.getJSONObject(i);
                // getString throws JSONException when a key is absent, jumping to the catch before
                // any view is set, so the screen keeps its layout defaults.
                name = UserjsonObjects.getString("AgencyName");
                email = UserjsonObjects.getString("Email_ID");
                mobileNo = UserjsonObjects.getString("Mobile_Number");
                String merchantID = UserjsonObjects.getString("MerchantID");
                bankName = UserjsonObjects.getString("Bank");
                branch = UserjsonObjects.getString("Branch");
                ifsc = UserjsonObjects.getString("IFSC");
                agencyCode = UserjsonObjects.getString("AgencyCode");
                account = UserjsonObjects.getString("Account");
            }
            getNameEdit().setText(name);
            getEmailEdit().setText(email);
            getMobileEdit().setText(mobileNo);
            getAgencyEdit().setText(agencyCode);
            // Each bank line is built as label, " : ", value, with the label taken from a string
            // resource; an empty value leaves the label and " : " with nothing after.
            getBankName().setText(getString(R.string.bank_name)+" : "+bankName);
            getBankBranch().setText(getString(R.string.bank_branch)+" : "+branch);
            getBankIfsc().setText(getString(R.string.ifsc_code)+" : "+ifsc);
            getBankAccount().setText(getString(R.string.bank_account_no)+" : "+account);
        } catch (JSONException e) {
            // Rethrows the parse or missing-key error unchanged rather than wrapping it in a
            // RuntimeException.
            throw sneakyThrow(e);
        }
    }


    /**
     * Each getter returns null until the matching setter has run, which findViews does for all
     * eight views.
     */
    public final AppCompatEditText getAgencyEdit() {
        return this.agencyEdit;
    }

    public final AppCompatTextView getBankAccount() {
        return this.bankAccount;
    }

    public final AppCompatTextView getBankBranch() {
        return this.bankBranch;
    }

    public final AppCompatTextView getBankName() {
        return this.bankName;
    }

    public final AppCompatTextView getBankIfsc() {
        return this.bankIfsc;
    }

    public final AppCompatEditText getEmailEdit() {
        return this.emailEdit;
    }

    public final AppCompatEditText getMobileEdit() {
        return this.mobileEdit;
    }

    public final AppCompatEditText getNameEdit() {
        return this.nameEdit;
    }

    public final void setAgencyEdit(AppCompatEditText appCompatEditText) {
        this.agencyEdit = appCompatEditText;
    }

    public final void setBankAccount(AppCompatTextView appCompatTextView) {
        this.bankAccount = appCompatTextView;
    }

    public final void setBankBranch(AppCompatTextView appCompatTextView) {
        this.bankBranch = appCompatTextView;
    }

    public final void setBankName(AppCompatTextView appCompatTextView) {
        this.bankName = appCompatTextView;
    }

    public final void setBankIfsc(AppCompatTextView appCompatTextView) {
        this.bankIfsc = appCompatTextView;
    }

    public final void setEmailEdit(AppCompatEditText appCompatEditText) {
        this.emailEdit = appCompatEditText;
    }

    public final void setMobileEdit(AppCompatEditText appCompatEditText) {
        this.mobileEdit = appCompatEditText;
    }

    public final void setNameEdit(AppCompatEditText appCompatEditText) {
        this.nameEdit = appCompatEditText;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the caught exception propagates itself with its own
        // type and stack trace.
        throw (T) thrown;
    }
}
