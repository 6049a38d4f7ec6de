/*
 * Lets the user turn a daily wallet usage cap on or off and change its count and amount. The
 * stored state lives in GlobalClass: findViews reads it to set up the screen, and a successful
 * server reply writes it back. Flipping the switch either opens an input dialog or asks to confirm
 * disabling, and the change button opens the same input dialog. Confirmed input is validated, put
 * into a JSON request, encrypted and sent through SetWalletLimitsViewModel. onUpdateResult then
 * reads the reply, updates GlobalClass and redraws the screen.
 */
package com.ta.jaws.View.Profile

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.profile.SetWalletLimitsViewModel
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Model.Profile.UpdateUserProfileResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.InputFilterDecimal
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import org.json.JSONObject

class SetWalletLimits : BaseActivity() {
    lateinit var setWalletLimitsVM: SetWalletLimitsViewModel
    private var usage_switch: Switch? = null
    private var usage_count_text: AppCompatTextView? = null
    private var usage_amount_text: AppCompatTextView? = null
    private var walletlimitsnote: AppCompatTextView? = null
    private var walletlimitstitle: AppCompatTextView? = null
    /**
     * These four dialog fields are bound again each time showUsageCapDialog runs, so the watchers
     * and validators always act on the most recently opened dialog.
     */
    var setusagecount_til: TextInputLayout? = null
    var setusageamount_til: TextInputLayout? = null
    var setusagecount_et: AppCompatEditText? = null
    var setusageamount_et: AppCompatEditText? = null
    private var walletlimitsnot: AppCompatTextView? = null
    private var btn_cancell: AppCompatButton? = null
    private var btn_confrimm: AppCompatButton? = null
    /**
     * Kept as a field so the same listener object is attached to the switch in activityLoaded.
     */
    internal lateinit var switchListener: CompoundButton.OnCheckedChangeListener

    private var change_walletlimits_btn: AppCompatButton? = null

    override fun getView(): Int {
        return R.layout.activity_set_wallet_limits
    }

    /**
     * Besides binding views, this applies the stored cap state and creates the ViewModel.
     * ViewModelProvider hands back the same instance while the activity's ViewModel store lives.
     */
    override fun findViews() {
        usage_switch = findViewById(R.id.usage_swith)
        usage_count_text = findViewById(R.id.usage_count_text)
        usage_amount_text = findViewById(R.id.usage_amount_text)
        walletlimitsnote = findViewById(R.id.walletlimits_note)
        change_walletlimits_btn = findViewById(R.id.change_walletlimits_btn)
        // The double bang throws if GlobalClass holds no cap flag yet.
        val usageCapacity = GlobalClass.getisUsageCapEnabled()!!
        applyUsageCapState(usageCapacity)
        val repository = AppRepository()
        val viewModelProviderFactory = ViewModelProviderFactory(application, repository)
        setWalletLimitsVM = ViewModelProvider(this, viewModelProviderFactory)[SetWalletLimitsViewModel::class.java]

    }
    /**
     * Shows the switch, labels, note and change button for a cap flag, compared without regard to
     * case. Any value other than "true" or "false" leaves the views as they are. Setting isChecked
     * here fires switchListener only when the checked state actually changes.
     */
    private fun applyUsageCapState(cap: String) {
        when {
            cap.equals("false", ignoreCase = true) -> {
                usage_switch?.isChecked = false
                usage_switch?.text = getString(R.string.enableUsageCap)
                usage_count_text?.visibility = View.GONE
                usage_amount_text?.visibility = View.GONE
                walletlimitsnote?.setText(R.string.usageCapNote)
                walletlimitsnote?.visibility = View.VISIBLE
                change_walletlimits_btn?.visibility = View.GONE
            }
            cap.equals("true", ignoreCase = true) -> {
                usage_switch?.isChecked = true
                usage_switch?.text = getString(R.string.disableUsageCap)
                usage_count_text?.visibility = View.VISIBLE
                usage_amount_text?.visibility = View.VISIBLE
                usage_count_text?.text = getString(R.string.currentUsageCapCount) + GlobalClass.dailyUsageCapacityCount
                usage_amount_text?.text = getString(R.string.currentUsageCapAmount) + GlobalClass.dailyUsageCapacityAmount
                walletlimitsnote?.visibility = View.GONE
                change_walletlimits_btn?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the generic switch and label texts. The labels join the string resource and the stored
     * value with a space.
     */
    override fun intializeEditableFields() {
        usage_switch?.text = getString(R.string.enable_wallet_limits)
        usage_count_text?.text = getString(R.string.current_usage_capacity_count) + " " + GlobalClass.dailyUsageCapacityCount
        usage_amount_text?.text = getString(R.string.current_usage_capacity_amount) + " " + GlobalClass.dailyUsageCapacityAmount
        change_walletlimits_btn?.text = getString(R.string.updateusagecap)
    }

    override fun activityLoaded() {

        // Every check change, whether from the user or from code, goes through onUsageCapToggled.
        switchListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onUsageCapToggled(isChecked)
        }
        usage_switch?.setOnCheckedChangeListener(switchListener)

        // Opens the input dialog with fromChangeDialog true, so cancelling it leaves the switch
        // checked.
        change_walletlimits_btn?.setOnClickListener { v -> onChangeClicked(v) }

    }

    private fun onChangeClicked(v: View) {
        showUsageCapDialog(true)
    }

    override fun pageTitle(): String {
        return getString(R.string.wallet_limits)
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    /**
     * Runs viewStopped before super.onStop, then dismisses sa when it is set. Any exception from
     * these steps is caught and dropped.
     */
    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Same pattern as onStop, using viewPaused before super.onPause.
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
            super.onResume()
            viewResumed(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the amount field when it holds only "." or starts with "0". Calling setText from
     * afterTextChanged runs this watcher again, but the now empty text matches neither branch, so
     * the loop stops after one pass.
     */
    private val amountWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val adminValue = s.toString()

            if (adminValue.equals(".", ignoreCase = true)) {
                setusageamount_et?.setText("")
            } else if (setusageamount_et?.text.toString().startsWith("0", ignoreCase = true)) {
                setusageamount_et?.setText("")
            }

            // Once an amount is typed while the count is still empty, focus moves to the count
            // field.
            if (setusageamount_et?.text!!.length > 0 && setusagecount_et?.text!!.length == 0) {
                setusageamount_til!!.error = null
                setusagecount_et!!.requestFocus()
            }
            if (s.toString().length > 0) {
                setusageamount_til?.error = null
            }
        }
    }

    /**
     * Same clearing rule as amountWatcher for the count field, so "0" or "05" is wiped as soon as
     * it is typed.
     */
    private val countWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val adminValue = s.toString()

            if (adminValue.equals(".", ignoreCase = true)) {
                setusagecount_et?.setText("")
            } else if (setusagecount_et?.text.toString().startsWith("0", ignoreCase = true)) {
                setusagecount_et?.setText("")
            }
            if (s.toString().length > 0) {
                setusagecount_til?.error = null
            }
        }
    }

