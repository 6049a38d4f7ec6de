/*
 * Presents wallet-registration feature and KYC benefit texts with a consent checkbox, and moves on
 * to CitizenDetailActivity only once the box is ticked. findViews binds the views,
 * intializeEditableFields fills their texts and hides two of them, and activityLoaded wires the
 * proceed button, which reads the checkbox state at click time.
 */
package com.ta.jaws.View.Registration;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.View.registrationprocess.CitizenDetailActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WalletRegistationConsent extends BaseActivity {
   private AppCompatTextView featureTv;
   private AppCompatTextView lowKycBenefitsTv;
   private AppCompatTextView upgradeOptionsTv;
   private AppCompatTextView fullKycBenefitsTv;
   private CheckBox consentCheckBox;
   private AppCompatButton proceedButton;
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   @Override
   public void _$_clearFindViewByIdCache() {
      this.viewCache.clear();
   }

   /**
    * Same caching as in CustomerDetails: found views are stored by id, while ids that are not
    * found are looked up again on each call and give null.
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

   @Override
   public void activityLoaded() {
      Button button = this.proceedButton;
      if (button != null) {
         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // The checkbox is read without a null check, unlike the button, so the layout must
               // contain consent_cb whenever consent_btn_proceed exists.
               CheckBox checkBox = WalletRegistationConsent.this.consentCheckBox;
               // When unticked, a short toast is shown and the user stays on this screen.
               if (checkBox.isChecked()) {
                  // No flags are set, so this screen stays on the back stack under
                  // CitizenDetailActivity.
                  Intent intent = new Intent(WalletRegistationConsent.this, CitizenDetailActivity.class);
                  WalletRegistationConsent.this.startActivity(intent);
               } else {
                  Toast.makeText(WalletRegistationConsent.this, WalletRegistationConsent.this.getString(R.string.kycconsentalert), Toast.LENGTH_SHORT).show();
               }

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
      return this.getString(R.string.register);
   }

   @Override
   public int getView() {
      return R.layout.activity_wallet_registation_consent;
   }

   /**
    * Only binds views; no intent extras are read, so this screen needs no input from whatever
    * starts it.
    */
   @Override
   public void findViews() {
      this.featureTv = (AppCompatTextView)this.findViewById(R.id.feature_tv);
      this.lowKycBenefitsTv = (AppCompatTextView)this.findViewById(R.id.lowkycbenefits_tv);
      this.upgradeOptionsTv = (AppCompatTextView)this.findViewById(R.id.upgradeoptions_tv);
      this.fullKycBenefitsTv = (AppCompatTextView)this.findViewById(R.id.fullkycuserbenefits_tv);
      this.consentCheckBox = (CheckBox)this.findViewById(R.id.consent_cb);
      this.proceedButton = (AppCompatButton)this.findViewById(R.id.consent_btn_proceed);
   }

   /**
    * Every text comes from string resources, so what is shown follows the app's resource language.
    */
   @Override
   public void intializeEditableFields() {
      TextView textView = this.featureTv;
      if (textView != null) {
         textView.setText(this.getString(R.string.tvlowkycfeatures));
      }

      textView = this.lowKycBenefitsTv;
      if (textView != null) {
         textView.setText(this.getString(R.string.LowKYCUserBenefits));
      }

      textView = this.upgradeOptionsTv;
      if (textView != null) {
         textView.setText(this.getString(R.string.available_upgrade_full_kyc));
      }

      textView = this.fullKycBenefitsTv;
      if (textView != null) {
         textView.setText(this.getString(R.string.FullKYCUserBenefits));
      }

      // The consent string is parsed as HTML with flag 0 (legacy mode), and LinkMovementMethod
      // below makes links in it respond to taps; without that call links would render but not
      // open.
      CheckBox checkBox = this.consentCheckBox;
      if (checkBox != null) {
         checkBox.setText(Html.fromHtml(this.getString(R.string.registation_consent_checkbox), 0));
      }

      checkBox = this.consentCheckBox;
      if (checkBox != null) {
         checkBox.setMovementMethod(LinkMovementMethod.getInstance());
      }

      Button button = this.proceedButton;
      if (button != null) {
         button.setText(this.getString(R.string.proceed));
      }

      // The upgrade and full-KYC texts are filled above and then hidden, so only
      // the feature and low-KYC texts show. Making them visible again shows the text already set.
      textView = this.upgradeOptionsTv;
      if (textView != null) {
         textView.setVisibility(View.GONE);
      }

      textView = this.fullKycBenefitsTv;
      if (textView != null) {
         textView.setVisibility(View.GONE);
      }

   }
}
