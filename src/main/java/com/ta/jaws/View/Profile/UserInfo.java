/*
 * Fills a read-only profile screen from two global sources: the first entry of the view-profile
 * list held by GlobalClass.Companion and the first object of its login customer JSON array.
 * activityLoaded copies values into string fields and maps the KYC code to a label. It also
 * reformats the registration and last-login timestamps and joins the payout bank fields into one
 * multi-line text. It then writes each result into its value view. intializeEditableFields puts
 * resource strings into the matching label views, and every view is touched only when findViews
 * found it.
 */
package com.ta.jaws.View.Profile;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ta.jaws.Model.Home.ViewProfileInfo;
import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Converters;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserInfo extends BaseActivity {
    /**
     * Label views, filled from string resources in intializeEditableFields.
     */
    private AppCompatTextView usernameText, usermobileText, useremailText, useraccountnoText,
            ifsccodeText, mmidText, kycText, poaText, nomineeText, regstationText, lastloginText, nooffaliureText;
    /**
     * Value views, filled from the profile data in activityLoaded.
     */
    private AppCompatTextView usernamevalue, usermobilevalue, useremailvalue, useraccountnovalue,
            ifsccodevalue, mmidvalue, kycvalue, poavalue, nomineevalue, regstationvalue, lastloginvalue, nooffaliurevalue;
    /**
     * Values read in activityLoaded. Profile-backed fields keep their earlier value when the
     * source field is null, while the JSON-backed fields and bankDetails are overwritten on every
     * load.
     */
    private String cardName;
    private String mobileNumber;
    private String email;
    private String accountNo;
    private String ifscCode;
    private String mmid;
    private String kycStatus;
    private String poaType;
    private String poa;
    private String registrationDate;
    private String bankDetails;
    private String lastLoginDate;
    private String failureAttempts;
    private String bankName;
    private String bankAccountNo;
    private String bankIfsc;

    /**
     * Empties the view cache, so later lookups go back to findViewById.
     */
    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    /**
     * Returns a view by id and calls findViewById only on the first lookup; a null result is not
     * cached, so a missing id is looked up again on every call.
     */
    public View _$_findCachedViewById(int id) {
        View view = this.cachedViews.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                this.cachedViews.put(id, view);
            }
        }

        return view;
    }

    /**
     * Views found so far, keyed by resource id.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    @Override
    public void activityLoaded() {
        // An empty profile list is treated as absent, and a missing login record or key reads as
        // null, so an absent value leaves only its own view empty.
        try{

        GlobalClass.Companion companion=GlobalClass.Companion;
        List<ViewProfileInfo> viewProfileInfo = companion.getViewProfileInfo();
        // A non-empty list is only ever read at index 0; setting an empty list to null here keeps
        // every later get(0) behind the null check.
        if (viewProfileInfo != null && viewProfileInfo.isEmpty()) {
            viewProfileInfo = null;
        }
       JSONArray json_array = companion.getLoginCutomerInfo();
         // optJSONObject returns null for a missing record, so the jsonObject == null branches
         // below apply.
         JSONObject jsonObject = json_array == null ? null : json_array.optJSONObject(0);


        // Each profile field is copied only when the list, its first entry and that field are all
        // non-null.
        if ((viewProfileInfo != null) && (viewProfileInfo.get(0) != null) && (viewProfileInfo.get(0).getNameOnCard() != null)) {
            cardName = viewProfileInfo.get(0) == null ? null : viewProfileInfo.get(0).getNameOnCard();
        }
        if ((viewProfileInfo != null) && (viewProfileInfo.get(0) != null) && (viewProfileInfo.get(0).getMobileNumber() != null)) {
            mobileNumber = viewProfileInfo.get(0) == null ? null : viewProfileInfo.get(0).getMobileNumber();
        }

            if ((viewProfileInfo != null) && (viewProfileInfo.get(0) != null) && (viewProfileInfo.get(0).getPoiemail() != null)) {
                email = viewProfileInfo.get(0) == null ? null : viewProfileInfo.get(0).getPoiemail();
            }

        if ((viewProfileInfo != null) && (viewProfileInfo.get(0) != null) && (viewProfileInfo.get(0).getAccountNo() != null)) {
            accountNo = viewProfileInfo.get(0) == null ? null : viewProfileInfo.get(0).getAccountNo();
        }
        // optString with a null fallback gives null for a missing key, so an absent IFSC or MMID
        // leaves its value view empty.
        ifscCode  =  jsonObject == null ?   null: jsonObject.optString("IFSCCode", null);
         mmid  =  jsonObject == null ?   null: jsonObject.optString("MMID", null);
        // Example: a code of "1" gives Full KYC and "2" gives Low KYC; any other code, or none,
        // leaves kycStatus as it was, which is null on the first load.
        String iskycDone = viewProfileInfo == null ? null : viewProfileInfo.get(0) == null ? null : viewProfileInfo.get(0).getIs_KYC_Done();
                if (iskycDone != null) {
                    if ("1".equalsIgnoreCase(iskycDone)) {
                        kycStatus = "Full KYC";
                    } else if ("2".equalsIgnoreCase(iskycDone)) {
                        kycStatus = "Low KYC";
                    }
                }
          poaType  =  jsonObject == null ?   null: jsonObject.optString("POAType", null);
        poa  =  jsonObject == null ?   null: jsonObject.optString("POA", null);
        if ((viewProfileInfo != null) && (viewProfileInfo.get(0) != null) && (viewProfileInfo.get(0).getCreated_Date() != null)) {
               registrationDate = viewProfileInfo.get(0) == null ? null : viewProfileInfo.get(0).getCreated_Date();
               // Reorders the server timestamp from year-month-day with a T separator to
               // day-month-year with a space, keeping the time; this runs only when the created
               // date exists.
               registrationDate = Converters.INSTANCE.convertDateFormatFromOneFormatToOther(registrationDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss");

           }


            bankName =  jsonObject == null ?   null: jsonObject.optString("PDBankName", null);
            bankAccountNo =  jsonObject == null ?   null: jsonObject.optString("PDBankAccountNo", null);
            bankIfsc =  jsonObject == null ?   null: jsonObject.optString("PDBankIFSC", null);
            // Three "label : value" lines joined by newlines; Java string concatenation writes a
            // missing part as the text null rather than skipping it.
            bankDetails = getString(R.string.bank_name) + " : " + bankName + " \n" + getString(R.string.account_number) + " : " + bankAccountNo + "  \n" + getString(R.string.ifsc_code) + " : " + bankIfsc;
            lastLoginDate = jsonObject == null ? null : jsonObject.optString("LastSuccessfulLogin", null);
            // The null check keeps a missing login time away from the converter; the format change
            // is the same one used for the registration date.
            lastLoginDate = lastLoginDate == null ? null : Converters.INSTANCE.convertDateFormatFromOneFormatToOther(lastLoginDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
            failureAttempts = jsonObject == null ? null : jsonObject.optString("LastLoginFailureAttempts", null);
            if (usernamevalue != null) {
                usernamevalue.setText(cardName);
            }
            if (usermobilevalue != null) {
                usermobilevalue.setText(mobileNumber);
            }
            if (useremailvalue != null) {
                useremailvalue.setText(email);
            }
            if (useraccountnovalue != null) {
                useraccountnovalue.setText(accountNo);
            }

            if (ifsccodevalue != null) {
                ifsccodevalue.setText(ifscCode);
            }
            if (mmidvalue != null) {
                mmidvalue.setText(mmid);
            }
            if (kycvalue != null) {
                kycvalue.setText(kycStatus);
            }

            // The POA view always shows the fixed submitted text, with a green tick drawable on
            // its right side, whatever the record holds.
            if (poavalue != null) {
                poavalue.setText(getString(R.string.aadhaarSubmittedSuccessfully));
            }
            if (poavalue != null) {
                poavalue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_greentick, 0);
            }
            if (nomineevalue != null) {
                // The nominee row shows the joined bank details text built above.
                nomineevalue.setText(bankDetails);
            }
            if (regstationvalue != null) {
                regstationvalue.setText(registrationDate);
            }
            if (lastloginvalue != null) {
                lastloginvalue.setText(lastLoginDate);
            }
            if (nooffaliurevalue != null) {
                nooffaliurevalue.setText(failureAttempts);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void findViews() {
        usernameText = findViewById(R.id.username_text);
        usermobileText = findViewById(R.id.usermobile_text);
        useremailText = findViewById(R.id.useremail_text);
        useraccountnoText = findViewById(R.id.useraccountno_text);
        ifsccodeText = findViewById(R.id.user_ifsccode_text);
        mmidText= findViewById(R.id.user_mmid_text);
        kycText= findViewById(R.id.user_kyc_text);
        poaText= findViewById(R.id.user_poa_text);
        nomineeText = findViewById(R.id.user_nominee_text);
        regstationText= findViewById(R.id.user_regstation_text);
        lastloginText= findViewById(R.id.user_lastlogin_text);
        nooffaliureText= findViewById(R.id.user_nooffaliure_text);
        usernamevalue= findViewById(R.id.username_value);
        usermobilevalue= findViewById(R.id.usermobile_value);
        useremailvalue= findViewById(R.id.useremail_value);
        useraccountnovalue= findViewById(R.id.useraccountno_value);
        ifsccodevalue= findViewById(R.id.user_ifsccode_value);
        mmidvalue= findViewById(R.id.user_mmid_value);
        kycvalue= findViewById(R.id.user_kyc_value);
        poavalue= findViewById(R.id.user_poa_value);
        nomineevalue= findViewById(R.id.user_nominee_value);
        regstationvalue= findViewById(R.id.user_regstation_value);
        lastloginvalue= findViewById(R.id.user_lastlogin_value);
        nooffaliurevalue= findViewById(R.id.user_nooffaliure_value);


    }

    @Override
    public int getView() {
        return R.layout.activity_user_info;
    }

    @Override
    public void intializeEditableFields() {
        if(usernameText!=null)
            usernameText.setText(getString(R.string.user_name));
        if(usermobileText!=null)
            usermobileText.setText(getString(R.string.user_mobile_number));
        if(useremailText!=null)
            useremailText.setText(getString(R.string.email_id));
        if(useraccountnoText!=null)
            useraccountnoText.setText(getString(R.string.account_number));
        if(ifsccodeText!=null)
            ifsccodeText.setText(getString(R.string.ifsc_code));
        if(mmidText!=null)
            mmidText.setText(getString(R.string.mmid));
        if(kycText!=null)
            kycText.setText(getString(R.string.kyc_Status));
        if(nomineeText!=null)
            nomineeText.setText(getString(R.string.bank_details));
        if(regstationText!=null)
            regstationText.setText(getString(R.string.regestation_date_time));
        if(lastloginText!=null)
            lastloginText.setText(getString(R.string.last_login_date_time));
        if(nooffaliureText!=null)
            nooffaliureText.setText(getString(R.string.no_failure_login));
        if(poaText!=null)
            poaText.setText(getString(R.string.aadhaaar));
    }

    @Override
    public boolean isToolBarBackButton() {

    return true;
    }

    @Override
    protected void onPause() {
        try {
            viewPaused();
            super.onPause();
            if (getSa() != null) {
                Dialog dialog = getSa();
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            viewResumed(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        try {
            viewStopped(this);
            super.onStop();
            if (getSa() != null) {
                Dialog dialog = getSa();
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String pageTitle() {
        return getString(R.string.citizeninfo);
    }
}