    /**
     * Checking the switch opens the input dialog only when the stored flag is not already "true".
     * This keeps the reply path in onUpdateResult from reopening it: the flag is stored before the
     * switch is redrawn. Unchecking asks for confirmation only when the stored flag is "true".
     */
    fun onUsageCapToggled(isChecked: Boolean) {
        if (isChecked) {
            if (!GlobalClass.getisUsageCapEnabled().equals("true", ignoreCase = true)) {
                showUsageCapDialog(false)
            }
        } else {
            // Stored "false" means the switch was turned off by code, for example by
            // onCancelClicked, so nothing is sent.
            if (GlobalClass.getisUsageCapEnabled().equals("false", ignoreCase = true)) {
            } else if (GlobalClass.getisUsageCapEnabled().equals("true", ignoreCase = true)) {
                val title = getString(R.string.areYouSure)
                val msg = getString(R.string.doUWantToDisableUsageCap)
                val btn1 = getString(R.string.no_cancel)
                val btn2 = getString(R.string.yes_do_it)
                val mProgressDialog = Dialogs.showALertforDecision(this, title, msg, btn1, btn2)
                // The buttons are read from Dialogs after showALertforDecision returns, so the
                // listeners attach to the buttons that call left there.
                Dialogs.btn_cancel_popinfo?.setOnClickListener { v -> onDismissClicked(mProgressDialog, v) }

                Dialogs.btn_proceed_popinfo?.setOnClickListener { v -> onProceedClicked(mProgressDialog, v) }

                mProgressDialog.show()
            }
        }
    }

    /**
     * Disabling keeps the current stored count and amount and sends only the flag as "false". Both
     * values must be non-null, or the double bang throws.
     */
    private fun onProceedClicked(mProgressDialog: AlertDialog, v: View) {
        mProgressDialog.dismiss()
        val dailyUsageCapacityCount = GlobalClass.dailyUsageCapacityCount!!
        val dailyUsageCapacityAmount = GlobalClass.dailyUsageCapacityAmount!!
        submitUsageCap("false", dailyUsageCapacityCount, dailyUsageCapacityAmount)
    }

    private fun onDismissClicked(mProgressDialog: AlertDialog, v: View) {
        mProgressDialog.dismiss()
    }

