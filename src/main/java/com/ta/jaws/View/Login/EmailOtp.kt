/*
 * Drives an email one-time-password screen whose flow is picked by the OTPCASE intent extra. The
 * three email-verification cases send an OTP on open, then validate or resend through
 * sendEmailOtp, while ACCOUNTCLOSURE validates and resends through the closure methods. Every
 * request is built as JSON, encrypted with EncryptionRequest, wrapped in a RequestBody and posted
 * via OtpViewModel, whose LiveData result is observed and consumed once through
 * getContentIfNotHandled. The request ID returned by a send or resend is kept and passed back on
 * validation, and the global statement records which step a response answers. A 31-second
 * countdown keeps resend disabled after each send.
 */
package com.ta.jaws.View.Login

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.nbt.blytics.otphelpernew.OtpTextView
import com.ta.jaws.Model.Login.EmailSmsResponse
import com.ta.jaws.Model.Profile.ClosureReqOTPValidateModel
import com.ta.jaws.Model.Profile.ClosureReqResendOTP
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass.Companion.IsEmailIDVerified
import com.ta.jaws.Utils.GlobalClass.Companion.deviceID1
import com.ta.jaws.Utils.GlobalClass.Companion.email
import com.ta.jaws.Utils.GlobalClass.Companion.geoLocation1
import com.ta.jaws.Utils.GlobalClass.Companion.mobilenumber
import com.ta.jaws.Utils.GlobalClass.Companion.statement
import com.ta.jaws.Utils.GlobalClass.Companion.tempEmail
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity

import app.model.typetoken.OtpViewModel

import org.json.JSONObject

import java.util.concurrent.TimeUnit

class EmailOtp: BaseActivity(){
    private var eotp_tv: AppCompatTextView? = null
    private var eotp_iv: ImageView? = null
    private var otp_fl: OtpTextView? = null
    private var entereotp_tv: AppCompatTextView? = null
    private var eotpcounter: LinearLayout? = null
    private var resendeotp: AppCompatTextView? = null
    /**
     * Countdown label that also acts as the resend button; it stays disabled while the timer runs
     * and is enabled in onFinish.
     */
    var eotptimer: AppCompatTextView? = null
    private var eotp_procced: AppCompatButton? = null

    /**
     * Flow selector read from the OTPCASE extra in findViews; a null or unknown value matches no
     * branch in validateotp or resendotpttimer, so those taps do nothing.
     */
    private var otpCase:String? = null

    /**
     * These three are assigned in findViews, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: AppRepository
    lateinit var factory: ViewModelProviderFactory
    lateinit var eotpViewModel:  OtpViewModel

    /**
     * Null until a SendOTP or ResendOTP response arrives; it is then sent back as InReqID on later
     * resends and validations of the email flows.
     */
    private var requestID:String? = null
    /**
     * Resend starts disabled and only the countdown started here re-enables it, so the user must
     * wait before asking for another code.
     */
    override fun activityLoaded() {

        eotptimer?.isEnabled = false
        startTimer()
        eotptimer?.setOnClickListener {
            resendotpttimer(it)
        }

        eotp_procced?.setOnClickListener {
            validateotp(it)
        }



    }

    /**
     * Besides binding views, this reads otpCase and builds the view model, both of which
     * intializeEditableFields and the click handlers rely on, so it has to run before them.
     */
    override fun findViews() {
        eotp_tv = findViewById(R.id.eotp_tv)
        eotp_iv = findViewById(R.id.eotp_iv)
        otp_fl = findViewById(R.id.otp_fl)
        resendeotp = findViewById(R.id.resendeotp)
        eotptimer = findViewById(R.id.eotptimer)
        eotpcounter = findViewById(R.id.eotpcounter)
        eotp_procced = findViewById(R.id.eotp_procced)
        entereotp_tv = findViewById(R.id.entereotp_tv)

        if (intent!=null){
            otpCase = intent.getStringExtra("OTPCASE")
        }

        repository = AppRepository()
        factory = ViewModelProviderFactory(application, repository)

        // Scoped to this activity, so the provider returns the same OtpViewModel instance, and the
        // same LiveData fields, for every request made from this screen.
        eotpViewModel = ViewModelProvider(this, factory).get(OtpViewModel::class.java)

    }

    override fun getView(): Int {
        return R.layout.activity_email_otp
    }

