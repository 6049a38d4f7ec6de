package app.mmid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.RendaVan.FundTransfer
import com.ta.jaws.View.Login.Otp
import com.ta.jaws.View.Profile.BankMasterList

import app.rendavan.MmidAddBeneficiaryViewModel

import org.json.JSONObject

class MmidAddBeneficiaryFragment : Fragment() {
    private var firstParam: String? = null
    private var secondParam: String? = null
    private var listener: MmidAddBeneficiaryListener? = null
    var beneficiaryNameLayout: TextInputLayout? = null
    var bankLayout: TextInputLayout? = null
    var mobileLayout: TextInputLayout? = null
    var confirmMobileLayout: TextInputLayout? = null
    private var transactionLimitLayout: TextInputLayout? = null
    var mmidLayout: TextInputLayout? = null

    var beneficiaryNameField: AppCompatEditText? = null
    var bankField: AppCompatEditText? = null
    var mobileField: AppCompatEditText? = null
    var confirmMobileField: AppCompatEditText? = null
    var transactionLimitField: AppCompatEditText? = null
    var mmidField: AppCompatEditText? = null
    private var validateButton: AppCompatButton? = null
    private var context: Context? = null

    private var viewModel: MmidAddBeneficiaryViewModel? = null

    /**
     * TextWatcher for detecting changes in the input fields and updating error layouts.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // No action needed here
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // No action needed here
        }

        // This one watcher is shared by all six fields, so a keystroke in any field re-checks
        // every field below, not just the one being edited.
        override fun afterTextChanged(s: Editable?) {
            // Clear the beneficiary name error once the field is not empty
            if (beneficiaryNameField?.text.toString().isNotEmpty()) {
                beneficiaryNameLayout?.isErrorEnabled = false
            }

            // Clear the bank error once the field is not empty
            if (bankField?.text.toString().isNotEmpty()) {
                bankLayout?.isErrorEnabled = false
            }

            // Clear the MMID error once the field is not empty
            if (mmidField?.text.toString().isNotEmpty()) {
                mmidLayout?.isErrorEnabled = false
            }

            // Clear the mobile number error once more than one digit is entered
            if (mobileField?.text.toString().length > 1) {
                mobileLayout?.isErrorEnabled = false
            }

            // Validate confirm mobile number field and set errors accordingly
            val mobileNumberText = mobileField?.text.toString()
            val confirmMobileNumberText = confirmMobileField?.text.toString()
            // Equal texts clear the error, including when both fields are empty; a mismatch is
            // flagged only once the confirm field holds more than one character.
            if (mobileNumberText == confirmMobileNumberText) {
                confirmMobileLayout?.isErrorEnabled = false
            } else {
                if (confirmMobileField?.text.toString().length > 1) {
                    confirmMobileLayout?.error = getString(R.string.mobile_num_mismatch)
                }
            }

            // Clear the transaction limit field if it holds only a single dot
            if (transactionLimitField?.text.toString().length == 1) {
                // Setting the text to empty re-enters afterTextChanged, but the length is then 0,
                // so the check stops after one pass; for example "." becomes "" and stays, while
                // ".5" or "5" are left alone.
                if (!isNotLoneDot(transactionLimitField?.text.toString())) {
                    transactionLimitField?.setText("")
                }
            }
        }
    }

    /**
     * Callback method invoked when the activity result is received.
     *
     * @param requestCode The request code passed to startActivityForResult()
     * @param resultCode The result code returned by the child activity
     * @param data The Intent data containing the result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 400 must match the request code used when starting BankMasterList in onBankFieldClick.
        if (requestCode == 400 && resultCode == 400) {
            // Extract bank and IFSC code from the intent and set the bank field
            var bank = data?.getStringExtra("BANK")
            var ifsc = data?.getStringExtra("IFSC")
            // Only the bank name is written; the change re-runs the text watcher, which clears the
            // bank error when text is present.
            bankField?.setText(bank)
        }
    }

    /**
     * Click listener for the "Validate" button.
     * Performs various validation checks on the input fields and initiates the "Add Beneficiary" process if all validations pass.
     *
     * @param v The view that was clicked.
     */
    private fun onValidateClick(v: View) {
        // Validate beneficiary name
        val beneficiaryName = Validator.validateEmptyEditText(
            beneficiaryNameField,
            beneficiaryNameLayout,
            getString(R.string.enterValidName)
        )
        // Checks run in this order and stop at the first failure, so only one field's error is
        // shown per click.
        if (!beneficiaryName) {
            return
        }
        // Validate bank name
        val bankName =
            Validator.validateBanks(bankField, bankLayout, getString(R.string.valid_bank))
        if (!bankName) {
            return
        }
        // Validate mobile numbers
        val mobileNumber = Validator.validateMobileNumbers(
            mobileField,
            mobileLayout,
            confirmMobileField,
            confirmMobileLayout, getString(R.string.valid_mobile_text),
            getString(R.string.mobile_num_mismatch)
        )
        if (!mobileNumber) {
            return
        }
        // Validate MMID
        val mmid = validateMmid()
        if (!mmid) {
            return
        }
        // All validations passed, initiate the "Add Beneficiary" process
        val beneficiaryNameString = beneficiaryNameField?.text.toString()
        val bank = bankField?.text.toString()
        val mobileNumber1 = mobileField?.text.toString()
        val mmid1 = mmidField?.text.toString()
        showTpinDialog(beneficiaryNameString, bank, mobileNumber1, mmid1)
    }

