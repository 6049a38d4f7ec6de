/*
 * Builds a bill-fetch form at run time from the provider's parameter list and sends it as an
 * encrypted BBPS request. activityLoaded parses the parameters and the repeated payment's values,
 * then a coroutine on lifecycleScope builds one field per parameter through initializeUiCoroutine,
 * passing the length bounds in shared Ref holders. Every field made by createInputField is
 * recorded in fields, and validation, the request and the next screen's extras all read that list
 * in creation order. The reply arrives on billFetchVM.billFetchResult; a four-character code
 * starts BillAvenueScreenThree with the entered names and values.
 */
package com.ta.jaws.View.WeldaVia

import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.weldavia.WeldaViaBillFetchVM
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import com.google.gson.Gson
import com.ta.jaws.Model.WeldaVia.BABillFetchModel
import com.ta.jaws.Model.WeldaVia.BillAvenueObject
import com.ta.jaws.Model.WeldaVia.RechargeTransactions
import com.ta.jaws.Model.WeldaVia.ServiceProviderDetails
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * One input per biller parameter (the provider's BBPSData, a JSON array of paramName, dataType,
 * isOptional, minLength, maxLength, regEx), prefilled from a repeated recent payment; Fetch Bill
 * sends them to BBPS and opens BillAvenueScreenThree with the fetched bill.
 */
class BillAvenueScreenTwo : BaseActivity() {

    /**
     * Points at the most recently created layout; createHindiInputField reads it right after
     * making its own field.
     */
    var textInputLayout: TextInputLayout? = null
    var hindiTextInputLayout: TextInputLayout? = null
    // Values of the repeated payment by parameter position ("" when none)
    var recentArray = ArrayList<String>()

    private var fieldsLayout: LinearLayout? = null
    private var fetchButton: AppCompatButton? = null
    /**
     * Each parameter paired with its layout, in creation order. The first entry's text is sent as
     * Account_num.
     */
    private val fields = ArrayList<Pair<BillAvenueObject, TextInputLayout>>()
    private var provider: ServiceProviderDetails? = null
    /**
     * Parsed from BBPSData; its indices line up with recentArray.
     */
    private var params = ArrayList<BillAvenueObject?>()
    lateinit var billFetchVM: WeldaViaBillFetchVM
    /**
     * Built on first use, so a screen without a Hindi field never creates the English-to-Hindi
     * translator.
     */
    private val translator by lazy {
        FirebaseNaturalLanguage.getInstance().getTranslator(FirebaseTranslatorOptions.Builder()
            .setSourceLanguage(FirebaseTranslateLanguage.EN).setTargetLanguage(FirebaseTranslateLanguage.HI).build())
    }

    override fun getView(): Int = R.layout.activity_bill_avenue_screen_two
    override fun isToolBarBackButton(): Boolean = true
    override fun pageTitle(): String? = intent.getStringExtra("PageTitle")

    override fun findViews() {
        fieldsLayout = findViewById(R.id.llDynamicLayout_bbps2)
        fetchButton = findViewById(R.id.btnRechProceed)
    }

    override fun intializeEditableFields() {
        fetchButton?.text = getString(R.string.fetch_bill)
        // activityLoaded observes this view model, so it has to be created here first.
        billFetchVM = ViewModelProvider(this, ViewModelProviderFactory(application, AppRepository()))[WeldaViaBillFetchVM::class.java]
    }

    override fun activityLoaded() {
        provider = intent.getSerializableExtra("ServiceProviderdetails") as ServiceProviderDetails?
        params = Gson().fromJson(provider?.BBPSData ?: "[]", BillAvenueObjectListToken().type) ?: ArrayList()
        val recent = (intent.getSerializableExtra("provideDetails") as RechargeTransactions?)?.Optional2
        // Optional2 of the recent payment is a JSON array of values; without it, every slot is
        // left empty.
        val recentValues = if (recent.isNullOrEmpty()) JSONArray() else JSONArray(recent)
        // optString gives "" past the end of the array, so there is one entry per parameter. For
        // example, three params and ["123"] give ["123", "", ""].
        recentArray = ArrayList(params.indices.map { recentValues.optString(it) })
        fetchButton?.setOnClickListener { fetchBill() }
        billFetchVM.billFetchResult.observe(this) { event -> handleFetchResult(event.getContentIfNotHandled()) }
        // One holder of each kind is reused; every loop pass overwrites its element before calling
        // initializeUiCoroutine.
        val a1Ref = Ref.IntRef()
        val a2Ref = Ref.IntRef()
        // Fields are added one after another in a single coroutine, so their order follows params.
        lifecycleScope.launch {
            for (i in params.indices) {
                // Missing or non-numeric bounds become 0, which createInputField treats as no
                // length cap.
                a1Ref.element = params[i]?.minLength?.toIntOrNull() ?: 0
                a2Ref.element = params[i]?.maxLength?.toIntOrNull() ?: 0
                initializeUiCoroutine(params, i, this@BillAvenueScreenTwo, a1Ref, a2Ref)
            }
        }
    }

