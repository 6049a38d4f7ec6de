/*
 * Runs one of several one-time-password flows on a single screen, chosen by the OTPCASE string
 * read from the starting Intent: wallet OTP for merchant and TPIN recovery and voucher checks,
 * login OTP, Jan Aadhaar registration and citizen detail OTPs, email verification, and
 * account-closure email OTP. Each request method builds a JSONObject with a ReqType, encrypts it
 * with EncryptionRequest, wraps the encrypted text and session key in RequestBodies.RequestBody,
 * calls OtpViewModel or RegistrationViewModel, and then observes the matching LiveData. findViews
 * sets otpCase and the view models that the other methods read, so it has to run before them.
 * State carried between calls lives in GlobalClass fields such as loginMessageRefID1 and in this
 * activity's tid, requestId and emailStatement. In each response handler here, a response code of
 * exactly four characters takes the success branch.
 */
package com.ta.jaws.View.Login

import android.content.Intent
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.nbt.blytics.otphelpernew.OtpTextView
import com.ta.jaws.Merchant.View.Dranoto.MerchantPasswordChange
import com.ta.jaws.Model.Login.EmailSmsResponse
import com.ta.jaws.Model.Login.ResendOtpResponse
import com.ta.jaws.Model.Login.ValidateLoginOtpResponse
import com.ta.jaws.Model.Profile.ClosureReqOTPValidateModel
import com.ta.jaws.Model.Profile.ClosureReqResendOTP
import com.ta.jaws.Model.Registration.GenerateJanaadharOtpResponse
import com.ta.jaws.Model.Registration.GenerateOtpResponse
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Registration.ValiadteJanaadhaatOtpResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import com.ta.jaws.View.Registration.CreateTpin
import com.ta.jaws.View.Registration.CustomerDetails
import app.auth.RegistrationViewModel
import app.auth.ServerResponse
import app.model.typetoken.OtpViewModel
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * The view fields below are nullable and are assigned in findViews, so most uses go through ?. and
 * quietly do nothing if a view is missing. startResendTimer is the exception: it dereferences
 * otpTimerText with !!.
 */
class Otp : BaseActivity() {
    private var otpTitle: AppCompatTextView? = null
    private var otpImage: ImageView? = null
    private var enterOtpLabel: AppCompatTextView? = null
    private var otpInput: OtpTextView? = null
    private var otpCounterLayout: LinearLayout? = null
    private var resendOtpText: AppCompatTextView? = null
    /**
     * The timer text also acts as the resend link. activityLoaded attaches its click listener and
     * keeps it disabled while a countdown runs, and onFinish in startResendTimer enables it again.
     */
    var otpTimerText: AppCompatTextView? = null
    private var proceedButton: AppCompatButton? = null
    /**
     * These four lateinit properties are assigned only in findViews. Reading any of them before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var repository:AppRepository
    lateinit var factory: ViewModelProviderFactory
    lateinit var otpViewModel:OtpViewModel
    lateinit var registerViewModel:RegistrationViewModel
    /**
     * tid is set from a successful Jan Aadhaar OTP generate response and sent as TID by
     * validateJanAadhaarOtp. A resend replaces it. If validation runs before any generate has
     * succeeded, tid is still null, and org.json's put with a null value leaves the key out of the
     * request.
     */
    private var tid:String? = null
    /**
     * requestId is taken from the email response after a SendOTP or ResendOTP statement. It is
     * passed as ReqId when the code is resent or validated. The first SendOTP passes an empty
     * string explicitly.
     */
    private var requestId:String? = null
    /**
     * Statement of the email request last sent; the email observer reads it to tell a send or
     * resend response from a validate response.
     */
    private var emailStatement: String = ""

    /**
     * This field and the ones down to familyIsMinority are filled only by validateCitizenOtp from
     * the info JSON of a successful response, and a subset of them is copied into the
     * CustomerDetails extras. They start as empty strings, so every extra is still a non-null
     * string if parsing stops early.
     */
    private var enrolledId = ""
    private var janAadhaarId = ""
    private var nameEnglish = ""
    private var nameHindi = ""
    private var gender = ""
    private var fatherNameEnglish = ""
    private var fatherNameHindi = ""
    private var motherNameEnglish = ""
    private var motherNameHindi = ""
    private var sonNameEnglish = ""
    private var sonNameHindi = ""
    private var dateOfBirth = ""
    private var age = ""
    private var maritalStatus = ""
    private var janAadhaarMid = ""
    private var aadhaar = ""
    private var eid = ""
    private var mobile = ""
    private var accountNo = ""
    private var bankName = ""
    private var ifsc = ""
    private var bankBranch = ""
    private var micr = ""
    private var voterId = ""
    private var panNo = ""
    private var passport = ""
    private var dlNo = ""
    private var email = ""
    private var qualification = ""
    private var relationType = ""
    private var disability = ""
    private var income = ""
    private var occupation = ""
    private var isOrphan = ""
    private var isStateGovtEmp = ""
    private var rghsNo = ""
    private var disabilityPercentage = ""
    private var disabilityType = ""
    private var categoryDescEng = ""
    private var caste = ""
    private var familyAddressHindi = ""
    private var familyAddressEnglish = ""
    private var familyPincode = ""
    private var familyCaste = ""
    private var familyCategory = ""
    private var familyCategoryCd = ""
    private var familyIsRural = ""
    private var familyDistrictName = ""
    private var familyDistrictNameHindi = ""
    private var familyBlockCity = ""
    private var familyBlockCityHindi = ""
    private var familyGp = ""
    private var familyGpHindi = ""
    private var familyWard = ""
    private var familyWardHindi = ""
    private var familyVillage = ""
    private var familyVillageHindi = ""
    private var familyDistrictCd = ""
    private var familyBlockCityCd = ""
    private var familyGpCd = ""
    private var familyVillageCd = ""
    private var familyLandType = ""
    private var familyLivSince = ""
    private var familyGasConnection = ""
    private var familyGasAgency = ""
    private var familyIsMinority = ""
   /* --------------------------initlaizing----------------------------  */
   override fun findViews() {
         // The IDs come from the activity_otp layout that getView returns.
         otpTitle = findViewById(R.id.otp_tv)
          otpImage = findViewById(R.id.otp_iv)
           resendOtpText = findViewById(R.id.resendotp)
        otpTimerText = findViewById(R.id.otptimer)
        otpCounterLayout = findViewById(R.id.otpcounter)
        proceedButton = findViewById(R.id.otp_procced)
        enterOtpLabel = findViewById(R.id.enterotp_tv)
        otpInput = findViewById(R.id.otp_fl)

         // getStringExtra returns null when the key is missing. A null otpCase matches no named
         // branch in intializeEditableFields, so it gets the "Default" title, and the click
         // handlers do nothing for it.
         if(intent != null){
           otpCase = intent.getStringExtra("OTPCASE")
           // The string template turns a missing "enroll" extra into the four-letter text "null",
           // not an empty string. That text is what validateCitizenOtp later forwards to
           // CustomerDetails.
           enrollFlag = "${intent.getStringExtra("enroll")}"
        }

         // The repository and factory are created here each time. ViewModelProvider scoped to this
         // activity returns the same OtpViewModel and RegistrationViewModel instances for this
         // owner, so their LiveData belong to the activity's view model store.
         repository = AppRepository()
        factory = ViewModelProviderFactory(application, repository)
        otpViewModel = ViewModelProvider(this,
            (factory)).get(
            OtpViewModel::class.java)
         // RegistrationViewModel is used only by validateCitizenOtp. Every other request goes
         // through otpViewModel.
         registerViewModel = ViewModelProvider(this, (factory)).get(
            RegistrationViewModel::class.java
        )
    }

      /**
       * Supplies the layout resource for this screen. The view IDs looked up in findViews belong
       * to this layout.
       */
      override fun  getView(): Int {
        return R.layout.activity_otp
    }

    /**
     * Supplies the screen title shown as the page title.
     */
    override fun pageTitle(): String {
        return getString(R.string.enter_otp)
    }

