/*
 * Hosts the card screens in one activity: the fragments report user actions through the listener
 * interfaces it implements, and it turns each action into an encrypted request through
 * RupayViewModel and reacts to the result. Each request builds a JSONObject, encrypts it with a
 * new EncryptionRequest, wraps the encrypted data and session key in a RequestBody, and observes
 * the matching LiveData; the result handlers branch on Resource Error, Loading and Success and
 * then on the server's responseCode. Steps that need the card PIN first send its padded XOR value
 * to a RupayEncryption3DES request and feed the returned rpin into the real request, so those
 * flows are chains of request and handler pairs. Session and card data live in GlobalClass, which
 * handleCardStatusResult fills and most requests read. Screens are swapped in
 * R.id.ruapy_container, mostly on the back stack, and a tinted back arrow and a title are set on
 * each change.
 */
package com.ta.jaws.View.Rupay

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import android.content.Context
import android.graphics.drawable.Drawable
import app.fraud.MiniStatementReportFraudFragment
import app.fraud.ReportAnIssueFragment
import app.rupay.RupayViewModel
import app.rupay2.ChangeRupayPinFragment
import app.rupay2.ManageRupayPinFragment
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
import app.rupay2.ForgotRupayPinFragment
import app.ixmetia.IxmeTiaAdapter
import com.google.android.material.textfield.TextInputLayout
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.lowagie.text.pdf.draw.LineSeparator
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayApplyPhysicalCardModel
import com.ta.jaws.Model.Rupay.RupayBlockPermanentResponseModel
import com.ta.jaws.Model.Rupay.RupayCardGenerationResponseModel
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupayTransactionHistoryModel
import com.ta.jaws.Model.Rupay.RupayUnblockCardModel
import com.ta.jaws.Model.Rupay.RupayVerifySecurityResponseModel
import com.ta.jaws.Model.Rupay.RupayViewCardModel
import com.ta.jaws.Model.Rupay.getCardStausResponseModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.Encryption.TripleDESAlgoCheck
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements every fragment callback itself, so a fragment's action arrives here as a direct
 * method call and starts one request chain. The result handlers share one pattern: responseCode
 * 99723 shows the logout alert, a four-character responseCode counts as success and moves the flow
 * on, and other codes show the server's message. Several flows share one LiveData in the ViewModel
 * and swap observers before each request; see requestRupay3DES.
 */
