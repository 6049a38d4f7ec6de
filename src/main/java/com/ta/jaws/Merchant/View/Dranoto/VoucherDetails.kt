/*
 * Lets a merchant look up a voucher by typing its id or scanning it, checks the coupon the server
 * returns, and opens the redemption screen with the coupon's details. Both entry paths, the submit
 * button and the scanner result, end in fetchCouponDetails. That method builds a JSON request,
 * encrypts it, shows a progress dialog and asks CouponDetailsViewModel to load; the view model's
 * result LiveData feeds onCouponDetailsResult. That handler passes the coupon through a chain of
 * checks: response code, coupon status, and a scheme match in GlobalClass.merchanteVoucherSchemes.
 * Any failed check ends in a warning dialog or toast, and only a coupon that passes them all
 * starts VoucherRedemption with its fields as extras.
 */
package com.ta.jaws.Merchant.View.Dranoto

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.coupon.CouponDetailsViewModel
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Merchant.Model.Dranoto.CouponDetailsResponse
import com.ta.jaws.Merchant.View.MlKitScanner.MerchantScanner
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import org.json.JSONArray
import org.json.JSONObject

class VoucherDetails : BaseActivity() {
    /**
     * View references stay null until findViews assigns them; every use goes through ?., so a view
     * not found in the layout is skipped rather than crashing.
     */
    private var scanButton: AppCompatButton? = null
    private var scanImage: AppCompatImageView? = null
    private var orText: AppCompatTextView? = null

    var voucherLayout: TextInputLayout? = null
    var commodityLayout: TextInputLayout? = null

    var voucherEditText: AppCompatEditText? = null
    var commodityEditText: AppCompatEditText? = null
    private var submitButton: AppCompatButton? = null
    /**
     * Assigned only in initViewModel; fetchCouponDetails reads it, so a fetch before
     * activityLoaded would throw UninitializedPropertyAccessException.
     */
    lateinit var couponDetailsVM: CouponDetailsViewModel

    override fun activityLoaded() {
        // Runs before the listeners are attached, so couponDetailsVM already exists when the first
        // click can reach fetchCouponDetails.
        initViewModel()
        submitButton?.setOnClickListener { view -> onSubmitClick(view) }
        scanButton?.setOnClickListener { view -> onScanClick(view) }

    }
    /**
     * Input that fails validation stops here, with the error already set on the layout. Otherwise
     * any exception thrown while building or sending the request becomes the invalid-voucher
     * toast, for example a null device id or location hitting a !!.
     */
    private fun onSubmitClick(view: View) {
        if (!validateVoucherInput()) {
            return
        }
        try {
            val voucherVal = voucherEditText?.getEditableText().toString()
            fetchCouponDetails(voucherVal)
        } catch (ex: Exception) {
            Toast.makeText(
                this, getString(
                    R.string.merchant_voucher_invalid
                ), Toast.LENGTH_LONG
            ).show()
        }
    }
    private fun onScanClick(view: View) {
        val launchActivity = Intent(this, MerchantScanner::class.java)
        // Request code 1 is the value onActivityResult checks to pick up the scanned text.
        startActivityForResult(launchActivity, 1)
    }

