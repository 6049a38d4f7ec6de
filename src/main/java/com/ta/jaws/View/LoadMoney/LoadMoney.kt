/*
 * Drives a chain of encrypted server calls to top up the wallet. Each request goes through send,
 * which stamps the session and device fields, encrypts the body and shows a progress dialog. Each
 * reply comes back on a LiveData of loadMoneyVM, watched through handle, and its success branch
 * fires the next call. The proceed button asks for the funding limit first, and that reply picks
 * the gateway or UPI path. orderId is the state shared along the way: it is set before the gateway
 * request or from the UPI insert reply, then sent with the status check and the final credit.
 */
package com.ta.jaws.View.LoadMoney

import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.loadmoney.LoadMoneyViewModel
import com.google.android.material.textfield.TextInputLayout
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
import org.json.JSONObject

/**
 * Load money: the amount (AMOUNT extra from the insufficient-funds prompts) is checked against the
 * funding limit, then paid by card/net banking on the gateway page (LoadMoneyWV) or by a UPI app;
 * a UPI payment is credited to the wallet once its order status is confirmed.
 */
class LoadMoney : BaseActivity() {

    private var amountLayout: TextInputLayout? = null
    private var amountEditText: AppCompatEditText? = null
    private var gatewayRadio: AppCompatRadioButton? = null
    private var upiRadio: AppCompatRadioButton? = null
    private var proceedButton: AppCompatButton? = null
    /**
     * Order id of the payment in flight. It stays null until an order starts, which keeps
     * onActivityResult from asking for a status.
     */
    private var orderId: String? = null
    /**
     * Set in activityLoaded; every observer and request below goes through it.
     */
    lateinit var loadMoneyVM: LoadMoneyViewModel

    override fun getView(): Int = R.layout.activity_load_money
    override fun isToolBarBackButton(): Boolean = true
    override fun pageTitle(): String = getString(R.string.loadmoneytowallet)

    override fun findViews() {
        amountLayout = findViewById(R.id.amount_til)
        amountEditText = findViewById(R.id.amount_ld_et)
        gatewayRadio = findViewById(R.id.radiorpp)
        upiRadio = findViewById(R.id.radioUPI)
        proceedButton = findViewById(R.id.btnProceed)
    }

    override fun intializeEditableFields() {
        amountLayout?.hint = getString(R.string.enter_amount_rupess)
        gatewayRadio?.text = getString(R.string.credit_debit_netbanking)
        upiRadio?.text = getString(R.string.upiservice)
        proceedButton?.text = getString(R.string.proceed)
        // With no AMOUNT extra the field is left empty.
        amountEditText?.setText(intent.getStringExtra("AMOUNT"))
    }

