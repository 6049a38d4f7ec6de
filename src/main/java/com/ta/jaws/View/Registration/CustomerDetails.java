/*
 * Shows a registration applicant's details, received as string extras, in form fields and forwards
 * them to PIN creation. findViews binds the views, copies the extras into fields, warns and
 * redirects toward login when no Aadhaar value arrived, and builds the OtpViewModel.
 * intializeEditableFields then fills the fields from those copies, picking Hindi or English text
 * and masking the Aadhaar number, so it needs findViews to have run first. The listener set in
 * activityLoaded packs the same fields, plus the mobile box's current text, into the intent that
 * starts CreateTpin.
 */
package com.ta.jaws.View.Registration;

import android.app.Application;
import android.content.Intent;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.Network.AppRepository;
import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.Utils.ViewModelProviderFactory;
import com.ta.jaws.View.Login.LoginActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.auth.OtpViewModel;

/**
 * Each BaseActivity hook it overrides supplies one piece of the screen: layout id, title,
 * back-arrow flag, view binding, field filling and the proceed action.
 */
public final class CustomerDetails extends BaseActivity {
   private TextInputLayout janAadhaarLayout;
   private TextInputLayout memberIdLayout;
   private TextInputLayout cNameLayout;
   private TextInputLayout docTypeLayout;
   private TextInputLayout docNumLayout;
   private TextInputLayout dobLayout;
   private TextInputLayout mobileNumberLayout;
   private TextInputLayout addressLayout;
   private AppCompatEditText janAadhaarEdit;
   private AppCompatEditText memberIdEdit;
   private AppCompatEditText nameEdit;
   private AppCompatEditText docTypeEdit;
   private AppCompatEditText docNumEdit;
   private AppCompatEditText dobEdit;
   private AppCompatEditText mobileEdit;
   private AppCompatEditText emailEdit;
   private AppCompatEditText addressEdit;
   private AppCompatEditText otpEdit;
   private AppCompatButton proceedButton;
   private LinearLayout regMobileLayout;
   private LinearLayout validateRegMobileLayout;
   private LinearLayout regPanLayout;
   private Boolean isLoaded;
   /**
    * Assigned through setViewModel at the end of findViews, from a provider scoped to this
    * activity.
    */
   public OtpViewModel viewModel;
   /**
    * From here to familyVillage, each string mirrors one intent extra read in findViews and is
    * null when that extra is absent; the proceed listener forwards most of them under the same
    * keys.
    */
   private String enrolledId;
   private String janAadhaarId;
   private String nameEnglish;
   private String nameHindi;
   private String gender;
   private String fatherNameEnglish;
   private String fatherNameHindi;
   private String motherNameEnglish;
   private String motherNameHindi;
   private String sonNameEnglish;
   private String sonNameHindi;
   private String dateOfBirth;
   private String age;
   private String maritalStatus;
   private String janAadhaarMid;
   private String aadhaar;
   private String eid;
   private String mobile;
   private String accountNo;
   private String bankName;
   private String ifsc;
   private String bankBranch;
   private String micr;
   private String voterId;
   private String panNumber;
   private String passport;
   private String dlNumber;
   private String email;
   private String qualification;
   private String relationType;
   private String disability;
   private String income;
   private String occupation;
   private String isOrphan;
   private String isStateGovtEmp;
   private String rghsNo;
   private String disabilityPercentage;
   private String disabilityType;
   private String caste;
   private String familyAddressEnglish;
   private String familyAddressHindi;
   private String familyPincode;
   private String familyDistrictName;
   private String familyBlockCity;
   private String familyGp;
   private String familyWard;
   private String familyVillage;
   /**
    * Read from the lowercase "enroll" extra; intializeEditableFields calls contains on it, so the
    * launching intent must carry that extra, since calling contains on null throws
    * NullPointerException.
    */
   private String enrollMode;
   /**
    * Maps view id to view for _$_findCachedViewById; insertion-ordered, it gains one entry per
    * distinct id that was found.
    */
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   @Override
   public void _$_clearFindViewByIdCache() {
      this.viewCache.clear();
   }

   /**
    * Returns the cached view for id, or looks it up with findViewById and caches it when found. A
    * missing id is not cached, so every later call for it searches the hierarchy again and returns
    * null.
    */
   @Override
   public View _$_findCachedViewById(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         if (view != null) {
            cache.put(id, view);
         } else {
            view = null;
         }
      }