    /**
     * Called for each emission of couponDetailsVM.result. When contentIfNotHandled yields null the
     * method returns without touching the dialogs.
     */
    private fun onCouponDetailsResult(result: Event<*>) {
        @Suppress("UNCHECKED_CAST")
        val details = result.contentIfNotHandled as Resource<CouponDetailsResponse>? ?: return
        when (details) {
            is Resource.Loading -> {
            }
            is Resource.Error -> {
                // With a null message the progress dialog is hidden but no error is shown.
                Dialogs.hideProgressDialog()
                details.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(
                        this, getString(
                            R.string.oops
                        ), message, false
                    )
                }
            }
            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                details.data?.let { apiResp ->
                    try {
                        // Only the length of responseCode is checked, not its digits. For example,
                        // null or "123" takes the warning branch, while any four-character code
                        // goes on to parse the coupon.
                        if (apiResp.responseCode == null || apiResp.responseCode!!.length != 4) {
                            var errorMessage = apiResp.message.toString()
                            // Only the text before the first '?' is shown, e.g. "Invalid coupon?x"
                            // becomes "Invalid coupon".
                            if (errorMessage.contains("?")) {
                                errorMessage = errorMessage.split("?").get(0)
                            }
                            Dialogs.showWarningAlert(this, getString(R.string.oops), errorMessage, getString(
                                R.string.dismiss),false)
                        } else {
                            // couponDetails holds a JSON array as a string. An empty info list,
                            // unparsable JSON or a missing ReceiverMobile key throws, and the
                            // outer catch turns that into the invalid-scan toast.
                            val categoryInfo = apiResp.info?.get(0)
                            val couponDetails = categoryInfo?.couponDetails
                            val custObj = JSONArray(couponDetails)
                            val custObjLength = custObj.length()
                            // Each element overwrites GlobalClass.receivermobilenumber, so with
                            // several elements the last one's value is kept.
                            for (i in 0 until custObjLength) {
                                val cobject = custObj.getJSONObject(i)
                                val receivermobilenumber: String =
                                    cobject.getString("ReceiverMobile")
                                GlobalClass.receivermobilenumber = receivermobilenumber
                            }
                            // The same couponDetails string is parsed a second time here to read
                            // the remaining coupon fields.
                            val categoryInfo1 = apiResp.info?.get(0)
                            val voucherValues = categoryInfo1?.couponDetails
                            val dranotoObj = JSONArray(voucherValues)
                            val dranotoObjLength = dranotoObj.length()
                            var couponNo: String? = null;
                            var balance: String? = null;
                            var voucherType: String? = null;
                            var departmentName: String? = null;
                            var receiverName: String? = null;
                            var schemeID: String? = null;
                            var departmentID: String? = null;
                            var schemeName: String? = null;
                            var merchantID: String? = null;
                            var debitBtID: String? = null;
                            var couponStatus: String? = null;

                            // Values are overwritten per element, so the last element wins. If a
                            // key is missing, fields read before it keep the new values and later
                            // ones keep the old. A missing key shows the warning, but the loop and
                            // the checks below still run. A missing VoucherType or CouponStatus on
                            // a single element leaves couponStatus null, so the check below shows
                            // a second warning.
                            for (i in 0 until dranotoObjLength) {
                                val cobject = dranotoObj.getJSONObject(i)
                                try {
                                    schemeID = cobject.getString("SchemeID")
                                    couponNo = cobject.getString("CouponNo")
                                    departmentName = cobject.getString("DepartmentName")
                                    receiverName = cobject.getString("ReceiverName")
                                    try {
                                        // A coupon without a Balance key is not rejected; its
                                        // balance is passed on as "0.00".
                                        balance = cobject.getString("Balance")
                                    } catch (ex: Exception) {
                                        balance = "0.00"
                                        ex.printStackTrace()
                                    }
                                    voucherType = cobject.getString("VoucherType")
                                    couponStatus = cobject.getString("CouponStatus")
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    Dialogs.showWarningAlertwithFinish(this,
                                        resources.getString(R.string.oops),
                                        getString(R.string.merchant_voucher_invalid),
                                        getString(R.string.dismiss), false, true)
                                }
                            }

                            // A missing or empty status is treated like a redeemed coupon and
                            // shows the same message.
                            if(couponStatus.isNullOrEmpty()){
                                Dialogs.showWarningAlertwithFinish(this,
                                    resources.getString(R.string.oops),
                                    resources.getString(R.string.merchant_voucher_redeem),
                                    getString(R.string.dismiss), false, true)
                                return
                            }

                            // The match ignores case, so "REDEEMED" or "redeemed" also blocks
                            // redemption.
                            var Couponstatus = couponStatus?.equals("Redeemed", true)
                            if(Couponstatus == true){
                                Dialogs.showWarningAlertwithFinish(this,
                                    resources.getString(R.string.oops),
                                    resources.getString(R.string.merchant_voucher_redeem),
                                    getString(R.string.dismiss), false, true)
                                return
                            }

                            try {
                                // Scheme data comes from the global scheme list, not from this
                                // response. A parse failure, or an entry without SchemeID, lands
                                // in the catch below with the schemes-not-found toast.
                                val schemesString = GlobalClass.merchanteVoucherSchemes
                                val schemesArray = JSONArray(schemesString)
                                val scsLength = schemesArray.length()
                                var found = false
                                for (i in 0 until scsLength) {
                                    val sobject = schemesArray.getJSONObject(i)
                                    // The first entry whose SchemeID matches, ignoring case,
                                    // decides the outcome; later entries are not examined.
                                    if (schemeID.equals(sobject.getString("SchemeID"),true)) {
                                        try {
                                            debitBtID = sobject.getString("DebitBTID")
                                            departmentID = sobject.getString("DepartmentID")
                                            schemeName = sobject.getString("SchemeName")
                                            merchantID = sobject.getString("MerchantID")
                                            // All four scheme fields must be non-empty. If any is
                                            // missing or empty, the invalid-scan warning is shown
                                            // and the method returns without launching redemption.
                                            if(debitBtID.isNullOrEmpty() || departmentID.isNullOrEmpty() || schemeName.isNullOrEmpty() || merchantID.isNullOrEmpty()){
                                                Dialogs.showWarningAlertwithFinish(this,
                                                    resources.getString(R.string.oops),
                                                    resources.getString(R.string.merchant_voucher_invalid_scan),
                                                    getString(R.string.dismiss), false, true)
                                                return
                                            }
                                            found = true
                                            break
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()
                                            Dialogs.showWarningAlertwithFinish(this,
                                                resources.getString(R.string.oops),
                                                resources.getString(R.string.merchant_voucher_invalid_scan),
                                                getString(R.string.dismiss), false, true)
                                            return
                                        }

                                    }
                                }
                                // Coupon fields that were never set are put as null extras;
                                // VoucherRedemption receives them under these exact key names.
                                if (found) {
                                    val launchActivity = Intent(this, VoucherRedemption::class.java)
                                    var SchemeID = schemeID
                                    var evNumber = couponNo

                                    var DebitBTID = debitBtID
                                    var DepartmentID = departmentID

                                    var SchemeName = schemeName
                                    var MerchantID = merchantID
                                    var CouponBalance = balance
                                    var VoucherType = voucherType
                                    var DepartmentName = departmentName
                                    var ReceiverName = receiverName

                                    launchActivity.putExtra("SchemeID", SchemeID)
                                    launchActivity.putExtra("eVouchernumber", evNumber)
                                    launchActivity.putExtra("DebitBTID", DebitBTID)
                                    launchActivity.putExtra("DepartmentID", DepartmentID)
                                    launchActivity.putExtra("SchemeName", SchemeName)
                                    launchActivity.putExtra("MerchantID", MerchantID)
                                    launchActivity.putExtra("CouponBalance", CouponBalance)
                                    launchActivity.putExtra("VoucherType", VoucherType)
                                    launchActivity.putExtra("DepartmentName", DepartmentName)
                                    launchActivity.putExtra("ReceiverName", ReceiverName)
                                    startActivity(launchActivity)
                                } else {
                                    // Reached when no scheme entry matches the coupon's SchemeID,
                                    // including when the scheme list is an empty array.
                                    Dialogs.showWarningAlertwithFinish(this,
                                        resources.getString(R.string.oops),
                                        resources.getString(R.string.merchant_voucher_redeem_error),
                                        getString(R.string.dismiss), false, true)
                                }
                            } catch (ex: Exception) {
                                // Covers failures while parsing or reading the global scheme list,
                                // outside the inner per-scheme try.
                                Toast.makeText(
                                    this, getString(
                                        R.string.voucherschemesnotfound
                                    ), Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } catch (ex: Exception) {
                        // Catches failures in the response parsing above, such as bad JSON or an
                        // empty info list.
                        Toast.makeText(
                            this,
                            getString(R.string.merchant_voucher_invalid_scan),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new AppRepository for the factory. ViewModelProvider scoped to this
     * activity returns the existing CouponDetailsViewModel if one was already created for it.
     */
    fun initViewModel() {
        val repository = AppRepository()
        val viewModelProviderFactory = application?.let { app ->
            ViewModelProviderFactory(
                app,
                repository
            )
        }
        couponDetailsVM =
            ViewModelProvider(
                this,
                viewModelProviderFactory!!
            ).get(CouponDetailsViewModel::class.java)
    }

    /**
     * Binds every view field by id; the fields stay null until this runs.
     */
    override fun findViews() {
        scanButton = findViewById(R.id.scanbtn)
        scanImage = findViewById(R.id.scanimg)
        orText = findViewById(R.id.ortxt)
        voucherLayout = findViewById(R.id.inputlayout)
        commodityLayout = findViewById(R.id.inputlayout_c_details)
        voucherEditText = findViewById(R.id.voucheredt)
        commodityEditText = findViewById(R.id.commodityedt)
        submitButton = findViewById(R.id.submitbtn)
    }

    override fun getView(): Int {
       // Layout resource that findViews looks up its ids in.
       return R.layout.activity_dranoto_details    }

    /**
     * Fills the labels and hints, then adds watchers that clear the input errors set by
     * validation.
     */
    override fun intializeEditableFields() {
        scanButton?.text = getString(R.string.scanbarcode)
        val drawable = getDrawable(R.drawable.barcode1)
        scanImage?.setImageDrawable(drawable)
        orText?.text = getString(R.string.or)
        voucherLayout?.hint = getString(R.string.entervoucherid)
        commodityLayout?.hint = getString(R.string.entercommoditydetails)
        submitButton?.text = getString(R.string.submitdetails)

        voucherEditText?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Any edit, including one made in code, removes the voucher error and keeps focus on
            // this field.
            override fun afterTextChanged(editable: Editable) {
                voucherLayout?.isErrorEnabled = false
                voucherEditText?.requestFocus()
            }
        })

        commodityEditText?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Mirrors the voucher watcher for the commodity field; nothing here validates
            // commodity input.
            override fun afterTextChanged(editable: Editable) {
                commodityLayout?.isErrorEnabled = false
                commodityEditText?.requestFocus()
            }
        })

    }

    override fun isToolBarBackButton(): Boolean {
        // Returning true asks BaseActivity to show a back button in the toolbar.
        return true
    }

    /**
     * A cancelled scan or a result without a "Content" extra makes the !! throw, and the empty
     * catch drops it, so nothing happens. Scanned text skips validateVoucherInput, so no minimum
     * length applies to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            try {
                val scanContent = data?.getStringExtra("Content")
                fetchCouponDetails(scanContent!!)
            } catch (ex: java.lang.Exception) {
            }
        }
    }

    override fun onPause() {
        try {
            // viewPaused runs before the superclass pause. Because the try spans all three calls,
            // an exception in one skips the ones after it.
            viewPaused()
            super.onPause()
            // sa is dismissed only after super.onPause returns without throwing.
            sa?.dismiss()
        } catch (ex: java.lang.Exception) {
        }
    }

    override fun onResume() {
        try {
            // The superclass resumes first, then viewResumed receives this activity.
            super.onResume()
            viewResumed(this)
        } catch (ex: java.lang.Exception) {
        }
    }

    override fun onStop() {
        try {
            // viewStopped runs before super.onStop, and sa is dismissed after it; a throw in an
            // earlier step skips the later ones.
            viewStopped(this)
            super.onStop()
            sa?.dismiss()
        } catch (ex: java.lang.Exception) {
        }
    }

    override fun pageTitle(): String {
        // Title string supplied to BaseActivity for this screen.
        return getString(R.string.voucherdetails)
    }

    /**
     * Rejects typed ids shorter than 10 characters, e.g. "123456789" fails and "1234567890"
     * passes. A null edit text reads as the text "null", four characters, so it is rejected too.
     */
    fun validateVoucherInput():Boolean{
        if ((voucherEditText?.getEditableText().toString().length == 0)
            ||
            (voucherEditText?.getEditableText().toString().length < 10)) {
            voucherLayout?.error = getString(R.string.merchant_voucher_invalid)
            voucherEditText?.requestFocus()
            return false
        }
        return true
    }

    /**
     * The coupon id is sent under the "Mobilenumber" key. A null GlobalClass.deviceID1 or
     * geoLocation1 throws before the progress dialog appears.
     */
    fun fetchCouponDetails(couponid:String){
        val jReqData = JSONObject()
        jReqData.put("ReqType", "Jan_Aadhaar_dranoTo_Department_Schemes_CouponDetails")
        jReqData.put("MachineID", GlobalClass.deviceID1!!)
        jReqData.put("Mobilenumber", couponid)
        jReqData.put(
            "Platform",
            "2"
        )

        jReqData.put(
            "ApplicationType",
            "1"
        )

        jReqData.put("GeoLocation", GlobalClass.geoLocation1!!)

        // The request body and the session key are encrypted separately and sent together. A null
        // from either makes the !! below throw after the progress dialog is already showing.
        val encryptionRequest = EncryptionRequest(this)
        val data = jReqData.toString()
        val encsgData = encryptionRequest.encryptData(data)
        val skey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val reqBody =
            RequestBodies.RequestBody(skey!!, encsgData!!, "2")
        // The keyboard is hidden before the network call, so it does not cover the dialogs shown
        // with the result.
        hideKeyBoard(currentFocus)
        // The load starts before the observer is attached. LiveData then delivers the latest value
        // to onCouponDetailsResult only while this activity is at least started.
        couponDetailsVM.loadCustomerCouponDetails(reqBody)
        couponDetailsVM.result.observe(
            this,
            Observer { result ->
                onCouponDetailsResult(
                    result
                )
            })
    }
}
