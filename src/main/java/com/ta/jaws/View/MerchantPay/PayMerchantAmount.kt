/*
 * Takes an amount for a merchant payment and debits it from either the main wallet balance or a
 * scheme coupon balance. activityLoaded reads the merchant, department and scheme details from the
 * launching intent, fills the header, sets up the amount field and requests coupon details. The
 * decrypted list is cached in GlobalClass.subWallet, and bindSubWallets finds the entry for
 * schemeId and decides which radio button starts checked. The radio group keeps useWalletBalance
 * in step with that button. The proceed click checks the amount against the chosen balance, asks
 * for a 4-digit TPIN, and processDebit then sends the encrypted debit request. Both server replies
 * come back through LiveData on VendorPaymentViewModel, so initViewModel must run before either
 * request is made.
 */
package com.ta.jaws.View.MerchantPay

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.merchantpay.VendorPaymentViewModel
import app.wallet.transfer.TransferToWalletFragment
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Login.SubWalletModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.InputFilterDecimal
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import com.ta.jaws.View.LoadMoney.LoadMoney
import com.ta.jaws.View.Login.Otp
import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen-level state lives in these fields: the intent extras are read once in activityLoaded, and
 * the coupon fields are filled later by bindSubWallets.
 */
class PayMerchantAmount : BaseActivity() {


    /**
     * Generated once per screen in activityLoaded, so every debit attempt from this screen sends
     * the same OrderId.
     */
    private var orderId : String? = null
    private var merchantId : String? = null
    private var btId : String? = null
    private var departmentId : String? = null
    private var schemeId : String? = null
    private var receiverName : String? = null
    private var merchantName : String? = null
    private var departmentName : String? = null
    private var schemeName : String? = null
    private var merchantMobileNumber : String? = null

    /**
     * These four stay null until bindSubWallets finds an entry whose SchemeID equals schemeId.
     * voucherBalance is force-unwrapped in the coupon branch of the proceed click.
     */
    private var voucherBalance : String? = null
    private var couponNo : String? = null
    private var voucherId : String? = null
    private var voucherType : String? = null

    /**
     * Starts false, which routes the proceed click to the coupon branch. It changes only through
     * the radio group listener, and that listener also fires when bindSubWallets checks a button
     * in code.
     */
    private var useWalletBalance : Boolean? = false


    lateinit var vendorPaymentVM: VendorPaymentViewModel

    private var proceedButton : AppCompatButton? = null
    var amountEditText : AppCompatEditText? = null
    var amountLayout : TextInputLayout? = null

    private var walletBalanceLayout : LinearLayout? = null
    private var walletRadioButton : RadioButton? = null
    private var couponRadioButton : RadioButton? = null
    var mp_coupons_view : View? = null
    private var payUsingCouponsText : AppCompatTextView? = null
    private var noCouponsText : AppCompatTextView? = null
    private var couponsRecyclerView : RecyclerView? = null

    private var logoImage : ImageView? = null
    private var balanceValueText : AppCompatTextView? = null
    private var voucherIdText : AppCompatTextView? = null
    private var voucherTypeText : AppCompatTextView? = null
    private var departmentNameText : AppCompatTextView? = null
    private var receiverMobileText : AppCompatTextView? = null
    private var schemeNameText : AppCompatTextView? = null

    /**
     * Recreated as an empty list on each bindSubWallets call.
     */
    lateinit var subWallets : ArrayList<SubWalletModel>
    lateinit var radio_group : RadioGroup