    /**
     * Validates the MMID input field.
     *
     * @return True if the MMID is valid, false otherwise.
     */
    private fun validateMmid(): Boolean {
        // Exactly seven characters are required, and only the length is checked; for example
        // "123456" (6) fails and "1234567" passes.
        if (mmidField?.text.toString().length != 7) {
            mmidLayout?.error = getString(R.string.mmidLenghthValidation)
            mmidField?.requestFocus()
            return false
        }
        return true
    }

    /**
     * Adds a new beneficiary by sending a request to the backend API.
     *
     * @param beneficiaryName            The name of the beneficiary.
     * @param beneficiaryBank            The bank of the beneficiary.
     * @param beneficiaryMobileNumber    The mobile number of the beneficiary.
     * @param beneficiaryMmid            The MMID of the beneficiary.
     * @param tpin                       The TPIN (Transaction PIN) for authorization.
     */
    private fun addBeneficiary(
        beneficiaryName: String,
        beneficiaryBank: String,
        beneficiaryMobileNumber: String,
        beneficiaryMmid: String,
        tpin: String
    ) {
        // Create a JSON object with necessary information for adding a beneficiary
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Beneficiary")
        // The !! operators throw if the global mobile number, device ID or geolocation has not
        // been set before this call.
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObject.put("Statement", "AddBeneficiary")
        // BeneficiaryID, account number and IFSC are sent as empty strings for the MMID
        // beneficiary type.
        jsonObject.put("BeneficiaryType", "MMID")
        jsonObject.put("BeneficiaryID", "")
        jsonObject.put("BeneficiaryName", beneficiaryName)
        jsonObject.put("BeneficiaryBank", beneficiaryBank)
        jsonObject.put("BeneficiaryAccountNumber", "")
        jsonObject.put("BeneficiaryIFSC", "")
        jsonObject.put("BeneficiaryMobileNumber", beneficiaryMobileNumber)
        jsonObject.put("BeneficiaryMMID", beneficiaryMmid)
        jsonObject.put("UserDefinedLimit", transactionLimitField?.text.toString())
        jsonObject.put("TPIN", tpin)
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        jsonObject.put("IMPS_IsVerification", "1")

        // Encrypt the JSON data and session key
        val encryptionRequest = EncryptionRequest(context!!)
        val data = jsonObject.toString()
        val encryptedData = encryptionRequest.encryptData(data)
        val encryptedSessionkey = encryptionRequest.encryptSessionKey()

        // Display a progress dialog
        Dialogs.showProgressDialog(context!!)

        // Create the request body
        val requestBody = RequestBodies.RequestBody(
            encryptedSessionkey!!,
            encryptedData!!,
            "2"
        )

        // Load Wallet Bank Beneficiary
        viewModel?.loadWalletBankBeneficiary(requestBody)

        // Observe the result
        viewModel?.result?.observe(this, Observer { event ->
            handleBeneficiaryResult(event)
        })
    }