      return view;
   }

   /**
    * Back does not close the screen by itself, because the superclass method is not called here;
    * it only opens a confirmation dialog whose abort choice points at LoginActivity.
    */
   @Override
   public void onBackPressed() {
      Dialogs.INSTANCE.showWarningAlert(this, this.getResources().getString(R.string.areYouSure), this.getResources().getString(R.string.abourt_reg), this.getResources().getString(R.string.cancel), this.getResources().getString(R.string.abort), LoginActivity.class, true, false);
   }

   /**
    * Returns true for every item, so all menu selections count as handled, but only the home
    * (toolbar arrow) item triggers the back-confirmation dialog.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // 16908332 is android.R.id.home
      if (item.getItemId() == 16908332) {
         this.onBackPressed();
      }

      return true;
   }

   /**
    * Installs the proceed action; the button is null-checked, so with no procced_UD view in the
    * layout nothing is wired and the screen offers no way forward.
    */
   @Override
   public void activityLoaded() {
      this.isLoaded = false;
      Button button = this.proceedButton;
      if (button != null) {
         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // The Activity extra names this screen as the sender; the remaining keys reuse the
               // exact spellings read in findViews, such as FATHERNAMEENLISH and
               // FAMILYADRESSENGLISH, and must match what the receiving screen reads character for
               // character.
               Intent intent = new Intent(CustomerDetails.this, CreateTpin.class);
               intent.putExtra("Activity", "CustomerDetailsActivity");
               intent.putExtra("ENROLLEDID", CustomerDetails.this.enrolledId);
               intent.putExtra("JANAADHARID", CustomerDetails.this.janAadhaarId);
               intent.putExtra("NAMEENGLISH", CustomerDetails.this.nameEnglish);
               intent.putExtra("NAMEHINDI", CustomerDetails.this.nameHindi);
               intent.putExtra("GENDER", CustomerDetails.this.gender);
               intent.putExtra("FATHERNAMEENLISH", CustomerDetails.this.fatherNameEnglish);
               intent.putExtra("FATHERNAMEHINDI", CustomerDetails.this.fatherNameHindi);
               intent.putExtra("MOTHERNAMEENGLISH", CustomerDetails.this.motherNameEnglish);
               intent.putExtra("MOTHERNAMEHINDI", CustomerDetails.this.motherNameHindi);
               intent.putExtra("SONNAMEENGLISH", CustomerDetails.this.sonNameEnglish);
               intent.putExtra("SONNAMEHINDI", CustomerDetails.this.sonNameHindi);
               intent.putExtra("DATEOFBIRTH", CustomerDetails.this.dateOfBirth);
               intent.putExtra("AGE", CustomerDetails.this.age);
               intent.putExtra("MARITALSTATUS", CustomerDetails.this.maritalStatus);
               intent.putExtra("JANAADHAARMID", CustomerDetails.this.janAadhaarMid);
               intent.putExtra("AADHAAR", CustomerDetails.this.aadhaar);
               intent.putExtra("EID", CustomerDetails.this.eid);
               // The mobile value comes from the editable box, not the mobile extra, so edits made
               // on this screen are what CreateTpin receives. If the box is missing,
               // String.valueOf on a null Editable yields the four-letter text "null" rather than
               // a null extra.
               AppCompatEditText mobileField = CustomerDetails.this.mobileEdit;
               Editable mobileText;
               if (mobileField != null) {
                  mobileText = mobileField.getText();
               } else {
                  mobileText = null;
               }

               intent.putExtra("MOBILE", String.valueOf(mobileText));
               intent.putExtra("ACCOUNTNO", CustomerDetails.this.accountNo);
               intent.putExtra("BANKNAME", CustomerDetails.this.bankName);
               intent.putExtra("IFSC", CustomerDetails.this.ifsc);
               intent.putExtra("BANKBRANCH", CustomerDetails.this.bankBranch);
               intent.putExtra("MICR", CustomerDetails.this.micr);
               intent.putExtra("VOTERID", CustomerDetails.this.voterId);
               intent.putExtra("PANNUMBER", CustomerDetails.this.panNumber);
               intent.putExtra("PASSPORT", CustomerDetails.this.passport);
               intent.putExtra("DLNUMBER", CustomerDetails.this.dlNumber);
               intent.putExtra("EMAIL", CustomerDetails.this.email);
               intent.putExtra("QUALIFICATION", CustomerDetails.this.qualification);
               intent.putExtra("RELATIONTYPE", CustomerDetails.this.relationType);
               intent.putExtra("DISABILITY", CustomerDetails.this.disability);
               intent.putExtra("INCOME", CustomerDetails.this.income);
               intent.putExtra("OCCUPATION", CustomerDetails.this.occupation);
               intent.putExtra("ISORPHAN", CustomerDetails.this.isOrphan);
               intent.putExtra("ISSTATEGOVTEMP", CustomerDetails.this.isStateGovtEmp);
               intent.putExtra("RGHS_NO", CustomerDetails.this.rghsNo);
               intent.putExtra("DISABILITYPERCENTAGE", CustomerDetails.this.disabilityPercentage);
               intent.putExtra("DISABILITYTYPE", CustomerDetails.this.disabilityType);
               intent.putExtra("CASTE", CustomerDetails.this.caste);
               // Only the English family address goes out; familyAddressHindi and enrollMode are
               // read in findViews but not added to this intent.
               intent.putExtra("FAMILYADRESSENGLISH", CustomerDetails.this.familyAddressEnglish);
               intent.putExtra("FAMILYPINCODE", CustomerDetails.this.familyPincode);
               intent.putExtra("FAMILYDISTRICTNAME", CustomerDetails.this.familyDistrictName);
               intent.putExtra("FAMILYBLOCKCITY", CustomerDetails.this.familyBlockCity);
               intent.putExtra("FAMILYGP", CustomerDetails.this.familyGp);
               intent.putExtra("FAMILYWARD", CustomerDetails.this.familyWard);
               intent.putExtra("FAMILYVILLAGE", CustomerDetails.this.familyVillage);
               // The current task, this screen included, is cleared and CreateTpin starts a fresh
               // one.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
               CustomerDetails.this.startActivity(intent);
            }
         });
      }
   }

   @Override
   public boolean isToolBarBackButton() {
      return true;
   }

   @Override
   public String pageTitle() {
      return this.getString(R.string.userdetails);
   }

   @Override
   public int getView() {
      return R.layout.activity_customer_details;
   }

   @Override
   public void findViews() {
      // Each lookup is cast to the field's type, so a layout view of another class under the same
      // id throws ClassCastException here.
      this.janAadhaarLayout = (TextInputLayout)this.findViewById(R.id.janaadhaaidUD_til);
      this.memberIdLayout = (TextInputLayout)this.findViewById(R.id.memberidUD_til);
      this.cNameLayout = (TextInputLayout)this.findViewById(R.id.cnameUD_til);
      this.docTypeLayout = (TextInputLayout)this.findViewById(R.id.doctypeUD_til);
      this.docNumLayout = (TextInputLayout)this.findViewById(R.id.docnumUD_til);
      this.dobLayout = (TextInputLayout)this.findViewById(R.id.dobUD_til);
      this.mobileNumberLayout = (TextInputLayout)this.findViewById(R.id.mnumberUD_til);
      this.addressLayout = (TextInputLayout)this.findViewById(R.id.adressUD_til);
      this.janAadhaarEdit = (AppCompatEditText)this.findViewById(R.id.JanAadhaaridUD_tv);
      this.memberIdEdit = (AppCompatEditText)this.findViewById(R.id.JanAadhaatMemberidUD_tv);
      this.nameEdit = (AppCompatEditText)this.findViewById(R.id.cnameUD_tv);
      this.docTypeEdit = (AppCompatEditText)this.findViewById(R.id.doctypeUD_tv);
      this.docNumEdit = (AppCompatEditText)this.findViewById(R.id.docnumUD_tv);
      this.dobEdit = (AppCompatEditText)this.findViewById(R.id.dobUD_tv);
      this.mobileEdit = (AppCompatEditText)this.findViewById(R.id.mobileUD_tv);
      this.emailEdit = (AppCompatEditText)this.findViewById(R.id.emailUD_tv);
      this.addressEdit = (AppCompatEditText)this.findViewById(R.id.addressUD_tv);
      this.otpEdit = (AppCompatEditText)this.findViewById(R.id.otpUD_et);
      this.proceedButton = (AppCompatButton)this.findViewById(R.id.procced_UD);
      this.regMobileLayout = (LinearLayout)this.findViewById(R.id.reg_mobile_ll);
      this.validateRegMobileLayout = (LinearLayout)this.findViewById(R.id.validate_reg_mobile_ll);
      this.regPanLayout = (LinearLayout)this.findViewById(R.id.reg_pan_ll);
      // Extras are copied before the Aadhaar check below, which depends on aadhaar being set; a
      // missing key leaves its field null.
      if (this.getIntent() != null) {
         this.enrolledId = this.getIntent().getStringExtra("ENROLLEDID");
         this.janAadhaarId = this.getIntent().getStringExtra("JANAADHARID");
         this.nameEnglish = this.getIntent().getStringExtra("NAMEENGLISH");
         this.nameHindi = this.getIntent().getStringExtra("NAMEHINDI");
         this.gender = this.getIntent().getStringExtra("GENDER");
         this.fatherNameEnglish = this.getIntent().getStringExtra("FATHERNAMEENLISH");
         this.fatherNameHindi = this.getIntent().getStringExtra("FATHERNAMEHINDI");
         this.motherNameEnglish = this.getIntent().getStringExtra("MOTHERNAMEENGLISH");
         this.motherNameHindi = this.getIntent().getStringExtra("MOTHERNAMEHINDI");
         this.sonNameEnglish = this.getIntent().getStringExtra("SONNAMEENGLISH");
         this.sonNameHindi = this.getIntent().getStringExtra("SONNAMEHINDI");
         this.dateOfBirth = this.getIntent().getStringExtra("DATEOFBIRTH");
         this.age = this.getIntent().getStringExtra("AGE");
         this.maritalStatus = this.getIntent().getStringExtra("MARITALSTATUS");
         this.janAadhaarMid = this.getIntent().getStringExtra("JANAADHAARMID");
         this.aadhaar = this.getIntent().getStringExtra("AADHAAR");
         this.eid = this.getIntent().getStringExtra("EID");
         this.mobile = this.getIntent().getStringExtra("MOBILE");
         this.accountNo = this.getIntent().getStringExtra("ACCOUNTNO");
         this.bankName = this.getIntent().getStringExtra("BANKNAME");
         this.ifsc = this.getIntent().getStringExtra("IFSC");
         this.bankBranch = this.getIntent().getStringExtra("BANKBRANCH");
         this.micr = this.getIntent().getStringExtra("MICR");
         this.voterId = this.getIntent().getStringExtra("VOTERID");
         this.panNumber = this.getIntent().getStringExtra("PANNUMBER");
         this.passport = this.getIntent().getStringExtra("PASSPORT");
         this.dlNumber = this.getIntent().getStringExtra("DLNUMBER");
         this.email = this.getIntent().getStringExtra("EMAIL");
         this.qualification = this.getIntent().getStringExtra("QUALIFICATION");
         this.relationType = this.getIntent().getStringExtra("RELATIONTYPE");
         this.disability = this.getIntent().getStringExtra("DISABILITY");
         this.income = this.getIntent().getStringExtra("INCOME");
         this.occupation = this.getIntent().getStringExtra("OCCUPATION");
         this.isOrphan = this.getIntent().getStringExtra("ISORPHAN");
         this.isStateGovtEmp = this.getIntent().getStringExtra("ISSTATEGOVTEMP");
         this.rghsNo = this.getIntent().getStringExtra("RGHS_NO");
         this.disabilityPercentage = this.getIntent().getStringExtra("DISABILITYPERCENTAGE");
         this.disabilityType = this.getIntent().getStringExtra("DISABILITYTYPE");
         this.caste = this.getIntent().getStringExtra("CASTE");
         this.familyAddressEnglish = this.getIntent().getStringExtra("FAMILYADRESSENGLISH");
         this.familyAddressHindi = this.getIntent().getStringExtra("FAMILYADRESSHINDI");
         this.familyPincode = this.getIntent().getStringExtra("FAMILYPINCODE");
         this.familyDistrictName = this.getIntent().getStringExtra("FAMILYDISTRICTNAME");
         this.familyBlockCity = this.getIntent().getStringExtra("FAMILYBLOCKCITY");
         this.familyGp = this.getIntent().getStringExtra("FAMILYGP");
         this.familyWard = this.getIntent().getStringExtra("FAMILYWARD");
         this.familyVillage = this.getIntent().getStringExtra("FAMILYVILLAGE");
         this.enrollMode = this.getIntent().getStringExtra("enroll");
      }

      // Counts the Aadhaar as missing when it is null or empty: an absent extra and "" both show
      // the dialog, while any non-empty text, even spaces, passes.
      CharSequence aadhaarText = this.aadhaar;
      boolean aadhaarMissing;
      if (aadhaarText != null && aadhaarText.length() != 0) {
         aadhaarMissing = false;
      } else {
         aadhaarMissing = true;
      }

      if (aadhaarMissing) {
         String title = this.getString(R.string.aadhaar_number_notmapped);
         String message = this.getString(R.string.noaadhaaralert);
         String dismiss = this.getString(R.string.dismiss);
         // The dialog names LoginActivity as its redirect target; execution continues past this
         // call, so the view model below is still built.
         Dialogs.INSTANCE.showWarningAlertwithRedirect(this, title, message, dismiss, LoginActivity.class, false, true);
      }

      // A fresh repository and factory are made on each call, but ViewModelProvider returns the
      // OtpViewModel already held for this activity if one exists, so the factory is only used for
      // the first creation.
      AppRepository repository = new AppRepository();
      Application application = this.getApplication();
      ViewModelProviderFactory factory = new ViewModelProviderFactory(application, repository);
      ViewModelProvider provider = new ViewModelProvider(this, factory);
      this.setViewModel(provider.get(OtpViewModel.class));
   }

   /**
    * Fills the bound fields from the copied extras and hides unused sections; every view is
    * null-checked, but enrollMode is not.
    */
   @Override
   public void intializeEditableFields() {
      TextInputLayout hintLayout = this.addressLayout;
      if (hintLayout != null) {
         hintLayout.setHint(this.getString(R.string.address));
      }

      Button confirmButton = this.proceedButton;
      if (confirmButton != null) {
         confirmButton.setText(this.getString(R.string.confirm));
      }

      // A substring test: values such as "enroll" or "reenroll" both show the enrolled id,
      // anything else shows the Jan Aadhaar id.
      if (this.enrollMode.contains("enroll")) {
         AppCompatEditText idField = this.janAadhaarEdit;
         if (idField != null) {
            idField.setText(this.enrolledId);
         }
      } else {
         AppCompatEditText idField = this.janAadhaarEdit;
         if (idField != null) {
            idField.setText(this.janAadhaarId);
         }
      }

      AppCompatEditText field = this.memberIdEdit;
      if (field != null) {
         field.setText(this.janAadhaarMid);
      }

      // Substring test on the app language: "hi" or "hi-IN" picks the Hindi name and address, any
      // other value the English ones; the document type text is the same resource in both
      // branches.
      if (GlobalClass.Companion.getCurrentLanguage().contains("hi")) {
         field = this.nameEdit;
         if (field != null) {
            field.setText(this.nameHindi);
         }

         field = this.docTypeEdit;
         if (field != null) {
            field.setText(this.getString(R.string.aadhaaar));
         }

         field = this.addressEdit;
         if (field != null) {
            field.setText(this.familyAddressHindi);
         }
      } else {
         AppCompatEditText nameField = this.nameEdit;
         if (nameField != null) {
            nameField.setText(this.nameEnglish);
         }

         nameField = this.docTypeEdit;
         if (nameField != null) {
            nameField.setText(this.getString(R.string.aadhaaar));
         }

         field = this.addressEdit;
         if (field != null) {
            field.setText(this.familyAddressEnglish);
         }
      }

      // Mask the first eight characters of the Aadhaar number
      StringBuilder aadhaarDigits = new StringBuilder(this.aadhaar != null ? this.aadhaar : "");
      StringBuilder masked = new StringBuilder();
      int length = aadhaarDigits.length();

      // Characters from index 8 on are kept; a 12-character value such as 123456789012 becomes
      // XXXXXXXX9012, a value of 8 or fewer characters becomes all X, and a null Aadhaar, copied
      // as empty, gives empty text.
      for(int i = 0; i < length; ++i) {
         if (i > 7) {
            masked.append(aadhaarDigits.charAt(i));
         } else {
            masked.append("X");
         }
      }

      field = this.docNumEdit;
      if (field != null) {
         field.setText(masked);
      }

      field = this.dobEdit;
      if (field != null) {
         field.setText(this.dateOfBirth);
      }

      // Shows the mobile extra; the proceed action later sends whatever this box holds at click
      // time.
      field = this.mobileEdit;
      if (field != null) {
         field.setText(this.mobile);
      }

      // The mobile validation section, the PAN section and the email box take no space.
      LinearLayout layout = this.validateRegMobileLayout;
      if (layout != null) {
         layout.setVisibility(View.GONE);
      }

      layout = this.regPanLayout;
      if (layout != null) {
         layout.setVisibility(View.GONE);
      }

      field = this.emailEdit;
      if (field != null) {
         field.setVisibility(View.GONE);
      }

   }

   /**
    * Public setter called from findViews; each call replaces the earlier model reference.
    */
   public final void setViewModel(OtpViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
