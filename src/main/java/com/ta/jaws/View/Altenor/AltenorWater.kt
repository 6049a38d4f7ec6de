/*
 * Runs a screen that fetches a water bill for an id typed by the user, shows the bill's label and
 * value rows, and pays the bill from the wallet after the user enters a TPIN. One button does both
 * jobs, and the billFetched flag decides which one runs on each tap. A fetch builds a JSON
 * request, encrypts it with EncryptionRequest, sends it through the view model, and stores the
 * returned TransactionDetails in transactionDetails. Those fields then feed confirmPayment,
 * validateTpinAndPay and submitPayment. The payment response handler clears the flag and hides the
 * bill rows.
 */
package com.ta.jaws.View.Altenor

import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Altenor.AltenorWaterBillFetch
import com.ta.jaws.Model.Altenor.AltenorWaterBillFetchData
import com.ta.jaws.Model.Altenor.AltenorWaterBillPaymentResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import com.ta.jaws.View.LoadMoney.LoadMoney
import com.ta.jaws.View.Login.Otp

import app.altenor.viewmodel.AltenorWaterBillViewModel
import formatting.NumberFormats

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.ceil

import org.json.JSONObject

class AltenorWater : BaseActivity() {

    /**
     * False means the next button tap validates the id and fetches the bill; true means it starts
     * payment. It is set true after a fetch with a non-zero amount, cleared when payment starts,
     * set true again if the user cancels the load-money offer, and cleared on a successful payment
     * response.
     */
    private var billFetched: Boolean = false
    /**
     * Holds the TransactionDetails object from the latest fetch, including one whose amount was
     * zero; onFetchButtonClick reads the payment fields from it.
     */
    private var transactionDetails: JSONObject? = null

    // UI Components
    var knumLayout: TextInputLayout? = null
        private set
    var knumEditText: TextInputEditText? = null
        private set
    /**
     * Holds the bill detail rows built at runtime; it is shown and refilled after each fetch and
     * hidden when the payment response succeeds.
     */
    private var dynamicLayout: LinearLayout? = null
    private var fetchButton: AppCompatButton? = null

    // ViewModel
    lateinit var altenorWaterVM: AltenorWaterBillViewModel

    override fun getView(): Int = R.layout.activity_altenor_water

    override fun pageTitle(): String = getString(R.string.emitrawater)

    override fun isToolBarBackButton(): Boolean = true

    /**
     * The other setup hooks use these fields through safe calls, so a view missing from the layout
     * makes those steps do nothing instead of throwing.
     */
    override fun findViews() {
        knumLayout = findViewById(R.id.knum_ew_til)
        knumEditText = findViewById(R.id.knum_ew_et)
        dynamicLayout = findViewById(R.id.dynamic_ll_ew)
        fetchButton = findViewById(R.id.ew_btn)
    }

    /**
     * The view model must be created here, because fetchBill and submitPayment use the lateinit
     * altenorWaterVM and would throw if a tap came before this ran.
     */
    override fun intializeEditableFields() {
        knumLayout?.hint = getString(R.string.enter_altenor_cid)
        fetchButton?.text = getString(R.string.fetch_bill)
        initViewModel()
    }

    /**
     * With this activity as owner, ViewModelProvider returns the existing instance after a
     * configuration change, so the factory and the new AppRepository are used only when no
     * instance exists yet.
     */
    private fun initViewModel() {
        val appRepository = AppRepository()
        val factory = ViewModelProviderFactory(application, appRepository)
        altenorWaterVM = ViewModelProvider(this, factory)[AltenorWaterBillViewModel::class.java]
    }

    override fun activityLoaded() {
        knumEditText?.addTextChangedListener(textWatcher)
        fetchButton?.setOnClickListener { onFetchButtonClick(this) }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        // Clears the validation error once any text is present; the length rule is checked again
        // only on the next button tap.
        override fun afterTextChanged(editable: Editable?) {
            if (knumEditText?.text.toString().isNotEmpty()) {
                knumLayout?.isErrorEnabled = false
            }
        }
    }

