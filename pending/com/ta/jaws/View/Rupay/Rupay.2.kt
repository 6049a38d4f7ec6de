package com.ta.jaws.View.Rupay

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentTransaction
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
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayBlockPermanentResponseModel
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.Resource
import com.ta.jaws.View.Home.HomeActivity
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class Rupay : BaseActivity(), RupayConsentFragment.RupayConsentListener, RupayHomeFragment.RupayHomeListener,
    RupayLimitsFragment.RupayChangeLimitListener, RupayUpdateLimitsFragment.RupayUpdateLimitsInterface,
    ForgotRupayPinFragment.ForgotPinInterface, ChangeRupayPinFragment.ChangePinListener,
    RupayBlockCardFragment.RupayBlockUnblockListener,
    RupayPermanentBlockFragment.RupayPermanentBlockInterface, RupayAddressFragment.RupayApplyPhysicalInterface,
    RupaySecurityQuestionsFragment.SecurityQuestionsListener, IxmeTiaAdapter.TransactionActionListener,
    SelectDateFragment.PopulateDateInfoInterface, RupayTransactionHistoryFragment.FilterInterface,
    RupayFilterFragment.FilterListener, RupayUnblockCardFragment.OtpSubmitListener,
    RupayUpdateLimitsFragment.LimitsListener {


    lateinit var viewModel: RupayViewModel

    private var encryptedPin: String? = null
    private var cardNumber: String? = null
    private var lastSessionKey: String? = null


    // request resend OTP
    private fun requestResendOtp() {
        val theRespJSon = JSONObject()
        theRespJSon.put(
            "ReqType",
            "Jan_Aadhaar_eWallet_ResendOTP"
        )

        // These !! operators throw if the login reference, location or device ID were never set.
        // The other builders put nullable globals directly, and JSONObject.put with a null value
        // removes the key, so those fields are simply left out of the payload.
        theRespJSon.put("MessageRefID", GlobalClass.loginMessageRefID1!!)

        theRespJSon.put("Platform", "2")
        theRespJSon.put("Platform", "2")
        theRespJSon.put("ApplicationType", "1")
        theRespJSon.put("GeoLocation", GlobalClass.geoLocation1!!)
        theRespJSon.put("MachineID", GlobalClass.deviceID1!!)

        val encryptionRequest = EncryptionRequest(this)
        // The payload is encrypted with a session key, and that key is then encrypted separately;
        // both results go into the request body.
        val theSentEncData = encryptionRequest.encryptData(theRespJSon.toString())
        val aesEk = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        // The !! operators throw if encryption returned null, before any request is sent.
        val reqBody = RequestBodies.RequestBody(aesEk!!, theSentEncData!!,"2")
        hideKeyBoard(currentFocus)
        getRupayViewModel().resendLoginOtp(reqBody)
        val activity = this
        // Each call adds another observer tied to this activity's lifecycle.
        getRupayViewModel().getResendOtp().observe(this) { result ->
            handleResendOtpResult(activity, result)
        }
    }

    private fun showFragment(fragment: RupayUnblockCardFragment, s: String) {
        val theFM = supportFragmentManager

        // The back arrow is enabled and tinted before the fragment is shown, so the title and
        // indicator match the new screen.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)!!
        drawable.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.DST_ATOP
        )
        supportActionBar?.setHomeAsUpIndicator(drawable)
        supportActionBar?.setTitle(s)

        val tc: FragmentTransaction = theFM.beginTransaction()
        // replace plus addToBackStack lets Back pop this fragment and restore the previous one in
        // the container.
        tc.replace(R.id.ruapy_container, fragment)
        tc.addToBackStack(null)
        tc.commit()
    }

    private fun handleResendOtpResult(activity: Rupay, event: Event<out Resource<*>>) {
        // contentIfNotHandled returns the payload once and null afterwards, so a re-delivered
        // event reaches the null branch and no dialog is shown twice.
        when (val content = event.contentIfNotHandled) {

            is Resource.Error -> {
                // The progress dialog is hidden on Error and Success; Loading leaves it visible.
                Dialogs.hideProgressDialog()
                content.message?.let { message ->
                    Dialogs.showErrorMessage(
                        activity,
                        activity.getString(R.string.oops),
                        message, false
                    )
                }
            }

            is Resource.Loading -> {}

            is Resource.Success -> {
                Dialogs.hideProgressDialog()
            }

            null -> {}
        }
    }

    private fun blockCard2(pin: String?, blocktypeId: String?, reason: String?) {
        val theRespJSon = JSONObject()
        // Fields from GlobalClass that are null here are left out of the JSON, because
        // JSONObject.put with a null value removes the key.
        theRespJSon.put("GeoLocation", GlobalClass.geoLocation1)
        theRespJSon.put("Mobilenumber", GlobalClass.mobilenumber)
        theRespJSon.put("Virtual_Account", GlobalClass.virtualAccountNumber)
        theRespJSon.put("ReasonToBlock", reason)
        theRespJSon.put("BlockTypeID", blocktypeId)
        // The PIN is placed in the plain JSON, which is encrypted whole a few lines below.
        theRespJSon.put("R_PIN", pin)
        theRespJSon.put(
            "ReqType",
            "Jan_Aadhaar_eWallet_RuPay_Block_Card"
        )
        theRespJSon.put("ReferenceNumber", GlobalClass.rupayRefNo)
        theRespJSon.put("ApplicationType", "1")
        theRespJSon.put("MachineID", GlobalClass.deviceID1)
        theRespJSon.put("SessionID", GlobalClass.sessionID)
        theRespJSon.put("Platform", "2")
        theRespJSon.put("CardNumber", GlobalClass.rupayCardMaskedNumber)
        theRespJSon.put("Date", GlobalClass.date)

        // Encrypt data
        val encryptionRequest = EncryptionRequest(this)
        val theSentEncData = encryptionRequest.encryptData(theRespJSon.toString())
        // Encrypt session key
        val aesEk = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val reqBody = RequestBodies.RequestBody(aesEk!!, theSentEncData!!,"2")

        // The request is started before the observer is attached; the result still arrives,
        // because LiveData delivers its latest value to a new active observer.
        getRupayViewModel().fetchPermanentBlock(reqBody)
        val activity = this

        getRupayViewModel().getPermanentBlock().observe(this) { result ->
            handleBlockCardResult(activity, result)
        }

    }

    private fun updateLimitsAndShowSuccess(
        message: String?,
        limitType: String?,
        perTransaction: String,
        perDay: String,
        perMonth: String
    ) {

        // Limit types: "0" online, "1" POS, "2" NFC, "3" ATM. Any other value updates nothing, but
        // the success dialog is still shown.
        when (limitType) {
            "0" -> {
                // Online
                GlobalClass.rupayPerTrxnLimit = perTransaction
                GlobalClass.rupayPerDayLimit = perDay
                GlobalClass.rupayPerMonthLimit = perMonth
            }

            "1" -> {
                // POS
                GlobalClass.rupayPOSPerTransaction = perTransaction
                GlobalClass.rupayPOSLimitPerDay = perDay
                GlobalClass.rupayPOSLimitPermonth = perMonth
            }

            "2" -> {
                // NFC
                GlobalClass.rupayNFCLimitPerTransaction = perTransaction
                GlobalClass.rupayNFCLimitPerDay = perDay
                GlobalClass.rupayNFCLimitPermonth = perMonth
            }

            "3" -> {
                // ATM
                GlobalClass.rupayATMLimitPerTransaction = perTransaction
                GlobalClass.rupayATMLimitPerDay = perDay
                GlobalClass.rupayATMLimitPermonth = perMonth
            }
        }

        // Show success dialog after updating the matching limits
        Dialogs.showSuccessAlertwithRedirect(
            this,
            getString(R.string.success),
            message,
            getString(R.string.ok),
            HomeActivity::class.java,
            false
        )
    }

    private fun handleBlockCardResult(activity: Rupay, event: Event<Resource<RupayBlockPermanentResponseModel>>) {
        // The same response-code rules are used in every handler here: "99723" (any case) forces
        // logout, any 4-character code counts as success, and everything else, including a null
        // code, shows a warning.
        when (val content = event.contentIfNotHandled) {

            is Resource.Error -> {
                // Unlike the resend OTP failure, errors here use the "withFinish" dialog variant.
                Dialogs.hideProgressDialog()
                content.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(
                        activity,
                        getString(R.string.oops),
                        message, false
                    )
                }
            }

            is Resource.Loading -> {}

            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                content.data?.let {

                    // String?.equals with ignoreCase returns false for a null responseCode, so a
                    // missing code falls through to the warning branch instead of throwing.
                    if (it.responseCode.equals(
                            "99723",
                            true
                        )
                    ) {
                        Dialogs.showLogoutAlert(activity)
                    } else {
                        // Success is decided only by the code having exactly 4 characters; its
                        // value is not checked.
                        if (it.responseCode != null && it.responseCode!!.length == 4) {


                            Dialogs.showSuccessAlertwithRedirect(
                                activity,
                                activity.getString(R.string.success),
                                it.message,
                                activity.getString(R.string.ok),
                                HomeActivity::class.java,
                                false
                            )
                        } else {

                            Dialogs.showWarningAlertwithFinish(
                                activity, activity.getString(R.string.oops),
                                it.message.toString(), activity.getString(R.string.dismiss), false, false
                            )
                        }
                    }
                }
            }

            null -> {}
        }
    }

    @Throws(JSONException::class)
    private fun requestRupay3DES(hexXorValue:String,encKey:String,trxnamount:String) {
        val theRespJSon = JSONObject()
        theRespJSon.put(
            "ReqType",
            "Jan_Aadhaar_eWallet_RupayEncryption3DES"
        )
        theRespJSon.put(
            "Enc_Key",
            encKey
        )
        theRespJSon.put("Mobilenumber", GlobalClass.mobilenumber)
        theRespJSon.put("Date", GlobalClass.date)
        theRespJSon.put("ApplicationType", "1")
        theRespJSon.put("GeoLocation", GlobalClass.geoLocation1)
        theRespJSon.put("MachineID", GlobalClass.deviceID1)
        theRespJSon.put("Platform", "2")
        // Enc_Key and Hex_XOR_Value are sent as given, with no formatting or validation.
        theRespJSon.put("Hex_XOR_Value",hexXorValue)


        // Encrypt data
        val encryptionRequest = EncryptionRequest(this)
        val theSentEncData = encryptionRequest.encryptData(theRespJSon.toString())
        // Encrypt session key
        val aesEk = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val reqBody = RequestBodies.RequestBody(aesEk!!, theSentEncData!!,"2")
        getRupayViewModel().fetchRupay3Des(reqBody)
        val activity = this
        getRupayViewModel().getRupay3Des().observe(this) { result ->
            handleRupay3DESResult(activity, trxnamount, result)
        }

    }



    private fun saveTempLimits(
        message: String?,
        limitType: String?,
        perTransaction: String,
        perDay: String,
        perMonth: String
    ) {
        // Save temp limits
        when (limitType) {
            "0" -> {
                GlobalClass.setrupayonlinePerTrxnTemp(perTransaction)
                GlobalClass.setrupayonlinePerDayTemp(perDay)
                GlobalClass.setrupayonlinePerMonthTemp(perMonth)
            }
            "1" -> {
                GlobalClass.setrupayposPerTrxnTemp(perTransaction)
                GlobalClass.setrupayposPerDayTemp(perDay)
                GlobalClass.setrupayposPerMonthTemp(perMonth)
            }
            "2" -> {
                GlobalClass.setrupaynfcPerTrxnTemp(perTransaction)
                GlobalClass.setrupaynfcPerDayTemp(perDay)
                GlobalClass.setrupaynfcPerMonthTemp(perMonth)
            }
            "3" -> {
                GlobalClass.setrupayatmPerTrxnTemp(perTransaction)
                GlobalClass.setrupayatmPerDayTemp(perDay)
                GlobalClass.setrupayatmPerMonthTemp(perMonth)
            }
        }

        // Show confirmation / success dialog
        showLimitsSaved(message, perTransaction, perDay, perMonth, limitType)
    }

    private fun handleRupay3DESResult(activity: Rupay,trxnamount:String,event: Event<Resource<Rupay3DESResponseModel>>) {
        when (val content = event.contentIfNotHandled) {

            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                content.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(
                        activity,
                        getString(R.string.oops),
                        message, false
                    )
                }
            }

            is Resource.Loading -> {}

            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                content.data?.let {

                    if (it.responseCode.equals(
                            "99723",
                            true
                        )
                    ) {
                        Dialogs.showLogoutAlert(activity)
                    } else {
                        if (it.responseCode != null && it.responseCode!!.length == 4) {


                            // The amount is not part of the 3DES request; it is carried through
                            // this handler and sent with the returned rpin in the PIN generation
                            // step.
                            activity.requestCardPinGeneration(it.rpin,trxnamount)
                        } else {

                            Dialogs.showWarningAlertwithFinish(
                                activity, activity.getString(R.string.oops),
                                it.message.toString(), activity.getString(R.string.dismiss), false, false
                            )
                        }
                    }
                }
            }

            null -> {}
        }
    }

    private fun checkRefNoAndProceed() {
        // A non-null, non-empty reference number means consent was already given, so the card
        // status is fetched; otherwise the terms are shown first.
        if (GlobalClass.rupayRefNo != null && GlobalClass.rupayRefNo!!.isNotEmpty()) {

            requestCardStatus()      // Call API
        } else {
            // Open Consent Fragment
            val tempFrag = RupayConsentFragment.newInstance()
            val mg = getString(R.string.rupaytc)
            openConsentFragment(tempFrag, mg, "Message")
        }
    }

    private fun requestForgotPin(pin:String) {
        val theRespJSon = JSONObject()
        theRespJSon.put(
            "ReqType",
            "Jan_Aadhaar_eWallet_RuPay_Forgot_PIN"
        )
        theRespJSon.put("ReferenceNumber", GlobalClass.rupayRefNo)
        theRespJSon.put("Mobilenumber", GlobalClass.mobilenumber)
        theRespJSon.put("CardNumber", GlobalClass.rupayCardMaskedNumber)
        theRespJSon.put("ApplicationType", "1")
        theRespJSon.put("GeoLocation", GlobalClass.geoLocation1)
        theRespJSon.put("MachineID", GlobalClass.deviceID1)
        theRespJSon.put("Platform", "2")
        // The PIN argument is sent under Optional_PIN.
        theRespJSon.put("Optional_PIN", pin)
        theRespJSon.put("SessionID", GlobalClass.sessionID)

        // Encrypt data
        val encryptionRequest = EncryptionRequest(this)
        val theSentEncData = encryptionRequest.encryptData(theRespJSon.toString())
        // Encrypt session key
        val aesEk = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val reqBody = RequestBodies.RequestBody(aesEk!!, theSentEncData!!, "2")
        getRupayViewModel().fetchForgotPin(reqBody)
        val activity = this

        getRupayViewModel().getForgotPin().observe(this) { result ->
            handleForgotPinResult(activity, result)
        }
    }

    private fun openPdf(absolutePath: String) {

        val theFile = File(absolutePath)
        try {
            if (theFile.exists()) {
                var intent: Intent?
                var uri: Uri? = null
                // The authority must match the FileProvider declared for this package, or
                // getUriForFile throws; that exception is caught by the general handler below.
                uri = FileProvider.getUriForFile(
                    this,
                    applicationContext?.packageName + ".fileprovider",
                    theFile
                )
                intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "application/pdf")
                // FLAG_GRANT_READ_URI_PERMISSION lets the external viewer read the content URI,
                // which it could not open otherwise.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } else {
                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Any other failure is only logged, and the user sees no message.
            e.printStackTrace()
        }

    }

    private fun handleForgotPinResult(activity: Rupay, event: Event<Resource<RupayForgotPINResponseModel>>) {
        when (val content = event.contentIfNotHandled) {

            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                content.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(
                        activity,
                        activity.getString(R.string.oops),
                        message, false
                    )
                }
            }

            is Resource.Loading -> {}

            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                content.data?.let {

                    if (it.responseCode.equals(
                            "99723",
                            true
                        )
                    ) {
                        Dialogs.showLogoutAlert(activity)
                    } else {


                        // On success the user confirms through a dialog that carries a fresh
                        // RupayHomeFragment.
                        if (it.responseCode != null && it.responseCode!!.length == 4) {
                            val newFragment = RupayHomeFragment.newInstance()

                            showConfirmDialog(
                                activity,
                                getString(R.string.success),
                                it.message,
                                getString(R.string.dismiss),
                                getString(R.string.ok),
                                newFragment,
                                false
                            )

                        } else {

                            Dialogs.showWarningAlertwithFinish(
                                activity, activity.getString(R.string.oops),
                                it.message.toString(), activity.getString(R.string.dismiss), false, false
                            )
                        }

                    }
                }
            }

            null -> {}
        }
    }


    private fun requestCardStatus() {
        val theRespJSon = JSONObject()

        theRespJSon.put("ApplicationType", "1")
        theRespJSon.put("GeoLocation", GlobalClass.geoLocation1)
        theRespJSon.put("Mobilenumber", GlobalClass.mobilenumber)
        theRespJSon.put("Platform", "2")
        // Only identifying fields are sent; no PIN or session ID is needed for the status lookup.
        theRespJSon.put("ReqType", "Jan_Aadhaar_eWallet_GetCardStatus")
        theRespJSon.put("ReferenceNumber", GlobalClass.rupayRefNo)
        theRespJSon.put("MachineID", GlobalClass.deviceID1)

        // Encrypt data
        val encryptionRequest = EncryptionRequest(this)
        val theSentEncData = encryptionRequest.encryptData(theRespJSon.toString())
        // Encrypt session key
        val aesEk = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val reqBody = RequestBodies.RequestBody(aesEk!!, theSentEncData!!,"2")
        getRupayViewModel().fetchCardStatus(reqBody)
        val activity = this

        getRupayViewModel().getCardStatus().observe(this) { result ->
            handleCardStatusResult(activity, result)
        }
    }
}
