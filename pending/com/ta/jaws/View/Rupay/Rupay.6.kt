package com.ta.jaws.View.Rupay

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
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
import app.rupay2.ChangeRupayPinFragment
import app.rupay2.ForgotRupayPinFragment
import app.rupay2.ManageRupayPinFragment
import app.rupay2.RupayBlockCardFragment
import app.rupay2.RupayConsentFragment
import app.rupay2.RupayFilterBottomSheet
import app.rupay2.RupayFilterFragment
import app.rupay2.RupayGeneratePhysicalBottomSheet
import app.rupay2.RupayHomeFragment
import app.rupay2.RupayLimitsFragment
import app.rupay2.RupayPermanentBlockFragment
import app.rupay2.RupaySecurityQuestionsFragment
import app.rupay2.RupayUpdateLimitsFragment
import app.rupay2.UnblockOtpBottomSheet
import app.ixmetia.CommonTransactionsAdapter

/**
 * Activity that hosts the RuPay card fragments and implements their callbacks. Each card request
 * is built as JSON, encrypted with a session key and sent through the view model. Results are
 * handled in handle* methods keyed on the response code.
 */
class Rupay : BaseActivity(), RupayConsentFragment.RupayConsentInterface,
    RupayHomeFragment.RupayHomeInterface, RupayLimitsFragment.RupayChangeLimitInterface,
    RupaySecurityQuestionsFragment.RupayCardGenerateInterface, RupayUpdateLimitsFragment.RupayUpdateLimitsInterface,
    ForgotRupayPinFragment.ForgotPinInterface, ChangeRupayPinFragment.ChangePinListener,
    RupayBlockCardFragment.RupayBlockUnblockListener,
    RupayPermanentBlockFragment.RupayPermanentBlockInterface, RupayGeneratePhysicalBottomSheet.RupayApplyPhysicalInterface,
    CommonTransactionsAdapter.TransactionActionListener, SelectDateFragment.PopulateDateInfoInterface,
    RupayFilterFragment.FilterInterface, RupayFilterBottomSheet.FilterListener, UnblockOtpBottomSheet.OtpSubmitListener,
    RupaySecurityQuestionsFragment.RupaySecurityQuestionsInterface {

    private var cardNumber: String? = null
    private var lastSessionKey: String? = null
    private var encryptedPin: String? = null
    /**
     * Request code used for the storage permission request. The permission callback matches
     * results against it.
     */
    private var permissionRequestCode = 1000

    private fun handleRpinEvent(rupay: Rupay, event: Event<Resource<Rupay3DESResponseModel>>) {
        // A null result from getContentIfNotHandled skips all handling. The Loading state does
        // nothing, so the progress dialog stays up until Success or Error.
        event.getContentIfNotHandled()?.let { response ->
            when (response) {
                is Resource.Error -> {
                    Dialogs.hideProgressDialog()
                    response.message?.let { message ->
                        Dialogs.showErrorMessagewithFinish(
                            rupay,
                            rupay.getString(R.string.oops),
                            message,
                            false
                        )
                    }
                }

                is Resource.Loading -> {
                }

                is Resource.Success -> {

                    response.data?.let { value ->

                        Dialogs.hideProgressDialog()

                        if (value.responseCode.equals("99723", true)) {
                            Dialogs.showLogoutAlert(rupay)
                        } else if (value.responseCode?.length == 4) {
                            // Throws NullPointerException if a success response carries no rpin.
                            rupay.requestForgotPin(value.rpin!!)


                        } else {

                            Dialogs.showWarningAlertwithFinish(
                                rupay,
                                rupay.getString(R.string.oops),
                                value.message.toString(),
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



    private fun ensureStoragePermission(cardRef: String, fullName: String, address: String, dob: String) {
        // When permission is denied, only the request is made here. The result comes back through
        // the permission callback under permissionRequestCode, and no PDF is generated on this
        // call.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
        } else {
            generateReceiptPdf(cardRef, fullName, address, dob)
        }
    }



    /**
     * s is sent as the Hex_XOR_Value. The limit values are not sent in this request and are only
     * handed to the success handler.
     */
    private fun requestLimitsUpdate(
        cardRef: String?,
        s: String,
        encKey: String,
        limitAmount: String,
        perDay: String,
        perMonth: String
    ) {
        // Uses the encKey argument, not GlobalClass.encKey as the other request builders do.
        val finalJObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RupayEncryption3DES")
            put("Enc_Key", encKey)
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("Date", GlobalClass.date)
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1)
            put("MachineID", GlobalClass.deviceID1)
            put("Platform", "2")
            put("Hex_XOR_Value", s)
        }

        val request = EncryptionRequest(this)
        val encryptedReq = request.encryptData(finalJObject.toString())
        val encryptedSessionKey = request.encryptSessionKey()

        Dialogs.showProgressDialog(this)

        // Throws if encryption returned null for either the payload or the session key.
        val body = RequestBodies.RequestBody(encryptedSessionKey!!, encryptedReq!!, "2")
        viewModel.fetchRupay3Des(body)

        val rupay = this
        viewModel.rupay3Des.observe(this, { response ->
            handleLimitsEvent(rupay, cardRef, limitAmount, perDay, perMonth, response)
        })
    }

    private fun handleLimitsEvent(
        rupay: Rupay,
        cardRef: String?,
        limitAmount: String,
        perDay: String,
        perMonth: String,
        event: Event<Resource<Rupay3DESResponseModel>>
    ) {
        event.getContentIfNotHandled()?.let { response ->
            when (response) {
                is Resource.Error -> {
                    Dialogs.hideProgressDialog()
                    response.message?.let { message ->
                        Dialogs.showErrorMessagewithFinish(
                            rupay,
                            rupay.getString(R.string.oops),
                            message,
                            false
                        )
                    }
                }

                is Resource.Loading -> {
                }

                is Resource.Success -> {

                    // Only a non-null body reaches the response-code checks. A null body leaves
                    // the progress dialog showing.
                    response.data?.let { value ->

                        Dialogs.hideProgressDialog()

                        if (value.responseCode.equals("99723", true)) {
                            Dialogs.showLogoutAlert(rupay)
                        } else if (value.responseCode?.length == 4) {
                            // Unlike the PIN flows, rpin is passed on here even when it is null,
                            // together with the limit values captured when the request was made.
                            rupay.saveTempLimits(value.rpin, cardRef, limitAmount, perDay, perMonth)

                        } else {

                            Dialogs.showWarningAlertwithFinish(
                                rupay,
                                rupay.getString(R.string.oops),
                                value.message.toString(),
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



    /**
     * Needs at least 16 characters, otherwise substring throws StringIndexOutOfBoundsException.
     * Anything past the 16th character is dropped. Example: "1234567812345678" becomes "1234 5678
     * 1234 5678".
     */
    private fun formatInGroupsOfFour(input: String): String {
        val group1 = input.substring(0, 4)
        val group2 = input.substring(4, 8)
        val group3 = input.substring(8, 12)
        val group4 = input.substring(12, 16)
        return "$group1 $group2 $group3 $group4"
    }

    /**
     * This is the second PIN step and does not show a progress dialog of its own.
     */
    private fun requestPinChangeConfirm(pin: String?, s: String) {

        val finalNewObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RupayEncryption3DES")
            put("Enc_Key", GlobalClass.encKey)
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("Date", GlobalClass.date)
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1)
            put("MachineID", GlobalClass.deviceID1)
            put("Platform", "2")
            put("Hex_XOR_Value", s)
        }

        val request = EncryptionRequest(this)
        val encryptedReq = request.encryptData(finalNewObject.toString())
        val encryptedSessionKey = request.encryptSessionKey()

        val body = RequestBodies.RequestBody(encryptedSessionKey!!, encryptedReq!!, "2")
        viewModel.fetchRupay3DesAlt(body)

        val rupay = this

        // This step observes rupay3DesAlt rather than rupay3Des, so its result stays apart from
        // handleNewPinSetEvent, which listens on rupay3Des.
        viewModel.rupay3DesAlt.observe(this, { response ->
            handlePinChangeConfirmEvent(rupay, pin, response)
        })
    }

    private fun handlePinChangeConfirmEvent(
        rupay: Rupay,
        pin: String?,
        event: Event<Resource<Rupay3DESResponseModel>>
    ) {
        event.getContentIfNotHandled()?.let { response ->
            when(response){
                is Resource.Error -> {
                    Dialogs.hideProgressDialog()
                    response.message?.let {
                        Dialogs.showErrorMessagewithFinish(
                            rupay,
                            rupay.getString(R.string.oops),
                            it, false
                        )
                    }
                }
                is Resource.Loading ->{
                }
                is Resource.Success ->{

                    response.data?.let {
                        Dialogs.hideProgressDialog()

                        if(it.responseCode.equals("99723",true)){
                            Dialogs.showLogoutAlert(rupay)
                        } else if (it.responseCode?.length == 4) {

                            // The entered pin and the returned rpin both go to the confirmation
                            // dialog, and either may be null.
                            rupay.showChangePinConfirmation(pin,it.rpin)
                        } else {
                            Dialogs.showWarningAlertwithFinish(
                                rupay,
                                getString(R.string.oops),
                                it.message.toString(),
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

    private fun onTransactionLimitsClicked(alertDialog: AlertDialog, rupay: Rupay, view: View) {
        // The dialog is dismissed before the fragment opens so it does not stay over the new
        // screen.
        alertDialog.dismiss()
        rupay.openFragment(RupayLimitsFragment(),"Transaction Limits")
    }

    private fun requestNewPinSet(s: String, pin: String) {
        val finalNewObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RupayEncryption3DES")
            put("Enc_Key", GlobalClass.encKey)
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("Date", GlobalClass.date)
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1)
            put("MachineID", GlobalClass.deviceID1)
            put("Platform", "2")
            put("Hex_XOR_Value", s)
        }

        val request = EncryptionRequest(this)
        val encryptedReq = request.encryptData(finalNewObject.toString())
        val encryptedSessionKey = request.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val body = RequestBodies.RequestBody(encryptedSessionKey!!, encryptedReq!!, "2")
        viewModel.fetchRupay3Des(body)
        val rupay = this

        viewModel.rupay3Des.observe(this) { event ->
            handleNewPinSetEvent(rupay,pin,event)
        }
    }

    private fun onManagePinClicked(alertDialog: AlertDialog, rupay: Rupay, view: View) {
        // The dialog is dismissed first, then the PIN fragment opens under its own title.
        alertDialog.dismiss()
        rupay.openPinFragment(ManageRupayPinFragment(),"MANAGE RUPAY PIN")
    }

    /**
     * This is the first step of setting a new PIN. On success it chains into
     * requestPinChangeConfirm.
     */
    private fun handleNewPinSetEvent(rupay: Rupay, pin: String, event: Event<Resource<Rupay3DESResponseModel>>) {
        event.getContentIfNotHandled()?.let { response ->
            when(response){
                is Resource.Error -> {
                    response.message?.let {
                        Dialogs.showErrorMessagewithFinish(
                            rupay,
                            rupay.getString(R.string.oops),
                            it, false
                        )
                    }
                }
                is Resource.Loading ->{
                }
                is Resource.Success ->{

                    response.data?.let {

                        if(it.responseCode.equals("99723",true)){
                            Dialogs.showLogoutAlert(rupay)
                        } else if (it.responseCode?.length == 4) {

                            // The rpin from the first response is passed on as pin, and the pin
                            // the user entered becomes the Hex_XOR_Value of the confirmation
                            // request.
                            rupay.requestPinChangeConfirm(it.rpin,pin)
                        } else {
                            Dialogs.showWarningAlertwithFinish(
                                rupay,
                                getString(R.string.oops),
                                it.message.toString(),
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

    // Only these card status codes lead to the RuPay home screen
    private fun openRupayFragmentForCode(code: String?, status: String?) {
        when (code) {
            "3", "4", "5", "6", "9", "10", "11", "12", "13" -> {
                // status!! throws if one of these codes arrives without a status. Any other code,
                // including null, opens nothing.
                openConsentFragment(RupayHomeFragment.Factory.create(),"RuPay",status!!)
            }
        }
    }

    private fun requestPinValidation(s: String) {
        val finalJObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RupayEncryption3DES")
            // Each !! throws NullPointerException before any request is sent if that global is
            // unset. The builders without !! let a null global drop its key from the JSON instead,
            // because JSONObject.put removes a mapping when the value is null.
            put("Enc_Key", GlobalClass.encKey!!)
            put("Mobilenumber", GlobalClass.mobilenumber!!)
            put("Date", GlobalClass.date!!)
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1!!)
            put("MachineID", GlobalClass.deviceID1!!)
            put("Platform", "2")
            put("Hex_XOR_Value", s)
        }

        val request = EncryptionRequest(this)
        val jReq = finalJObject.toString()
        val encryptedReq = request.encryptData(jReq)
        val encryptedSessionKey = request.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val body = RequestBodies.RequestBody(encryptedSessionKey!!, encryptedReq!!, "2")
        viewModel.fetchRupay3Des(body)
        val rupay = this

        viewModel.rupay3Des.observe(this) { event ->
            handlePinValidationEvent(rupay,event)
        }
    }

    private fun handlePinValidationEvent(
        rupay: Rupay,
        event: Event<Resource<Rupay3DESResponseModel>>
    ) {
        event.getContentIfNotHandled()?.let { response ->
            when (response) {
                is Resource.Error -> {
                    Dialogs.hideProgressDialog()
                    response.message?.let { message ->
                        Dialogs.showErrorMessagewithFinish(
                            rupay,
                            rupay.getString(R.string.oops),
                            message,
                            false
                        )
                    }
                }

                is Resource.Loading -> {
                }

                is Resource.Success -> {

                    response.data?.let { value ->

                        Dialogs.hideProgressDialog()

                        if (value.responseCode.equals("99723", true)) {
                            Dialogs.showLogoutAlert(rupay)
                        } else if (value.responseCode?.length == 4) {
                            // A success response with no rpin throws here before the unblock
                            // request is sent.
                            rupay.requestUnblockCard(value.rpin!!)


                        } else {

                            Dialogs.showWarningAlertwithFinish(
                                rupay,
                                rupay.getString(R.string.oops),
                                value.message.toString(),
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

    private fun showFragmentWithTitle(
        fragment: Fragment,
        title: String
    ) {
        val fragmentManager = supportFragmentManager
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The back arrow is tinted with primary_dark using DST_ATOP. getDrawable!! throws if the
        // drawable cannot be loaded.
        val backArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        backArrow!!.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.DST_ATOP
        )
        supportActionBar?.setHomeAsUpIndicator(backArrow)
        supportActionBar?.title = title
        fragmentManager.beginTransaction().apply {
            // The new fragment replaces whatever is in ruapy_container. Fragments are not stacked
            // visually.
            replace(R.id.ruapy_container,fragment)
            // Adding to the back stack lets Back return to the previous fragment instead of
            // closing the activity.
            addToBackStack(null)
        }.commit()
    }

    /**
     * oldPin is sent as the Hex_XOR_Value. The result is handled by onRpinResult.
     */
    private fun requestPinUpdate(oldPin: String) {

        val finalOldObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RupayEncryption3DES")
            put("Enc_Key", GlobalClass.encKey!!)
            put("Mobilenumber", GlobalClass.mobilenumber!!)
            put("Date", GlobalClass.date!!)
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1!!)
            put("MachineID", GlobalClass.deviceID1!!)
            put("Platform", "2")
            put("Hex_XOR_Value", oldPin)
        }

        val request = EncryptionRequest(this)
        val jReq = finalOldObject.toString()
        val encryptedReq = request.encryptData(jReq)
        val encryptedSessionKey = request.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val body = RequestBodies.RequestBody(encryptedSessionKey!!, encryptedReq!!, "2")
        viewModel.fetchRupay3Des(body)
        val rupay = this

        viewModel.rupay3Des.observe(this) { event ->
            onRpinResult(rupay,event)
        }
    }

}
