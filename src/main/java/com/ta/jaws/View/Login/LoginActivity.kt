/*
 * Runs the sign-in screen for two kinds of user, switching between a citizen panel that takes a
 * mobile number and a merchant panel that takes an ID and password, and checks the input before
 * any request is sent. Each request is a JSON object that EncryptionRequest encrypts along with a
 * session key. It is wrapped in a RequestBody and passed to LoginViewModel, and the observed
 * LiveData reply is routed by its response code to the OTP screen, the registration consent
 * screen, the merchant home screen or an alert. The isMerchantLogin flag and many GlobalClass
 * fields (mobile number, mode, language, biometric state, merchant data) are shared between the
 * click handlers, the reply handlers and the screens opened next. findViews has to run before the
 * other setup methods, because it binds the views and creates the loginViewModel they use.
 */
package com.ta.jaws.View.Login

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.HiddenPassTransformationMethod
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Registration.ContactUs
import com.ta.jaws.View.Registration.WalletRegistationConsent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.model.typetoken.LoginViewModel
import java.util.Locale

class LoginActivity : BaseActivity() {

    /**
     * Only one of citizenConst and merchantConst is visible at a time: every mode switch in this
     * class sets one to VISIBLE and the other to GONE.
     */
    lateinit var citizenConst: ConstraintLayout
    lateinit var merchantConst: ConstraintLayout
    /**
     * Assigned in findViews; as a lateinit property, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginViewModel: LoginViewModel
    /**
     * Other classes can read these layout views, but only findViews assigns them.
     */
    var mobileLayout: TextInputLayout? = null
        private set
    var mobileEdit: AppCompatEditText? = null
        private set
    private var registerButton: AppCompatButton? = null
    private var citizenLoginButton: AppCompatButton? = null

    var ssoIdLayout: TextInputLayout? = null
        private set
    var passwordLayout: TextInputLayout? = null
        private set
    var ssoIdEdit: AppCompatEditText? = null
        private set
    var passwordEdit: AppCompatEditText? = null
        private set
    private var forgotPasswordText: AppCompatTextView? = null
    private var forgotMerchantPasswordText: AppCompatTextView? = null
    private var registerAccountText: AppCompatTextView? = null
    private var languageText: AppCompatTextView? = null
    private var languageValueText: AppCompatTextView? = null
    private var contactUsText: AppCompatTextView? = null
    private var loginButton: AppCompatButton? = null
    private var languageLayout: LinearLayout? = null
    private var fingerLockLayout: LinearLayout? = null
    private var biometricImage: ImageView? = null
    private var fingerprintLoginText: AppCompatTextView? = null
    private var citizenRadio: RadioButton? = null
    private var merchantRadio: RadioButton? = null
    private var orLayout: ConstraintLayout? = null
    private var loginRadioGroup: RadioGroup? = null
    /**
     * Nullable, but always compared with == true or == false. It decides whether the login button
     * sends the SSO or the merchant request, and which empty or short ID messages validateSsoId
     * shows.
     */
    private var isMerchantLogin: Boolean? = false
    /**
     * Becomes true only after the request-code-1 device check succeeds. A failing SSO reply then
     * wipes the stored fingerprint sign-in data instead of showing the server message.
     */
    private var isBiometricVerified: Boolean? = false

    /**
     * Binds each view by id; citizenConst and merchantConst are non-null properties, so a missing
     * id for either fails at the assignment, while the nullable fields stay null and their ?.
     * calls are skipped.
     */
    override fun findViews() {

        ssoIdLayout = findViewById(R.id.user_til)
        passwordLayout = findViewById(R.id.password_til)
        ssoIdEdit = findViewById(R.id.ssoID)
        passwordEdit = findViewById(R.id.password)
        forgotPasswordText = findViewById(R.id.tv_forgotpassword)
        forgotMerchantPasswordText = findViewById(R.id.tv_forgotmerchantpassword)
        registerAccountText = findViewById(R.id.tvregisteraccount)
        languageText = findViewById(R.id.tv_language)
        languageValueText = findViewById(R.id.tv_language_text)
        contactUsText = findViewById(R.id.tv_contactus)
        fingerprintLoginText = findViewById(R.id.tvLoginwithfingerprintid)
        languageLayout = findViewById(R.id.language_ll)
        fingerLockLayout = findViewById(R.id.fingerlock_ll)
        biometricImage = findViewById(R.id.biometricimage)
        loginButton = findViewById(R.id.btn_login)
        citizenRadio = findViewById(R.id.citizen_rb)
        merchantRadio = findViewById(R.id.merchant_rb)
        orLayout = findViewById(R.id.orConst)
        citizenConst = findViewById(R.id.citizenConst)
        merchantConst = findViewById(R.id.merchantConst)
        mobileLayout = findViewById(R.id.mobileNumber)
        mobileEdit = findViewById(R.id.mobileNumberEdit)
        registerButton = findViewById(R.id.citizenRegisterBtn)
        citizenLoginButton = findViewById(R.id.citizenLoginBtn)
        loginRadioGroup = findViewById(R.id.login_rg)
        // ViewModelProvider returns the LoginViewModel already kept for this activity when one
        // exists, as after recreate(), so this new AppRepository and factory are only used when
        // the ViewModel is first built.
        val appRepository = AppRepository()
        val viewModelFactory = ViewModelProviderFactory(application, appRepository)
        loginViewModel =
            ViewModelProvider(this, viewModelFactory)[LoginViewModel::class.java]
    }

