/*
 * Collects a recipient mobile number, MMID, amount and customer mobile number for a bank transfer,
 * checks them, and passes the values to the host through MmidTransferFragmentInterface.
 * Companion.newInstance puts prefill values into the arguments. onCreateView reads them back,
 * fills in the mobile number and MMID, and keeps the name and bank for the send call. onSendClick
 * checks the customer mobile number, the MMID length and the amount, in that order. It then
 * compares the amount with the global wallet balance. If the amount fits, it calls onSendMoney; if
 * not, it shows a dialog offering to open LoadMoney with the missing amount. onAttach must run
 * first because it sets the context and listener that these steps use.
 */
package app.mmid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.Utils.Logical.Validator;
import com.ta.jaws.View.LoadMoney.LoadMoney;

import java.util.LinkedHashMap;
import java.util.Map;

import app.wallet.transfer.TransferToWalletFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class MmidTransferFragment extends Fragment {
    public static final Companion companion = new Companion(null);

    /**
     * Set in onAttach. getCntx throws if this field is read before attachment.
     */
    public Context cntx;
    /**
     * The four argument values are filled in onCreateView. The name and bank never appear in an
     * input field; they are only passed on to onSendMoney.
     */
    private String mobileNumberArg;
    private String mmidArg;
    private String recipientName;
    private String bankName;
    private MmidTransferFragmentInterface listener;
    private TextInputLayout mobileLayout;
    private TextInputLayout mmidLayout;
    private TextInputLayout amountLayout;
    private TextInputLayout customerMobileLayout;
    private AppCompatEditText mobileEditText;
    private AppCompatEditText mmidEditText;
    private AppCompatEditText amountEditText;
    private AppCompatEditText customerMobileEditText;
    private AppCompatButton sendButton;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public MmidTransferFragment() {
        super();
    }

    /**
     * Static click target for the send button. Each check runs only when the one before it passed,
     * and any failing check ends the click with nothing sent and no dialog. The amount and the
     * wallet balance are held as text and compared as doubles.
     */
    private static final void onSendClick(MmidTransferFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Validator validator = Validator.INSTANCE;
        AppCompatEditText appCompatEditText = fragment.customerMobileEditText;
        TextInputLayout textInputLayout = fragment.customerMobileLayout;
        String mobileError = fragment.getString(R.string.valid_mobile_text);

        // The customer mobile field is the one checked here, not the recipient mobile field.
        if (validator.validateMobile(appCompatEditText, textInputLayout, mobileError)) {
            if (fragment.validateMmidLength()) {
                Validator validator2 = Validator.INSTANCE;
                AppCompatEditText appCompatEditText3 = fragment.amountEditText;
                TextInputLayout textInputLayout2 = fragment.amountLayout;
                String amountError = fragment.getString(R.string.valid_amount);

                if (validator2.validateAmount(appCompatEditText3, textInputLayout2, amountError)) {
                    AppCompatEditText appCompatEditText4 = fragment.amountEditText;
                    String amount = String.valueOf(appCompatEditText4 != null ? appCompatEditText4.getText() : null);
                    String walletBalance = GlobalClass.Companion.getWalletBalance1();
                    Double d = null;
                    double parseDouble = Double.parseDouble(amount);
                    if (walletBalance != null) {
                        d = Double.parseDouble(walletBalance);
                    }
                    Intrinsics.checkNotNull(d);
                    // Example: an amount of 500 against a balance of 750.50 gives 500 <= 750.5, so
                    // the send goes ahead. An amount exactly equal to the balance also passes.
                    if ((parseDouble <= d)) {
                        MmidTransferFragmentInterface mmidTransferFragmentInterface = fragment.listener;
                        if (mmidTransferFragmentInterface != null) {


                            // The values are read again from the fields at send time, so any edits
                            // made after the prefill are what gets sent.
                            AppCompatEditText appCompatEditText5 = fragment.mobileEditText;
                            String mobile = String.valueOf(appCompatEditText5 != null ? appCompatEditText5.getText() : null);
                            String str_mmid_bank_name = fragment.bankName;
                            AppCompatEditText appCompatEditText6 = fragment.mmidEditText;
                            String str_mmid = String.valueOf(appCompatEditText6 != null ? appCompatEditText6.getText() : null);
                            AppCompatEditText appCompatEditText7 = fragment.amountEditText;
                            String payAmount_str = String.valueOf(appCompatEditText7 != null ? appCompatEditText7.getText() : null);
                            AppCompatEditText appCompatEditText8 = fragment.customerMobileEditText;
                            String customerMobileNo = String.valueOf(appCompatEditText8 != null ? appCompatEditText8.getText() : null);
                            String str_mmid_bank_ben_name = fragment.recipientName;

                            // The arguments follow the interface's order. The MMID fills the
                            // accountNumber slot, the recipient name fills bankBenName, and the
                            // transfer mode is always the literal "MMID".
                            mmidTransferFragmentInterface.onSendMoney(
                                    mobile,
                                    str_mmid_bank_name,
                                    str_mmid,
                                    payAmount_str,
                                    customerMobileNo,
                                    str_mmid_bank_ben_name,
                                    "MMID"
                            );
                        }
                    } else {
                        // Not enough wallet balance: offer to load the missing amount.
                        double shortfall = Math.ceil(parseDouble - d);
                        // Holds the formatted amount so the proceed handler later passes the same
                        // string that the dialog message shows.
                        Ref.ObjectRef requiredAmount = new Ref.ObjectRef();

                        // Example: an amount of 250.40 against a balance of 100 leaves 150.4,
                        // which ceil rounds up to 151 before the shared amount format is applied.
                        // Rounding up makes the suggested load cover the whole gap.
                        requiredAmount.element = TransferToWalletFragment.companion.getAmountFormat().format(shortfall);
                        Dialogs dialogs = Dialogs.INSTANCE;
                        Context cntx = fragment.getCntx();
                        String title = fragment.getString(R.string.insufficient_funds);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.insufficient_funds)");
                        StringBuilder sb = new StringBuilder();
                        sb.append(fragment.getString(R.string.do_want_loadmoney));
                        sb.append((String) requiredAmount.element);
                        // The message is the load-money prompt with the formatted amount appended
                        // directly, with nothing added in between.
                        String message = sb.toString();
                        String cancelText = fragment.getString(R.string.cancel);
                        Intrinsics.checkNotNullExpressionValue(cancelText, "getString(R.string.cancel)");
                        String proceedText = fragment.getString(R.string.proceed);
                        Intrinsics.checkNotNullExpressionValue(proceedText, "getString(R.string.proceed)");
                        AlertDialog alertforDecision = dialogs.showALertforDecision(cntx, title, message, cancelText, proceedText);
                        // Dialogs exposes the buttons of the dialog that showALertforDecision just
                        // built, so the handlers are attached after that call and before show(). A
                        // null button gets no handler here.
                        Button btn_proceed_popinfo = dialogs.getBtn_proceed_popinfo();
                        if (btn_proceed_popinfo != null) {
                            btn_proceed_popinfo.setOnClickListener( (proceedClickView) ->
                                    onProceedLoadMoneyClick(alertforDecision, fragment, requiredAmount, proceedClickView));
                        }
                        Button btn_cancel_popinfo = dialogs.getBtn_cancel_popinfo();
                        if (btn_cancel_popinfo != null) {
                            btn_cancel_popinfo.setOnClickListener( (cancelClickView) ->
                                    onCancelLoadMoneyClick(alertforDecision, cancelClickView));
                        }
                        // Shows the dialog last, once both button handlers are attached.
                        alertforDecision.show();
                    }
                }
            }
        }
    }

    /**
     * Dismisses the dialog before starting LoadMoney. The formatted shortfall string is passed as
     * the "AMOUNT" extra.
     */
    private static final void onProceedLoadMoneyClick(AlertDialog dialog, MmidTransferFragment fragment, Ref.ObjectRef requiredAmount, View it) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(requiredAmount, "$requireamount");
        dialog.dismiss();
        Intent intent = new Intent(fragment.getCntx(), LoadMoney.class);
        intent.putExtra("AMOUNT", (String) requiredAmount.element);
        fragment.startActivity(intent);
    }

    /**
     * Cancel only closes the dialog. The form keeps what was typed.
     */
    private static final void onCancelLoadMoneyClick(AlertDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    // An MMID must be exactly seven characters long.
    private final boolean validateMmidLength() {
        AppCompatEditText appCompatEditText = mmidEditText;
        // String.valueOf turns a missing field into "null", which has 4 characters, so that case
        // fails as well. Example: "1234567" passes, while "123456" sets the error on the MMID
        // layout and moves focus to its field.
        if (String.valueOf(appCompatEditText != null ? appCompatEditText.getText() : null).length() != 7) {
            TextInputLayout textInputLayout = mmidLayout;
            if (textInputLayout != null) {
                textInputLayout.setError(getString(R.string.mmidLenghthValidation));
            }
            EditText editText = mmidEditText;
            if (editText != null) {
                editText.requestFocus();
            }
            return false;
        }
        return true;
    }

    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    public final Context getCntx() {
        Context context = cntx;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cntx");
        }
        return context;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The context is stored before the interface check so the error message can print it.
        super.onAttach(context);
        setCntx(context);
        if (context instanceof MmidTransferFragmentInterface) {
            listener = (MmidTransferFragmentInterface) context;
            return;
        }
        // A host that does not implement MmidTransferFragmentInterface makes attachment fail here.
        throw new RuntimeException(getCntx() + " must implement MmidTransferFragmentInterface");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned bundle is not used. The arguments are read in onCreateView instead.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the view to the container.
        View inflate = inflater.inflate(R.layout.fragment_mmid_transfer, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…ansfer, container, false)");
        // Each lookup can return null if the id is missing from the layout. Every later access
        // checks for that.
        mobileLayout = inflate.findViewById(R.id.mobileno_mmidt_til);
        mmidLayout = inflate.findViewById(R.id.mmid_mmidt_til);
        amountLayout = inflate.findViewById(R.id.amount_mmidt_til);
        customerMobileLayout = inflate.findViewById(R.id.cmobile_mmidt_til);
        mobileEditText = inflate.findViewById(R.id.mobileno_mmidt_et);
        mmidEditText = inflate.findViewById(R.id.mmid_mmidt_et);
        amountEditText = inflate.findViewById(R.id.amount_mmidt_et);
        customerMobileEditText = inflate.findViewById(R.id.cmobile_mmidt_et);
        sendButton = inflate.findViewById(R.id.btn_mmidt);
        TextInputLayout textInputLayout = mobileLayout;
        if (textInputLayout != null) {
            textInputLayout.setHint(getString(R.string.enter_mobile_number));
        }
        TextInputLayout textInputLayout2 = mmidLayout;
        if (textInputLayout2 != null) {
            textInputLayout2.setHint(getString(R.string.mmid));
        }
        TextInputLayout textInputLayout3 = amountLayout;
        if (textInputLayout3 != null) {
            textInputLayout3.setHint(getString(R.string.enter_amount_rupess));
        }
        TextInputLayout textInputLayout4 = customerMobileLayout;
        if (textInputLayout4 != null) {
            textInputLayout4.setHint(getString(R.string.customer_mobile_number));
        }
        AppCompatButton appCompatButton = sendButton;
        if (appCompatButton != null) {
            appCompatButton.setText(getString(R.string.send_money_to_bank));
        }
        // Without an arguments bundle all four values stay null.
        Bundle arguments = getArguments();
        mobileNumberArg = arguments != null ? arguments.getString("mobilenumber") : null;
        Bundle arguments2 = getArguments();
        mmidArg = arguments2 != null ? arguments2.getString("mmid") : null;
        Bundle arguments3 = getArguments();
        recipientName = arguments3 != null ? arguments3.getString("name") : null;
        Bundle arguments4 = getArguments();
        bankName = arguments4 != null ? arguments4.getString("bank") : null;
        // TextUtils.isEmpty treats both null and "" as empty. In either case the field is left
        // blank instead of being filled with text.
        if (!TextUtils.isEmpty(mobileNumberArg)) {
            AppCompatEditText appCompatEditText = mobileEditText;
            if (appCompatEditText != null) {
                appCompatEditText.setText(mobileNumberArg);
            }
        }
        if (!TextUtils.isEmpty(mmidArg)) {
            AppCompatEditText appCompatEditText2 = mmidEditText;
            if (appCompatEditText2 != null) {
                appCompatEditText2.setText(mmidArg);
            }
        }
        AppCompatButton appCompatButton2 = sendButton;
        if (appCompatButton2 != null) {
            // The send logic lives in the static onSendClick, which receives this fragment.
            appCompatButton2.setOnClickListener((v) -> onSendClick(this, v));
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache when the view goes away.
        _$_clearFindViewByIdCache();
    }

    public final void setCntx(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        cntx = context;
    }

    /**
     * The hosting context must implement this interface, or onAttach throws. onSendMoney receives
     * the checked form values in the order onSendClick passes them.
     */
    public interface MmidTransferFragmentInterface {
        void onSendMoney(
                String mobileNumber,
                String bankName,
                String accountNumber,
                String payAmount,
                String customerMobileNumber,
                String bankBenName,
                String transferMode);
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Any of the four values may be null. The key names used here must match the ones
         * onCreateView reads back: "mobilenumber", "mmid", "name" and "bank".
         */
        public final MmidTransferFragment newInstance(String mobilenumber, String str_mmid, String name, String bank) {
            MmidTransferFragment mmidtransferfragment = new MmidTransferFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mobilenumber", mobilenumber);
            bundle.putString("mmid", str_mmid);
            bundle.putString("name", name);
            bundle.putString("bank", bank);
            mmidtransferfragment.setArguments(bundle);
            return mmidtransferfragment;
        }

    }


}
