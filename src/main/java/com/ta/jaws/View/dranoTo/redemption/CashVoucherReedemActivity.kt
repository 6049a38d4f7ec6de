/*
 * Lets the user type a five-character code or open a scanner screen, then looks up vendor details
 * for that code and passes them on to the merchant payment screen. BaseActivity hooks split the
 * setup: findViews binds the widgets, intializeEditableFields sets labels and the text watcher,
 * and activityLoaded creates the ViewModel and attaches click listeners. Those listeners are
 * attached only if findViews has already bound the buttons, because the ?. calls skip null views
 * without any error. On submit, the code is validated and put in a JSON request. The request is
 * encrypted and sent through VendorDetailsVM, and an observer on its vendorDetails LiveData
 * handles the reply.
 */
package com.ta.jaws.View.dranoTo.redemption

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.merchantpay.VendorDetailsVM
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.MerchantPay.PayMerchantAmount
import com.ta.jaws.View.MerchantPay.ScanMerchantCode
import org.json.JSONObject

class CashVoucherReedemActivity : BaseActivity() {

    private var scanButton: AppCompatButton? = null
    private var scanImage: AppCompatImageView? = null
    private var orText: AppCompatTextView? = null
    /**
     * Shows the validation error set in validateVoucherInput; the text watcher clears that error
     * on the next edit.
     */
    var inputLayout: TextInputLayout? = null
    private var inputLayoutCDetails: TextInputLayout? = null
    var voucherEdit: AppCompatEditText? = null
    private var commodityEdit: AppCompatEditText? = null
    private var submitButton: AppCompatButton? = null
    /**
     * Assigned in initViewModel from activityLoaded; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vendorDetailsVM: VendorDetailsVM

    /**
     * Going through ViewModelProvider scopes the ViewModel to this activity, so configuration
     * changes reuse the same instance instead of building a new one.
     */
    private fun initViewModel() {
        val repository = AppRepository()
        val viewModelProviderFactory = ViewModelProviderFactory(application, repository)
        val viewModelProvider = ViewModelProvider(this, viewModelProviderFactory)
        vendorDetailsVM = viewModelProvider[VendorDetailsVM::class.java]
    }

    override fun activityLoaded() {
        // Initialize the ViewModel
        initViewModel()

        submitButton?.setOnClickListener { view -> handleSubmitClick(view) }
        scanButton?.setOnClickListener { view -> handleScanClick(view) }
    }

    override fun findViews() {
        scanButton = findViewById(R.id.scanbtn)
        scanImage = findViewById(R.id.scanimg)
        orText = findViewById(R.id.ortxt)
        inputLayout = findViewById(R.id.inputlayout)
        inputLayoutCDetails = findViewById(R.id.inputlayout_c_details)
        voucherEdit = findViewById(R.id.voucheredt)
        commodityEdit = findViewById(R.id.commodityedt)
        submitButton = findViewById(R.id.submitbtn)
    }

    override fun getView(): Int {
        return R.layout.activity_dranoto_details
    }