    override fun getView(): Int {
        return R.layout.activity_login
    }

    /**
     * Sets each label from string resources at run time, so after showLanguageDialog calls
     * recreate() the labels come from the newly chosen locale.
     */
    override fun intializeEditableFields() {
        GlobalClass.setIsAppOpenFirstt(true)

        loginRadioGroup?.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = findViewById<RadioButton>(checkedId)
            when (radioButton?.id) {
                R.id.citizen_rb -> {
                    forgotMerchantPasswordText?.visibility = View.GONE
                    merchantConst.visibility = View.GONE
                    citizenConst.visibility = View.VISIBLE
                    // Switching to citizen mode empties the mobile field so a number typed earlier
                    // is not reused.
                    mobileEdit?.text?.clear()
                    isMerchantLogin = false
                    GlobalClass.setIsCitizenEnable(true)
                }
                R.id.merchant_rb -> {
                    forgotMerchantPasswordText?.visibility = View.VISIBLE
                    merchantConst.visibility = View.VISIBLE
                    citizenConst.visibility = View.GONE
                    // Errors are switched off and both fields emptied so nothing typed or shown in
                    // the previous mode carries over into merchant mode.
                    passwordLayout?.isErrorEnabled = false
                    ssoIdLayout?.isErrorEnabled = false
                    ssoIdEdit?.text?.clear()
                    passwordEdit?.text?.clear()
                    ssoIdEdit?.requestFocus()
                    ssoIdLayout?.hint = getString(R.string.merchantid)
                    isMerchantLogin = true
                    // Saved in GlobalClass so activityLoaded can restore the same mode after the
                    // activity is recreated.
                    GlobalClass.setIsCitizenEnable(false)
                }
            }
        }

        passwordEdit?.transformationMethod = HiddenPassTransformationMethod()

        passwordLayout?.hint = getString(R.string.password)

        loginButton?.text = getString(R.string.login)

        languageText?.text = getString(R.string.language)

        citizenRadio?.text = getString(R.string.citizen)

        merchantRadio?.text = getString(R.string.merchant)

        // Only "en" and "hi" are mapped; any other value leaves the label with its text from the
        // layout.
        if (GlobalClass.currentLanguage == "en") {
            languageValueText?.text = getString(R.string.english)
        } else if (GlobalClass.currentLanguage == "hi") {
            languageValueText?.text = getString(R.string.hindi)
        }
        contactUsText?.text = getString(R.string.contact_us)

        forgotMerchantPasswordText?.text = getString(R.string.forgot_merchantid)
        // FROM_HTML_MODE_LEGACY parses the string resource as HTML, and LinkMovementMethod makes
        // its links tappable inside the text view.
        registerAccountText?.text =
            Html.fromHtml(getString(R.string.donthaveaccount), Html.FROM_HTML_MODE_LEGACY)
        registerAccountText?.movementMethod = LinkMovementMethod.getInstance()

        // Both callbacks return false from onCreateActionMode, so long-press selection on these
        // two fields never opens the copy, cut and paste bar.
        passwordEdit?.customSelectionActionModeCallback = PasswordSelectionCallback()
        ssoIdEdit?.customSelectionActionModeCallback = SsoIdSelectionCallback()
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun pageTitle(): String? {
        return null
    }

