/*
 * Runs a form for adding a bank beneficiary by IFSC: it checks the entered details, asks for a
 * 4-digit TPIN in a dialog, then sends an encrypted JSON request through the view model and shows
 * an alert chosen by the response code. onAttach stores the context and requires the host to
 * implement the fragment's interface. onCreateView binds the views, creates the view model, and
 * wires one shared text watcher and the click handlers. Control then runs from the validate button
 * to the TPIN dialog and on to addBeneficiary. A bank picker activity returns the bank name and
 * IFSC, which fill their fields in onActivityResult.
 */
package app.imps.beneficiary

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
import androidx.lifecycle.ViewModelProvider
import app.rendavan.ImpsAddBeneficiaryViewModel
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.RendaVan.FundTransfer
import com.ta.jaws.View.Login.Otp
import com.ta.jaws.View.Profile.BankMasterList
import org.json.JSONObject

/**
 * The values typed into the form go through the TPIN dialog callbacks as plain parameters, so the
 * request carries the form as it was when validate was tapped.
 */
class ImpsAddBeneficiaryFragment : Fragment(){

        /**
         * Read from the fragment arguments in onCreateView; null when no arguments were supplied,
         * as with newInstance.
         */
        private var firstArg: String? = null
        private var secondArg: String? = null
        /**
         * Holds the attached host once onAttach has checked that it implements
         * ImpsAddBeneficiaryInterface.
         */
        private var listener: ImpsAddBeneficiaryInterface? = null

        /**
         * The view references stay null until onCreateView assigns them, and every use goes
         * through safe calls.
         */
        var beneficiaryNameLayout: TextInputLayout? = null
        var beneficiaryNameEdit: AppCompatEditText? = null
        var bankLayout: TextInputLayout? = null
        var bankEdit: AppCompatEditText? = null
        var accountNumberLayout: TextInputLayout? = null
        var accountNumberEdit: AppCompatEditText? = null
        var confirmAccountLayout: TextInputLayout? = null
        var confirmAccountEdit: AppCompatEditText? = null
        private var transactionLimitLayout: TextInputLayout? = null
        var transactionLimitEdit: AppCompatEditText? = null
        var ifscLayout: TextInputLayout? = null
        var ifscEdit: AppCompatEditText? = null
        private var validateButton: AppCompatButton? = null