    override fun activityLoaded() {
        loadMoneyVM = ViewModelProvider(this, ViewModelProviderFactory(application, AppRepository()))[LoadMoneyViewModel::class.java]
        proceedButton?.setOnClickListener {
            // Only an amount that passes the validator sends the limit request. The limit reply
            // then reads the field again, so that reading is what gets compared.
            if (Validator.validateAmount(amountEditText, amountLayout, getString(R.string.valid_amount)))
                send("Jan_Aadhaar_eWallet_Dranoto_FundingLimit", JSONObject()) { loadMoneyVM.getFundingLimitNew(it) }
        }
        loadMoneyVM.fundingLimit.handle({ it.responseCode }, { it.message }) {
            // Both values compare as doubles, and a missing or non-numeric limit counts as 0.0.
            // For example, 500 against "2000" goes on, while 2500 shows the maximum-amount error.
            if (amount().toDouble() > (it.fundingLimit?.toDoubleOrNull() ?: 0.0)) {
                amountLayout?.error = getString(R.string.maxAmount) + it.fundingLimit
            } else if (upiRadio?.isChecked == true) {
                send("Jan_Aadhaar_eWallet_Credit_UPI", JSONObject().put("TrxnAmount", amount())) { loadMoneyVM.upiSharedIntentInsert(it) }
            } else {
                // A fresh id for each gateway attempt, sent along with the amount for encryption.
                orderId = Converters.generateOrderID()
                send("Jan_Aadhaar_eWallet_RPP_Enc", JSONObject().put("TrxnAmount", amount()).put("OrderID", orderId)) { loadMoneyVM.rppEncrpt(it) }
            }
        }
        loadMoneyVM.rppEncrpt.handle({ it.responseCode }, { it.message }) {
            // encData is handed to LoadMoneyWV under "datas"; no result comes back to this screen
            // from it.
            startActivity(Intent(this, LoadMoneyWV::class.java).putExtra("datas", it.encData))
        }
        loadMoneyVM.upiSharedIntentInsert.handle({ it.responseCode }, { it.message }) {
            // The server's id replaces any earlier one, because the status check and the credit
            // must name this UPI order.
            orderId = it.orderID
            // ACTION_VIEW on the UPI string lets the system choose an installed UPI app; its
            // return arrives in onActivityResult under UPI_REQUEST.
            startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(it.uPIQRstring)), UPI_REQUEST)
        }
        loadMoneyVM.upiSharedIntentTnxStatus.handle({ it.responseCode }, { it.message }) {
            // With the status confirmed, the credit request reuses the field's current amount and
            // the same order id.
            send("Jan_Aadhaar_eWallet_Credit", JSONObject().put("TrxnAmount", amount()).put("OrderID", orderId)) { loadMoneyVM.getSessionToken(it) }
        }
        loadMoneyVM.insertWalletCredit.handle({ it.responseCode }, { it.message }) {
            // The dialog sends the user to HomeActivity, which ends the flow.
            Dialogs.showSuccessAlertwithRedirect(this, getString(R.string.success), it.message,
                getString(R.string.ok), HomeActivity::class.java, false)
        }
    }

    /**
     * Whatever the UPI app returns, the order status is asked of the server.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-null orderId is required, so a return that comes before any UPI order sends
        // nothing.
        if (requestCode == UPI_REQUEST && orderId != null)
            send("Get_UPI_Orderstatus", JSONObject().put("OrderID", orderId)) { loadMoneyVM.upiSharedIntentTransactionStatus(it) }
    }

    /**
     * Read fresh on each call, so every request carries whatever the field holds at that moment.
     */
    private fun amount() = amountEditText?.text.toString()

    /**
     * Adds the shared session and device fields to json, encrypts it with a session key, shows the
     * progress dialog and hands the body to call. The matching handle observer hides the dialog
     * again.
     */
    private fun send(reqType: String, json: JSONObject, call: (RequestBodies.RequestBody) -> Unit) {
        // These puts overwrite any key of the same name, so callers pass only their own fields.
        json.put("ReqType", reqType)
        json.put("Mobilenumber", GlobalClass.mobilenumber)
        json.put("MachineID", GlobalClass.deviceID1)
        json.put("SessionID", GlobalClass.sessionID)
        json.put("Platform", "2")
        json.put("ApplicationType", "1")
        json.put("GeoLocation", GlobalClass.geoLocation1)
        val encryption = EncryptionRequest(this)
        val encryptedData = encryption.encryptData(json.toString())
        val encryptedKey = encryption.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        call(RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2"))
    }

    /**
     * Errors and failure codes show the message, 99723 logs out, a four-character code goes on.
     */
    private fun <T> LiveData<Event<Resource<T>>>.handle(code: (T) -> String?, message: (T) -> String?, onSuccess: (T) -> Unit) =
        observe(this@LoadMoney) { event ->
            when (val result = event.getContentIfNotHandled()) {
                is Resource.Error -> {
                    // Both branches hide the dialog that send opened. getContentIfNotHandled
                    // yields each event once, so a redelivered or already consumed event, like
                    // Loading, falls to the empty branch.
                    Dialogs.hideProgressDialog()
                    Dialogs.showErrorMessage(this@LoadMoney, getString(R.string.oops), result.message, false)
                }
                is Resource.Success -> {
                    Dialogs.hideProgressDialog()
                    // A success with no data is dropped without any message.
                    val data = result.data ?: return@observe
                    // A code of exactly four characters counts as success. For example, a
                    // four-character code runs onSuccess, "99723" logs out, and "123" or null
                    // shows the message.
                    if (code(data).equals("99723", true)) Dialogs.showLogoutAlert(this@LoadMoney)
                    else if (code(data)?.length == 4) onSuccess(data)
                    else Dialogs.showErrorMessage(this@LoadMoney, getString(R.string.oops), message(data), false)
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

    companion object {
        /**
         * Request code that ties the UPI app's return to the status check in onActivityResult.
         */
        private const val UPI_REQUEST = 3
    }
}