    /**
     * Builds a new dialog on each call and fills it with the stored count and amount.
     * fromChangeDialog is passed on only to decide what cancelling does.
     */
    fun showUsageCapDialog(fromChangeDialog: Boolean) {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.setwalletlimits_alert, null)
        // A non-cancelable dialog can be closed only through its two buttons, so every exit goes
        // through onConfirmClicked or onCancelClicked.
        builder.setCancelable(false)
        builder.setView(dialogView)
        walletlimitstitle = dialogView.findViewById<View>(R.id.walletlimits_title_text) as AppCompatTextView
        setusagecount_til = dialogView.findViewById<View>(R.id.setusagecount_til) as TextInputLayout
        setusageamount_til = dialogView.findViewById<View>(R.id.setusageamount_til) as TextInputLayout
        setusagecount_et = dialogView.findViewById<View>(R.id.setusagecount_et) as AppCompatEditText
        setusageamount_et = dialogView.findViewById<View>(R.id.setusageamount_et) as AppCompatEditText
        walletlimitsnot = dialogView.findViewById<View>(R.id.note_walletlimits) as AppCompatTextView
        btn_cancell = dialogView.findViewById<View>(R.id.btn_cancel_walletlimits) as AppCompatButton
        btn_confrimm = dialogView.findViewById<View>(R.id.btn_confrim_walletlimts) as AppCompatButton
        walletlimitstitle?.text = getString(R.string.setUsageCap)
        setusagecount_til?.hint = getString(R.string.dailyUsageCapCount)
        setusageamount_til?.hint = getString(R.string.dailyUsageCapAmount)
        btn_cancell?.text = getString(R.string.dialog_cancel)
        btn_confrimm?.text = getString(R.string.update)
        // The values are filled in before the watchers are attached, so they are not checked
        // against the leading-"0" rule.
        if (GlobalClass.dailyUsageCapacityCount != null) setusagecount_et?.setText(GlobalClass.dailyUsageCapacityCount)
        if (GlobalClass.dailyUsageCapacityAmount != null) setusageamount_et?.setText(GlobalClass.dailyUsageCapacityAmount)
        setusagecount_et?.addTextChangedListener(countWatcher)
        setusageamount_et?.addTextChangedListener(amountWatcher)
        setusageamount_et?.filters = arrayOf<InputFilter>(InputFilterDecimal(6, 2))

        // The dialog is created before the click listeners are set so that each handler can
        // dismiss this exact instance.
        val buss = builder.create()
        btn_confrimm?.setOnClickListener { v -> onConfirmClicked(buss, v) }

        btn_cancell?.setOnClickListener { v -> onCancelClicked(fromChangeDialog, buss, v) }