    /**
     * Adds a TextInputLayout (id2) holding its field (id). Numeric data types get a number
     * keyboard; maxLength above 0 caps the length.
     */
    fun createInputField(paramName: String, hint: String, id: Int, id2: Int, dataType: String, minLength: Int,
                         maxLength: Int, regEx: String?, isOptional: String, recent: String?) {
        val layout = TextInputLayout(this)
        layout.id = id2
        val field = TextInputEditText(layout.context)
        field.id = id
        // Only a dataType of NUMERIC, in any case, gets the number keyboard; every other type is
        // plain text.
        field.inputType = if (dataType.equals("NUMERIC", true)) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        // For example, maxLength 10 stops typing at 10 characters; minLength is checked only in
        // validateFields.
        if (maxLength > 0) field.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        field.setText(recent)
        layout.addView(field)
        layout.hint = hint
        fieldsLayout?.addView(layout)
        textInputLayout = layout
        // Bounds are stored back as strings, so a parameter without bounds records "0" for both.
        fields.add(Pair(BillAvenueObject(paramName, dataType, isOptional, minLength.toString(), maxLength.toString(), regEx), layout))
    }

    /**
     * The Hindi field starts with the English hint, which the translation then replaces.
     */
    suspend fun createHindiInputField(paramName: String, hint: String, id: Int, id2: Int, dataType: String, minLength: Int,
                                      maxLength: Int, regEx: String?, isOptional: String) {
        // Hindi fields never get a recent value prefilled.
        createInputField(paramName, hint, id, id2, dataType, minLength, maxLength, regEx, isOptional, "")
        // Reads the layout that createInputField has just set, before any later field can replace
        // it.
        hindiTextInputLayout = textInputLayout
        translateHintCoroutine(translator, hint, this)
    }

    /**
     * Each required field must be filled, at least minLength long and match its regEx.
     */
    private fun validateFields(): Boolean {
        for ((param, layout) in fields) {
            val value = layout.editText?.text.toString()
            // An empty optional field passes. A non-empty value, optional or not, must reach
            // minLength and, when a regEx is given, match it as a whole string; for example,
            // minLength 10 rejects "12345".
            val valid = (value.isEmpty() && param.isOptional.equals("true", true)) || (value.isNotEmpty()
                    && value.length >= (param.minLength?.toIntOrNull() ?: 0)
                    && (param.regEx.isNullOrEmpty() || Regex(param.regEx!!).matches(value)))
            if (!valid) {
                // The hint doubles as the error text, and only the first failing field is flagged.
                layout.error = layout.hint
                layout.editText?.requestFocus()
                return false
            }
            // Clears an error left from an earlier attempt on each field that passes before any
            // failure.
            layout.isErrorEnabled = false
        }
        return true
    }

    /**
     * names and values are parallel JSON arrays in field order, the same shape activityLoaded
     * parses from a recent payment's Optional2.
     */
    private fun names() = JSONArray(fields.map { it.first.paramName }).toString()
    private fun values() = JSONArray(fields.map { it.second.editText?.text.toString() }).toString()

    private fun fetchBill() {
        if (!validateFields()) return
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_BBPSPayments")
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("Date", GlobalClass.date)
        jsonObject.put("RequestType", "BA_BBPS_BILLFETCH")
        jsonObject.put("SpKey", provider?.value)
        // associate keeps the last value when two parameters share a name, while Optional1 and
        // Optional2 keep every field.
        jsonObject.put("ParameterInfo", JSONObject(fields.associate { it.first.paramName to it.second.editText?.text.toString() }))
        // The first parameter's value, or null when there are no fields.
        jsonObject.put("Account_num", fields.firstOrNull()?.second?.editText?.text?.toString())
        jsonObject.put("Optional1", names())
        jsonObject.put("Optional2", values())
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
        jsonObject.put("ServiceID", getServiceID("BBPS Payments"))
        val encryption = EncryptionRequest(this)
        val encryptedData = encryption.encryptData(jsonObject.toString())
        val encryptedKey = encryption.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        billFetchVM.launchBillFetch(RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2"))
    }

    private fun handleFetchResult(result: Resource<BABillFetchModel>?) {
        when (result) {
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                Dialogs.showErrorMessage(this, getString(R.string.oops), result.message, false)
            }
            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                val response = result.data ?: return
                // A null code compares unequal here and, having no length, falls through to the
                // error branch.
                if (response.responseCode.equals("99723", true)) {
                    Dialogs.showLogoutAlert(this)
                } else if (response.responseCode?.length == 4) {
                    val screenThree = Intent(this, BillAvenueScreenThree::class.java)
                    // The fetched bill is passed on from GlobalClass.getBillFetchResponse rather
                    // than from response.
                    screenThree.putExtra("responseData", GlobalClass.getBillFetchResponse())
                    screenThree.putExtra("ServiceProviderDetails", provider)
                    screenThree.putExtra("billerName", intent.getStringExtra("ServiceName"))
                    screenThree.putExtra("spKeyValue", provider?.value)
                    screenThree.putExtra("PageTitle", intent.getStringExtra("PageTitle"))
                    // The incoming SERVICE_KEY is forwarded under optional6.
                    screenThree.putExtra("optional6", intent.getStringExtra("SERVICE_KEY"))
                    screenThree.putExtra("accountNum", fields.firstOrNull()?.second?.editText?.text?.toString())
                    screenThree.putExtra("optional1", names())
                    screenThree.putExtra("optional2", values())
                    startActivity(screenThree)
                } else {
                    Dialogs.showErrorMessage(this, getString(R.string.oops), response.message, false)
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        // Exceptions from the base resume or from viewResumed are swallowed, so the screen stays
        // open.
        try {
            super.onResume()
            viewResumed(this)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            sa?.dismiss()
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
}
