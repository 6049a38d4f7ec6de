/*
 * Screen where a merchant sets a new password. Proceed checks both fields, builds a JSON change
 * request, encrypts it and hands it to MerchantPasswordChangeViewModel. The view model's result
 * LiveData then closes the progress dialog and shows a success or error dialog. The "From" intent
 * extra, held in fromScreen, decides whether aborting or finishing leads to LoginActivity or
 * MerchantHome. Lifecycle callbacks forward to BaseActivity hooks and swallow any exception.
 */
package com.ta.jaws.Merchant.View.Dranoto

import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import app.coupon.MerchantPasswordChangeViewModel
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Merchant.Model.Dranoto.MerchantPassWordChangeModel
import com.ta.jaws.Merchant.View.MerchantHome.MerchantHome
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Login.LoginActivity
import org.json.JSONObject

class MerchantPasswordChange : BaseActivity() {
    /**
     * The view fields are filled in findViews and used only through safe calls, so if a view is
     * missing its step is skipped rather than crashing.
     */
    var newPasswordLayout: TextInputLayout? = null
    var confirmPasswordLayout: TextInputLayout? = null
    var newPasswordEditText: AppCompatEditText? = null
    var confirmPasswordEditText: AppCompatEditText? = null
    private var proceedButton: AppCompatButton? = null
    /**
     * Assigned at the start of activityLoaded; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var merchantchangePasswordVM: MerchantPasswordChangeViewModel
    /**
     * Compared against "MERCHANTLOGIN" and "MERCHANTHOME" when choosing where to redirect; null
     * when the extra is absent.
     */
    private var fromScreen: String? = null
    /**
     * The toolbar back button is always shown.
     */
    override fun isToolBarBackButton(): Boolean = true

    override fun onBackPressed() {
        // Null-safe: the forced change from MerchantHomeFragment passes no "From".
        val isFromLogin: Boolean =
            fromScreen.equals(
                "MERCHANTLOGIN",
                ignoreCase = true
            )
        // Abort goes to LoginActivity only when fromScreen matches "MERCHANTLOGIN" in any case;
        // null or any other value goes to MerchantHome. The success redirect below compares
        // case-sensitively and falls back to LoginActivity instead.
        val navigateClass: Class<*> =
            if (isFromLogin) LoginActivity::class.java else MerchantHome::class.java

        Dialogs.showWarningAlertwithRedirect(this,
            getString(R.string.areYouSure),
            getString(R.string.doyouwanttoabortchangepwdprocess),
            getString(R.string.ok),
            navigateClass,
            true,
            true)
    }

    override fun getView(): Int {
        return R.layout.activity_merchant_pw_change
    }

    override fun pageTitle(): String {
        return getString(R.string.changepassword)
    }

    private fun initViewModel() {
        val appRepository = AppRepository()
        val providerFactory =
            ViewModelProviderFactory(application, appRepository)
        // The ViewModel is scoped to this activity, so the same instance and its result LiveData
        // survive a configuration change. The factory supplies the application and a new
        // AppRepository.
        merchantchangePasswordVM = ViewModelProvider(this,
            providerFactory)[MerchantPasswordChangeViewModel::class.java]
    }


