/*
 * Runs a wallet transfer as ordered server steps. onPayClick validates the form, checks the amount
 * against the wallet balance and asks for the receiver's KYC status. The KYC observer shows the
 * receiver's name and opens the TPIN dialog, whose confirm button calls transfer, and the transfer
 * observer shows success and returns to HomeActivity. The receiver, amount and receiverName fields
 * carry one send across these steps. Recent receivers are requested once per view, and the
 * contacts button fills GlobalClass.contactList before the host opens its page.
 */
package app.wallet.transfer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.jaws.Network.AppRepository;
import com.ta.jaws.Network.RequestBodies;
import com.ta.jaws.R;
import com.ta.jaws.Utils.GlobalClass;
import com.ta.jaws.Utils.Logical.Converters;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest;
import com.ta.jaws.Utils.Logical.Validator;
import com.ta.jaws.Utils.Resource;
import com.ta.jaws.Utils.ViewModelProviderFactory;
import com.ta.jaws.View.Home.HomeActivity;
import com.ta.jaws.View.LoadMoney.LoadMoney;
import com.ta.jaws.View.Login.Otp;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import com.ta.jaws.Model.WalletFT.BeneficaryWalletStatusResponse;
import com.ta.jaws.Model.WalletFT.WalletTransferBeneficaryResponse;
import com.ta.jaws.Model.WalletFT.WalletTransferResponse;

import app.wallet.adapter.WalletBeneficiaryAdapter;
import app.wallet.viewmodel.TransferToWalletViewModel;

/**
 * Wallet-to-wallet transfer form: receiver's mobile (typed, or from contacts, a recent receiver or
 * a new number) and amount, then the receiver's KYC name, the TPIN and the transfer. The recent
 * receivers are listed below the form.
 */
public final class TransferToWalletFragment extends Fragment {
    /**
     * The single Companion instance, reached as TransferToWalletFragment.companion, which builds
     * the fragment and holds the shared amount format.
     */
    public static final Companion companion = new Companion();
    /**
     * Request code for the contacts permission; onRequestPermissionsResult acts only on this code.
     */
    private static final int CONTACTS_REQUEST = 101;

    /**
     * The host, set in onAttach and used only for openContacts.
     */
    private TransferToWalletFragmentInterface listener;
    private TransferToWalletViewModel viewModel;
    private TextInputLayout mobileLayout;
    private TextInputLayout amountLayout;
    private AppCompatEditText mobileEdit;
    private AppCompatEditText amountEdit;
    private AppCompatTextView receiverNameText;
    /* The receiver and amount of the send in progress; the result observers read them. */
    private String receiver;
    /**
     * Set only from a successful KYC reply; transfer sends it as ReceiverName and in the
     * Narration.
     */
    private String receiverName;
    /**
     * The amount text exactly as typed, e.g. 51.50, sent as TrxnAmount and in the Narration.
     */
    private String amount;

    public interface TransferToWalletFragmentInterface {
        void openContacts();
    }

    public static final class Companion {
        /** Whole-rupee amount, e.g. 51.0 gives "51"; the load-money prompts pass it on as AMOUNT. */
        private final NumberFormat amountFormat = new DecimalFormat("0");

        private Companion() {
        }

        public NumberFormat getAmountFormat() {
            return amountFormat;
        }

        /**
         * Both arguments are null, so the mobile field starts empty and the name line is hidden.
         */
        public TransferToWalletFragment newInstance() {
            return newInstanceWithContact(null, null);
        }

        /**
         * The bundle keys number and name are read back in onCreateView; either may be null.
         */
        public TransferToWalletFragment newInstanceWithContact(String number, String name) {
            TransferToWalletFragment fragment = new TransferToWalletFragment();
            Bundle bundle = new Bundle();
            bundle.putString("number", number);
            bundle.putString("name", name);
            fragment.setArguments(bundle);
            return fragment;
        }

        /** position is the row index of the recent receiver; the form needs only its mobile and name. */
        public TransferToWalletFragment newInstanceWithBeneficiary(String mobile, String name, String position) {
            return newInstanceWithContact(mobile, name);
        }

