/*
 * Shows a bottom sheet that summarises an IMPS transfer and lets the user confirm or cancel it.
 * Companion.newInstance packs ten strings into the arguments under fixed keys, and onCreate reads
 * them back into fields. onCreateView binds those fields to label/value rows, choosing
 * account/IFSC or mobile/MMID labels from type. Proceed dismisses the sheet and passes all ten
 * fields unchanged to the host activity, which onAttach requires to implement ImpsChargesListener.
 * Cancel only dismisses.
 */
package app.selronor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ta.jaws.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class ImpsChargesFragment extends BottomSheetDialogFragment {
    public static final Companion Companion = new Companion();
    /**
     * accountNo through type hold the argument strings; bank, mobile and beneficiaryName are never
     * displayed, only carried through to onChargesConfirmed.
     */
    private String accountNo;
    private AppCompatTextView accountNoLabel;
    private AppCompatTextView accountNoValue;
    private AppCompatTextView amountLabel;
    private String amount;
    private AppCompatTextView amountValue;
    private String bank;
    private AppCompatButton cancelButton;
    private String charges;
    private AppCompatTextView chargesLabel;
    private AppCompatTextView chargesValue;
    private Context context;
    private String ifsc;
    private AppCompatTextView ifscLabel;
    private AppCompatTextView ifscValue;
    /**
     * Set in onAttach to the host activity itself.
     */
    private ImpsChargesListener listener;
    private AppCompatTextView netAmountLabel;
    private AppCompatTextView netAmountValue;
    private String beneficiaryName;
    private String mobile;
    private AppCompatButton proceedButton;
    private String tax;
    private AppCompatTextView taxLabel;
    private AppCompatTextView taxValue;
    private String totalAmount;
    private String type;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * The parameter order matches newInstance, so the host receives what it supplied, in the same
     * positions.
     */
    public interface ImpsChargesListener {
        void onChargesConfirmed(String accountNo, String bank, String ifsc, String amount, String mobile, String beneficiaryName, String charges, String tax, String totalAmount, String type);
    }

    /**
     * Dismisses first, then reports. The values come from this object's fields, which dismiss does
     * not touch, so they are still available. With a null listener the sheet just closes and
     * nothing is reported.
     */
    private static void onProceedClicked(ImpsChargesFragment impsChargesFragment, View view) {
        impsChargesFragment.dismiss();
        ImpsChargesListener impsChargesListener = impsChargesFragment.listener;
        if (impsChargesListener != null) {
            String accountNo = impsChargesFragment.accountNo;
            String bank = impsChargesFragment.bank;
            String ifsc = impsChargesFragment.ifsc;
            String amount = impsChargesFragment.amount;
            String mobile = impsChargesFragment.mobile;
            String beneficiaryName = impsChargesFragment.beneficiaryName;
            String charges = impsChargesFragment.charges;
            String tax = impsChargesFragment.tax;
            String totalAmount = impsChargesFragment.totalAmount;
            String type = impsChargesFragment.type;
            impsChargesListener.onChargesConfirmed(accountNo, bank, ifsc, amount, mobile, beneficiaryName, charges, tax, totalAmount, type);
        }
    }

    /**
     * Cancel closes the sheet without calling the listener.
     */
    private static void onCancelClicked(ImpsChargesFragment impsChargesFragment, View view) {
        impsChargesFragment.dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments every field stays null; the value views then show empty text, and
        // nulls are forwarded on Proceed.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // Each key must match the one written in Companion.newInstance exactly, including
            // "cmobile", "beneficaryName" and "totalamount"; Bundle.getString returns null for an
            // absent key.
            this.accountNo = arguments != null ? arguments.getString("accountNo") : null;
            arguments = getArguments();
            this.bank = arguments != null ? arguments.getString("bank") : null;
            arguments = getArguments();
            this.ifsc = arguments != null ? arguments.getString("ifsc") : null;
            arguments = getArguments();
            this.amount = arguments != null ? arguments.getString("amount") : null;
            arguments = getArguments();
            this.mobile = arguments != null ? arguments.getString("cmobile") : null;
            arguments = getArguments();
            this.beneficiaryName = arguments != null ? arguments.getString("beneficaryName") : null;
            arguments = getArguments();
            this.charges = arguments != null ? arguments.getString("charges") : null;
            arguments = getArguments();
            this.tax = arguments != null ? arguments.getString("tax") : null;
            arguments = getArguments();
            this.totalAmount = arguments != null ? arguments.getString("totalamount") : null;
            arguments = getArguments();
            this.type = arguments != null ? arguments.getString("type") : null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the dialog, not inflate, attaches the returned view.
        View inflate = layoutInflater.inflate(R.layout.fragment_imps_charges, viewGroup, false);
        this.accountNoLabel = (AppCompatTextView) inflate.findViewById(R.id.impsc_accountno_text);
        this.ifscLabel = (AppCompatTextView) inflate.findViewById(R.id.impsc_ifsc_text);
        this.amountLabel = (AppCompatTextView) inflate.findViewById(R.id.impsc_amount_text);
        this.chargesLabel = (AppCompatTextView) inflate.findViewById(R.id.impsc_charges_text);
        this.taxLabel = (AppCompatTextView) inflate.findViewById(R.id.impsc_tax_text);
        this.netAmountLabel = (AppCompatTextView) inflate.findViewById(R.id.impsc_netamt_txt);
        this.accountNoValue = (AppCompatTextView) inflate.findViewById(R.id.impsc_accountno_value);
        this.ifscValue = (AppCompatTextView) inflate.findViewById(R.id.impsc_ifsc_value);
        this.amountValue = (AppCompatTextView) inflate.findViewById(R.id.impsc_amount_value);
        this.chargesValue = (AppCompatTextView) inflate.findViewById(R.id.impsc_charges_value);
        this.taxValue = (AppCompatTextView) inflate.findViewById(R.id.impsc_tax_value);
        this.netAmountValue = (AppCompatTextView) inflate.findViewById(R.id.impsc_netamt_value);
        this.cancelButton = (AppCompatButton) inflate.findViewById(R.id.impsc_cancel_btn);
        this.proceedButton = (AppCompatButton) inflate.findViewById(R.id.impsc_proceed_btn);
        // Buttons and the amount, charges, GST and net-payable labels get fixed texts; only the
        // first two labels depend on type.
        AppCompatButton cancelButton = this.cancelButton;
        if (cancelButton != null) {
            cancelButton.setText(getString(R.string.cancel));
        }
        AppCompatButton proceedButton = this.proceedButton;
        if (proceedButton != null) {
            proceedButton.setText(getString(R.string.proceed));
        }
        AppCompatTextView amountLabel = this.amountLabel;
        if (amountLabel != null) {
            amountLabel.setText(getString(R.string.amount));
        }
        AppCompatTextView chargesLabel = this.chargesLabel;
        if (chargesLabel != null) {
            chargesLabel.setText(getString(R.string.charges));
        }
        AppCompatTextView taxLabel = this.taxLabel;
        if (taxLabel != null) {
            taxLabel.setText(getString(R.string.gst));
        }
        AppCompatTextView netAmountLabel = this.netAmountLabel;
        if (netAmountLabel != null) {
            netAmountLabel.setText(getString(R.string.net_payable_amount));
        }
        // IFSC transfers show account number and IFSC code; others show mobile number and MMID.
        if (this.type == null || !StringsKt.equals(this.type, "IFSC", true)) {
            // Taken for a null type and for any value other than "IFSC" in any case, e.g. "MMID"
            // or an empty string.
            AppCompatTextView ifscLabel = this.ifscLabel;
            if (ifscLabel != null) {
                ifscLabel.setText(getString(R.string.mmid));
            }
            AppCompatTextView accountNoLabel = this.accountNoLabel;
            if (accountNoLabel != null) {
                accountNoLabel.setText(getString(R.string.mobile_number));
            }
        } else {
            // Reached only when type equals "IFSC" ignoring case, e.g. "ifsc" or "Ifsc".
            AppCompatTextView ifscLabel = this.ifscLabel;
            if (ifscLabel != null) {
                ifscLabel.setText(getString(R.string.ifsc_code));
            }
            AppCompatTextView accountNoLabel = this.accountNoLabel;
            if (accountNoLabel != null) {
                accountNoLabel.setText(getString(R.string.account_number));
            }
        }
        // The values are filled the same way in both modes: accountNo and ifsc go into the first
        // two value views under whichever labels were chosen, so the caller decides what those
        // strings hold.
        AppCompatTextView accountNoValue = this.accountNoValue;
        if (accountNoValue != null) {
            accountNoValue.setText(this.accountNo);
        }
        AppCompatTextView ifscValue = this.ifscValue;
        if (ifscValue != null) {
            ifscValue.setText(this.ifsc);
        }
        AppCompatTextView amountValue = this.amountValue;
        if (amountValue != null) {
            amountValue.setText(this.amount);
        }
        AppCompatTextView chargesValue = this.chargesValue;
        if (chargesValue != null) {
            chargesValue.setText(this.charges);
        }
        AppCompatTextView taxValue = this.taxValue;
        if (taxValue != null) {
            taxValue.setText(this.tax);
        }
        // Shows totalAmount exactly as passed; the sheet does no arithmetic on amount, charges or
        // tax.
        AppCompatTextView netAmountValue = this.netAmountValue;
        if (netAmountValue != null) {
            netAmountValue.setText(this.totalAmount);
        }
        // The lambdas capture this fragment, so a click reads the fields as they are at click
        // time.
        AppCompatButton proceedClickButton = this.proceedButton;
        if (proceedClickButton != null) {
            proceedClickButton.setOnClickListener(view -> onProceedClicked(this, view));
        }
        AppCompatButton cancelClickButton = this.cancelButton;
        if (cancelClickButton != null) {
            cancelClickButton.setOnClickListener(view -> onCancelClicked(this, view));
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    /**
     * Runs before onCreate and onCreateView, so the listener is set before either button can be
     * clicked. A host that does not implement ImpsChargesListener makes the attach fail with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (!(context instanceof ImpsChargesListener)) {
            throw new RuntimeException(this.context + " must implement IMPSChargesFragmentInterface");
        }
        this.listener = (ImpsChargesListener) context;
    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores each argument under the key onCreate reads. Null values are allowed and come back
         * as null, which leaves that value view empty and forwards null on Proceed.
         */
        public static ImpsChargesFragment newInstance(String accountNo, String bank, String ifsc, String amount, String mobile, String beneficiaryName, String charges, String tax, String totalAmount, String type) {
            ImpsChargesFragment impsChargesFragment = new ImpsChargesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("accountNo", accountNo);
            bundle.putString("bank", bank);
            bundle.putString("ifsc", ifsc);
            bundle.putString("amount", amount);
            bundle.putString("cmobile", mobile);
            bundle.putString("beneficaryName", beneficiaryName);
            bundle.putString("charges", charges);
            bundle.putString("tax", tax);
            bundle.putString("totalamount", totalAmount);
            bundle.putString("type", type);
            impsChargesFragment.setArguments(bundle);
            return impsChargesFragment;
        }
    }
}
