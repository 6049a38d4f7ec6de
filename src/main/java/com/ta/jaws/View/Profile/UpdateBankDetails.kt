/*
 * Lets the user edit the beneficiary name, bank, account number and IFSC, prefilled from the first
 * cached profile entry, and sends them as an encrypted update request. activityLoaded fills the
 * fields and connects the bank field to a bank picker screen and the button to validation.
 * onActivityResult writes the picked bank and IFSC back into the form. validateAndSubmit runs the
 * checks in a fixed order and calls submitBankDetails only when all of them pass; that method
 * builds the JSON, encrypts it, shows a progress dialog and observes the view model's result.
 * handleUpdateResponse closes the dialog and chooses a logout, success or warning alert from the
 * response code.
 */
package com.ta.jaws.View.Profile

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.profile.UpdateBankProfileViewModel
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Model.Profile.UpdateBankDetailsResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.HiddenPassTransformationMethod
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import org.json.JSONObject

class UpdateBankDetails : BaseActivity() {
    /**
     * Assigned in findViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var updateBankProfileVM: UpdateBankProfileViewModel
    private var beneficiaryNameLayout: TextInputLayout? = null
    private var bankListLayout: TextInputLayout? = null
    private var accountNumberLayout: TextInputLayout? = null
    private var confirmAccountNumberLayout: TextInputLayout? = null
    private var ifscLayout: TextInputLayout? = null
    private var beneficiaryNameEditText: AppCompatEditText? = null
    private var bankListEditText: AppCompatEditText? = null
    private var accountNumberEditText: AppCompatEditText? = null
    private var confirmAccountNumberEditText: AppCompatEditText? = null
    private var ifscEditText: AppCompatEditText? = null
    private var findIfscTextView: AppCompatTextView? = null
    private var noteTextView: AppCompatTextView? = null
    private var updateButton: AppCompatButton? = null

    /**
     * Copied from the profile cache only to prefill the form; submitBankDetails reads the edit
     * texts, not these fields.
     */
    private var bankName: String? = null
    private var accountNumber: String? = null
    private var ifsc: String? = null
    private var accountHolderName: String? = null

    override fun getView(): Int {
        return R.layout.activity_update_bank_details
    }

    override fun findViews() {
        beneficiaryNameLayout = findViewById(R.id.beneficary_name_ubd_til)
        bankListLayout = findViewById(R.id.banklist_ubd_til)
        accountNumberLayout = findViewById(R.id.bankcaccno_ubd_til)
        confirmAccountNumberLayout = findViewById(R.id.bankcaccno_cobn_ubd_til)
        ifscLayout = findViewById(R.id.ifsc_ubd_til)
        beneficiaryNameEditText = findViewById(R.id.beneficary_name_ubd_et)
        bankListEditText = findViewById(R.id.banklist_ubd_et)
        accountNumberEditText = findViewById(R.id.bankcaccno_ubd_et)
        confirmAccountNumberEditText = findViewById(R.id.bankcaccno_cobn_ubd_et)
        ifscEditText = findViewById(R.id.ifsc_ubd_et)
        findIfscTextView = findViewById(R.id.findifsc_updatebankdetails)
        noteTextView = findViewById(R.id.note_updatebankdetails)
        updateButton = findViewById(R.id.acb_updatebankdetails)

        val appRepository = AppRepository()
        val viewModelProviderFactory =
            ViewModelProviderFactory(application, appRepository)

        // The provider is scoped to this activity, so the same view model instance is returned
        // while this activity's ViewModelStore lives.
        updateBankProfileVM = ViewModelProvider(
            this@UpdateBankDetails,
            viewModelProviderFactory
        )[UpdateBankProfileViewModel::class.java]
    }

    override fun intializeEditableFields() {
        // Only the confirmation field gets the transformation method; the first account number
        // field shows the text as typed.
        confirmAccountNumberEditText?.transformationMethod = HiddenPassTransformationMethod()

        // Set texts
        beneficiaryNameLayout?.hint = getString(R.string.beneficaryname)
        bankListLayout?.hint = getString(R.string.select_your_bank)
        accountNumberLayout?.hint = getString(R.string.bank_account_number)
        confirmAccountNumberLayout?.hint = getString(R.string.conf_bank_account_number)
        ifscLayout?.hint = getString(R.string.ifsc_number)
        findIfscTextView?.text = getString(R.string.ifsc)
        noteTextView?.text = getString(R.string.accClosureNoteToUser)
        updateButton?.text = getString(R.string.update)
    }