        public TransferToWalletFragment newInstanceWithNumber(String number) {
            return newInstanceWithContact(number, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof TransferToWalletFragmentInterface)) {
            throw new RuntimeException(context + " must implement TransferToWalletFragmentInterface");
        }
        listener = (TransferToWalletFragmentInterface) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_to_wallet, container, false);
        mobileLayout = view.findViewById(R.id.mobile_wt_til);
        amountLayout = view.findViewById(R.id.amount_wt_til);
        mobileEdit = view.findViewById(R.id.mobile_wt_et);
        amountEdit = view.findViewById(R.id.amount_wt_et);
        receiverNameText = view.findViewById(R.id.beneficaryname_wt_tv);
        AppCompatButton payButton = view.findViewById(R.id.pat_wt_btn);
        mobileLayout.setHint(getString(R.string.enter_mobile_number));
        amountLayout.setHint(getString(R.string.enter_amount_rupess));
        payButton.setText(getString(R.string.transfer_to_wallet));
        // A null number leaves the field empty; a preset receiver still goes through validation
        // and KYC when pay is tapped.
        mobileEdit.setText(requireArguments().getString("number"));
        showReceiverName(requireArguments().getString("name"));
        // The field's end icon opens the contact picker, asking for the contacts permission first
        // when it is not granted.
        mobileLayout.setEndIconOnClickListener(v -> onContactsClick());
        payButton.setOnClickListener(v -> onPayClick());