    /**
     * Handles the result of an event by updating the UI based on the resource state.
     *
     * @param event The event containing the resource.
     */
    private fun handleBeneficiaryResult(event: Event<Resource<WalletBankBenefiacryResponse>>?) {
        // A null result from getContentIfNotHandled skips the whole handler, so nothing is shown
        // and the progress dialog is left as is.
        event?.getContentIfNotHandled()?.let { resource ->
            when (resource) {
                is Resource.Error -> {
                    // Handle error state
                    Dialogs.hideProgressDialog()
                    // An Error with a null message hides the progress dialog but shows nothing to
                    // the user.
                    resource.message?.let { message ->
                        Dialogs.showErrorMessagewithFinish(
                            context!!,
                            getString(R.string.oops),
                            message,
                            false
                        )
                    }
                }

                is Resource.Loading -> {
                    // Nothing to do while loading
                }

                is Resource.Success -> {
                    // Handle success state
                    Dialogs.hideProgressDialog()
                    resource.data?.let { data ->
                        if (data.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(context!!)
                        } else if (data.responseCode?.length == 4) {
                            Dialogs.showSuccessAlertwithRedirect(
                                context!!,
                                getString(R.string.success),
                                data.message,
                                getString(R.string.ok),
                                FundTransfer::class.java,
                                false
                            )
                        } else {
                            Dialogs.showWarningAlertwithFinish(
                                context!!,
                                getString(R.string.oops),
                                data.message.toString(),
                                getString(R.string.dismiss),
                                false,
                                false
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * Event handler for when the "Forgot TPIN" button is clicked.
     * Dismisses the current dialog and starts the Otp activity with the "FORGOTTPIN" case.
     *
     * @param dialog The current TPIN confirmation dialog.
     * @param v The view that was clicked.
     */
    private fun onForgotTpinClick(dialog: AlertDialog?, v: View) {
        dialog?.dismiss()
        // Only OTPCASE is passed, so the entered beneficiary details are not carried into the Otp
        // screen.
        val intentFoerForgetTPIN = Intent(getContext(), Otp::class.java)
        intentFoerForgetTPIN.putExtra("OTPCASE", "FORGOTTPIN")
        startActivity(intentFoerForgetTPIN)
    }

    /**
     * Initializes UI elements and sets their initial state.
     */
    private fun initViews() {
        // Set hint text for input layouts
        beneficiaryNameLayout?.hint = getString(R.string.beneficiaryName)
        bankLayout?.hint = getString(R.string.select_your_bank)
        mobileLayout?.hint = getString(R.string.enter_mobile_number)
        confirmMobileLayout?.hint = getString(R.string.confmobileNumber)
        mmidLayout?.hint = getString(R.string.mmid)
        transactionLimitLayout?.hint = getString(R.string.per_txn_limit)
        validateButton?.text = getString(R.string.validateAccount)

        // Add a TextWatcher to input fields for monitoring changes
        beneficiaryNameField?.addTextChangedListener(textWatcher)
        bankField?.addTextChangedListener(textWatcher)
        mobileField?.addTextChangedListener(textWatcher)
        confirmMobileField?.addTextChangedListener(textWatcher)
        transactionLimitField?.addTextChangedListener(textWatcher)
        mmidField?.addTextChangedListener(textWatcher)
    }

    /**
     * Initializes the fragment.
     * Retrieves parameters from the arguments if available.
     *
     * @param savedInstanceState The saved instance state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance sets no arguments, so both params stay null when the fragment is created
        // that way.
        arguments?.let {
            firstParam = it.getString(ARG_PARAM1)
            secondParam = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Event handler for when the "Confirm TPIN" button is clicked.
     * Validates the entered TPIN and initiates the creation of a new beneficiary.
     *
     * @param dialog The current TPIN confirmation dialog.
     * @param beneficiaryName The name of the beneficiary.
     * @param bank The bank of the beneficiary.
     * @param mobileNumber The mobile number of the beneficiary.
     * @param mmid The MMID (Mobile Money Identifier) of the beneficiary.
     * @param v The view that was clicked.
     */
    private fun onConfirmTpinClick(
        dialog: AlertDialog?,
        beneficiaryName: String,
        bank: String,
        mobileNumber: String,
        mmid: String,
        v: View
    ) {
        // Check if the entered TPIN has a valid length
        if (Dialogs.et_tpin_utility_confirmTpin?.text.toString().length != 4) {
            Dialogs.input_layout_tpin_utility_confirmTpin?.error =
                getString(R.string.enterValidTPIN)
            Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
            return
        }

        // Dismiss the dialog and initiate the creation of a new beneficiary
        dialog?.dismiss()
        addBeneficiary(
            beneficiaryName,
            bank,
            mobileNumber,
            mmid,
            Dialogs.et_tpin_utility_confirmTpin?.text.toString()
        )
    }

    /**
     * Event handler for when the bank field is clicked.
     * Starts an activity to retrieve bank information.
     *
     * @param v The view that was clicked.
     */
    private fun onBankFieldClick(v: View) {
        // Create an intent to start the BankMasterList activity
        val intentWallet = Intent(context, BankMasterList::class.java)
        // The result comes back through onActivityResult with request code 400.
        startActivityForResult(intentWallet, 400)
    }

    /**
     * Creates and displays a TPIN confirmation dialog.
     * Sets up click listeners for "Forgot TPIN" and "Confirm" buttons.
     *
     * @param beneficiaryName The name of the beneficiary.
     * @param bank The bank of the beneficiary.
     * @param mobileNumber The mobile number of the beneficiary.
     * @param mmid The MMID (Mobile Money Identifier) of the beneficiary.
     */
    fun showTpinDialog(
        beneficiaryName: String,
        bank: String,
        mobileNumber: String,
        mmid: String
    ) {
        // Obtain a TPIN confirmation dialog
        val dialog = Dialogs.getTPINFromUser(
            context!!,
            "",
            getString(R.string.confirm_your_tpin),
            getString(R.string.enter_your_4_digit_tpin_for_verification),
            getString(R.string.cancel),
            getString(R.string.confirm),
            getString(R.string.enter_your_tpin),
            getString(R.string.forgotTpinClickToReset)
        )

        // Set a click listener for the "Forgot TPIN" button
        Dialogs.forgotTpinText?.setOnClickListener {
            onForgotTpinClick(
                dialog,
                it
            )
        }

        // Set a click listener for the "Confirm" button
        Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener {
            // The lambda captures the values read at validation time, so edits made to the form
            // while the dialog is open are not sent.
            onConfirmTpinClick(
                dialog,
                beneficiaryName,
                bank,
                mobileNumber,
                mmid,
                it
            )
        }

        // Display the TPIN confirmation dialog
        dialog?.show()
    }

    /**
     * Sets click listeners for various UI elements.
     */
    private fun setClickListeners() {
        // Bank field - show bank list
        bankField?.setOnClickListener {
            onBankFieldClick(it)
        }

        // Validate button - call the onValidateClick function
        validateButton?.setOnClickListener {
            onValidateClick(it)
        }
    }

    /**
     * Checks if the given input is not just a single dot.
     *
     * @param input The input string to be checked.
     * @return True if the input is not just a single dot, false otherwise.
     */
    fun isNotLoneDot(input: String): Boolean {
        // For example "." gives false, while "", "5" and ".5" give true.
        return !(input.length == 1 && input == ".")
    }

    /**
     * Inflates the layout for the fragment.
     *
     * @param inflater The LayoutInflater to inflate the view.
     * @param container The parent view that the fragment's UI should be attached to.
     * @param savedInstanceState The saved instance state.
     * @return The inflated View.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for the fragment
        val view = inflater.inflate(R.layout.fragment_mmid_add_beneficary, container, false)

        // Find views in the layout
        beneficiaryNameLayout = view.findViewById(R.id.mid_beneficiary_name_til)
        bankLayout = view.findViewById(R.id.mmid_bank_til)
        mobileLayout = view.findViewById(R.id.mmid_mobile_til)
        confirmMobileLayout = view.findViewById(R.id.mmid_confrim_mobile_til)
        transactionLimitLayout = view.findViewById(R.id.mmid_transactionlimit_til)
        mmidLayout = view.findViewById(R.id.mmid_mmid_til)

        beneficiaryNameField = view.findViewById(R.id.mmid_beneficiary_name_et)
        bankField = view.findViewById(R.id.mmid_bank_et)
        mobileField = view.findViewById(R.id.mmid_mobile_et)
        confirmMobileField = view.findViewById(R.id.mmid_confrim_mobile_et)
        transactionLimitField = view.findViewById(R.id.mmid_transactionlimit_et)
        mmidField = view.findViewById(R.id.mmid_mmid_et)

        validateButton = view.findViewById(R.id.valiadte_account_mmid_btn)

        // Initialize ViewModel
        val repository = AppRepository()
        // The !! throws if the fragment has no activity when the view is created.
        val factory = ViewModelProviderFactory(activity?.application!!, repository)
        // Scoped to this fragment, so the ViewModel survives configuration changes for as long as
        // the fragment does.
        viewModel = ViewModelProvider(this, factory).get(MmidAddBeneficiaryViewModel::class.java)

        // Initialize views and set click listeners
        initViews()
        setClickListeners()

        return view
    }

    /**
     * Attaches the fragment to its context and initializes the listener.
     *
     * @param context The context to which the fragment is being attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Store the context for later use
        this.context = context

        // Ensure that the attached context implements the listener interface
        if (context is MmidAddBeneficiaryListener) {
            // Assign the listener to the attached context
            listener = context
        } else {
            // Throw a RuntimeException if the attached context does not implement the required interface
            throw RuntimeException(context.toString() + " must implement MmidAddBeneficaryInterface")
        }
    }

    /**
     * Must be implemented by the context this fragment is attached to.
     */
    interface MmidAddBeneficiaryListener {

    }

    companion object {
        @JvmStatic
        fun newInstance(): MmidAddBeneficiaryFragment {
            return MmidAddBeneficiaryFragment()
        }

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }
}