    /**
     * Sets the fixed labels, then starts the first request for cases that need one. LOGINOTP and
     * CitizenDetail send nothing here and depend on GlobalClass.loginMessageRefID1 being set
     * before this screen opens. ACCOUNTCLOSURE has no branch here, so it falls to the default
     * title and sends its first code only when the resend link is tapped.
     */
    override fun intializeEditableFields() {
        enterOtpLabel?.setText(getString(R.string.enter_otp_below))
        resendOtpText?.setText(getString(R.string.resend_otp))
        proceedButton?.setText(getString(R.string.verify))
        when(otpCase){
          "MERCHANTFORGOTOTP" -> {
              // Purpose text and mobile number are passed to generateOtp. On success, generateOtp
              // stores the MessageRefID that validateOtp and resendOtp need later.
              generateOtp("MerchantAuthentication", GlobalClass.mobilenumber) //ReqType = Jan_Aadhaar_eWallet_GenerateOTP
          }
          "FORGOTTPIN" -> {
              generateOtp("Forgot TPIN", GlobalClass.mobilenumber);
          }
          "MERCHANTVOUCHERVERIFY" -> {
              // The voucher case sends the OTP to GlobalClass.receivermobilenumber instead of the
              // wallet holder's mobile number. validateOtp is called with that same receiver
              // number.
              generateOtp("Merchant Voucher Redemption", GlobalClass.receivermobilenumber);
          }
          "LOGINOTP" -> {
              otpTitle?.setText(getString(R.string.enterOtpReceivedonMobile))
          }
          "JANAADHAARREGISTATION" -> {
              otpTitle?.setText(getString(R.string.enterOtpReceivedonMobileJanAadh))
              // On success this stores tid, which validateJanAadhaarOtp sends together with the
              // entered OTP.
              generateJanAadhaarOtp()
          }
          "CitizenDetail" -> {
              otpTitle?.setText(getString(R.string.enterOtpReceivedonMobile))
          }
          "VERIFYEMAILFROMPROFILE", "RUPAYGENERATION", "UPDATEEMAIL" -> {
              otpTitle?.setText(getString(R.string.enteremailotp))
              // The first email request passes an empty ReqId and an empty EmailOTP. Its response
              // supplies requestId for later resend and validate calls.
              callEmailVerification("SendOTP", "", "")
          }
          else -> {
              otpTitle?.setText("Default")
          }
      }
    }

      /**
       * Sends a wallet OTP for the given purpose and mobile number. MobileNumber,
       * GlobalClass.geoLocation1 and GlobalClass.deviceID1 are forced with !!, so a null in any of
       * them throws NullPointerException before anything is sent. The purpose string is sent
       * unchanged as Purpose.
       */
      private fun generateOtp(
        AuthNew: String,
        MobileNumber: String?
      ) {
              val jObject = JSONObject()
              jObject.put("ReqType", "Jan_Aadhaar_eWallet_GenerateOTP")

              jObject.put("Mobilenumber", MobileNumber!!)

              jObject.put("Purpose", AuthNew)

              // TrxnAmount is sent as the text "0" because no money moves when generating this
              // OTP.
              jObject.put("TrxnAmount", "0")

              // Platform "2" and ApplicationType "1" are fixed literals. Each request built in
              // this file sends both, and each RequestBody is given "2" as its third argument.
              jObject.put("Platform", "2")

              jObject.put("ApplicationType", "1")

              jObject.put("GeoLocation",  GlobalClass.geoLocation1!!)

              jObject.put("MachineID", GlobalClass.deviceID1!!)

              // encryptData takes the JSON text and encryptSessionKey supplies the key that goes
              // alongside it. Both results are forced non-null in the RequestBody constructor
              // below, and that happens after the progress dialog has been shown.
              val request = EncryptionRequest(this)
              val encryptedText = request.encryptData(jObject.toString())
              val sessionKey = request.encryptSessionKey()


              Dialogs.showProgressDialog(this)
              val requestBody = RequestBodies.RequestBody(
                  sessionKey!!,
                  encryptedText!!,
                  "2"
              )
              hideKeyBoard(currentFocus)
               // The request is started first and the observer attached second. Each call to
               // generateOtp attaches another observer to generateOtpLive with this activity as
               // lifecycle owner.
               otpViewModel.generateOtp(requestBody)
              otpViewModel.generateOtpLive.observe(this,  Observer { response ->
                   response.getContentIfNotHandled().let { event ->
                      if (event is Resource.Error) {
                          Dialogs.hideProgressDialog()
                          // A Resource.Error with a null message hides the progress dialog and
                          // shows nothing else.
                          event.message?.let { message ->
                              Dialogs.showErrorMessagewithFinish(
                                  this,
                                  getString(R.string.oops),
                                  message,
                                  false
                              )

                          }

                      } else if (event is Resource.Loading) {
                      } else if (event is Resource.Success) {
                          Dialogs.hideProgressDialog()
                          // The cast is to a nullable type, so missing data gives a null
                          // responseModel. Its null responseCode then fails the length check and
                          // leads to the generic failure alert.
                          val responseModel = event.data as GenerateOtpResponse?
                          val responseCode = responseModel?.responseCode
                          // Only the length is checked. A four-character code succeeds whatever
                          // its digits are. A five-character code such as "99723", which other
                          // handlers treat specially, falls through to the warning branch here.
                          if (responseCode != null && responseCode.length == 4) {
                              // loginMessageRefID1 is shared across the file: resendOtp,
                              // validateOtp, validateLoginOtp and validateCitizenOtp all send it
                              // as MessageRefID.
                              GlobalClass.loginMessageRefID1 = responseModel?.messageRefID
                              Toast.makeText(this,getString(R.string.otpsenttomobileoremail),Toast.LENGTH_SHORT).show()
                          } else {
                              // When the server gives no message, a fixed failure text is shown.
                              // Otherwise the entered digits are cleared and the server message is
                              // shown twice, once in an alert and once in a toast.
                              if (responseModel?.message.isNullOrEmpty()) {
                                  Dialogs.showWarningAlert(
                                      this,
                                      getString(R.string.oops),
                                      getString(R.string.otpgenerationfailed),
                                      getString(R.string.dismiss),
                                      false
                                  )
                              } else {
                                  otpInput?.setOTP("")
                                  Dialogs.showWarningAlert(
                                      this,
                                      getString(R.string.oops),
                                      responseModel?.message,
                                      getString(R.string.dismiss),
                                      false
                                  )
                                  Toast.makeText(this,responseModel?.message, Toast.LENGTH_SHORT).show()
                              }
                          }
                      }
                  }


              })
    }

          /* ------------------------onActivityReady------------------------- */
    override fun activityLoaded() {
        // The countdown starts as soon as the screen is ready, so the resend link stays disabled
        // for the first 31 seconds after the initial send.
        otpTimerText?.setEnabled(false);
        startResendTimer();
        // Each tap disables the link and restarts the countdown before dispatching. This stops a
        // second resend until the next onFinish enables the link again.
        otpTimerText?.setOnClickListener {
            otpTimerText?.setEnabled(false);
            startResendTimer();
            when(otpCase){
                "MERCHANTFORGOTOTP" -> {
                    // These four wallet cases need a MessageRefID for resendOtp, which forces it
                    // with !!. When it is null or empty, a toast is shown and the screen closes
                    // instead.
                    if(GlobalClass.loginMessageRefID1.isNullOrEmpty()){
                        Toast.makeText(this, getString(R.string.unable_to_process_request_pls_try_later),Toast.LENGTH_LONG).show();finish()
                    } else {
                        resendOtp()
                    }
                }
                "LOGINOTP" -> {
                    if(GlobalClass.loginMessageRefID1.isNullOrEmpty()){
                        Toast.makeText(this, getString(R.string.unable_to_process_request_pls_try_later),Toast.LENGTH_LONG).show();finish()
                    } else {
                        resendOtp()
                    }
                }
                "FORGOTTPIN" -> {
                    if(GlobalClass.loginMessageRefID1.isNullOrEmpty()){
                        Toast.makeText(this, getString(R.string.unable_to_process_request_pls_try_later),Toast.LENGTH_LONG).show();finish()
                    } else {
                        resendOtp()
                    }
                }
                "MERCHANTVOUCHERVERIFY" -> {
                    if(GlobalClass.loginMessageRefID1.isNullOrEmpty()){
                        Toast.makeText(this, getString(R.string.unable_to_process_request_pls_try_later),Toast.LENGTH_LONG).show();finish()
                    } else {
                        resendOtp()
                    }
                }
                "JANAADHAARREGISTATION" -> {
                    // Resending in the Jan Aadhaar flow runs a full generate again, so a
                    // successful response replaces tid with a new value.
                    generateJanAadhaarOtp()
                }
                "CitizenDetail" -> {
                    resendOtp()
                }
                "VERIFYEMAILFROMPROFILE", "RUPAYGENERATION", "UPDATEEMAIL" -> {
                    // Passes the requestId stored from the last successful send or resend. Its
                    // response stores a fresh requestId.
                    callEmailVerification("ResendOTP", requestId, "")
                }
                "ACCOUNTCLOSURE" -> {
                    // Account closure resends through its own request type. The statement
                    // "ResendEmailOTP" is sent as Statement.
                    sendAccountClosureEmailOtp("ResendEmailOTP")
                }
            }
        }

        // isOtpValid shows its own warning and returns false unless exactly six characters were
        // entered. A click with fewer digits therefore sends nothing.
        proceedButton?.setOnClickListener {
            if(isOtpValid()){
                // The trim runs after the length check. Because isOtpValid has already rejected a
                // null value, toString never turns null into the text "null" here.
                val str = otpInput?.otp.toString().trim()
                when(otpCase){
                    "MERCHANTFORGOTOTP" -> {
                        validateOtp(str, GlobalClass.mobilenumber!!)
                    }
                    "FORGOTTPIN" -> {
                        validateOtp(str, GlobalClass.mobilenumber!!)
                    }
                    "MERCHANTVOUCHERVERIFY" -> {
                         // The voucher flow validates against the receiver's number, matching the
                         // number used when the code was generated.
                         validateOtp(str, GlobalClass.receivermobilenumber!!)
                    }
                    "LOGINOTP" -> {
                         validateLoginOtp(str)
                    }
                    "JANAADHAARREGISTATION" -> {
                         validateJanAadhaarOtp(str)
                    }
                    "CitizenDetail" -> {
                        validateCitizenOtp(str)
                    }
                    "VERIFYEMAILFROMPROFILE", "RUPAYGENERATION", "UPDATEEMAIL" -> {
                        // Validation reuses the send path with the "ValidateOTP" statement and the
                        // entered code as EmailOTP. The observer in callEmailVerification then
                        // treats the response as a validate result.
                        callEmailVerification("ValidateOTP", requestId, str)
                    }
                    "ACCOUNTCLOSURE" -> {
                        // Account closure sends the code with the statement "VerifyEmailOTP". A
                        // successful response leads to the login screen.
                        verifyAccountClosureEmailOtp("VerifyEmailOTP", str)
                    }
                }
            }
        }
    }

