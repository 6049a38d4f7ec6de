/*
 * Shows the voucher details passed in the intent, checks the entered amount against the voucher
 * balance, sends the customer through Otp, and after a successful OTP result posts an encrypted
 * redemption and reacts to the reply. Control runs from activityLoaded to the click handler, then
 * onActivityResult, then redeemCoupon, which needs the ViewModel set in activityLoaded. Intent
 * extras are the shared state: they feed both the display and the request fields.
 */
package com.ta.jaws.Merchant.View.Dranoto

import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.coupon.CouponRedemViewModel
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome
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
import com.ta.jaws.View.Login.Otp
import org.json.JSONObject

/**
 * Redeems the voucher that VoucherDetails validated: the merchant enters the amount, the
 * customer confirms with the OTP sent to the voucher's mobile number (Otp, MERCHANTVOUCHERVERIFY),
 * then the coupon is debited to this merchant.
 */
class VoucherRedemption : BaseActivity() {
    /**
     * Request code shared by startActivityForResult in the click handler and the check in
     * onActivityResult; results under any other code are ignored.
     */
    private val OTP_REQUEST_CODE = 1

    /**
     * The view fields start null and are set in findViews. Every later use goes through ?., so a
     * view absent from activity_voucher_redemption is skipped rather than throwing.
     */
    private var amountLayout: TextInputLayout? = null
    private var amountEditText: AppCompatEditText? = null
    private var commodityEditText: AppCompatEditText? = null
    private var redeemButton: AppCompatButton? = null
    private var voucherIdText: AppCompatTextView? = null
    private var balanceText: AppCompatTextView? = null
    private var voucherTypeText: AppCompatTextView? = null
    private var departmentText: AppCompatTextView? = null
    private var schemeText: AppCompatTextView? = null
    private var receiverText: AppCompatTextView? = null
    /**
     * Assigned in activityLoaded and read by redeemCoupon; reading it before that assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var couponRedemVM: CouponRedemViewModel

    override fun getView(): Int = R.layout.activity_voucher_redemption

    override fun isToolBarBackButton(): Boolean = true

    override fun pageTitle(): String = getString(R.string.voucherredemption)

    override fun findViews() {
        amountLayout = findViewById(R.id.input_layout_Amount_vredeem)
        amountEditText = findViewById(R.id.Amount_vredeem)
        commodityEditText = findViewById(R.id.etcommoditydetails)
        redeemButton = findViewById(R.id.btnProceed_redeem)
        voucherIdText = findViewById(R.id.evd_voucherid_tv)
        balanceText = findViewById(R.id.evd_balance_value_tv)
        voucherTypeText = findViewById(R.id.evd_vouchertype_tv)
        departmentText = findViewById(R.id.evd_departmentName_text_tv)
        schemeText = findViewById(R.id.evd_schemeName_text_tv)
        receiverText = findViewById(R.id.citizenName)
    }

    override fun intializeEditableFields() {
        amountLayout?.hint = getString(R.string.enter_amount_rupess)
        redeemButton?.text = getString(R.string.proceed)
    }

    override fun activityLoaded() {
        // ViewModelProvider returns the same CouponRedemViewModel for this activity across
        // configuration changes. The factory, and the AppRepository built for it, are used only
        // when the ViewModel is first created.
        couponRedemVM = ViewModelProvider(this, ViewModelProviderFactory(application, AppRepository()))[CouponRedemViewModel::class.java]
        // The extras are the ones VoucherDetails puts, under the same keys.
        voucherIdText?.text = getString(R.string.voucherid) + " " + intent.getStringExtra("eVouchernumber")
        // getStringExtra gives null for an absent key, and the string concatenation then shows the
        // text null after the label.
        balanceText?.text = getString(R.string.voucherbalancers) + " " + intent.getStringExtra("CouponBalance")
        voucherTypeText?.text = getString(R.string.vouchertype1) + " " + intent.getStringExtra("VoucherType")
        departmentText?.text = getString(R.string.department1) + " " + intent.getStringExtra("DepartmentName")
        schemeText?.text = getString(R.string.scheme1) + " " + intent.getStringExtra("SchemeName")
        receiverText?.text = getString(R.string.payer_name) + " : " + intent.getStringExtra("ReceiverName")

        // The checks run in order: amount format, then balance, then OTP. Either failure returns
        // early, so Otp starts only for a valid amount within the balance.
        redeemButton?.setOnClickListener {
            if (!Validator.validateAmount(amountEditText, amountLayout, getString(R.string.valid_amount))) {
                return@setOnClickListener
            }
            // Same whole-rupee balance rule as paying a merchant from a voucher.
            val balance = convertStringTypeDecimalToInteger(intent.getStringExtra("CouponBalance") ?: "0")
            // An absent CouponBalance extra is converted from "0". The test is strict: with
            // balance 500 and amount 500.0 it is false, so the full balance can be redeemed.
            if (balance < amountEditText?.text.toString().toDouble()) {
                Dialogs.showWarningAlert(this, getString(R.string.oops), getString(R.string.insufficientvoucherbal), getString(R.string.dismiss), false)
                return@setOnClickListener
            }
            val otpIntent = Intent(this, Otp::class.java)
            otpIntent.putExtra("OTPCASE", "MERCHANTVOUCHERVERIFY")
            // Otp's answer arrives in onActivityResult under OTP_REQUEST_CODE, and that is the
            // only place redeemCoupon is called from.
            startActivityForResult(otpIntent, OTP_REQUEST_CODE)
        }
    }

    /**
     * A cancelled or failed OTP meets none of the conditions, so nothing is sent and the screen
     * stays open for another try.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Otp returns result code 1 with STATUS=SUCCESS once the customer's OTP is verified.
        if (requestCode == OTP_REQUEST_CODE && resultCode == 1 && data?.getStringExtra("STATUS") == "SUCCESS") {
            redeemCoupon()
        }
    }

    private fun redeemCoupon() {
        // The amount is read again from the field when the OTP result arrives, rather than carried
        // over from the click, so the request sends what the field holds now.
        val amount = amountEditText?.text.toString()
        val couponNo = intent.getStringExtra("eVouchernumber")
        val redeemObj = JSONObject()
        redeemObj.put("ReqType", "Jan_Aadhaar_dranoTo_Debit_Customer")
        redeemObj.put("Statement", "RedeemCoupon")
        // The customer's OTP authorises the debit; as in a voucher payment, Mobilenumber carries
        // the coupon number to debit.
        redeemObj.put("Mobilenumber", couponNo)
        // A new order id is requested every time redeemCoupon runs, so a repeated redemption
        // carries a different OrderId.
        redeemObj.put("OrderId", Converters.generateOrderID())
        redeemObj.put("MerchantID", intent.getStringExtra("MerchantID"))
        redeemObj.put("Amount", amount)
        redeemObj.put("ServiceID", "0")
        redeemObj.put("BTID", intent.getStringExtra("DebitBTID"))
        redeemObj.put("DepartmentID", intent.getStringExtra("DepartmentID"))
        redeemObj.put("SchemeID", intent.getStringExtra("SchemeID"))
        redeemObj.put("ParameterInfo", commodityEditText?.text.toString())
        // Narration is built from the same values: amount 250 on coupon C gives "Redemption of
        // Rs.250 from C".
        redeemObj.put("Narration", "Redemption of Rs.$amount from $couponNo")
        redeemObj.put("Platform", "2")
        redeemObj.put("ApplicationType", "1")
        redeemObj.put("GeoLocation", GlobalClass.geoLocation1)
        redeemObj.put("MachineID", GlobalClass.deviceID1)

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(redeemObj.toString())
        val encryptedKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        // Both encryption results are forced non-null here. A null from either throws
        // NullPointerException after the progress dialog is already showing.
        couponRedemVM.redeemCouponAsync(RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2"))
        // The observer is attached after the request starts and is bound to this activity's
        // lifecycle. Each run of redeemCoupon adds another one.
        couponRedemVM.result.observe(this) { event ->
            event.contentIfNotHandled?.let { response ->
                when (response) {
                    is Resource.Error -> {
                        // Both Error and Success hide the progress dialog; any other Resource
                        // state leaves it up.
                        Dialogs.hideProgressDialog()
                        // A null error message shows no dialog, leaving the user on this screen.
                        response.message?.let { Dialogs.showErrorMessagewithFinish(this, getString(R.string.oops), it, false) }
                    }
                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        // Success is judged by a response code of exactly four characters. A null
                        // code, or one of any other length, goes to the warning with the server's
                        // message.
                        response.data?.let { redeemResponse ->
                            if (redeemResponse.responseCode?.length == 4) {
                                Dialogs.showSuccessAlertwithRedirect(this, getString(R.string.success),
                                    getString(R.string.voucherredeemsuccess), getString(R.string.ok), MerchantHome::class.java, false)
                            } else {
                                Dialogs.showWarningAlert(this, getString(R.string.oops), redeemResponse.message.toString(), getString(R.string.dismiss), false)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
