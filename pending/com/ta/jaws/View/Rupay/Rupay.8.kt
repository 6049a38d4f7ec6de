package com.ta.jaws.View.Rupay

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.ViewModelProviderFactory
import app.fraud.MiniStatementReportFraudFragment
import app.ixmetia.IxmeTiaAdapter
import app.rupay2.ChangeRupayPinFragment
import app.rupay2.ForgotRupayPinFragment
import app.rupay2.RupayAddressFragment
import app.rupay2.RupayBlockCardFragment
import app.rupay2.RupayConsentFragment
import app.rupay2.RupayFilterFragment
import app.rupay2.RupayHomeFragment
import app.rupay2.RupayLimitsFragment
import app.rupay2.RupayPermanentBlockFragment
import app.rupay2.RupaySecurityQuestionsFragment
import app.rupay2.RupayTransactionHistoryFragment
import app.rupay2.RupayUnblockCardFragment
import app.rupay2.RupayUpdateLimitsFragment
import app.rupay.RupayViewModel
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

/**
 * Hosts the RuPay card screens in one container and receives every fragment callback through the
 * listener interfaces listed here.
 */
class Rupay : BaseActivity(), ChangeRupayPinFragment.Listener, ForgotRupayPinFragment.Listener,
    RupaySecurityQuestionsFragment.Listener, RupayHomeFragment.Listener, RupayLimitsFragment.Listener,
    RupayAddressFragment.Listener, RupayConsentFragment.Listener, RupayBlockCardFragment.Listener,
    RupayPermanentBlockFragment.Listener, RupayUnblockCardFragment.Listener, IxmeTiaAdapter.Listener,
    SelectDateFragment.PopulateDateInfoInterface, RupayTransactionHistoryFragment.Listener,
    RupayFilterFragment.Listener, RupayUpdateLimitsFragment.Listener, RupayHomeFragment.ActionListener {
    /**
     * Assigned in findViews. Reading it before then throws.
     */
    lateinit var rupayVM: RupayViewModel
    private var containerView: FragmentContainerView? = null
    /**
     * These fields hold the receipt arguments across the permission prompt. They are read back in
     * onRequestPermissionsResult.
     */
    private var encryptedPin: String? = null
    private var pendingParam2: String? = null
    private var cardNumber: String? = null
    private var lastSessionKey: String? = null
    private var pendingParam5: String? = null
    /**
     * Request code for the permission prompt, matched again in onRequestPermissionsResult.
     */
    private var permissionRequestCode = 1000

    override fun onReportFraud(s: String?, s1: String?) {
        showReportFraud("Report Fraud", s, s1)
    }

    override fun onSecurityAnswerSubmitted(SecQus: String, SecAns: String) {
        validateSecurityAnswer(SecQus, SecAns)
    }

    fun requestCardGeneration(
        SecQus1: String,
        SecQus2: String,
        SecQus3: String,
        SecAns1: String,
        SecAns2: String,
        SecAns3: String,
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_RuPayCardGenerationRequest")
        jsonObject.put("Platform", "2")
        jsonObject.put("RequestedBy", GlobalClass.mobilenumber)
        jsonObject.put("ReferenceNumber", GlobalClass.rupayRefNo)
        jsonObject.put("SecurityQuestion", SecQus1)
        jsonObject.put("SecurityAnswer", SecAns1)
        jsonObject.put("SecurityQuestion2", SecQus2)
        jsonObject.put("SecurityAnswer2", SecAns2)
        jsonObject.put("SecurityQuestion3", SecQus3)
        jsonObject.put("SecurityAnswer3", SecAns3)
        // Fields with no value for a new card request are still sent, as empty strings, so every
        // key is always present.
        jsonObject.put("OTP", "")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("IsMobileVerified", "1")
        jsonObject.put("Date", GlobalClass.date)
        jsonObject.put("IsEmailVerified", "1")
        jsonObject.put("Email", "support@mail.example")
        jsonObject.put("OldReferenceNumber", "")
        jsonObject.put("CustomerName", GlobalClass.walletHolderName1)
        jsonObject.put("CardStatus", "")
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
        jsonObject.put("ReqTypeID", "1")
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("NameonCard", GlobalClass.walletHolderName1)
        jsonObject.put("CardNumber", "")
        jsonObject.put("Statement", "RupayCardRequest")
        jsonObject.put("Virtual_Account", GlobalClass.virtualAccountNumber)
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)

        // The JSON payload and the session key are encrypted separately, and both travel in one
        // request body.
        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val encryptedSessionKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)

        // A null from either encryption call throws here, before the request is sent.
        val requestBody = RequestBodies.RequestBody(encryptedSessionKey!!, encryptedData!!, "2")
        rupayVM.generateRupayCard(requestBody)
        // observe(this) ties the result callback to this activity's lifecycle.
        rupayVM.cardGenerationResult().observe(this) { event -> onCardGenerationEvent(event) }
    }

    override fun activityLoaded() {

        // Only a KYC status of "2" is turned away, and the activity finishes. Any other value goes
        // on to the reference-number check.
        if (GlobalClass.kycStatus1 == "2") {
            Dialogs.showWarningAlertwithFinish(
                this@Rupay,
                getString(R.string.oops),
                getString(R.string.rupaynotavalibleforlowkyc),
                getString(R.string.dismiss), false, true
            )

        } else {
            checkRefNoAndProceed()

        }


    }

    fun showSetNewPinDialog() {
        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.forgot_rupay_pin_set_newpin, null)
        dialogBuilder.setView(view)
        // Non-cancelable, so the dialog closes only through the confirm or cancel handlers.
        dialogBuilder.setCancelable(false)

        val titleText = view.findViewById<View>(R.id.text1_snrpin_tv) as AppCompatTextView
        val newPinLayout = view.findViewById<View>(R.id.newrpin_snrpin_til) as TextInputLayout
        val etNewPin = view.findViewById<View>(R.id.newrpin_snrpin_et) as AppCompatEditText
        val inputLayoutConfNewRupaypin = view.findViewById<View>(R.id.cnewrpin_snrpin_til) as TextInputLayout
        titleText.text = getString(R.string.setyourrupaypin)
        newPinLayout.hint = getString(R.string.enteryourrupaypin)
        inputLayoutConfNewRupaypin.hint = getString(R.string.confirmyourrupaypin)
        val etConfirmNewPin = view.findViewById<View>(R.id.cnewrpin_snrpin_et) as AppCompatEditText
        val cancelButton = view.findViewById<View>(R.id.cancel_snrpin_btn) as AppCompatButton
        val confirmButton = view.findViewById<View>(R.id.confirm_snrpin_btn) as AppCompatButton
        titleText.text = getString(R.string.setyourrupaypin)

        // Each PIN field gets two watchers: the shared PIN watcher, and the error-clearing watcher
        // added below.
        etNewPin.addTextChangedListener(ForgotRupayPinFragment.PinTextWatcher(etNewPin, newPinLayout))
        etConfirmNewPin.addTextChangedListener(
            ForgotRupayPinFragment.PinTextWatcher(etConfirmNewPin, inputLayoutConfNewRupaypin)
        )

        confirmButton.text = getString(R.string.proceed)
        cancelButton.text = "Cancel"
        etNewPin.requestFocus()

        val dialog = dialogBuilder.create()

        // Clear the field error as soon as the user edits the PIN
        etNewPin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newPinLayout.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        etConfirmNewPin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                inputLayoutConfNewRupaypin.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        confirmButton.setOnClickListener { v ->
            onSetPinConfirmClick(etNewPin, etConfirmNewPin, inputLayoutConfNewRupaypin, dialog, v)
        }
        cancelButton.setOnClickListener { v -> onSetPinCancelClick(dialog, v) }
        dialog.show()
    }

    override fun onChangeTxnLimits(s: String?) {
        openFragmentWithData(RupayLimitsFragment(), getString(R.string.change_txn_limits), s)
    }

    override fun onUpdateLimits(
        s: String?,
        Hex_XOR_PIN_SET: String,
        encKey: String,
        Limitamount: String,
        PerDayLimitamount: String,
        PerMonthLimitamount: String,
    ) {
        updateLimits(s, Hex_XOR_PIN_SET, encKey, Limitamount, PerDayLimitamount, PerMonthLimitamount)
    }

    override fun onCardDetailsRequested() {
        fetchCardDetails()
    }

    override fun onPermanentBlock() {
        openPermanentBlockFragment(RupayPermanentBlockFragment(), "Permanent Block")
    }

    override fun findViews() {

        containerView = findViewById<FragmentContainerView>(R.id.ruapy_container)


        val repository = AppRepository()
        val factory = ViewModelProviderFactory(application, repository)

        rupayVM = ViewModelProvider(this, factory)[RupayViewModel::class.java]

    }

    override fun onBackToHome() {
        // Going back and refreshing open the same home fragment, differing only in the third flag.
        openHomeFragment(RupayHomeFragment(), "RuPay", false)
    }

    override fun getView(): Int {
        return R.layout.activity_rupay
    }

    override fun onViewTransactionHistory() {
        // The history query covers the last 365 days up to now, across all transaction types.
        fetchTransactionHistory(
            GlobalClass.getDateByCount(365, "yyyy-MM-dd HH:mm:ss"),
            GlobalClass.date,
            "ALL"
        )
    }

    override fun intializeEditableFields() {

    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun onOtpAction(OTP_TYPE: String, OTP: String) {
        // Only an exact "VALIDATEOTP" validates the code. "RESENDOTP" and any other value,
        // including an unknown type, fall through to a resend.
        if (OTP_TYPE == "RESENDOTP" || OTP_TYPE != "VALIDATEOTP") {
            resendOtp()
        } else {
            validateOtp(OTP)
        }
    }

    override fun onRefreshHome() {
        openHomeFragment(RupayHomeFragment(), "RuPay", true)
    }

    fun confirmChangePin(hexXorPinSet: String?, encKey: String?) {
        // The PIN change runs only from the confirm button, after the dialog is dismissed. Cancel
        // only dismisses.
        SweetAlertDialog(this, 3, false).setTitleText("Confirmation")
            .setContentText("Do you want to change Rupay PIN?")
            .setCancelButton("Cancel", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    sweetAlertDialog.dismiss()
                }
            })
            .setConfirmButton("Yes, do it", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    sweetAlertDialog.dismiss()
                    changePin(hexXorPinSet, encKey)
                }
            }).show()
    }

    fun confirmBlockCard(hexXorPinSet: String, id: String, reasoninfo: String) {
        // Blocking runs only on confirm, after the dialog is dismissed. Cancel only dismisses.
        SweetAlertDialog(this, 3, false).setTitleText("Confirmation")
            .setContentText("Do you want to block your card?")
            .setCancelButton("Cancel", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    sweetAlertDialog.dismiss()
                }
            })
            .setConfirmButton("Yes, do it", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    sweetAlertDialog.dismiss()
                    blockCard(hexXorPinSet, id, reasoninfo)
                }
            }).show()
    }

    override fun onReportIssue(s: String?, s1: String?, s2: String?) {
        showReportIssue("Report an Issue", s, s1, s2)
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // With one entry left, the activity finishes instead of popping to an empty container.
        if (fragmentManager.backStackEntryCount == 1) {
            finish()
        } else if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)
            fragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        // The toolbar up arrow is restyled, then handled exactly like the system back key, so both
        // follow the same back-stack rules.
        if (item.itemId == android.R.id.home) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)//for back button

            val upArrow =
                ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)

            // This throws if the drawable resource cannot be loaded.
            upArrow!!.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.primary_dark
                ), PorterDuff.Mode.DST_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.title = getString(R.string.rupay)
            onBackPressed()

        } else {
            result = false
        }
        return result
    }

    override fun onPause() {

        // Exceptions from the pause path are swallowed so lifecycle teardown never crashes the
        // activity.
        try {
            viewPaused()
            super.onPause()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (_: Exception) {

        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only this activity's own request code is handled. Only the first grant result is
        // checked, and an empty result is treated as a denial.
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The receipt inputs stored before the permission prompt are replayed once access
                // is granted.
                generateReceiptPdf(pendingParam2, cardNumber, lastSessionKey, pendingParam5)
            } else {
                Toast.makeText(this, "Permission denied...", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onResume() {

        try {
            super.onResume()
            viewResumed(this)
        } catch (_: Exception) {
        }
    }

    override fun onStop() {
        // Exceptions from the stop path are swallowed in the same way as in onPause.
        try {
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (_: Exception) {

        }
    }

    override fun pageTitle(): String {
        return getString(R.string.rupay)
    }

    override fun populateSetDate(
        year: Int,
        month: Int,
        day: Int,
        classes: String,
        fromOrTo: String,
    ) {
        val calendar = Calendar.getInstance()
        val currentDate = calendar.get(Calendar.DAY_OF_MONTH)
        val currentmonth = calendar.get(Calendar.MONTH)
        // The deprecated Date constructor takes the year minus 1900 and a 0-based month. Today's
        // calendar month is already 0-based, so only the year is shifted here.
        val currentyear = calendar.get(Calendar.YEAR) - 1900

        val date1 = Date(currentyear, currentmonth, currentDate, 0, 0)
        // The picked month arrives 1-based, so it is shifted down by one. For example, month 3
        // becomes index 2.
        val date2 = Date(year - 1900, month - 1, day, 0, 0)


        val currentMonthAbbr = getMonthAbbreviation(month)
        // Parts are not zero-padded. Month 3 and day 5 give "<year>-3-5", and the receiving
        // fragment gets that form.
        val formattedDate = "$year-$month-$day"



        // The target fragment is picked by the caller's class tag. A null lookup result is skipped
        // by the safe call.
        if (classes == "MiniStatementReportFraudFragment") {
            val fragment =
                supportFragmentManager.findFragmentById(R.id.ruapy_container) as MiniStatementReportFraudFragment?
            fragment?.applyDate(formattedDate)
        } else if (classes == "RupayTransactionHistoryFilter") {
            // For the history filter, FROM and TO select which end of the range gets the date. Any
            // other value is ignored.
            if (fromOrTo == "FROM") {
                val fragment =
                    supportFragmentManager.findFragmentById(R.id.ruapy_container) as RupayFilterFragment?
                fragment?.setFromDate(formattedDate)
            } else if (fromOrTo == "TO") {
                val fragment =
                    supportFragmentManager.findFragmentById(R.id.ruapy_container) as RupayFilterFragment?
                fragment?.setToDate(formattedDate)
            }
        }


    }

    /**
     * Selection alone starts nothing. Card generation begins from onSecurityQuestionsSubmitted.
     */
    override fun onSecurityQuestionsSelected(
        SecQus1: String,
        SecQus2: String,
        SecQus3: String,
        SecAns1: String,
        SecAns2: String,
        SecAns3: String,
    ) {
    }

    fun showManageCardDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.alert_manage_rupay_card, null)
        builder.setView(view)
        // This later call overrides setCancelable(false) above, so the dialog can be dismissed by
        // back or by an outside tap.
        builder.setCancelable(true)

        val titleText = view.findViewById<View>(R.id.manage_rpin_text) as AppCompatTextView
        val manageLimitsButton = view.findViewById<View>(R.id.manage_trxn_limits_btn) as AppCompatButton
        val managePinButton = view.findViewById<View>(R.id.manage_rpin) as AppCompatButton
        titleText.text = "MANAGE CARD"
        manageLimitsButton.text = "MANAGE/VIEW TRANSACTION LIMITS"
        managePinButton.text = "MANAGE PIN"

        val dialog = builder.create()
        manageLimitsButton.setOnClickListener { v -> onManageLimitsClick(dialog, v) }
        managePinButton.setOnClickListener { v -> onManagePinClick(dialog, v) }
        dialog.show()
    }

    override fun onCategorySelected(s: String?, s1: String?, CatType: String) {
        submitCategory(s, s1, CatType)
    }

    override fun onSecurityQuestionsSubmitted(
        SecQus1: String,
        SecQus2: String,
        SecQus3: String,
        SecAns1: String,
        SecAns2: String,
        SecAns3: String,
    ) {
        requestCardGeneration(SecQus1, SecQus2, SecQus3, SecAns1, SecAns2, SecAns3)
    }

    override fun onAddressSubmitted(Hex_xor_pin_set: String, address: String) {
        submitAddress(Hex_xor_pin_set, address)
    }

    /**
     * Expects a 1-based month. Values outside 1–12 return an empty string.
     */
    fun getMonthAbbreviation(month: Int): String {
        return when (month) {
            1 -> "Jan"
            2 -> "Feb"
            3 -> "Mar"
            4 -> "Apr"
            5 -> "May"
            6 -> "Jun"
            7 -> "Jul"
            8 -> "Aug"
            9 -> "Sep"
            10 -> "Oct"
            11 -> "Nov"
            12 -> "Dec"
            else -> ""
        }
    }

    override fun onBlockUnblock() {
        openFragment(RupayBlockCardFragment(), "Block / Unblock")
    }

    override fun onCardActionSelected(s: String?) {
        // A null action throws here.
        processCardAction(s!!)
    }


}
