/*
 * Runs the screen where a user closes their e-wallet. It fetches the account's bank details,
 * collects a closing reason and, when the wallet still holds money, the bank account for the
 * refund, then sends an encrypted closure request. activityLoaded starts things in order: the view
 * model, the reason spinner, the submit handler, the account-details fetch and the pending-closure
 * check. A submit then passes through the click listener's validation, updateReasonField,
 * showConsentDialog, showConfirmDialog and finally submitClosureInsert, which sends the request
 * and moves to a success alert or the Otp screen. State is shared through activity fields: the
 * details fetch fills values, checkPendingClosure sets hasPendingClosure, and customerConsent and
 * closingReason are set just before the consent dialog and read when the insert request is built.
 */
package com.ta.jaws.View.Profile

import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.profile.WalletClosureVM
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.HiddenPassTransformationMethod
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Login.LoginActivity
import com.ta.jaws.View.Login.Otp
import org.json.JSONArray
import org.json.JSONObject

/**
 * The BaseActivity overrides supply the layout, the page title, the view lookup and the field
 * setup, and activityLoaded starts this screen's own logic.
 */
class WalletClosureActivity : BaseActivity() {

    /**
     * Serves both as the request code when BankMasterList is started and as the result code that
     * onActivityResult expects back, so that screen must finish with result 400 for the chosen
     * bank to be applied.
     */
    private val EDIT_BANK_LIST: Int = 400
    private var accountHolderName: String? = null
    private var mobileNumber: String? = null
    /**
     * kycStatus, accountStatus and walletBalance are filled from the details response and passed
     * unchanged into the insert request as KYCStatus, AccountHolderStatus and WalletBalance.
     */
    var kycStatus: String? = null
    var walletBalance: String? = null
    private var bankName: String? = null
    private var beneficiaryName: String? = null
    private var bankAccountNumber: String? = null
    private var ifscCode: String? = null
    /**
     * Set to the consent string in the submit listener and sent as CustomerConsent, so it must be
     * set before submitClosureInsert builds its request.
     */
    private var customerConsent: String? = null
    /**
     * Set by updateReasonField to either the spinner label or the typed description, and sent as
     * Reasonforclosing.
     */
    private var closingReason: String? = null
    /**
     * Holds the email field text copied in the balance path.
     */
    private var remarks: String? = null
    var extraInfo: String? = null
    var impsValidateResponse: String? = null
    private var isEligible = false
    /**
     * Set only in checkPendingClosure; while true, both submit paths show the pending warning
     * instead of opening the consent dialog.
     */
    private var hasPendingClosure = false
    /**
     * Created in initViewModel; any fetch or insert that runs before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var walletclosureVM: WalletClosureVM

    private var beneficiaryNameLayout: TextInputLayout? = null
    var beneficiaryNameEditText: AppCompatEditText? = null

    private var bankNameLayout: TextInputLayout? = null
    var bankNameEditText: AppCompatEditText? = null

    private var bankAccountLayout: TextInputLayout? = null
    var bankAccountEditText: AppCompatEditText? = null

    private var confirmAccountLayout: TextInputLayout? = null
    private var confirmAccountEditText: AppCompatEditText? = null

    private var ifscLayout: TextInputLayout? = null
    var ifscEditText: AppCompatEditText? = null

    private var emailLayout: TextInputLayout? = null
    var emailEditText: AppCompatEditText? = null

    var reasonLayout: TextInputLayout? = null
    private var reasonEditText: AppCompatEditText? = null
    var reasonSpinner: AppCompatSpinner? = null

    private var noteTextView: AppCompatTextView? = null

    private var submitButton: AppCompatButton? = null
    /**
     * Serialized reason list built in loadReasons and parsed back into spinner labels.
     */
    private var reasonsJson: String? = null
    var accountStatus: String? = null

    /**
     * initViewModel has to run first because fetchAccountDetails uses the lateinit view model
     * straight away.
     */
    override fun activityLoaded() {
        initViewModel()
        loadReasons()
        setupSubmitButton()
        // "GetAccountDetails" is sent as the Statement value of the details request.
        fetchAccountDetails("GetAccountDetails")
        checkPendingClosure()
        try {
            // Assigning filters replaces any filters the field already has: input is forced to
            // upper case and capped at 11 characters, and any failure here is ignored.
            ifscEditText?.filters = arrayOf<InputFilter>(
                InputFilter.AllCaps(),
                InputFilter.LengthFilter(11)
            )
        } catch (ignored: Exception) {
        }

    }

    /**
     * Builds the view model through the factory with a new AppRepository; for this activity,
     * ViewModelProvider hands back the same WalletClosureVM on later calls, for example after a
     * configuration change.
     */
    fun initViewModel() {
        val viewModelProviderFactory = ViewModelProviderFactory(
            application,
            AppRepository()
        )
        walletclosureVM = ViewModelProvider(this, viewModelProviderFactory)[WalletClosureVM::class.java]
    }