    override fun getView(): Int {
       return R.layout.pay_merchant_amount
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun pageTitle(): String {
        return getString(R.string.merchant_pay)
    }

    /**
     * radio_group is lateinit and is used without a null check in activityLoaded, so it must be
     * bound here first.
     */
    override fun findViews() {
        proceedButton = findViewById(R.id.proccedtopay_btn)
        amountEditText = findViewById(R.id.amount_mp_et)
        amountLayout = findViewById(R.id.amount_mp_til)

        walletBalanceLayout = findViewById(R.id.ll_wallet_bal)
        walletRadioButton = findViewById(R.id.radio_btn_walletbl)
        couponRadioButton = findViewById(R.id.radio_btn_couponbl)
        mp_coupons_view = findViewById(R.id.mp_coupons_view)
        payUsingCouponsText = findViewById(R.id.tv_pay_using_coupons)
        noCouponsText = findViewById(R.id.tv_no_available_coupons)
        couponsRecyclerView = findViewById(R.id.coupons_recycler_view)
        voucherTypeText = findViewById(R.id.evd_vouchertype_tv)
        radio_group = findViewById(R.id.radio_group)

        logoImage = findViewById(R.id.evd_logo_iv)
        balanceValueText = findViewById(R.id.evd_balance_value_tv)
        voucherIdText = findViewById(R.id.evd_voucherid_tv)
        departmentNameText = findViewById(R.id.evd_departmentName_text_tv)
        receiverMobileText = findViewById(R.id.evd_receiverMobile_tv)
        schemeNameText = findViewById(R.id.evd_schemeName_text_tv)


    }

    override fun intializeEditableFields() {
        amountLayout?.setHint(getString(R.string.enter_amount_rupess))
        proceedButton?.text = getString(R.string.proceed)
        // The label takes GlobalClass.walletBalance1 as it stands when the screen loads. Nothing
        // in this screen refreshes it after a payment or load.
        walletRadioButton?.text = (getString(R.string.walletbalancers) + " " + GlobalClass.walletBalance1)
        payUsingCouponsText?.text = getString(R.string.payusingcoupons)
        noCouponsText?.text = getString(R.string.nocouponsfound)
        noCouponsText?.setVisibility(View.GONE)

    }

    override fun activityLoaded() {
        try {
            initViewModel()
            if (intent != null) {
                // The order id is created before the extras are read, so a debit always carries an
                // OrderId even if an extra is missing.
                orderId = Converters.generateOrderID()
                btId= intent.getStringExtra("DebitBTID")
                merchantId = intent.getStringExtra("MerchantID")
                departmentId = intent.getStringExtra("DepartmentID")
                schemeId = intent.getStringExtra("SchemeID")
                receiverName = intent.getStringExtra("Name")
                merchantName = intent.getStringExtra("MerchantName")
                departmentName = intent.getStringExtra("DepartmentName")
                schemeName = intent.getStringExtra("SchemeName")
                merchantMobileNumber = intent.getStringExtra("MerchantMobilenumber")

                // Any exception in this block, including the drawable lookup, is caught below, and
                // the input setup after it is then skipped.
                logoImage?.setImageDrawable(this.resources.getDrawable(R.drawable.logo))

                departmentNameText?.text = (getString(R.string.department1) + " " + departmentName)
                receiverMobileText?.text = (getString(R.string.mobile_number1) + " " + merchantMobileNumber)
                schemeNameText?.text = (getString(R.string.scheme1) + " " + schemeName)

                // Until bindSubWallets runs, this label shows schemeId. It is replaced with the
                // coupon's CouponNo when a matching entry arrives.
                voucherIdText?.text = (getString(R.string.voucherid) + " " + schemeId)
                // voucherType is still null here because bindSubWallets has not run, so this
                // always shows the cash dranoTo label. bindSubWallets rewrites it once coupon
                // details arrive.
                if (!voucherType.equals("Non Cash dranoTo")){
                    voucherTypeText?.text = (getString(R.string.vouchertype1) + " " + getString(R.string.cash_dranoto))
                }else{
                    voucherTypeText?.text = (getString(R.string.vouchertype1) + " " + voucherType)
                }
            }

            // The decimal number keyboard and the InputFilterDecimal(6,2) filter shape typed input
            // before the TextWatcher below normalises it.
            amountEditText?.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            amountEditText?.setFilters(arrayOf<InputFilter>(InputFilterDecimal(6,2)))
        }catch (e:Exception){
            e.printStackTrace()
        }

        // Called outside the try so that coupons are still requested if reading the intent fails.
        // It depends on initViewModel having already set vendorPaymentVM.
        fetchCouponDetails()

        // Maps the checked button onto useWalletBalance. An id matching neither button leaves the
        // flag unchanged.
        radio_group.setOnCheckedChangeListener { radioGroup, i ->
            when(i){
                R.id.radio_btn_walletbl->{
                    // Wallet
                    useWalletBalance = true
                }
                R.id.radio_btn_couponbl->{
                    // Coupon
                    useWalletBalance = false
                }
            }
        }

        //Check TextEdit event here
        amountEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Normalises leading zeros and bare decimal points. ".", ".0" and ".00" are cleared.
            // "0" and "0.50" start and end with 0, so they are cleared. "05" becomes "5" through
            // trimStart. "0.5" trims to ".5", which then starts with "." and is cleared. setText
            // calls this method again, but the empty result matches no branch, so the loop stops.
            override fun afterTextChanged(s: Editable) {

                if (s.toString().equals(".", ignoreCase = true)) {
                    amountEditText?.setText("")
                } else if (s.toString().equals(".00", ignoreCase = true)) {
                    amountEditText?.setText("")
                } else if (s.toString().equals(".0", ignoreCase = true)) {
                    amountEditText?.setText("")
                } else if (amountEditText?.text.toString().startsWith("0", ignoreCase = true)) {

                    if (amountEditText?.text.toString()
                            .endsWith("0", ignoreCase = true)
                    ) {

                        if (amountEditText?.text.toString()
                                .startsWith("0", ignoreCase = true)
                        ) {
                            amountEditText?.setText("")
                        }
                    } else {

                        amountEditText
                            ?.setText(amountEditText?.text.toString().trimStart('0'))

                        if (amountEditText?.text.toString()
                                .startsWith(".", ignoreCase = true)
                        ) {
                            amountEditText?.setText("")
                        }
                    }
                }
                // Clears any error left by a failed validation as soon as the text changes, and
                // keeps focus on the field after programmatic setText calls.
                amountLayout?.setErrorEnabled(false)
                amountEditText?.requestFocus()
            }
        })