    /**
     * One watcher instance is attached to both the ID and password fields, so a change in either
     * field rechecks the errors of both.
     */
    private val fieldWatcher = object : TextWatcher {
        override fun beforeTextChanged(seq: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(seq: CharSequence?, start: Int, before: Int, count: Int) {

            val userLenth = ssoIdEdit?.text?.length
            // Clears the ID error once the ID reaches 5 characters, the same minimum validateSsoId
            // enforces; the !! relies on findViews having bound ssoIdEdit.
            if (userLenth!! >= 5) {
                ssoIdLayout?.isErrorEnabled = false
            }

            // A space anywhere in the password shows the whitespace error at once. For example,
            // "ab cd" sets it, while "abcde" has no space and, at length 5, clears the error.
            val space = passwordEdit?.text.toString().contains(" ")
            if (space) {
                passwordLayout?.error = getString(R.string.pwdwhitespaces)
            } else {
                val pwdLength = passwordEdit?.text?.length
                if (pwdLength!! >= 5) {
                    passwordLayout?.isErrorEnabled = false
                }
            }
            // The flag is set when a language button is tapped. The first text change on the
            // recreated screen clears both errors and resets the flag, so this block runs once per
            // language change.
            if (GlobalClass.getisUserTapOnLangBtn() == true) {
                GlobalClass.setisUserTapOnLangBtn(false)
                ssoIdLayout?.isErrorEnabled = false

                // Posted to the view's message queue, so the password error is cleared after this
                // callback has returned.
                passwordLayout?.post { passwordLayout?.isErrorEnabled = false }
            }
        }


        override fun afterTextChanged(ed: Editable?) {
        }
    }

    private val mobileWatcher = object : TextWatcher {
        override fun beforeTextChanged(seq: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(seq: CharSequence?, start: Int, before: Int, count: Int) {
            // Any non-empty number hides the mobile error; the full check is left to
            // Validator.validateMobile when a button is pressed.
            if (mobileEdit?.text.toString().length > 0) {
                mobileLayout?.isErrorEnabled = false
            }
        }

        override fun afterTextChanged(ed: Editable?) {
        }
    }

    // Blocks the copy/paste action mode on the password field
    private class PasswordSelectionCallback : ActionMode.Callback {
        /**
         * Returning false stops the action mode from starting, so the other three callbacks are
         * not reached.
         */
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
        }
    }

    // Blocks the copy/paste action mode on the SSO id field
    private class SsoIdSelectionCallback : ActionMode.Callback {
        /**
         * Refuses the action mode the same way as PasswordSelectionCallback, by returning false
         * before anything is shown.
         */
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
        }
    }

    /**
     * Checks run in this order and stop at the first failure, which sets the message and moves
     * focus to the password field. The space test reads the field itself rather than the trimmed
     * pass, so " abcd1234" fails as invalid even though its trimmed form would pass. "" fails as
     * empty, "abc1234" (7 characters) fails the minimum of 8, and "abcd1234" passes and turns the
     * error off.
     */
    fun validatePassword(pass: String): Boolean {
        if (passwordEdit?.text.toString().contains(" ")) {
            passwordLayout?.error = getString(R.string.invalidpassword)
            passwordEdit?.requestFocus()
            return false
        } else if (pass.isEmpty()) {
            passwordLayout?.error = getString(R.string.passwordempty)
            passwordEdit?.requestFocus()
            return false
        } else if (pass.length < 8) {
            passwordLayout?.error = getString(R.string.passwordminlength)
            passwordEdit?.requestFocus()
            return false
        } else {
            passwordLayout?.isErrorEnabled = false
        }
        return true
    }

    /**
     * Returns false for an empty ID or one shorter than 5 characters, choosing the merchant or
     * citizen message from isMerchantLogin; for example, "abcd" in merchant mode shows the
     * merchant minimum-length error. Every failure moves focus to the ID field and also clears the
     * password error, so only one message shows.
     */
    fun validateSsoId(ssoid: String): Boolean {
        val space = Regex("\\s+")
        if (ssoid.isEmpty()) {
            if (isMerchantLogin == true) {
                ssoIdLayout?.error = getString(R.string.merchantidempty)
                ssoIdEdit?.requestFocus()
                passwordLayout?.error = null
                return false
            }
            ssoIdLayout?.error = getString(R.string.ssoidempty)
            ssoIdEdit?.requestFocus()
            passwordLayout?.error = null
            return false
        } else if (ssoid.length < 5) {

            if (isMerchantLogin == true) {
                ssoIdLayout?.error = getString(R.string.merchantidminlength)
                ssoIdEdit?.requestFocus()
                passwordLayout?.error = null
                return false
            }
            ssoIdLayout?.error = getString(R.string.ssoidminlength)
            ssoIdEdit?.requestFocus()
            passwordLayout?.error = null
            return false
        } else {
            ssoIdLayout?.isErrorEnabled = false
        }
        return true
    }

