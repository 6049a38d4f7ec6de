/*
 * Collects a PAN, validates it and sends it in an encrypted verification request. activityLoaded
 * connects the button to validateAndSubmitPan, which calls submitPanVerification only when
 * validation passes. That method builds the JSON, encrypts it, shows a progress dialog, hides the
 * keyboard, starts the request and observes the view model's result. handlePanVerificationResponse
 * closes the dialog and shows an error, logout, success or warning dialog depending on the
 * outcome.
 */
package com.ta.jaws.View.Profile

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import app.profile.VerifyPanViewModel
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Model.Registration.PanVerificationResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import org.json.JSONObject

class VerifyPan : BaseActivity() {
    /**
     * Assigned in findViews; using it before then throws UninitializedPropertyAccessException.
     */
    lateinit var verfyPanVM: VerifyPanViewModel
    private var panLayout: TextInputLayout? = null
    private var panEditText: AppCompatEditText? = null
    private var panButton: AppCompatButton? = null

    override fun getView(): Int {
        return R.layout.activity_verify_pan
    }

    override fun intializeEditableFields() {
        panLayout?.hint = getString(R.string.enter_pan)
        panButton?.text = getString(R.string.update)
    }

    override fun findViews() {
        panLayout = findViewById(R.id.pan_til)
        panEditText = findViewById(R.id.pan_et)
        panButton = findViewById(R.id.update_pan_btn)

        val appRepository = AppRepository()
        val viewModelProviderFactory =
            ViewModelProviderFactory(application, appRepository)

        // The view model is scoped to this activity, so it survives as long as the activity's
        // ViewModelStore does.
        verfyPanVM = ViewModelProvider(
            this@VerifyPan,
            viewModelProviderFactory
        )[VerifyPanViewModel::class.java]
    }

    override fun pageTitle(): String {
        return getString(R.string.link_pan)
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        } catch (ignored: Exception) {
        }
    }


    /**
     * Any exception here is caught and ignored, and the dialog held in sa is dismissed when
     * present.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The click listener is the only path to submission on this screen.
     */
    override fun activityLoaded() {
        panButton?.setOnClickListener { view ->
            validateAndSubmitPan(
                view
            )
        }
    }

    private fun validateAndSubmitPan(view: View) {
        // The PAN is sent only when validation returns true; on false nothing is submitted.
        if (Validator.validatePAN(
                panEditText,
                panLayout,
                getString(R.string.pan_number_empty),
                getString(R.string.invalidPanCard)
            )
        ) {
            // The edit text is read again at submit time, so the request carries the text as it
            // stands when the button is pressed.
            submitPanVerification(panEditText?.text.toString())
        }
    }

    private fun submitPanVerification(panNumber: String) {
        val basejsonObject = JSONObject()
        basejsonObject.put("ApplicationType", "1")
        // These three global values must be set before submitting, or !! throws before the request
        // is built.
        basejsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        basejsonObject.put("MachineID", GlobalClass.deviceID1!!)
        basejsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        basejsonObject.put("PANNumber", panNumber)
        basejsonObject.put("LinkPAN", "1")
        basejsonObject.put("Platform", "2")
        basejsonObject.put("Purpose", "Profile")
        basejsonObject.put("ReqType", "Jan_Aadhaar_eWallet_PAN_Verification")

        // Encryption
        val encryptionRequest = EncryptionRequest(this@VerifyPan)
        // The payload and the session key are encrypted separately, and both are placed in the
        // request body below.
        val encjsonData = encryptionRequest.encryptData(basejsonObject.toString())
        val encKey = encryptionRequest.encryptSessionKey()
        // The dialog stays open until an Error or Success result reaches
        // handlePanVerificationResponse.
        Dialogs.showProgressDialog(this@VerifyPan)
        // Both encrypted values must be non-null, or !! throws while the progress dialog is
        // showing.
        val requestBodyt = RequestBodies.RequestBody(encKey!!, encjsonData!!, "2")
        hideKeyBoard(this.currentFocus)
        verfyPanVM.verifyPan(requestBodyt)
        // The observer is tied to this activity's lifecycle, so results arrive only while it is at
        // least started.
        verfyPanVM.result.observe(this@VerifyPan) { event ->
            handlePanVerificationResponse(event)
        }
    }

    private fun handlePanVerificationResponse(event: Event<Resource<PanVerificationResponse>>) {
        // A null result from getContentIfNotHandled goes to the empty else branch, and nothing is
        // shown.
        when (val responseWrapper = event.getContentIfNotHandled()) {
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                val errorMessage = responseWrapper.message
                // An error without a message only closes the progress dialog, with no further
                // feedback.
                if (errorMessage != null) {
                    Dialogs.showErrorMessagewithFinish(
                        this@VerifyPan,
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
                responseWrapper.data?.let { verifyPanResponse ->
                    if (verifyPanResponse.responseCode.equals(
                            "99723",
                            ignoreCase = true
                        )
                    ) {
                        Dialogs.showLogoutAlert(this@VerifyPan)
                    } else if (verifyPanResponse.responseCode?.length == 4) {
                        Dialogs.showSuccessAlertwithRedirect(
                            this@VerifyPan,
                            getString(R.string.success),
                            "",
                            getString(R.string.ok),
                            HomeActivity::class.java,
                            false
                        )
                    } else {
                        // toString turns a null message into the text "null", so the warning
                        // always receives a non-null string.
                        Dialogs.showWarningAlertwithFinish(
                            this@VerifyPan, getString(R.string.oops),
                            verifyPanResponse.message.toString(),
                            getString(R.string.dismiss), false, false
                        )
                    }
                }
            }

            else -> {
            }
        }
    }
}
