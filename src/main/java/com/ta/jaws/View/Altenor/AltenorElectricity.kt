/*
 * Lets the user enter a 12-character K number, fetches the matching electricity bill, lists its
 * detail rows and then pays it from the wallet after TPIN entry. A tap on the fetch button either
 * validates the field and calls fetchBill, or, once billFetched is true, passes the stored
 * transactionDetails fields to confirmPayment. confirmPayment compares the bill to the wallet
 * balance and either asks for a TPIN and calls payBill, or offers to load the shortfall. Both
 * network calls build a JSON request, encrypt it with EncryptionRequest, wrap it in
 * RequestBodies.RequestBody and observe one-shot results from ElectricityBillViewModel.
 * billFetched and transactionDetails are the state the fetch result hands on to the payment step.
 */
package com.ta.jaws.View.Altenor

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.altenor.viewmodel.ElectricityBillViewModel
import formatting.NumberFormats
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Altenor.ElectricityBillFetchData
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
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
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlin.math.ceil
import org.json.JSONObject

class AltenorElectricity : BaseActivity() {

    /**
     * Assigned in initViewModel, which activityLoaded calls before any click listener exists, so
     * fetchBill and payBill never reach it uninitialised.
     */
    lateinit var altenorElectricityVM: ElectricityBillViewModel

    /**
     * The view fields are filled by findViews and read through safe calls, except in addRowView,
     * which asserts dynamicLayout with !!.
     */
    private var kNumberLayout: TextInputLayout? = null
    private var kNumberEditText: TextInputEditText? = null
    private var fetchButton: AppCompatButton? = null
    private var helpTextView: AppCompatTextView? = null
    private var dynamicLayout: LinearLayout? = null

    // true while a fetched bill awaits payment; the button then pays instead of fetching
    private var billFetched = false
    /**
     * Holds the TransactionDetails object from the last successful fetch; getString on it throws
     * JSONException if a key is absent.
     */
    private var transactionDetails: JSONObject? = null

    /**
     * Registers the watcher, creates the view model, then attaches the click handlers.
     */
    override fun activityLoaded() {
        kNumberEditText?.addTextChangedListener(errorClearWatcher)
        initViewModel()
        fetchButton?.setOnClickListener { onFetchButtonClick() }
        helpTextView?.setOnClickListener { onHelpClick() }
    }

    override fun findViews() {
        kNumberLayout = findViewById(R.id.knum_ee_til)
        kNumberEditText = findViewById(R.id.knum_ee_et)
        helpTextView = findViewById(R.id.sample_kno_ee_tv)
        dynamicLayout = findViewById(R.id.dynamic_ll_ee)
        fetchButton = findViewById(R.id.ee_btn)
    }

    override fun getView() = R.layout.activity_altenor_electricity

    override fun intializeEditableFields() {
        kNumberLayout?.hint = getString(R.string.enterknum)
        fetchButton?.text = getString(R.string.fetch_bill)
        helpTextView?.text = getString(R.string.how_to_find_knum)
    }

    override fun isToolBarBackButton() = true
    override fun pageTitle() = getString(R.string.eMitraelectricity)

