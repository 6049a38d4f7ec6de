/*
 * Shows a virtual-card consent screen and, once the user ticks the consent box and taps Proceed,
 * reports acceptance to the host activity through RupayConsentListener. onAttach stores the host
 * as both context and listener. onCreateView looks up the views and calls setupViews to fill the
 * texts and wire the button. proceedIfAgreed picks the route: a warning when the box is unticked,
 * a direct callback when the global e-mail flag reads "true", and otherwise the EmailOtp activity.
 * When that activity returns, onActivityResult completes the consent if both its codes equal 500.
 */
package app.rupay2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.View.Login.EmailOtp;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class RupayConsentFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Used both as the request code passed to startActivityForResult and as the result code
     * onActivityResult requires, so changing it changes both checks at once.
     */
    private static final int GENRATE_RECORD_CODE = 500;
    private AppCompatCheckBox consentCheckBox;
    private AppCompatTextView consentText1;
    private AppCompatTextView consentText2;
    private Context context;
    private AppCompatTextView headerText;
    /**
     * The host activity itself, cast in onAttach; both the direct path and the OTP-return path
     * call onConsentAccepted on it.
     */
    private RupayConsentListener listener;
    private String param1;
    private String param2;
    private AppCompatButton proceedButton;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public interface RupayConsentListener {
        void onConsentAccepted();
    }

    /**
     * Static target of the Proceed click lambda set in setupViews; it ignores the clicked view and
     * delegates to proceedIfAgreed.
     */
    private static void onProceedClicked(RupayConsentFragment rupayConsentFragment, View view) {
        rupayConsentFragment.proceedIfAgreed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the fragment was created without arguments, param1 and param2 stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.param1 = arguments.getString(ARG_PARAM1);
            this.param2 = arguments.getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager, not inflate, adds the returned view
        // to the container.
        View inflate = layoutInflater.inflate(R.layout.fragment_rupay_consent, viewGroup, false);
        this.headerText = (AppCompatTextView) inflate.findViewById(R.id.rupcon_header_text);
        this.consentText1 = (AppCompatTextView) inflate.findViewById(R.id.rupay_consent_tv1);
        this.consentText2 = (AppCompatTextView) inflate.findViewById(R.id.rupay_consent_tv2);
        this.consentCheckBox = (AppCompatCheckBox) inflate.findViewById(R.id.rupayconsent_checkbox);
        this.proceedButton = (AppCompatButton) inflate.findViewById(R.id.btn_rupayconsent);
        // Must run after the five lookups above. Any id missing from the layout leaves its field
        // null, and setupViews then skips that view.
        setupViews();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    /**
     * Runs before onCreate and onCreateView, so context and listener are set before any click can
     * reach proceedIfAgreed. A host that does not implement RupayConsentListener makes the attach
     * fail with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (!(context instanceof RupayConsentListener)) {
            throw new RuntimeException(this.context + " must implement RupayConsentInterface");
        }
        this.listener = (RupayConsentListener) context;
    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Every step is null-checked, and each getString call sits inside one of those checks, so
     * calling this before the views exist does nothing.
     */
    public final void setupViews() {
        AppCompatTextView headerText = this.headerText;
        if (headerText != null) {
            headerText.setText(getString(R.string.rupay_guidelines_header_title));
        }
        AppCompatTextView boldHeaderText = this.headerText;
        if (boldHeaderText != null) {
            // Style 1 is Typeface.BOLD; with a null typeface the platform uses the default family
            // in that style.
            boldHeaderText.setTypeface(null, 1);
        }
        AppCompatTextView underlinedHeaderText = this.headerText;
        if (underlinedHeaderText != null) {
            // 8 is Paint.UNDERLINE_TEXT_FLAG; setPaintFlags replaces the whole flag set with this
            // value rather than adding to it.
            underlinedHeaderText.setPaintFlags(8);
        }
        AppCompatTextView consentText1 = this.consentText1;
        if (consentText1 != null) {
            // Both consent texts use the same resource, so tv1 differs from tv2 only by the
            // app-name prefix and a space.
            consentText1.setText(getString(R.string.app_name) + " " + getString(R.string.rupay_virtual_card_content));
        }
        AppCompatTextView consentText2 = this.consentText2;
        if (consentText2 != null) {
            consentText2.setText(getString(R.string.rupay_virtual_card_content));
        }
        AppCompatCheckBox consentCheckBox = this.consentCheckBox;
        if (consentCheckBox != null) {
            // Joins the HTML-parsed terms text, the app name and the account string, with a space
            // between each.
            consentCheckBox.setText(Html.fromHtml(getString(R.string.rupay_terms_guidelines_), 0) + " " + getString(R.string.app_name) + " " + getString(R.string.account));
        }
        AppCompatButton proceedButton = this.proceedButton;
        if (proceedButton != null) {
            proceedButton.setText(getString(R.string.proceed));
        }
        AppCompatButton proceedClickButton = this.proceedButton;
        if (proceedClickButton != null) {
            proceedClickButton.setOnClickListener(view -> onProceedClicked(this, view));
        }
    }

    /**
     * Private and reached only through the Proceed click. It reads the checkbox state, then the
     * global e-mail flag, to pick one of three outcomes.
     */
    private final boolean proceedIfAgreed() {
        AppCompatCheckBox appCompatCheckBox = this.consentCheckBox;
        // Throws NullPointerException if the checkbox id was absent from the layout; the view tree
        // exists here, because a click implies onCreateView ran.
        Objects.requireNonNull(appCompatCheckBox);
        if (appCompatCheckBox.isChecked()) {
            // The comparison ignores case, so "TRUE" and "True" count as verified, while null,
            // "false" or any other value leads to the OTP screen.
            if (StringsKt.equals(GlobalClass.Companion.getIsEmailIDVerified(), "true", true)) {
                RupayConsentListener rupayConsentListener = this.listener;
                if (rupayConsentListener != null) {
                    rupayConsentListener.onConsentAccepted();
                }
            } else {
                // The e-mail address has to be verified before the card can be generated.
                Intent intent = new Intent(this.context, EmailOtp.class);
                // EmailOtp receives OTPCASE=RUPAYGENERATION, and request code 500 routes its
                // answer back to onActivityResult below.
                intent.putExtra("OTPCASE", "RUPAYGENERATION");
                Context startContext = this.context;
                // Starting through the fragment's own startActivityForResult delivers the result
                // to this fragment; when context is null, nothing is started.
                if (startContext != null) {
                    startActivityForResult(intent, GENRATE_RECORD_CODE);
                }
            }
        } else {
            // Unticked box: a warning asks the user to agree to the terms, and neither the
            // listener nor the OTP screen is reached.
            Dialogs dialogs = Dialogs.INSTANCE;
            Context alertContext = this.context;
            Objects.requireNonNull(alertContext);
            dialogs.showWarningAlert(alertContext, getString(R.string.oops), getString(R.string.plsagreetotc), getString(R.string.dismiss), true);
        }
        return true;
    }

    /**
     * Both codes must equal 500. A cancelled screen (RESULT_CANCELED, 0) or one finishing with
     * RESULT_OK (-1) leaves the consent incomplete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The e-mail OTP screen returns 500 as its result only once the OTP is validated.
        if (requestCode == GENRATE_RECORD_CODE && resultCode == GENRATE_RECORD_CODE) {
            RupayConsentListener rupayConsentListener = this.listener;
            if (rupayConsentListener != null) {
                rupayConsentListener.onConsentAccepted();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The fields of a newly constructed fragment are still unassigned, so both keys are stored
         * with null values, and onCreate reads those nulls back.
         */
        public static RupayConsentFragment newInstance() {
            RupayConsentFragment rupayConsentFragment = new RupayConsentFragment();
            Bundle bundle = new Bundle();
            bundle.putString(RupayConsentFragment.ARG_PARAM1, rupayConsentFragment.param1);
            bundle.putString(RupayConsentFragment.ARG_PARAM2, rupayConsentFragment.param2);
            rupayConsentFragment.setArguments(bundle);
            return rupayConsentFragment;
        }
    }
}
