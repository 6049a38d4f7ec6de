/*
 * Shows a fetched bill, lets the user settle on an amount, and pays it from the wallet through a
 * chain of encrypted requests. loadIntentData turns the JSON extra into a BABillResponseObject,
 * adds label and value rows to rootLayout, fills or unlocks the amount field and builds the
 * optional amount-option spinner. A pay tap validates the amount against the cached wallet balance
 * in GlobalClass, then either offers LoadMoney for the shortfall or moves on to checkFundsAndPay
 * and its TPIN prompt. payBill sends the payment, and on a four-character response code
 * sendPaymentReceipt builds a receipt, checkBalanceThenSendReceipt refreshes the balance and
 * sendEmailReceipt submits the receipt, each step started from the previous step's LiveData
 * observer. The amount field, the amount property and billResponse are the state these steps
 * share.
 */
package com.ta.jaws.View.WeldaVia

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.weldavia.WeldaViaBillPaymentViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.ta.jaws.Model.WeldaVia.BABillPaymentModel
import com.ta.jaws.Model.WeldaVia.BABillResponseObject
import com.ta.jaws.Model.WeldaVia.BAEmailReceiptModel
import com.ta.jaws.Model.WeldaVia.ServiceProviderDetails
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.XMLParser
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import com.ta.jaws.View.LoadMoney.LoadMoney
import com.ta.jaws.View.Login.Otp
import formatting.NumberFormats
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import org.w3c.dom.Document
import org.w3c.dom.Element

/**
 * The view fields are bound in findViews and the bill fields are filled once in loadIntentData
 * from intent extras; the later payment steps read these fields rather than the intent.
 */
class BillAvenueScreenThree : BaseActivity() {

    private var cardView: CardView? = null
    private  var rootLayout: LinearLayout? = null
    private var paymentLayout: LinearLayout? = null
    private var paymentTypeSpinner: AppCompatSpinner? = null
    private var amountLayout: TextInputLayout? = null
    private var amountEditText: TextInputEditText? = null
    private var payButton: AppCompatButton? = null
    /**
     * Assigned in intializeEditableFields; the payment, balance and email requests all go through
     * it, so reaching payBill before that assignment would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var bbpsBillPayment: WeldaViaBillPaymentViewModel

    private var billerName: String? = null
    private var spKeyValue: String? = null
    private var serviceCategory: String? = null
    private var optional1: String? = null
    private var optional2: String? = null
    private var optional6: String? = null
    private var accountNumber: String? = null
    /**
     * Parsed by Gson from the responseData extra; its billerResponseInfo and amountOptions hold
     * Base64-encoded XML, and its billAmount and orderId feed the amount field and the payment
     * request.
     */
    private var billResponse: BABillResponseObject? = null
    private var serviceProviderDetails: ServiceProviderDetails? = null
    /**
     * Read with !! by checkFundsAndPay. setAmount writes it only for fixed-amount billers, and the
     * pay click overwrites it with the edit-text content before checkFundsAndPay runs.
     */
    private var amount: String? = null
    private var billerDisplayName: String? = null
    private var billerId: String? = null

    override fun getView(): Int {
        return R.layout.activity_bill_avenue_screen_three
    }

    override fun findViews() {
        cardView = findViewById(R.id.bbps3_cv)
        rootLayout = findViewById(R.id.llRoot_bbps3)
        paymentLayout = findViewById(R.id.llPayment_bbps3)
        paymentTypeSpinner = findViewById(R.id.spPaymentTypes_bbps3)
        amountLayout = findViewById(R.id.Amount_til_bbps3)
        amountEditText = findViewById(R.id.Amount_et_bbps3)

        payButton = findViewById(R.id.btnProceedBillPay)
        // Any keystroke clears the error that validateAmount puts on amountLayout, so a stale
        // message disappears as soon as the user edits the value.
        amountEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                amountLayout?.setErrorEnabled(false)
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

    }