    /**
     * Request codes 1 and 0 come from authenticateWithBiometric. Any result other than RESULT_OK
     * is ignored, so a cancelled device check sends nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Code 1 is the path taken when fingerprint sign-in was already set up; marking
            // isBiometricVerified changes how a failing reply is handled in requestSsoLogin.
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    isBiometricVerified = true
                    // The biometric mobile number becomes the one requestSsoLogin sends in its
                    // Mobilenumber field.
                    GlobalClass.mobilenumber = GlobalClass.mobilenumberBio
                    requestSsoLogin("-", "-", false)
                }
            }
            // Code 0 is the other path: it records that fingerprint sign-in is now set up and that
            // this is no longer a first login, then sends the same SSO request.
            0 -> {
                if (resultCode == Activity.RESULT_OK) {
                    GlobalClass.fingerAuthenticated = true
                    GlobalClass.setIsFirstTimeLogin(false)
                    GlobalClass.mobilenumber = GlobalClass.mobilenumberBio
                    requestSsoLogin("-", "-", false)
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so going back from here leaves those screens too.
        finishAffinity()
    }

    /**
     * Does the same panel switching as the RadioGroup listener, but only when the tapped button
     * ends up checked. The cast throws ClassCastException if another kind of view is passed.
     */
    fun onRadioButtonClicked(view: View) {
        val radioButton = view as RadioButton
        val checked = radioButton.isChecked
        when (radioButton.id) {
            R.id.citizen_rb -> if (checked) {
                forgotMerchantPasswordText?.visibility = View.GONE
                merchantConst.visibility = View.GONE
                citizenConst.visibility = View.VISIBLE
                isMerchantLogin = false
                mobileEdit?.text?.clear()
                GlobalClass.setIsCitizenEnable(true)
            }
            R.id.merchant_rb -> if (checked) {
                merchantConst.visibility = View.VISIBLE
                citizenConst.visibility = View.GONE
                isMerchantLogin = true
                ssoIdLayout?.hint = getString(R.string.merchantid)
                passwordLayout?.isErrorEnabled = false
                ssoIdLayout?.isErrorEnabled = false
                ssoIdEdit?.text?.clear()
                passwordEdit?.text?.clear()
                ssoIdEdit?.requestFocus()
                GlobalClass.setIsCitizenEnable(false)
            }
        }
    }