    /**
     * Calls viewPaused before super.onPause and then dismisses sa; any exception thrown by these
     * calls is caught and dropped.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            sa?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * super.onResume runs before viewResumed, the reverse of the order in onPause and onStop.
     */
    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            sa?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Only clears the error once the field is non-empty; it does not re-run validation, so a new
     * error appears only on the next fetch tap.
     */
    private val errorClearWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (kNumberEditText?.text.toString().isNotEmpty())
                kNumberLayout?.isErrorEnabled = false;
        }
    }

    /**
     * One button serves two steps: it pays when a bill is pending and fetches otherwise.
     */
    private fun onFetchButtonClick() {
        if (billFetched) {
            // The flag is cleared before the dialogs open, so a later tap after cancelling goes
            // through validation and fetches the bill again.
            billFetched = false
            confirmPayment(
                transactionDetails?.getString("BillAmount"),
                transactionDetails?.getString("consumerKeysValues"),
                transactionDetails?.getString("ConsumerName"),
                transactionDetails?.getString("officeCodeValue"),
                transactionDetails?.getString("lookUpId")
            )
            return
        }
        // Validator checks the field against 12 characters and shows enterkvalidnum on the layout
        // when the check fails; a false result stops the fetch here.
        if (!Validator.validateNumberofChars(
                kNumberEditText,
                kNumberLayout,
                12,
                getString(R.string.enterkvalidnum)
            )
        ) return
        fetchBill(kNumberEditText?.text.toString())
    }

    private fun onHelpClick() = showSampleBill()

    /**
     * Gives every detail row full width and wrap-content height before adding it to the bill
     * container.
     */
    private fun addRowView(rowView: LinearLayout) {
        rowView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        dynamicLayout!!.addView(rowView)
    }

    /**
     * Sends the bill fetch request for the given K number as UniqueID, together with the session
     * identity, device and location values from GlobalClass.
     */
    private fun fetchBill(knum: String) {
        val json = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_alteNor_BillFetch")
            put("UniqueID", knum)
            put("SSOID", GlobalClass.getssoID())
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("Platform", "2")
            put("MachineID", GlobalClass.deviceID1)
            put("GeoLocation", GlobalClass.geoLocation1)
            put("ApplicationType", "1")
        }

        // The payload and the session key are encrypted separately; RequestBody receives the key
        // first, then the data, then the constant "2".
        val encryptionHelper = EncryptionRequest(this)
        val jsonString: String = json.toString()
        val encryptedData = encryptionHelper.encryptData(jsonString)
        val encryptedSessionKey = encryptionHelper.encryptSessionKey()
        // Both encryption results must be non-null, because !! throws if either is null.
        val postData1 = RequestBodies.RequestBody(encryptedSessionKey!!, encryptedData!!, "2")
        Dialogs.showProgressDialog(this)
        altenorElectricityVM.fetchElectricityBill(postData1)
        // The observer is attached after the request is started; results whose
        // getContentIfNotHandled gives null are skipped by the ?.let.
        altenorElectricityVM.fetchResult.observe(this) { event ->
            event?.getContentIfNotHandled()?.let { response ->
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let { message ->
                            Dialogs.showWarningAlertwithFinish(
                                this,
                                getString(R.string.oops),
                                message,
                                getString(R.string.dismiss),
                                false,
                                true
                            )
                        }
                    }
                    is Resource.Loading -> {}
                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let { response ->
                            if (response.responseCode.equals("99723", true)) {
                                Dialogs.showLogoutAlert(this)
                            } else if (response.responseCode?.length == 4) {
                                try {
                                    transactionDetails = response.info?.getJSONObject("FetchDetails")
                                        ?.getJSONObject("TransactionDetails")
                                    // A lookUpId of "0" means no bill is available, so the warning
                                    // is shown and the screen stays in fetch mode.
                                    if (transactionDetails?.getString("lookUpId")
                                            .equals("0")
                                    ) Dialogs.showWarningAlert(
                                        this,
                                        getString(R.string.oops),
                                        getString(R.string.billnotgenerated),
                                        getString(R.string.dismiss),
                                        false
                                    )
                                    else {
                                        // Switches to pay mode. The K number field is disabled so
                                        // that payBill, which reads it again, sends the same
                                        // number that was fetched.
                                        billFetched = true
                                        fetchButton?.text = getString(R.string.pay_now)
                                        kNumberEditText?.isEnabled = false
                                        // BillDetails arrives as a JSON string holding an array.
                                        // Gson needs the TypeToken to keep the element type of the
                                        // generic ArrayList.
                                        val billDetails = response.info?.getJSONObject("FetchDetails")
                                            ?.getString("BillDetails")
                                        val dataList: ArrayList<ElectricityBillFetchData> =
                                            Gson().fromJson(
                                                billDetails,
                                                object : TypeToken<ArrayList<ElectricityBillFetchData>>() {}.type
                                            )
                                        displayBillDetails(dataList)
                                    }
                                } catch (e: Exception) {
                                    // JSON or Gson failures are caught here without any message to
                                    // the user; changes made before the failure stay in place.
                                    e.getStackTrace()
                                }
                            } else
                                Dialogs.showWarningAlert(
                                    this,
                                    getString(R.string.oops),
                                    response.message.toString(),
                                    getString(R.string.dismiss),
                                    false
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the debit request for the fetched bill, with the TPIN entered by the user and the
     * values copied from transactionDetails.
     */
    private fun payBill(
        tpin: String?,
        amount: String?,
        consumerKey: String?,
        consumerName: String?,
        officeCode: String?,
        lookUpId: String?
    ) {
        // The pattern keeps milliseconds and formats in the device's default locale and time zone,
        // since no locale or zone is passed.
        val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())

        val json = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_PayEBill")
            // A new order ID is generated on every call, so each payment attempt is sent as a
            // separate order.
            put("OrderID", Converters.generateOrderID())
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("SSOID", GlobalClass.getssoID())
            put("Statement", "ProcessDebit")
            put("Platform", "2")
            put("TPIN", tpin)
            put("ApplicationType", "1")
            put("MachineID", GlobalClass.deviceID1)
            put("GeoLocation", GlobalClass.geoLocation1)
            put("SessionID", GlobalClass.sessionID)
            put("KNO", kNumberEditText?.text.toString())
            put("AltenorSERVICEID", "")
            put("AltenorSUBSERVICEID", "")
            // The amount is the BillAmount string exactly as the server returned it, not the
            // Double parsed in confirmPayment.
            put("TrxnAmount", amount)
            put("CONSUMERKEY", consumerKey)
            put("CONSUMERNAME", consumerName)
            put("OFFICECODE", officeCode)
            put("LOOKUPID", lookUpId)
            put("RequestDatetime", currentDate)
            put("ServiceID", "7")
            // With amount "1250.00" and K number "123456789012", the narration reads "Altenor
            // Electricity Bill Payment of Rs.1250.00 for 123456789012".
            put(
                "Narration",
                "Altenor Electricity Bill Payment of Rs." + amount + " for " + kNumberEditText?.text
            )
            put("MERCHANTCODE", "YOUR_MERCHANT_CODE")
        }

        val encryptionHelper = EncryptionRequest(this)
        val jsonString = json.toString()
        val encryptedData = encryptionHelper.encryptData(jsonString)
        val encryptedSessionKey = encryptionHelper.encryptSessionKey()
        val postData1 = RequestBodies.RequestBody(encryptedSessionKey!!, encryptedData!!, "2")

        Dialogs.showProgressDialog(this)
        altenorElectricityVM.payElectricityBill(postData1)
        // Uses the same observe pattern as fetchBill, but on paymentResult.
        altenorElectricityVM.paymentResult.observe(this@AltenorElectricity) { event ->
            event?.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        // On error the field is unlocked again; the warning dialog is created with
                        // its last flag set to true.
                        kNumberEditText?.isEnabled = true
                        result.message?.let { message ->
                            Dialogs.showWarningAlertwithFinish(
                                this@AltenorElectricity,
                                getString(R.string.oops),
                                message,
                                getString(R.string.dismiss),
                                false,
                                true
                            )
                        }
                    }

                    is Resource.Loading -> {}

                    is Resource.Success -> {
                        // Every success event resets the form: it unlocks the field, hides the
                        // bill rows and leaves fetch mode, whatever the response code turns out to
                        // be.
                        Dialogs.hideProgressDialog()
                        kNumberEditText?.isEnabled = true
                        dynamicLayout?.visibility = View.GONE
                        billFetched = false
                        result.data?.let { response ->
                            billFetched = false
                            // Response codes are handled as in fetchBill: 99723 logs the user out
                            // and any 4-character code counts as paid.
                            if (response.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(this@AltenorElectricity)
                            } else if (response.responseCode?.length == 4) {
                                // A successful payment shows the server message and redirects to
                                // HomeActivity.
                                Dialogs.showSuccessAlertwithRedirect(
                                    this@AltenorElectricity,
                                    getString(R.string.success),
                                    response.message,
                                    getString(R.string.ok),
                                    HomeActivity::class.java,
                                    false
                                )
                            } else {
                                // Here the warning dialog is created with its last flag set to
                                // false, whereas the Resource.Error branch passes true.
                                Dialogs.showWarningAlertwithFinish(
                                    this@AltenorElectricity,
                                    getString(R.string.oops),
                                    response.message,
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
    }

    /**
     * Checks the wallet balance before asking for a TPIN. It only opens a dialog; payBill runs
     * later, from the confirm handler.
     */
    private fun confirmPayment(
        BillAmount: String?,
        consumerKey: String?,
        consumerName: String?,
        officeCode: String?,
        lookUpId: String?
    ) {
        // Both values are parsed to Double. A null value or non-numeric text throws here, before
        // any dialog appears.
        val balance = GlobalClass.walletBalance1?.toDouble()!!
        val amountString = BillAmount?.toDouble()!!
        // A bill equal to the balance is allowed to be paid.
        if (amountString <= balance) {
            val alert = Dialogs.getTPINFromUser(
                this,
                getString(R.string.PayConfirmation1) + " " + amountString + " " + getString(R.string.PayConfirmation2),
                getString(R.string.confirm_your_tpin),
                getString(R.string.enter_your_4_digit_tpin_for_verification),
                getString(R.string.cancel),
                getString(R.string.confirm),
                getString(R.string.enter_your_tpin),
                getString(R.string.forgotTpinClickToReset)
            )
            // These handlers are attached to views that Dialogs exposes as shared fields, which
            // getTPINFromUser is expected to have set for the dialog it just built.
            Dialogs.forgotTpinText?.setOnClickListener {
                alert?.dismiss()
                // Forgot TPIN closes the dialog and opens Otp with OTPCASE set to FORGOTTPIN.
                val otpIntent = Intent(this, Otp::class.java)
                otpIntent.putExtra("OTPCASE", "FORGOTTPIN")
                startActivity(otpIntent)
            }
            Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener {
                // The only local check is that the TPIN has exactly 4 characters. Anything else
                // keeps the dialog open with an error on its input layout.
                if (Dialogs.et_tpin_utility_confirmTpin?.text.toString().length != 4) {
                    Dialogs.input_layout_tpin_utility_confirmTpin?.error =
                        getString(R.string.enterValidTPIN)
                    Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
                    return@setOnClickListener
                }
                alert?.dismiss()
                payBill(
                    Dialogs.et_tpin_utility_confirmTpin?.text.toString(),
                    BillAmount,
                    consumerKey,
                    consumerName,
                    officeCode,
                    lookUpId
                )
            }
            alert?.show()
        } else {
            // The shortfall is rounded up to a whole amount. For example, a bill of 1250.40
            // against a balance of 1000.00 leaves 250.40, which ceil turns into 251.0 before
            // amountFormat formats it.
            val difference = amountString - balance
            val finalDiffernce = ceil(difference)
            val amount = NumberFormats.amountFormat().format(finalDiffernce)
            val alert = Dialogs.showALertforDecision(
                this,
                getString(R.string.insufficient_funds),
                getString(R.string.do_want_loadmoney) + amount,
                getString(R.string.cancel),
                getString(R.string.proceed)
            )
            Dialogs.btn_proceed_popinfo?.setOnClickListener {
                alert.dismiss()
                // The same formatted string that appears in the message is passed to LoadMoney as
                // the AMOUNT extra.
                startActivity(
                    Intent(
                        this,
                        LoadMoney::class.java
                    ).also { it.putExtra("AMOUNT", amount) })
            }
            Dialogs.btn_cancel_popinfo?.setOnClickListener {
                alert.dismiss()
                // Cancelling leaves fetch mode. onFetchButtonClick has already cleared this flag,
                // so the assignment repeats that state.
                billFetched = false
            }
            alert.show()
        }
    }

    /**
     * Builds one horizontal row in the form "label : value" and appends it to the bill container.
     */
    private fun addBillDetailRow(field: String, value: String?) {
        val tvField = TextView(this)
        val tvSeperator = TextView(this)
        val tvValue = TextView(this)
        val rowView = LinearLayout(this)
        rowView.orientation = LinearLayout.HORIZONTAL
        // weightSum is 3, and each child has width 0 and weight 1, so the label, the colon and the
        // value each take one third of the row.
        rowView.weightSum = 3f
        rowView.setPadding(3, 3, 3, 3)
        val textLayout =
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        val llParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The margins are raw pixels: 25 at the top and 25 on the right.
        llParams.setMargins(0, 25, 25, 0)
        tvField.layoutParams = textLayout
        tvField.text = field
        tvField.setTextColor(resources.getColor(R.color.primary))
        tvField.setTypeface(null, Typeface.BOLD)
        tvField.gravity = Gravity.LEFT
        tvField.textSize = 15f
        tvSeperator.layoutParams = textLayout
        tvSeperator.text = getString(R.string.colon)
        tvSeperator.gravity = Gravity.CENTER
        tvSeperator.setTypeface(null, Typeface.BOLD)
        tvSeperator.textSize = 15f
        tvValue.layoutParams = textLayout
        tvValue.text = value
        tvValue.setTypeface(null, Typeface.BOLD)
        tvValue.gravity = Gravity.LEFT
        tvValue.textSize = 15f
        rowView.layoutParams = llParams
        rowView.addView(tvField)
        rowView.addView(tvSeperator)
        rowView.addView(tvValue)
        addRowView(rowView)
    }

    /**
     * Shows the sample bill layout in a dialog that closes on an outside tap; the transparent
     * window background lets the layout's own background show.
     */
    private fun showSampleBill() {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.sample_altenor_electricity_bill, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    /**
     * The factory receives the application and a new AppRepository. ViewModelProvider returns the
     * existing ElectricityBillViewModel for this activity if one has already been created.
     */
    private fun initViewModel() {
        val postData = AppRepository()
        val viewModelProviderFactory = ViewModelProviderFactory(application, postData)
        altenorElectricityVM =
            ViewModelProvider(
                this, viewModelProviderFactory
            )[ElectricityBillViewModel::class.java]
    }

    /**
     * Removes earlier rows before adding one row per entry; an empty list leaves the container
     * visible but empty.
     */
    private fun displayBillDetails(dataList: ArrayList<ElectricityBillFetchData>) {
        dynamicLayout?.visibility = View.VISIBLE
        dynamicLayout?.removeAllViews()

        for (i in dataList.indices) {
            addBillDetailRow(dataList[i].lableName, dataList[i].lableValue)
        }
    }
}
