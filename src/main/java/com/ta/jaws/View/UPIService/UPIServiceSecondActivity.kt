/*
 * Collects an amount for a UPI payment to a payee id and name received through the launching
 * Intent, then moves money from the in-app wallet to that payee. A tap on pay checks that the
 * amount is present and compares it with the cached wallet balance in GlobalClass. If the amount
 * is short, a dialog offers to open LoadMoney with the rounded-up shortfall; otherwise a TPIN
 * dialog collects a four-digit PIN. The amount and PIN then go into an encrypted JSON request sent
 * through UpiPayViewModel, whose result LiveData drives the success, warning, logout or error
 * dialogs.
 */
package com.ta.jaws.View.UPIService

import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import formatting.NumberFormats
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.InputFilterDecimal
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import com.ta.jaws.View.LoadMoney.LoadMoney
import com.ta.jaws.View.Login.Otp
import org.json.JSONObject
import upi.viewmodel.UpiPayViewModel

class UPIServiceSecondActivity: BaseActivity() {

    private lateinit var upiIdDisplayEditText: AppCompatEditText
    private lateinit var amountEditText: AppCompatEditText
    private lateinit var upiIdInputLayout: TextInputLayout
    private lateinit var amountInputLayout: TextInputLayout
    private lateinit var payeeNameView: AppCompatTextView
    private lateinit var payButton: AppCompatButton

    private var upiId: String? = null
    private var payeeName: String? = null

    /**
     * Created in initViewModel, which activityLoaded calls first, so the model exists before any
     * payment can be submitted.
     */
    lateinit var upiPayViewModel: UpiPayViewModel