    override fun pageTitle(): String {
        return getString(R.string.updateDetails)
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun activityLoaded() {
        // The first list entry is read, so a non-null but empty list would throw
        // IndexOutOfBoundsException here.
        if (GlobalClass.viewProfileInfo != null) {
            accountHolderName = GlobalClass.viewProfileInfo?.get(0)?.PDBankAccountHolderName
            bankName = GlobalClass.viewProfileInfo?.get(0)?.PDBankName
            accountNumber = GlobalClass.viewProfileInfo?.get(0)?.PDBankAccountNo
            ifsc = GlobalClass.viewProfileInfo?.get(0)?.PDBankIFSC
        }
        // Each field is filled only when its cached value is non-null; otherwise the field keeps
        // whatever text it already had.
        accountHolderName?.let { beneficiaryNameEditText?.setText(it) }
        bankName?.let { bankListEditText?.setText(it) }
        // The number is written into both fields, so an unchanged form starts with matching
        // account and confirmation numbers.
        accountNumber?.let {
            accountNumberEditText?.setText(it)
            confirmAccountNumberEditText?.setText(it)
        }
        ifsc?.let { ifscEditText?.setText(it) }

        beneficiaryNameEditText = findViewById(R.id.beneficary_name_ubd_et)
        bankListEditText = findViewById(R.id.banklist_ubd_et)
        accountNumberEditText = findViewById(R.id.bankcaccno_ubd_et)
        confirmAccountNumberEditText = findViewById(R.id.bankcaccno_cobn_ubd_et)
        ifscEditText = findViewById(R.id.ifsc_ubd_et)

        // Tapping the bank field opens the picker instead of relying on typed input alone.
        bankListEditText?.setOnClickListener { view ->
            openBankList(view)
        }

        updateButton?.setOnClickListener { view ->
            validateAndSubmit(view)
        }
    }

    /**
     * Request code 400 must match the check in onActivityResult, or the picked bank is ignored.
     */
    private fun openBankList(view: View) {
        startActivityForResult(Intent(this, BankMasterList::class.java), 400)
    }

    /**
     * Each failing check leaves its branch empty, so the first failure ends the chain and later
     * fields are not checked. For example, an invalid name stops before the bank is checked, and
     * submitBankDetails runs only after all four checks pass.
     */
    private fun validateAndSubmit(view: View) {
        // Check for a valid name
        if (!Validator.validateName(
                beneficiaryNameEditText, beneficiaryNameLayout,
                getString(R.string.enterValidName)
            )
        ) {
        } else if (!Validator.validateBanks(
                bankListEditText, bankListLayout,
                getString(R.string.valid_bank)
            )
        ) {
        } else if (!Validator.validateBankAccountNumber(
                accountNumberEditText, accountNumberLayout,
                confirmAccountNumberEditText, confirmAccountNumberLayout,
                getString(R.string.enterValidAccNo),
                getString(R.string.conf_bank_account_number),
                getString(R.string.acc_num_mismatch)
            )
        ) {
        } else if (!Validator.validateIfsc(
                ifscEditText, ifscLayout,
                getString(R.string.enterValidIFSCNo)
            )
        ) {
        } else {
            submitBankDetails()
        }
    }

    /**
     * The request carries the current edit text contents, so values changed by the user or by the
     * bank picker are the ones sent.
     */
    fun submitBankDetails() {
        val basejsonObject = JSONObject()
        basejsonObject.put("ApplicationType", "1")
        basejsonObject.put("BankAccountHolderName", beneficiaryNameEditText?.text.toString())
        basejsonObject.put("BankAccountNo", accountNumberEditText?.text.toString())
        basejsonObject.put("BankIFSC", ifscEditText?.text.toString())
        basejsonObject.put("BankName", bankListEditText?.text.toString())
        // These three global values must already be set; if any is null, the !! throws before
        // anything is sent.
        basejsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        basejsonObject.put("MachineID", GlobalClass.deviceID1!!)
        basejsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        basejsonObject.put("Platform", "2")
        basejsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Customer_UpdateBankDetails")
        basejsonObject.put("Statement", "Account")
        basejsonObject.put("WalletMobile", "")

        //encryption
        val encryptionRequest = EncryptionRequest(this@UpdateBankDetails)
        // The JSON is serialised to a string and encrypted, and the session key is encrypted
        // separately; both are needed for the request body.
        val encjsonData = encryptionRequest.encryptData(basejsonObject.toString())
        val encKey = encryptionRequest.encryptSessionKey()
        // The dialog stays open until handleUpdateResponse receives an Error or Success result.
        Dialogs.showProgressDialog(this@UpdateBankDetails)
        // Both encrypted values must be non-null here, or !! throws while the progress dialog is
        // still showing.
        val requestBodyt = RequestBodies.RequestBody(encKey!!, encjsonData!!, "2")
        updateBankProfileVM.updateBankDetails(requestBodyt)
        hideKeyBoard(currentFocus)
        // Observing with this activity as the lifecycle owner delivers results only while the
        // activity is at least started.
        updateBankProfileVM.result.observe(this@UpdateBankDetails) { event ->
            handleUpdateResponse(event)
        }
    }

    private fun handleUpdateResponse(event: Event<Resource<UpdateBankDetailsResponse>>) {
        // A null result from getContentIfNotHandled falls to the empty else branch, so nothing
        // happens and the dialog stays as it is.
        when (val responseWrapper = event.getContentIfNotHandled()) {
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
            }

            is Resource.Loading -> {
            }

            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                responseWrapper.data?.let { response ->
                    if (response.responseCode.equals("99723", ignoreCase = true)) {
                        Dialogs.showLogoutAlert(this@UpdateBankDetails)
                    } else if (response.responseCode != null && response.responseCode!!.length == 4) {
                        // Handle success case
                        Dialogs.showSuccessAlertwithRedirect(
                            this@UpdateBankDetails,
                            getString(R.string.success),
                            response.message,
                            getString(R.string.ok),
                            HomeActivity::class.java,
                            false
                        )
                    } else {
                        // The server's message is shown in the warning, which is the only feedback
                        // for codes that do not count as success.
                        Dialogs.showWarningAlertwithFinish(
                            this@UpdateBankDetails,
                            getString(R.string.oops), response.message,
                            getString(R.string.dismiss), false, false
                        )
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Any exception from the superclass call or from viewResumed is caught and ignored.
     */
    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        } catch (ignored: Exception) {
        }
    }

    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            // Dismisses the dialog held in sa so it does not stay attached while the activity is
            // stopped.
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked values are applied only when both the request code and the result code are
        // 400.
        if (requestCode == 400 && resultCode == 400) {
            val bankName = data?.getStringExtra("BANK")
            val ifscCode = data?.getStringExtra("IFSC")

            // A missing extra gives null, and setText(null) leaves that field empty.
            bankListEditText?.setText(bankName)
            ifscEditText?.setText(ifscCode)
        }
    }
}