    /**
     * altenorWater is this same activity. In pay mode, the flag is cleared before the dialogs
     * open, so a later tap fetches again unless cancelLoadMoney sets the flag back.
     */
    private fun onFetchButtonClick(altenorWater: AltenorWater) {
        if (altenorWater.billFetched) {
            altenorWater.billFetched = false

            // JSONObject.getString throws if a key is missing, and nothing here catches it; if
            // transactionDetails is null, all five values are null.
            val billAmount = altenorWater.transactionDetails?.getString("BillAmount")
            val consumerKey = altenorWater.transactionDetails?.getString("consumerKeysValues")
            val consumerName = altenorWater.transactionDetails?.getString("ConsumerName")
            val officeCode = altenorWater.transactionDetails?.getString("officeCodeValue")
            val lookupId = altenorWater.transactionDetails?.getString("lookUpId")

            altenorWater.confirmPayment(
                billAmount,
                consumerKey,
                consumerName,
                officeCode,
                lookupId
            )

        } else if (Validator.validateNumberofChars(knumEditText, knumLayout, 12, getString(R.string.enter_valid_altenor_cid))) {
            // Runs only when the Validator check, given a length of 12, returns true.
            fetchBill(knumEditText?.text.toString())
        }
    }


    /**
     * Sends a bill fetch request for uniqueId; the result arrives later in handleFetchResponse.
     */
    private fun fetchBill(uniqueId: String) {
        val jsonObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_FeatchWaterBillInfo")
            put("UniqueID", uniqueId)
            put("SSOID", GlobalClass.getssoID())
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("Platform", "2")
            put("ApplicationType", "1")
            put("MachineID", GlobalClass.deviceID1)
            put("GeoLocation", GlobalClass.geoLocation1)
        }

        // The payload and the session key are encrypted separately; the !! below throws if either
        // result is null, before the progress dialog is shown.
        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

        val requestBody = RequestBodies.RequestBody(
            skey = sessionKey!!,
            dataV2 = encryptedData!!,
            pfid = "2"
        )