    override fun getView(): Int = R.layout.upi_service_second_screen
    override fun pageTitle(): String {
        return getString(R.string.upiservice)
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun activityLoaded() {
        initViewModel()
        // The payee id and name come only from these Intent extras; the id field is filled and
        // disabled so it cannot be edited here.
        upiId = intent.getStringExtra("upiId")
        payeeName = intent.getStringExtra("payeeName")
        upiIdDisplayEditText.setText(upiId)
        upiIdDisplayEditText.setEnabled(false)
        upiIdInputLayout.hint = getString(R.string.upiid)
        amountInputLayout.hint = getString(R.string.plEnterAmount)
        payeeNameView.text = getString(R.string.beneficiaryname) + " " + payeeName
        payButton.text = getString(R.string.pay_now)
        amountEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        amountEditText.filters =
            arrayOf(InputFilterDecimal(6, 2))
        payButton.setOnClickListener { view ->
            if (!validateAmount()) {
                return@setOnClickListener
            }
            // Requires GlobalClass.walletBalance1 to be set and numeric; a null balance makes the
            // !! throw.
            val walletBalance = GlobalClass.walletBalance1?.toDouble()!!
            val amount = amountEditText.editableText?.toString()!!
            val reqAmount = amount.toDouble()
            if (reqAmount <= walletBalance) {
                confirmPaymentWithTpin(this, amount)
            } else {
                // The shortfall is rounded up to a whole amount, e.g. balance 120.50 and amount
                // 200 gives 79.5, which ceil turns into 80 before formatting.
                val shortAmount = Math.ceil(reqAmount - walletBalance)
                val df = NumberFormats.amountFormat()
                val shortAmountStr = df.format(shortAmount)
                val title = getString(R.string.insufficientFunds)
                val message = getString(R.string.do_want_loadmoney) + shortAmountStr
                val negativeText = getString(R.string.cancel)
                val positiveText = getString(R.string.proceed)
                val alertDialog = Dialogs.showALertforDecision(this, title, message, negativeText, positiveText)
                // The dialog's buttons are read from shared fields on Dialogs after
                // showALertforDecision builds it, so listeners must be attached after that call.
                Dialogs.btn_proceed_popinfo?.setOnClickListener { view ->
                    alertDialog.dismiss()
                    val i = Intent(this, LoadMoney::class.java)
                    // The formatted shortfall is passed to LoadMoney as the AMOUNT extra, so that
                    // screen can prefill the top-up.
                    i.putExtra("AMOUNT", shortAmountStr)
                    startActivity(i)
                }
                Dialogs.btn_cancel_popinfo?.setOnClickListener { view ->
                    alertDialog.dismiss()
                }
                alertDialog.show()
            }
        }
        amountEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Calling setText inside afterTextChanged fires this watcher again, and the second
            // pass sees the corrected text. For example, "05" is trimmed to "5", "0.5" is trimmed
            // to ".5" and then cleared, and "0" or "0.50" start and end with 0, so the last branch
            // clears them.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().equals(".", true)) {
                    amountEditText.setText("")
                } else if (s.toString().equals(".00", true) || s.toString()
                        .equals(".0", true)) {
                    amountEditText.setText("")
                } else if (amountEditText.text.toString().startsWith("0", true)
                    && !amountEditText.text.toString().endsWith("0", true)) {
                    amountEditText.setText(amountEditText.text.toString().trimStart('0'))
                    if (amountEditText.text.toString().startsWith(".", true)) {
                        amountEditText.setText("")
                    }
                } else if (amountEditText.text.toString().startsWith("0", true)) {
                    amountEditText.setText("")
                }
                // Any error shown by validateAmount is cleared as soon as the user edits the
                // amount.
                amountInputLayout.isErrorEnabled = false
                amountEditText.requestFocus()
            }
        })
    }

    override fun intializeEditableFields() {}

    /**
     * These lateinit views must be assigned before activityLoaded uses them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override fun findViews() {
        upiIdDisplayEditText = findViewById(R.id.upiidedt)
        amountEditText = findViewById(R.id.amountedt)
        upiIdInputLayout = findViewById(R.id.inputlayout)
        amountInputLayout = findViewById(R.id.inputlayout1)
        payeeNameView = findViewById(R.id.payeename)
        payButton = findViewById(R.id.paybtn)
    }

    // Lifecycle errors are deliberately ignored; any open dialog is dismissed.
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The superclass runs before viewResumed, and any exception from either call is ignored.
     */
    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        } catch (e: Exception) {
        }
    }

    /**
     * viewStopped runs before the superclass stop, matching the order used in onPause.
     */
    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }


    private fun confirmPaymentWithTpin(
        mActivityUPIServiceSecondScreen: UPIServiceSecondActivity,
        amount: String
    ) {
        // The balance is checked again here, so the insufficient-funds error covers any caller
        // that skips the check in the pay button handler.
        val txt = GlobalClass.walletBalance1?.toDouble()!!
        val reqAmt = amount.toDouble()
        if (reqAmt <= txt) {
            val dialog: AlertDialog? = Dialogs.getTPINFromUser(
                mActivityUPIServiceSecondScreen, "",
                getString(R.string.confirm_your_tpin),
                getString(R.string.enter_your_4_digit_tpin_for_verification),
                getString(R.string.cancel),
                getString(R.string.confirm),
                getString(R.string.enter_your_tpin),
                getString(R.string.forgotTpinClickToReset))
            // forgotTpinText and the TPIN button and field are shared fields on Dialogs, set when
            // getTPINFromUser builds the dialog.
            Dialogs.forgotTpinText?.setOnClickListener { view -> // forgot tpin
                dialog?.dismiss()
                val i = Intent(mActivityUPIServiceSecondScreen, Otp::class.java)
                i.putExtra("OTPCASE", "FORGOTTPIN")
                startActivity(i)
            }
            Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener { view ->
                if (Dialogs.et_tpin_utility_confirmTpin?.text.toString().length != 4) {
                    Dialogs.input_layout_tpin_utility_confirmTpin?.error =
                        getString(R.string.enterValidTPIN)
                    Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
                } else {
                    // The dialog is dismissed before submitting, so the PIN is read from the field
                    // afterwards and passed on.
                    dialog?.dismiss()
                    val tPin: String = Dialogs.et_tpin_utility_confirmTpin?.text.toString()
                    submitUpiPayment(amount, tPin)
                }
            }
            dialog?.show()
        } else {
            Dialogs.showErrorMessage(mActivityUPIServiceSecondScreen,
                getString(R.string.oops),
                getString(R.string.insufficientFunds), false)
        }
    }

    private fun submitUpiPayment(amt: String, tPin: String?) {
        val payload = JSONObject()
        // With amount "150", the narration has 21 characters, which leaves 19 of the 40-character
        // limit for the payee id.
        val narration = "UPI Payment of Rs." + amt
        payload.put("GeoLocation", GlobalClass.geoLocation1)
        payload.put("Mobilenumber", GlobalClass.mobilenumber)

        try {
            if (upiId != null) {
                val charLimit = 40
                // A long UPI id contributes only its tail to the narration
                if (upiId!!.length > charLimit - narration.length) {
                    payload.put(
                        "Narration",
                        narration + upiId!!.substring(charLimit - narration.length)
                    )
                } else {
                    payload.put("Narration", narration)
                }
            } else {
                payload.put("Narration", narration)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        payload.put("TrxnAmount", amt)
        payload.put("ApplicationType", "1")
        payload.put("PayeeName", payeeName)
        payload.put("SessionID", GlobalClass.sessionID)
        payload.put("MachineID", GlobalClass.deviceID1)
        payload.put("Platform", "2")
        payload.put("RequestType", "TRANFERAMTTOVPA")
        // The TPIN is sent inside the payload, which is encrypted as a whole below.
        payload.put("TPIN", tPin)
        payload.put("ReqType", "Jan_Aadhaar_eWallet_Kotak_UPI_Payment")
        payload.put("ServiceID", getServiceID("Kotak UPI Payment Services"))
        payload.put("OrderId", Converters.generateOrderID())
        payload.put("Date", GlobalClass.date)
        payload.put("Payeevpa", upiId)


        // The JSON string is encrypted, and the session key is encrypted separately. Both results
        // must be non-null, or the !! in RequestBody construction throws.
        val encryptionClass = EncryptionRequest(this)
        val requestSt = payload.toString()
        val encryptedRequest = encryptionClass.encryptData(requestSt)
        val encryptedKey = encryptionClass.encryptSessionKey()

        // The progress dialog stays up until a Success or Error result hides it, and Loading
        // results leave it showing.
        Dialogs.showProgressDialog(this)

        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedRequest!!, "2")

        upiPayViewModel.launchVpaPay(requestBody)

        // A new observer is registered on every submission. getContentIfNotHandled returns null
        // when the event's content has already been taken, and that case skips all handling.
        upiPayViewModel.result.observe(this, Observer {
            val event = it.getContentIfNotHandled()
            event?.let {
                when (it) {
                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        it.data?.let {
                            // The code 99723 is matched case-insensitively and shows the logout
                            // alert instead of a payment outcome.
                            if (it.responseCode.equals("99723", true)) {
                                Dialogs.showLogoutAlert(this)
                            } else {
                                // Any other four-character response code counts as success and
                                // redirects to HomeActivity. Every other code, including a null
                                // one, shows a warning that finishes the screen.
                                if (it.responseCode?.length == 4) {
                                    Dialogs.showSuccessAlertwithRedirect(this,
                                        "",
                                        it.message,
                                        getString(R.string.ok),
                                        HomeActivity::class.java,
                                        false)
                                } else {
                                    Dialogs.showWarningAlertwithFinish(this,
                                        getString(R.string.oops),
                                        it.message.toString(),
                                        getString(R.string.dismiss),
                                        false,
                                        false)
                                }
                            }
                        }
                    }
                    is Resource.Loading -> {
                    }
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        // An Error without a message hides the progress dialog but shows nothing
                        // further.
                        it.message?.let {
                            Dialogs.showErrorMessagewithFinish(this, getString(R.string.oops), it, false)
                        }
                    }
                }
            }
        })
    }

    private fun initViewModel() {
        // A new AppRepository is passed to the factory each time. ViewModelProvider returns the
        // existing model for this activity if one was already created.
        val repository = AppRepository()
        val viewModelProviderFactory = ViewModelProviderFactory(application, repository)
        upiPayViewModel = ViewModelProvider(this, viewModelProviderFactory).get(
            UpiPayViewModel::class.java
        )
    }

    /**
     * Only emptiness is checked here. Format and zero values are limited by the input filter and
     * the text watcher, and the balance check happens in the caller.
     */
    fun validateAmount(): Boolean {
        if (amountEditText.editableText.toString().length == 0) {
            amountInputLayout.error = getString(R.string.plEnterAmount)
            amountEditText.requestFocus()
            return false
        }
        return true
    }
}