        //Click on Proceed CTA
        proceedButton?.setOnClickListener {

            // Amount Validation
            if (!Validator.validateAmount(
                    amountEditText,
                    amountLayout,
                    getString(R.string.valid_amount)
                )
            ) {
                return@setOnClickListener
            }
            if (useWalletBalance!!){

                val float_amount = amountEditText?.text.toString().toDouble()
                // The cached wallet balance is a string, parsed here. A null balance throws at the
                // force-unwrap.
                val float_walletBalance1 = GlobalClass.walletBalance1?.toDouble()!!

                // An amount equal to the balance is allowed. For example, 100.00 against a balance
                // of 100 goes to the TPIN dialog.
                if (float_amount <= float_walletBalance1) {

                    // The dialog's controls are exposed as fields on Dialogs, so the click
                    // handlers below must be attached after getTPINFromUser creates them and
                    // before show.
                    val tPinDialog = Dialogs.getTPINFromUser(
                        this,
                        "",
                        getString(R.string.confirm_your_tpin),
                        getString(R.string.enter_your_4_digit_tpin_for_verification),
                        getString(R.string.cancel),
                        getString(R.string.confirm),
                        getString(R.string.enter_your_tpin),
                        getString(R.string.forgotTpinClickToReset)
                    )

                    // Forgot-TPIN closes the dialog and opens Otp with OTPCASE set to FORGOTTPIN,
                    // leaving this screen on the back stack.
                    Dialogs.forgotTpinText?.setOnClickListener {
                        tPinDialog?.dismiss()
                        val intent = Intent(this, Otp::class.java)
                        intent.putExtra("OTPCASE", "FORGOTTPIN")
                        startActivity(intent)
                    }

                    Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener {

                        // Only a PIN of exactly 4 characters continues. Any other length shows an
                        // error and keeps the dialog open for another try.
                        if (Dialogs.et_tpin_utility_confirmTpin?.text.toString().length == 4) {
                            tPinDialog?.dismiss()
                            processDebit(Dialogs.et_tpin_utility_confirmTpin?.text.toString())
                        }else{
                            Dialogs.input_layout_tpin_utility_confirmTpin?.setError(getString(R.string.enterValidTPIN))
                            Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
                            return@setOnClickListener
                        }
                    }

                    tPinDialog?.show()

                }else{

                    // The shortfall is rounded up to a whole number before it is formatted. For
                    // example, an amount of 150.50 with a balance of 100 gives 50.50, ceil gives
                    // 51.0, and that formatted value is offered as the load amount.
                    val float_deficitAmount : Double = (float_amount - float_walletBalance1)
                    val s_deficitAmount = TransferToWalletFragment.companion.amountFormat.format(Math.ceil(float_deficitAmount))
                    var msg1 = getString(R.string.insufficient_funds)
                    val msg2 = getString(R.string.do_want_loadmoney)

                    val alertDialog = Dialogs.showALertforDecision(this,
                        msg1,
                        msg2+s_deficitAmount,
                        getString(R.string.cancel),
                        getString(R.string.proceed)
                    )

                    // Proceed opens LoadMoney with the formatted shortfall as the AMOUNT extra.
                    // Cancel only closes the alert.
                    Dialogs.btn_proceed_popinfo?.setOnClickListener {
                        alertDialog!!.dismiss()
                        val intent = Intent(this, LoadMoney::class.java)
                        intent.putExtra("AMOUNT", s_deficitAmount)
                        startActivity(intent)
                    }


                    Dialogs.btn_cancel_popinfo?.setOnClickListener {
                        alertDialog!!.dismiss()
                    }

                    alertDialog.show()

                }

            } else {

                // Selected mode is Voucher Balance
                if (convertStringTypeDecimalToInteger(voucherBalance!!) < amountEditText?.text.toString().toDouble()) {
                    Dialogs.showWarningAlert(
                        this,
                        getString(R.string.oops),
                        getString(R.string.insufficientvoucherbal),
                        getString(R.string.dismiss),
                        false
                    )
                } else {
                    // Same TPIN flow as the wallet branch. processDebit reads useWalletBalance to
                    // send the coupon number instead of the user's mobile number.
                    val tPinDialog = Dialogs.getTPINFromUser(this@PayMerchantAmount, "", getString(R.string.confirm_your_tpin),
                        getString(R.string.enter_your_4_digit_tpin_for_verification),
                        getString(R.string.cancel), getString(R.string.confirm),
                        getString(R.string.enter_your_tpin), getString(R.string.forgotTpinClickToReset))



                    Dialogs.forgotTpinText?.setOnClickListener {
                        tPinDialog?.dismiss()
                        val intent = Intent(this@PayMerchantAmount, Otp::class.java)
                        intent.putExtra("OTPCASE", "FORGOTTPIN")
                        startActivity(intent)
                    }

                    Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener {

                        if (Dialogs.et_tpin_utility_confirmTpin?.text.toString().length == 4){
                            tPinDialog?.dismiss()
                            processDebit(Dialogs.et_tpin_utility_confirmTpin?.text.toString())
                        }else{
                            Dialogs.input_layout_tpin_utility_confirmTpin?.setError(getString(R.string.enterValidTPIN))
                            Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
                            return@setOnClickListener
                        }
                    }
                    tPinDialog?.show()


                }
            }


        }
    }

    /**
     * ViewModelProvider scopes the view model to this activity, so the same instance and its
     * LiveData survive configuration changes. The factory receives the application and a new
     * AppRepository.
     */
    private fun initViewModel() {
        val apiService = AppRepository()
        val viewModelProviderFactory = ViewModelProviderFactory(this.application, apiService)
        vendorPaymentVM = ViewModelProvider(this, viewModelProviderFactory)[VendorPaymentViewModel::class.java]

    }

    /**
     * Builds the coupon-details request from the device id, mobile number and location held in
     * GlobalClass. It encrypts the JSON body and a session key through EncryptionRequest and wraps
     * both in a RequestBody marked "2".
     */
    private fun fetchCouponDetails() {

        val vendorpaymentfetchcouponobj = JSONObject()
        vendorpaymentfetchcouponobj.put("ReqType", "Jan_Aadhaar_dranoTo_Department_Schemes_CouponDetails")
        vendorpaymentfetchcouponobj.put("MachineID", GlobalClass.deviceID1)
        vendorpaymentfetchcouponobj.put("Mobilenumber", GlobalClass.mobilenumber)
        vendorpaymentfetchcouponobj.put("Platform", "2")
        vendorpaymentfetchcouponobj.put("ApplicationType", "1")
        vendorpaymentfetchcouponobj.put("GeoLocation", GlobalClass.geoLocation1)

        val encryptionClass = EncryptionRequest(this@PayMerchantAmount)

        val finalData = encryptionClass.encryptData(vendorpaymentfetchcouponobj.toString())
        val sessionID = encryptionClass.encryptSessionKey()

        Dialogs.showProgressDialog(this@PayMerchantAmount)
        // The encrypted payload and session key are force-unwrapped, so a null from either
        // encryption call throws before the request is sent.
        val voucherList = RequestBodies.RequestBody(sessionID!!, finalData!!, "2")
        vendorPaymentVM.requestVoucherList(voucherList)

        // The observer is attached right after the request is made. getContentIfNotHandled lets
        // each emitted response be handled only once.
        vendorPaymentVM.voucherList.observe(this@PayMerchantAmount) {
            it.getContentIfNotHandled()?.let { voucherListResponse ->

                when (voucherListResponse) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        voucherListResponse.message?.let { msg ->
                            Dialogs.showErrorMessagewithFinish(
                                this@PayMerchantAmount,
                                getString(R.string.oops),
                                msg,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()

                        voucherListResponse.data?.let { data ->

                            if (data.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(this)
                            } else {
                                // Any response code exactly 4 characters long counts as success
                                // here. Other codes show the server's message as a warning.
                                if (data.responseCode?.length == 4) {

                                    try {
                                        val subWallet =
                                            JSONArray(data.vouchersInfo?.getJSONObject(0)?.getString("CouponDetails"))
                                        GlobalClass.subWallet = subWallet
                                        bindSubWallets(true)
                                    } catch (e: Exception) {
                                        e.stackTrace
                                        couponRadioButton?.visibility = View.GONE
                                        balanceValueText?.visibility = View.GONE
                                        walletRadioButton?.isChecked = true
                                    }


                                } else {
                                    Dialogs.showWarningAlert(
                                        this@PayMerchantAmount, getString(R.string.oops),
                                        data.message.toString(), getString(R.string.dismiss), false
                                    )
                                }


                            }
                        }

                    }
                }
            }
        }
    }

    // Shows the voucher of the selected scheme from the cached coupon details and picks the payment source
    private fun bindSubWallets(isFromConstructor: Boolean?) {

        subWallets = ArrayList()
        val jsonArray: JSONArray? = GlobalClass.subWallet
        val type = object : TypeToken<List<SubWalletModel>>() {}.type

        val gson = Gson()

        // GlobalClass.subWallet is set just before bindSubWallets is called from the coupon fetch,
        // so it is not null on that path. An empty array leaves the wallet as the only source.
        if (jsonArray!!.length() == 0) {
            couponRadioButton?.visibility = View.GONE
            balanceValueText?.visibility = View.GONE
            walletRadioButton?.isChecked = true
        }
        // Each entry is read as a JSON object with SchemeID, Balance, CouponNo and VoucherType. A
        // missing key throws, and the fetch handler catches that.
        for (j in 0 until jsonArray!!.length()){

            val obj1: JSONObject = jsonArray.getJSONObject(j)

            // Entries for other schemes hide the coupon option and check the wallet button, but a
            // later match overrides that and stops the loop. If entries 0 and 1 don't match and
            // entry 2 does, the coupon option ends up visible and checked.
            if (obj1.getString("SchemeID") == schemeId) {

                // CouponNo is stored twice: voucherId is used for the label, and couponNo is sent
                // as the payer number in processDebit.
                val balance: String = obj1.getString("Balance")
                val couponNumber: String = obj1.getString("CouponNo")
                voucherId = obj1.getString("CouponNo")
                voucherType = obj1.getString("VoucherType")

                voucherBalance = balance
                couponNo = couponNumber

                // This converted value decides only whether the coupon option is offered. The
                // formatted labels use the raw balance string.
                val couponBal = convertStringTypeDecimalToInteger(balance)

                voucherIdText?.text = (getString(R.string.voucherid) + " " + voucherId)
                // Any VoucherType other than "Non Cash dranoTo" is shown with the cash_dranoto
                // label, and only that exact value is shown as it is.
                if (!voucherType.equals("Non Cash dranoTo")){
                    voucherTypeText?.text = (getString(R.string.vouchertype1) + " " + getString(R.string.cash_dranoto))
                }else{
                    voucherTypeText?.text = (getString(R.string.vouchertype1) + " " + voucherType)
                }

                // A matching coupon with a zero balance is treated the same as having no coupon:
                // the wallet is checked, and useWalletBalance becomes true.
                if (couponBal == 0) {
                    couponRadioButton?.visibility = View.GONE
                    balanceValueText?.visibility = View.GONE
                    walletRadioButton?.isChecked = true
                }
                else{
                    couponRadioButton?.visibility = View.VISIBLE
                    couponRadioButton?.text = (getString(R.string.voucherbalancers) + " " + voucherBalance)
                    balanceValueText?.text = (getString(R.string.rupee) + " " + voucherBalance)
                    // Checking the coupon button sets useWalletBalance to false through the radio
                    // group listener.
                    couponRadioButton?.isChecked = true
                }

                break

            }
            else{
                couponRadioButton?.visibility = View.GONE
                balanceValueText?.visibility = View.GONE
                walletRadioButton?.isChecked = true
            }
        }
    }

    /**
     * Sends the debit for the typed amount, using the TPIN confirmed in the dialog and the source
     * that useWalletBalance selects.
     */
    private fun processDebit(pinValue: String) {

        val debitObj = JSONObject()
        debitObj.put("ReqType", "Jan_Aadhaar_dranoTo_Debit_Customer")
        debitObj.put("SessionID", GlobalClass.sessionID)
        debitObj.put("Statement", "ProcessDebit")
        var mobileNumber: String?

        if (useWalletBalance!!) {
            debitObj.put("Mobilenumber", GlobalClass.mobilenumber)
            mobileNumber = GlobalClass.mobilenumber
        }else{
            debitObj.put("Mobilenumber", couponNo)
            mobileNumber = couponNo

        }

        debitObj.put("OrderId", orderId)
        debitObj.put("MerchantID", merchantId)
        debitObj.put("TPIN", pinValue)
        // The amount is sent exactly as typed, for example "250.5", after the TextWatcher has
        // removed leading zeros.
        debitObj.put("Amount", amountEditText?.text.toString())
        debitObj.put("ServiceID", "0")
        debitObj.put("BTID", btId)
        debitObj.put("DepartmentID", departmentId)
        debitObj.put("SchemeID", schemeId)
        // ParameterInfo and Narration are the same text, for example "Payment of Rs.250 to "
        // followed by receiverName, " from " and the payer number chosen above.
        debitObj.put("ParameterInfo","Payment of Rs."+amountEditText?.text+" to "+receiverName+" from "+ mobileNumber)
        debitObj.put("Narration", "Payment of Rs."+amountEditText?.text+" to "+receiverName+" from "+mobileNumber)
        debitObj.put("Platform", "2")
        debitObj.put("ApplicationType", "1")
        debitObj.put("GeoLocation", GlobalClass.geoLocation1)
        debitObj.put("MachineID", GlobalClass.deviceID1)

        val encryptionClass = EncryptionRequest(this@PayMerchantAmount)
        val finalData = encryptionClass.encryptData(debitObj.toString())
        val sessionID = encryptionClass.encryptSessionKey()
        Dialogs.showProgressDialog(this@PayMerchantAmount)
        // As in fetchCouponDetails, null encryption results throw here before the request is sent.
        val vendorpaymentObj = RequestBodies.RequestBody(sessionID!!, finalData!!, "2")
        vendorPaymentVM.requestVendorPaymentDetails(vendorpaymentObj);

        // Observes vendorPayment with this activity as the lifecycle owner. Each response is taken
        // once through getContentIfNotHandled.
        vendorPaymentVM.vendorPayment.observe(this) {
            it.getContentIfNotHandled()?.let { debitResponse ->
                when (debitResponse) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        debitResponse.message?.let { msg ->
                            Dialogs.showErrorMessagewithFinish(
                                this@PayMerchantAmount,
                                getString(R.string.oops),
                                msg,
                                false
                            )

                        }

                    }

                    is Resource.Loading -> {}
                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()

                        debitResponse.data?.let { serverResponse ->

                            if (serverResponse.responseCode.equals(
                                    "99723",
                                    ignoreCase = true
                                )
                            ) {
                                // The same 99723 code as the coupon fetch shows the logout alert
                                // instead of a payment result.
                                Dialogs.showLogoutAlert(this@PayMerchantAmount)
                            } else {
                                // A 4-character code shows the success alert, which is given
                                // HomeActivity as its redirect target. Other codes show the server
                                // message through showWarningAlertwithFinish.
                                if (serverResponse.responseCode?.length == 4) {
                                    Dialogs.showSuccessAlertwithRedirect(
                                        this@PayMerchantAmount,
                                        getString(R.string.success),
                                        getString(R.string.payment_successful),
                                        getString(R.string.ok),
                                        HomeActivity::class.java,
                                        false
                                    )
                                } else {
                                    Dialogs.showWarningAlertwithFinish(
                                        this@PayMerchantAmount, getString(R.string.oops),
                                        serverResponse.message.toString(), getString(R.string.dismiss), false,false
                                    )
                                }


                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * viewResumed runs after super.onResume. Any exception from either call is swallowed, so the
     * screen stays open.
     */
    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        }catch (e:Exception){
        }

    }

    /**
     * viewPaused runs before super.onPause. Exceptions here and in onStop are swallowed in the
     * same way.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null){
                sa!!.dismiss()
            }
        }catch (e:Exception){
        }

    }

    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()

            if (sa != null){
                sa!!.dismiss()
            }
        }catch (e:Exception){
        }

    }

    /**
     * Back does not close the screen directly. It shows a confirmation warning that is given
     * HomeActivity as its target.
     */
    override fun onBackPressed() {
        Dialogs.showWarningAlert(
            this,
            getString(R.string.areYouSure),
            getString(R.string.doyouwanttocanceltrxn),
            getString(R.string.no_cancel),
            getString(R.string.yes_do_it),
            HomeActivity::class.java,
            false,
            false
        )
    }

    /**
     * The toolbar home arrow goes through onBackPressed, so it shows the same confirmation. The
     * method returns true for every menu item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }
}
