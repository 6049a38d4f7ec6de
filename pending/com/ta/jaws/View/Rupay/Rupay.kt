package com.ta.jaws.View.Rupay

import android.graphics.PorterDuff
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import app.rupay.RupayViewModel
import app.rupay2.RupayAddressFragment
import app.rupay2.RupayBlockCardFragment
import rupayfragments.RupayChangePinFragment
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
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.Resource
import org.json.JSONObject

/**
 * Hosts the RuPay screens in R.id.ruapy_container and receives the callbacks of each fragment
 * listed here, so navigation between them passes through this activity.
 */
class Rupay : BaseActivity(), RupayConsentFragment.RupayConsentListener, RupayHomeFragment.RupayHomeListener,
    RupayLimitsFragment.RupayChangeLimitListener, RupaySecurityQuestionsFragment.RupayCardGenerateInterface,
    RupayUpdateLimitsFragment.RupayUpdateLimitsInterface, ForgotRupayPinFragment.ForgotPinInterface,
    RupayChangePinFragment.ChangePinListener, RupayBlockCardFragment.RupayBlockUnblockListener,
    RupayPermanentBlockFragment.RupayPermanentBlockInterface, RupayAddressFragment.RupayApplyPhysicalInterface,
    IxmeTiaAdapter.TransactionActionListener, SelectDateFragment.PopulateDateInfoInterface,
    RupayTransactionHistoryFragment.TransactionHistoryListener,
    RupayFilterFragment.FilterListener, RupayUnblockCardFragment.OtpSubmitListener,
    RupaySecurityQuestionsFragment.RupaySecurityQuestionsInterface {
    /**
     * Must be assigned before any request method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rupayViewModel: RupayViewModel
    private lateinit var containerView: FragmentContainerView
    private var encryptedPin: String? = null
    private var pendingParam2: String? = null
    private var pendingParam5: String? = null
    private var permissionRequestCode = 1000
    private var selectedCardAccountMapping: String? = null
    private var cardNumber: String? = null
    /**
     * Each !! below throws if the session or device data in GlobalClass, or either PIN, is null.
     * That happens before the progress dialog is shown.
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

        val encryptionRequest = EncryptionRequest(this)
        val encryptedRequest = encryptionRequest.encryptData(jsonObject.toString())
        val encryptedKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedRequest!!, "2")
        hideKeyBoard(this@Rupay.currentFocus)
        rupayViewModel.changePin(requestBody)
        // Each call adds another observer tied to this activity's lifecycle. Only a non-null
        // contentIfNotHandled is acted on.
        rupayViewModel.changePinResponse.observe(this) { event ->
            val resource = event.contentIfNotHandled
            if (resource != null) {
                // Error handling is reached only when the resource's data is a
                // RupayChangePINResponseModel. An Error carrying null data matches no branch, so
                // no message is shown and the progress dialog stays up.
                when (val response = resource.data) {
                    is RupayChangePINResponseModel -> {
                        if (resource is Resource.Error) {
                            Dialogs.hideProgressDialog()
                            resource.message?.let {
                                Dialogs.showErrorMessage(this, getString(R.string.oops), it, false)
                            }
                        } else if (resource is Resource.Loading) {
                            // Show loading indicator if needed
                        } else if (resource is Resource.Success) {
                            // "99723", compared ignoring case, sends the user to the logout alert.
                            // A null responseCode fails this and both length checks below, so
                            // nothing happens.
                            if (response.responseCode.equals("99723", true)) {
                                Dialogs.showLogoutAlert(this )
                            }else if (response.responseCode?.length == 4) {
                                Dialogs.hideProgressDialog()
                                showConfirmDialog(this, getString(R.string.success), resource.message, getString(R.string.dismiss), getString(R.string.ok), RupayHomeFragment.newInstance(), false)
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
    private fun openFragment(fragment: Fragment, title: String) {
        val fragmentManager = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The !! throws if the drawable resource cannot be loaded.
        val backIndicator = ContextCompat.getDrawable(this@Rupay, R.drawable.ic_backarrow__1_)!!
        backIndicator.setColorFilter(
            ContextCompat.getColor(this@Rupay, R.color.primary_dark),
            PorterDuff.Mode.DST_ATOP
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.ruapy_container, fragment)
        // Back pops this replace and shows the previous fragment again.
        transaction.addToBackStack(null) // Keep transaction history
        transaction.commit()
    }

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
        // requestUnblockOtp observes this same generateOtpResponse. An observer added here also
        // sees OTP results requested there, and the other way round.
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
                        // A null data or messageRefID leaves the earlier
                        // GlobalClass.loginMessageRefID1 in place.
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
    private fun openFragmentOnStack(fragment: Fragment, title: String) {
        val fragmentManager = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val backIndicator = ContextCompat.getDrawable(this@Rupay, R.drawable.ic_backarrow__1_)!!
        backIndicator.setColorFilter(
            ContextCompat.getColor(this@Rupay, R.color.primary_dark),
            PorterDuff.Mode.DST_ATOP
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.ruapy_container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }
    private fun openPermanentBlockFragment(fragment: RupayPermanentBlockFragment, title: String) {
        val fragmentManager = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val backIndicator = ContextCompat.getDrawable(this@Rupay, R.drawable.ic_backarrow__1_)!!
        backIndicator.setColorFilter(
            ContextCompat.getColor(this@Rupay, R.color.primary_dark),
            PorterDuff.Mode.DST_ATOP
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.ruapy_container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }
    /**
     * Same OTP request as requestForgotPinOtp except for Purpose. On success it also moves to the
     * unblock screen.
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
        // This observer shares generateOtpResponse with the one in requestForgotPinOtp.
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
                            // The unblock screen opens only when a messageRefID came back. Success
                            // without one just closes the progress dialog.
                            it.messageRefID?.let { it1 ->
                                GlobalClass.loginMessageRefID1 = it1
                                showFragment(RupayUnblockCardFragment(), "Unblock RuPay Card")
                            }
                        }
                    }
                }
            }
        }
    }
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
            PorterDuff.Mode.DST_ATOP
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        val bundle = Bundle()
        // The !! throws on a null isFromReg. The arguments must be set before commit so the
        // fragment can read them when it is created.
        bundle.putBoolean("isFromReg", isFromReg!!) // Pass the boolean value to the fragment
        fragment.arguments = bundle
        // The tag lets the fragment be found later with
        // findFragmentByTag("RupaySecurityQuestions").
        transaction.replace(R.id.ruapy_container, fragment,"RupaySecurityQuestions")
        transaction.addToBackStack(null) // Keep transaction history
        transaction.commit()
    }
    /**
     * Unlike the other requests, this one has no !! on GlobalClass values. Android's
     * JSONObject.put with a null value drops that key, so a missing field is left out of the
     * request rather than throwing.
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
        // Each call adds another observer on physicalCardStatus.
        rupayViewModel.physicalCardStatus.observe(this) { event ->
            val resource = event.contentIfNotHandled
            if (resource != null) {
                when (resource) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        resource.message?.let {
                            // A failure here uses the finishing variant of the error dialog,
                            // unlike the other requests in this class.
                            Dialogs.showErrorMessagewithFinish(this, getString(R.string.oops), it, false)
                        }
                    }
                    is Resource.Loading -> {
                        // Show loading indicator if needed
                    }
                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        resource.data?.let {
                            // Same code rules as the change-PIN response: "99723" logs out and a
                            // four-character code is success. Here every other code, null
                            // included, shows the warning, so the dialog is always resolved.
                            if (it.responseCode.equals("99723", true)) {
                                Dialogs.showLogoutAlert(this )
                            }else if (it.responseCode?.length == 4) {
                                // The address form opens only after the status check succeeds.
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
            PorterDuff.Mode.DST_ATOP
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        val transaction = fragmentManager.beginTransaction()
        // Same tag as replaceTransactionHistory, so a lookup by "RupayTransactionHistory" finds
        // whichever history fragment was committed last.
        transaction.replace(R.id.ruapy_container, fragment,"RupayTransactionHistory")
        transaction.addToBackStack(null) // Keep transaction history
        transaction.commit()
    }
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
            PorterDuff.Mode.DST_ATOP
        )
        actionBar?.setHomeAsUpIndicator(backIndicator)
        actionBar?.title = title
        // Not added to the back stack, so this swap cannot be undone with Back on its own. Back
        // pops the entry below it instead.
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.ruapy_container, fragment,"RupayTransactionHistory")
        transaction.commit()
    }
}