    override fun intializeEditableFields() {
        scanButton?.text = getString(R.string.scanbarcode)
        scanImage?.setImageDrawable(getDrawable(R.drawable.barcode1))
        orText?.text = getString(R.string.or)
        inputLayout?.hint = getString(R.string.cash_scan_merchant_id)
        submitButton?.text = getString(R.string.submitdetails)

        // Initialize TextWatcher for voucherEdit
        voucherEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Runs after every edit, so an error shown by validateVoucherInput disappears as soon
            // as the user changes the text.
            override fun afterTextChanged(s: Editable) {
                inputLayout?.isErrorEnabled = false // Disable error on textChanged
                voucherEdit?.requestFocus() // Request focus to the voucherEdit
            }
        })
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun pageTitle(): String {
        // The extra defaults to false, so a plain launch gets the cash dranoTo title.
        return if (intent.getBooleanExtra("isFromCashVoucherReedemActivity", false)) {
            getString(R.string.home_merchant_payment)
        } else {
            getString(R.string.cash_dranoto)
        }
    }

    /**
     * Only the length is checked: "12345" passes, while "1234" or "123456" sets the error,
     * refocuses the field and returns false; the isEmpty test is covered by the length test.
     */
    fun validateVoucherInput(): Boolean {
        if (voucherEdit?.editableText.toString().isEmpty() || voucherEdit?.editableText.toString().length != 5) {
            inputLayout?.error = getString(R.string.cash_scan_merchant_validation)
            voucherEdit?.requestFocus()
            return false
        }
        return true
    }

    /**
     * fetchVendorDetails runs only after validation passes; anything it throws synchronously,
     * including a failed !! assertion, is caught here.
     */
    private fun handleSubmitClick(view: View) {
        if (validateVoucherInput()) {
            try {
                fetchVendorDetails(voucherEdit?.editableText.toString())
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Uses startActivity rather than a result-returning launch, so this activity reads no scanned
     * value back from ScanMerchantCode.
     */
    private fun handleScanClick(view: View) {
        val intent = Intent(this, ScanMerchantCode::class.java)
        startActivity(intent)
    }

    /**
     * Builds the request JSON, encrypts it with a session key, shows a progress dialog, asks the
     * ViewModel to fetch, and registers an observer that hides the dialog and routes the reply by
     * its response code.
     */
    private fun fetchVendorDetails(vendorID: String?) {
        // Create a JSONObject for the request data
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails")
        jsonObject.put("Statement", "GetVendorDetails")
        jsonObject.put("VendorID", vendorID)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        // Device, session and location values are read from shared GlobalClass state at call time,
        // so they must already be set when submit is pressed.
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val encryptedSessionKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)

        // Create a request body with encrypted data
        val requestBody =
            RequestBodies.RequestBody(encryptedSessionKey!!, encryptedData!!, "2")

        // Call the ViewModel to make the API call
        vendorDetailsVM.fetchVendorDetails(requestBody)
        // contentIfNotHandled lets each response event be handled once, so a LiveData redelivery,
        // for example after rotation, does not repeat the dialogs or navigation.
        vendorDetailsVM.vendorDetails.observe(this@CashVoucherReedemActivity) { responseEvent ->
            responseEvent.contentIfNotHandled?.let { response ->
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        val errorMessage = response.message
                        // A null error message hides the progress dialog but shows nothing else.
                        if (errorMessage != null) {
                            Dialogs.showErrorMessagewithFinish(
                                this@CashVoucherReedemActivity,
                                getString(R.string.oops),
                                errorMessage,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        val vendorDetails = response.data
                        if (vendorDetails != null) {
                            // The case-insensitive match against "99723" is checked before the
                            // length test, so that code shows the logout alert and is never parsed
                            // as vendor data.
                            if ("99723".equals(vendorDetails.responseCode, true)) {
                                Dialogs.showLogoutAlert(this@CashVoucherReedemActivity)
                            } else if (vendorDetails.responseCode?.length == 4) {
                                // info must be non-null JSON holding a "Table" array; only its
                                // first row is read, and org.json throws JSONException if the
                                // array is empty or a key is missing.
                                val jsonObject = JSONObject(vendorDetails.info!!)
                                val jsonArray = jsonObject.getJSONArray("Table")
                                val jsonObject1 = jsonArray.getJSONObject(0)

                                // Retrieve values from JSON object
                                val merchantId = jsonObject1.getString("MerchantID")
                                val debitBtId = jsonObject1.getString("DebitBTID")
                                val departmentId = jsonObject1.getString("DepartmentID")
                                val schemeId = jsonObject1.getString("SchemeID")
                                val name = jsonObject1.getString("Name")
                                val merchantName = jsonObject1.getString("MerchantName")
                                val departmentName = jsonObject1.getString("DepartmentName")
                                val schemeName = jsonObject1.getString("SchemeName")
                                val merchantMobileNumber =
                                    jsonObject1.getString("MerchantMobilenumber")

                                // Create and start a new activity
                                val intent = Intent(this@CashVoucherReedemActivity, PayMerchantAmount::class.java)
                                // The extras reuse the JSON key names, so PayMerchantAmount must
                                // read them under these exact spellings.
                                intent.putExtra("MerchantID", merchantId)
                                intent.putExtra("DebitBTID", debitBtId)
                                intent.putExtra("DepartmentID", departmentId)
                                intent.putExtra("SchemeID", schemeId)
                                intent.putExtra("Name", name)
                                intent.putExtra("MerchantName", merchantName)
                                intent.putExtra("DepartmentName", departmentName)
                                intent.putExtra("SchemeName", schemeName)
                                intent.putExtra("MerchantMobilenumber", merchantMobileNumber)
                                startActivity(intent)
                            } else {
                                val title = resources.getString(R.string.oops)
                                // toString on a null message gives the text "null", so the warning
                                // dialog still opens with that text.
                                val message = vendorDetails.message.toString()
                                Dialogs.showWarningAlertwithFinish(
                                    this@CashVoucherReedemActivity,
                                    title,
                                    message,
                                    getString(R.string.dismiss),
                                    false,
                                    false,
                                    true
                                )
                            }
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }
}