    override fun intializeEditableFields() {

        entereotp_tv?.text = getString(R.string.enter_otp_below)
        resendeotp?.text = getString(R.string.resend_otp)
        eotp_procced?.text = getString(R.string.verify)

        // Only these three cases request an OTP on open, with no request ID and an empty OTP; any
        // other value, ACCOUNTCLOSURE included, only gets the placeholder title and sends nothing
        // here.
        when (otpCase) {
            "VERIFYEMAILFROMPROFILE" -> {
                eotp_tv?.text = getString(R.string.enteremailotp)
                sendEmailOtp("SendOTP","","")
            }
            "UPDATEEMAIL"->{
                eotp_tv?.text = getString(R.string.enteremailotp)
                sendEmailOtp("SendOTP","","")
            }

            "RUPAYGENERATION"->{
                eotp_tv?.text = getString(R.string.enteremailotp)
                sendEmailOtp("SendOTP","","")
            }
            else->{
                eotp_tv?.text = "Default"
            }

        }

    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun onPause() {
        // Any exception in this block is caught and dropped, so the remaining steps after a
        // failing call are skipped silently; onResume and onStop follow the same pattern.
        try {
            viewPaused()
            super.onPause()
            if (sa!=null){sa!!.dismiss()}
        }catch (e:Exception){}

    }

    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        }catch (e:Exception){}

    }

    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (sa!=null){sa!!.dismiss()}
        }catch (e:Exception){

        }

    }

    override fun pageTitle(): String {
        return getString(R.string.enter_otp)
    }


    /*validate otp*/
    fun validateotp(view: View) {
        // isotpvalid shows its own warning when the code is rejected, so nothing else is needed on
        // the false path.
        if(isotpvalid()) {
            // The length check above guarantees a six-character non-null value here.
            val otp = otp_fl?.otp.toString().trim()
            when (otpCase) {
                "VERIFYEMAILFROMPROFILE" -> {
                    sendEmailOtp("ValidateOTP",requestID,otp)
                }
                "UPDATEEMAIL"->{
                    sendEmailOtp("ValidateOTP",requestID,otp)
                }

                "RUPAYGENERATION"->{
                    sendEmailOtp("ValidateOTP",requestID,otp)
                }
                "ACCOUNTCLOSURE"->{
                    // The closure flow uses its own endpoint and does not pass the stored
                    // requestID.
                    verifyClosureOtp("VerifyEmailOTP", otp)
                }
            }
        }
    }

    /*resend otp*/
    fun resendotpttimer(view: View) {
        // Disables resend and restarts the 31-second countdown before the new request, then clears
        // the entered digits so a stale code is not submitted against the fresh one.
        eotptimer?.isEnabled = false
        startTimer()
        otp_fl?.setOTP("")
        when (otpCase) {
            "VERIFYEMAILFROMPROFILE" -> {
                sendEmailOtp("ResendOTP",requestID,"")
            }
            "UPDATEEMAIL"->{
                sendEmailOtp("ResendOTP",requestID,"")
            }

            "RUPAYGENERATION"->{
                sendEmailOtp("ResendOTP",requestID,"")
            }
            "ACCOUNTCLOSURE"->
            resendClosureOtp("ResendEmailOTP")
        }
    }


    /**
     * Shared by send, resend and validate for the three email flows; status becomes the Statement
     * field, reqID the InReqID and otp the EmailOTP. A new observer is attached on every call.
     */
    private fun sendEmailOtp(status:String,reqID:String?,otp:String){
        otp_fl?.setOTP("")
        val data = JSONObject()
        data.put("ReqType", "Jan_Aadhaar_Email_Verification")
        data.put("Statement", status)
        // RUPAYGENERATION verifies the already stored email, while the other two flows verify the
        // pending tempEmail.
        data.put("EmailID", if (otpCase == "RUPAYGENERATION") email else tempEmail)
        data.put("Mobilenumber", mobilenumber)
        data.put("Platform", "2")
        data.put("ApplicationType", "1")
        data.put("MachineID", deviceID1)
        data.put("GeoLocation", geoLocation1)
        // With Android's org.json, putting a null value removes the key, so InReqID is absent from
        // the first SendOTP.
        data.put("InReqID", reqID)
        data.put("EmailOTP", otp)


        val requst = EncryptionRequest(this)
        val EncryptData = requst.encryptData(data.toString())
        val encryptKey = requst.encryptSessionKey()
        // Stored globally before the request so the observer can tell whether the response answers
        // a send/resend or a validation.
        statement = status
        Dialogs.showProgressDialog(this)
        // The !! assertions throw NullPointerException if either encryption result is null; the
        // progress dialog is already showing by then.
        val requestBody = RequestBodies.RequestBody(encryptKey!!, EncryptData!!, "2")

        hideKeyBoard(this.currentFocus)
        eotpViewModel.emailSms(requestBody)


        // Observers accumulate with each call, but getContentIfNotHandled lets only the first
        // reader act on a result, and since every observer reads otpCase and statement at run
        // time, the outcome is the same whichever one handles it.
        eotpViewModel.emailSmsLive.observe(this, Observer { res ->

            when(val responder = res.getContentIfNotHandled())
            {
                is Resource.Success -> {
                    Dialogs.hideProgressDialog()
                    val emailSmsResponse: EmailSmsResponse? = responder.data
                    if (emailSmsResponse != null) {
                        // Compared case-insensitively and checked before the length rule; this
                        // five-character code leads to the logout alert.
                        if(emailSmsResponse.responseCode.equals("99723",true)) {
                            Dialogs.showLogoutAlert(this)
                        }else{
                            when {
                                // A response code of exactly four characters counts as success; a
                                // null code gives a null length, which fails this test and falls
                                // to the failure branch.
                                emailSmsResponse.responseCode?.length == 4 -> {
                                    when(otpCase){
                                        "VERIFYEMAILFROMPROFILE" -> {
                                            // Send and resend only store the new request ID; any
                                            // other statement, meaning ValidateOTP, is treated as
                                            // a successful verification.
                                            if (statement.equals("SendOTP", true) || statement.equals("ResendOTP",true)) {

                                                requestID = emailSmsResponse.requestID
                                                email = email
                                            } else {
                                                IsEmailIDVerified = "true"
                                                // The pending address in tempEmail becomes the
                                                // confirmed email only after validation succeeds.
                                                email = tempEmail
                                                Dialogs.showSuccessAlertwithRedirect(this, getString(R.string.success), emailSmsResponse.message,getString(R.string.ok),HomeActivity::class.java,false)
                                            }
                                        }
                                    "UPDATEEMAIL"->{
                                        if (statement.equals("SendOTP", true) || statement.equals("ResendOTP",true)) {

                                            requestID = emailSmsResponse.requestID
                                            email = email
                                        } else {
                                            IsEmailIDVerified = "true"
                                            email = tempEmail
                                            Dialogs.showSuccessAlertwithRedirect(this, getString(R.string.success), emailSmsResponse.message,getString(R.string.ok),HomeActivity::class.java,false)
                                        }
                                    }

                                        "RUPAYGENERATION"->{
                                            // For RUPAYGENERATION, a validated OTP marks the email
                                            // verified and returns result code 500 to the caller.
                                            if (statement.equals("SendOTP", true) || statement.equals("ResendOTP",true)) {
                                                requestID = emailSmsResponse.requestID
                                            } else {
                                                IsEmailIDVerified = "true"
                                                val intent = Intent()
                                                setResult(500,intent)
                                                finish()
                                            }
                                        }

                                    }
                                }
                                else -> {
                                    // On failure the verified flag is reset to the string "false"
                                    // for every email flow, whatever step failed.
                                    when(otpCase){
                                        "VERIFYEMAILFROMPROFILE" -> {
                                            IsEmailIDVerified = "false"
                                            email = email
                                        }
                                        "UPDATEEMAIL"->{
                                            IsEmailIDVerified = "false"
                                            email = email
                                        }
                                        "RUPAYGENERATION"->{
                                            IsEmailIDVerified = "false"
                                        }
                                    }
                                    // If the server message is null, toString produces the text
                                    // "null" in the alert.
                                    Dialogs.showWarningAlertwithFinish( this,getString(R.string.oops), emailSmsResponse.message.toString(),getString(R.string.dismiss),false,false)
                                }
                            }
                        }
                    }

                }
                is Resource.Error -> {

                    Dialogs.hideProgressDialog()
                    // When the error carries no message, only the progress dialog is hidden.
                    responder.message?.let {

                            //errormessage
                        Dialogs.showErrorMessagewithFinish(this,getString(R.string.oops),it,false)
                    }
                }
                is Resource.Loading -> {}
                // An observer added by an earlier send first gets the result that one already handled
                null -> {}
            }
        })


    }


    //region account Closure
    fun verifyClosureOtp(status: String, otp: String) {

        // Sends the closure OTP check; on a four-character response code it reports the account
        // closed and redirects to LoginActivity.
        hideKeyBoard(this.currentFocus)
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_AccountClosure_VerifyEmailOTP")
        jsonObject.put("Statement", status)
        jsonObject.put("MobileNumber", mobilenumber)
        jsonObject.put("EmailOTP", otp)
        // RequestID is always sent as an empty string, so validation relies on MobileNumber and
        // the OTP.
        jsonObject.put("RequestID", "")
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", geoLocation1)

        val requst = EncryptionRequest(this)
        val EncryptData = requst.encryptData(jsonObject.toString())
        val encryptKey = requst.encryptSessionKey()

        Dialogs.showProgressDialog(this);
        val requestBody = RequestBodies.RequestBody(encryptKey!!, EncryptData!!, "2")
        eotpViewModel.getValidateClosureOtp(requestBody);
        // Like sendEmailOtp, each call adds another observer to closureValidateLive.
        eotpViewModel.closureValidateLive.observe(this, Observer { t ->

            when(val responder = t.getContentIfNotHandled())
            {

                is Resource.Error->{
                    // Errors here only dismiss the progress dialog; no message is shown to the
                    // user.
                    Dialogs.hideProgressDialog()
                }
                is Resource.Loading ->{}
                is Resource.Success->{
                    Dialogs.hideProgressDialog()
                    val data: ClosureReqOTPValidateModel? = responder.data

                    if(data != null)
                    {
                        if (data.responseCode.equals("99723",true)) {
                            Dialogs.showLogoutAlert(this)
                        }else {
                            when {
                                data.responseCode?.length == 4 -> {

                                    // Success shows both a toast and an alert carrying the same
                                    // string before redirecting.
                                    Toast.makeText(this,getString(R.string.accountclosedsuccessfully),Toast.LENGTH_LONG).show()
                                    Dialogs.showSuccessAlertwithRedirect(this, getString(R.string.success), getString(R.string.accountclosedsuccessfully), "OK",LoginActivity::class.java,false)

                                }
                                else -> {
                                    //errormessage
                                    Dialogs.showWarningAlertwithFinish( this,getString(R.string.oops), data.message,getString(R.string.dismiss),false,true)
                                }
                            }
                        }
                    }
                }
            }
        })
    }


    /**
     * Asks the server to resend the closure email OTP; success only shows a toast, and the request
     * ID stays unused in this flow.
     */
    fun resendClosureOtp(status: String) {

        hideKeyBoard(this.currentFocus)
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_AccountClosure_ResendEmailOTP")
        jsonObject.put("Statement", status)
        jsonObject.put("MobileNumber", mobilenumber)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", geoLocation1)

        val requst = EncryptionRequest(this)
        val EncryptData = requst.encryptData(jsonObject.toString())
        val encryptKey = requst.encryptSessionKey()

        Dialogs.showProgressDialog(this);
        val requestBody = RequestBodies.RequestBody(encryptKey!!, EncryptData!!, "2")
        // Another observer is added to closureResendLive on each resend.
        eotpViewModel.getResendClosureOtp(requestBody);
        eotpViewModel.closureResendLive.observe(this, Observer { t ->

            when(val responder = t.getContentIfNotHandled())
            {

                is Resource.Error->{
                    // As in verifyClosureOtp, an error only hides the progress dialog.
                    Dialogs.hideProgressDialog()
                }
                is Resource.Loading ->{}
                is Resource.Success->{
                    Dialogs.hideProgressDialog()
                    val data: ClosureReqResendOTP? = responder.data

                    if(data != null)
                    {

                        if (data.responseCode.equals("99723",true)) {
                            Dialogs.showLogoutAlert(this)
                        }else{
                            when {
                                // Same four-character success rule as the other handlers, after
                                // the logout code has been excluded.
                                data.responseCode?.length == 4 -> {
                                    Toast.makeText(this,getString(R.string.otpresentsuccess),Toast.LENGTH_LONG).show()
                                }
                                else -> {
                                    //errormessage
                                    Dialogs.showWarningAlertwithFinish( this,getString(R.string.oops), data.message,getString(R.string.dismiss),false,false)
                                }
                            }
                        }
                    }
                }
            }
        })
    }
    //endregion account Closure


    fun isotpvalid(): Boolean {

        // Accepts exactly six characters: "12345" and a null value both fail and show the warning,
        // "123456" passes; the digits themselves are not checked.
        if(!TextUtils.isEmpty(otp_fl?.otp) && otp_fl?.otp?.length == 6) {
            return true
        }else
        {

            Dialogs.showWarningAlert(this, getString(R.string.oops), getString(R.string.otp_shouldbe_six_chars), getString(R.string.dismiss),false)
            return false
        }
    }


    fun startTimer() {
        // Counts down 31000 ms in 1000 ms ticks so the first tick reads about 30 seconds; each
        // call creates a new independent timer.
        object : CountDownTimer(31000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // The seconds part subtracts the whole minutes: at 25400 ms, toMinutes gives 0 and
                // toSeconds gives 25, so the label reads "00:25".
                eotptimer!!.text = getString(R.string.resend_otp_in) + " " + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            }

            /**
             * Only here is resend re-enabled, after the label switches back to the resend text.
             */
            override fun onFinish() {
                eotptimer?.text = getString(R.string.resend_otp)

                eotptimer?.isEnabled = true
            }
        }.start()
    }

}