        viewModel = new ViewModelProvider(this, new ViewModelProviderFactory(requireActivity().getApplication(), new AppRepository()))
                .get(TransferToWalletViewModel.class);
        loadRecentReceivers(view.findViewById(R.id.recyclerview_wallettransfer), view.findViewById(R.id.recentText));
        // Observed once per view, so each result is handled with the send now in progress.
        viewModel.getGetBeneficaryKyc().observe(getViewLifecycleOwner(), event -> {
            Resource<BeneficaryWalletStatusResponse> result = event.getContentIfNotHandled();
            if (result instanceof Resource.Error) {
                showError(result);
            } else if (result instanceof Resource.Success) {
                Dialogs.INSTANCE.hideProgressDialog();
                // On a failure code isSuccess has already shown the logout or warning alert, so no
                // TPIN dialog opens.
                if (isSuccess(result.getData().getResponseCode(), result.getData().getMessage())) {
                    receiverName = result.getData().getName();
                    showReceiverName(receiverName);
                    // The TPIN dialog opens only after the receiver's KYC name is known and shown.
                    askTpin();
                }
            }
        });
        // Result of the send started in transfer; both paths hide the progress dialog that
        // transfer showed.
        viewModel.getWalletTransferResult().observe(getViewLifecycleOwner(), event -> {
            Resource<WalletTransferResponse> result = event.getContentIfNotHandled();
            if (result instanceof Resource.Error) {
                showError(result);
            } else if (result instanceof Resource.Success) {
                Dialogs.INSTANCE.hideProgressDialog();
                if (isSuccess(result.getData().getResponseCode(), result.getData().getMessage())) {
                    // Success shows the server's message and redirects to HomeActivity; a failure
                    // code leaves the form filled for another try.
                    Dialogs.INSTANCE.showSuccessAlertwithRedirect(requireContext(), getString(R.string.success),
                            result.getData().getMessage(), getString(R.string.ok), HomeActivity.class, false);
                }
            }
        });
        return view;
    }

    /**
     * Hides the line for a null or empty name; otherwise shows the receiver_name label followed by
     * the name.
     */
    private void showReceiverName(String name) {
        receiverNameText.setVisibility(name == null || name.isEmpty() ? View.GONE : View.VISIBLE);
        receiverNameText.setText(getString(R.string.receiver_name) + name);
    }

    /** The common request keys, plus ReqType. */
    private JSONObject request(String reqType) throws JSONException {
        // Each put returns the same JSONObject, so callers chain their own extra keys onto the
        // result.
        return new JSONObject().put("ReqType", reqType)
                .put("Mobilenumber", GlobalClass.Companion.getMobilenumber())
                .put("SessionID", GlobalClass.Companion.getSessionID())
                .put("MachineID", GlobalClass.Companion.getDeviceID1())
                .put("Platform", "2")
                .put("ApplicationType", "1")
                .put("GeoLocation", GlobalClass.Companion.getGeoLocation1());
    }

    /**
     * A new EncryptionRequest per body; the data is encrypted first, then the session key, and
     * both go into the body with the third field set to 2.
     */
    private RequestBodies.RequestBody encrypt(JSONObject json) {
        EncryptionRequest encryption = new EncryptionRequest(requireContext());
        String data = encryption.encryptData(json.toString());
        return new RequestBodies.RequestBody(encryption.encryptSessionKey(), data, "2");
    }

    /** Shows the server message, or the logout alert for 99723; true when the code is a success code. */
    private boolean isSuccess(String responseCode, String message) {
        // 99723 shows the logout alert and returns false; null or 123 shows the warning with the
        // server message and returns false; any four-character code, such as 0000, returns true
        // with no alert.
        if ("99723".equalsIgnoreCase(responseCode)) {
            Dialogs.INSTANCE.showLogoutAlert(requireContext());
        } else if (responseCode == null || responseCode.length() != 4) {
            Dialogs.INSTANCE.showWarningAlertwithFinish(requireContext(), getString(R.string.oops), message, getString(R.string.dismiss), false, false, false);
        }
        return responseCode != null && responseCode.length() == 4;
    }

    /**
     * Always hides the progress dialog; with a null message no error dialog is shown.
     */
    private void showError(Resource<?> result) {
        Dialogs.INSTANCE.hideProgressDialog();
        if (result.getMessage() != null) {
            Dialogs.INSTANCE.showErrorMessagewithFinish(requireContext(), getString(R.string.oops), result.getMessage(), false, false);
        }
    }

    /**
     * Sends the recent-receivers request before attaching the observer; a JSONException returns
     * early and leaves the list with no layout manager and no observer.
     */
    private void loadRecentReceivers(RecyclerView recyclerView, View header) {
        try {
            viewModel.walletTransferBeneficary(encrypt(request("Jan_Aadhaar_eWallet_Recent_FundtransferList")));
        } catch (JSONException e) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewModel.getWalletTransferByRaastResult().observe(getViewLifecycleOwner(), event -> {
            Resource<WalletTransferBeneficaryResponse> result = event.getContentIfNotHandled();
            // Loading and already handled events change nothing, so the header keeps its state.
            if (result == null || result instanceof Resource.Loading) {
                return;
            }
            WalletTransferBeneficaryResponse response = result.getData();
            // Rows need non-null data, a four-character code and a non-empty list, e.g. code 0000
            // with two receivers; anything else hides the header and sets no adapter.
            boolean rows = response != null && response.getResponseCode() != null && response.getResponseCode().length() == 4
                    && response.getWalletTransferBeneficaryInfo() != null && !response.getWalletTransferBeneficaryInfo().isEmpty();
            if (rows) {
                recyclerView.setAdapter(new WalletBeneficiaryAdapter(requireActivity(), response.getWalletTransferBeneficaryInfo()));
            }
            header.setVisibility(rows ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * With the permission already granted, the contacts load synchronously before the host opens
     * its page, so that page reads the fresh GlobalClass.contactList.
     */
    private void onContactsClick() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
            listener.openContacts();
        } else {
            // The fragment's own requestPermissions, so the answer arrives in
            // onRequestPermissionsResult below.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, an empty result from an interrupted prompt or another request code does
        // nothing; the user has to tap the icon again.
        if (requestCode == CONTACTS_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
            listener.openContacts();
        }
    }

    /** Copies the phone's contacts into GlobalClass.contactList (keys name and number, the last 10 digits), which the contacts page lists. */
    private void loadContacts() {
        ArrayList<HashMap<String, String>> contacts = new ArrayList<>();
        // The Phone table has one row per number, so a contact with two numbers gives two entries;
        // rows come sorted by display name, and try-with-resources closes the cursor.
        try (Cursor cursor = requireContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Keeps digits only, and a null number becomes the text null, which strips to
                // empty; e.g. +00 12345 67890 becomes 001234567890.
                String number = String.valueOf(cursor.getString(1)).replaceAll("\\D", "");
                HashMap<String, String> contact = new HashMap<>();
                contact.put("name", cursor.getString(0));
                // More than ten digits keep the last ten, so 001234567890 gives 1234567890; ten or
                // fewer digits are kept whole.
                contact.put("number", number.length() > 10 ? number.substring(number.length() - 10) : number);
                contacts.add(contact);
            }
        }
        // Replaces any earlier list wholesale, so contacts removed from the phone drop off the
        // contacts page.
        GlobalClass.Companion.setContactList(contacts);
    }

    private void onPayClick() {
        // The amount is validated only when the mobile passes; either failure stops the send here.
        if (!Validator.INSTANCE.validateMobile(mobileEdit, mobileLayout, getString(R.string.valid_mobile_text))
                || !Validator.INSTANCE.validateAmount(amountEdit, amountLayout, getString(R.string.valid_amount))) {
            return;
        }
        // Stored in fields because the KYC and transfer steps run later, from observer and dialog
        // callbacks.
        receiver = String.valueOf(mobileEdit.getText());
        amount = String.valueOf(amountEdit.getText());
        String balance = GlobalClass.Companion.getWalletBalance1();
        // A null balance counts as 0. For example, amount 500 with balance 449.5 leaves 50.5,
        // while 500 with balance 500 leaves 0 and the send goes on.
        double shortfall = Double.parseDouble(amount) - (balance == null ? 0 : Double.parseDouble(balance));
        // An amount equal to the balance may be sent, as on the MMID page.
        if (shortfall > 0) {
            // Math.ceil raises 50.5 to 51, and the format turns it into 51, the value shown in the
            // prompt and passed to LoadMoney.
            offerLoadMoney(companion.getAmountFormat().format(Math.ceil(shortfall)));
            return;
        }
        try {
            // Asks for the receiver's KYC status; the reply arrives in the getBeneficaryKyc
            // observer set in onCreateView.
            RequestBodies.RequestBody body = encrypt(request("Jan_Aadhaar_eWallet_GetKYCStatus").put("ReceiverMobilenumber", receiver));
            // Shown only once the body is built, so a JSONException skips both the dialog and the
            // request.
            Dialogs.INSTANCE.showProgressDialog(requireContext());
            viewModel.beneficaryKycStatus(body);
        } catch (JSONException ignored) {
        }
    }

    /** As on the MMID page: offers to load the shortfall, rounded up to whole rupees, and opens LoadMoney with it. */
    private void offerLoadMoney(String required) {
        AlertDialog dialog = Dialogs.INSTANCE.showALertforDecision(requireContext(), getString(R.string.insufficient_funds),
                getString(R.string.do_want_loadmoney) + required, getString(R.string.cancel), getString(R.string.proceed));
        // Listeners go on the buttons Dialogs exposes once the dialog is built; cancel only
        // dismisses.
        Dialogs.INSTANCE.getBtn_cancel_popinfo().setOnClickListener(v -> dialog.dismiss());
        Dialogs.INSTANCE.getBtn_proceed_popinfo().setOnClickListener(v -> {
            dialog.dismiss();
            // AMOUNT carries the whole-rupee shortfall string, e.g. 51, not the amount typed in
            // the form.
            startActivity(new Intent(requireContext(), LoadMoney.class).putExtra("AMOUNT", required));
        });
    }

    /**
     * Reached only from a successful KYC reply, so receiver, amount and receiverName are set when
     * transfer runs.
     */
    private void askTpin() {
        AlertDialog dialog = Dialogs.INSTANCE.getTPINFromUser(requireContext(), "", getString(R.string.confirm_your_tpin),
                getString(R.string.enter_your_4_digit_tpin_for_verification), getString(R.string.cancel), getString(R.string.confirm),
                getString(R.string.enter_your_tpin), getString(R.string.forgotTpinClickToReset), false);
        // Forgot TPIN dismisses the dialog and opens Otp with OTPCASE FORGOTTPIN; no transfer is
        // sent.
        Dialogs.INSTANCE.getForgotTpinText().setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(requireContext(), Otp.class).putExtra("OTPCASE", "FORGOTTPIN"));
        });
        Dialogs.INSTANCE.getBtn_tpin_utility_confirm_button().setOnClickListener(v -> {
            String tpin = String.valueOf(Dialogs.INSTANCE.getEt_tpin_utility_confirmTpin().getText());
            // Only the length is checked here; a short entry keeps the dialog open with an error
            // on its field.
            if (tpin.length() != 4) {
                Dialogs.INSTANCE.getInput_layout_tpin_utility_confirmTpin().setError(getString(R.string.enterValidTPIN));
                return;
            }
            dialog.dismiss();
            transfer(tpin);
        });
    }

    /**
     * A new OrderID is made on every call; with amount 51 the Narration reads Wallet Transfer of
     * Rs.51 to, followed by the receiver name.
     */
    private void transfer(String tpin) {
        try {
            RequestBodies.RequestBody body = encrypt(request("Jan_Aadhaar_eWallet_FundTransfer")
                    .put("ReceiverMobilenumber", receiver)
                    .put("ReceiverName", receiverName)
                    .put("TrxnAmount", amount)
                    .put("TPIN", tpin)
                    .put("OrderID", Converters.INSTANCE.generateOrderID())
                    .put("Narration", "Wallet Transfer of Rs." + amount + " to " + receiverName));
            // Hidden again by the walletTransferResult observer on both success and error.
            Dialogs.INSTANCE.showProgressDialog(requireContext());
            viewModel.walletTransfer(body);
        } catch (JSONException ignored) {
        }
    }
}
