/*
 * Shows the chosen beneficiary's account, bank and IFSC as disabled fields and collects the amount
 * and mobile number. On Send it passes all of them, with the beneficiary name, to the hosting
 * activity. newInstance stores the four values under fixed Bundle keys that onCreateView reads
 * back. onAttach requires the host to implement the callback interface, so the fragment must be
 * built through newInstance inside such an activity.
 */
package imps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.R;
import com.ta.jaws.Utils.Logical.Validator;

/**
 * Send form for one IFSC beneficiary: account, bank and IFSC come from the selected row and are
 * shown read-only; the user types the amount and the customer mobile number. Send hands them to
 * the host's checkTransactionLimit with the transfer type "IFSC".
 */
public final class ImpsTransferFragment extends Fragment {

    /**
     * The hosting activity, cast in onAttach; every Send goes through it.
     */
    private ImpsTransferFragmentInterface listener;

    public interface ImpsTransferFragmentInterface {
        void checkTransactionLimit(String accountNumber, String bankName, String ifscCode, String amount,
                                   String mobileNumber, String beneficiaryName, String transferType);
    }

    /**
     * onCreateView and the Send click read only the keys written here. The name is never
     * displayed; it is only passed on when sending.
     */
    public static ImpsTransferFragment newInstance(String accountNumber, String bank, String ifsc, String name) {
        ImpsTransferFragment fragment = new ImpsTransferFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", accountNumber);
        bundle.putString("bank", bank);
        bundle.putString("ifsc", ifsc);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, rather than on the first Send, if the activity lacks the callback.
        if (!(context instanceof ImpsTransferFragmentInterface)) {
            throw new RuntimeException(context + " must implement ImpsTransferFragmentInterface");
        }
        listener = (ImpsTransferFragmentInterface) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps_transfer, container, false);
        // Throws if the fragment was created without arguments, as the bare constructor would
        // leave it.
        Bundle args = requireArguments();
        AppCompatEditText account = prefill(view, R.id.accountno_impst_til, R.id.accountno_impst_et, R.string.account_number, args.getString("account"));
        AppCompatEditText bank = prefill(view, R.id.bank_impst_til, R.id.bank_impst_et, R.string.select_your_bank, args.getString("bank"));
        AppCompatEditText ifsc = prefill(view, R.id.ifsc_impst_til, R.id.ifsc_impst_et, R.string.ifsc_code, args.getString("ifsc"));
        TextInputLayout amountLayout = view.findViewById(R.id.amount_impst_til);
        TextInputLayout mobileLayout = view.findViewById(R.id.cnum_impst_til);
        AppCompatEditText amount = view.findViewById(R.id.amount_impst_et);
        AppCompatEditText mobile = view.findViewById(R.id.cnum_impst_et);
        amountLayout.setHint(getString(R.string.enter_amount_rupess));
        mobileLayout.setHint(getString(R.string.customer_mobile_number));
        AppCompatButton send = view.findViewById(R.id.btn_impst);
        send.setText(getString(R.string.send_money_to_bank));
        send.setOnClickListener(v -> {
            // Same order as the MMID form: mobile first, then amount; each marks its own field.
            if (Validator.INSTANCE.validateMobile(mobile, mobileLayout, getString(R.string.valid_mobile_text))
                    && Validator.INSTANCE.validateAmount(amount, amountLayout, getString(R.string.valid_amount))) {
                // Reached only when both checks pass. Because && short-circuits, the amount is not
                // checked while the mobile number is invalid. The prefilled values are read back
                // from their views, which still hold the argument values because they are
                // disabled.
                listener.checkTransactionLimit(String.valueOf(account.getText()), String.valueOf(bank.getText()),
                        String.valueOf(ifsc.getText()), String.valueOf(amount.getText()),
                        String.valueOf(mobile.getText()), args.getString("name"), "IFSC");
            }
        });
        return view;
    }

    /** Fills one read-only field of the selected beneficiary and gives it its hint. */
    private AppCompatEditText prefill(View view, int layoutId, int editId, int hint, String value) {
        ((TextInputLayout) view.findViewById(layoutId)).setHint(getString(hint));
        AppCompatEditText edit = view.findViewById(editId);
        edit.setText(value);
        // Disabled so the values from the selected row cannot be edited before sending.
        edit.setEnabled(false);
        return edit;
    }
}