    /**
     * One method serves send, resend and validate for email verification. The Statement string
     * selects which one and also decides how the shared observer handles the response. EmailID,
     * Mobilenumber, MachineID and GeoLocation are not forced with !!, so a null in any of them
     * only leaves that key out of the JSON.
     */
    private fun callEmailVerification(
        Statement: String,
        ReqId: String?,
        EmailOTP: String
    ) {
            val jObject = JSONObject()
            jObject.put("ReqType", "Jan_Aadhaar_Email_Verification")

            jObject.put("Statement", Statement)

            jObject.put("EmailID",  GlobalClass.email)

            jObject.put("Mobilenumber", GlobalClass.mobilenumber)

            jObject.put("Platform", "2")

            jObject.put("ApplicationType", "1")

            jObject.put("MachineID", GlobalClass.deviceID1)

            jObject.put("GeoLocation", GlobalClass.geoLocation1)

            jObject.put("ReqId", ReqId)

            jObject.put("EmailOTP", EmailOTP)

            val request = EncryptionRequest(this)
            val encryptedText = request.encryptData(jObject.toString())
            val sessionKey = request.encryptSessionKey()
            Dialogs.showProgressDialog(this)
            val requestBody = RequestBodies.RequestBody(
                sessionKey!!,
                encryptedText!!,
                "2"
            )

            hideKeyBoard(currentFocus)
            // The statement is recorded before emailSms is called, so the observer below can tell
            // which kind of request it is answering.
            emailStatement = Statement
             otpViewModel.emailSms(requestBody)

            // Send, resend and validate responses all arrive on the same emailSmsLive, and each
            // call adds another observer to it.
            otpViewModel.emailSmsLive.observe(this,  Observer { response ->
                response.getContentIfNotHandled().let { event ->
                    if (event is Resource.Error) {
                        Dialogs.hideProgressDialog()
                        event.message?.let { message ->
                            Dialogs.showErrorMessagewithFinish(
                                this,
                                getString(R.string.oops),
                                message,
                                false
                            )
                        }
                    } else if (event is Resource.Loading) {
                    } else if (event is Resource.Success) {
                        Dialogs.hideProgressDialog()
                        val responseModel = event.data as EmailSmsResponse?
                        if (responseModel != null) {
                            val responseCode = responseModel.responseCode
                            // A missing code, or one of any length other than four, clears the
                            // input and shows the server message through
                            // showWarningAlertwithFinish. For example, a three-character code
                            // takes this branch.
                            if (responseCode == null || responseCode.length != 4
                            ) {
                                otpInput?.setOTP("")
                                Dialogs.showWarningAlertwithFinish(this, getString(R.string.oops),
                                    responseModel.message.toString(), getString(R.string.dismiss), false, true,true)
                            } else if(otpCase != null){
                                when(otpCase){
                                    "VERIFYEMAILFROMPROFILE", "UPDATEEMAIL" -> {
                                        // The comparison ignores case, so "sendotp" also counts as
                                        // a send. Any other statement, including "ValidateOTP",
                                        // counts as a successful validation.
                                        if(emailStatement.equals("SendOTP", ignoreCase = true) || emailStatement.equals("ResendOTP",
                                                ignoreCase = true)){
                                            requestId = responseModel.requestID
                                        } else {
                                            // The flag is stored as the string "true", the same
                                            // form validateLoginOtp reads into this field from the
                                            // profile. The success alert then redirects to
                                            // HomeActivity.
                                            GlobalClass.isEmailIDVerified = "true"
                                            Dialogs.showSuccessAlertwithRedirect(this,"",responseModel.message, getString(R.string.ok), HomeActivity::class.java,false)
                                        }
                                    }
                                    "RUPAYGENERATION" -> {
                                        // Send and resend only store the requestID. A successful
                                        // validate stores the flag as the string "true" and
                                        // returns result code 500 with an empty Intent.
                                        if(emailStatement.equals("SendOTP", ignoreCase = true) || emailStatement.equals("ResendOTP",
                                                ignoreCase = true)){
                                            requestId = responseModel.requestID
                                        } else {
                                            GlobalClass.isEmailIDVerified = "true"
                                            setResult(500, Intent()); finish()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Returning true asks for the toolbar back button on this screen.
     */
    override fun isToolBarBackButton(): Boolean {
        return true
    }
           /* ----------------Utilities methods--------------- */
    /*

       generateOtp = Jan_Aadhaar_eWallet_GenerateOTP
       validateOtp = Jan_Aadhaar_eWallet_ValidateOTP
        generateJanAadhaarOtp = Jan_Aadhaar_eWallet_Generate_JanAadhaar_OTP
        validateJanAadhaarOtp = Jan_Aadhaar_eWallet_Validate_JanAadhaar_OTP
        resendOtp = Jan_Aadhaar_eWallet_ResendOTP
    */

    fun resendOtp() {
        // Clears the entered digits, then asks the server to resend the code tied to
        // GlobalClass.loginMessageRefID1. That value, geoLocation1 and deviceID1 are forced with
        // !!, so each must be non-null. The four wallet cases in activityLoaded check the
        // reference before calling this.
        otpInput?.setOTP("")

            val jObject = JSONObject()


            jObject.put("ReqType", "Jan_Aadhaar_eWallet_ResendOTP")

            jObject.put("MessageRefID",  GlobalClass.loginMessageRefID1!!)

            jObject.put("Platform", "2")

            jObject.put("Platform", "2")

            jObject.put("ApplicationType", "1")

            jObject.put("GeoLocation",  GlobalClass.geoLocation1!!)

            jObject.put("MachineID", GlobalClass.deviceID1!!)

            val request = EncryptionRequest(this)
            val encryptedText = request.encryptData(jObject.toString())
            val sessionKey = request.encryptSessionKey()


            Dialogs.showProgressDialog(this)
            val requestBody = RequestBodies.RequestBody(
                sessionKey!!,
                encryptedText!!,
                "2"
            )
            hideKeyBoard(currentFocus)
            // The response arrives on resendLoginOtpLive no matter which flow called this method.
            otpViewModel.resendLoginOtp(requestBody)
            otpViewModel.resendLoginOtpLive.observe(this,  Observer { response ->
                response.getContentIfNotHandled().let { event ->
                    if (event is Resource.Error) {
                        Dialogs.hideProgressDialog()
                        event.message?.let { message ->
                            Dialogs.showErrorMessagewithFinish(
                                this,
                                getString(R.string.oops),
                                message,
                                false
                            )
                        }
                    } else if (event is Resource.Loading) {
                    } else if (event is Resource.Success) {
                        Dialogs.hideProgressDialog()
                        val responseModel = event.data as ResendOtpResponse?
                        if (responseModel != null) {
                            // The "99723" check comes before the length rule and leads to the
                            // logout alert. Any other code is then judged by its length.
                            if (responseModel.responseCode.equals("99723",true)) {
                                Dialogs.showLogoutAlert(this)
                            } else {
                                val responseCode = responseModel.responseCode
                                // A four-character code only shows a toast. The countdown was
                                // already restarted by the click handler that led here.
                                if (responseCode != null && responseCode.length == 4) {
                                    Toast.makeText(this, getString(R.string.otpresentsuccess),Toast.LENGTH_SHORT).show()

                                } else {
                                    Dialogs.showWarningAlertwithFinish(this,"",responseModel.message, getString(R.string.dismiss), false, true,true)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Validates the OTP for the CitizenDetail case and then opens CustomerDetails with the member
     * data from the response. The whole body sits in a try whose catch is empty, so an exception
     * while building the request, such as a null GlobalClass value forced by !!, ends the call
     * without sending anything.
     */
    fun validateCitizenOtp(otp: String) {
        try {
            val jObject = JSONObject()

            jObject.put("ReqType", "Jan_Aadhaar_eWallet_ValidateOTP")

            jObject.put("Mobilenumber", GlobalClass.mobilenumber!!)

            jObject.put("MessageRefID", GlobalClass.loginMessageRefID1!!)

            jObject.put("OTP", otp)

            jObject.put("Platform", "2")

            jObject.put("ApplicationType", "1")

            jObject.put("GeoLocation", GlobalClass.geoLocation1!!)

            jObject.put("MachineID", GlobalClass.deviceID1!!)

            // DeviceID is sent from GlobalClass.firebaseToken, while MachineID above comes from
            // deviceID1. Both are forced with !!.
            jObject.put("DeviceID", GlobalClass.firebaseToken!!)

            // VersionName "1.5" and VersionCode 7 are fixed literals in this request, not values
            // read at run time. validateLoginOtp sends the same pair.
            jObject.put("VersionName", "1.5")

            jObject.put("VersionCode", 7)

            val request = EncryptionRequest(this)
            val encryptedText = request.encryptData(jObject.toString())

            val sessionKey = request.encryptSessionKey()


            Dialogs.showProgressDialog(this)

            val requestBody: RequestBodies.RequestBody = RequestBodies.RequestBody(
                sessionKey!!,
                encryptedText!!,
                "2"
            )
            hideKeyBoard(currentFocus)
            // This flow uses RegistrationViewModel.registerEncrypted and its result LiveData, not
            // an OtpViewModel method.
            registerViewModel.registerEncrypted(requestBody)
            registerViewModel.result.observe(this,  Observer { response ->
                response.getContentIfNotHandled().let { event ->
                    if (event is Resource.Error) {
                        Dialogs.hideProgressDialog()
                        // On error the keyboard is hidden as well, and the message goes through
                        // showErrorMessage instead of the with-finish variant used by the other
                        // handlers.
                        hideKeyBoard(currentFocus)
                        event.message?.let { message ->
                            Dialogs.showErrorMessage(this, getString(R.string.oops), message, false)
                        }

                    } else if (event is Resource.Loading) {
                    } else if (event is Resource.Success) {
                        val responseModel = event.data as ServerResponse?

                        if (responseModel != null) {
                            try {
                                // "99723" leads to the logout alert and "22554" to a warning with
                                // the entered digits cleared. Both are checked before the
                                // four-character success rule, and both are five characters long,
                                // so they would never pass it anyway.
                                if (responseModel.responseCode.equals("99723",true)) {
                                    Dialogs.hideProgressDialog()
                                    Dialogs.showLogoutAlert(this)
                                }  else if (responseModel.responseCode.equals("22554",true)) {
                                    Dialogs.showWarningAlertwithFinish(
                                        this,
                                        getString(R.string.oops),
                                        responseModel.message.toString(),
                                        getString(R.string.dismiss),
                                        false,
                                        true,true
                                    )
                                   otpInput?.setOTP("")
                                }  else {
                                    val responseCode = responseModel.responseCode
                                    if (responseCode != null && responseCode.length == 4) {
                                        try {

                                            // info is parsed as a JSON object, and getString
                                            // throws JSONException on the first missing key. For
                                            // example, if "gender" is absent, nameEnglish and
                                            // nameHindi are updated, but gender and every field
                                            // read after it keep their earlier values.
                                            val jsonData = JSONObject(responseModel.info)
                                            enrolledId = jsonData.getString("enrId")
                                            janAadhaarId = jsonData.getString("janaadhaarId")
                                            nameEnglish = jsonData.getString("nameEng")
                                            nameHindi = jsonData.getString("nameHnd")
                                            gender = jsonData.getString("gender")
                                            fatherNameEnglish = jsonData.getString("fnameEng")
                                            fatherNameHindi = jsonData.getString("fnameHnd")
                                            motherNameEnglish = jsonData.getString("mnameEng")
                                            motherNameHindi = jsonData.getString("mnameHnd")
                                            sonNameEnglish = jsonData.getString("snameEng")
                                            sonNameHindi = jsonData.getString("snameHnd")
                                            dateOfBirth = jsonData.getString("dob")
                                            age = jsonData.getString("age")
                                            maritalStatus = jsonData.getString("maritalStatus")
                                            janAadhaarMid = jsonData.getString("jan_mid")
                                            aadhaar = jsonData.getString("aadhar")
                                            eid = jsonData.getString("eid")
                                            mobile = jsonData.getString("mobile")
                                            accountNo = jsonData.getString("acc")
                                            bankName = jsonData.getString("bankName")
                                            ifsc = jsonData.getString("ifsc")
                                            bankBranch = jsonData.getString("bankBranch")
                                            micr = jsonData.getString("micr")
                                            voterId = jsonData.getString("voterId")
                                            panNo = jsonData.getString("panNo")
                                            passport = jsonData.getString("passport")
                                            dlNo = jsonData.getString("dlNo")
                                            email = jsonData.getString("email")
                                            qualification = jsonData.getString("qualification")
                                            relationType = jsonData.getString("relationTyp")
                                            disability = jsonData.getString("disability")
                                            income = jsonData.getString("income")
                                            occupation = jsonData.getString("occupation")
                                            isOrphan = jsonData.getString("isorphan")
                                            isStateGovtEmp = jsonData.getString("isStateGovtEmp")
                                            rghsNo = jsonData.getString("rghs_no")
                                            disabilityPercentage = jsonData.getString("disabilityPercentage")
                                            disabilityType = jsonData.getString("disabilityType")
                                            categoryDescEng = jsonData.getString("categoryDescEng")
                                            caste = jsonData.getString("caste")
                                            // The family fields come from the nested "familyInfo"
                                            // object. If that object is absent, every family field
                                            // keeps its earlier value, while the member fields
                                            // above have already been updated.
                                            val indencity = jsonData.getJSONObject("familyInfo")
                                            familyAddressHindi = indencity.getString("addressHnd")
                                            familyAddressEnglish = indencity.getString("addressEng")
                                            familyPincode = indencity.getString("pin")
                                            familyCaste = indencity.getString("caste")
                                            familyCategory = indencity.getString("category")
                                            familyCategoryCd = indencity.getString("categoryCd")
                                            familyIsRural = indencity.getString("isRural")
                                            familyDistrictName = indencity.getString("districtName")
                                            familyDistrictNameHindi = indencity.getString("districtNameHin")
                                            familyBlockCity= indencity.getString("block_city")
                                            familyBlockCityHindi= indencity.getString("block_city_hin")
                                            familyGp= indencity.getString("gp")
                                            familyGpHindi= indencity.getString("gpHin")
                                            familyWard= indencity.getString("ward")
                                            familyWardHindi= indencity.getString("wardHin")
                                            familyVillage= indencity.getString("village")
                                            familyVillageHindi= indencity.getString("villageHin")
                                            familyDistrictCd= indencity.getString("districtCd")
                                            familyBlockCityCd= indencity.getString("block_cityCd")
                                            familyGpCd= indencity.getString("gpCd")
                                            familyVillageCd= indencity.getString("villageCd")
                                            familyLandType= indencity.getString("landType")
                                            familyLivSince= indencity.getString("livSince")
                                            familyGasConnection= indencity.getString("gasConn")
                                            familyGasAgency= indencity.getString("gasAgency")
                                            familyIsMinority= indencity.getString("isMinority")


                                        } catch (e: Exception) {
                                            // fields missing from the response keep their previous values
                                        }

                                        // These globals are assigned even when parsing stopped
                                        // early, so on a first attempt they can be empty strings.
                                        // generateJanAadhaarOtp and validateJanAadhaarOtp later
                                        // read janAadhaarID and janAadhaarMID.
                                        GlobalClass.janAadhaarMID = janAadhaarMid
                                        GlobalClass.aadhaarID = aadhaar
                                        GlobalClass.janAadhaarID = janAadhaarId

                                        // The extra keys match those set in validateJanAadhaarOtp,
                                        // so CustomerDetails receives the same names from both
                                        // flows. Only this flow adds categoryDescEng,
                                        // FAMILYADRESSHINDI and enroll, and only the other adds
                                        // HOF_JAN_M_ID.
                                        val intent = Intent(this, CustomerDetails::class.java)
                                        intent.putExtra("ENROLLEDID", enrolledId)
                                        intent.putExtra("JANAADHARID", janAadhaarId)
                                        intent.putExtra("NAMEENGLISH", nameEnglish)
                                        intent.putExtra("NAMEHINDI", nameHindi)
                                        intent.putExtra("GENDER", gender)
                                        intent.putExtra("FATHERNAMEENLISH", fatherNameEnglish)
                                        intent.putExtra("FATHERNAMEHINDI", fatherNameHindi)
                                        intent.putExtra("MOTHERNAMEENGLISH", motherNameEnglish)
                                        intent.putExtra("MOTHERNAMEHINDI", motherNameHindi)
                                        intent.putExtra("SONNAMEENGLISH", sonNameEnglish)
                                        intent.putExtra("SONNAMEHINDI", sonNameHindi)
                                        intent.putExtra("DATEOFBIRTH", dateOfBirth)
                                        intent.putExtra("AGE", age)
                                        intent.putExtra("MARITALSTATUS", maritalStatus)
                                        intent.putExtra("JANAADHAARMID", janAadhaarMid)
                                        intent.putExtra("AADHAAR", aadhaar)
                                        intent.putExtra("EID", eid)
                                        intent.putExtra("MOBILE", mobile)
                                        intent.putExtra("ACCOUNTNO", accountNo)
                                        intent.putExtra("BANKNAME", bankName)
                                        intent.putExtra("IFSC", ifsc)
                                        intent.putExtra("BANKBRANCH", bankBranch)
                                        intent.putExtra("MICR", micr)
                                        intent.putExtra("VOTERID", voterId)
                                        intent.putExtra("PANNUMBER", panNo)
                                        intent.putExtra("PASSPORT", passport)
                                        intent.putExtra("DLNUMBER", dlNo)
                                        intent.putExtra("EMAIL", email)
                                        intent.putExtra("QUALIFICATION", qualification)
                                        intent.putExtra("RELATIONTYPE", relationType)
                                        intent.putExtra("DISABILITY", disability)
                                        intent.putExtra("INCOME", income)
                                        intent.putExtra("OCCUPATION", occupation)
                                        intent.putExtra("ISORPHAN", isOrphan)
                                        intent.putExtra("ISSTATEGOVTEMP", isStateGovtEmp)
                                        intent.putExtra("RGHS_NO", rghsNo)
                                        intent.putExtra("DISABILITYPERCENTAGE", disabilityPercentage)
                                        intent.putExtra("DISABILITYTYPE", disabilityType)
                                        intent.putExtra("categoryDescEng", categoryDescEng)
                                        intent.putExtra("CASTE", caste)
                                        intent.putExtra("FAMILYADRESSENGLISH", familyAddressEnglish)
                                        intent.putExtra("FAMILYADRESSHINDI", familyAddressHindi)
                                        intent.putExtra("FAMILYPINCODE", familyPincode)
                                        intent.putExtra("FAMILYDISTRICTNAME", familyDistrictName)
                                        intent.putExtra("FAMILYBLOCKCITY", familyBlockCity)
                                        intent.putExtra("FAMILYGP", familyGp)
                                        intent.putExtra("FAMILYWARD", familyWard)
                                        intent.putExtra("FAMILYVILLAGE", familyVillage)
                                        // This forwards the enroll text taken in findViews. When
                                        // the starting Intent had no such extra, the value is
                                        // "null".
                                        intent.putExtra("enroll",enrollFlag)
                                        // The Otp screen is not finished here, so it stays on the
                                        // back stack beneath CustomerDetails.
                                        startActivity(intent)
                                        hideKeyBoard(currentFocus)
                                        Dialogs.hideProgressDialog()
                                    } else {
                                        Dialogs.hideProgressDialog()
                                         otpInput?.setOTP("")
                                        hideKeyBoard(currentFocus)
                                        Dialogs.showWarningAlertwithFinish(this,getString(R.string.oops),
                                            responseModel.message.toString(),getString(R.string.dismiss),false,true,true)
                                    }
                                }
                            } catch (e: Exception) {
                                // Any exception in the response handling hides the progress dialog
                                // and prints the stack trace. No message is shown to the user.
                                Dialogs.hideProgressDialog()
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })

        } catch (ex: java.lang.Exception) {
        }
    }
    /**
     * Declared after the methods, but Kotlin class properties are available to every method.
     * findViews sets both from the Intent, and the click handlers and response handlers branch on
     * otpCase.
     */
    private var otpCase: String? = null
    private var enrollFlag: String = ""

    /*-----------------------------ValidateLoginOtp------------------------------*/

    fun validateLoginOtp(otp: String) {
            // Sends the login OTP together with the MessageRefID from
            // GlobalClass.loginMessageRefID1. On success it copies the login data into GlobalClass
            // and opens HomeActivity. Mobilenumber, MessageRefID, geoLocation1, deviceID1 and
            // firebaseToken are all forced with !!.
            val jObject = JSONObject()
            jObject.put("ReqType", "Jan_Aadhaar_eWallet_Validate_Login_OTP")

            jObject.put("Mobilenumber", GlobalClass.mobilenumber!!)

            jObject.put("MessageRefID",  GlobalClass.loginMessageRefID1!!)

            jObject.put("OTP", otp)

            jObject.put("Platform", "2")

            jObject.put("ApplicationType", "1")

            jObject.put("GeoLocation",  GlobalClass.geoLocation1!!)

            jObject.put("MachineID",GlobalClass.deviceID1!!)

            jObject.put("DeviceID", GlobalClass.firebaseToken!!)

            jObject.put("VersionName", "1.5")

            jObject.put("VersionCode", 7)

            val request = EncryptionRequest(this)
            val encryptedText = request.encryptData(jObject.toString())
            val sessionKey = request.encryptSessionKey()


            Dialogs.showProgressDialog(this)

            val requestBody = RequestBodies.RequestBody(
                sessionKey!!,
                encryptedText!!,
                "2"
            )
             hideKeyBoard(currentFocus)
            // Results arrive on loginOtpLive. Each validation attempt adds another observer for
            // this activity.
            otpViewModel.validateLoginOtp(requestBody)
            otpViewModel.loginOtpLive.observe(this,  Observer { response ->
                response.getContentIfNotHandled().let { event ->
                    if (event is Resource.Error) {
                        hideKeyBoard(currentFocus)
                          Dialogs.hideProgressDialog()
                        event.message?.let { message ->
                            Dialogs.showErrorMessagewithFinish(
                                this,
                                getString(R.string.oops),
                                message,
                                false
                            )
                        }
                    } else if (event is Resource.Loading) {
                    } else if (event is Resource.Success) {

                        val responseModel = event.data as ValidateLoginOtpResponse?
                        if(responseModel!=null) {
                            try {
                                val resultCode = responseModel.responseCode
                                // As in the other handlers, "99723" leads to the logout alert and
                                // "22554" to a warning with the digits cleared. Any other code
                                // goes on to the four-character rule.
                                if (resultCode.equals("99723", true)) {
                                    Dialogs.hideProgressDialog()
                                    Dialogs.showLogoutAlert(this)
                                } else if (responseModel.responseCode.equals("22554", true)) {
                                    Dialogs.showWarningAlertwithFinish(
                                        this,
                                        getString(R.string.oops),
                                        responseModel.message.toString(),
                                        getString(R.string.dismiss),
                                        false,
                                        true,true)
                                   otpInput?.setOTP("")
                                } else {
                                    val responseCode = responseModel.responseCode
                                    if (responseCode != null && responseCode.length == 4) {
                                        // jsonData stays null unless the first customer profile
                                        // entry parses. In that case every profile field below is
                                        // skipped, but HomeActivity is still opened.
                                        var jsonData: JSONObject? = null
                                        try {
                                            // Each list is parsed in its own try, so a missing or
                                            // malformed piece affects only its own global. An
                                            // empty loginInfo list makes get(0) throw inside that
                                            // try, and each global that is left untouched keeps
                                            // whatever it held before.
                                            GlobalClass.bankMasterList =
                                                JSONArray(responseModel.loginInfo?.get(0)?.loginBankMaster)

                                        } catch (e: java.lang.Exception) {
                                            e.stackTrace.toString()
                                        }


                                        try {
                                            GlobalClass.setloginservicesList(
                                                JSONArray(responseModel.loginInfo?.get(0)?.loginServiceList))

                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()
                                        }

                                        try {
                                            GlobalClass.subWallet =
                                                JSONArray(responseModel.loginInfo?.get(0)?.subWallets)
                                        } catch (e: java.lang.Exception) {
                                            e.stackTrace.toString()
                                        }
                                        try {
                                            GlobalClass.setrupaySecQuestionsList(
                                                JSONArray(responseModel.loginInfo?.get(0)?.rupaySecurityQuestions))

                                        } catch (e: java.lang.Exception) {
                                            e.stackTrace.toString()
                                        }

                                        // The whole profile array is stored in
                                        // GlobalClass.loginCustomerInfo, and its first object
                                        // becomes the source for the single fields below.
                                        try {
                                            val customerProfile =
                                                JSONArray(responseModel.loginInfo?.get(0)?.loginCustomerProfile)
                                            GlobalClass.loginCustomerInfo = customerProfile
                                            jsonData = customerProfile.getJSONObject(0)

                                        } catch (e: java.lang.Exception) {
                                        }
                                        if (jsonData != null) {

                                            // Each field has its own try, so a missing key skips
                                            // only that one global and the rest are still read.
                                            try {
                                                GlobalClass.ledgerBalance = jsonData.getString("LedgerBalance")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()
                                            }
                                            try {
                                                GlobalClass.virtualAccountNumber = jsonData.getString("AccountNo")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()
                                            }
                                            try {
                                                GlobalClass.sessionID = jsonData.getString("SessionID")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }


                                            try {
                                                GlobalClass.walletBalance1 = jsonData.getString("Balance")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.walletHolderName1 = jsonData.getString("NameOnCard")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                // The SSO ID is always set to the fixed text "-" on
                                                // this path. It is not read from the profile.
                                                GlobalClass.setssoID("-")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                // The global mobile number is overwritten with the
                                                // number from the profile, and the same value is
                                                // copied to mobilenumberBio. Later requests then
                                                // send this value.
                                                GlobalClass.mobilenumber = jsonData.getString("MobileNumber")
                                                GlobalClass.mobilenumberBio = jsonData.getString("MobileNumber")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.kycStatus1 = jsonData.getString("Is_KYC_Done")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.isTPINEnabled = jsonData.getString("IsTPINEnabled")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.unreadNotificationCount = jsonData.getString("UnreadNotificationCount")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.pan = jsonData.getString("PAN")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.walletHolderMMID = jsonData.getString("MMID")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.walletIFSC = jsonData.getString("IFSCCode")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.rupayRefNo = jsonData.getString("RupayRefNo")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.barCodeEncodeDecodeKey = jsonData.getString("BarcodeEncodeDecodeKey")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.email = jsonData.getString("Poiemail")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                // The server's isEmailIDVerified text is stored as
                                                // is. The email verification flow later writes the
                                                // string "true" into the same field.
                                                GlobalClass.isEmailIDVerified = jsonData.getString("isEmailIDVerified")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                GlobalClass.escroBankName = jsonData.getString("BankName")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                            try {
                                                // GlobalClass.janAadhaarID is replaced by the
                                                // profile's POI value. This is the same global that
                                                // the Jan Aadhaar OTP requests send.
                                                GlobalClass.janAadhaarID = jsonData.getString("POI")

                                            } catch (e: java.lang.Exception) {
                                                e.stackTrace.toString()

                                            }
                                        }

                                        hideKeyBoard(currentFocus)
                                        // HomeActivity is started without finishing this screen,
                                        // so Otp remains beneath it on the back stack.
                                        startActivity(Intent(this, HomeActivity::class.java))
                                    } else {
                                        Dialogs.hideProgressDialog()
                                        otpInput?.setOTP("")
                                        hideKeyBoard(currentFocus)
                                        // The last three arguments here are false, false, true,
                                        // whereas the "22554" warning above passes false, true,
                                        // true.
                                        Dialogs.showWarningAlertwithFinish(
                                            this,
                                            getString(R.string.oops),
                                            responseModel.message.toString(),
                                            getString(R.string.dismiss),
                                            false,
                                            false, true
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                Dialogs.hideProgressDialog()
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
    }

    fun startResendTimer() {
        // The timer runs for 31000 ms with a tick every 1000 ms. The extra second lets the display
        // start near 00:30 rather than at 00:29.
        object : CountDownTimer(30000 + 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Minutes come from toMinutes, and seconds are the total seconds minus those
                // minutes. For example, 25400 ms gives 0 minutes and 25 − 0 = 25 seconds, shown as
                // "00:25"; 75000 ms would give 1 minute and 75 − 60 = 15, shown as "01:15".
                otpTimerText!!.text = getString(R.string.resend_otp_in)+ " " + String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                    )
                )
            }

            /**
             * When the countdown ends, the label goes back to the resend text and the link is
             * enabled, ready for the click handler in activityLoaded.
             */
            override fun onFinish() {
                otpTimerText?.text = getString(R.string.resend_otp)
                otpTimerText?.isEnabled = true
            }
        }.start()
    }

    /**
     * Validates the OTP for the merchant forgot, forgot-TPIN and voucher flows, using
     * GlobalClass.loginMessageRefID1 (set by generateOtp) as MessageRefID. That value and the other !! globals
     * must be non-null.
     */
    private fun validateOtp(otp: String, Mobilenumber: String?) {
            val jObject = JSONObject()


            jObject.put("ReqType", "Jan_Aadhaar_eWallet_ValidateOTP")

            // The number passed by the caller is forced with !!. It is GlobalClass.mobilenumber
            // for the merchant and TPIN cases and receivermobilenumber for vouchers.
            jObject.put("Mobilenumber", Mobilenumber!!)

            jObject.put("MessageRefID",  GlobalClass.loginMessageRefID1!!)

            jObject.put("OTP", otp)

            jObject.put("Platform", "2")

            jObject.put("ApplicationType", "1")

            jObject.put("GeoLocation",  GlobalClass.geoLocation1!!)

            jObject.put("MachineID", GlobalClass.deviceID1!!)

            val request = EncryptionRequest(this)
            val encryptedText = request.encryptData(jObject.toString())
            val sessionKey = request.encryptSessionKey()



            Dialogs.showProgressDialog(this)

            val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedText!!, "2")
                     hideKeyBoard(currentFocus)
                otpViewModel.validateOtp(requestBody)
                // Unlike most handlers, this one checks the event for null and requires non-null
                // data before the cast, so the cast to the non-null VaildateOtpResponse is only
                // reached when data exists.
                otpViewModel.validateOtpLive.observe(this,  Observer { response ->
                response.getContentIfNotHandled().let { event ->

                  if(event != null){

                        if (event is Resource.Error) {
                            Dialogs.hideProgressDialog()
                            event.message?.let { message ->
                                Dialogs.showErrorMessagewithFinish(
                                    this,
                                    getString(R.string.oops),
                                    message,
                                    false)
                            }
                        } else if (event is Resource.Loading) {} else if (event is Resource.Success && event.data != null) {
                          val responseModel = event.data as VaildateOtpResponse
                          // "99723" leads to the logout alert before the length check. On this
                          // path the progress dialog is not hidden here.
                          if (responseModel.responseCode.equals("99723", true)) {
                              Dialogs.showLogoutAlert(this)
                          } else {
                              val responseCode = responseModel.responseCode
                              if (responseCode != null && responseCode.length == 4) {
                                  Dialogs.hideProgressDialog()
                                  // A four-character code branches on otpCase to choose where to
                                  // go next. Only the voucher case finishes this screen.
                                  when (otpCase) {
                                      "MERCHANTFORGOTOTP" -> {
                                          val intent = Intent(this, MerchantPasswordChange::class.java)
                                          // The "From" extra tells MerchantPasswordChange that it
                                          // was opened with the value "MERCHANTLOGIN".
                                          intent.putExtra("From", "MERCHANTLOGIN")
                                          startActivity(intent)
                                      }
                                      "FORGOTTPIN" -> {
                                          // CreateTpin is opened with Activity set to
                                          // "OtpActivity" and Requirment set to "FORGOTTPIN".
                                          val intent = Intent(this, CreateTpin::class.java)
                                          intent.putExtra("Activity", "OtpActivity")
                                          intent.putExtra("Requirment", "FORGOTTPIN")
                                          startActivity(intent)
                                      }
                                      "MERCHANTVOUCHERVERIFY" -> {
                                          Toast.makeText(
                                              this,
                                              getString(R.string.otp_verified_success),
                                              Toast.LENGTH_LONG
                                          ).show()
                                          // intent here is the Activity's own starting Intent, so
                                          // STATUS is added to the Intent that opened this screen.
                                          // That Intent is returned with result code 1 before the
                                          // screen finishes.
                                          intent.putExtra("STATUS", "SUCCESS")
                                          setResult(1, intent)
                                          finish()
                                      }
                                      else -> {
                                          Toast.makeText(
                                              this,
                                              "OTP Verified Sucessfully",
                                              Toast.LENGTH_LONG
                                          ).show()
                                      }
                                  }
                              } else {
                                  val responseCode = responseModel.responseCode
                                  // A failure with a five-character code clears the digits and
                                  // shows the server message. The warning is given only for a code
                                  // of exactly five characters.
                                  if (responseCode != null && responseCode.length == 5) {
                                      otpInput?.setOTP("")
                                      Dialogs.hideProgressDialog()
                                      hideKeyBoard(currentFocus)
                                      Dialogs.showWarningAlertwithFinish(this, getString(R.string.oops),
                                          responseModel.message.toString(), getString(R.string.dismiss),
                                          false, false,true)
                                  }
                              }
                          }
                      }
                  }
                }
            }

              )
    }
    /**
     * Asks the server to send a Jan Aadhaar OTP for GlobalClass.mobilenumber, janAadhaarID and
     * janAadhaarMID, all forced with !!. On success it stores the returned tid, which
     * validateJanAadhaarOtp needs. It is called both for the first send and for each resend.
     */
    fun generateJanAadhaarOtp() {
        val jObject = JSONObject()
            jObject.put("ReqType", "Jan_Aadhaar_eWallet_Generate_JanAadhaar_OTP")

            jObject.put("Mobilenumber", GlobalClass.mobilenumber!!)

            jObject.put("janaadhaarId", GlobalClass.janAadhaarID!!)

            jObject.put("janaadhaarMId",  GlobalClass.janAadhaarMID!!)

            jObject.put("Platform", "2")

            jObject.put("ApplicationType", "1")

            jObject.put("GeoLocation",  GlobalClass.geoLocation1!!)

            jObject.put("MachineID", GlobalClass.deviceID1!!)


            val request = EncryptionRequest(this)
            val encryptedText = request.encryptData(jObject.toString())

            val sessionKey = request.encryptSessionKey()


            Dialogs.showProgressDialog(this)

            val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedText!!, "2")
           otpViewModel.generateJanAadhaarOtp(requestBody)

            otpViewModel.janAadhaarGenerateLive.observe(this, Observer { response ->
                response.getContentIfNotHandled().let { event ->
                  if(event!= null){
                      if(event is Resource.Success){
                          Dialogs.hideProgressDialog()
                          val responseModel =    event.data as GenerateJanaadharOtpResponse?
                          if (responseModel != null) {
                              if (responseModel.responseCode.equals("99723",true)) {
                                  Dialogs.showLogoutAlert(this)
                              } else {
                                  val responseCode = responseModel.responseCode
                                  if (responseCode != null && responseCode.length == 4) {
                                      // tid is stored only on a four-character success. A failed
                                      // resend keeps the tid from the previous successful send.
                                      tid = responseModel.tid
                                      Toast.makeText(this,R.string.otp_send_success,Toast.LENGTH_LONG).show()
                                  } else {
                                      Dialogs.showWarningAlertwithFinish(
                                          this, "",
                                          responseModel.message,
                                          getString(R.string.dismiss),
                                          false,
                                          false, true
                                      )
                                      // The digits are cleared after the warning has been
                                      // requested. Both steps run on the same click-free path.
                                      otpInput?.setOTP("")
                                  }
                              }
                          }
                      }else if (event is Resource.Error) {
                          hideKeyBoard(currentFocus)
                          Dialogs.hideProgressDialog()
                          event.message?.let { message -> Dialogs.showErrorMessagewithFinish(
                              this, getString(R.string.oops), message, false)
                          }
                      }
                  }
                }

            })

    }

    /**
     * Validates a Jan Aadhaar OTP using the stored tid and the same three forced globals as the
     * generate call. On success it passes the member data from memberInfo to CustomerDetails.
     */
    fun validateJanAadhaarOtp(otp: String) {
        var jObject = JSONObject()

            jObject.put("ReqType", "Jan_Aadhaar_eWallet_Validate_JanAadhaar_OTP")

            jObject.put("Mobilenumber", GlobalClass.mobilenumber!!)

            jObject.put("janaadhaarId", GlobalClass.janAadhaarID!!)

            jObject.put("janaadhaarMId", GlobalClass.janAadhaarMID!!)

            jObject.put("OTP", otp)

            jObject.put("TID", tid)

            jObject.put("Platform", "2")

            jObject.put("ApplicationType", "1")

            jObject.put("GeoLocation", GlobalClass.geoLocation1!!)

            jObject.put("MachineID",GlobalClass.deviceID1!!)

            val request = EncryptionRequest(this)
            val encryptedText = request.encryptData(jObject.toString())
            val sessionKey = request.encryptSessionKey()

            Dialogs.showProgressDialog(this)

            val requestBody =   RequestBodies.RequestBody(sessionKey!!, encryptedText!!, "2")
            hideKeyBoard(currentFocus)
            otpViewModel.validateJanAadhaarOtp(requestBody)
            // This handler uses ?.let, so a null event is skipped entirely, whereas most other
            // handlers use a plain .let that runs for null.
            otpViewModel.janAadhaarValidateLive.observe(this, Observer {response->
                response.getContentIfNotHandled()?.let { event ->
                    if (event is Resource.Error) {
                        Dialogs.hideProgressDialog()
                        hideKeyBoard(currentFocus)
                        event.message?.let {
                                // Errors here go through showWarningAlertwithFinish with a dismiss
                                // button, not through the error dialog that the other handlers
                                // use.
                                message -> Dialogs.showWarningAlertwithFinish(this, getString(R.string.oops), message, getString(R.string.dismiss), false, false, true)
                        }
                    } else if (event is Resource.Success) {
                        Dialogs.hideProgressDialog()
                        val responseModel = event.data as ValiadteJanaadhaatOtpResponse?
                        if (responseModel != null) {
                            if(responseModel.responseCode.equals("99723",true)){
                                Dialogs.showLogoutAlert(this)
                            }   else {
                                val responseCode = responseModel.responseCode
                                if (responseCode != null && responseCode.length == 4) {
                                    // Each extra reads memberInfo with ?., so a field missing from
                                    // memberInfo is passed as a null String extra.
                                    val intent = Intent(this, CustomerDetails::class.java)
                                    intent.putExtra("ENROLLEDID", responseModel.memberInfo?.enrolledID)
                                    intent.putExtra("JANAADHARID", responseModel.memberInfo?.janaadharId)
                                    intent.putExtra("NAMEENGLISH", responseModel.memberInfo?.nameEnglish)
                                    intent.putExtra("NAMEHINDI", responseModel.memberInfo?.nameHindi)
                                    intent.putExtra("GENDER", responseModel.memberInfo?.gender)
                                    intent.putExtra("FATHERNAMEENLISH", responseModel.memberInfo?.fathernameEnlish)
                                    intent.putExtra("FATHERNAMEHINDI", responseModel.memberInfo?.fathernameHindi)
                                    intent.putExtra("MOTHERNAMEENGLISH", responseModel.memberInfo?.mothernameEnglish)
                                    intent.putExtra("MOTHERNAMEHINDI", responseModel.memberInfo?.mothernameHindi)
                                    intent.putExtra("SONNAMEENGLISH", responseModel.memberInfo?.sonnameEnglish)
                                    intent.putExtra("SONNAMEHINDI", responseModel.memberInfo?.sonnameHindi)
                                    intent.putExtra("DATEOFBIRTH", responseModel.memberInfo?.dateofBirth)
                                    intent.putExtra("AGE", responseModel.memberInfo?.age)
                                    intent.putExtra("MARITALSTATUS", responseModel.memberInfo?.maritalStatus)
                                    // an empty or "0" member id falls back to the head of family's id
                                    val memberMid = responseModel.memberInfo?.janAadhaarMID
                                    // memberMid!! requires memberInfo and its janAadhaarMID to be
                                    // non-null on success. Only an id equal to "0" is treated
                                    // as absent; an id such as "105" is kept.
                                    intent.putExtra("JANAADHAARMID", if(memberMid!!.isEmpty()||memberMid == "0") responseModel.memberInfo?.hof_jan_m_id else responseModel.memberInfo?.janAadhaarMID)
                                    intent.putExtra("AADHAAR", responseModel.memberInfo?.aadhaar)
                                    intent.putExtra("EID", responseModel.memberInfo?.eid)
                                    intent.putExtra("MOBILE", responseModel.memberInfo?.mobile)
                                    intent.putExtra("ACCOUNTNO", responseModel.memberInfo?.accountNo)
                                    intent.putExtra("BANKNAME", responseModel.memberInfo?.bankName)
                                    intent.putExtra("IFSC", responseModel.memberInfo?.ifsc)
                                    intent.putExtra("BANKBRANCH", responseModel.memberInfo?.bankBranch)
                                    intent.putExtra("MICR", responseModel.memberInfo?.micr)
                                    intent.putExtra("VOTERID", responseModel.memberInfo?.voterId)
                                    intent.putExtra("PANNUMBER", responseModel.memberInfo?.panNumber)
                                    intent.putExtra("PASSPORT", responseModel.memberInfo?.passport)
                                    intent.putExtra("DLNUMBER", responseModel.memberInfo?.dlNumber)
                                    intent.putExtra("EMAIL", responseModel.memberInfo?.email)
                                    intent.putExtra("QUALIFICATION", responseModel.memberInfo?.qualification)
                                    intent.putExtra("RELATIONTYPE", responseModel.memberInfo?.relationType)
                                    intent.putExtra("DISABILITY", responseModel.memberInfo?.disability)
                                    intent.putExtra("INCOME", responseModel.memberInfo?.income)
                                    intent.putExtra("OCCUPATION", responseModel.memberInfo?.occupation)
                                    intent.putExtra("ISORPHAN", responseModel.memberInfo?.isOrphan)
                                    intent.putExtra("ISSTATEGOVTEMP", responseModel.memberInfo?.isStateGovtEmp)
                                    intent.putExtra("RGHS_NO", responseModel.memberInfo?.rghs_no)
                                    intent.putExtra("DISABILITYPERCENTAGE", responseModel.memberInfo?.disabilityPercentage)
                                    intent.putExtra("DISABILITYTYPE", responseModel.memberInfo?.disabilityType)
                                    intent.putExtra("CASTE", responseModel.memberInfo?.caste)
                                    // The head-of-family Jan Aadhaar member ID is sent as its own
                                    // extra as well as serving as the fallback for JANAADHAARMID
                                    // above.
                                    intent.putExtra("HOF_JAN_M_ID", responseModel.memberInfo?.hof_jan_m_id)
                                    intent.putExtra("FAMILYADRESSENGLISH", responseModel.memberInfo?.familyAdressEnglish)
                                    intent.putExtra("FAMILYPINCODE", responseModel.memberInfo?.familyPincode)
                                    intent.putExtra("FAMILYDISTRICTNAME", responseModel.memberInfo?.familyDistrictName)
                                    intent.putExtra("FAMILYBLOCKCITY", responseModel.memberInfo?.familyBlockCity)
                                    intent.putExtra("FAMILYGP", responseModel.memberInfo?.familyGp)
                                    intent.putExtra("FAMILYWARD", responseModel.memberInfo?.familyWard)
                                    intent.putExtra("FAMILYVILLAGE", responseModel.memberInfo?.familyVillage)
                                    // CustomerDetails is started without finishing this screen.
                                    // The citizen flow does the same.
                                    startActivity(intent)
                                } else {
                                    hideKeyBoard(currentFocus)
                                    Dialogs.showWarningAlertwithFinish(this, getString(R.string.oops), responseModel.message.toString(), getString(R.string.dismiss),false, false, true)
                                    // The digits are cleared after the warning is shown, so the
                                    // user can type a new code if the screen stays open.
                                    otpInput?.setOTP("")
                                }
                            }
                        }
                    }
                }
            })
    }



    fun isOtpValid(): Boolean {
        // The length test on its own already rejects null, because a null length is not equal to
        // 6. For example, "12345" has length 5 and gets the warning, while "123456" passes.
        if(otpInput?.otp.isNullOrEmpty() || otpInput?.otp?.length != 6){
            Dialogs.showWarningAlert(this, getString(R.string.oops), getString(R.string.otp_shouldbe_six_chars), getString(R.string.dismiss), false)
            return false
        }
        return true
    }

    /**
     * Resends the account-closure email code with the given statement. The key is "MobileNumber"
     * with a capital N, unlike "Mobilenumber" in the wallet requests. mobilenumber and
     * geoLocation1 are not forced, so a null in either only leaves that key out.
     */
    fun sendAccountClosureEmailOtp(statement: String) {
            hideKeyBoard(currentFocus)
            val jObject = JSONObject()

            jObject.put("ReqType", "Jan_Aadhaar_eWallet_AccountClosure_ResendEmailOTP")

            jObject.put("Statement", statement)

            jObject.put("MobileNumber", GlobalClass.mobilenumber)

            jObject.put("Platform", "2")

            jObject.put("ApplicationType", "1")

            jObject.put("GeoLocation", GlobalClass.geoLocation1)
            val request = EncryptionRequest(this)
            val encryptedText = request.encryptData(jObject.toString())
            val sessionKey = request.encryptSessionKey()


            Dialogs.showProgressDialog(this)

            val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedText!!, "2")
            // Results arrive on closureResendLive. A Resource.Error only hides the progress dialog
            // and shows no message.
            otpViewModel.getResendClosureOtp(requestBody)
            otpViewModel.closureResendLive.observe(this,  Observer { responses ->
                   responses.getContentIfNotHandled().let { event ->
                       if (event is Resource.Error) {
                           Dialogs.hideProgressDialog()
                       } else if (event is Resource.Loading) {
                       } else if (event is Resource.Success) {

                           var responseModel = event.data as ClosureReqResendOTP?
                           Dialogs.hideProgressDialog()
                           if (responseModel != null) {
                               // "99723" leads to the logout alert. A four-character code shows a
                               // toast and leaves the user on this screen to type the new code.
                               if (responseModel.responseCode.equals("99723",true)) {
                                   Dialogs.showLogoutAlert(this)
                               } else {
                                   val responseCode = responseModel.responseCode
                                   if (responseCode != null && responseCode.length == 4) {
                                       Toast.makeText(this, getString(R.string.otpresentsuccess),Toast.LENGTH_LONG).show()

                                   } else {
                                       Dialogs.showWarningAlertwithFinish(this, getString(R.string.oops), responseModel.message, getString(R.string.dismiss), false, false, true)

                                   }
                               }
                           }
                       }
                   }
               })
    }

    /**
     * Sends the entered account-closure code. RequestID is always an empty string in this request,
     * and the key names follow the same capital-N form as sendAccountClosureEmailOtp.
     */
    fun verifyAccountClosureEmailOtp(statement: String, emailOTP : String) {
            hideKeyBoard(currentFocus)
            val jObject = JSONObject()

            jObject.put("ReqType", "Jan_Aadhaar_eWallet_AccountClosure_VerifyEmailOTP")

            jObject.put("Statement", statement)

            jObject.put("MobileNumber", GlobalClass.mobilenumber)

            jObject.put("EmailOTP", emailOTP)

            jObject.put("RequestID", "")

            jObject.put("Platform", "2")

            jObject.put("ApplicationType", "1")

            jObject.put("GeoLocation", GlobalClass.geoLocation1)
            val request = EncryptionRequest(this)
            val encryptedText = request.encryptData(jObject.toString())
            val sessionKey = request.encryptSessionKey()


            Dialogs.showProgressDialog(this)

            val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedText!!, "2")
            otpViewModel.getValidateClosureOtp(requestBody)
            // As in the resend handler, an error event only hides the progress dialog.
            otpViewModel.closureValidateLive.observe(this,  Observer { responses ->
                responses.getContentIfNotHandled().let { event ->
                    if (event is Resource.Error) {
                        Dialogs.hideProgressDialog()
                    } else if (event is Resource.Loading) {
                    } else if (event is Resource.Success) {

                        var responseModel = event.data as ClosureReqOTPValidateModel?
                        Dialogs.hideProgressDialog()
                        if (responseModel != null) {
                            if (responseModel.responseCode.equals("99723",true)) {
                                Dialogs.showLogoutAlert(this)
                            } else {
                                val responseCode = responseModel.responseCode
                                if (responseCode != null && responseCode.length == 4) {
                                    // A four-character code shows both a toast and a success
                                    // alert. The alert redirects to LoginActivity in this package.
                                    Toast.makeText(this, getString(R.string.accountclosedsuccessfully),Toast.LENGTH_LONG).show()

                                    Dialogs.showSuccessAlertwithRedirect(this,
                                        getString(R.string.success), responseModel.message, "OK", LoginActivity::class.java,false)

                                } else {
                                    // Any other code shows the server message, with false, true,
                                    // true as the last three arguments.
                                    Dialogs.showWarningAlertwithFinish(this, getString(R.string.oops), responseModel.message, getString(R.string.dismiss), false, true, true)
                                }
                            }
                        }
                    }
                }
            })
    }
}