    /**
     * serviceCategory comes from the PageTitle extra and stays null until loadIntentData runs;
     * loadIntentData also sets the action bar title directly.
     */
    override fun pageTitle(): String? {
        return serviceCategory
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun activityLoaded() {
        try {
            // loadIntentData runs first because the click handler set up next reads billResponse,
            // spKeyValue and the optional fields it fills; an exception here is only printed,
            // leaving whatever rows were already added.
            loadIntentData()
            setupListeners()

        }catch (e : Exception) {
            e.printStackTrace()
        }
    }

    override fun intializeEditableFields() {
        payButton?.text = getString(R.string.pay_now)
        val weldaViaRepository = AppRepository()
        // ViewModelProvider hands back the same WeldaViaBillPaymentViewModel for this activity
        // across configuration changes, so the LiveData fields observed later all belong to that
        // one instance.
        val viewModelProviderFactory = ViewModelProviderFactory(application, weldaViaRepository)
        bbpsBillPayment = ViewModelProvider(this, viewModelProviderFactory).get(WeldaViaBillPaymentViewModel::class.java)
    }

    private fun setupListeners() {
        payButton?.setOnClickListener(View.OnClickListener {
            // Default payload when no amount option applies: an empty amountTags element, which is
            // still Base64-encoded below and sent as Optional5.
            var encodedAmountTags : String = "<amountTags></amountTags>"
            try {
                val billerInfo: String? = billResponse?.billerResponseInfo
                try {
                    // Tags are built only when the option spinner is shown and a real option is
                    // chosen; position 0 is the placeholder entry added by setupAmountSpinner.
                    if (paymentTypeSpinner?.visibility == View.VISIBLE) {
                        if (paymentTypeSpinner?.selectedItemPosition != 0) {
                            // Amount option values are sent in hundredths
                            val amount = Math.round(amountEditText?.text.toString().toDouble() * 100)
                            // Example: 250.50 in the field gives Math.round(25050.0) = 25050, so
                            // the tags carry the selected option name and value 25050. A
                            // non-numeric field throws, the inner catch swallows it and the empty
                            // default tags are kept.
                            encodedAmountTags = "<amountTags>" +
                                    "<amountTag>" + paymentTypeSpinner?.selectedItem + "</amountTag>" +
                                    "<value>" + amount + "</value>" +
                                    " </amountTags>"
                        }
                    }
                } catch (e: Exception) { }
                // Flag 0 is Base64.DEFAULT, which inserts line breaks into the output, so the
                // string sent as Optional5 carries embedded newlines.
                encodedAmountTags = android.util.Base64.encodeToString(encodedAmountTags.toByteArray(Charsets.UTF_8), 0)
                // Bounds 1 and 100000 are inclusive; if the check fails, validateAmount has
                // already set the field error and the tap ends here.
                if (validateAmount(1.0, 100000.0)) {
                    amount = amountEditText?.text.toString()
                    // Cached balance string from GlobalClass; a null or non-numeric value throws,
                    // which the outer catch absorbs, so the tap then does nothing visible.
                    val walletBalance = GlobalClass.walletBalance1!!.toDouble()

                    if (!(amount!!.toDouble() <= walletBalance)) {
                        // Shortfall is rounded up to a whole unit: amount 120.40 with balance 100
                        // gives ceil(20.40) = 21, which is formatted and offered as the amount to
                        // load.
                        val insufficientFunds: Double = Math.ceil(amount!!.toDouble() - walletBalance)
                        val amountToLoad: String = NumberFormats.amountFormat().format(insufficientFunds)
                        val alertDialog: AlertDialog = Dialogs.showALertforDecision(this@BillAvenueScreenThree, getString(R.string.insufficientFunds), getString(R.string.do_want_loadmoney) + amountToLoad, getString(R.string.cancel), getString(R.string.proceed))
                        Dialogs.btn_proceed_popinfo?.setOnClickListener(View.OnClickListener {
                            alertDialog.dismiss()
                            val intent = Intent(this@BillAvenueScreenThree, LoadMoney::class.java)
                            // AMOUNT carries the formatted string from NumberFormats, not a raw
                            // number, so LoadMoney receives exactly what the dialog showed.
                            intent.putExtra("AMOUNT", amountToLoad)
                            startActivity(intent)
                        })
                        Dialogs.btn_cancel_popinfo?.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
                        alertDialog.show()
                    } else  {
                        // optional3 is fixed to "true", billInfo is the still-encoded
                        // billerResponseInfo, spKeyValue serves as biller ID and the order ID
                        // comes from the fetch response; checkFundsAndPay re-reads the amount
                        // property set just above.
                        checkFundsAndPay(optional1, optional2, "true", billerInfo, encodedAmountTags, spKeyValue, billResponse?.orderId, "")
                    }
                }
            } catch (e: Exception) { }
        })
    }

    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        } catch (ex: Exception) {
        }
    }

    /**
     * The BaseActivity dialog sa is dismissed when present, after super.onPause; any exception in
     * this method, including one from super, is swallowed.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Repeats the sa dismissal from onPause after viewStopped and super.onStop, again with every
     * exception swallowed.
     */
    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (ex: Exception) {
        }
    }

    private fun loadIntentData() {
        // A null intent toasts and finishes; inside, any failure from a missing or malformed extra
        // shows a toast with the exception text but leaves the activity open.
        if (intent != null) {
            try {
                val responseData: String? = intent.getStringExtra("responseData")
                try{
                    // A failed cast is only logged; serviceProviderDetails then stays null, which
                    // makes setAmount take the fixed-amount path.
                    serviceProviderDetails = intent.getSerializableExtra("ServiceProviderDetails") as ServiceProviderDetails?
                }catch (e: Exception){
                    e.printStackTrace()
                }
                billerName = intent.getStringExtra("billerName")
                spKeyValue = intent.getStringExtra("spKeyValue")

                serviceCategory = intent.getStringExtra("PageTitle")
                optional6 = intent.getStringExtra("optional6")

                val actionBar: ActionBar? = supportActionBar
                actionBar?.setDisplayHomeAsUpEnabled(true)
                actionBar?.setTitle(serviceCategory)
                // billerId feeds the receipt text and billerDisplayName feeds both payBill's
                // narration and the receipt.
                billerId = spKeyValue
                billerDisplayName = billerName

                accountNumber = intent.getStringExtra("accountNum")
                optional1 = intent.getStringExtra("optional1")
                optional2 = intent.getStringExtra("optional2")
                // JSONObject of a null or malformed string throws here, skipping every detail row;
                // the toString round trip hands Gson normalised JSON text.
                val jsonObject = JSONObject(responseData)

                // ResponseTypeToken carries the BABillResponseObject type, so Gson builds that
                // class from the JSON text.
                val type: Type = ResponseTypeToken().type
                val gson = Gson()
                billResponse = gson.fromJson(jsonObject.toString(), type)

                val customerName = billResponse?.customerName
                if (customerName != null && customerName.length > 0) {
                    // currentLanguage is read with !!, so an unset language throws into the toast
                    // catch. For a value starting with "hi" the row is added from the
                    // convertToHindi callback, so it appears only when that callback runs.
                    if (GlobalClass.currentLanguage!!.startsWith("hi")) {
                        convertToHindi(customerName) { translatedText -> addDetailRow(getString(R.string.customername), translatedText) }
                    } else {
                        addDetailRow(getString(R.string.customername), customerName)
                    }
                }
                if (GlobalClass.currentLanguage!!.startsWith("hi")) {
                    // On the translated path the biller name row is added even when the extra is
                    // missing, while the untranslated path's !! throws into the catch.
                    convertToHindi(billerName ?: "") { translatedText -> addDetailRow(getString(R.string.billername), translatedText) }
                } else {
                    addDetailRow(getString(R.string.billername), billerName!!)
                }

                val billNumber = billResponse?.billNumber
                if (billNumber != null && billNumber.length > 0) {
                    if (GlobalClass.currentLanguage!!.startsWith("hi")) {
                        convertToHindi(billNumber) { translatedText -> addDetailRow(getString(R.string.billnumber), translatedText) }
                    } else {
                        addDetailRow(getString(R.string.billnumber), billNumber)
                    }
                }

                val billPeriod = billResponse?.billPeriod
                if (billPeriod != null && billPeriod.length > 0) {
                    if (GlobalClass.currentLanguage!!.startsWith("hi")) {
                        convertToHindi(billPeriod) { translatedText -> addDetailRow(getString(R.string.billperiod), translatedText) }
                    } else {
                        addDetailRow(getString(R.string.billperiod), billPeriod)
                    }
                }

                val billDate = billResponse?.billDate
                if (billDate != null && billDate.length > 0) {
                    if (GlobalClass.currentLanguage!!.startsWith("hi")) {
                        convertToHindi(billDate) { translatedText -> addDetailRow(getString(R.string.billdate), translatedText) }
                    } else {
                        addDetailRow(getString(R.string.billdate), billDate)
                    }
                }

                // Due date and bill amount rows are never passed through convertToHindi, whatever
                // the language.
                val dueDate = billResponse?.dueDate
                if (dueDate != null && dueDate.length > 0) {
                    addDetailRow(getString(R.string.duedate), dueDate)
                }

                val billAmount = billResponse?.billAmount
                if (billAmount != null && billAmount.length > 0) {
                    addDetailRow(getString(R.string.duerechargeamount), billAmount)
                }

                // Each !! throws when its field is null, which skips the steps after it. setAmount
                // runs before the spinner exists; a later selection of spinner position 0 calls
                // setAmount again with the same bill amount.
                addBillerInfoRows(billResponse?.billerResponseInfo!!)
                setAmount(billResponse?.billAmount!!)
                parseAmountOptions(billResponse?.amountOptions!!, billResponse?.billAmount!!)

            } catch (e1: Exception) {
                Toast.makeText(this, "Something went wrong..Please try later $e1", Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(this, "Something went wrong..Please try later", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Builds one row of three equal columns: each TextView gets width 0 and weight 1 against
     * weightSum 3, so title, colon and value each take a third of the width, with the value
     * right-aligned.
     */
    fun addDetailRow(title: String, value: String) {
        val titleTextView = TextView(this)
        val tvSeparator = TextView(this)
        val valueTextView = TextView(this)

        val details = LinearLayout(this)
        details.orientation = LinearLayout.HORIZONTAL
        details.weightSum = 3F
        details.setPadding(3, 3, 3, 3)

        val params1 = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
        val params = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        params.setMargins(0, 25, 25, 0)

        titleTextView.layoutParams = params1
        titleTextView.text = title
        titleTextView.setTextColor(resources.getColor(R.color.primary))
        titleTextView.gravity = Gravity.LEFT
        titleTextView.textSize = 15F

        tvSeparator.layoutParams = params1
        tvSeparator.text = getString(R.string.colon)
        tvSeparator.gravity = Gravity.CENTER
        tvSeparator.textSize = 15F

        valueTextView.layoutParams = params1
        valueTextView.text = value
        valueTextView.gravity = Gravity.RIGHT
        valueTextView.textSize = 15F

        details.layoutParams = params
        details.addView(titleTextView)
        details.addView(tvSeparator)
        details.addView(valueTextView)
        addRow(details)
    }

    /**
     * Replaces any layout params the caller set with MATCH_PARENT width and WRAP_CONTENT height
     * before appending, so rows stack in the order they are added; nothing is added if rootLayout
     * was not found.
     */
    private fun addRow(layout: LinearLayout) {
        layout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        rootLayout?.addView(layout)
    }

    private fun addBillerInfoRows(base64XmlStringToParse: String) {
        try {

            // Invalid Base64 throws IllegalArgumentException, which the catch only logs, so no
            // biller info rows appear.
            val xmlData = Base64.decode(base64XmlStringToParse.toByteArray(Charsets.UTF_8), 0).toString(Charsets.UTF_8)

            // The decoded text can hold several sibling info elements, and XML needs a single root
            // element, so they are wrapped before parsing. Example: two info blocks with infoName
            // A, infoValue 1 and infoName B, infoValue 2 become rows "A : 1" and "B : 2" in
            // document order.
            val requestString = "<root>$xmlData</root>"

            val parser = XMLParser()
            val doc: Document = parser.getDomElement(requestString)
            val nl = doc.getElementsByTagName("info")
            val map: HashMap<String, String> = HashMap<String, String>()
            for (i in 0 until nl.length) {
                val e = nl.item(i) as Element
                val key: String = parser.getValue(e, "infoName")
                val value: String = parser.getValue(e, "infoValue")

                addDetailRow(key, value)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun setAmount(value: String) {
        // Payment exactness picks the mode: EQGT or EQLT, in any case, empties and enables the
        // field with a matching hint and leaves amount untouched; any other value, an empty value
        // or no details locks the field to the given value and stores it in amount.
        if (serviceProviderDetails != null) {
            val billerPaymentExactness = serviceProviderDetails!!.billerPaymentExactness
            if (billerPaymentExactness != null && !billerPaymentExactness.isEmpty()) {
                if (billerPaymentExactness.equals("EQGT", ignoreCase = true)) {
                    amountEditText?.setText("")
                    amountLayout?.hint = getString(R.string.enter_amt_greater_equal_to_due_amt)
                    amountEditText?.isEnabled = true
                    return
                } else if (billerPaymentExactness.equals("EQLT", ignoreCase = true)) {
                    amountEditText?.setText("")
                    amountLayout?.hint = getString(R.string.enter_amt_lessthan_equal_amt)
                    amountEditText?.isEnabled = true
                    return
                }
            }
        }
        amountEditText?.setText(value)
        amount = value
        amountEditText?.isEnabled = false
        amountEditText?.setTextColor(resources.getColor(R.color.primary_text))
    }

    private fun validateAmount(minLimit: Double, maxLimit: Double): Boolean {
        val amountError = amountEditText?.editableText.toString()
        var enterAmount = -1.0
        try {
            enterAmount = amountError.toDouble()
        } catch (e: java.lang.NumberFormatException) {
            amountLayout?.error = getString(R.string.plEnterAmount)
            amountEditText?.requestFocus()
            return false
        }
        return if (amountError.length < 1) {
            amountLayout?.error = getString(R.string.plEnterAmount)
            amountEditText?.requestFocus()
            false
        } else if (enterAmount < minLimit || enterAmount > maxLimit) {
            amountLayout?.error = (getString(R.string.minAmount) + formater.format(minLimit)
                    + getString(R.string.maxAmount) + formater.format(maxLimit))
            amountEditText?.requestFocus()
            false
        } else {
            amountLayout?.isErrorEnabled = false
            true
        }
    }

    fun parseAmountOptions(base64XmlStringToParse: String, actualBillAmount: String) {
        try {
            // Unlike addBillerInfoRows, the decoded text is parsed without a wrapper, so it must
            // already form a single XML document holding the option elements.
            val xmlData = Base64.decode(base64XmlStringToParse.toByteArray(Charsets.UTF_8), 0).toString(Charsets.UTF_8)
            val parser = XMLParser()
            val doc: Document = parser.getDomElement(xmlData)
            val nl = doc.getElementsByTagName("option")
            // Keyed by amountName, so a repeated name keeps only its last amountValue, and the
            // spinner lists names in hash order rather than XML order.
            val map: HashMap<String, String> = HashMap<String, String>()
            for (i in 0 until nl.length) {
                val e = nl.item(i) as Element
                val key: String = parser.getValue(e, "amountName")
                val value: String = parser.getValue(e, "amountValue")
                map[key] = value
            }
            // With no options the spinner is hidden, which also makes the pay click skip building
            // amount tags.
            if (map.size > 0) {
                setupAmountSpinner(map, actualBillAmount)
            } else {
                paymentTypeSpinner?.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Position 0 is the placeholder and position i maps to valuesList[i - 1]; keysList and
     * valuesList come from the same unmodified HashMap, so their indices pair each name with its
     * value.
     */
    fun setupAmountSpinner(spinnerKeyValues: HashMap<String, String>, actualBillAmount: String) {
        val items = ArrayList<String>()
        items.add("Select Amount Options (Optional)")
        val keysList = spinnerKeyValues.keys.toList()
        val valuesList = spinnerKeyValues.values.toList()
        for (i in keysList.indices) {
            items.add(keysList[i])
        }
        paymentTypeSpinner?.adapter = ArrayAdapter<String?>(this, R.layout.spinner_layout, items)
        paymentTypeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                if (i == 0) {
                    // The placeholder restores the fetched bill amount through setAmount.
                    setAmount(actualBillAmount)
                } else {
                    try {
                        // Option values are in hundredths: 25050 becomes 250.5 and is formatted by
                        // formater before setAmount. A non-numeric value resets the selection to
                        // position 0, which fires this listener again and restores the bill
                        // amount.
                        val amount = java.lang.Double.valueOf(valuesList[i - 1])
                        setAmount(formater.format(amount / 100))
                    } catch (e: java.lang.Exception) {
                        paymentTypeSpinner?.setSelection(0)
                        Toast.makeText(this@BillAvenueScreenThree, "Something went wrong..Please go with Normal Payment option", Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * Every outcome hides the progress dialog; an Error with a message shows the failure toast, a
     * 99723 code shows the logout alert, a four-character code counts as sent and any other code
     * shows the failure toast.
     */
    private fun handleEmailResult(screenThree: BillAvenueScreenThree, it: Event<*>) {
        (it.getContentIfNotHandled() as Resource<BAEmailReceiptModel?>?)?.let { response ->
            when (response) {
                is Resource.Error -> {
                    Dialogs.hideProgressDialog()
                    response.message?.let { message ->
                        Toast.makeText(screenThree, "Unable to sent Email", Toast.LENGTH_LONG).show()
                    }
                }
                is Resource.Loading -> {
                    Dialogs.hideProgressDialog()
                }
                is Resource.Success -> {
                    Dialogs.hideProgressDialog()
                    response.data?.let {
                        if (it.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(screenThree)
                        } else {
                            if(it.responseCode?.length == 4){
                                Toast.makeText(screenThree, "Email sent!", Toast.LENGTH_LONG).show()
                            } else{
                                Toast.makeText(screenThree, "Unable to sent Email", Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Re-checks amount against the cached balance before prompting: zero or negative shows the
     * no-dues message, an amount above the balance shows insufficient funds, and otherwise the
     * TPIN dialog is shown when IsTPINEnabled starts with "true". IsTPINEnabled and walletBalance1
     * are read with !!, so either being null throws back into the click handler's catch.
     */
    private fun checkFundsAndPay(
        optional1: String?,
        optional2: String?,
        optional3: String,
        billInfo: String?,
        receiverAmountTags: String,
        billerId: String?,
        orderId: String?,
        optional7: String?
    ) {

        val walletBalance = GlobalClass.walletBalance1!!.toDouble()
        val dueAmount: Double = amount!!.toDouble()

        if (dueAmount <= 0){
            Dialogs.showErrorMessage(this, getString(R.string.oops), getString(R.string.noDues), false)
        } else if (!(dueAmount <= walletBalance)) {
            val insufficientFunds: Double = Math.ceil(dueAmount - walletBalance)
            Dialogs.showErrorMessage(this, getString(R.string.oops), getString(R.string.insufficientFunds), false)
        } else {
            var alertDialog: AlertDialog? = null
            if(GlobalClass.IsTPINEnabled!!.startsWith("true")){
                if (dueAmount > 0) {
                    alertDialog = Dialogs.getTPINFromUser(
                        this,
                        "",
                        getString(R.string.confirm_your_tpin),
                        getString(R.string.enter_your_4_digit_tpin_for_verification),
                        getString(R.string.cancel),
                        getString(R.string.confirm),
                        getString(R.string.enter_your_tpin),
                        getString(R.string.forgotTpinClickToReset)
                    )

                    // The forgot-TPIN link closes the dialog and opens Otp with OTPCASE set to
                    // FORGOTTPIN; this screen stays on the back stack.
                    Dialogs.forgotTpinText?.setOnClickListener {
                        alertDialog?.dismiss()
                        val intent = Intent(this, Otp::class.java)
                        intent.putExtra("OTPCASE", "FORGOTTPIN")
                        startActivity(intent)
                    }

                    Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener {

                        // Only the length is checked locally: any four characters dismiss the
                        // dialog and go on to payBill, while anything else sets the error on the
                        // TPIN input.
                        if (Dialogs.et_tpin_utility_confirmTpin?.text.toString().length != 4) {
                            Dialogs.input_layout_tpin_utility_confirmTpin?.setError(this.getString(R.string.enterValidTPIN))
                            Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
                        } else {
                            alertDialog?.dismiss()

                            val tpin = Dialogs.et_tpin_utility_confirmTpin?.text.toString()
                            this.payBill(
                                optional1,
                                optional2,
                                optional3,
                                billInfo,
                                receiverAmountTags,
                                billerId,
                                orderId,
                                tpin
                            )
                        }
                    }
                    alertDialog?.show()
                }
            }
        }
    }

    /**
     * Builds the payment JSON, encrypts it with EncryptionRequest, shows the progress dialog,
     * posts it through the view model and then observes billPaymentResults. The Amount field is
     * read from the edit text, which holds the same text the click stored in amount.
     */
    private fun payBill(
        optional1: String?,
        optional2: String?, optional3: String?,
        billInfo: String?,
        receiverAmountTags: String?,
        billerId: String?,
        orderId: String?,
        tpin: String?
    ) {

        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_BBPSPayments")
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber )
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("Date", GlobalClass.date)
        jsonObject.put("OrderId", orderId)
        jsonObject.put("TPIN", tpin)
        jsonObject.put("RequestType", "BA_BBPS_PAYMENT")
        jsonObject.put("ParameterInfo", "")
        jsonObject.put("IsExternalTransaction", "1")
        // Account_num and CustomerID both take the accountNum extra, while Optional4 and Optional5
        // carry the Base64 biller info and amount tags from the click handler.
        jsonObject.put("Account_num", accountNumber)
        jsonObject.put("CustomerID", accountNumber)
        jsonObject.put("SpKey", billerId)
        jsonObject.put("Amount", amountEditText?.text.toString())
        jsonObject.put("Optional1", optional1)
        jsonObject.put("Optional2", optional2)
        jsonObject.put("Optional3", optional3)
        jsonObject.put("Optional4", billInfo)
        jsonObject.put("Optional5", receiverAmountTags)
        jsonObject.put("Optional6", optional6)
        jsonObject.put("Optional7", "")

        jsonObject.put("IsBillFetch", "")
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
        jsonObject.put("Statement", "ProcessDebit")
        jsonObject.put("ServiceID", getServiceID("BBPS Payments"))
        // Example: field text 250.50 and biller name X give "Payment of Rs. 250.50 to X".
        val narration =  "Payment of Rs. " + amountEditText?.text + " to " + billerDisplayName
        jsonObject.put("Narration", narration)

        val encryptionRequest = EncryptionRequest(this)

        val data = jsonObject.toString()

        val encryptedData: String? = encryptionRequest.encryptData(data)
        // Both encrypted values are unwrapped with !! below, so a null from either call throws
        // before any request is sent.
        val encryptedKey: String? = encryptionRequest.encryptSessionKey()

        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")
        Dialogs.showProgressDialog(this)

        val screenThree = this
        bbpsBillPayment.requestBillPayment(requestBody)

        // The observer acts only on content that getContentIfNotHandled returns; Loading leaves
        // the progress dialog up, and Error with a message goes to showErrorMessagewithFinish.
        bbpsBillPayment.billPaymentResults.observe(this, Observer {
            it.getContentIfNotHandled()?.let {

                when (it) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        it.message?.let { message ->

                            Dialogs.showErrorMessagewithFinish(screenThree, screenThree.getString(R.string.oops), message, false)
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        it.data?.let {
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(screenThree)
                            } else {
                                // Success means a response code of exactly four characters,
                                // checked after the 99723 logout case; the receipt chain then
                                // starts and the success alert redirects to HomeActivity, while
                                // other codes show the server message.
                                if(it.responseCode?.length == 4){

                                    screenThree.sendPaymentReceipt(it, orderId)
                                    Dialogs.showSuccessAlertwithRedirect(
                                        screenThree,
                                        this.getString(R.string.success),
                                        it.message,
                                        this.getString(R.string.ok),
                                        HomeActivity::class.java,
                                        false
                                    )
                                }else{
                                    Dialogs.showErrorMessage(screenThree, screenThree.getString(R.string.oops), it.message, false)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Collects the response fields, joins them into one receipt string, Base64-encodes it and
     * hands off to checkBalanceThenSendReceipt. Each property read is wrapped, so a throwing
     * getter leaves that field null, which then prints as "null" in the text.
     */
    private fun sendPaymentReceipt(
        model: BABillPaymentModel,
        requestOrderId: String?
    ) {

        var responseReason: String? = null
        try{
            responseReason = model.responseReason
        }catch (e: Exception){
            e.printStackTrace()
        }

        var txnRefId: String? = null
        try{
            txnRefId = model.txnRefId
        }catch (e: Exception){
            e.printStackTrace()
        }

        var approvalRefNumber: String? = null
        try{
            approvalRefNumber = model.approvalRefNumber
        }catch (e: Exception){
            e.printStackTrace()
        }

        var txnRefId1: String? = null
        try{
            txnRefId1 = model.txnRefId
        }catch (e: Exception){
            e.printStackTrace()
        }

        var custConvFee: String? = null
        try{
            custConvFee = model.custConvFee
        }catch (e: Exception){
            e.printStackTrace()
        }

        var respAmount: String? = null
        try{
            respAmount = model.respAmount
        }catch (e: Exception){
            e.printStackTrace()
        }

        var respBillDate: String? = null
        try{
            respBillDate = model.respBillDate
        }catch (e: Exception){
            e.printStackTrace()
        }

        var respBillNumber: String? = null
        try{
            respBillNumber = model.respBillNumber
        }catch (e: Exception){
            e.printStackTrace()
        }

        var respBillPeriod: String? = null
        try{
            respBillPeriod = model.respBillPeriod
        }catch (e: Exception){
            e.printStackTrace()
        }

        var respCustomerName: String? = null
        try{
            respCustomerName = model.respCustomerName
        }catch (e: Exception){
            e.printStackTrace()
        }

        var respDueDate: String? = null
        try{
            respDueDate = model.respDueDate
        }catch (e: Exception){
            e.printStackTrace()
        }

        var orderId: String? = null
        try{
            orderId = model.orderId
        }catch (e: Exception){
            e.printStackTrace()
        }

        // The category sent with the receipt is the PageTitle extra plus " Payment", for example
        // "X Payment".
        val serviceCategory = this.serviceCategory + " Payment"
        val narration: String = getString(R.string.app_name) + " : " + getString(R.string.transactionDetailsOf) + " " + billerDisplayName

        // The transaction time is the device clock when the receipt is built, formatted as
        // yyyy-MM-dd HH:mm:ss in the default locale and time zone.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

        // Receipt fields are separated by "|$|"
        var status = ""
        // Example start: "Service Category :X Payment|$|Transaction ID :T1|$|…"; the last field,
        // Transaction Status, has no trailing separator.
        status += "Service Category :" + serviceCategory + "|$|" + "Transaction ID :" + txnRefId + "|$|" + "Biller ID :" + billerId + "|$|" + "Biller Name :" + billerDisplayName + "|$|"
        status += "Customer Name:" + respCustomerName + "|$|" + "Customer Number :" + GlobalClass.mobilenumber + "|$|" + "Bill Date:" + respBillDate + "|$|" + "Bill Period:" + respBillPeriod + "|$|"
        status += "Bill Number:" + respBillNumber + "|$|" + "Due Date:" + respDueDate + "|$|" + "Bill Amount:" + respAmount + "|$|" + "CCF + Tax(es):" + custConvFee + "|$|"
        status += "Total Amount:" + respAmount + "|$|" + "Transaction Date and Time:" + date + "|$|" + "Initiating Channel:" + "Agent" + "|$|" + "Payment Mode:" + "Wallet" + "|$|"
        status += "Approval Number:" + approvalRefNumber + "|$|" + "Transaction Status:" + responseReason
        // Base64.DEFAULT output, line breaks included, becomes the GeneratedString field.
        status = Base64.encodeToString(status.toByteArray(Charsets.UTF_8), 0)
        checkBalanceThenSendReceipt(orderId, serviceCategory, model.message, status, narration)
    }

    /**
     * Runs a balance enquiry whose result supplies the balance in the emailed receipt. A
     * four-character code updates walletBalance1 and ledgerBalance and passes the new balance;
     * other codes pass the cached balance; 99723 shows the logout alert and sends nothing; an
     * Error with a message goes to showErrorMessagewithFinish.
     */
    private fun checkBalanceThenSendReceipt(
        orderId: String?,
        serviceCategory: String,
        message: String?,
        status: String,
        narration: String
    ) {

        val jsonObject = JSONObject()
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
        jsonObject.put("Platform", "2")
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Balance_Enquiry")
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)

        val encryptionRequest = EncryptionRequest(this)

        val data = jsonObject.toString()

        val encryptedData: String? = encryptionRequest.encryptData(data)
        val encryptedKey: String? = encryptionRequest.encryptSessionKey()

        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")


        bbpsBillPayment.requestBalanceEnquiry(requestBody)

        val screenThree = this
        bbpsBillPayment.balanceEnquiryResults.observe(this, Observer {
            it.getContentIfNotHandled()?.let {

                when (it) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        it.message?.let { message ->

                            Dialogs.showErrorMessagewithFinish(screenThree, screenThree.getString(R.string.oops), message, false)
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        it.data?.let {
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(screenThree)
                            } else {
                                if(it.responseCode?.length == 4){

                                    GlobalClass.walletBalance1 = it.balance
                                    GlobalClass.ledgerBalance = it.ledgerBalance
                                    screenThree.sendEmailReceipt(it.balance, orderId, serviceCategory, it.message, status, narration)
                                }else{
                                    screenThree.sendEmailReceipt(GlobalClass.walletBalance1, orderId, serviceCategory, it.message, status, narration)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Composes the user line as name, separator and balance, using GlobalClass.walletBalance1 when
     * walletBalance is null, and Base64-encodes it as ComposedHTML. It then posts the email
     * receipt request with the progress dialog shown and routes the results to handleEmailResult.
     */
    private fun sendEmailReceipt(
        walletBalance: String?,
        orderId: String?,
        serviceCategory: String?,
        message: String?,
        status: String,
        narration: String
    ) {
        val mailInfoHTMLData1: String = if (walletBalance == null) {
            getString(R.string.nameOfUser) + GlobalClass.walletHolderName1 + getString(R.string.separator) + getString(R.string.balanceOfUser) + GlobalClass.walletBalance1
        } else {
            getString(R.string.nameOfUser) + GlobalClass.walletHolderName1 + getString(R.string.separator) + getString(R.string.balanceOfUser) + walletBalance
        }
        val data = mailInfoHTMLData1.toByteArray(Charsets.UTF_8)
        val mailInfoHTMLData = Base64.encodeToString(data, Base64.DEFAULT)

        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Email_Receipts")
        jsonObject.put("Statement", "Insert")
        jsonObject.put("Mobile", GlobalClass.mobilenumber)
        jsonObject.put("OrderID", orderId)
        jsonObject.put("Category", serviceCategory)
        // Status carries the message from the balance response passed in by
        // checkBalanceThenSendReceipt, while GeneratedString is the Base64 receipt built in
        // sendPaymentReceipt.
        jsonObject.put("Status", message)
        jsonObject.put("ComposedHTML",  mailInfoHTMLData)
        jsonObject.put("GeneratedString", status)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)

        val encryptionRequest = EncryptionRequest(this)
        val data1 = jsonObject.toString()
        val encryptedData: String? = encryptionRequest.encryptData(data1)
        val encryptedKey: String? = encryptionRequest.encryptSessionKey()
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")
        val screenThree = this
        Dialogs.showProgressDialog(this)
        bbpsBillPayment.requestEmailReceipt(requestBody)

        bbpsBillPayment.emailReceiptResults.observe(this, Observer {
            handleEmailResult(screenThree, it)
        })
    }
}
