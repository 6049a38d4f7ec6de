package com.ta.jaws.View.Rupay

import androidx.fragment.app.Fragment
import app.rupay.RupayViewModel
import app.rupay2.ChangeRupayPinFragment
import app.rupay2.ForgotRupayPinFragment
import app.rupay2.RupayAddressFragment
import app.rupay2.RupayBlockCardFragment
import app.rupay2.RupayConsentFragment
import app.rupay2.RupayFilterFragment
import app.rupay2.RupayHomeFragment
import app.rupay2.RupayLimitsFragment
import app.rupay2.RupayPermanentBlockFragment
import app.rupay2.RupaySecurityQuestionsFragment
import app.rupay2.RupayTransactionHistoryFragment
import app.rupay2.RupayUnblockCardFragment
import app.rupay2.RupayUpdateLimitsFragment
import app.ixmetia.IxmeTiaAdapter
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayViewCardModel
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.Resource
import org.json.JSONObject

/**
 * Activity hosting the RuPay card fragments; it implements each fragment's listener so those
 * fragments call back here. Requests share one pattern: build a JSON payload, encrypt it with
 * EncryptionRequest, show the progress dialog, send it through RupayViewModel and observe the
 * result with a companion handler that hides the dialog.
 */
class Rupay : BaseActivity(),
    RupayConsentFragment.RupayConsentListener,
    RupayHomeFragment.RupayHomeListener,
    RupayLimitsFragment.RupayChangeLimitListener,
    RupaySecurityQuestionsFragment.RupayCardGenerateInterface,
    RupayUpdateLimitsFragment.RupayUpdateLimitsInterface,
    ForgotRupayPinFragment.ForgotPinInterface,
    ChangeRupayPinFragment.ChangePinListener,
    RupayBlockCardFragment.RupayBlockUnblockListener,
    RupayPermanentBlockFragment.RupayPermanentBlockInterface,
    RupayAddressFragment.RupayApplyPhysicalInterface,
    IxmeTiaAdapter.TransactionActionListener,
    SelectDateFragment.PopulateDateInfoInterface,
    RupayTransactionHistoryFragment.FilterInterface,
    RupayFilterFragment.FilterListener,
    RupayUnblockCardFragment.OtpSubmitListener,
    RupaySecurityQuestionsFragment.RupaySecurityQuestionsInterface {

    private var encryptedPin: String? = null
    private var cardNumber: String? = null
    private var lastSessionKey: String? = null

    /**
     * Sends the OTP for validation. The !! reads throw NullPointerException before any dialog is
     * shown if a GlobalClass value is missing. Each call adds another observer bound to this
     * activity's lifecycle.
     */
    private fun validateOtp2(otp: String) {

        val jsonObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_ValidateOTP")
            put("Mobilenumber", GlobalClass.mobilenumber!!)
            put("MessageRefID", GlobalClass.registationMessageRefID1!!)
            put("OTP", otp)
            put("Platform", "2")
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1!!)
            put("MachineID", GlobalClass.deviceID1!!)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

       // Shown before the request goes out; dismissing it is left to the result handler.
       Dialogs.showProgressDialog(this)

        val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedData!!, "2")
        hideKeyBoard(this.currentFocus)
        getRupayViewModel().validateOtp(requestBody)
        getRupayViewModel().getValidateOtp().observe(this) { event ->
            onOtpValidationResultWithLogout(this, event)
        }
    }


    /**
     * Verifies one security answer for the card identified by the stored reference number and
     * masked card number. Every GlobalClass value here is required; a null throws before the
     * request is built.
     */
    private fun verifySecurityQuestion(question: String, answer: String) {
        val jsonObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RuPayVerifySecurity")
            put("Mobilenumber", GlobalClass.mobilenumber!!)
            put("Platform", "2")
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1!!)
            put("MachineID", GlobalClass.deviceID1!!)
            put("SecurityQuestion", question)
            put("SecurityAnswer", answer)
            put("ReferenceNumber", GlobalClass.rupayRefNo!!)
            put("SessionID", GlobalClass.sessionID!!)
            put("CardNumber", GlobalClass.rupayCardMaskedNumber!!)
            put("Date", GlobalClass.date!!)

        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)

        val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedData!!, "2")
        hideKeyBoard(this.currentFocus)


        getRupayViewModel().verifySecForgotPin(requestBody)
        getRupayViewModel().getVerifySecurity().observe(this) { event ->
            onSecurityVerifyResult(this, event)
        }
    }


    /**
     * Requests the 3DES RPIN and, on a four-character response code, continues with the physical
     * card request for the given address. GlobalClass values are put without !!. With org.json,
     * put with a null value removes the key, so a missing value drops that field instead of
     * throwing.
     */
    private fun requestRpinForAddress(hexXorValue: String, address: String) {
        val jso = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RupayEncryption3DES")
            put("Enc_Key", GlobalClass.encKey)
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("Date",GlobalClass.date)
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1)
            put("MachineID", GlobalClass.deviceID1)
            put("Platform", "2")
            put("Hex_XOR_Value", hexXorValue)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jso.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedData!!, "2")
        getRupayViewModel().fetchRupay3Des(requestBody)
        getRupayViewModel().getRupay3Des().observe(this) { event ->
            onRpinReceived(this, address, event)
        }
    }


    /**
     * Fetches the full card details using the RPIN. ReferenceNumber is put without !!, so a null
     * omits it, while the other GlobalClass fields throw.
     */
    private fun viewOriginalCard(rpin: String) {

        val jsoo = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_ViewOriginalCard")
            put("ReferenceNumber", GlobalClass.rupayRefNo)
            put("Mobilenumber", GlobalClass.mobilenumber!!)
            put("R_PIN", rpin)
            put("ApplicationType", "1")
            put("CardNumber", GlobalClass.rupayCardMaskedNumber!!)
            put("GeoLocation", GlobalClass.geoLocation1!!)
            put("MachineID", GlobalClass.deviceID1!!)
            put("Platform", "2")
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsoo.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

       Dialogs.showProgressDialog(this)

        val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedData!!, "2")
        getRupayViewModel().viewCardResponse(requestBody)
        getRupayViewModel().getViewCard().observe(this) { event ->
            onViewOriginalCardResult(this, event)
        }
    }

    /**
     * Same 3DES payload as requestRpinForAddress; only the result handler differs, and it carries
     * id and reasonInfo on to blockCard2.
     */
    private fun requestEncryptionWithReason(hexXorValue: String, id: String, reasonInfo: String) {
        val jso = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RupayEncryption3DES")
            put("Enc_Key", GlobalClass.encKey)
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("Date",GlobalClass.date)
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1)
            put("MachineID", GlobalClass.deviceID1)
            put("Platform", "2")
            put("Hex_XOR_Value", hexXorValue)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jso.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedData!!, "2")
        getRupayViewModel().fetchRupay3Des(requestBody)
        getRupayViewModel().getRupay3Des().observe(this) { event ->
            onEncryptionResult(this, id, reasonInfo, event)
        }
    }

    /**
     * Same 3DES payload again; here the result goes to handleRpinEvent.
     */
    private fun requestEncryption3DES(hexXorValue: String) {
        val jsonObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RupayEncryption3DES")
            put("Enc_Key", GlobalClass.encKey)
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("Date",GlobalClass.date)
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1)
            put("MachineID", GlobalClass.deviceID1)
            put("Platform","2")
            put("Hex_XOR_Value", hexXorValue)
        }

        val encryptionRequest = EncryptionRequest(this)

        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)


        getRupayViewModel().fetchRupay3Des(RequestBodies.RequestBody(
            sessionKey!!, encryptedData!!, "2"))
        getRupayViewModel().getRupay3Des().observe(this) { event ->
            handleRpinEvent(this, event)
        }
    }


    /**
     * Result handlers are static and take the activity as a parameter; as companion members they
     * can still call Rupay's private members.
     */
    companion object {

        /**
         * The cast throws ClassCastException if data holds another type. Nothing is handled,
         * including Error, unless data is non-null.
         */
        private fun onOtpValidationResultWithLogout(rupay: Rupay, event: Event) {
            val response = event.contentIfNotHandled as Resource<*>?
            val responseData = response?.data as VaildateOtpResponse?
            if (responseData != null) {
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessage(rupay, rupay.getString(R.string.oops), it, false)
                        }
                    }
                    is Resource.Loading -> {
                    }
                    is Resource.Success -> {
                        // Response code 99723 ends the session
                        if (responseData.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(rupay)
                        } else {
                            // 99723 is itself five characters, so it must be tested before the
                            // length rule below or it would land in the warning branch instead of
                            // the logout alert.
                            val responseCode = responseData.responseCode
                            // A four-character code counts as success; a five-character code
                            // counts as failure, and the server message is shown.
                            when {
                                responseCode?.length == 4 -> {
                                    Dialogs.hideProgressDialog()
                                    rupay.onPinSetupDone()
                                }
                                 responseCode?.length == 5 -> {
                                    Dialogs.hideProgressDialog()
                                    rupay.hideKeyBoard(rupay.currentFocus)
                                    Dialogs.showWarningAlertwithFinish(
                                        rupay,
                                        rupay.getString(R.string.oops),
                                        responseData.message.toString(),
                                        rupay.getString(R.string.dismiss),
                                        false,
                                        true
                                    )
                                    }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Same as the handler above but without the 99723 check, so that code is shown as an
         * ordinary five-character warning. Success opens the set-PIN dialog instead of
         * onPinSetupDone.
         */
        private fun onOtpValidationResult(rupay: Rupay, event: Event) {
            val response = event.contentIfNotHandled as Resource<*>?
            val responseData = response?.data as VaildateOtpResponse?
            if (responseData != null) {
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessage(rupay, rupay.getString(R.string.oops), it, false)
                        }
                    }
                    is Resource.Loading -> {
                    }
                    is Resource.Success -> {

                        when  {
                            responseData.responseCode?.length == 4  -> {
                                Dialogs.hideProgressDialog()
                                rupay.showSetPinDialog()
                            }
                              responseData.responseCode?.length == 5  -> {
                                Dialogs.hideProgressDialog()
                                rupay.hideKeyBoard(rupay.currentFocus)
                                Dialogs.showWarningAlertwithFinish(
                                    rupay,
                                    rupay.getString(R.string.oops),
                                    responseData.message.toString(),
                                    rupay.getString(R.string.dismiss),
                                    false,
                                    true
                                )
                            }

                        }
                    }
                }
            }
        }

        private fun onRpinReceived(rupay: Rupay, address: String, event: Event) {
            val response = event.contentIfNotHandled as Resource<*>?
            if (response != null) {
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessagewithFinish(rupay, rupay.getString(R.string.oops), it, false)
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        // Success hides the dialog first, so every later branch, including logout,
                        // runs with it dismissed.
                        Dialogs.hideProgressDialog()
                        val responseData = response.data as Rupay3DESResponseModel?
                        if (responseData != null) {
                            if (responseData.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else {
                                val responseCode = responseData.responseCode
                                // Any code that is not four characters, including a null code,
                                // shows the server message.
                                when {
                                    responseCode?.length == 4 -> {
                                        // Throws if a four-character code arrives without an RPIN.
                                        val rpin = responseData.RPIN!!
                                        rupay.requestPhysicalCard(rpin, address)
                                    }
                                    else -> {
                                        Dialogs.showWarningAlertwithFinish(
                                            rupay,
                                            rupay.getString(R.string.oops),
                                            responseData.message.toString(),
                                            rupay.getString(R.string.dismiss),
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
        }

        private fun onViewOriginalCardResult(rupay: Rupay, event: Event) {
            val response = event.contentIfNotHandled as Resource<*>?
            if (response != null) {
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessagewithFinish(rupay, rupay.getString(R.string.oops), it, false)
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        val responseData = response.data as RupayViewCardModel?
                        if (responseData != null) {
                            if (responseData.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else {
                                if (responseData.responseCode.length == 4) {
                                    val cardNumber = responseData.encCardNumber
                                    val cvv = responseData.CVV
                                    val expdate = responseData.expDate
                                    // Keeps the first two characters and everything from index 4.
                                    // For "122030" this gives "12" and "30", displayed as "12/30".
                                    // A value shorter than four characters throws
                                    // StringIndexOutOfBoundsException.
                                    val datee = expdate.substring(0, 2)
                                    val yearr = expdate.substring(4)
                                    // The cast throws ClassCastException if a different fragment
                                    // occupies ruapy_container; only an empty container is
                                    // tolerated, and the details are then not shown.
                                    val homeFragment = rupay.supportFragmentManager.findFragmentById(R.id.ruapy_container) as RupayHomeFragment?
                                    homeFragment?.setCardDetails(rupay.formatInGroupsOfFour(responseData.encCardNumber), "$datee/$yearr", responseData.CVV)
                                    homeFragment?.showCardDetails()
                                } else {
                                    Dialogs.showWarningAlertwithFinish(
                                        rupay,
                                        rupay.getString(R.string.oops),
                                        responseData.message.toString(),
                                        rupay.getString(R.string.dismiss),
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

        private fun onEncryptionResult(rupay: Rupay, id: String, reasonInfo: String, event: Event) {
            val response = event.contentIfNotHandled as Resource<*>?
            if (response != null) {
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessagewithFinish(rupay, rupay.getString(R.string.oops), it, false)
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        val responseData = response.data as Rupay3DESResponseModel?
                        if (responseData != null) {
                            if (responseData.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else {
                                val responseCode = responseData.responseCode
                                when {
                                    responseCode?.length == 4 -> {
                                        // RPIN is passed on as-is, without the !! check used in
                                        // onRpinReceived.
                                        rupay.blockCard2(responseData.RPIN, id, reasonInfo)
                                    }
                                    else -> {
                                        Dialogs.showWarningAlertwithFinish(
                                            rupay,
                                            rupay.getString(R.string.oops),
                                            responseData.message.toString(),
                                            rupay.getString(R.string.dismiss),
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
        }

        /**
         * Any Success proceeds to onEncryptionDone; the payload and its response code are not
         * inspected.
         */
        private fun onSecurityVerifyResult(rupay: Rupay, event: Event) {
            val response = event.contentIfNotHandled as Resource<*>?
            if (response != null) {
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessage(
                                rupay, rupay.getString(R.string.oops), it, false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        rupay.onEncryptionDone()
                    }
                }
            }
        }

        @JvmStatic
        fun relayDisplayUpdate(rupay: Rupay, title: String, body: String) = rupay.showRelayUpdate(title, body)

        @JvmStatic
        fun openRupayFragment(rupay: Rupay, fragment: Fragment, first: String, second: String) =
            rupay.openConsentFragment(fragment, first, second)

        /**
         * Gives callers outside the class access to the private requestEncryptionWithReason.
         */
        @JvmStatic
        fun startRupayEncryption(rupay: Rupay, first: String, id: String, reason: String) =
            rupay.requestEncryptionWithReason(first, id, reason)
    }
}