    /**
     * Sends an encrypted details request and fills the bank fields from the reply. The request
     * JSON carries the mobile number and geolocation from GlobalClass. It is serialized, encrypted
     * and wrapped with an encrypted session key in a RequestBody. The reply arrives through the
     * closure LiveData observed below, not as a return value.
     */
    fun fetchAccountDetails(statement: String?) {
        hideKeyBoard(currentFocus)
        val requestData: JSONObject = JSONObject()
        requestData.put("ReqType", "Jan_Aadhaar_eWallet_AccountClosure_GetAccountDetails")
        requestData.put("Statement", statement)
        requestData.put("MobileNumber", GlobalClass.mobilenumber)
        requestData.put("Platform", "2")
        requestData.put("ApplicationType", "1")
        requestData.put("GeoLocation", GlobalClass.geoLocation1)

        // encryptData returns the encrypted payload and encryptSessionKey the encrypted key; both
        // are forced non-null with !!, so a null from either throws before anything is sent.
        var encrpt: EncryptionRequest = EncryptionRequest(this)
        val count = encrpt.encryptData(requestData.toString())
        val sessionKey = encrpt.encryptSessionKey()
        // Only an Error or Success result hides this progress dialog; a Loading result leaves it
        // on screen.
        Dialogs.showProgressDialog(this)
        val requestBody =
            RequestBodies.RequestBody(sessionKey!!, count!!, "2")

        walletclosureVM.getUserACDetails(requestBody)

        // The observer is bound to this activity's lifecycle, and only non-null content taken from
        // the event is handled.
        walletclosureVM.closure.observe(this) { event ->
            val response = event.contentIfNotHandled
            response?.let {
                when (response) {
                    is Resource.Error<*> -> {
                        Dialogs.hideProgressDialog()
                    }

                    is Resource.Loading<*> -> {
                    }

                    is Resource.Success<*> -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let { repsnseWalletClosureModel ->
                            if (repsnseWalletClosureModel.responseCode.equals(
                                    "99723",
                                    ignoreCase = true
                                )
                            ) {
                                // Code 99723 is checked before anything else and shows the logout
                                // alert without reading any data.
                                Dialogs.showLogoutAlert(this@WalletClosureActivity)
                            } else if (repsnseWalletClosureModel.responseCode?.length == 4) {
                                // Any four-character code counts as success here, for example
                                // "1000"; a code of any other length falls to the warning alert
                                // below.
                                val info = repsnseWalletClosureModel.info
                                // The account row is the first element of the info object's
                                // "Table" array: a null info throws through !!, and a missing or
                                // empty array throws JSONException from org.json.
                                val `object` = info?.getJSONArray("Table")!!
                                val object_list = `object`.getJSONObject(0)
                                // getString throws JSONException when a key is absent, so the
                                // response must carry all eight fields read here.
                                accountHolderName =
                                    object_list.getString("Name")
                                mobileNumber =
                                    object_list.getString("Mobilenumber")
                                kycStatus =
                                    object_list.getString("KycStatus")
                                accountStatus =
                                    object_list.getString("AccountStatus")
                                walletBalance =
                                    object_list.getString("WalletBalance")
                                bankName =
                                    object_list.getString("PDBankName")
                                bankAccountNumber =
                                    object_list.getString("PDBankAccountNo")
                                ifscCode =
                                    object_list.getString("PDBankIFSC")
                                beneficiaryName = object_list.getString(
                                    "PDBankAccountHolderName"
                                )
                                beneficiaryNameEditText?.setText(beneficiaryName)
                                bankNameEditText?.setText(bankName)
                                bankAccountEditText?.setText(bankAccountNumber)
                                // Both account fields start with identical text, so the prefilled
                                // pair is consistent without retyping.
                                confirmAccountEditText?.setText(bankAccountNumber)
                                ifscEditText?.setText(ifscCode)
                                // beneficiaryNameEditText must have been bound by findViews, or
                                // the !! throws here.
                                beneficiaryNameEditText!!.requestFocus()
                            } else {
                                // Every other code shows the server's message through
                                // showWarningAlertwithFinish.
                                Dialogs.showWarningAlertwithFinish(
                                    this@WalletClosureActivity,
                                    getString(R.string.oops),
                                    repsnseWalletClosureModel.message,
                                    getString(
                                        R.string.dismiss
                                    ),
                                    false, true
                                )
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Reads the AccountClosure entry from the cached login data to find out whether a closure
     * request is already waiting. The entry is a JSON array string, and when its first object's
     * AuthorizationStatus contains "Pending", hasPendingClosure is set and a warning appears at
     * once. For example, "[{\"AuthorizationStatus\":\"Pending Approval\"}]" sets the flag. Any
     * exception, such as null login data, a missing key or an unparseable string, is caught and
     * leaves the flag false.
     */
    fun checkPendingClosure() {
        try {
            val loginarray: JSONArray = GlobalClass.loginData!!
            var accData: String? = null

            // Every pass reads index 0, so accData ends up holding the first login object's
            // AccountClosure string; an empty array leaves it null, and the !! below then throws
            // into the catch.
            for (i in 0 until loginarray.length()) {
                val jObject: JSONObject = GlobalClass.loginData!!.getJSONObject(0)
                accData = jObject.getString("AccountClosure")
            }
            // A value of length 1 or less skips parsing and leaves hasPendingClosure false.
            if (accData?.length!! > 1 && accData != null) {
                val array1 = JSONArray(accData)
                val mBJsonObject = array1.getJSONObject(0)
                hasPendingClosure = mBJsonObject.getString("AuthorizationStatus").contains("Pending")
            }
            // The warning appears as soon as the screen loads; the submit listeners check the same
            // flag again later.
            if (hasPendingClosure) {
                Dialogs.showWarningAlert(
                    this,
                    getString(R.string.acclosurependingcontent),
                    "",
                    getString(R.string.dismiss),
                    true
                )
            }
            "AccountClosuredata>>$accData"
        } catch (ex: Exception) {
            "AccountClosuredata>>Exception" + ex.message
            ex.printStackTrace()
        }
    }

    /**
     * Attaches the bank picker and one of two submit handlers, chosen once from
     * GlobalClass.walletBalance1 when the screen loads. walletBalance1 must parse as a number: a
     * null throws through !! and non-numeric text throws NumberFormatException. For "1.00" (1.0 >=
     * 1) the bank fields are shown and the statement is "Insert"; for "0.50" they are hidden and
     * the statement is "ZeroBal_Insert".
     */
    fun setupSubmitButton() {
        // Tapping the bank name opens BankMasterList for a result, and onActivityResult then fills
        // the bank name and IFSC.
        bankNameEditText?.setOnClickListener {
            val intent = Intent(this@WalletClosureActivity, BankMasterList::class.java)
            startActivityForResult(intent, EDIT_BANK_LIST)
        }

        // With a balance left, the bank details for the refund are needed too
        if (GlobalClass.walletBalance1?.toDouble()!! >= 1) {
            // In the balance path the validators run in this order: name, bank, the account pair,
            // IFSC, reason, description, email. The first failure returns from the listener, and
            // the later checks do not run.
            setLayoutsVisibility(View.VISIBLE)
            submitButton?.setOnClickListener {
                if (!Validator.validateName(
                        beneficiaryNameEditText,
                        beneficiaryNameLayout,
                        getString(R.string.enterValidName)
                    )
                ) {
                    return@setOnClickListener
                }
                if (!Validator.validateBanks(
                        bankNameEditText,
                        bankNameLayout,
                        getString(R.string.valid_bank)
                    )
                ) {
                    return@setOnClickListener
                }
                if (!Validator.validateBankAccountNumber(
                        bankAccountEditText, bankAccountLayout, confirmAccountEditText,
                        confirmAccountLayout, getString(R.string.enterValidAccNo),
                        getString(R.string.conf_bank_account_number),
                        getString(R.string.acc_num_mismatch)
                    )
                ) {
                    return@setOnClickListener
                }

                if (!Validator.validateIfsc(
                        ifscEditText,
                        ifscLayout,
                        getString(R.string.enterValidIFSCNo)
                    )
                ) {
                    return@setOnClickListener
                }
                // The spinner is looked up again by id here; reasonSpinner, read just below, is
                // bound by findViews to the same id.
                if (!Validator.validateSpinner(
                        findViewById(R.id.spinner_reaons_acr),
                        getString(R.string.selectReasonForClosingAcc)
                    )
                ) {
                    return@setOnClickListener
                }

                // Reads the label at the current position; positions follow loadReasons, so
                // "Others" sits at position 6 after the prompt at 0.
                val REASON: String =
                    reasonSpinner?.getItemAtPosition(reasonSpinner!!.selectedItemPosition).toString()

                // The English "Others" and the Hindi label with Id 6 both need a non-empty
                // description. Any other reason clears the description text and its error state.
                if (REASON.equals("Others", ignoreCase = true)) {
                    if (!Validator.validateDescription(
                            reasonEditText,
                            reasonLayout,
                            getString(R.string.descriptionnotempty),
                            getString(R.string.descriptionnotempty)
                        )
                    ) {
                        return@setOnClickListener
                    }
                } else if (
                    REASON.equals("अन्य", ignoreCase = true)
                ) {
                    if (!Validator.validateDescription(
                            reasonEditText,
                            reasonLayout,
                            getString(R.string.descriptionnotempty),
                            getString(R.string.descriptionnotempty)
                        )
                    ) {
                        return@setOnClickListener
                    }

                } else {
                    reasonLayout?.isErrorEnabled = false
                    reasonEditText?.setText("")
                }
                // Email is optional: an empty field skips validateEmail, while a field with any
                // text must pass it.
                if (emailEditText?.editableText.toString().length > 0 && !Validator.validateEmail(
                        emailEditText,
                        emailLayout,
                        getString(R.string.enterValidEmail)
                    )
                ) {
                    return@setOnClickListener
                }

                // The validated form text is copied into fields at the moment of submit.
                beneficiaryName = beneficiaryNameEditText?.editableText?.toString()
                bankName = bankNameEditText?.editableText?.toString()
                bankAccountNumber = bankAccountEditText?.editableText?.toString()
                ifscCode = ifscEditText?.editableText?.toString()
                remarks = emailEditText?.editableText?.toString()
                // customerConsent is set before the dialogs open, because submitClosureInsert
                // reads this field when it builds the request.
                customerConsent =
                    this@WalletClosureActivity.getString(R.string.accountClosureConsent)
                // closingReason is fixed at this point, so edits made to the description while the
                // dialogs are open do not change it.
                updateReasonField()

                hideKeyBoard(currentFocus)

                // The flag is checked again, so a user who dismissed the load-time warning still
                // cannot reach the consent dialog.
                if (hasPendingClosure) {
                    Dialogs.showWarningAlert(
                        this@WalletClosureActivity,
                        getString(R.string.acclosurependingcontent),
                        "",
                        getString(R.string.dismiss),
                        true
                    )

                } else {
                    // Of these arguments, only the "Insert" statement is forwarded to
                    // showConfirmDialog.
                    showConsentDialog(
                        isEligible,
                        beneficiaryName,
                        bankName,
                        bankAccountNumber,
                        ifscCode,
                        "",
                        accountStatus,
                        kycStatus,
                        walletBalance,
                        remarks,
                        "Insert",
                        "",
                        impsValidateResponse,
                        extraInfo
                    )
                }
            }
        } else {
            // Zero-balance path: the bank fields and the note are hidden, and only the reason, the
            // description and the email are checked.
            setLayoutsVisibility(View.GONE)
            submitButton?.setOnClickListener {
                if (!Validator.validateSpinner(
                        findViewById(R.id.spinner_reaons_acr),
                        getString(R.string.selectReasonForClosingAcc)
                    )
                ) {
                    return@setOnClickListener
                }

                val REASON: String =
                    reasonSpinner?.getItemAtPosition(reasonSpinner!!.selectedItemPosition).toString()

                if (REASON.equals("Others", ignoreCase = true)) {
                    if (!Validator.validateDescription(
                            reasonEditText,
                            reasonLayout,
                            getString(R.string.descriptionnotempty),
                            getString(R.string.descriptionnotempty)
                        )
                    ) {
                        return@setOnClickListener
                    }
                } else if (
                    REASON.equals("अन्य", ignoreCase = true)
                ) {
                    if (!Validator.validateDescription(
                            reasonEditText,
                            reasonLayout,
                            getString(R.string.descriptionnotempty),
                            getString(R.string.descriptionnotempty)
                        )
                    ) {
                        return@setOnClickListener
                    }

                } else {
                    reasonLayout?.isErrorEnabled = false
                    reasonEditText?.setText("")
                }

                if (emailEditText?.editableText.toString().length > 0 && !Validator.validateEmail(
                        emailEditText,
                        emailLayout,
                        getString(R.string.enterValidEmail)
                    )
                ) {
                    return@setOnClickListener
                }

                // Consent and reason are set before the dialogs, as in the balance path.
                customerConsent =
                    this@WalletClosureActivity.getString(R.string.accountClosureConsent)
                updateReasonField()
                hideKeyBoard(currentFocus)

                if (hasPendingClosure) {
                    Dialogs.showWarningAlert(
                        this@WalletClosureActivity,
                        getString(R.string.acclosurependingcontent),
                        "",
                        getString(R.string.dismiss),
                        true
                    )

                } else {
                    // The empty bank values here do not reach the request: showConfirmDialog reads
                    // the bank edit texts directly, so any text the hidden fields still hold, such
                    // as values from the details fetch, is sent with "ZeroBal_Insert".
                    showConsentDialog(
                        isEligible,
                        "",
                        "",
                        "",
                        "",
                        "",
                        accountStatus,
                        kycStatus,
                        walletBalance,
                        remarks,
                        "ZeroBal_Insert",
                        "",
                        "",
                        ""
                    )
                }
            }
        }
    }

    /**
     * Builds and sends the closure insert request, then handles its result. Status, KYC and
     * balance come from the arguments. Consent and reason come from the customerConsent and
     * closingReason fields, so the submit listener must have set them first. A new OrderID is
     * requested from Converters.generateOrderID on every call.
     */
    fun submitClosureInsert(
        accountHolderName: String?,
        bankName: String?,
        bankAccountNumber: String?,
        ifscCode: String?,
        emptyValue4: String?,
        accountStatus: String?,
        kycStatus: String?,
        walletBalance: String?,
        emailId: String?,
        requestType: String?,
        emptyValue10: String?,
        impsValidateResponse: String?,
        extraInfo: String?
    ) {
        hideKeyBoard(currentFocus)
        val requestData: JSONObject = JSONObject()
        requestData.put("ReqType", "Jan_Aadhaar_eWallet_AccountClosure_Insert")
        // The Statement carries requestType, which is "Insert" or "ZeroBal_Insert" in the shown
        // flows.
        requestData.put("Statement", requestType)
        requestData.put("MobileNumber", GlobalClass.mobilenumber)
        requestData.put("AccountHolderStatus", accountStatus)
        requestData.put("KYCStatus", kycStatus)
        requestData.put("WalletBalance", walletBalance)
        // emailId is an empty string when the optional email field was left blank.
        requestData.put("EmailID", emailId)
        requestData.put("BankName", bankName)
        requestData.put("BankAccountNumber", bankAccountNumber)
        requestData.put("BankIFSC", ifscCode)
        requestData.put("OrderID", Converters.generateOrderID())
        requestData.put("IMPSValidateResponse", impsValidateResponse)
        requestData.put("CustomerConsent", customerConsent)
        requestData.put("Reasonforclosing", closingReason)
        requestData.put("Platform", "2")
        requestData.put("ApplicationType", "1")
        requestData.put("GeoLocation", GlobalClass.geoLocation1)

        var encrpt: EncryptionRequest = EncryptionRequest(this)
        val count = encrpt.encryptData(requestData.toString())
        val sessionKey = encrpt.encryptSessionKey()
        // The progress dialog is hidden again by the Error or Success branch of the observer
        // below.
        Dialogs.showProgressDialog(this)
        val requestBody =
            RequestBodies.RequestBody(sessionKey!!, count!!, "2")

        walletclosureVM.getInsertClosureRequest(requestBody)

        // Results arrive through the insert LiveData and are handled as in fetchAccountDetails:
        // 99723 shows the logout alert, four-character codes count as success, and any other code
        // shows a warning.
        walletclosureVM.insert.observe(this) { event ->
            val response = event.contentIfNotHandled
            response?.let {
                when (response) {
                    is Resource.Error<*> -> {
                        Dialogs.hideProgressDialog()
                    }

                    is Resource.Loading<*> -> {
                    }

                    is Resource.Success<*> -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let { transactionInsertModel ->
                            if (transactionInsertModel.responseCode.equals(
                                    "99723",
                                    ignoreCase = true
                                )
                            ) {
                                Dialogs.showLogoutAlert(this@WalletClosureActivity)
                            } else if (transactionInsertModel.responseCode?.length == 4) {
                                // Both statements contain "Insert", so the first test alone
                                // already admits "ZeroBal_Insert".
                                if (requestType?.contains("Insert") == true || requestType?.contains(
                                        "ZeroBal_Insert"
                                    ) == true
                                ) {
                                    try {
                                        // Code 1001 gives a toast and a success alert that has
                                        // LoginActivity as its redirect target.
                                        if (transactionInsertModel.responseCode == "1001") {
                                            Toast.makeText(
                                                this,
                                                getString(R.string.accountclosedsuccessfully),
                                                Toast.LENGTH_LONG
                                            ).show()
                                            Dialogs.showSuccessAlertwithRedirect(
                                                this,
                                                getString(R.string.success),
                                                getString(
                                                    R.string.accountclosedsuccessfully
                                                ),
                                                "OK", LoginActivity::class.java, false
                                            )
                                        } else {
                                            // Any other success code means the closure still needs OTP confirmation
                                            Toast.makeText(
                                                this,
                                                transactionInsertModel.message,
                                                Toast.LENGTH_LONG
                                            ).show()
                                            // The OTPCASE extra tells Otp which flow it is
                                            // serving; this activity is not finished here, so it
                                            // stays on the back stack.
                                            val intent = Intent(this, Otp::class.java)
                                            intent.putExtra("OTPCASE", "ACCOUNTCLOSURE")
                                            startActivity(intent)
                                        }
                                    } catch (e: Exception) {
                                        // Exceptions from the toast, alert or intent are printed
                                        // and otherwise ignored.
                                        e.printStackTrace()
                                    }

                                }
                            } else {
                                Dialogs.showWarningAlertwithFinish(
                                    this@WalletClosureActivity,
                                    getString(R.string.oops),
                                    transactionInsertModel.message,
                                    getString(
                                        R.string.dismiss
                                    ),
                                    false, true
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the reason spinner with a prompt and six fixed reasons, in Hindi when
     * GlobalClass.currentLanguage equals "hi" in any case and in English otherwise. The reasons
     * are built as a JSON array of Id/Value objects, serialized into reasonsJson and parsed back.
     * The spinner ends up with seven labels: the prompt at position 0 and Ids 1 to 6 at positions
     * 1 to 6. Any exception is ignored, which leaves the spinner without a new adapter.
     */
    fun loadReasons() {
        val list: MutableList<String> = ArrayList()
        list.add(getString(R.string.selectReasonForClosingAcc))
        try {
            val arrayReasons = JSONArray()
            // Both language lists keep the same Ids in the same order; the rest of the screen
            // matches the Id 6 entry by its label.
            if (GlobalClass.currentLanguage.equals("hi", true)) {
                val objectReasons1 = JSONObject()
                objectReasons1.put("Id", "1")
                objectReasons1.put("Value", "वॉलेट अपग्रेड करने में असमर्थ")
                arrayReasons.put(objectReasons1)
                val objectReasons2 = JSONObject()
                objectReasons2.put("Id", "2")
                objectReasons2.put("Value", "शुल्क उचित नहीं हैं")
                arrayReasons.put(objectReasons2)
                val objectReasons3 = JSONObject()
                objectReasons3.put("Id", "3")
                objectReasons3.put("Value", "10 से अधिक लाभार्थियों को पंजीकृत करने में असमर्थ")
                arrayReasons.put(objectReasons3)
                val objectReasons4 = JSONObject()
                objectReasons4.put("Id", "4")
                objectReasons4.put("Value", "\u092c\u0921\u093c\u0940 रकम लोड करने में असमर्थ")
                arrayReasons.put(objectReasons4)
                val objectReasons5 = JSONObject()
                objectReasons5.put("Id", "5")
                objectReasons5.put("Value", "रुचि नहीं")
                arrayReasons.put(objectReasons5)
                val objectReasons6 = JSONObject()
                objectReasons6.put("Id", "6")
                objectReasons6.put("Value", "अन्य")
                arrayReasons.put(objectReasons6)
            } else {
                val objectReasons1 = JSONObject()
                objectReasons1.put("Id", "1")
                objectReasons1.put("Value", "Unable to upgrade wallet")
                arrayReasons.put(objectReasons1)
                val objectReasons2 = JSONObject()
                objectReasons2.put("Id", "2")
                objectReasons2.put("Value", "Charges are not reasonable")
                arrayReasons.put(objectReasons2)
                val objectReasons3 = JSONObject()
                objectReasons3.put("Id", "3")
                objectReasons3.put("Value", "Unable to register more than 10 Beneficiaries")
                arrayReasons.put(objectReasons3)
                val objectReasons4 = JSONObject()
                objectReasons4.put("Id", "4")
                objectReasons4.put("Value", "Unable to load bulk amount")
                arrayReasons.put(objectReasons4)
                val objectReasons5 = JSONObject()
                objectReasons5.put("Id", "5")
                objectReasons5.put("Value", "Not Interested")
                arrayReasons.put(objectReasons5)
                val objectReasons6 = JSONObject()
                objectReasons6.put("Id", "6")
                objectReasons6.put("Value", "Others")
                arrayReasons.put(objectReasons6)
            }

            // For the array built above the check always passes, and each Value is appended after
            // the prompt.
            reasonsJson = arrayReasons.toString()
            if (reasonsJson != null && reasonsJson!!.length > 1) {
                val jsonArray = JSONArray(reasonsJson)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                    list.add(jsonObject.getString("Value"))
                }
            }
            // ArrayAdapter uses this one layout for both the closed spinner and its drop-down,
            // because no separate drop-down resource is set.
            reasonSpinner?.setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    list
                )
            )
            // The spinner starts on the prompt entry.
            reasonSpinner?.setSelection(0)
            reasonSpinner?.setOnItemSelectedListener(object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    arg0: AdapterView<*>?,
                    view: View?,
                    arg2: Int,
                    arg3: Long
                ) {
                    // The description field is only shown for the "other" reason
                    val REASON =
                        reasonSpinner?.getItemAtPosition(reasonSpinner!!.selectedItemPosition).toString()
                    // The English label matches with case ignored and the Hindi one must match
                    // exactly; the prompt or any other reason hides the description layout.
                    if (REASON.equals(
                            "Others",
                            ignoreCase = true
                        ) || REASON == "अन्य"
                    ) {
                        reasonLayout?.setVisibility(View.VISIBLE)
                    } else {
                        reasonLayout?.setVisibility(View.GONE)
                    }
                }

                override fun onNothingSelected(arg0: AdapterView<*>?) {
                }
            })
        } catch (ignored: Exception) {
        }
    }


    override fun isToolBarBackButton(): Boolean {
        return true
    }

    /**
     * Binds each form view by id; intializeEditableFields later uses !! on these, so every id must
     * exist in wallet_closure_activity.
     */
    override fun findViews() {
        beneficiaryNameLayout = findViewById(R.id.beneficary_name_acr_til)
        bankNameLayout = findViewById(R.id.bankname_acr_til)
        bankAccountLayout = findViewById(R.id.bankcaccno_acr_til)
        confirmAccountLayout = findViewById(R.id.bankcaccno_cobn_acr_til)
        ifscLayout = findViewById(R.id.ifsc_acr_til)
        emailLayout = findViewById(R.id.email_acr_til)
        reasonLayout = findViewById(R.id.acr_reason_til)
        beneficiaryNameEditText = findViewById(R.id.beneficary_name_acr_et)
        bankNameEditText = findViewById(R.id.bankname_acr_et)
        bankAccountEditText = findViewById(R.id.bankcaccno_acr_et)
        confirmAccountEditText = findViewById(R.id.bankcaccno_cobn_acr_et)
        ifscEditText = findViewById(R.id.ifsc_acr_et)
        emailEditText = findViewById(R.id.email_acr_et)
        reasonSpinner = findViewById(R.id.spinner_reaons_acr)
        reasonEditText = findViewById(R.id.reason_acr_et)
        noteTextView = findViewById(R.id.note_acr_point)
        submitButton = findViewById(R.id.acr_submitdetails)
    }

    /**
     * Sets hints, the note text and the button text, and attaches a MyCustomTextWatcher to each
     * field together with its layout. Every field and layout must have been found, or the !!
     * throws NullPointerException.
     */
    override fun intializeEditableFields() {
        beneficiaryNameLayout?.hint = getString(R.string.beneficaryname)
        bankNameLayout?.hint = getString(R.string.select_your_bank)
        bankAccountLayout?.hint = getString(R.string.bank_account_number)
        confirmAccountLayout?.hint = getString(R.string.conf_bank_account_number)
        ifscLayout?.hint = getString(R.string.ifsc_number)
        emailLayout?.hint = getString(R.string.emailidoptional)
        reasonLayout?.hint = getString(R.string.enterDescription)
        confirmAccountEditText?.transformationMethod = HiddenPassTransformationMethod()
        noteTextView?.text = this@WalletClosureActivity.getString(R.string.accClosureNoteToUser)
        submitButton?.text = getString(R.string.submit)
        beneficiaryNameEditText?.addTextChangedListener(MyCustomTextWatcher(beneficiaryNameEditText!!,beneficiaryNameLayout!!))
        bankNameEditText?.addTextChangedListener(MyCustomTextWatcher(bankNameEditText!!,bankNameLayout!!))
        bankAccountEditText?.addTextChangedListener(MyCustomTextWatcher(bankAccountEditText!!,bankAccountLayout!!))
        confirmAccountEditText?.addTextChangedListener(MyCustomTextWatcher(confirmAccountEditText!!,confirmAccountLayout!!))
        ifscEditText?.addTextChangedListener(MyCustomTextWatcher(ifscEditText!!,ifscLayout!!))
        emailEditText?.addTextChangedListener(MyCustomTextWatcher(emailEditText!!,emailLayout!!))
        reasonEditText?.addTextChangedListener(MyCustomTextWatcher(reasonEditText!!,reasonLayout!!))
    }

    override fun pageTitle(): String {
        return getString(R.string.accountclosuretitle)
    }

    /**
     * Supplies the layout resource for this screen.
     */
    override fun getView(): Int {
        return R.layout.wallet_closure_activity
    }

    /**
     * Shows or hides the five bank layouts and the note together, leaving the email and
     * description layouts alone; a null argument throws at the !!.
     */
    fun setLayoutsVisibility(visibility: Int?) {
        beneficiaryNameLayout?.visibility = visibility!!
        bankNameLayout?.visibility = visibility!!
        bankAccountLayout?.visibility = visibility!!
        confirmAccountLayout?.visibility = visibility!!
        ifscLayout?.visibility = visibility!!
        noteTextView?.visibility = visibility!!
    }

    /**
     * The final yes/no step before the insert. Confirming reads the current text of the
     * beneficiary, bank, account, IFSC and email fields and calls submitClosureInsert with the
     * given requestType. Status, KYC, balance and the two extra values come from activity fields.
     * Cancelling only dismisses the dialog and shows a toast.
     */
    fun showConfirmDialog(title: String?, content: String?, requestType: String?) {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, true)
            .setTitleText(title)
            .setContentText(content)
            .setConfirmButton(
                getString(R.string.yes_do_it),
                object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                        sweetAlertDialog.dismiss()
                        submitClosureInsert(
                            beneficiaryNameEditText?.editableText?.toString(),
                            bankNameEditText?.editableText.toString(),
                            bankAccountEditText?.editableText?.toString(),
                            ifscEditText?.editableText.toString(),
                            "",
                            accountStatus,
                            kycStatus,
                            walletBalance,
                            emailEditText?.editableText?.toString(),
                            requestType,
                            "",
                            impsValidateResponse,
                            extraInfo
                        )
                    }
                })
            .setCancelButton(
                getString(R.string.no_cancel),
                object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                        sweetAlertDialog.dismiss()
                        Toast.makeText(
                            this@WalletClosureActivity,
                            "Process dismissed",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }).show()
    }

    /**
     * Shows the consent prompt built from standard_consent. Agreeing dismisses it and opens
     * showConfirmDialog with the same requestType; denying only closes it. An insert therefore
     * needs two confirmations: Agree here, then the confirm button in showConfirmDialog.
     */
    private fun showConsentDialog(
        isEligible: Boolean,
        beneficiaryName: String?,
        bankName: String?,
        bankAccountNumber: String?,
        ifscCode: String?,
        emptyValue: String?,
        accountStatus: String?,
        kycStatus: String?,
        walletBalance: String?,
        remarks: String?,
        requestType: String?,
        emptyValue2: String?,
        impsValidateResponse: String?,
        extraInfo: String?
    ) {
        val promptView: View = View.inflate(this, R.layout.standard_consent, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(promptView)
        val dialog: AlertDialog = builder.create()
        // The dialog is shown before the findViewById lookups below because an AlertDialog
        // installs its content only once it is created and shown, and earlier lookups return null.
        dialog.show()

        val window = dialog.window
        // The transparent window background leaves only the inflated layout's own drawing visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        val AppCompatButtonCancel: AppCompatButton? =
            dialog.findViewById(R.id.btnCancelButton) as AppCompatButton?
        val AppCompatButtonConfirm: AppCompatButton? =
            dialog.findViewById(R.id.btnConfirmButton) as AppCompatButton?
        val AppCompatTextViewTitle: AppCompatTextView? =
            dialog.findViewById(R.id.consentTitle) as AppCompatTextView?
        val AppCompatTextViewApprovalText: AppCompatTextView? =
            dialog.findViewById(R.id.consentApprovalText) as AppCompatTextView?

        AppCompatButtonCancel?.setText(getString(R.string.deny))
        AppCompatButtonConfirm?.setText(getString(R.string.agree))
        AppCompatTextViewTitle?.setText(getString(R.string.consent))
        AppCompatTextViewApprovalText?.setText(getString(R.string.accountClosureConsent))

        AppCompatButtonConfirm?.setOnClickListener {
            dialog.dismiss()
            // Only requestType is carried into the confirmation step; that step reads everything
            // else from fields.
            showConfirmDialog(
                getString(R.string.areYouSure),
                getString(R.string.strongCloseAccConfirm),
                requestType
            )
        }
        AppCompatButtonCancel?.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Applies a bank picked in BankMasterList only when both the request code and the result code
     * equal EDIT_BANK_LIST. The BANK and IFSC extras replace both fields; missing extras give
     * null, which setText shows as empty text. A non-empty bank name clears the bank field's
     * error.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_BANK_LIST && resultCode == EDIT_BANK_LIST) {
            val BANKNAME = data?.getStringExtra("BANK")
            val IFSC = data?.getStringExtra("IFSC")
            bankNameEditText?.setText(BANKNAME)
            if (!bankNameEditText!!.text.toString().equals("")) {
                bankNameLayout?.setError(null)
            }
            ifscEditText?.setText(IFSC)
        }
    }

    /**
     * Sets closingReason from the spinner. Both locals hold the same selected label, and contains
     * is case-sensitive here. For example, "Not Interested" gives closingReason "Not Interested",
     * while "Others" with the description "moving" gives "moving". A null selection throws at the
     * !!.
     */
    fun updateReasonField() {
        val REASON: String? = reasonSpinner?.selectedItem?.toString()
        val REASON2: String? = reasonSpinner?.selectedItem?.toString()

        // For the "other" reason the typed description is sent instead of the spinner text
        if (REASON!!.contains("Others") || REASON2!!.contains("अन्य")) {
            closingReason = reasonEditText?.text?.toString()
        } else {
            closingReason = reasonSpinner?.selectedItem?.toString()
        }
    }

    /**
     * Calls the BaseActivity pause helper and, when sa is set, dismisses it; any exception here is
     * swallowed.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null)
                sa!!.dismiss()
        } catch (ignore: Exception) {
        }
    }

    /**
     * Same pattern as onPause, using the stop helper.
     */
    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (sa != null)
                sa!!.dismiss()
        } catch (ignore: Exception) {
        }
    }

    /**
     * Calls the resume helper after super.onResume, and any exception is swallowed.
     */
    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        } catch (ignore: Exception) {
        }
    }
}