    override fun activityLoaded() {
        initViewModel()
        if (intent != null) {
            // getStringExtra returns null when no "From" extra was passed.
            fromScreen = intent.getStringExtra("From")

        }

        // Any edit clears the error set by validatePasswords on that field, so a message
        // disappears as soon as the user starts correcting it.
        newPasswordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                newPasswordLayout?.isErrorEnabled = false
                newPasswordEditText?.requestFocus()
            }
        })

        confirmPasswordEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                confirmPasswordLayout?.isErrorEnabled = false
                confirmPasswordEditText?.requestFocus()
            }
        })

        proceedButton?.setOnClickListener {
            onProceedClicked()
        }
    }

    private fun onProceedClicked() {
        // Both values are trimmed, so surrounding spaces neither count toward the length rule nor
        // get sent.
        val newPassword: String = newPasswordEditText?.text.toString().trim()
        val confirmPassword: String =
            confirmPasswordEditText?.text.toString().trim()
        // Nothing is built or sent unless all four checks in validatePasswords pass.
        if (validatePasswords(newPassword, confirmPassword)) {

            val encryptionRequest =
                EncryptionRequest(this)
            val encryptData: String?
            val encryptKey: String?

            val jsonRequest = JSONObject()
            jsonRequest.put("ReqType",
                "JanAadhaar_eWallet_Portal_ChangePassword")
            jsonRequest.put("Statement",
                "ChangePasswordUsername")
            jsonRequest.put("UserName",
                GlobalClass.merchantUserName)
            // The confirm field is sent; after validation it is identical to the new password.
            jsonRequest.put("Password", confirmPassword)
            jsonRequest.put("Platform",
                "2")
            jsonRequest.put("ApplicationType",
                "1")
            jsonRequest.put("MachineID", GlobalClass.deviceID1)
            jsonRequest.put("GeoLocation", GlobalClass.geoLocation1)

            encryptData = encryptionRequest.encryptData(jsonRequest.toString())
            encryptKey = encryptionRequest.encryptSessionKey()

            Dialogs.showProgressDialog(this)

            // The "!!" throws a NullPointerException if either encryption step returns null, and
            // this happens after the progress dialog is already showing.
            val inputs = RequestBodies.RequestBody(encryptKey!!,encryptData!!,"2")

            merchantchangePasswordVM.passwordChangeResponse(inputs)

            // A new observer bound to this activity's lifecycle is added on every valid Proceed
            // tap.
            merchantchangePasswordVM.result.observe(this) { result ->
                result.getContentIfNotHandled()?.let { data ->
                    when (data) {
                        is Resource.Success -> {
                            // The progress dialog is hidden only in the Success and Error
                            // branches; any other Resource state leaves it showing.
                            Dialogs.hideProgressDialog()
                            val resultData = data.data as MerchantPassWordChangeModel?
                            resultData?.let {
                                val responseCode = it.responseCode
                                // Success is judged by length, not value: "0000" or "1234" both
                                // count, while "200", an empty code or null leads to the warning
                                // dialog.
                                if (responseCode != null && responseCode.length == 4) {
                                    GlobalClass.isStatusTypeID = true
                                    val title = getString(R.string.success)
                                    // Exact match: "MERCHANTHOME" returns to MerchantHome, and
                                    // every other value, including null or a lowercase
                                    // "merchantlogin", goes to LoginActivity.
                                    val redCls: Class<*> =
                                        if (fromScreen == "MERCHANTLOGIN")
                                            LoginActivity::class.java
                                        else if (fromScreen == "MERCHANTHOME")
                                            MerchantHome::class.java
                                        else
                                            LoginActivity::class.java
                                    Dialogs.showSuccessAlertwithRedirect(this,title,getString(R.string.passwordchangesuccessful),getString(R.string.ok),redCls,false)
                                } else {
                                    val strErrMsgTitle = getString(R.string.oops)
                                    val error = it.message
                                    val btncancle = getString(R.string.dismiss)
                                    Dialogs.showWarningAlertwithFinish(this,
                                        strErrMsgTitle,
                                        error.toString(),
                                        btncancle,
                                        false,
                                        false,
                                        false)
                                }
                            }
                        }
                        is Resource.Error -> {
                            Dialogs.hideProgressDialog()
                            val strErrMsgTitle = getString(R.string.oops)
                            val strErrMsgDesc = data.message
                            // If the error carries no message, the progress dialog closes but no
                            // dialog is shown.
                            if (strErrMsgDesc != null) {
                                Dialogs.showErrorMessagewithFinish(this,
                                    strErrMsgTitle, strErrMsgDesc, false)
                            }

                        }
                        else -> {}
                    }

                }

            }

        }

    }

    /**
     * Checks run in a fixed order (length, character rule, confirm present, match) and stop at the
     * first failure. That failure's error is set on its layout and the field is focused. Example:
     * "Abcd@12" fails on length (7); "Abcd@123" with an empty confirm fails the third check.
     */
    fun validatePasswords(pass:String,con_pass:String): Boolean {
        return if (pass.length < 8) {
            newPasswordLayout?.error = getString(R.string.passwordlengtherror)
            newPasswordEditText?.requestFocus()

            false
        } else if (!checkAlphaNumericSpecialCharValidation(pass)) {
            newPasswordLayout?.error = getString(R.string.mercahnt_pass_special)
            newPasswordEditText?.requestFocus()
            false

        }else if (con_pass.isEmpty()) {
            confirmPasswordLayout?.error = resources.getString(R.string.field_empty)
            confirmPasswordEditText?.requestFocus()
            false
        } else if (pass != con_pass) {
            confirmPasswordLayout?.error = resources.getString(R.string.password_match)
            confirmPasswordEditText?.requestFocus()
            false
        } else {
            // Errors on both layouts are cleared only when every check passes.
            newPasswordLayout?.isErrorEnabled = false
            confirmPasswordLayout?.isErrorEnabled = false

            true
        }
    }

    override fun findViews() {
        newPasswordLayout = findViewById(R.id.newpassword_til)
        confirmPasswordLayout = findViewById(R.id.con_newpassword_til)
        confirmPasswordEditText = findViewById(R.id.con_newpassword_et)
        newPasswordEditText = findViewById(R.id.newpassword_et)
        proceedButton =  findViewById(R.id.btn_proceed)
    }

    override fun intializeEditableFields() {
        newPasswordLayout?.hint = getString(R.string.enternewpassword)
        confirmPasswordLayout?.hint = getString(R.string.confirmpassword)
        proceedButton?.text = getString(R.string.changepassword)
    }

    /**
     * The toolbar home button runs the same abort confirmation as the back key. Other items return
     * false without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    /**
     * viewPaused runs before super.onPause, then sa is dismissed if set. Any exception thrown in
     * these steps is caught and ignored.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (e: Exception) {
        }

    }

    override fun onResume() {
        try {
            // super.onResume runs before viewResumed, the reverse of the order used in onPause.
            super.onResume()
            viewResumed(this)
        } catch (e: Exception) {
        }

    }

    override fun onStop() {
        try {
            // Mirrors onPause: the hook runs before super, then sa is dismissed, and exceptions
            // are swallowed.
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (e: Exception) {
        }

    }
}