    /**
     * Attaches the click handlers and text watchers, then restores the citizen or merchant mode
     * saved in GlobalClass and, after a language change, runs the ID check again.
     */
    override fun activityLoaded() {

        // method for citizen login
        citizenLoginButton?.setOnClickListener {
            // The request is sent only when Validator.validateMobile accepts the field;
            // requestSsoLogin reads the number from GlobalClass.mobilenumber, not from its
            // arguments.
            if (Validator.validateMobile(
                    mobileEdit,
                    mobileLayout,
                    getString(R.string.please_enter_valid_mobile_number)
                )
            ) {
                GlobalClass.mobilenumber = mobileEdit!!.text.toString()
                requestSsoLogin("-", "-", false)
            }
        }

        // method for citizen registration
        registerButton?.setOnClickListener {

            if (Validator.validateMobile(
                    mobileEdit,
                    mobileLayout,
                    getString(R.string.please_enter_valid_mobile_number)
                )
            ) {
                GlobalClass.mobilenumber = mobileEdit!!.text.toString()
                // Passing true makes a 10007 reply open the registration consent screen directly,
                // instead of asking first in a dialog.
                requestSsoLogin("-", "-", true)
            }
        }

        // method for language selection
        languageValueText?.setOnClickListener {
            showLanguageDialog()
        }

        // method for biometric
        fingerLockLayout?.setOnClickListener {
            authenticateWithBiometric()
        }

        ssoIdEdit?.addTextChangedListener(fieldWatcher)

        passwordEdit?.addTextChangedListener(fieldWatcher)

        mobileEdit?.addTextChangedListener(mobileWatcher)

        try {
            loginButton?.setOnClickListener {

                try {

                    // Both values are trimmed before validation, so leading or trailing spaces
                    // don't count towards the length checks, though validatePassword still sees
                    // them in the field.
                    val sso = ssoIdEdit?.text.toString().trim()

                    val pwd = passwordEdit?.text.toString().trim()

                    if (!validateSsoId(sso)) {
                        return@setOnClickListener
                    }
                    if (!validatePassword(pwd)) {
                        return@setOnClickListener
                    }

                    // In citizen mode the typed ID and password are not sent: requestSsoLogin gets
                    // "-" for both and uses the stored mobile number. Only merchant mode sends the
                    // trimmed ID and password.
                    if (isMerchantLogin == false) {
                        requestSsoLogin(
                            "-",
                            "-",
                            false
                        )
                    } else {
                        requestMerchantLogin(sso, pwd)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            //method for contactUs
            contactUsText?.setOnClickListener {
                startActivity(Intent(this, ContactUs::class.java))
            }

            //method for forgotPassword
            forgotPasswordText?.setOnClickListener {
                // ACTION_VIEW hands the address to whichever app handles it, normally a browser;
                // startActivity throws ActivityNotFoundException if none is installed.
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://sso.rajasthan.gov.in/forgot"))
                startActivity(browserIntent)
            }

            //forgot merchant password
            forgotMerchantPasswordText?.setOnClickListener {
                // The merchant ID must pass validateSsoId before requestMerchantForgotPassword
                // looks up the account.
                val sso = ssoIdEdit?.text.toString().trim()
                if (!validateSsoId(sso)) {
                    return@setOnClickListener
                }
                requestMerchantForgotPassword(sso)
            }
        } catch (e: Exception) {

        }
        // Restores the mode saved by the radio handlers, so a recreate(), as after a language
        // change, comes back in the same mode with the matching panel shown.
        if (GlobalClass.getIsCitizenEnable() == true) {
            citizenRadio?.isChecked = true
            merchantRadio?.isChecked = false
            merchantConst.visibility = View.GONE
            citizenConst.visibility = View.VISIBLE
            citizenRadio?.isChecked
            merchantRadio?.isChecked
        } else {
            citizenRadio?.isChecked = false
            merchantRadio?.isChecked = true
            merchantConst.visibility = View.VISIBLE
            citizenConst.visibility = View.GONE
        }
        // After a language switch the ID check runs again, so an empty or short ID shows its error
        // in the new language right away; fieldWatcher clears it and resets the flag on the next
        // edit.
        if (GlobalClass.getisUserTapOnLangBtn() == true) {
            val sso = ssoIdEdit?.text.toString().trim()
            validateSsoId(sso)
        }
    }

    /**
     * Builds the SSO login request, encrypts it and starts it through loginViewModel, then routes
     * the reply. ssoId and password fill the SSO_ID and SSO_PWD fields; every caller in this class
     * passes "-". The mobile number, location and device ID come from GlobalClass, and
     * isRegistrationFollow only matters for a 10007 reply.
     */
    private fun requestSsoLogin(
        ssoId: String,
        password: String,
        isRegistrationFollow: Boolean
    ) {
        var params: JSONObject? = null
        params = JSONObject()
        params.put("ReqType", "Jan_Aadhaar_eWallet_SSO_Login")
        params.put("SSO_ID", ssoId)
        params.put("SSO_PWD", password)
        params.put("Mobilenumber", GlobalClass.mobilenumber)
        params.put("Platform", "2")
        params.put("ApplicationType", "1")
        params.put("GeoLocation", GlobalClass.geoLocation1)
        params.put("MachineID", GlobalClass.deviceID1)

        // The same EncryptionRequest instance produces both the encrypted payload and the
        // encrypted session key; both must be non-null for the RequestBody to be built.
        val encryptionRequest = EncryptionRequest(this)

        val mReq = encryptionRequest.encryptData(params.toString())
        val mSessionKey = encryptionRequest.encryptSessionKey()
        //start of show progress dialog
        Dialogs.showProgressDialog(this)

        val mRequestBody = RequestBodies.RequestBody(mSessionKey!!, mReq!!, "2")
        // The request starts before the observer is attached. LiveData hands its latest value to a
        // newly attached observer, so a reply already posted is still delivered.
        loginViewModel.launchLogin(mRequestBody)
        // One observer at a time, so the reply is handled with this call's isRegistrationFollow.
        loginViewModel.loginLiveData.removeObservers(this)
        loginViewModel.loginLiveData.observe(this, Observer {

            // When getContentIfNotHandled returns null, the whole block is skipped.
            val resource = it.getContentIfNotHandled()

            resource?.let {
                when (it) {
                    is Resource.Success -> {

                        //hide progress dialog
                        Dialogs.hideProgressDialog()
                        hideKeyBoard(currentFocus)
                        it.let {
                            val loginResponse = it.data
                            // Codes are tested in this order: 99723 shows the logout alert, and
                            // 10007 leads to registration. Any other 4-character code goes to OTP
                            // (or, for 1112, to the registration dialog), 11178 shows the message
                            // and finishes, and anything else is treated as an error. For example,
                            // "1000" opens the OTP screen, while "10007" has 5 characters and is
                            // caught only by its own test.
                            loginResponse?.let { response ->
                                if (response.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                ) {
                                    Dialogs.showLogoutAlert(this)
                                } else if (response.responseCode.equals(
                                        "10007",
                                        ignoreCase = true
                                    )
                                ) {
                                    // With isRegistrationFollow true (the register button), the
                                    // consent screen opens directly; otherwise a dialog offers it
                                    // first.
                                    if (isRegistrationFollow) {
                                        startActivity(
                                            Intent(
                                                this,
                                                WalletRegistationConsent::class.java
                                            )
                                        )
                                    } else {
                                        Dialogs.showWarningAlert(
                                            this,
                                            getString(R.string.register),
                                            getString(R.string.register_alert),
                                            getString(R.string.no_cancel),
                                            getString(R.string.yes_do_it),
                                            WalletRegistationConsent::class.java,
                                            false,
                                            false
                                        )
                                    }
                                } else if (response.responseCode?.length == 4) {
                                    // The SSO ID in GlobalClass is set to "-" on every 4-character
                                    // reply, before either the OTP screen or the registration
                                    // dialog.
                                    GlobalClass.setssoID("-")
                                    if (!response.responseCode.equals("1112", true)) {
                                        // The trimmed password field text is saved to
                                        // GlobalClass.password just before the OTP screen opens.
                                        GlobalClass.password = passwordEdit?.text.toString().trim()
                                        openOtpScreen("LOGINOTP")
                                    } else {
                                        Dialogs.showWarningAlert(
                                            this,
                                            getString(R.string.register),
                                            getString(R.string.register_alert),
                                            getString(R.string.no_cancel),
                                            getString(R.string.yes_do_it),
                                            WalletRegistationConsent::class.java,
                                            false,
                                            false
                                        )
                                    }
                                } else if (response.responseCode.equals("11178")) {
                                    Dialogs.showWarningAlertwithFinish(
                                        this, getString(R.string.oops), response.message,
                                        getString(R.string.dismiss), false, false, true
                                    )
                                } else {
                                    hideKeyBoard(currentFocus)
                                    // After a code-1 device check, a failed reply clears the
                                    // stored fingerprint sign-in data and hides the fingerprint
                                    // and "or" sections, then shows a fixed message instead of the
                                    // server's.
                                    if (isBiometricVerified == true) {
                                        GlobalClass.fingerAuthenticated = false
                                        GlobalClass.setIsFirstTimeLogin(false)
                                        GlobalClass.authSsoid = ""
                                        GlobalClass.authPassword = ""
                                        fingerLockLayout?.visibility = View.GONE
                                        orLayout?.visibility = View.GONE
                                        Dialogs.showWarningAlertwithFinish(
                                            this,
                                            getString(R.string.oops),
                                            getString(R.string.changed_your_sso_id),
                                            getString(R.string.dismiss), false, false, false
                                        )
                                    } else {
                                        Dialogs.showWarningAlertwithFinish(
                                            this, getString(R.string.oops), response.message.toString(),
                                            getString(R.string.dismiss), false, false, true
                                        )
                                    }
                                }
                            }
                        }

                    }
                    is Resource.Error -> {
                        //hide progress dialog
                        Dialogs.hideProgressDialog()
                        // Network or server failures hide the progress dialog; the alert appears
                        // only when the error carries a message.
                        hideKeyBoard(currentFocus)
                        //show alert with response message
                        it.message?.let {
                            Dialogs.showErrorMessage(
                                this, getString(
                                    R.string.oops
                                ), it, false
                            )
                        }

                    }
                    is Resource.Loading -> {}
                }
            }
        })
    }

    /**
     * Looks up a merchant account by user name. When the reply yields a mobile number, it opens
     * the OTP screen in the merchant password-reset case.
     */
    private fun requestMerchantForgotPassword(
        userName: String,
    ) {
        var params: JSONObject? = null
        params = JSONObject()
        params.put("ReqType", "JanAadhaar_eWallet_Vendor_ForgotPassword")
        params.put("MachineID", GlobalClass.deviceID1)
        params.put("Statement", "GetDeptUserDetails")
        params.put("UserName", userName)
        params.put("PortalAccess", "4")
        params.put("Platform", "2")
        params.put("ApplicationType", "1")
        params.put("GeoLocation", GlobalClass.geoLocation1)

        val encryptionRequest = EncryptionRequest(this)

        val mReq = encryptionRequest.encryptData(params.toString())
        val mSessionKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)

        val mRequestBody = RequestBodies.RequestBody(mSessionKey!!, mReq!!, "2")
        loginViewModel.launchMerchantDetails(mRequestBody)
        loginViewModel.merchantDetailsLiveData.observe(this, Observer {

            val resource = it.getContentIfNotHandled()

            resource?.let {
                when (it) {
                    is Resource.Success -> {

                        it.let {
                            val response = it.data
                            response?.let { response ->
                                if (response.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                ) {
                                    hideKeyBoard(currentFocus)
                                    Dialogs.hideProgressDialog()
                                    Dialogs.showLogoutAlert(this)
                                } else if (response.responseCode?.length == 4) {
                                    hideKeyBoard(currentFocus)

                                    // The first merchantInfo entry carries userDetails as a JSON
                                    // array string; each element must have Mobile_Number,
                                    // SSOMemberID and StatusType_ID, since getString throws
                                    // JSONException for a missing key.
                                    val userDetails = response.merchantInfo?.get(0)?.userDetails

                                    val array = JSONArray(userDetails)
                                    // Every element overwrites the same GlobalClass fields, so
                                    // with two elements the second one's values are kept; with
                                    // none, mobilenumber keeps whatever value it had before this
                                    // call.
                                    for (i in 0 until array.length()) {
                                        val userDetailObject: JSONObject = array.getJSONObject(i)

                                        val mobileNumber =
                                            userDetailObject.getString("Mobile_Number")
                                        val ssoId =
                                            userDetailObject.getString("SSOMemberID")
                                        val statusTypeId =
                                            userDetailObject.getString("StatusType_ID")
                                        GlobalClass.mobilenumber = mobileNumber
                                        GlobalClass.merchantUserName = ssoId
                                        GlobalClass.statusTypeID = statusTypeId

                                    }

                                    Dialogs.hideProgressDialog()
                                    // An empty or null number shows both an alert and a long toast
                                    // instead of the OTP screen.
                                    if (GlobalClass.mobilenumber?.isNotEmpty() == true) {
                                        openOtpScreen("MERCHANTFORGOTOTP")
                                    } else {
                                        Dialogs.showWarningAlert(
                                            this,
                                            getString(R.string.oops),
                                            getString(R.string.merchantmobilenumbernotfound),
                                            getString(R.string.dismiss),
                                            false
                                        )
                                        Toast.makeText(this, getString(R.string.merchantmobilenumbernotfound), Toast.LENGTH_LONG).show()
                                    }
                                } else {
                                    Dialogs.hideProgressDialog()
                                    hideKeyBoard(currentFocus)
                                    Dialogs.showWarningAlert(
                                        this, getString(R.string.oops), response.message.toString(),
                                        getString(R.string.dismiss), false
                                    )
                                }
                            }
                        }

                    }
                    is Resource.Error -> {
                        //hide progress dialog
                        Dialogs.hideProgressDialog()
                        hideKeyBoard(currentFocus)
                        //show alert with response message
                        it.message?.let {
                            Dialogs.showErrorMessage(
                                this, getString(
                                    R.string.oops
                                ), it, false
                            )
                        }

                    }
                    is Resource.Loading -> {}
                }
            }
        })
    }

    @Throws(JSONException::class)
    private fun requestMerchantLogin(
        ssoId: String,
        password: String
    ) {
        var params: JSONObject? = null
        params = JSONObject()
        params.put("ReqType", "Jan_Aadhaar_eWallet_Vendor_SSO_Login")
        params.put("MachineID", GlobalClass.deviceID1)
        params.put("Statement", "VendorLogin")
        params.put("UserName", ssoId)
        params.put("Password", password)
        params.put("PortalAccess", "4")
        params.put("Platform", "2")
        params.put("ApplicationType", "1")
        params.put("GeoLocation", GlobalClass.geoLocation1)

        val encryptionRequest = EncryptionRequest(this)

        val mReq = encryptionRequest.encryptData(params.toString())
        val mSessionKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)

        val mRequestBody = RequestBodies.RequestBody(mSessionKey!!, mReq!!, "2")
        // Starts the merchant login. On a 4-character reply code, the merchant data is stored in
        // GlobalClass and MerchantHome opens; other codes show the server message.
        loginViewModel.launchMerchantLogin(mRequestBody)
        loginViewModel.merchantLoginLiveData.observe(this, Observer {

            val resource = it.getContentIfNotHandled()

            resource?.let {
                when (it) {
                    is Resource.Success -> {
                        it.let {
                            val response = it.data
                            response?.let {
                                if (it.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                ) {
                                    hideKeyBoard(currentFocus)
                                    Dialogs.hideProgressDialog()
                                    Dialogs.showLogoutAlert(this)
                                } else if (it.responseCode?.length == 4) {
                                    hideKeyBoard(currentFocus)
                                    // The raw userDetails and scheme strings are stored in
                                    // GlobalClass as received, before either is parsed below.
                                    GlobalClass.merchantUserDetails =
                                        it.merchantdata?.get(0)?.userDetails
                                    GlobalClass.merchanteVoucherSchemes =
                                        it.merchantdata?.get(0)?.dranoToSchemes

                                    val userDetails =
                                        it.merchantdata?.get(0)?.userDetails

                                    val array = JSONArray(userDetails)
                                    // Each element overwrites the mobile number, merchant ID and
                                    // session ID, so the last element wins. SessionID uses
                                    // optString and becomes "" when absent, while a missing
                                    // Mobile_Number or MerchantID throws.
                                    for (i in 0 until array.length()) {
                                        val userDetailObject: JSONObject = array.getJSONObject(i)

                                        val mobileNumber =
                                            userDetailObject.getString("Mobile_Number")
                                        GlobalClass.mobilenumber = mobileNumber
                                        GlobalClass.setmerchandId(userDetailObject.getString("MerchantID"))
                                        // The merchant screens send GlobalClass.sessionID with their requests.
                                        GlobalClass.sessionID = userDetailObject.optString("SessionID")
                                    }
                                    // Parsing the scheme list is wrapped, so a missing or
                                    // malformed list leaves parameterInfo as it was without
                                    // stopping the sign-in; with several entries, the last
                                    // ParameterInfo is kept.
                                    try {
                                        val userDetails =
                                            it.merchantdata?.get(0)?.dranoToSchemes

                                        val array = JSONArray(userDetails)
                                        for (i in 0 until array.length()) {
                                            val userDetailObject: JSONObject = array.getJSONObject(i)
                                            GlobalClass.parameterInfo =
                                                userDetailObject.getString("ParameterInfo")
                                        }
                                    } catch (e: Exception) {

                                    }

                                    Dialogs.hideProgressDialog()
                                    val intent = Intent(this, MerchantHome::class.java)
                                    // NEW_TASK with CLEAR_TASK empties the current task first, so
                                    // Back from MerchantHome does not return to this screen.
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    startActivity(intent)
                                } else {
                                    Dialogs.hideProgressDialog()
                                    hideKeyBoard(currentFocus)
                                    Dialogs.showWarningAlertwithFinish(
                                        this,
                                        getString(R.string.oops),
                                        it.message.toString(),
                                        getString(R.string.dismiss),
                                        false,
                                        false,
                                        true
                                    )
                                }
                            }
                        }

                    }
                    is Resource.Error -> {
                        //hide progress dialog
                        Dialogs.hideProgressDialog()
                        hideKeyBoard(currentFocus)
                        //show alert with response message
                        it.message?.let {
                            Dialogs.showErrorMessage(
                                this, getString(
                                    R.string.oops
                                ), it, false
                            )
                        }

                    }
                    is Resource.Loading -> {}
                }
            }
        })
    }


    /**
     * Shows a two-button language picker. Either button sets the default locale and the resource
     * configuration, saves the choice in GlobalClass.currentLanguage, and recreates the activity
     * so the labels reload.
     */
    private fun showLanguageDialog() {
        val dialogView = View.inflate(this, R.layout.language_dialog, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.show()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The buttons are looked up from the dialog after show(), once its content view is in
        // place; the ?. calls below skip a button that isn't found.
        val english = dialog.findViewById<AppCompatButton>(R.id.english_lan_btn)
        val hindi = dialog.findViewById<AppCompatButton>(R.id.hindi_lan_btn)


        english?.setOnClickListener {
            // Set before recreate() so the recreated screen knows a language tap happened:
            // activityLoaded runs the ID check again, and fieldWatcher clears errors once.
            GlobalClass.setisUserTapOnLangBtn(true)
            dialog.dismiss()
            val locale = Locale("en")
            Locale.setDefault(locale)
            val res: Resources = this.resources
            val config: Configuration = res.configuration
            // Changes the Configuration of this activity's Resources in place, and
            // updateConfiguration applies it so later getString calls use the new locale.
            config.locale = locale
            res.updateConfiguration(config, res.displayMetrics)
            GlobalClass.currentLanguage = "en"
            languageValueText?.text = getString(R.string.english)
            recreate()

        }

        // Same steps as the English button, with the "hi" locale and label.
        hindi?.setOnClickListener {
            GlobalClass.setisUserTapOnLangBtn(true)
            dialog.dismiss()
            val locale = Locale("hi")
            Locale.setDefault(locale)
            val res: Resources = this.resources
            val config: Configuration = res.configuration
            config.locale = locale
            res.updateConfiguration(config, res.displayMetrics)
            GlobalClass.currentLanguage = "hi"
            languageValueText?.text = getString(R.string.hindi)
            recreate()

        }

    }


    /**
     * Only acts when the citizen radio button is checked. Request code 1 is used once fingerprint
     * sign-in is set up and 0 otherwise, with different prompt text; both results arrive in
     * onActivityResult.
     */
    private fun authenticateWithBiometric() {
        if (citizenRadio!!.isChecked) {
            if (GlobalClass.fingerAuthenticated == true) {
                val mKeyguardManager =
                    getSystemService(AppCompatActivity.KEYGUARD_SERVICE) as KeyguardManager
                // createConfirmDeviceCredentialIntent returns null when the device has no secure
                // lock screen, so this early return keeps startActivityForResult from receiving a
                // null intent.
                if (!mKeyguardManager.isKeyguardSecure) {
                    return
                }
                val intent =
                    mKeyguardManager.createConfirmDeviceCredentialIntent(
                        getString(R.string.unlockjanaadhaar),
                        getString(R.string.unlockbiometrictitle)
                    )
                startActivityForResult(intent, 1)
            } else {
                val mKeyguardManager =
                    getSystemService(AppCompatActivity.KEYGUARD_SERVICE) as KeyguardManager
                if (!mKeyguardManager.isKeyguardSecure) {
                    return
                }
                val intent =
                    mKeyguardManager.createConfirmDeviceCredentialIntent(
                        getString(R.string.enablescreenlock),
                        getString(R.string.unlockbiometrictitle)
                    )
                startActivityForResult(intent, 0)
            }
        }
    }


    /**
     * Only the two known cases open Otp, passing the case in the OTPCASE extra; any other string
     * does nothing.
     */
    private fun openOtpScreen(otpCase: String) {
        if (otpCase == "LOGINOTP" || otpCase == "MERCHANTFORGOTOTP") {
            val intent = Intent(this, Otp::class.java)
            intent.putExtra("OTPCASE", otpCase)
            startActivity(intent)
        }
    }

}