        /**
         * Set in onAttach; dialogs, the encryption request and the bank picker intent all depend
         * on it, so they can only run after attach.
         */
        lateinit var cntx: Context
        /**
         * Created in onCreateView and used by addBeneficiary to send the request and expose its
         * result.
         */
        lateinit var viewModel: ImpsAddBeneficiaryViewModel

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            arguments?.let {
            }
        }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            val view = inflater.inflate(R.layout.fragment_ifsc_add_beneficary, container, false)

            beneficiaryNameLayout       = view.findViewById(R.id.imps_beneficiary_name_til)
            bankLayout                  = view.findViewById(R.id.imps_bank_til)
            accountNumberLayout         = view.findViewById(R.id.imps_accontno_til)
            confirmAccountLayout        = view.findViewById(R.id.imps_confrim_accontno_til)
            transactionLimitLayout      = view.findViewById(R.id.imps_transactionlimit_til)
            ifscLayout                  = view.findViewById(R.id.imps_ifsc_til)


            beneficiaryNameEdit         = view.findViewById(R.id.imps_beneficiary_name_et)
            bankEdit                    = view.findViewById(R.id.imps_bank_et)
            accountNumberEdit           = view.findViewById(R.id.imps_accontno_et)
            confirmAccountEdit          = view.findViewById(R.id.imps_confrim_accontno_et)
            transactionLimitEdit        = view.findViewById(R.id.imps_transactionlimit_et)
            ifscEdit                    = view.findViewById(R.id.imps_ifsc_et)

            validateButton              = view.findViewById(R.id.valiadte_account_imps_btn)

            // getString returns null when the key is missing or when there are no arguments.
            firstArg = arguments?.getString("param1")
            secondArg = arguments?.getString("param2")

            // The provider is scoped to this fragment; the non-null assertion throws when the
            // fragment has no activity at this point.
            viewModel = ViewModelProvider(this, ViewModelProviderFactory(activity?.application!!, AppRepository())).get(ImpsAddBeneficiaryViewModel::class.java)
            // initViews sets the hints and attaches the shared watcher before the click handlers
            // are wired.
            initViews()
            setClickListeners()
            return view
        }

        /**
         * Request code 400 must match the check in onActivityResult, which also expects 400 as the
         * result code.
         */
        private fun openBankList(view: View) {
            startActivityForResult(Intent(cntx, BankMasterList::class.java), 400)
        }

        /**
         * Each validator returns false on a bad field and the method returns at once, so only the
         * first failing field stops the flow. The per-transaction limit is not checked here.
         */
        private fun onValidateClick(view: View) {
            with(Validator) {
                if (!validateEmptyEditText(beneficiaryNameEdit, beneficiaryNameLayout, getString(R.string.valid_name))) return
                if (!validateEmptyEditText(bankEdit, bankLayout, getString(R.string.bank_name_empty))) return
                if (!validateBankAccountNumber(accountNumberEdit, accountNumberLayout, confirmAccountEdit, confirmAccountLayout,
                                getString(R.string.enterValidAccNo), getString(R.string.conf_bank_account_number),
                                getString(R.string.acc_num_mismatch))) return
                if (!validateIfsc(ifscEdit, ifscLayout, getString(R.string.enterValidIFSCNo))) return



                val name = beneficiaryNameEdit?.text.toString()
                val bank = bankEdit?.text.toString()
                val accountNumber = accountNumberEdit?.text.toString()
                val ifsc = ifscEdit?.text.toString()

                // The checked values are handed to the dialog so that the TPIN confirm step can
                // pass them on to addBeneficiary.
                showTpinDialog(name,bank, accountNumber, ifsc);

            }
        }

        private fun initViews() {
            beneficiaryNameLayout?.hint = getString(R.string.beneficiaryName)
            bankLayout?.hint = getString(R.string.select_your_bank)
            accountNumberLayout?.hint = getString(R.string.ElAccountNumber)
            confirmAccountLayout?.hint = getString(R.string.conf_bank_account_number)
            transactionLimitLayout?.hint = getString(R.string.per_txn_limit)
            ifscLayout?.hint = getString(R.string.ifsc_number)
            validateButton?.text = getString(R.string.validateAccount)

            // All six fields share one watcher, and its afterTextChanged rechecks every field
            // whatever field changed.
            beneficiaryNameEdit?.addTextChangedListener(textWatcher)
            bankEdit?.addTextChangedListener(textWatcher)
            accountNumberEdit?.addTextChangedListener(textWatcher)
            confirmAccountEdit?.addTextChangedListener(textWatcher)
            transactionLimitEdit?.addTextChangedListener(textWatcher)
            ifscEdit?.addTextChangedListener(textWatcher)

        }

    /**
     * Builds the request JSON from the form values, the TPIN and device details read from
     * GlobalClass. Each non-null assertion on a GlobalClass value throws if that value was never
     * set.
     */
    private fun addBeneficiary(name:String,bank: String,accountNumber: String, ifsc: String, tpin: String)
    {
        var encrypt: String?
        var encryptSession: String?
        var jsonObjectRequest: JSONObject? = null
        jsonObjectRequest = JSONObject()



        jsonObjectRequest.put("ReqType","Jan_Aadhaar_eWallet_Beneficiary")
        jsonObjectRequest.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObjectRequest.put("Statement", "AddBeneficiary")
        jsonObjectRequest.put("BeneficiaryType", "IFSC")
        jsonObjectRequest.put("BeneficiaryID", "")
        jsonObjectRequest.put("BeneficiaryName", name)
        jsonObjectRequest.put("BeneficiaryBank", bank)
        jsonObjectRequest.put("BeneficiaryAccountNumber", accountNumber)
        jsonObjectRequest.put("BeneficiaryIFSC", ifsc)
        jsonObjectRequest.put("BeneficiaryMobileNumber", "")
        // The limit is read straight from its field when the request is sent, so it can be empty.
        jsonObjectRequest.put("UserDefinedLimit", transactionLimitEdit?.text.toString())


        jsonObjectRequest.put("BeneficiaryMMID", "")
        jsonObjectRequest.put("TPIN", tpin)
        jsonObjectRequest.put("MachineID", GlobalClass.deviceID1!!)
        jsonObjectRequest.put("Platform", "2")
        jsonObjectRequest.put("ApplicationType", "1")
        jsonObjectRequest.put("GeoLocation", GlobalClass.geoLocation1!!)
        jsonObjectRequest.put("IMPS_IsVerification", "1")



        // The progress dialog stays up through Loading and is hidden in both the Error and Success
        // branches.
        Dialogs.showProgressDialog(cntx)
        val encryptionRequest = EncryptionRequest(cntx)
        var data = jsonObjectRequest.toString()
        // The payload and the session key are encrypted separately, and both go into the request
        // body together with the fixed value "2".
        encrypt = encryptionRequest.encryptData(data)
        encryptSession = encryptionRequest.encryptSessionKey()
        val requestBody = RequestBodies.RequestBody(encryptSession!!, encrypt!!, "2")
        viewModel.getWalletBankBeneficiary(requestBody)

        // Uses the fragment as lifecycle owner; only events whose contentIfNotHandled is non-null
        // reach the when below.
        viewModel.result.observe(this,{
                event ->
            event?.contentIfNotHandled?.let { resource ->
                when (resource) {
                    is Resource.Error -> {
                        // Handle error state
                        Dialogs.hideProgressDialog()
                        resource.message?.let { message ->
                            val title = getString(R.string.oops)
                            // An error shows the message only when it is non-null; otherwise the
                            // progress dialog is hidden with no alert.
                            Dialogs.showErrorMessagewithFinish(cntx,title,message,false)

                        }
                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {
                        // Handle success state
                        Dialogs.hideProgressDialog()
                        resource.data?.let { response ->
                            var message = response.message.toString()
                            var title = getString(R.string.success)
                            // The branches are checked in order. For example, "99723" (compared
                            // ignoring case) opens the logout alert, "0000" counts as success and
                            // redirects to FundTransfer, and "123" or a null code falls to the
                            // warning.
                            when{
                                response.responseCode.equals("99723",true)->{
                                    Dialogs.showLogoutAlert(cntx)
                                }
                                response.responseCode?.length == 4->{
                                    Dialogs.showSuccessAlertwithRedirect(cntx,title,response.message,getString(R.string.ok),FundTransfer::class.java,false)
                                }
                                else->{
                                    title = getString(R.string.oops)
                                    Dialogs.showWarningAlertwithFinish(cntx,title,message,getString(R.string.dismiss),false,false)
                                }
                            }

                        }
                    }
                }
            }
        })
    }

        /**
         * getTPINFromUser has to run first so that Dialogs' shared forgotTpinText and confirm
         * button refer to this dialog's views when the listeners are attached.
         */
        private fun showTpinDialog(name:String,bank: String,accountNumber: String, ifsc: String) {
            var tpinDialog = Dialogs.getTPINFromUser(cntx,"",getString(R.string.confirm_your_tpin),getString(R.string.enter_your_4_digit_tpin_for_verification),getString(R.string.cancel),getString(R.string.confirm),
                getString(R.string.enter_your_tpin), getString(R.string.forgotTpinClickToReset)
            )
            Dialogs.forgotTpinText?.setOnClickListener { view -> onForgotTpinClick(tpinDialog, view)}
            Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener { view -> onTpinConfirmClick(tpinDialog,name,bank,accountNumber, ifsc, view) }
            tpinDialog?.show()
        }

        /**
         * Dismisses the TPIN dialog and opens the OTP screen in the FORGOTTPIN case; the form
         * values are not passed on.
         */
        private fun onForgotTpinClick(dialog: AlertDialog?, view: View) {
            dialog?.dismiss()
            startActivity(Intent(context, Otp::class.java).putExtra("OTPCASE", "FORGOTTPIN"))
        }

        /**
         * Only the length is checked. For example, "123" sets the error and keeps the dialog open,
         * while "1234" dismisses it and sends the request with that TPIN.
         */
        private fun onTpinConfirmClick(dialog: AlertDialog?,name:String ,bankName: String,accountNumber: String, ifsc: String, view: View) {
            if (Dialogs.et_tpin_utility_confirmTpin?.text.toString().length != 4) {
                Dialogs.input_layout_tpin_utility_confirmTpin?.error = getString(R.string.enterValidTPIN)
                 Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
                return
            }
            dialog?.dismiss()
            addBeneficiary(name, bankName, accountNumber, ifsc,Dialogs.et_tpin_utility_confirmTpin?.text.toString())
        }

        /**
         * Declared as a property so it already exists when initViews attaches it during
         * onCreateView.
         */
        private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
            ) {
            }

            override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
            ) {
            }

            // Name, bank and IFSC errors clear at one character and the account error at two. The
            // confirm error clears when both account fields match, even when both are empty.
            // Otherwise it shows a mismatch once the confirm field has two or more characters; for
            // example, "12345" against "12" shows the mismatch.
            override fun afterTextChanged(editable: Editable) {
                if (beneficiaryNameEdit?.text.toString().length > 0) beneficiaryNameLayout?.isErrorEnabled = false
                if (bankEdit?.text.toString().length > 0) bankLayout?.isErrorEnabled = false
                if (ifscEdit?.text.toString().length > 0) ifscLayout?.isErrorEnabled = false
                if (accountNumberEdit?.text.toString().length > 1) accountNumberLayout?.isErrorEnabled = false
                if (accountNumberEdit?.text.toString() == confirmAccountEdit?.text.toString()) confirmAccountLayout?.isErrorEnabled = false
                else if (confirmAccountEdit?.text.toString().length > 1) confirmAccountLayout?.error = getString(R.string.acc_num_mismatch)
                // A limit made of just "." is wiped. setText fires this watcher again with empty
                // text, which has length 0 and stops.
                if (transactionLimitEdit?.text.toString().length == 1)  if (!isValidText(transactionLimitEdit?.text.toString())) transactionLimitEdit?.setText("")
            }
        }

        /**
         * Returns false only for the one-character string "."; any other text, including the empty
         * string, is valid.
         */
        fun isValidText(text: String): Boolean {
            return !(text.length == 1 && text == ".")
        }

        private fun setClickListeners() {
            // The bank field opens the picker when tapped, and the picker's result later fills
            // both the bank and IFSC fields.
            bankEdit?.setOnClickListener { view -> openBankList(view) }
            validateButton?.setOnClickListener { view -> onValidateClick(view) }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancelled picker, leaves the fields unchanged. Setting
        // the text fires the watcher, which clears the bank and IFSC errors when the new values
        // are non-empty.
        if (requestCode == 400 && resultCode == 400) {
            val selectedBankName = data?.getStringExtra("BANK")
            val selectedIFSC = data?.getStringExtra("IFSC")
            bankEdit?.setText(selectedBankName)
            ifscEdit?.setText(selectedIFSC)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments, so firstArg and secondArg end up null.
         */
        fun newInstance() = ImpsAddBeneficiaryFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // cntx is assigned before the interface check, so the exception message can include the
        // context.
        cntx = context
        if (context is ImpsAddBeneficiaryInterface) {
            listener = context
        } else {
            throw RuntimeException("$cntx must implement ImpsAddBeneficaryInterface")
        }
    }

    /**
     * Has no members; the host only has to implement it to pass the check in onAttach.
     */
    interface ImpsAddBeneficiaryInterface
}
