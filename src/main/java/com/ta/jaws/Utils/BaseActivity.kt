/*
 * Abstract base for the app's activities: it builds each screen in a fixed order, turns off
 * autofill, sets up the toolbar and runs an inactivity timer that ends in a session-expired dialog
 * redirecting to LoginActivity. onCreate calls the subclass hooks in the order getView, findViews,
 * intializeEditableFields, activityLoaded. Subclasses drive the timer through viewResumed,
 * viewPaused and viewStopped, and every user touch restarts it through onUserInteraction. The
 * fields timerOver, _timerover_inbackground, _from_background and viewLastState are shared between
 * those calls and the delayed timeout callback. Helpers cover Hindi translation and
 * transliteration, input watchers, number parsing and service lookups from the login services
 * list.
 */
package com.ta.jaws.Utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ibm.icu.text.Transliterator
import com.ta.jaws.Model.Login.ServicesIDList
import com.ta.jaws.R
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.View.Home.HelpandfaqWV
import com.ta.jaws.View.Login.ForgotSSOID
import com.ta.jaws.View.Login.LoginActivity
import com.ta.jaws.View.Registration.ContactUs
import com.ta.jaws.View.Registration.CustomerDetails
import com.ta.jaws.View.Registration.WalletRegistationConsent
import com.ta.jaws.View.Splash.SplashScreen
import java.text.DecimalFormat
import java.util.regex.Pattern

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Holds pauseString or resumeString, so viewStopped can tell whether a pause came just before
     * the stop.
     */
    private var viewLastState: String? = null
    /**
     * Set by the timeout callback; while true, the next viewResumed shows the session-expired
     * dialog instead of restarting the timer.
     */
    private var timerOver = false
    /**
     * True when viewStopped found the app no longer in the foreground, so a timeout that fires
     * while away is kept as expired for the next resume.
     */
    private var _timerover_inbackground = false

    var toolbar: androidx.appcompat.widget.Toolbar? = null
    var mTitle: androidx.appcompat.widget.AppCompatTextView? = null
    /**
     * Last context passed to viewResumed; the timeout callback shows its dialog on it.
     */
    private var activityContext: Context? = null
    /**
     * ICU script conversion from Latin letters to Devanagari, not a translation; built once per
     * activity and used by converttoHindi.
     */
    val translatetoHindi: Transliterator = Transliterator.getInstance("Latin-Devanagari")
    /**
     * Starts true so the first viewResumed takes the from-background path; cleared at the end of
     * every viewResumed and set again when a stop follows a pause.
     */
    private var _from_background = true

    /**
     * Layout id given to setContentView; the timeout callback also compares it with the layouts on
     * which no dialog is shown.
     */
    abstract fun getView(): Int
    abstract fun findViews()
    abstract fun intializeEditableFields()
    abstract fun pageTitle(): String?
    abstract fun activityLoaded()
    abstract fun isToolBarBackButton(): Boolean
    // The view-cache pair that Kotlin synthetic view access gives every activity; subclasses override them.
    open fun `_$_clearFindViewByIdCache`() {}
    open fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)
    var sa: SweetAlertDialog? = null


    lateinit var gv: GlobalClass
    lateinit var serviceIDList: ArrayList<ServicesIDList>

    /**
     * Always prints two decimals, e.g. 5 becomes "5.00" and 3.456 becomes "3.46".
     */
    var formater = DecimalFormat("0.00")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        gv = applicationContext as GlobalClass

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Relaunch from the splash screen if the global state was lost
        if (GlobalClass.IsGCHappened == null) {
            // The flag is set before the redirect so later activities take the normal path; on
            // this path setContentView and all subclass hooks are skipped.
            GlobalClass.IsGCHappened = "no"
            gotoDashBoard()
        } else {
            // Layout first, then hooks in order, so findViews can look up views before
            // intializeEditableFields and activityLoaded use them.
            setContentView(getView())

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                disableAutoFill()
            }

            // The as? casts leave toolbar and mTitle null when the layout lacks these ids.
            toolbar = findViewById<View>(R.id.toolbar) as? Toolbar
            mTitle = findViewById<View>(R.id.toolbar_title) as? AppCompatTextView
            setSupportActionBar(toolbar)
            val ab = supportActionBar
            ab?.setDisplayHomeAsUpEnabled(isToolBarBackButton())
            // Falls back to the app name when pageTitle returns null.
            title = pageTitle() ?: resources.getString(R.string.app_name)
            val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
            // The !! throws if the back-arrow drawable cannot be loaded; the arrow is tinted
            // primary_dark before it becomes the up indicator.
            upArrow!!.setColorFilter(
                ContextCompat.getColor(this, R.color.primary_dark),
                PorterDuff.Mode.SRC_IN
            )
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            findViews()
            intializeEditableFields()
            activityLoaded()

        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun disableAutoFill() {
        // Excludes the whole window and every descendant view from autofill; the call exists only
        // from API 26, hence the version check in onCreate.
        window.decorView.setImportantForAutofill(
            View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        )
    }

    private fun gotoDashBoard() {
        launchAsRootActivity(SplashScreen::class.java)
    }

    /**
     * Starts c as the only activity of a new task: NEW_TASK with CLEAR_TASK drops every activity
     * already in the task, this one included.
     */
    protected open fun launchAsRootActivity(
        c: Class<*>?
    ) {
        val intent = Intent(this, c)

        // Removes this activity from stack
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar up button finishes this activity; every item, home or not, is reported
        // handled by returning true.
        if (id == android.R.id.home) {
            finish()
        }
        return true
    }


    /**
     * Called with the resuming activity. With no timeout recorded it just restarts the timer.
     * After a return from the background, timerOver is replaced by _timerover_inbackground, so a
     * timeout counts only if the app was away when it fired. On ContactUs and HelpandfaqWV nothing
     * is shown; on ForgotSSOID, WalletRegistationConsent and CustomerDetails the dialog appears
     * but timerOver stays true; on any other screen timerOver is cleared and the dialog redirects
     * to LoginActivity.
     */
    fun viewResumed(mContext: Context) {
            activityContext = mContext
            if (_from_background) {
                if (!timerOver) {
                    resetDisconnectTimer()
                } else {
                    timerOver = _timerover_inbackground
                    if (!timerOver) {
                        resetDisconnectTimer()
                    } else {
                        if (mContext is ContactUs || mContext is ForgotSSOID || mContext is WalletRegistationConsent ||
                            mContext is CustomerDetails
                            || mContext is HelpandfaqWV) {
                            if (mContext is ContactUs || mContext is HelpandfaqWV) {

                            } else {
                                Dialogs.showWarningAlertwithRedirect(
                                    mContext,
                                    getString(R.string.sessionExpired),
                                    getString(R.string.reLoginToRenew),
                                    getString(R.string.clickAgainToLogin),
                                    LoginActivity::class.java,
                                    false,
                                    false
                                )
                            }
                        } else {
                            timerOver = false
                            Dialogs.showWarningAlertwithRedirect(
                                mContext,
                                getString(R.string.sessionExpired),
                                getString(R.string.reLoginToRenew),
                                getString(R.string.clickAgainToLogin),
                                LoginActivity::class.java,
                                false,
                                false
                            )
                        }
                    }
                }
            } else {

                if (!timerOver) {
                    resetDisconnectTimer()
                } else {
                    timerOver = false
                    Dialogs.showWarningAlertwithRedirect(
                        mContext,
                        getString(R.string.sessionExpired),
                        getString(R.string.reLoginToRenew),
                        getString(R.string.clickAgainToLogin),
                        LoginActivity::class.java,
                        false,
                        false
                    )
                }
            }

            // Later resumes take the foreground path until viewStopped sees a stop that followed a
            // pause.
            _from_background = false
            viewLastState = resumeString
    }

    /**
     * Records the pause so that a following viewStopped marks the next resume as coming from the
     * background.
     */
    fun viewPaused() {
        viewLastState = pauseString
    }


    /**
     * If the app is still in the foreground the timer is cancelled; otherwise it restarts and
     * _timerover_inbackground marks that its timeout means expiry while away.
     */
    fun viewStopped(activity: Context) {
        val _isAppIsInBackground = isAppIsInBackground(activity)
        if (!_isAppIsInBackground) {
            _timerover_inbackground = false
            stopDisconnectTimer()
        } else {
            _timerover_inbackground = true
            resetDisconnectTimer()
        }

        if (viewLastState == pauseString) {
            _from_background = true
        }
    }

    /**
     * Any touch, key or trackball event restarts the full inactivity period.
     */
    override fun onUserInteraction() {
        resetDisconnectTimer()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the timeout callback runs on that thread.
     */
    private val disconnectHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Handler to execute code on timer over
        }
    }

    private val disconnectCallback = Runnable {
        // This runnable will be launched when the session times out.
        try {
            // A finishing activity only clears timerOver and shows nothing.
            if (!isFinishing) {
                val view = getView()
                // No dialog is shown while one of these layouts is the activity's view, such as
                // the login, OTP and contact screens.
                val blockedscreen =
                    view == R.layout.activity_login || view == R.layout.activity_customer_details
                            || view == R.layout.activity_email_otp || view == R.layout.activity_otp
                            || view == R.layout.contact_us || view == R.layout.activity_wallet_registation_consent
                            || view == R.layout.activity_forgot_ssoid
                            || view == R.layout.activity_merchant_pw_change

                if (!blockedscreen) {
                    // timerOver ends equal to _timerover_inbackground: a foreground timeout shows
                    // the dialog now and leaves nothing for viewResumed, while a background one
                    // also leaves timerOver set so viewResumed handles the expiry again.
                    timerOver = if (_timerover_inbackground) {
                        true
                    } else {
                        false
                    }
                    val msgTitle: String
                    val msgBody: String
                    val btnMsg: String

                    if (activityContext != null) {
                        if (activityContext is ContactUs || activityContext is ForgotSSOID
                            || activityContext is WalletRegistationConsent || activityContext is CustomerDetails
                            || activityContext is HelpandfaqWV
                           ) {
                            msgTitle = getString(R.string.sessionExpired)
                            msgBody = getString(R.string.reLoginToRenew)
                            btnMsg = getString(R.string.clickAgainToLogin)
                        } else  {
                            msgTitle = getString(R.string.sessionExpired)
                            msgBody = getString(R.string.reLoginToRenew)
                            btnMsg = getString(R.string.clickAgainToLogin)
                        }
                    } else {
                        if (activityContext is ContactUs || activityContext is ForgotSSOID
                                || activityContext is WalletRegistationConsent || activityContext is CustomerDetails
                                || activityContext is HelpandfaqWV) {
                            msgTitle = getString(R.string.sessionExpired)
                            msgBody = getString(R.string.reLoginToRenew)
                            btnMsg = getString(R.string.clickAgainToLogin)
                        } else {
                            msgTitle = getString(R.string.sessionExpired)
                            msgBody = getString(R.string.reLoginToRenew)
                            btnMsg = getString(R.string.clickAgainToLogin)
                        }
                    }
                    // The dialog opens on the last activity passed to viewResumed; any exception
                    // in this runnable is caught and printed below.
                    Dialogs.showWarningAlertwithRedirect(
                        activityContext!!, msgTitle, msgBody,
                        btnMsg, LoginActivity::class.java,
                        false, false
                    )
                }
            } else {
                timerOver = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turns escaped line breaks into real ones and drops every double quote, e.g. the text "a\nb"
     * with quotes and a literal backslash-n becomes a, a newline, then b.
     */
    open fun replaceString(input: String): String {
        var input = input
        input = Regex("(\\\\r\\\\n|\\\\n)").replace(input, "\\\n")
        input = Regex("\"").replace(input, "")
        return input
    }

    /**
     * Removing before posting keeps at most one pending timeout per activity. The delay is the
     * inactiviyTimeOut string resource read as milliseconds; a non-numeric value throws
     * NumberFormatException here.
     */
    fun resetDisconnectTimer() {
        disconnectHandler.removeCallbacks(disconnectCallback)
        val timeoutinterval = resources.getString(R.string.inactiviyTimeOut)
        disconnectHandler.postDelayed(disconnectCallback, timeoutinterval.toLong())
    }

    /**
     * Cancels the pending timeout without scheduling a new one.
     */
    fun stopDisconnectTimer() {
        disconnectHandler.removeCallbacks(disconnectCallback)
    }

    /**
     * Reports foreground only when a running process with importance value 100 lists this package;
     * a null process list, or no such entry, counts as background.
     */
    private fun isAppIsInBackground(context: Context): Boolean {
        var isInBackground = true
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        if (runningProcesses != null) {
            for (processInfo in runningProcesses) {
                if (processInfo.importance == 100) {
                    for (activeProcess in processInfo.pkgList) {
                        if (activeProcess == context.packageName) {
                            isInBackground = false
                        }
                    }
                }
            }
        }
        return isInBackground
    }

    /**
     * Adds the no-suggestions flag, then clears the auto-correct flag, keeping all other input
     * type bits.
     */
    fun setAutoCorrectDisableforEdittext(editText: AppCompatEditText) {
        editText.setInputType(editText.inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        editText.setInputType(editText.inputType)
        editText.setInputType(editText.inputType and InputType.TYPE_TEXT_FLAG_AUTO_CORRECT.inv())
    }

    /**
     * Translates English to Hindi with the on-device Firebase translator. Passing exactly "EN"
     * only downloads the model if needed and never calls callback; any other text is translated
     * and callback receives the result, or the unchanged input if translation fails.
     */
    fun convertToHindi(data: String,callback:(String)->Unit) {
            // Create an English-Hindi translator:
            val options = FirebaseTranslatorOptions.Builder()
                .setSourceLanguage(FirebaseTranslateLanguage.EN)
                .setTargetLanguage(FirebaseTranslateLanguage.HI)
                .build()
            val translator = FirebaseNaturalLanguage.getInstance().getTranslator(options)

            if (data == "EN") {
                translator.downloadModelIfNeeded().addOnSuccessListener {

                }.addOnFailureListener {

                }
            } else {
                val source = data
                translator.translate(source)
                    .addOnSuccessListener { translatedText ->
                        callback.invoke(translatedText)
                    }.addOnFailureListener {
                        callback.invoke(source)
                    }
            }

    }

    /**
     * Asks TranslateAPI to translate langValue from "auto" to "hi"; the listener passes the
     * translated text on success and the unchanged input on failure, and an exception during setup
     * also returns the input.
     */
    fun convertUsingTranslator(langValue:String,callback:(String)->Unit){
        try {
            val translateAPI = TranslateAPI(
                "auto",
                "hi",
                langValue
            )
            translateAPI.setTranslateListener(object : TranslateAPI.TranslateListener{
                override fun onFailure(errorText: String) {
                    callback.invoke(langValue)
                }

                override fun onSuccess(translatedText: String) {
                    callback.invoke(translatedText)
                }
            })
        }catch (e:Exception){
            e.printStackTrace()
            callback.invoke(langValue)
        }

    }

    /**
     * Rewrites Latin letters in Devanagari script by sound, not meaning; if transliteration
     * throws, the input comes back unchanged.
     */
    fun converttoHindi(data: String?): String? {
        var converttext = data
        try {
            converttext = translatetoHindi.transliterate(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return converttext
    }

    /**
     * The two values stored in viewLastState.
     */
    companion object {
        private const val pauseString = "paused"
        private const val resumeString = "resumed"
    }

    /**
     * Clears the layout's error after each edit and keeps focus on the field, so a shown error
     * goes away as soon as the user types.
     */
    class MyCustomTextWatcher(
        private val view: AppCompatEditText,
        private val til: TextInputLayout
    ) : TextWatcher {


        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int, count: Int, after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int, before: Int, count: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            til.isErrorEnabled = false
            view.requestFocus()
        }

    }

    /**
     * True when the password contains at least one of the listed special characters, e.g. "abc1!"
     * gives true and "abc123" gives false.
     */
    fun checkAlphaNumericSpecialCharValidation(password: String): Boolean {
        val lowercasePattern = Pattern.compile("[a-zA-z]")
        val digitPattern = Pattern.compile("[0-9]")
        val specialCharPattern = Pattern.compile("[!@#\$%&*()_+=|<>?{}\\[\\]~-]")

        val PasswordValidity = specialCharPattern.matcher(password).find()
        return PasswordValidity
    }

    /**
     * Checks a field only once its text is exactly length characters long. Empty text or any other
     * length clears the EditText's own error; at full length, text that fails Regex gets the
     * layout error "Enter valid " plus the description regexMap holds for that pattern. A null
     * Regex only turns the error off.
     */
    class WeldaViaCustomTextWatcher(
        private val view: AppCompatEditText,
        private val til: TextInputLayout,
        val Regex: String?,
        var regexMap: Map<String, String>,
        var length: Int

    ) : TextWatcher {


        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int, count: Int, after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int, before: Int, count: Int
        ) {
        }

        /**
         * Returns the value whose key equals the pattern's source text, or "Unknown format"; e.g.
         * key "^[0-9]{6}$" with value "PIN code" gives "PIN code" for that pattern.
         */
        private fun getRegexDescription(regex: String, regexMap: Map<String, String>): Any {
            for ((key, value) in regexMap) {
                if (key == regex) {
                    return value
                }
            }
            return "Unknown format"
        }

        override fun afterTextChanged(editable: Editable?) {
            try {
                if (Regex != null) {
                    // Errors are turned off first on every change, so an old error clears before
                    // the text is checked again; e.g. length 6, Regex "^[0-9]{6}$" and text
                    // "12a456" reach the match check and fail, setting the layout error.
                    val regularExpresion: Pattern = Pattern.compile(Regex)
                    til.isErrorEnabled = false
                    view.requestFocus()
                    var data = editable.toString()
                    var datalength = data.length
                    if (TextUtils.isEmpty(data) || length != datalength)
                        view.error = null
                    else if (!regularExpresion.matcher(data).matches())
                        til.error =
                            "Enter valid " + getRegexDescription(regularExpresion.toString(), regexMap)
                } else
                    til.isErrorEnabled = false
            } catch (e: Exception) {
                // Reached when Regex fails to compile or a step above throws; the same length
                // check then runs against this built-in pattern.
                val regularExpresion: Pattern = Pattern.compile("^[0-9A-Za-z@_:=#%+]" )
                til.isErrorEnabled = false
                view.requestFocus()
                var data = editable.toString()
                var datalength = data.length
                if (TextUtils.isEmpty(data) || length != datalength)
                    view.error = null
                else if (!regularExpresion.matcher(data).matches())
                    til.error =
                        "Enter valid " + getRegexDescription(regularExpresion.toString(), regexMap)
            }
        }

    }

    fun convertStringTypeDecimalToInteger(doubleValueInString: String): Int {
        var b = doubleValueInString.toDouble()
        val x = b.toInt()
        return x
    }

    /**
     * A null view is ignored; otherwise the soft keyboard is hidden for the window holding v.
     */
    fun hideKeyBoard(v: View?) {
        if (v != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Parses the login services list from its string form with Gson on each call, replaces
     * serviceIDList with the result, then returns the serviceID of the first entry whose
     * serviceName equals servicetype ignoring case, or an empty string. The !! throws when no
     * services list is held.
     */
    fun getServiceID(servicetype: String): String? {
        val sourceObject = GlobalClass.getloginservicesList()!!
        val finalObject: MutableList<ServicesIDList> = Gson().fromJson<MutableList<ServicesIDList>>(
            sourceObject.toString(),
            object : TypeToken<List<ServicesIDList?>?>() {}.type
        )
        serviceIDList = finalObject as ArrayList<ServicesIDList>
        for (i in 0 until serviceIDList.size) {
            val serviceID = serviceIDList[i].serviceID
            if (serviceIDList[i].serviceName.equals(servicetype, ignoreCase = true))
                return serviceID
        }
        return ""
    }

    fun getServiceIsEnable(servicetype: String): String? {
        // Parses the services list the same way as getServiceID, replacing serviceIDList on every
        // call.
        val sourceObject = GlobalClass.getloginservicesList()!!
        val finalObject: MutableList<ServicesIDList> = Gson().fromJson<MutableList<ServicesIDList>>(
            sourceObject.toString(),
            object : TypeToken<List<ServicesIDList?>?>() {}.type
        )
        serviceIDList = finalObject as ArrayList<ServicesIDList>
        for (i in 0 until serviceIDList.size) {
            val servicisEnable = serviceIDList[i].serviceID
            if (serviceIDList[i].serviceName.equals(servicetype, ignoreCase = true))
                return servicisEnable
        }
        return ""
    }

}