        // The progress dialog stays up until handleFetchResponse gets an Error or a Success; a
        // Loading result leaves it showing.
        Dialogs.showProgressDialog(this)
        altenorWaterVM.launchFetchWaterBill(requestBody)
        // Results arrive through waterBillFetchResult, observed with this activity as the
        // lifecycle owner.
        altenorWaterVM.waterBillFetchResult.observe(this) { event -> handleFetchResponse(this, event) }
    }

    /**
     * Acts only when getContentIfNotHandled returns a value. On a Success, response code "99723"
     * shows the logout alert and any other four-character code takes the bill path. For example,
     * "1000" parses the bill, while a null or five-character code shows response.message as a
     * warning.
     */
    private fun handleFetchResponse(altenorWater: AltenorWater, event: Event<Resource<AltenorWaterBillFetch>>?) {
        event?.getContentIfNotHandled()?.let { resource ->
            when (resource) {
                is Resource.Error -> {
                    Dialogs.hideProgressDialog()
                    resource.message?.let {
                        Dialogs.showWarningAlertwithFinish(
                            altenorWater,
                            altenorWater.getString(R.string.oops),
                            it,
                            altenorWater.getString(R.string.dismiss),
                            false,
                            true
                        )
                    }
                }

                is Resource.Loading -> {

                }

                is Resource.Success -> {
                    Dialogs.hideProgressDialog()
                    resource.data?.let { response ->
                        if (response.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(altenorWater)
                        } else if (response.responseCode?.length == 4) {
                            try {
                                // Follows info → FetchDetails → TransactionDetails. The field is
                                // overwritten before the amount check, so a zero-amount reply
                                // still replaces the previous details.
                                val fetchDetails = response.info?.getJSONObject("FetchDetails")
                                transactionDetails = fetchDetails?.getJSONObject("TransactionDetails")

                                // A missing or non-numeric BillAmount throws here. The catch below
                                // takes it, shows no message and leaves billFetched unchanged.
                                val billAmount = transactionDetails?.getString("BillAmount")?.toDouble()!!

                                // This is an exact comparison, so "0" and "0.00" both show the
                                // bill-not-generated warning and leave the screen in fetch mode.
                                if (billAmount == 0.0) {
                                    Dialogs.showWarningAlert(
                                        altenorWater,
                                        altenorWater.getString(R.string.oops),
                                        altenorWater.getString(R.string.billnotgenerated),
                                        altenorWater.getString(R.string.dismiss),
                                        false
                                    )
                                } else {
                                    // Switches the screen to pay mode. The id field is locked, so
                                    // the KNO read in submitPayment is the id that was fetched.
                                    billFetched = true
                                    fetchButton?.text = altenorWater.getString(R.string.pay_now)
                                    knumEditText?.isEnabled = false

                                    // BillDetails is read as a string and parsed by Gson into the
                                    // list of label and value pairs.
                                    val billDetailsStr =
                                        fetchDetails?.getString("BillDetails")
                                    // The anonymous TypeToken subclass keeps the generic list type
                                    // at runtime, which Gson needs to build
                                    // AltenorWaterBillFetchData elements instead of maps.
                                    val type = object : TypeToken<ArrayList<AltenorWaterBillFetchData>>() {}.type
                                    val billDetails = Gson().fromJson<ArrayList<AltenorWaterBillFetchData>>(
                                        billDetailsStr,
                                        type
                                    )
                                    showBillDetails(billDetails)
                                }

                            } catch (e: Exception) {
                                e.stackTrace
                            }
                        } else {
                            Dialogs.showWarningAlert(
                                altenorWater,
                                altenorWater.getString(R.string.oops),
                                response.message.toString(),
                                altenorWater.getString(R.string.dismiss),
                                false
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Removing the old views first means a second fetch replaces the rows instead of adding to
     * them.
     */
    private fun showBillDetails(billList: ArrayList<AltenorWaterBillFetchData>) {
        dynamicLayout?.visibility = View.VISIBLE
        dynamicLayout?.removeAllViews()
        billList.forEach { data -> addDetailRow(data.lableName, data.lableValue) }
    }

    /**
     * Builds one row of three columns: label, colon and value, with the label in the primary
     * color.
     */
    private fun addDetailRow(label: String?, value: String?) {
        val rowLayout = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            weightSum = 3f
            setPadding(3, 3, 3, 3)
        }
        // Zero width with weight 1, inside a weightSum of 3, gives each of the three views one
        // third of the row width; all three share this params object.
        val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)

        val rowParamsl = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        rowParamsl.setMargins(0, 25, 25, 0)

        val labelTextView = TextView(this).apply {
            this.layoutParams = layoutParams
            text = label
            setTextColor(resources.getColor(R.color.primary))
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.LEFT
            textSize =15f
        }

        val colonTextView = TextView(this).apply {
            this.layoutParams = layoutParams
            text = getString(R.string.colon)
            gravity = Gravity.CENTER
            setTypeface(null, Typeface.BOLD)
            textSize =15f
        }

        val valueTextView = TextView(this).apply {
            this.layoutParams = layoutParams
            text = value
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.LEFT
            textSize =15f
        }

        rowLayout.layoutParams = rowParamsl
        rowLayout.addView(labelTextView)
        rowLayout.addView(colonTextView)
        rowLayout.addView(valueTextView)

        addLayoutToContainer(rowLayout)
    }

    /**
     * Gives the row full width before adding it; the !! throws if dynamicLayout was not found in
     * the layout.
     */
    private fun addLayoutToContainer(layout: LinearLayout) {
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dynamicLayout!!.addView(layout)
    }

    private fun confirmPayment(billAmount: String?, consumerKey: String?, consumerName: String?, officeCode: String?, lookupId: String?) {
        val walletBalance = GlobalClass.walletBalance1?.toDouble()!!
        val billAmountDouble = billAmount?.toDouble()!!

        if (billAmountDouble > walletBalance) {
            val diff = ceil(billAmountDouble - walletBalance)
            val diffStr = NumberFormats.amountFormat().format(diff)

            val alertDialog = Dialogs.showALertforDecision(
                this,
                getString(R.string.insufficient_funds),
                getString(R.string.do_want_loadmoney) + diffStr,
                getString(R.string.cancel),
                getString(R.string.proceed)
            )

            // These button views are read from Dialogs after showALertforDecision returns, so that
            // call must come first; setting a listener replaces the one the button had before.
            Dialogs.btn_proceed_popinfo?.setOnClickListener { openLoadMoney(alertDialog, this, diffStr) }
            Dialogs.btn_cancel_popinfo?.setOnClickListener { cancelLoadMoney(alertDialog, this) }

            alertDialog.show()
        } else {
            // The message uses Double's own toString, so an amount of "250.40" appears as 250.4.
            val alertDialog = Dialogs.getTPINFromUser(
                this,
                getString(R.string.PayConfirmation1) + " " + billAmountDouble + " " + getString(R.string.PayConfirmation2),
                getString(R.string.confirm_your_tpin),
                getString(R.string.enter_your_4_digit_tpin_for_verification),
                getString(R.string.cancel),
                getString(R.string.confirm),
                getString(R.string.enter_your_tpin),
                getString(R.string.forgotTpinClickToReset)
            )

            // As with the decision dialog, these views are taken from Dialogs after
            // getTPINFromUser has built the dialog.
            Dialogs.forgotTpinText?.setOnClickListener { openForgotTpin(alertDialog, this) }
            Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener {
                validateTpinAndPay(this, alertDialog, billAmount, consumerKey, consumerName, officeCode, lookupId)
            }

            // getTPINFromUser may return null, in which case nothing is shown.
            alertDialog?.show()
        }
    }

    /**
     * Passes the formatted shortfall as AMOUNT. billFetched stays false, so the next tap here
     * fetches the bill again.
     */
    private fun openLoadMoney(dialog: AlertDialog, altenorWater: AltenorWater, diffStr: String) {
        dialog.dismiss()
        altenorWater.startActivity(Intent(altenorWater, LoadMoney::class.java).putExtra("AMOUNT", diffStr))
    }

    /**
     * Puts the screen back in pay mode, so the next tap reopens confirmPayment with the same
     * transactionDetails.
     */
    private fun cancelLoadMoney(dialog: AlertDialog, altenorWater: AltenorWater) {
        dialog.dismiss()
        altenorWater.billFetched = true
    }

    /**
     * Opens the Otp screen with OTPCASE set to FORGOTTPIN; billFetched stays false.
     */
    private fun openForgotTpin(dialog: AlertDialog?, altenorWater: AltenorWater) {
        dialog?.dismiss()
        altenorWater.startActivity(Intent(altenorWater, Otp::class.java).putExtra("OTPCASE", "FORGOTTPIN"))
    }

    /**
     * Accepts only a TPIN of exactly four characters. On failure it shows the error and keeps the
     * dialog open, so the user can retry without a new fetch.
     */
    private fun validateTpinAndPay(altenorWater: AltenorWater, dialog: AlertDialog?, billAmount: String?, consumerKey: String?, consumerName: String?, officeCode: String?, lookupId: String?) {
        val tpin = Dialogs.et_tpin_utility_confirmTpin?.text.toString()

        if (tpin.length != 4) {
            Dialogs.input_layout_tpin_utility_confirmTpin?.error = altenorWater.getString(R.string.enterValidTPIN)
            Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
            return
        }

        // The dialog is dismissed before the request is built; the TPIN is read again from the
        // Dialogs field.
        dialog?.dismiss()
        altenorWater.submitPayment(
            tpin = Dialogs.et_tpin_utility_confirmTpin?.text.toString(),
            amount = billAmount,
            consumerKey = consumerKey,
            consumerName = consumerName,
            officeCode = officeCode,
            lookupId = lookupId
        )
    }

    /**
     * Builds the payment request. JSONObject.put with a null value removes the key, so any null
     * consumer field is left out of the JSON.
     */
    private fun submitPayment(tpin: String?, amount: String?, consumerKey: String?, consumerName: String?, officeCode: String?, lookupId: String?) {
        // Uses the device's default time zone, with milliseconds, for example 2-digit hour and
        // minute fields like "14:05:09.123" after the date.
        val requestDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())

        val jsonObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_PayWaterBill")
            put("OrderID", Converters.generateOrderID())
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("SSOID", GlobalClass.getssoID())
            put("Platform", "2")
            put("TPIN", tpin)
            put("ApplicationType", "1")
            put("MachineID", GlobalClass.deviceID1)
            put("GeoLocation", GlobalClass.geoLocation1)
            put("SessionID", GlobalClass.sessionID)
            // Read from the locked input field, so it matches the id used for the fetch.
            put("KNO", knumEditText?.text.toString())
            put("AltenorSERVICEID", "0")
            put("AltenorSUBSERVICEID", "0")
            put("TrxnAmount", amount)
            put("CONSUMERKEY", consumerKey)
            put("CONSUMERNAME", consumerName)
            put("OFFICECODE", officeCode)
            put("LOOKUPID", lookupId)
            put("RequestDatetime", requestDateTime)
            put("ServiceID", "8")
            // Example: amount "250.40" and id "123456789012" give "Altenor Water Bill Payment of
            // Rs.250.40 for 123456789012"; a null amount gives "Rs.null".
            put("Narration", "Altenor Water Bill Payment of Rs.$amount for " + knumEditText?.text)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

        // Uses the same encrypted envelope as fetchBill; the !! throws if encryption returned
        // null.
        val requestBody = RequestBodies.RequestBody(
            skey = sessionKey!!,
            dataV2 = encryptedData!!,
            pfid = "2"
        )

        Dialogs.showProgressDialog(this)
        altenorWaterVM.launchPayWaterBill(requestBody)
        // Payment results arrive through paymentResult and are handled in handlePaymentResponse.
        altenorWaterVM.paymentResult.observe(this) { event -> handlePaymentResponse(this, event) }
    }

    /**
     * Returns at once when getContentIfNotHandled yields nothing. On an Error, the input is
     * unlocked but the bill rows stay visible and billFetched stays false.
     */
    private fun handlePaymentResponse(altenorWater: AltenorWater, event: Event<Resource<AltenorWaterBillPaymentResponse>>?) {
        val resource = event?.getContentIfNotHandled() ?: return

        when (resource) {
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                // Unlocking the field lets the user enter a different id after a failed payment.
                altenorWater.knumEditText?.isEnabled = true

                resource.message?.let {
                    Dialogs.showWarningAlertwithFinish(
                        altenorWater,
                        altenorWater.getString(R.string.oops),
                        it,
                        altenorWater.getString(R.string.dismiss),
                        false,
                        true
                    )
                }
            }

            is Resource.Loading -> {

            }

            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                altenorWater.knumEditText?.isEnabled = true

                // Every Success with data hides the rows and resets the flag before the response
                // code is checked, so a declined payment also needs a new fetch.
                resource.data?.let { response ->
                    altenorWater.dynamicLayout?.visibility = View.GONE
                    altenorWater.billFetched = false

                    if (response.responseCode.equals("99723", ignoreCase = true)) {
                        Dialogs.showLogoutAlert(altenorWater)
                    } else if (response.responseCode?.length == 4) {
                        // A four-character code other than "99723" is treated as success and
                        // redirects to HomeActivity.
                        Dialogs.showSuccessAlertwithRedirect(
                            altenorWater,
                            altenorWater.getString(R.string.success),
                            response.message,
                            altenorWater.getString(R.string.ok),
                            HomeActivity::class.java,
                            false
                        )
                    } else {
                        Dialogs.showWarningAlertwithFinish(
                            altenorWater,
                            altenorWater.getString(R.string.oops),
                            response.message,
                            altenorWater.getString(R.string.dismiss),
                            false,
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * viewPaused runs before super.onPause. Any exception stops the remaining steps, including the
     * super call, and is dropped.
     */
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

    /**
     * Same pattern as onPause: viewStopped runs before super.onStop, and an exception skips the
     * remaining steps.
     */
    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * super.onResume runs before viewResumed; an exception from either is caught and dropped.
     */
    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        } catch (ignored: Exception) {
        }
    }
}