class Rupay : BaseActivity(), RupayConsentFragment.RupayConsentListener, RupayHomeFragment.RupayHomeInterface,
    RupayLimitsFragment.RupayChangeLimitListener, RupaySecurityQuestionsFragment.RupayCardGenerateInterface,
    RupayUpdateLimitsFragment.RupayUpdateLimitsInterface, ForgotRupayPinFragment.ForgotPinInterface,
    ChangeRupayPinFragment.ChangePinListener, RupayBlockCardFragment.RupayBlockUnblockListener,
    RupayPermanentBlockFragment.RupayPermanentBlockInterface, RupayAddressFragment.RupayApplyPhysicalInterface,
    IxmeTiaAdapter.TransactionActionListener, SelectDateFragment.PopulateDateInfoInterface,
    RupayTransactionHistoryFragment.FilterInterface,
    RupayFilterFragment.FilterListener, RupayUnblockCardFragment.OtpSubmitListener,
    RupaySecurityQuestionsFragment.RupaySecurityQuestionsInterface {
    /**
     * Assigned in findViews. Every request method calls into it and observes its LiveData with
     * this activity as owner, so it must be set before the first request; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rupayViewModel: RupayViewModel
    /**
     * Looked up in findViews; the fragment transactions use R.id.ruapy_container directly rather
     * than this reference.
     */
    private lateinit var containerView: FragmentContainerView
    /**
     * Holds the latest padded-PIN XOR value built in onChangePinConfirmClick or
     * showRupayPinDialog; it is read right after it is written, to start the 3DES request.
     */
    private var encryptedPin: String? = null
    /**
     * The four receipt fields are written by onPrintReceipt before the storage permission check,
     * so onRequestPermissionsResult can build the PDF after the user grants the permission; all
     * four must be non-null by then, or the !! there throws.
     */
    private var receiptDateTime: String? = null
    private var receiptAmount: String? = null
    /**
     * Request code for the storage permission; onRequestPermissionsResult acts only on results
     * that carry this value.
     */
    private var permissionRequestCode = 1000
    private var selectedCardAccountMapping: String? = null
    private var receiptOrderId: String? = null
    private var receiptNarration: String? = null
      private lateinit var perDayLimitAmount: String
      private lateinit var perMonthLimitAmount: String
    /**
     * Sends the change-PIN request with oldPin as R_PIN and newPin as New_PIN. In the flow from
     * onPinChange both are rpin values returned by the two 3DES calls and passed on through
     * confirmChangePin. The !! on the GlobalClass values and on both PINs throws
     * NullPointerException before anything is sent if any of them is missing.
     */
    private fun requestChangePin(oldPin: String?, newPin: String?) {
        val jsonObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RuPay_Change_PIN")
            put("Mobilenumber", GlobalClass.mobilenumber!!)
            put("SessionID", GlobalClass.sessionID!!)
            put("CardNumber", GlobalClass.rupayCardMaskedNumber!!)
            put("New_PIN", newPin!!)
            put("R_PIN", oldPin!!)
            put("ReferenceNumber", GlobalClass.rupayRefNo!!)
            put("Platform", "2")
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1!!)
            put("MachineID", GlobalClass.deviceID1!!)
        }

        // A new EncryptionRequest per call encrypts the JSON text and produces the encrypted
        // session key; both go into the RequestBody, whose third argument is "2" in every request
        // of this class.
        val encryptionRequest = EncryptionRequest(this)
        val encryptedRequest = encryptionRequest.encryptData(jsonObject.toString())
        val encryptedKey = encryptionRequest.encryptSessionKey()
        // The progress dialog opened here is closed in the result handler; on the four- and
        // five-character paths below it is hidden before the next dialog appears.
        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedRequest!!, "2")
        hideKeyBoard(this@Rupay.currentFocus)
        rupayViewModel.changePin(requestBody)
        // The observer is attached after the request is fired; when contentIfNotHandled yields
        // null, the handler does nothing.
        rupayViewModel.changePinResponse.observe(this) { event ->
            val resource = event.contentIfNotHandled
            if (resource != null) {
                // An Error carries no data, so only Success needs the response body.
                when (val response = resource.data) {
                    is RupayChangePINResponseModel? -> {
                        if (resource is Resource.Error) {
                            Dialogs.hideProgressDialog()
                            resource.message?.let {
                                Dialogs.showErrorMessage(this, getString(R.string.oops), it, false)
                            }
                        } else if (resource is Resource.Loading) {
                            // Show loading indicator if needed
                        } else if (resource is Resource.Success && response != null) {
                            // The logout code ends the session here; a four-character code is
                            // success and a five-character code shows the server's message. Codes
                            // of other lengths are not handled.
                            if (response.responseCode.equals("99723", true)) {
                                Dialogs.showLogoutAlert(this )
                            }else if (response.responseCode?.length == 4) {
                                Dialogs.hideProgressDialog()
                                // showConfirmDialog clears the whole back stack on either button
                                // and opens RupayHomeFragment with the server message as its
                                // "Message" argument.
                                showConfirmDialog(this, getString(R.string.success), response.message, getString(R.string.dismiss), getString(R.string.ok), RupayHomeFragment.create(), false)
                            }else if (response.responseCode?.length == 5) {
                                Dialogs.hideProgressDialog()
                                hideKeyBoard(this@Rupay.currentFocus)
                                Dialogs.showWarningAlertwithFinish(this@Rupay, getString(R.string.oops),response.message.toString(),
                                    getString(R.string.dismiss), false, true)
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Replaces the container's fragment on the back stack and sets the back arrow and title.
     * openFragmentOnStack, openPermanentBlockFragment, showFragment and the other open helpers
     * repeat the same steps and differ only in tags, arguments or whether the back stack is used.
     */
    private fun openFragment(fragment: Fragment, title: String) {
        val fragmentManager = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // getDrawable can return null, and the !! turns that into a NullPointerException. SRC_IN
        // paints the drawable's opaque pixels in primary_dark and keeps its shape.
        val backIndicator = ContextCompat.getDrawable(this@Rupay, R.drawable.ic_backarrow__1_)!!
        backIndicator.setColorFilter(
            ContextCompat.getColor(this@Rupay, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.ruapy_container, fragment)
        // With the entry on the back stack, onBackPressed pops back to the previous screen; see
        // onBackPressed for the single-entry case.
        transaction.addToBackStack(null) // Keep transaction history
        transaction.commit()
    }

    /**
     * Asks the server to send an OTP for the forgot-PIN flow and is started by
     * onSecurityVerifyResult once the security answer is accepted. On success the returned
     * messageRefID is kept in GlobalClass.loginMessageRefID1, which validateOtp and
     * requestResendOtp later send as MessageRefID.
     */
    private fun requestForgotPinOtp() {
        val jsonObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_GenerateOTP")
            put("Mobilenumber", GlobalClass.mobilenumber!!)
            put("Purpose", "Forgot TPIN")
            put("TrxnAmount", "0")
            put("Platform", "2")
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1!!)
            put("MachineID", GlobalClass.deviceID1!!)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedRequest = encryptionRequest.encryptData(jsonObject.toString())
        val encryptedKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedRequest!!, "2")
        hideKeyBoard(this@Rupay.currentFocus)
        rupayViewModel.generateOtp(requestBody)
        // requestUnblockOtp observes this same generateOtpResponse; its observer is removed
        // first, so each result reaches the request that asked for it.
        rupayViewModel.generateOtpResponse.removeObservers(this)
        rupayViewModel.generateOtpResponse.observe(this) { event ->
            val resource = event.contentIfNotHandled
            if (resource != null) {
                when (resource) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        resource.message?.let {
                            Dialogs.showErrorMessage(this, getString(R.string.oops), it, false)
                        }
                    }
                    is Resource.Loading -> {
                        // Show loading indicator if needed
                    }
                    is Resource.Success -> {
                        // Success only records messageRefID and opens no screen; a response
                        // without messageRefID leaves the previous value in GlobalClass.
                        Dialogs.hideProgressDialog()
                        resource.data?.let {
                            it.messageRefID?.let { it1 ->
                                GlobalClass.loginMessageRefID1 = it1
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Same steps as openFragment; onManagePinClicked uses it to open ManageRupayPinFragment.
     */
    private fun openFragmentOnStack(fragment: Fragment, title: String) {
        val fragmentManager = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val backIndicator = ContextCompat.getDrawable(this@Rupay, R.drawable.ic_backarrow__1_)!!
        backIndicator.setColorFilter(
            ContextCompat.getColor(this@Rupay, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.ruapy_container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }
    /**
     * Same steps as openFragment, typed to RupayPermanentBlockFragment; onBlockUnblockRequested
     * calls it.
     */
    private fun openPermanentBlockFragment(fragment: RupayPermanentBlockFragment, title: String) {
        val fragmentManager = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val backIndicator = ContextCompat.getDrawable(this@Rupay, R.drawable.ic_backarrow__1_)!!
        backIndicator.setColorFilter(
            ContextCompat.getColor(this@Rupay, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.ruapy_container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }
    /**
     * Starts the unblock flow from onConfirmBlockCard: it requests an OTP and, once the server
     * returns a messageRefID, opens RupayUnblockCardFragment, whose onOtpSubmit leads to
     * validateUnblockOtp. A Success without messageRefID opens nothing.
     */
    private fun requestUnblockOtp() {
        val jsonObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_GenerateOTP")
            put("Mobilenumber", GlobalClass.mobilenumber!!)
            put("Purpose", "Unblock Rupay Card")
            put("TrxnAmount", "0")
            put("Platform", "2")
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1!!)
            put("MachineID", GlobalClass.deviceID1!!)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedRequest = encryptionRequest.encryptData(jsonObject.toString())
        val encryptedKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedRequest!!, "2")
        hideKeyBoard(this@Rupay.currentFocus)
        rupayViewModel.generateOtp(requestBody)
        // This observer replaces the one requestForgotPinOtp left on generateOtpResponse.
        rupayViewModel.generateOtpResponse.removeObservers(this)
        rupayViewModel.generateOtpResponse.observe(this) { event ->
            val resource = event.contentIfNotHandled
            if (resource != null) {
                when (resource) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        resource.message?.let {
                            Dialogs.showErrorMessage(this, getString(R.string.oops), it, false)
                        }
                    }
                    is Resource.Loading -> {
                        // Show loading indicator if needed
                    }
                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        resource.data?.let {
                            it.messageRefID?.let { it1 ->
                                GlobalClass.loginMessageRefID1 = it1
                                // The unblock screen opens only after the reference is stored, so
                                // validateUnblockOtp has a MessageRefID to send.
                                showFragment(RupayUnblockCardFragment(), "Unblock RuPay Card")
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Opens the security question screen with isFromReg in its arguments and the tag
     * "RupaySecurityQuestions". onConsentAccepted passes true and onSecurityQuestionsUpdate passes
     * false. A null isFromReg throws at the !!.
     */
    private fun openSecurityQuestions(
        fragment: RupaySecurityQuestionsFragment,
        title: String,
        isFromReg: Boolean?
    ) {
        val fragmentManager = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val backIndicator = ContextCompat.getDrawable(this@Rupay, R.drawable.ic_backarrow__1_)!!
        backIndicator.setColorFilter(
            ContextCompat.getColor(this@Rupay, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putBoolean("isFromReg", isFromReg!!) // Pass the boolean value to the fragment
        fragment.arguments = bundle
        transaction.replace(R.id.ruapy_container, fragment,"RupaySecurityQuestions")
        transaction.addToBackStack(null) // Keep transaction history
        transaction.commit()
    }
    /**
     * Asks the server whether a physical card can be requested before it shows the address form.
     * The values here are put without !!, and Android's org.json removes a key whose value is
     * null, so a missing GlobalClass field is left out of the request instead of throwing.
     */
    private fun loadPhysicalCardStatus() {
        val jsonObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_GetPhysicalCardStatus")
            put("Platform", "2")
            put("ReferenceNumber", GlobalClass.rupayRefNo)
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("Date", GlobalClass.date)
            put("ApplicationType", "1")
            put("CardNumber", GlobalClass.rupayCardMaskedNumber)
            put("GeoLocation", GlobalClass.geoLocation1)
            put("MachineID", GlobalClass.deviceID1)
            put("SessionID", GlobalClass.sessionID)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedRequest = encryptionRequest.encryptData(jsonObject.toString())
        val encryptedKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedRequest!!, "2")
        rupayViewModel.fetchPhysicalCardStatus(requestBody)
        rupayViewModel.physicalCardStatus.observe(this) { event ->
            val resource = event.contentIfNotHandled
            if (resource != null) {
                when (resource) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        resource.message?.let {
                            Dialogs.showErrorMessagewithFinish(this, getString(R.string.oops), it, false)
                        }
                    }
                    is Resource.Loading -> {
                        // Show loading indicator if needed
                    }
                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        resource.data?.let {
                            if (it.responseCode.equals("99723", true)) {
                                Dialogs.showLogoutAlert(this )
                            }else if (it.responseCode?.length == 4) {
                                // A four-character code opens RupayAddressFragment, whose
                                // applyPhysicalCard callback leads to requestRpinForAddress; any
                                // other code shows the server message with
                                // showWarningAlertwithFinish.
                                showFragmentWithTitle(RupayAddressFragment(), "Apply Physical Card")
                            }else {
                                Dialogs.showWarningAlertwithFinish(this@Rupay, getString(R.string.oops),it.message.toString(),
                                    getString(R.string.dismiss), false, false)
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Opens the history list on the back stack under the tag "RupayTransactionHistory".
     * onTransactionHistoryReloaded uses it after a filtered query, so back returns to the screen
     * before the list.
     */
    private fun openTransactionHistory(
        fragment: RupayTransactionHistoryFragment,
        title: String
    ) {
        val fragmentManager = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val backIndicator = ContextCompat.getDrawable(this@Rupay, R.drawable.ic_backarrow__1_)!!
        backIndicator.setColorFilter(
            ContextCompat.getColor(this@Rupay, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.ruapy_container, fragment,"RupayTransactionHistory")
        transaction.addToBackStack(null) // Keep transaction history
        transaction.commit()
    }
    /**
     * Same as openTransactionHistory, but the replace is not recorded on the back stack.
     * onTransactionHistoryResult uses it for the unfiltered first load.
     */
    private fun replaceTransactionHistory(
        fragment: RupayTransactionHistoryFragment,
        title: String
    ) {
        val fragmentManager = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val backIndicator = ContextCompat.getDrawable(this@Rupay, R.drawable.ic_backarrow__1_)!!
        backIndicator.setColorFilter(
            ContextCompat.getColor(this@Rupay, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.ruapy_container, fragment,"RupayTransactionHistory")
        transaction.commit()
    }

    /**
     * Holds result and click handlers that take the activity as a parameter. Because they sit
     * inside Rupay, they can call its private members, such as requestCardStatus and encryptedPin.
     * Only openRupayFragment and startRupayEncryption are public.
     */
    companion object {

        /**
         * Handles generatePin results from requestCardPinGeneration. The cast to
         * Resource<RupayGeneratePINResponseModel> is unchecked: at run time only the Resource type
         * is checked, so data of another type would fail later, when its fields are read. A
         * four-character code reloads the card status through requestCardStatus, which fills
         * GlobalClass again.
         */
        private fun onPinGeneratedResult(rupay: Rupay, event: Event<*>) {
            event.getContentIfNotHandled()?.let {
                when (val response = it as Resource<RupayGeneratePINResponseModel>) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessagewithFinish(
                                rupay,
                                rupay.getString(R.string.oops),
                                it,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let {
                            // Response code 99723 ends the session
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else if (it.responseCode?.length == 4) {
                                rupay.requestCardStatus()
                            } else {
                                Dialogs.showWarningAlertwithFinish(
                                    rupay, rupay!!.getString(R.string.oops),
                                    it!!.message.toString(),
                                    rupay!!.getString(R.string.dismiss), false, false
                                )

                            }
                        }
                    }
                }
            }
        }

        /**
         * Handles the unfiltered history load from sendTransactionHistoryRequest. On a
         * four-character code the entries are stored in GlobalClass.rupayTransHistoryInfo before
         * the fragment is created, and RupayTransactionHistoryFragment gets no arguments, so that
         * field is the only data handed over here.
         */
        private fun onTransactionHistoryResult(rupay: Rupay, event: Event<*>) {
            event.getContentIfNotHandled()?.let {
                when (val response = it as Resource<RupayTransactionHistoryModel>) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {

                            Dialogs.showErrorMessagewithFinish(
                                rupay,
                                rupay.getString(R.string.oops),
                                it,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let {
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else if (it.responseCode?.length == 4) {
                                // This must be set before replaceTransactionHistory commits the
                                // new fragment.
                                GlobalClass.rupayTransHistoryInfo = it.info
                                rupay?.replaceTransactionHistory(
                                    RupayTransactionHistoryFragment(),
                                    "Transaction History"
                                )
                            } else {
                                Dialogs.showWarningAlertwithFinish(
                                    rupay,
                                    rupay!!.getString(R.string.oops),
                                    it!!.message.toString(),
                                    rupay!!.getString(R.string.dismiss),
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
         * Handles the result of requestCardGeneration. A four-character code shows the server
         * message as a toast, stores referenceNumber in GlobalClass.rupayRefNo and, only if it is
         * non-empty, loads the card status; with a null or empty reference the screen stays as it
         * is.
         */
        private fun onCardGenerationResult(rupay: Rupay, event: Event<*>) {
            event.getContentIfNotHandled()?.let {
                when (val response = it as Resource<RupayCardGenerationResponseModel>) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessagewithFinish(
                                rupay,
                                rupay.getString(R.string.oops),
                                it,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let {
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else if (it.responseCode?.length == 4) {
                                Toast.makeText(rupay, it.message, Toast.LENGTH_LONG).show()
                                GlobalClass.rupayRefNo = it.referenceNumber
                                // A reference counts only when it is non-null and has at least one
                                // character, the same test as checkRefNoAndProceed.
                                if (GlobalClass.rupayRefNo != null && GlobalClass.rupayRefNo!!.length > 0) {
                                   rupay.requestCardStatus()
                                }
                            } else {
                                Dialogs.showWarningAlertwithFinish(
                                    rupay, rupay!!.getString(R.string.oops),
                                    it!!.message.toString(),
                                    rupay!!.getString(R.string.dismiss), false, false)

                            }
                        }
                    }

                }
            }
        }

        /**
         * Handles unblockCard results from requestUnblockCard, the last step of the unblock flow.
         * A four-character code shows a success alert that redirects to HomeActivity; a
         * five-character code hides the keyboard and shows the server message.
         */
        private fun onUnblockCardResult(rupay: Rupay, event: Event<*>) {
            // A null from getContentIfNotHandled leaves the screen unchanged. A Success whose data
            // is null is dropped too.
            var response = event.getContentIfNotHandled() as Resource<RupayUnblockCardModel?>?
            var valueResponse = response?.data

            if (response != null) {
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessage(
                                rupay,
                                rupay!!.getString(R.string.oops),
                                it,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        if (valueResponse == null) return
                        if (valueResponse.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(rupay)
                        } else if (valueResponse.responseCode?.length == 4) {
                            Dialogs.hideProgressDialog()
                            // message!! throws if a four-character response has no message.
                            Dialogs.showSuccessAlertwithRedirect(
                                rupay,
                                rupay!!.getString(R.string.success),
                                valueResponse.message!!,
                                rupay!!.getString(R.string.ok),
                                HomeActivity::class.java,
                                false
                            )

                        } else if (valueResponse.responseCode?.length == 5) {
                            Dialogs.hideProgressDialog()
                            rupay.hideKeyBoard(rupay!!.currentFocus)
                            Dialogs.showWarningAlertwithFinish(rupay,
                                rupay!!.getString(R.string.oops),
                                valueResponse!!.message.toString(),
                                rupay!!.getString(R.string.dismiss),
                                false,
                                true)
                        }
                    }
                }
            }
        }

        /**
         * Click handler of the set-new-PIN dialog in the forgot-PIN flow. If the two entries
         * differ, it sets the error on the confirm field, moves focus there and keeps the dialog
         * open. If they match, it builds the XOR value, stores it in encryptedPin and sends it
         * through requestEncryption3DES, whose handler ends in requestForgotPin.
         */
        private fun onChangePinConfirmClick(
            etNewPin: AppCompatEditText, etConfirmNewPin: AppCompatEditText,
            inputLayoutConfNewRupaypin: TextInputLayout, rupay: Rupay, dialog: AlertDialog, view: View
        ) {
            if (etNewPin.text.toString() != etConfirmNewPin.text.toString()) {
                inputLayoutConfNewRupaypin.error = rupay.getString(R.string.pin_mismatch)
                etConfirmNewPin.requestFocus()
            } else {
                try {
                    // The padded PIN is XORed with the padded mobile number
                    val firstStep = TripleDESAlgoCheck.appendPaddingForPin(etNewPin.text.toString())
                    val secondStep =
                        TripleDESAlgoCheck.appendPaddingForMobileNum(GlobalClass.mobilenumber!!)
                    rupay.encryptedPin = TripleDESAlgoCheck.xorHex(firstStep, secondStep)

                    // The dialog is dismissed only after the XOR value is built, so if padding or
                    // XOR throws, the exception is printed and the dialog stays open for another
                    // try.
                    dialog.dismiss()

                    rupay.requestEncryption3DES(rupay.encryptedPin!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Handles the filtered query from requestPaymentReport. It works like
         * onTransactionHistoryResult, except that the list opens through openTransactionHistory,
         * which adds a back stack entry.
         */
        private fun onTransactionHistoryReloaded(rupay: Rupay, event: Event<*>) {
            event.getContentIfNotHandled()?.let {
                when (val response = it as Resource<RupayTransactionHistoryModel>) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {

                            Dialogs.showErrorMessagewithFinish(rupay, rupay!!.getString(R.string.oops),
                                it, false)
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let {
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else if (it.responseCode?.length == 4) {
                                GlobalClass.rupayTransHistoryInfo = it.info
                                rupay?.openTransactionHistory(RupayTransactionHistoryFragment(), "Transaction History")
                            } else {
                                Dialogs.showWarningAlertwithFinish(rupay, rupay!!.getString(R.string.oops),
                                    it!!.message.toString(), rupay!!.getString(R.string.dismiss),
                                    false, false)

                            }
                        }
                    }
                }
            }
        }

        /**
         * Cancel handler of the set-new-PIN dialog: closes it without sending anything.
         */
        private fun dismissDialogClick(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }


        /**
         * The cast throws ClassCastException if data holds another type. A Success is handled
         * only when data is non-null.
         */
        private fun onOtpValidationResultWithLogout(rupay: Rupay, event: Event<*>) {
            val response = event.contentIfNotHandled as Resource<*>?
            val responseData = response?.data as VaildateOtpResponse?
            if (response != null) {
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
                        if (responseData == null) return
                        // Response code 99723 ends the session
                        if (responseData.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(rupay)
                        } else {
                            val responseCode = responseData.responseCode
                            when {
                                // After validateUnblockOtp, a four-character code asks for the
                                // card PIN through showRupayPinDialog, and a five-character code
                                // hides the keyboard and shows the server message. Codes of other
                                // lengths do nothing.
                                responseCode?.length == 4 -> {
                                    Dialogs.hideProgressDialog()
                                    rupay.showRupayPinDialog()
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
         * Handles validateOtp in the forgot-PIN flow. It has no logout branch, so the
         * five-character logout code lands in the five-character branch and shows the server
         * message. A four-character code opens the set-new-PIN dialog; a Success with null data
         * returns without a dialog.
         */
        private fun onOtpValidationResult(rupay: Rupay, event: Event<*>) {
            val response = event.contentIfNotHandled as Resource<*>?
            val responseData = response?.data as VaildateOtpResponse?
            if (response != null) {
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
                        if (responseData == null) return

                        when  {
                            responseData.responseCode?.length == 4  -> {
                                Dialogs.hideProgressDialog()
                                rupay.showSetNewPinDialog()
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

        /**
         * Handles the 3DES result from requestRpinForAddress. The address held by the observer
         * lambda is passed with the returned rpin to requestPhysicalCard; rpin!! throws if a
         * four-character response carries no rpin.
         */
        private fun onRpinReceived(rupay: Rupay, address: String, event: Event<*>) {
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
                                        val rpin = responseData.rpin!!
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

        /**
         * Handles the result of viewOriginalCard. On a four-character code the card number, expiry
         * and CVV go to the RupayHomeFragment in the container, which then starts its details
         * timer. If the container holds another kind of fragment, the as-cast throws
         * ClassCastException; if it is empty, nothing is shown.
         */
        private fun onViewOriginalCardResult(rupay: Rupay, event: Event<*>) {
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
                                    // The expiry is cut into its first two characters and
                                    // everything from index 4, joined by a slash: an expDate of
                                    // "ABCDEF" is shown as "AB/EF". expDate needs at least four
                                    // characters, or substring throws.
                                    val datee = expdate.substring(0, 2)
                                    val yearr = expdate.substring(4)
                                    val homeFragment = rupay.supportFragmentManager.findFragmentById(R.id.ruapy_container) as RupayHomeFragment?
                                    homeFragment?.showCardDetails(rupay.formatInGroupsOfFour(responseData.encCardNumber), "$datee/$yearr", responseData.CVV)
                                    homeFragment?.startCardDetailsTimer()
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

        /**
         * Handles the result of requestEncryptionWithReason. On a four-character code the returned
         * rpin, the block type id and the reason go to sendBlockCardRequest, which sends the block
         * request itself.
         */
        private fun onEncryptionResult(rupay: Rupay, id: String, reasonInfo: String, event: Event<*>) {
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
                                        rupay.sendBlockCardRequest(responseData.rpin, id, reasonInfo)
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
         * A verified answer (a four-character code) goes on to the OTP; a wrong one shows the
         * server's message and stops there.
         */
        private fun onSecurityVerifyResult(rupay: Rupay, event: Event<*>) {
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
                        // With null data both checks fail: equals on a null responseCode against
                        // the logout code is false and the length test is false, so the warning
                        // shows with a null message.
                        val data = response.data as RupayVerifySecurityResponseModel?
                        if (data?.responseCode.equals("99723", ignoreCase = true)) Dialogs.showLogoutAlert(rupay)
                        else if (data?.responseCode?.length == 4) {
                            rupay.requestForgotPinOtp()
                            // After the OTP request is sent, every ForgotRupayPinFragment among
                            // the child fragments of the container's fragment is told that the
                            // answer was accepted. If the container is empty, the safe-call chain
                            // stops at null and nothing is notified.
                            rupay.supportFragmentManager.findFragmentById(R.id.ruapy_container)?.childFragmentManager?.fragments
                                ?.filterIsInstance<ForgotRupayPinFragment>()?.forEach { it.onAnswerAccepted() }
                        }
                        else Dialogs.showWarningAlert(rupay, rupay.getString(R.string.oops), data?.message, rupay.getString(R.string.dismiss), false)
                    }
                }
            }
        }


        /**
         * Public entry to the private openConsentFragment: the caller passes the activity, the
         * fragment, a title, and the message placed in the fragment's "Message" argument.
         */
        @JvmStatic
        fun openRupayFragment(rupay: Rupay, fragment: Fragment, first: String, second: String) =
            rupay.openConsentFragment(fragment, first, second)

        /**
         * Public entry to the private requestEncryptionWithReason: first is the XOR value for the
         * 3DES call, and id and reason are passed on to sendBlockCardRequest.
         */
        @JvmStatic
        fun startRupayEncryption(rupay: Rupay, first: String, id: String, reason: String) =
            rupay.requestEncryptionWithReason(first, id, reason)
    }


    // request resend OTP
    private fun requestResendOtp() {
        // Asks the server to resend the OTP tied to GlobalClass.loginMessageRefID1, which the
        // generate-OTP handlers store; the !! throws if that reference was never set.
        val theRespJSon = JSONObject()
        theRespJSon.put(
            "ReqType",
            "Jan_Aadhaar_eWallet_ResendOTP"
        )

        theRespJSon.put("MessageRefID", GlobalClass.loginMessageRefID1!!)

        theRespJSon.put("Platform", "2")
        theRespJSon.put("Platform", "2")
        theRespJSon.put("ApplicationType", "1")
        theRespJSon.put("GeoLocation", GlobalClass.geoLocation1!!)
        theRespJSon.put("MachineID", GlobalClass.deviceID1!!)

        val encryptionRequest = EncryptionRequest(this)
        val theSentEncData = encryptionRequest.encryptData(theRespJSon.toString())
        val aesEk = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val reqBody = RequestBodies.RequestBody(aesEk!!, theSentEncData!!,"2")
        hideKeyBoard(currentFocus)
        rupayViewModel.resendLoginOtp(reqBody)
        val activity = this
        // handleResendOtpResult only closes the progress dialog or shows an error; the stored
        // messageRefID stays the same, so the next validation uses the same reference.
        rupayViewModel.resendOtp.observe(this) { result ->
            handleResendOtpResult(activity, result)
        }
    }

    /**
     * Same steps as openFragment; only requestUnblockOtp uses it, to open RupayUnblockCardFragment
     * after the OTP is sent.
     */
    private fun showFragment(fragment: RupayUnblockCardFragment, s: String) {
        val theFM = supportFragmentManager

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)!!
        drawable.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(drawable)
        supportActionBar?.setTitle(s)

        val tc: FragmentTransaction = theFM.beginTransaction()
        tc.replace(R.id.ruapy_container, fragment)
        tc.addToBackStack(null)
        tc.commit()
    }

    /**
     * A null content, from an event already handled, is ignored. Success needs no data and only
     * closes the progress dialog.
     */
    private fun handleResendOtpResult(activity: Rupay, event: Event<out Resource<*>>) {
        when (val content = event.contentIfNotHandled) {

            is Resource.Error -> {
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

    /**
     * Sends the block request with the rpin from onEncryptionResult as R_PIN, blocktypeId as
     * BlockTypeID and reason as ReasonToBlock. Null GlobalClass values are left out of the JSON
     * rather than throwing, because org.json removes a key put with null.
     */
    private fun sendBlockCardRequest(pin: String?, blocktypeId: String?, reason: String?) {
        val theRespJSon = JSONObject()
        theRespJSon.put("GeoLocation", GlobalClass.geoLocation1)
        theRespJSon.put("Mobilenumber", GlobalClass.mobilenumber)
        theRespJSon.put("Virtual_Account", GlobalClass.virtualAccountNumber)
        theRespJSon.put("ReasonToBlock", reason)
        theRespJSon.put("BlockTypeID", blocktypeId)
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

        // The result comes back on permanentBlock and goes to handleBlockCardResult, which
        // redirects to HomeActivity on success.
        rupayViewModel.fetchPermanentBlock(reqBody)
        val activity = this

        rupayViewModel.permanentBlock.observe(this) { result ->
            handleBlockCardResult(activity, result)
        }

    }

    /**
     * Copies the new limits of one group into the same GlobalClass fields that
     * handleCardStatusResult fills, then shows a success alert that leads to HomeActivity.
     * limitType selects the group; its value is the first argument of onProceed, passed through
     * requestLimitsUpdate, handleLimitsEvent and saveTempLimits. An unknown limitType updates no
     * field but still shows the success alert.
     */
    private fun updateLimitsAndShowSuccess(
        message: String?,
        limitType: String?,
        perTransaction: String,
        perDay: String,
        perMonth: String
    ) {

        // Each branch overwrites only the three fields of its group; the other groups keep the
        // values from the last card status load.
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

    /**
     * A four-character code redirects to HomeActivity through the success alert; any other code,
     * null included, shows the server message. responseCode 99723 shows the logout alert instead.
     */
    private fun handleBlockCardResult(activity: Rupay, event: Event<Resource<RupayBlockPermanentResponseModel>>) {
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

    /**
     * Started by onLimitsSaved. The XOR value and the Enc_Key passed in, not GlobalClass.encKey,
     * are sent for 3DES, and trxnamount stays in the observer lambda until handleRupay3DESResult
     * passes it with the returned rpin to requestCardPinGeneration.
     */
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
        theRespJSon.put("Hex_XOR_Value",hexXorValue)


        // Encrypt data
        val encryptionRequest = EncryptionRequest(this)
        val theSentEncData = encryptionRequest.encryptData(theRespJSon.toString())
        // Encrypt session key
        val aesEk = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val reqBody = RequestBodies.RequestBody(aesEk!!, theSentEncData!!,"2")
        rupayViewModel.fetchRupay3Des(reqBody)
        val activity = this
        // rupay3Des is shared by every 3DES request in this class except requestPinChangeConfirm.
        // Removing this activity's observers first leaves only this call's handler, so the result
        // reaches handleRupay3DESResult and not a handler left by an earlier flow.
        rupayViewModel.rupay3Des.removeObservers(this)
        rupayViewModel.rupay3Des.observe(this) { result ->
            handleRupay3DESResult(activity, trxnamount, result)
        }

    }



    /**
     * Writes the three values into the temp slots of the group chosen by limitType, then sends all
     * twelve temp values through sendUpdateLimitsRequest. When called from handleLimitsEvent,
     * message holds the rpin and limitType holds the group code. In the call at the end, message
     * becomes sendUpdateLimitsRequest's pin (sent as R_PIN) and limitType its message, which comes
     * back as the group code in updateLimitsAndShowSuccess.
     */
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
        sendUpdateLimitsRequest(message, perTransaction, perDay, perMonth, limitType)
    }

    /**
     * A four-character code passes the returned rpin and the carried trxnamount to
     * requestCardPinGeneration; the logout code shows the logout alert, and other codes show the
     * server message.
     */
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

    /**
     * Chooses the first screen after activityLoaded. A stored reference number means a card
     * request exists, so its status is loaded; otherwise the consent screen opens with the rupaytc
     * title and starts a new card request.
     */
    private fun checkRefNoAndProceed() {
        // A reference counts only if it is non-null and non-empty.
        if (GlobalClass.rupayRefNo != null && GlobalClass.rupayRefNo!!.isNotEmpty()) {

            requestCardStatus()      // Call API
        } else {
            // Open Consent Fragment
            val tempFrag = RupayConsentFragment.Companion.newInstance()
            val mg = getString(R.string.rupaytc)
            openConsentFragment(tempFrag, mg, "Message")
        }
    }

    /**
     * Last request of the forgot-PIN flow, reached from handleRpinEvent: pin is the rpin returned
     * for the new PIN's XOR value and is sent as Optional_PIN. The result goes to
     * handleForgotPinResult, which resets the screens to RupayHomeFragment on success.
     */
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
        theRespJSon.put("Optional_PIN", pin)
        theRespJSon.put("SessionID", GlobalClass.sessionID)

        // Encrypt data
        val encryptionRequest = EncryptionRequest(this)
        val theSentEncData = encryptionRequest.encryptData(theRespJSon.toString())
        // Encrypt session key
        val aesEk = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val reqBody = RequestBodies.RequestBody(aesEk!!, theSentEncData!!, "2")
        rupayViewModel.fetchForgotPin(reqBody)
        val activity = this

        rupayViewModel.forgotPin.observe(this) { result ->
            handleForgotPinResult(activity, result)
        }
    }

    /**
     * Opens the saved receipt in an outside PDF viewer. The file is shared through FileProvider
     * with the authority packageName + ".fileprovider", which must match a provider declared for
     * the app, and FLAG_GRANT_READ_URI_PERMISSION lets the viewer read that content URI. A missing
     * file shows "File NotFound", no viewer shows its own toast, and other exceptions are only
     * printed.
     */
    private fun openPdf(absolutePath: String) {

        val theFile = File(absolutePath)
        try {
            if (theFile.exists()) {
                var intent: Intent?
                var uri: Uri? = null
                uri = FileProvider.getUriForFile(
                    this,
                    applicationContext?.packageName + ".fileprovider",
                    theFile
                )
                intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "application/pdf")
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } else {
                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A four-character code shows showConfirmDialog, whose two buttons both clear the back stack
     * and open RupayHomeFragment with the server message.
     */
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


                        if (it.responseCode != null && it.responseCode!!.length == 4) {
                            val newFragment = RupayHomeFragment.create()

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


    /**
     * Loads the status, limits, block list and security questions of the card whose reference is
     * GlobalClass.rupayRefNo. checkRefNoAndProceed calls it, and so do the handlers after card
     * generation and PIN generation; the result goes to handleCardStatusResult.
     */
    private fun requestCardStatus() {
        val theRespJSon = JSONObject()

        theRespJSon.put("ApplicationType", "1")
        theRespJSon.put("GeoLocation", GlobalClass.geoLocation1)
        theRespJSon.put("Mobilenumber", GlobalClass.mobilenumber)
        theRespJSon.put("Platform", "2")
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
        rupayViewModel.fetchCardStatus(reqBody)
        val activity = this

        rupayViewModel.cardStatus.observe(this) { result ->
            handleCardStatusResult(result)
        }
    }

      // Stores the card status, limits, blocking list and security questions returned for the RuPay card
      private fun handleCardStatusResult(event: Event<Resource<getCardStausResponseModel>>) {
            when (val resourceEvent = event.contentIfNotHandled) {
                  is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        resourceEvent.data?.let {
                              if (it.responseCode.equals("99723", ignoreCase = true)) {
                                    Dialogs.showLogoutAlert(this)
                              } else if (it.responseCode?.length == 4) {
                                    // The whole model is kept, and its fields are copied into
                                    // separate GlobalClass values that later requests read, such
                                    // as the limits in requestCardPinGeneration and encKey in the
                                    // 3DES calls.
                                    GlobalClass.rupayCardStausResponseModel = it
                                    GlobalClass.rupayCardStatus = it.cardStatus
                                    GlobalClass.rupayCardMaskedNumber = it.maskedCard
                                    GlobalClass.rupayPerDayLimit = it.perDayLimit
                                    GlobalClass.rupayPerTrxnLimit = it.perTrxnLimit
                                    GlobalClass.rupayPerMonthLimit = it.perMonthLimit
                                    GlobalClass.rupayMinLimit = it.minLimit
                                    GlobalClass.rupayMaxLimit = it.maxLimit
                                    GlobalClass.rupayPOSPerTransaction = it.posPerTransaction
                                    GlobalClass.rupayPOSLimitPerDay = it.posLimitPerDay
                                    GlobalClass.rupayPOSLimitPermonth = it.posLimitPermonth
                                    GlobalClass.rupayNFCLimitPerTransaction = it.nfcLimitPerTransaction
                                    GlobalClass.rupayNFCLimitPerDay = it.nfcLimitPerDay
                                    GlobalClass.rupayNFCLimitPermonth = it.nfcLimitPermonth
                                    GlobalClass.rupayOnline = it.online
                                    GlobalClass.rupayATM = it.atm
                                    GlobalClass.rupayPOS = it.pos
                                    GlobalClass.rupayNFC = it.nfc
                                    GlobalClass.encKey = it.encKey
                                    GlobalClass.rupayATMLimitPerTransaction = it.atmLimitPerTransaction
                                    GlobalClass.rupayATMLimitPerDay = it.atmLimitPerDay
                                    GlobalClass.rupayATMLimitPermonth = it.atmLimitPermonth

                                    //limits if condition
                                    try {
                                          // Each limitsMaster entry sets the MIN and MAX of one
                                          // mode and limit type, matched ignoring case after the
                                          // mode is trimmed: a mode " pos " with type "per day"
                                          // fills POSLimitPerDayMIN and POSLimitPerDayMAX. An
                                          // entry with a null mode or limitType throws at !!,
                                          // which ends the loop in the catch; earlier entries stay
                                          // applied and later ones are skipped. A null minLimit or
                                          // maxLimit becomes the text "null" through toString.
                                          val limitsMasterArray = it.limitsMaster!!
                                          for (i in 0..<limitsMasterArray.size) {
                                                val limitModes = limitsMasterArray[i].mode!!.trim().toString()
                                                val limitType = limitsMasterArray[i].limitType!!
                                                val minLimit = limitsMasterArray[i].minLimit.toString()
                                                val maxLimit = limitsMasterArray[i].maxLimit.toString()
                                                if (limitModes.equals("Online", ignoreCase = true) && limitType.equals("Per Transaction", ignoreCase = true)) {
                                                      GlobalClass.onlineLimitPerTransactionMIN = minLimit
                                                      GlobalClass.onlineLimitPerTransactionMAX = maxLimit
                                                }
                                                if (limitModes.equals("Online", ignoreCase = true) && limitType.equals("Per Day", ignoreCase = true)) {
                                                      GlobalClass.onlineLimitPerDayMIN = minLimit
                                                      GlobalClass.onlineLimitPerDayMAX = maxLimit
                                                }
                                                if (limitModes.equals("Online", ignoreCase = true) && limitType.equals("Per Month", ignoreCase = true)) {
                                                      GlobalClass.onlineLimitPerMonthMIN = minLimit
                                                      GlobalClass.onlineLimitPerMonthMAX = maxLimit
                                                }
                                                if (limitModes.equals("POS", ignoreCase = true) && limitType.equals("Per Transaction", ignoreCase = true)) {
                                                      GlobalClass.POSLimitPerTransactionMIN = minLimit
                                                      GlobalClass.POSLimitPerTransactionMAX = maxLimit
                                                }
                                                if (limitModes.equals("POS", ignoreCase = true) && limitType.equals("Per Day", ignoreCase = true)) {
                                                      GlobalClass.POSLimitPerDayMIN = minLimit
                                                      GlobalClass.POSLimitPerDayMAX = maxLimit
                                                }
                                                if (limitModes.equals("POS", ignoreCase = true) && limitType.equals("Per Month", ignoreCase = true)) {
                                                      GlobalClass.POSLimitPerMonthMIN = minLimit
                                                      GlobalClass.POSLimitPerMonthMAX = maxLimit
                                                }
                                                if (limitModes.equals("NFC", ignoreCase = true) && limitType.equals("Per Transaction", ignoreCase = true)) {
                                                      GlobalClass.NFCLimitPerTransactionMIN = minLimit
                                                      GlobalClass.NFCLimitPerTransactionMAX = maxLimit
                                                }
                                                if (limitModes.equals("NFC", ignoreCase = true) && limitType.equals("Per Day", ignoreCase = true)) {
                                                      GlobalClass.NFCLimitPerDayMIN = minLimit
                                                      GlobalClass.NFCLimitPerDayMAX = maxLimit
                                                }
                                                if (limitModes.equals("NFC", ignoreCase = true) && limitType.equals("Per Month", ignoreCase = true)) {
                                                      GlobalClass.NFCLimitPerMonthMIN = minLimit
                                                      GlobalClass.NFCLimitPerMonthMAX = maxLimit
                                                }
                                                if (limitModes.equals("ATM", ignoreCase = true) && limitType.equals("Per Transaction", ignoreCase = true)) {
                                                      GlobalClass.ATMLimitPerTransactionMIN = minLimit
                                                      GlobalClass.ATMLimitPerTransactionMAX = maxLimit
                                                }
                                                if (limitModes.equals("ATM", ignoreCase = true) && limitType.equals("Per Day", ignoreCase = true)) {
                                                      GlobalClass.ATMLimitPerDayMIN = minLimit
                                                      GlobalClass.ATMLimitPerDayMAX = maxLimit
                                                }
                                                if (limitModes.equals("ATM", ignoreCase = true) && limitType.equals("Per Month", ignoreCase = true)) {
                                                      GlobalClass.ATMLimitPerMonthMIN = minLimit
                                                      GlobalClass.ATMLimitPerMonthMAX = maxLimit
                                                }
                                          }
                                    } catch (e: Exception) {
                                          e.printStackTrace()
                                    }
                                    //blocking list
                                    try {
                                          // A null blockingID throws at !! into the catch, so
                                          // rupayAllowAccess below is not updated in that case; an
                                          // empty list keeps the previous rupayBlockID.
                                          it.blockingID!!.let { blockingIds ->
                                                if (blockingIds.isNotEmpty()) {
                                                      GlobalClass.rupayBlockID = blockingIds
                                                }
                                          }
                                          GlobalClass.rupayAllowAccess = it.allowaccess

                                    } catch (e: Exception) {
                                          e.printStackTrace()
                                    }
                                    //security questions
                                    val mainArray = JSONArray()
                                    // The three questions are stored as a one-element JSONArray
                                    // that holds one object: a default prompt under
                                    // QuestionDefault and the questions under SecurityQuestion0 to
                                    // SecurityQuestion2.
                                    val jsonObject = JSONObject()
                                    try {
                                          val firstSecurityQuestion = it.security_Question
                                          val secondSecurityQuestion = it.security_Question_2
                                          val thirdSecurityQuestion = it.security_Question_3
                                          jsonObject.put("QuestionDefault", "Choose Security Question")
                                          jsonObject.put("SecurityQuestion0", firstSecurityQuestion)
                                          jsonObject.put("SecurityQuestion1", secondSecurityQuestion)
                                          jsonObject.put("SecurityQuestion2", thirdSecurityQuestion)
                                          mainArray.put(jsonObject)
                                          GlobalClass.rupayUser_Selected_SecurityQuestions = mainArray
                                    } catch (e: Exception) {
                                          e.printStackTrace()
                                    }
                                    // A screen opens only for the status codes listed in
                                    // openRupayFragmentForCode; for other statuses the data is
                                    // stored but no screen is opened here.
                                    openRupayFragmentForCode(it.cardStatus, it.message.toString())

                              } else {
                                    Dialogs.showWarningAlertwithFinish(
                                          this,
                                          getString(R.string.oops),
                                          it.message.toString(), getString(R.string.dismiss),
                                          false,
                                          false
                                    )
                              }
                        }
                  }

                  is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        resourceEvent.message?.let { message ->
                              Dialogs.showErrorMessagewithFinish(this, getString(R.string.oops), message, false)
                        }
                  }

                  is Resource.Loading -> {

                  }

                  else -> {
                  }
            }
      }

      /**
       * Asks for the card PIN in the unblock flow, after onOtpValidationResultWithLogout.
       * Dialogs.getRupayPINFromUser builds the dialog and exposes its views as Dialogs fields, so
       * the listeners below are set on those fields before show.
       */
      private fun showRupayPinDialog() {
            val rupayPinAlertDialog = Dialogs.getRupayPINFromUser(this, "", getString(R.string.confirmyourrupaypin), getString(R.string.enteryourrupaypin), getString(R.string.cancel), getString(R.string.confirm), "Enter your RuPay PIN", getString(R.string.forgotrupaypinclicktoreset))
            Dialogs.forgotRpinText?.setOnClickListener(View.OnClickListener { view: View? ->
            })

            // Exactly four characters are required; otherwise the error is set, focus returns to
            // the field and the dialog stays open. A valid PIN closes the dialog, is padded, XORed
            // with the padded mobile number and sent through requestPinValidation.
            Dialogs.btn_rpin_utility_confirm_button?.setOnClickListener(View.OnClickListener { view: View? ->
                  if (Dialogs.et_rpin_utility_confirmRpin?.text.toString().length != 4) {
                        Dialogs.input_layout_rpin_utility_confirmRpin?.setError(getString(R.string.enter_valid_rupay_pin))
                        Dialogs.et_rpin_utility_confirmRpin?.requestFocus()
                        return@OnClickListener
                  } else {
                        rupayPinAlertDialog?.dismiss()
                  }
                  val rPinWith16Digits = TripleDESAlgoCheck.appendPaddingForPin(Dialogs.et_rpin_utility_confirmRpin?.text.toString())
                  val mobileNumberWith16Digits = TripleDESAlgoCheck.appendPaddingForMobileNum(GlobalClass.mobilenumber!!)
                  encryptedPin = TripleDESAlgoCheck.xorHex(rPinWith16Digits, mobileNumberWith16Digits)
                  requestPinValidation(encryptedPin!!)
            })

            rupayPinAlertDialog?.show()

      }

      /**
       * Sends every limit group at once from the GlobalClass temp getters, so all twelve must be
       * non-null here or a !! throws before sending; saveTempLimits writes only the changed group
       * just before. pin is sent as R_PIN. On a four-character code the server message, message
       * (the group code) and the three new values go to updateLimitsAndShowSuccess; a null server
       * message skips that call.
       */
      private fun sendUpdateLimitsRequest(pin: String?, limitAmount: String, perDayLimitAmount: String, perMonthLimitAmount: String, message: String?) {
            val jsonObject = JSONObject()
            jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_RuPayTransactionLimitUpdate")
            jsonObject.put("Platform", "2")
            jsonObject.put("ReferenceNumber", GlobalClass.rupayRefNo)
            jsonObject.put("PerTrxnLimit", convertStringTypeDecimalToInteger(GlobalClass.getrupayonlinePerTrxnTemp()!!).toString())
            jsonObject.put("PerDayLimit", convertStringTypeDecimalToInteger(GlobalClass.getrupayonlinePerDayTemp()!!).toString())
            jsonObject.put("PerMonthLimit", convertStringTypeDecimalToInteger(GlobalClass.getrupayonlinePerMonthTemp()!!).toString())
            jsonObject.put("POSPerTransaction", convertStringTypeDecimalToInteger(GlobalClass.getrupayposPerTrxnTemp()!!).toString())
            jsonObject.put("POSPerday", convertStringTypeDecimalToInteger(GlobalClass.getrupayposPerDayTemp()!!).toString())
            jsonObject.put("POSPerMonth", convertStringTypeDecimalToInteger(GlobalClass.getrupayposPerMonthTemp()!!).toString())
            jsonObject.put("NFCPOSPerday", convertStringTypeDecimalToInteger(GlobalClass.getrupaynfcPerDayTemp()!!).toString())
            jsonObject.put("NFCPerTransaction", convertStringTypeDecimalToInteger(GlobalClass.getrupaynfcPerTrxnTemp()!!).toString())
            jsonObject.put("NFCPerMonth", convertStringTypeDecimalToInteger(GlobalClass.getrupaynfcPerMonthTemp()!!).toString())
            jsonObject.put("ATMPerTransaction", convertStringTypeDecimalToInteger(GlobalClass.getrupayatmPerTrxnTemp()!!).toString())
            jsonObject.put("ATMPOSPerday", convertStringTypeDecimalToInteger(GlobalClass.getrupayatmPerDayTemp()!!).toString())
            jsonObject.put("ATMPerMonth", convertStringTypeDecimalToInteger(GlobalClass.getrupayatmPerMonthTemp()!!).toString())
            jsonObject.put("CardNumber", GlobalClass.rupayCardMaskedNumber)
            jsonObject.put("R_PIN", pin)
            jsonObject.put("ApplicationType", "1")
            jsonObject.put("MachineID", GlobalClass.deviceID1)
            jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
            jsonObject.put("SessionID", GlobalClass.sessionID)
            jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
            jsonObject.put("Date", GlobalClass.date)

            val encryptionRequest = EncryptionRequest(this)
            val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
            val encryptedKey = encryptionRequest.encryptSessionKey()
            Dialogs.showProgressDialog(this)

            val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")
            rupayViewModel.updateLimitsResponse(requestBody)
            rupayViewModel.updateLimits.removeObservers(this)
            rupayViewModel.updateLimits.observe(this) {
                  when (val resourceEvent = it?.contentIfNotHandled) {
                        is Resource.Success -> {
                              Dialogs.hideProgressDialog()
                              resourceEvent.data?.let {
                                    if (it.responseCode.equals("99723", ignoreCase = true)) {
                                          Dialogs.showLogoutAlert(this)
                                    } else if (it.responseCode?.length == 4) {
                                          it.message?.let {
                                                updateLimitsAndShowSuccess(it, message, limitAmount, perDayLimitAmount, perMonthLimitAmount)
                                          }
                                    } else {
                                          Dialogs.showWarningAlertwithFinish(
                                                this,
                                                getString(R.string.oops),
                                                it.message.toString(), getString(R.string.dismiss),
                                                false,
                                                false
                                          )
                                    }
                              }
                        }

                        is Resource.Error -> {
                              Dialogs.hideProgressDialog()
                              resourceEvent.message?.let { message ->
                                    Dialogs.showErrorMessagewithFinish(this, getString(R.string.oops), message, false)
                              }
                        }

                        is Resource.Loading -> {

                        }

                        else -> {
                        }
                  }

            }
      }

      /**
       * Loads history between fromDate and toDate with no Category field, unlike
       * requestPaymentReport. onTransactionHistory calls it with GlobalClass.getDateByCount(365,
       * ...) as fromDate and GlobalClass.date as toDate.
       */
      private fun sendTransactionHistoryRequest(fromDate: String, toDate: String, message: String) {
            val jsonObject = JSONObject()
            jsonObject.put("SessionID", GlobalClass.sessionID)
            jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Get_Rupay_Payment_Details_Report")
            jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
            jsonObject.put("Date", GlobalClass.date)
            jsonObject.put("From_Date", fromDate)
            jsonObject.put("To_Date", toDate)
            jsonObject.put("ApplicationType", "1")
            jsonObject.put("MachineID", GlobalClass.deviceID1)
            jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
            jsonObject.put("Platform", "2")

            val encryptionRequest = EncryptionRequest(this)
            val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
            val encryptedKey = encryptionRequest.encryptSessionKey()
            Dialogs.showProgressDialog(this)
            val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")
            rupayViewModel.transactionHistoryResponse(requestBody)
            // Both history requests use transactionHistory. Swapping the observer here sends the
            // unfiltered load to onTransactionHistoryResult, while requestPaymentReport sends its
            // result to onTransactionHistoryReloaded.
            rupayViewModel.transactionHistory.removeObservers(this)
            rupayViewModel.transactionHistory.observe(this) { event ->
                  onTransactionHistoryResult(this, event)
            }
      }


    /**
     * Writes a receipt PDF with the wallet holder's name and mobile number, a logo, the
     * transaction lines between two separators, contact lines and a footer image, then opens it
     * with openPdf.
     */
    private fun generateReceiptPdf(dateTime: String, orderID: String, description: String, amount: String) {
        var document = Document()
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis())
        // From API 26 the file goes to the app's own Pictures directory, and below that to the
        // root of external storage, which is why ensureStoragePermission asks for the write
        // permission only below 26. The name is the current time in yyyyMMdd_HHmmss form plus
        // ".pdf".
        val fileName = if (android.os.Build.VERSION.SDK_INT >= 26) {
            "${getExternalFilesDir(Environment.DIRECTORY_PICTURES)}/$timeStamp" + ".pdf"
        } else {
            "${Environment.getExternalStorageDirectory()}/$timeStamp" + ".pdf"
        }

        try {
            // PdfWriter must be attached before open; the content added after open is flushed to
            // the file by document.close().
            PdfWriter.getInstance(document, FileOutputStream(fileName))
            document.open()

            val txt =
                "\n\n\n\n\nTransaction Details \n" + GlobalClass.walletHolderName1 + " \n" +
                        GlobalClass.mobilenumber + "\n\n"
            // The logo must load as a BitmapDrawable, or the cast throws into the catch; it is
            // compressed to PNG bytes so that Image.getInstance can read it.
            var drawable = resources.getDrawable(R.drawable.ic_logo_324)
            var bitmap = (drawable as BitmapDrawable).bitmap
            var stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            var byteArray = stream.toByteArray()
            var image = Image.getInstance((byteArray))
            // setAbsolutePosition places the image's lower-left corner in PDF points from the
            // page's bottom-left, outside the text flow; scaleAbsolute sets its width and height
            // in points.
            image.setAbsolutePosition(250f, 750f)
            image.scaleAbsolute(850f, 78f)
            document.add(image!!)

            document.add(Paragraph(txt))
            val txt2 =
                "Order ID : $orderID \n" + "Description : $description \n" +
                        "Txn Date & Time : $dateTime \n" + "Amount : \u20B9$amount" + "\n\n"
            document.add(LineSeparator())
            document.add(Paragraph(txt2))
            document.add(LineSeparator())
            document.add(Paragraph("Sample Wallet Services \n" +
                    "Customer Care Number: +910000000000 \n" + "Email: care@wallet.example ")
            )
            drawable = resources.getDrawable(R.drawable.tapoweredby)
            bitmap = (drawable as BitmapDrawable).bitmap
            stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            byteArray = stream.toByteArray()
            image = Image.getInstance(byteArray)
            image!!.setAbsolutePosition(200f, 100f)
            image!!.scaleAbsolute(850f, 78f)
            document.add(image!!)
            document.close()

            // The toast and openPdf run only after close succeeds; a Throwable anywhere earlier is
            // printed and neither of them runs.
            Toast.makeText(this, "$timeStamp.pdf\nis saved to\n$fileName", Toast.LENGTH_LONG).show()
            openPdf(fileName)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Last request of the unblock flow: pinUnblock is the rpin that handlePinValidationEvent
     * received for the entered PIN, sent as R_PIN; the result goes to onUnblockCardResult.
     */
    private fun requestUnblockCard(pinUnblock: String) {
        val userObj = JSONObject()
        userObj.put("ReqType", "Jan_Aadhaar_eWallet_RuPayUnblockRequest")
        userObj.put("Mobilenumber", GlobalClass.mobilenumber!!)
        userObj.put("ReferenceNumber", GlobalClass.rupayRefNo!!)
        userObj.put("R_PIN", pinUnblock)
        userObj.put("CardNumber", GlobalClass.rupayCardMaskedNumber)
        userObj.put("Platform", "2")
        userObj.put("SessionID", GlobalClass.sessionID!!)
        userObj.put("ApplicationType", "1")
        userObj.put("GeoLocation", GlobalClass.geoLocation1!!)
        userObj.put("MachineID", GlobalClass.deviceID1!!)

        val encryptionObj = EncryptionRequest(this)
        val data = userObj.toString()
        val encryptedData = encryptionObj.encryptData(data)
        val skey = encryptionObj.encryptSessionKey()

        Dialogs.showProgressDialog(this)

        val encryptionRequestObj = RequestBodies.RequestBody(skey!!, encryptedData!!, "2")
        this@Rupay.hideKeyBoard(this@Rupay.currentFocus)

        rupayViewModel.unblockCardResponse(encryptionRequestObj)


        this.rupayViewModel.unblockCard.observe(this) {
            onUnblockCardResult(this, it)
        }
    }

    /**
     * Filtered history query from applyFilter. It has the same fields as
     * sendTransactionHistoryRequest plus Category, and its result opens the list on the back stack
     * through onTransactionHistoryReloaded.
     */
    private fun requestPaymentReport(From_Date: String, To_date: String, category: String) {
        val userObj = JSONObject()

        userObj.put("SessionID", GlobalClass.sessionID)

        userObj.put("ReqType", "Jan_Aadhaar_eWallet_Get_Rupay_Payment_Details_Report")
        userObj.put("Mobilenumber", GlobalClass.mobilenumber)
        userObj.put("Date", GlobalClass.date)
        userObj.put("From_Date", From_Date)
        userObj.put("To_Date", To_date)
        userObj.put("Category", category)
        userObj.put("ApplicationType", "1")
        userObj.put("MachineID", GlobalClass.deviceID1)
        userObj.put("GeoLocation", GlobalClass.geoLocation1)
        userObj.put("Platform", "2")
        val encryptionObj = EncryptionRequest(this)
        val encryptedData =
            encryptionObj.encryptData(userObj.toString())
        val encryptedKey = encryptionObj.encryptSessionKey()
        Dialogs.showProgressDialog(this)

        val encryptionRequestObj = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")
        rupayViewModel.transactionHistoryResponse(encryptionRequestObj)

        // Removing the observers here drops onTransactionHistoryResult, so this query's result
        // opens the list with a back stack entry.
        rupayViewModel.transactionHistory.removeObservers(this)
        rupayViewModel.transactionHistory.observe(this) {
            onTransactionHistoryReloaded(this, it)
        }
    }

    /**
     * Validates the forgot-PIN OTP against GlobalClass.loginMessageRefID1, which
     * requestForgotPinOtp stored; onOtpAction calls it only for the "VALIDATEOTP" type.
     */
    private fun validateOtp(it: String) {
        val userObj = JSONObject()
        userObj.put("ReqType", "Jan_Aadhaar_eWallet_ValidateOTP")
        userObj.put("Mobilenumber", GlobalClass.mobilenumber!!)
        userObj.put("MessageRefID", GlobalClass.loginMessageRefID1!!)
        userObj.put("OTP", it)
        userObj.put("Platform", "2")
        userObj.put("ApplicationType", "1")
        userObj.put("GeoLocation", GlobalClass.geoLocation1!!)
        userObj.put("MachineID", GlobalClass.deviceID1!!)

        val encryptionObj = EncryptionRequest(this)
        val data = userObj.toString()
        val encryptedData = encryptionObj.encryptData(data)
        val skey = encryptionObj.encryptSessionKey()

        Dialogs.showProgressDialog(this)

        val encryptionRequestObj = RequestBodies.RequestBody(skey!!, encryptedData!!, "2")
        this@Rupay.hideKeyBoard(this@Rupay.currentFocus)

        rupayViewModel.validateOtp(encryptionRequestObj)

        // validateUnblockOtp uses the same LiveData; the observer swap decides whether the result
        // goes to onOtpValidationResult or to onOtpValidationResultWithLogout.
        rupayViewModel.validateOtp.removeObservers(this)
        rupayViewModel.validateOtp.observe(this) {
            onOtpValidationResult(this, it)
        }
    }



    /**
     * Validates the unblock OTP typed in RupayUnblockCardFragment with the same payload as
     * validateOtp; its result asks for the card PIN through onOtpValidationResultWithLogout.
     */
    private fun validateUnblockOtp(otp: String) {

        val jsonObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_ValidateOTP")
            put("Mobilenumber", GlobalClass.mobilenumber!!)
            put("MessageRefID", GlobalClass.loginMessageRefID1!!)
            put("OTP", otp)
            put("Platform", "2")
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1!!)
            put("MachineID", GlobalClass.deviceID1!!)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

       Dialogs.showProgressDialog(this)

        val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedData!!, "2")
        hideKeyBoard(this.currentFocus)
        rupayViewModel.validateOtp(requestBody)
        rupayViewModel.validateOtp.removeObservers(this)
        rupayViewModel.validateOtp.observe(this) { event ->
            onOtpValidationResultWithLogout(this, event)
        }
    }


    /**
     * Checks the chosen security question and answer in the forgot-PIN flow;
     * onSecurityVerifyResult requests the OTP and notifies ForgotRupayPinFragment when the answer
     * is accepted. Every GlobalClass value here is required: each !! throws before sending if its
     * value is null.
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


        rupayViewModel.verifySecForgotPin(requestBody)
        rupayViewModel.verifySecurity.observe(this) { event ->
            onSecurityVerifyResult(this, event)
        }
    }


    /**
     * Same 3DES payload as the other Hex_XOR_Value requests, with Enc_Key from GlobalClass.encKey;
     * the address stays in the observer lambda and reaches requestPhysicalCard through
     * onRpinReceived.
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
        rupayViewModel.fetchRupay3Des(requestBody)
        // As in requestRupay3DES, the swap makes onRpinReceived the only handler on rupay3Des, so
        // the address goes to the physical card request and not to another flow.
        rupayViewModel.rupay3Des.removeObservers(this)
        rupayViewModel.rupay3Des.observe(this) { event ->
            onRpinReceived(this, address, event)
        }
    }


    /**
     * Asks for the full card number, expiry and CVV with the rpin from onRpinResult.
     * ReferenceNumber is put without !!, so a null reference is left out of the JSON.
     */
    private fun viewOriginalCard(rpin: String) {

        val requestJson = JSONObject().apply {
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
        val encryptedData = encryptionRequest.encryptData(requestJson.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

       Dialogs.showProgressDialog(this)

        val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedData!!, "2")
        rupayViewModel.viewCardResponse(requestBody)
        rupayViewModel.viewCard.observe(this) { event ->
            onViewOriginalCardResult(this, event)
        }
    }

    /**
     * Same 3DES payload as requestRpinForAddress; only the result handler differs, and it carries
     * id and reasonInfo on to sendBlockCardRequest.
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
        rupayViewModel.fetchRupay3Des(requestBody)
        rupayViewModel.rupay3Des.removeObservers(this)
        rupayViewModel.rupay3Des.observe(this) { event ->
            onEncryptionResult(this, id, reasonInfo, event)
        }
    }

    /**
     * Forgot-PIN step after the set-new-PIN dialog: sends the new PIN's XOR value for 3DES, and
     * handleRpinEvent passes the returned rpin to requestForgotPin.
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


        rupayViewModel.fetchRupay3Des(RequestBodies.RequestBody(
            sessionKey!!, encryptedData!!, "2"))
        // After the swap, handleRpinEvent is the only handler on rupay3Des for this activity.
        rupayViewModel.rupay3Des.removeObservers(this)
        rupayViewModel.rupay3Des.observe(this) { event ->
            handleRpinEvent(this, event)
        }
    }


    /**
     * On a four-character code rpin!! throws if the response has no rpin; otherwise the rpin goes
     * to requestForgotPin as its Optional_PIN.
     */
    private fun handleRpinEvent(rupay: Rupay, event: Event<Resource<Rupay3DESResponseModel>>) {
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



    private fun ensureStoragePermission(dateTime: String, orderId: String, description: String, amount: String) {
        // Below API 26 (where the receipt goes to shared storage) a denied permission is only
        // requested here; the result comes back through the permission callback under
        // permissionRequestCode, and no PDF is generated on this call.
        if (android.os.Build.VERSION.SDK_INT < 26 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
        } else {
            generateReceiptPdf(dateTime, orderId, description, amount)
        }
    }



    /**
     * Started by onProceed from the update-limits screen. cardRef is onProceed's first argument
     * and later acts as the limit group code ("0" online, "1" POS, "2" NFC, "3" ATM in
     * updateLimitsAndShowSuccess); s is the PIN's XOR value, sent for 3DES with the Enc_Key passed
     * in. The amounts stay in the observer lambda until handleLimitsEvent.
     */
    private fun requestLimitsUpdate(
        cardRef: String?,
        s: String,
        encKey: String,
        limitAmount: String,
        perDay: String,
        perMonth: String
    ) {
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

        val body = RequestBodies.RequestBody(encryptedSessionKey!!, encryptedReq!!, "2")
        rupayViewModel.fetchRupay3Des(body)

        val rupay = this
        // The swap makes handleLimitsEvent the only handler on rupay3Des, so the carried amounts
        // and group code reach saveTempLimits.
        rupayViewModel.rupay3Des.removeObservers(this)
        rupayViewModel.rupay3Des.observe(this, { response ->
            handleLimitsEvent(rupay, cardRef, limitAmount, perDay, perMonth, response)
        })
    }

    /**
     * A four-character code calls saveTempLimits with the returned rpin as its message and cardRef
     * as its limitType, which leads to the limit update request.
     */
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

                    response.data?.let { value ->

                        Dialogs.hideProgressDialog()

                        if (value.responseCode.equals("99723", true)) {
                            Dialogs.showLogoutAlert(rupay)
                        } else if (value.responseCode?.length == 4) {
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
     * Splits the first 16 characters into four space-separated groups of four: "1234567890123456"
     * gives "1234 5678 9012 3456". Characters after the 16th are dropped, and a shorter input
     * throws StringIndexOutOfBoundsException.
     */
    private fun formatInGroupsOfFour(input: String): String {
        val group1 = input.substring(0, 4)
        val group2 = input.substring(4, 8)
        val group3 = input.substring(8, 12)
        val group4 = input.substring(12, 16)
        return "$group1 $group2 $group3 $group4"
    }

    /**
     * Second 3DES call of the change-PIN flow. When called from handleNewPinSetEvent, pin holds
     * the rpin already returned for the old PIN and s is the new PIN's XOR value. It observes
     * rupay3DesAlt, which is separate from rupay3Des, and shows no progress dialog of its own: the
     * one from requestNewPinSet is still showing and is hidden in handlePinChangeConfirmEvent.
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
        rupayViewModel.fetchRupay3DesAlt(body)

        val rupay = this

        rupayViewModel.rupay3DesAlt.removeObservers(this)
        rupayViewModel.rupay3DesAlt.observe(this, { response ->
            handlePinChangeConfirmEvent(rupay, pin, response)
        })
    }

    /**
     * On a four-character code confirmChangePin gets the old rpin as hexXorPinSet and the new rpin
     * as encKey; after the user confirms, requestChangePin sends them as R_PIN and New_PIN.
     */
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

                            rupay.confirmChangePin(pin,it.rpin)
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

    /**
     * Manage-card dialog button: closes the dialog and opens RupayLimitsFragment, whose
     * onLimitSelected opens the update screen for one limit type.
     */
    private fun onTransactionLimitsClicked(alertDialog: AlertDialog, rupay: Rupay, view: View) {
        alertDialog.dismiss()
        rupay.openFragment(RupayLimitsFragment(),"Transaction Limits")
    }

    /**
     * First 3DES call of the change-PIN flow, from onPinChange: s is the old PIN's XOR value and
     * pin is the new one's. The new value stays in the observer lambda until handleNewPinSetEvent
     * sends it in the second call.
     */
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
        rupayViewModel.fetchRupay3Des(body)
        val rupay = this

        rupayViewModel.rupay3Des.removeObservers(this)
        rupayViewModel.rupay3Des.observe(this) { event ->
            handleNewPinSetEvent(rupay,pin,event)
        }
    }

    /**
     * Manage-card dialog button: closes the dialog and opens ManageRupayPinFragment on the back
     * stack.
     */
    private fun onManagePinClicked(alertDialog: AlertDialog, rupay: Rupay, view: View) {
        alertDialog.dismiss()
        rupay.openFragmentOnStack(ManageRupayPinFragment(),"MANAGE RUPAY PIN")
    }

    /**
     * On success the progress dialog from requestNewPinSet stays showing through
     * requestPinChangeConfirm and is hidden in handlePinChangeConfirmEvent. The returned rpin
     * becomes requestPinChangeConfirm's pin, and the new PIN's XOR value becomes its s.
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
                // The home screen opens through openConsentFragment, which puts status under
                // "Message" and uses the tag "RupayConsent". status!! cannot throw for the call
                // from handleCardStatusResult, which passes message.toString(), and that is never
                // null.
                openConsentFragment(RupayHomeFragment.create(),"RuPay",status!!)
            }
        }
    }

    /**
     * Unblock-flow 3DES call with the PIN typed in showRupayPinDialog; handlePinValidationEvent
     * sends the returned rpin to requestUnblockCard. Here every GlobalClass value is required by
     * !!, while requestEncryption3DES leaves null values out.
     */
    private fun requestPinValidation(s: String) {
        val finalJObject = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_RupayEncryption3DES")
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
        rupayViewModel.fetchRupay3Des(body)
        val rupay = this

        rupayViewModel.rupay3Des.removeObservers(this)
        rupayViewModel.rupay3Des.observe(this) { event ->
            handlePinValidationEvent(rupay,event)
        }
    }

    /**
     * rpin!! throws if a four-character response has no rpin; otherwise the rpin goes straight to
     * requestUnblockCard.
     */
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

    /**
     * General form of openFragment for any Fragment; loadPhysicalCardStatus uses it to open
     * RupayAddressFragment.
     */
    private fun showFragmentWithTitle(
        fragment: Fragment,
        title: String
    ) {
        val fragmentManager = supportFragmentManager
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The back arrow is tinted with primary_dark using SRC_IN. getDrawable!! throws if the
        // drawable cannot be loaded.
        val backArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        backArrow!!.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(backArrow)
        supportActionBar?.title = title
        fragmentManager.beginTransaction().apply {
            replace(R.id.ruapy_container,fragment)
            addToBackStack(null)
        }.commit()
    }

    /**
     * View-card flow from onPinSet: oldPin is the entered PIN's XOR value, sent for 3DES, and
     * onRpinResult then calls viewOriginalCard with the returned rpin.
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
        rupayViewModel.fetchRupay3Des(body)
        val rupay = this

        rupayViewModel.rupay3Des.removeObservers(this)
        rupayViewModel.rupay3Des.observe(this) { event ->
            onRpinResult(rupay,event)
        }
    }


    /**
     * Opens any fragment under the tag "RupayConsent" with message in a new Bundle under
     * "Message"; setting arguments replaces any Bundle the fragment held before. It is used for
     * the consent screen and, through openRupayFragmentForCode and showConfirmDialog, for
     * RupayHomeFragment.
     */
    private fun openConsentFragment(myFragment: Fragment, title: String, message: String) {
        val fragmentManager: FragmentManager = supportFragmentManager
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        upArrow!!.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.title = title
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val args = Bundle()
        args.putString("Message", message)
        myFragment.arguments = args
        fragmentTransaction.replace(R.id.ruapy_container, myFragment, "RupayConsent")
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    override fun onManageCard() {
        showManageCardDialog()
    }

    /**
     * Starts the view-card flow with the entered PIN's XOR value.
     */
    override fun onPinSet(pin: String) {
        requestPinUpdate(pin)
    }

    /**
     * Starts the change-PIN flow: the old value goes to 3DES first, and the new one follows in
     * requestPinChangeConfirm.
     */
    override fun onPinChange(Hex_XOR_PIN_SET_OLD: String, Hex_XOR_PIN_SET_NEW: String) {
        requestNewPinSet(Hex_XOR_PIN_SET_OLD, Hex_XOR_PIN_SET_NEW)
    }

    /**
     * Starts the unblock flow by requesting the unblock OTP.
     */
    override fun onConfirmBlockCard() {
        requestUnblockOtp()
    }

    /**
     * Opens the consent screen with a fixed title; checkRefNoAndProceed shows the same screen when
     * no reference number is stored.
     */
    override fun onGenerateNewCard() {
        openConsentFragment(RupayConsentFragment.Companion.newInstance(), "RuPay Terms and Conditions", "Message")
    }

    /**
     * Limits chosen during card setup go through requestRupay3DES and then
     * requestCardPinGeneration, with trxnamount sent as PerTrxnLimit.
     */
    @Throws(JSONException::class)
    override fun onLimitsSaved(hexXorPinSet: String, encKey: String, trxnamount: String) {
        requestRupay3DES(hexXorPinSet, encKey, trxnamount)
    }
    /**
     * insertDatetime must be non-null and match "yyyy-MM-dd'T'HH:mm:ss.SS"; the converted form is "dd MMM
     * yyyy HH:mm:ss". The values are kept in fields and then handed on to the permission check,
     * which writes the receipt PDF.
     */
    override fun onPrintReceipt(insertDatetime: String?,  orderId:String?, narration:String?, amount: String?) {
        val convertedDate = Converters.convertDateFormatFromOneFormatToOther(
            insertDatetime!!, "yyyy-MM-dd'T'HH:mm:ss.SS",
            "dd MMM yyyy HH:mm:ss"
        )
        receiptDateTime = convertedDate
        receiptOrderId = orderId
        receiptNarration = narration
        receiptAmount = amount
        // The !! calls make all four values required; a null one throws before the permission
        // check.
        ensureStoragePermission(convertedDate!!, orderId!!, narration!!, amount!!)
    }

    /**
     * Asks for confirmation first; only the confirm button sends the 3DES request. A null argument
     * throws at the !!.
     */
    override fun blockCard(pin: String?,reasonCode: String?,reason: String?) {
        confirmBlockCard(pin!!,reasonCode!!,reason!!)
    }

    // Handles the RPIN (3DES) response: on success passes the returned RPIN on
    private fun onRpinResult(activity: Rupay, event: Event<Resource<Rupay3DESResponseModel>>) {
        val resource = event.getContentIfNotHandled()
        if (resource != null) {
            when (resource) {
                is Resource.Error -> {
                    Dialogs.hideProgressDialog()
                    val message = resource.message
                    if (message != null) {
                        Dialogs.showErrorMessagewithFinish(
                            activity,
                            activity.getString(R.string.oops),
                            message,
                            false
                        )
                    }
                }
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    Dialogs.hideProgressDialog()
                    val data = resource.data
                    if (data != null) {
                        if (data.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(activity)
                        } else if (data.responseCode?.length == 4) {
                            activity.viewOriginalCard(data.rpin)
                        } else {
                            Dialogs.showWarningAlertwithFinish(
                                activity,
                                activity.getString(R.string.oops),
                                data.message.toString(),
                                activity.getString(R.string.dismiss),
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
     * A cancel from a fragment closes the whole activity.
     */
    override fun onCancel() {
        finish()
    }

    /**
     * Sends the card PIN generation request. The online per-transaction limit is the amount typed
     * in the set-PIN dialog; the other limits are read from GlobalClass at call time. The !! on encryptedData and sessionKey throws
     * if encryption fails.
     */
    fun requestCardPinGeneration(pin: String?, amount: String?) {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Generate_Card_PIN")
        jsonObject.put("Platform", "2")
        jsonObject.put("ReferenceNumber", GlobalClass.rupayRefNo)
        jsonObject.put("POSPerMonth", GlobalClass.rupayPOSLimitPermonth)
        jsonObject.put("POSPerday", GlobalClass.rupayPOSLimitPerDay)
        jsonObject.put("ATMPerMonth", GlobalClass.rupayATMLimitPermonth)
        jsonObject.put("PerDayLimit", GlobalClass.rupayPerDayLimit)
        jsonObject.put("NFCPerTransaction", GlobalClass.rupayNFCLimitPerTransaction)
        jsonObject.put("POSPerTransaction", GlobalClass.rupayPOSPerTransaction)
        jsonObject.put("PerTrxnLimit", amount)
        jsonObject.put("NFCPOSPerday", GlobalClass.rupayNFCLimitPerDay)
        jsonObject.put("ATMPerTransaction", GlobalClass.rupayATMLimitPerTransaction)
        jsonObject.put("PerMonthLimit", GlobalClass.rupayPerMonthLimit)
        jsonObject.put("NFCPerMonth", GlobalClass.rupayNFCLimitPermonth)
        jsonObject.put("ATMPOSPerday", GlobalClass.rupayATMLimitPerDay)
        jsonObject.put("R_PIN", pin)
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("Date", GlobalClass.date)
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedData!!, "2")

        rupayViewModel.fetchGeneratePin(requestBody)
        rupayViewModel.generatePin.observe(this) { event ->
            onPinGeneratedResult(this, event)
        }
    }

    // Shows an alert; either button clears the back stack and opens the given fragment with the message
    fun showConfirmDialog(
        mContext: Context,
        title: String?,
        message: String?,
        cancel: String?,
        confirm: String?,
        fragment: Fragment,
        cancelable: Boolean
    ) {
        SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE, cancelable)
            .setTitleText(title)
            .setContentText(message)
            .setCancelButton(cancel, object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    sweetAlertDialog.dismiss()
                    val fragmentManager = supportFragmentManager
                    val backStackCount = fragmentManager.backStackEntryCount
                    // popBackStack only queues each pop. The loop queues one pop per current
                    // entry, and openConsentFragment's transaction is committed after them, so the
                    // new fragment ends up as the single back stack entry, and a later back press
                    // finishes the activity.
                    for (i in 0 until backStackCount) {
                        fragmentManager.popBackStack()
                    }
                    openConsentFragment(fragment, "RuPay", message!!)
                }
            })
            .setConfirmButton(confirm, object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(dialog: SweetAlertDialog?) {
                    dialog?.dismiss()
                    val fragmentManager = supportFragmentManager
                    val backStackCount = fragmentManager.backStackEntryCount
                    for (i in 0 until backStackCount) {
                        fragmentManager.popBackStack()
                    }
                    openConsentFragment(fragment, "RuPay", message!!)
                }
            })
            .show()
    }

    /**
     * Opens the update-limits screen on the back stack, with the selected limit type under
     * "LimitType" in its arguments.
     */
    private fun openFragmentWithLimitType(fragment: Fragment, title: String, limitType: String) {
        val fragmentManager: FragmentManager = supportFragmentManager
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        upArrow!!.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.title = title
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val args = Bundle()
        args.putString("LimitType", limitType)
        fragment.arguments = args
        fragmentTransaction.replace(R.id.ruapy_container, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    // Replaces the container without adding the transaction to the back stack
    private fun openFragmentWithTitle(fragment: RupayFilterFragment, title: String) {
        val fragmentManager: FragmentManager = supportFragmentManager
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        upArrow!!.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.title = title
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.ruapy_container, fragment)
        fragmentTransaction.commit()
    }

    /**
     * Opens the fraud report screen for one transaction. date must be non-null and in
     * "yyyy-MM-dd'T'HH:mm:ss.SS" form; it is converted to "dd MMM yyyy HH:mm:ss" and passed with
     * the reference number to MiniStatementReportFraudFragment.newInstance. A null reference, or a
     * conversion that returns null, throws at !!.
     */
    fun openStatementDetail(title: String, date: String?, txnRefNo1: String?) {
        val bundle = Bundle().apply {
            putString("ORDERID", txnRefNo1)
            putString(
                "TXNDATE", Converters.convertDateFormatFromOneFormatToOther(
                    date!!,
                    "yyyy-MM-dd'T'HH:mm:ss.SS",
                    "dd MMM yyyy HH:mm:ss"
                )
            )
        }

        val fragmentManager = supportFragmentManager

        // Set up actionbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        upArrow!!.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        MiniStatementReportFraudFragment().arguments = bundle
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.title = title

        fragmentManager.beginTransaction().apply {
            replace(
                R.id.ruapy_container,
                MiniStatementReportFraudFragment.newInstance(
                    txnRefNo1!!,
                    Converters.convertDateFormatFromOneFormatToOther(
                        date,
                        "yyyy-MM-dd'T'HH:mm:ss.SS",
                        "dd MMM yyyy HH:mm:ss"
                    )!!
                )
            )
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Sends the physical card request with the rpin from onRpinReceived and the address typed in
     * RupayAddressFragment; the result goes to onPhysicalCardResult.
     */
    private fun requestPhysicalCard(rPin: String?, address: String?) {
        val jsonObject = JSONObject().apply {
            put("GeoLocation", GlobalClass.geoLocation1!!)
            put("Mobilenumber", GlobalClass.mobilenumber!!)
            put("ApplicationType", "1")
            put("ReqType", "Jan_Aadhaar_eWallet_RequestPhysicalCard")
            put("ReferenceNumber", GlobalClass.rupayRefNo)
            put("MachineID", GlobalClass.deviceID1!!)
            put("SessionID", GlobalClass.sessionID!!)
            put("Platform", "2")
            put("R_PIN", rPin)
            put("Address", address)
            put("CardNumber", GlobalClass.rupayCardMaskedNumber)
            put("Date", GlobalClass.date)
        }

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val sessionKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedData!!, "2")

        hideKeyBoard(this.currentFocus)
        rupayViewModel.fetchPhysicalCard(requestBody)
        rupayViewModel.applyPhysicalCard.observe(this) { event ->
            onPhysicalCardResult(this, event)
        }
    }

    // Handles the physical card request response
    private fun onPhysicalCardResult(activity: Rupay, event: Event<Resource<RupayApplyPhysicalCardModel>>) {
        val resource = event.getContentIfNotHandled()
        val data = resource?.data
        // A branch runs only when the resource is non-null; Success also needs its data.
        if (resource != null) {
            when (resource) {
                is Resource.Error -> {
                    Dialogs.hideProgressDialog()
                    val message = resource.message
                    if (message != null) {
                        Dialogs.showErrorMessage(activity, activity.getString(R.string.oops), message, false)
                    }
                }
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    if (data == null) return
                    // A four-character code shows a success alert that leads to HomeActivity, and
                    // a five-character code shows the server message; codes of other lengths are
                    // not handled.
                    if (data.responseCode.equals("99723", ignoreCase = true)) {
                        Dialogs.showLogoutAlert(activity)
                    } else if (data.responseCode?.length == 4) {
                        Dialogs.hideProgressDialog()
                        Dialogs.showSuccessAlertwithRedirect(
                            activity,
                            activity.getString(R.string.success),
                            data.message,
                            activity.getString(R.string.ok),
                            HomeActivity::class.java,
                            false
                        )
                    } else if (data.responseCode?.length == 5) {
                        Dialogs.hideProgressDialog()
                        activity.hideKeyBoard(activity.currentFocus)
                        Dialogs.showWarningAlertwithFinish(
                            activity,
                            activity.getString(R.string.oops),
                            data.message.toString(),
                            activity.getString(R.string.dismiss),
                            false,
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens the filter screen in place of the history list, without a back stack entry;
     * applyFilter then brings back the filtered list.
     */
    override fun onFilterRequested() {
        openFragmentWithTitle(RupayFilterFragment(), "Transaction History")
    }

    /**
     * Same steps as openStatementDetail, for ReportAnIssueFragment, with txnType as a third value;
     * orderId, txnDate and txnType must be non-null.
     */
    fun openTransactionDetail(title: String, txnDate: String?, orderId: String?, txnType: String?) {
        val bundle = Bundle().apply {
            putString("ORDERID", orderId)
            putString("TXNDATE",Converters.convertDateFormatFromOneFormatToOther(
                txnDate!!,
                "yyyy-MM-dd'T'HH:mm:ss.SS",
                "dd MMM yyyy HH:mm:ss"))
            putString("TXNTYPE", txnType)
        }

        val fragmentManager = supportFragmentManager
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        upArrow!!.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        ReportAnIssueFragment().arguments = bundle
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.title = title

        fragmentManager.beginTransaction().apply {
            replace(
                R.id.ruapy_container,
                ReportAnIssueFragment.newInstance(
                    orderId!!,
                    Converters.convertDateFormatFromOneFormatToOther(
                        txnDate,
                        "yyyy-MM-dd'T'HH:mm:ss.SS",
                        "dd MMM yyyy HH:mm:ss"
                    )!!, txnType!!
                )
            )
            addToBackStack(null)
            commit()
        }
    }

    /**
     * A fraud report from a history row opens the fraud screen for that transaction.
     */
    override fun onReportFraud(insertDatetime: String?, orderId: String?) {
        openStatementDetail("Report Fraud", insertDatetime, orderId)
    }

    override fun onSecurityQuestionSubmitted(SecQus: String, SecAns: String) {
        verifySecurityQuestion(SecQus, SecAns)
    }

    /**
     * Requests a new card with the three security questions and answers chosen at registration;
     * name, mobile number and virtual account come from GlobalClass. On success
     * onCardGenerationResult stores the new reference number and loads the card status.
     */
    fun requestCardGeneration(
        SecQus1: String,
        SecQus2: String,
        SecQus3: String,
        SecAns1: String,
        SecAns2: String,
        SecAns3: String,
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_RuPayCardGenerationRequest")
        jsonObject.put("Platform", "2")
        jsonObject.put("RequestedBy", GlobalClass.mobilenumber)
        jsonObject.put("ReferenceNumber", GlobalClass.rupayRefNo)
        jsonObject.put("SecurityQuestion", SecQus1)
        jsonObject.put("SecurityAnswer", SecAns1)
        jsonObject.put("SecurityQuestion2", SecQus2)
        jsonObject.put("SecurityAnswer2", SecAns2)
        jsonObject.put("SecurityQuestion3", SecQus3)
        jsonObject.put("SecurityAnswer3", SecAns3)
        jsonObject.put("OTP", "")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("IsMobileVerified", "1")
        jsonObject.put("Date", GlobalClass.date)
        jsonObject.put("IsEmailVerified", "1")
        jsonObject.put("Email", "support@mail.example")
        jsonObject.put("OldReferenceNumber", "")
        jsonObject.put("CustomerName", GlobalClass.walletHolderName1)
        jsonObject.put("CardStatus", "")
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
        jsonObject.put("ReqTypeID", "1")
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("NameonCard", GlobalClass.walletHolderName1)
        jsonObject.put("CardNumber", "")
        jsonObject.put("Statement", "RupayCardRequest")
        jsonObject.put("Virtual_Account", GlobalClass.virtualAccountNumber)
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)

        val encryptionRequest = EncryptionRequest(this)
        val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
        val encryptedSessionKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)

        val requestBody = RequestBodies.RequestBody(encryptedSessionKey!!, encryptedData!!, "2")
        rupayViewModel.fetchCardGeneration(requestBody)
        rupayViewModel.cardGeneration.observe(this) { event -> onCardGenerationResult(this, event) }
    }

    /**
     * Start of the screen: a kycStatus1 of "2" shows the rupaynotavalibleforlowkyc warning; any
     * other value, null included, goes on to checkRefNoAndProceed.
     */
    override fun activityLoaded() {

        if (GlobalClass.kycStatus1 == "2") {
            Dialogs.showWarningAlertwithFinish(
                this@Rupay,
                getString(R.string.oops),
                getString(R.string.rupaynotavalibleforlowkyc),
                getString(R.string.dismiss), false, true
            )

        } else {
            checkRefNoAndProceed()

        }


    }

    /**
     * Forgot-PIN dialog shown after the OTP is validated. With setCancelable(false) only the
     * Cancel button or a valid confirm closes it. Each field's error is cleared as soon as its
     * text changes, and the confirm button hands the fields and the dialog to
     * onChangePinConfirmClick.
     */
    fun showSetNewPinDialog() {
        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.forgot_rupay_pin_set_newpin, null)
        dialogBuilder.setView(view)
        dialogBuilder.setCancelable(false)

        val titleText = view.findViewById<View>(R.id.text1_snrpin_tv) as AppCompatTextView
        val newPinLayout = view.findViewById<View>(R.id.newrpin_snrpin_til) as TextInputLayout
        val etNewPin = view.findViewById<View>(R.id.newrpin_snrpin_et) as AppCompatEditText
        val inputLayoutConfNewRupaypin = view.findViewById<View>(R.id.cnewrpin_snrpin_til) as TextInputLayout
        titleText.text = getString(R.string.setyourrupaypin)
        newPinLayout.hint = getString(R.string.enteryourrupaypin)
        inputLayoutConfNewRupaypin.hint = getString(R.string.confirmyourrupaypin)
        val etConfirmNewPin = view.findViewById<View>(R.id.cnewrpin_snrpin_et) as AppCompatEditText
        val cancelButton = view.findViewById<View>(R.id.cancel_snrpin_btn) as AppCompatButton
        val confirmButton = view.findViewById<View>(R.id.confirm_snrpin_btn) as AppCompatButton
        titleText.text = getString(R.string.setyourrupaypin)

        etNewPin.addTextChangedListener(RupayHomeFragment.ErrorClearingWatcher(etNewPin, newPinLayout))
        etConfirmNewPin.addTextChangedListener(
            RupayHomeFragment.ErrorClearingWatcher(etConfirmNewPin, inputLayoutConfNewRupaypin)
        )

        confirmButton.text = getString(R.string.proceed)
        cancelButton.text = "Cancel"
        etNewPin.requestFocus()

        val dialog = dialogBuilder.create()

        // Clear the field error as soon as the user edits the PIN
        etNewPin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                newPinLayout.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        etConfirmNewPin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                inputLayoutConfNewRupaypin.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        confirmButton.setOnClickListener { v ->
            onChangePinConfirmClick(etNewPin, etConfirmNewPin, inputLayoutConfNewRupaypin, this, dialog, v)
        }
        cancelButton.setOnClickListener { v -> dismissDialogClick(dialog, v) }
        dialog.show()
    }

    /**
     * s is the limit group code and Hex_XOR_PIN_SET is the PIN's XOR value; see
     * requestLimitsUpdate for how each is used.
     */
    override fun onProceed(
        s: String?,
        Hex_XOR_PIN_SET: String,
        encKey: String,
        Limitamount: String,
        PerDayLimitamount: String,
        PerMonthLimitamount: String,
    ) {
        requestLimitsUpdate(s, Hex_XOR_PIN_SET, encKey, Limitamount, PerDayLimitamount, PerMonthLimitamount)
    }

    override fun onBlockUnblockRequested() {
        openPermanentBlockFragment(RupayPermanentBlockFragment(), "Permanent Block")
    }

    /**
     * Creates the ViewModel through ViewModelProviderFactory with a new AppRepository.
     * ViewModelProvider keeps one RupayViewModel per activity across configuration changes, so the
     * factory is used only when none exists yet. This must run before any request, since
     * rupayViewModel is lateinit.
     */
    override fun findViews() {

        containerView = findViewById<FragmentContainerView>(R.id.ruapy_container)


        val repository = AppRepository()
        val factory = ViewModelProviderFactory(application, repository)

        rupayViewModel = ViewModelProvider(this, factory)[RupayViewModel::class.java]

    }

    override fun getView(): Int {
        return R.layout.activity_rupay
    }

    /**
     * Unfiltered history load from GlobalClass.getDateByCount(365, "yyyy-MM-dd HH:mm:ss") to
     * GlobalClass.date; "ALL" lands in sendTransactionHistoryRequest's message parameter.
     */
    override fun onTransactionHistory() {
        sendTransactionHistoryRequest(
            GlobalClass.getDateByCount(365, "yyyy-MM-dd HH:mm:ss"),
            GlobalClass.date,
            "ALL"
        )
    }

    override fun intializeEditableFields() {

    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    /**
     * Only an OTP_TYPE of exactly "VALIDATEOTP" validates the OTP: for it both tests are false and
     * the else runs. "RESENDOTP" and every other value resend the OTP.
     */
    override fun onOtpAction(OTP_TYPE: String, OTP: String) {
        if (OTP_TYPE == "RESENDOTP" || OTP_TYPE != "VALIDATEOTP") {
            requestResendOtp()
        } else {
            validateOtp(OTP)
        }
    }

    /**
     * Final confirmation of the change-PIN flow. Cancel only closes the alert; "Yes, do it" calls
     * requestChangePin with hexXorPinSet as the old rpin and encKey as the new one.
     */
    fun confirmChangePin(hexXorPinSet: String?, encKey: String?) {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, false).setTitleText("Confirmation")
            .setContentText("Do you want to change Rupay PIN?")
            .setCancelButton("Cancel", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    sweetAlertDialog.dismiss()
                }
            })
            .setConfirmButton("Yes, do it", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    sweetAlertDialog.dismiss()
                    requestChangePin(hexXorPinSet, encKey)
                }
            }).show()
    }

    /**
     * Confirmation before blocking: only "Yes, do it" starts requestEncryptionWithReason with the
     * XOR value, the block type id and the reason.
     */
    fun confirmBlockCard(hexXorPinSet: String, id: String, reasoninfo: String) {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, false).setTitleText("Confirmation")
            .setContentText("Do you want to block your card?")
            .setCancelButton("Cancel", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    sweetAlertDialog.dismiss()
                }
            })
            .setConfirmButton("Yes, do it", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    sweetAlertDialog.dismiss()
                    requestEncryptionWithReason(hexXorPinSet, id, reasoninfo)
                }
            }).show()
    }

    /**
     * A grievance from a history row opens ReportAnIssueFragment, with narration passed as
     * txnType.
     */
    override fun onLogGrievance(insertDatetime: String?, orderId: String?, narration: String?) {
        openTransactionDetail("Report an Issue", insertDatetime, orderId, narration)
    }

    /**
     * With exactly one back stack entry, the first screen of this activity is showing, and popping
     * it would leave the container empty, so the activity finishes instead. With more entries the
     * top one is popped; with none, the default behaviour runs.
     */
    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount == 1) {
            finish()
        } else if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)
            fragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The toolbar's home item is handled as a back press after the title is reset to the rupay
     * string, since popping a fragment does not change the action bar title set when it was
     * opened. Returning false for other items lets them be handled elsewhere.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        if (item.itemId == android.R.id.home) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)//for back button

            val upArrow =
                ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)

            upArrow!!.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.primary_dark
                ), PorterDuff.Mode.SRC_IN
            )
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            supportActionBar?.title = getString(R.string.rupay)
            onBackPressed()

        } else {
            result = false
        }
        return result
    }

    /**
     * viewPaused runs before super.onPause; an exception from any of these calls is caught and
     * dropped, so it does not leave onPause.
     */
    override fun onPause() {

        try {
            viewPaused()
            super.onPause()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (_: Exception) {

        }

    }

    /**
     * Only results for permissionRequestCode are handled. On a grant, the PDF is built from the
     * receipt fields stored by onPrintReceipt; an empty result array, which a cancelled request
     * gives, counts as denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                generateReceiptPdf(receiptDateTime!!, receiptOrderId!!, receiptNarration!!, receiptAmount!!)
            } else {
                Toast.makeText(this, "Permission denied...", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * super.onResume runs first, then viewResumed; exceptions from either are caught and dropped.
     */
    override fun onResume() {

        try {
            super.onResume()
            viewResumed(this)
        } catch (_: Exception) {
        }
    }

    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (_: Exception) {

        }
    }

    override fun pageTitle(): String {
        return getString(R.string.rupay)
    }

    /**
     * Receives a picked date and sends it to the fragment in the container named by classes. month
     * is treated as 1-based, and the text sent is "$year-$month-$day" without zero padding, so
     * month 3 and day 5 end in "-3-5". For the filter, fromOrTo selects setFromDate or setToDate,
     * and other values do nothing. The container lookup casts, so it throws if a different
     * fragment type is showing.
     */
    override fun populateSetDate(
        year: Int,
        month: Int,
        day: Int,
        classes: String,
        fromOrTo: String,
    ) {
        val calendar = Calendar.getInstance()
        val currentDate = calendar.get(Calendar.DAY_OF_MONTH)
        val currentmonth = calendar.get(Calendar.MONTH)
        // java.util.Date counts years from 1900 and months from 0, hence the offsets here and in
        // date2.
        val currentyear = calendar.get(Calendar.YEAR) - 1900

        val date1 = Date(currentyear, currentmonth, currentDate, 0, 0)
        val date2 = Date(year - 1900, month - 1, day, 0, 0)


        val currentMonthAbbr = getMonthAbbreviation(month)
        val formattedDate = "$year-$month-$day"



        if (classes == "MiniStatementReportFraudFragment") {
            val fragment =
                supportFragmentManager.findFragmentById(R.id.ruapy_container) as MiniStatementReportFraudFragment?
            fragment?.applyDate(formattedDate)
        } else if (classes == "RupayTransactionHistoryFilter") {
            if (fromOrTo == "FROM") {
                val fragment =
                    supportFragmentManager.findFragmentById(R.id.ruapy_container) as RupayFilterFragment?
                fragment?.setFromDate(formattedDate)
            } else if (fromOrTo == "TO") {
                val fragment =
                    supportFragmentManager.findFragmentById(R.id.ruapy_container) as RupayFilterFragment?
                fragment?.setToDate(formattedDate)
            }
        }


    }

    /**
     * Shows the two manage-card options; each button closes the dialog before opening its screen.
     */
    fun showManageCardDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.alert_manage_rupay_card, null)
        builder.setView(view)
        builder.setCancelable(true)

        val titleText = view.findViewById<View>(R.id.manage_rpin_text) as AppCompatTextView
        val manageLimitsButton = view.findViewById<View>(R.id.manage_trxn_limits_btn) as AppCompatButton
        val managePinButton = view.findViewById<View>(R.id.manage_rpin) as AppCompatButton
        titleText.text = "MANAGE CARD"
        manageLimitsButton.text = "MANAGE/VIEW TRANSACTION LIMITS"
        managePinButton.text = "MANAGE PIN"

        val dialog = builder.create()
        manageLimitsButton.setOnClickListener { v -> onTransactionLimitsClicked(dialog, this, v) }
        managePinButton.setOnClickListener { v -> onManagePinClicked(dialog, this, v) }
        dialog.show()
    }

    override fun applyFilter(fromDate: String, toDate: String, category: String) {
        requestPaymentReport(fromDate, toDate, category)
    }

    /**
     * Same as onCardDetailsSubmitted: both submit the registration security questions through
     * requestCardGeneration.
     */
    override fun onSecurityQuestionsSubmitted(
        SecQus1: String,
        SecQus2: String,
        SecQus3: String,
        SecAns1: String,
        SecAns2: String,
        SecAns3: String,
    ) {
        requestCardGeneration(SecQus1, SecQus2, SecQus3, SecAns1, SecAns2, SecAns3)
    }

    /**
     * Starts the physical card request with the PIN's XOR value and the address.
     */
    override fun applyPhysicalCard(Hex_xor_pin_set: String, address: String) {
        requestRpinForAddress(Hex_xor_pin_set, address)
    }

    /**
     * Maps a 1-based month to its three-letter English name: 3 gives "Mar", and 0, 13 or any value
     * outside 1 to 12 gives an empty string.
     */
    fun getMonthAbbreviation(month: Int): String {
        return when (month) {
            1 -> "Jan"
            2 -> "Feb"
            3 -> "Mar"
            4 -> "Apr"
            5 -> "May"
            6 -> "Jun"
            7 -> "Jul"
            8 -> "Aug"
            9 -> "Sep"
            10 -> "Oct"
            11 -> "Nov"
            12 -> "Dec"
            else -> ""
        }
    }

    override fun onBlockCard() {
        openFragment(RupayBlockCardFragment(), "Block / Unblock")
    }

    // Callbacks of the fragments that no piece implemented, joined to the request or screen they stand for.
    override fun onConsentAccepted() {
        openSecurityQuestions(RupaySecurityQuestionsFragment(), getString(R.string.choosesecurityquestions), true)
    }

    override fun onSecurityQuestionsUpdate() {
        openSecurityQuestions(RupaySecurityQuestionsFragment(), getString(R.string.update_security_questions), false)
    }

    /**
     * The address form opens only after loadPhysicalCardStatus gets a four-character code.
     */
    override fun onApplyPhysicalCard() {
        loadPhysicalCardStatus()
    }

    override fun onLimitSelected(data: String) {
        openFragmentWithLimitType(RupayUpdateLimitsFragment(), getString(R.string.change_txn_limits), data)
    }

    override fun onCardDetailsSubmitted(question1: String, question2: String, question3: String, answer1: String, answer2: String, answer3: String) {
        requestCardGeneration(question1, question2, question3, answer1, answer2, answer3)
    }

    override fun onOtpSubmit(otp: String) {
        validateUnblockOtp(otp)
    }
}