        buss.show()
    }



    /**
     * The count is checked before the amount, and the first failure stops the click. The dialog
     * stays open with the error shown until both values pass.
     */
    private fun onConfirmClicked(buss: AlertDialog, v: View) {
        val isCountValid = validateCount(setusagecount_et!!, setusagecount_til!!)
        if (!isCountValid) return

        val isAmountValid = validateAmount(setusageamount_et!!, setusageamount_til!!)
        if (!isAmountValid) return

        submitUsageCap("true", setusagecount_et?.text.toString(), setusageamount_et?.text.toString())
        buss.dismiss()
    }

    /**
     * When the dialog was opened by checking the switch, cancelling unchecks it. The stored flag
     * is then not "true", so onUsageCapToggled sends nothing.
     */
    private fun onCancelClicked(fromChangeDialog: Boolean, buss: AlertDialog, v: View) {
        if (!fromChangeDialog) {
            usage_switch?.isChecked = false
        }
        buss.dismiss()
    }

    /**
     * isenabled is the flag this request sent and picks the success text. When contentIfNotHandled
     * yields null, the method returns without doing anything.
     */
    private fun onUpdateResult(isenabled: String, it: Event<out Resource<*>>) {
        val response = it.contentIfNotHandled ?: return

        when (response) {
            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                val res = response.data as UpdateUserProfileResponse?
                if (res != null) {
                    // "99723" is matched before the length test, so this code triggers the logout
                    // alert instead of being judged by its length.
                    if (res.responseCode.equals("99723",ignoreCase = true)){
                        Dialogs.showLogoutAlert(this)
                    }else if ((res.responseCode?.length) == 4) {
                        GlobalClass.dailyUsageCapacityAmount = res.info?.get(0)?.dailyUsageCapAmount
                        GlobalClass.dailyUsageCapacityCount = res.info?.get(0)?.dailyUsageCapCount
                        GlobalClass.setisUsageCapEnabled(res.info?.get(0)?.isUsageCapEnabled)
                        // The flag is stored before the switch is redrawn, so the check change
                        // this can fire finds the new value in onUsageCapToggled and opens no
                        // dialog. The double bang throws if the reply has no info entry or flag.
                        applyUsageCapState(res.info?.get(0)?.isUsageCapEnabled!!)
                        Dialogs.showSucessMessagewithFinish(this,
                            getString(R.string.success),
                            if (isenabled.equals("true", ignoreCase = true)) getString(R.string.usagelimitsenabled)
                            else getString(R.string.usagelimitsdisabled),
                            false
                        )
                    }else {
                        Dialogs.showWarningAlertwithFinish(
                            this,
                            "",
                            res.message,
                            getString(R.string.dismiss),
                            false,
                            false
                        )
                    }
                }
            }
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                response.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(this, getString(R.string.oops), message,false)
                }
            }
            is Resource.Loading -> {
            }
        }
    }

    /**
     * Fails on empty text or on a number of zero or less. For example, "3" parses to 3.0, which is
     * above 0.0 and passes, while "-2" fails. A parse exception is caught and the method falls
     * through to true.
     */
    fun validateCount(et: AppCompatEditText?, til: TextInputLayout?): Boolean {
        if (et?.text!!.isEmpty()) {
            til?.error = getString(R.string.validDailyUsageCapCount)
            et?.requestFocus()
            return false
        } else if (et?.text!!.length > 0) {
            try {
                val usageCount = et?.text!!.toString().toDouble()
                val actualAmount = 0.0
                if (usageCount<=actualAmount) {
                    til?.error = getString(R.string.validDailyUsageCapCount)
                    et?.requestFocus()
                    return false
                }
                setusagecount_et?.requestFocus()
                til?.error = null
            } catch (e: Exception) {
            }

        }

        return true
    }

    /**
     * Empty text fails first. The allowed maximum then depends on GlobalClass.kycStatus1, and
     * other levels are not capped here.
     */
    fun validateAmount(et: AppCompatEditText?, til: TextInputLayout?): Boolean {
        if (et?.text.toString().length == 0) {
            til?.error = getString(R.string.dailyUsageCapAmount)
            et?.requestFocus()
            return false
        }
        val level = GlobalClass.kycStatus1

        // Levels "0" and "2" allow at most 10000 and level "1" at most 200000. Both limits are
        // inclusive: 10000 passes for level "0", while 10000.01 fails.
        if (level == "0" || level == "2") {
            if (et?.text.toString().toDouble() > "10000".toDouble()) {

                til?.error = getString(R.string.maximum_limit_for_low_kyc_is_10000_per_day)
                et?.requestFocus()
                return false
            }
        } else if (level == "1") {
            if (et?.text.toString().toDouble() > "200000".toDouble()) {

                til?.error = getString(R.string.maximum_limit_for_full_kyc_is_200000_per_day)
                et?.requestFocus()
                return false
            }
        } else if (et?.text.toString().length > 0) {
            if (setusagecount_et?.text.toString().length == 0) {
                til?.error = null
                setusagecount_et?.requestFocus()
                return false
            }
        }

        return true
    }

    /**
     * Builds the update request, encrypts it and sends it. isenabled is "true" from the dialog and
     * "false" from the disable confirmation.
     */
    fun submitUsageCap(isenabled: String, count: String, amount: String) {
        var obj: JSONObject?
        var encData: String?
        var encSessionkey: String?
        var client_id: String? = null

        obj = JSONObject()
        obj.put("ApplicationType", "1")
        obj.put("DailyUsageCapAmount", amount)
        obj.put("DailyUsageCapCount", count)
        obj.put("Email", GlobalClass.email)
        // The double-bang values here and below throw if the session data in GlobalClass is
        // missing.
        obj.put("GeoLocation", GlobalClass.geoLocation1!!)

        obj.put("Mobilenumber", GlobalClass.mobilenumber!!)
        obj.put("NewTPIN", "1234")
        obj.put("Platform", "2")
        obj.put("ReqType", "Jan_Aadhaar_eWallet_UpdateProfile")
        obj.put("SessionID", GlobalClass.sessionID!!)
        obj.put("isUsageCapEnabled", isenabled)
        obj.put("MachineID", GlobalClass.deviceID1!!)

        // The payload and the session key are encrypted separately and sent together in one
        // RequestBody with client id "2".
        val request = EncryptionRequest(this)
        encData = request.encryptData(obj.toString())
        encSessionkey = request.encryptSessionKey()
        client_id = "2"
        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(encSessionkey!!, encData!!, client_id)
        hideKeyBoard(currentFocus)
        // The request is sent before the observer is replaced, and the reply is handled in
        // onUpdateResult.
        setWalletLimitsVM.setWalletLimits(requestBody)

        // This activity is the lifecycle owner, so results are delivered only while it is active.
        // One observer at a time, so the result is told with this call's isenabled.
        setWalletLimitsVM.result.removeObservers(this)
        setWalletLimitsVM.result.observe(this) {
            onUpdateResult(isenabled, it)
        }

    }


}
