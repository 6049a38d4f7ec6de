/*
 * Hosts the signed-in home screen. A bottom bar of four layouts swaps fragments into
 * R.id.main_content, and navDepth tracks how deep the user is so that back presses can pop or
 * rebuild the home fragment. Fragment and adapter callbacks either open service activities, some
 * gated on KYC status "1", or fetch a bill-service JSON list on an AsyncTask. A four-character
 * TPIN dialog guards the first open of the app and the profile screen. TPIN validation and logout
 * go through TpinViewModel as encrypted JSON, and their results are observed as one-shot events.
 * An inactivity Handler is restarted on every user interaction, and viewPaused, viewResumed and
 * viewStopped decide when the session-expired dialog sends the user back to LoginActivity.
 */
package com.ta.jaws.View.Home

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.ta.jaws.Model.Home.UserLogoutResponse
import com.ta.jaws.Model.Registration.ManageTPINResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.HandleLoginData.GetUrlFormLoginResponse
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.WeldaVia.BillAvuenueScreenOne
import com.ta.jaws.View.Altenor.AltenorElectricity
import com.ta.jaws.View.Altenor.AltenorWater
import com.ta.jaws.View.Grievance.Feedback
import com.ta.jaws.View.LoadMoney.LoadMoney
import com.ta.jaws.View.Login.ForgotSSOID
import com.ta.jaws.View.Login.LoginActivity
import com.ta.jaws.View.Login.Otp
import com.ta.jaws.View.Registration.ContactUs
import com.ta.jaws.View.Registration.CustomerDetails
import com.ta.jaws.View.Registration.WalletRegistationConsent
import com.ta.jaws.View.UPIService.UPIServiceFirstActivity
import com.ta.jaws.View.VCIP.TordaRex
import com.ta.jaws.View.WalletFT.WalletTransfer
import com.ta.jaws.View.dranoTo.DranotoHomeActivity
import com.ta.jaws.View.dranoTo.redemption.CashVoucherReedemActivity
import com.ta.jaws.View.RendaVan.FundTransfer

import app.home.HomeMainFragment
import app.home.MiniStatementFragment
import app.home.NotificationsFragment
import app.home.ProfileFragment
import app.home.adapter.MenuItemAdapter
import app.home.adapter.NotificationAdapter
import app.home.adapter.WalletStatementAdapter
import app.fraud.MiniStatementDetailFragment
import statement.MiniStatementFilterFragment
import app.fraud.MiniStatementReportFraudFragment
import app.fraud.ReportAnIssueFragment
import app.auth.TpinViewModel

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.net.URL
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the fragment and adapter callback interfaces so those screens drive navigation
 * through this activity. Every screen swap shown here targets the single container
 * R.id.main_content.
 */
class HomeActivity : AppCompatActivity(),
    MenuItemAdapter.OnItemClickListener,
    NotificationAdapter.OnNotificationActionListener,
    MiniStatementFragment.MiniStmtInterface,
    MiniStatementFilterFragment.FilterListener,
    WalletStatementAdapter.OnTransactionClickListener,
    HomeMainFragment.MenuMainFragmentInterface,
    MiniStatementDetailFragment.MiniStatementActionListener,
    NotificationsFragment.NotificationCallback,
    SelectDateFragment.PopulateDateInfoInterface {

    /**
     * Holds "paused" or "resumed". viewStopped checks for "paused" to re-arm firstResume.
     */
    private var lifecycleState: String? = null
    private lateinit var globalClass: GlobalClass
    /**
     * Set when the inactivity timeout fires while inBackground is true. viewResumed reads it to
     * decide whether to show the expiry dialog again when the user comes back.
     */
    private var sessionExpired = false
    /**
     * Assigned in viewResumed. showSessionExpiredDialog dereferences it with !!, so the timer must
     * not fire before the first resume; if it does, the catch there absorbs the exception.
     */
    private var currentContext: Context? = null
    /**
     * Switched on by onBillAvenueSelected and never switched off here, so from then on every
     * fetchServiceList call resolves its URL from the keyword.
     */
    private var loginSessionFlow = false
    lateinit var tpinVM: TpinViewModel
    lateinit var repository: AppRepository
    lateinit var factory: ViewModelProviderFactory
    /**
     * Elapsed-realtime milliseconds of the last accepted tap, used to debounce
     * onClassNamesSelected. lastKeywordClickTime below does the same for onBillAvenueSelected.
     */
    private var lastServiceClickTime = 0L
    private var lastKeywordClickTime = 0L
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val CAMERA_REQUEST_CODE = 102

    /**
     * True until the first viewResumed. viewStopped sets it back to true after a pause, so the
     * next resume takes the first-resume branch.
     */
    private var firstResume = true
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main Looper and the timeout runnable runs on the UI thread.
     */
    private val inactivityHandler = InactivityHandler()

    /**
     * The runnable that resetDisconnectTimer posts and stopDisconnectTimer removes.
     */
    private val inactivityRunnable = Runnable { showSessionExpiredDialog() }
    /**
     * Dismissed in onPause and onStop whenever it is non-null.
     */
    private var activeDialog: SweetAlertDialog? = null
    lateinit var toolbar: Toolbar
    lateinit var toolbarSubtitle: AppCompatTextView

    // Runs when the inactivity timer expires.
    private fun showSessionExpiredDialog() {
        try {
            if (!isFinishing) {
                // Copies inBackground so that, if the timeout hit while the app was away,
                // viewResumed shows the expiry dialog again on return. In the foreground the flag
                // stays false.
                sessionExpired = inBackground
                Dialogs.showWarningAlertwithRedirect(
                    currentContext!!,
                    getString(R.string.sessionExpired),
                    getString(R.string.reLoginToRenew),
                    getString(R.string.clickAgainToLogin),
                    LoginActivity::class.java,
                    false,
                    false
                )
            } else {
                // A finishing activity shows no dialog and must not leave the flag set for a later
                // resume.
                sessionExpired = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set by the first back press on the home level and cleared 2000 ms later. A second press
     * inside that window exits.
     */
    private var exitPending = false

    private fun resetExitPending() {
        exitPending = false
    }

    /**
     * Opens the Otp screen in its forgot-TPIN mode. showTpinDialog uses it for the reset link.
     */
    private fun openForgotTpin(view: View) {
        val intent = Intent(this@HomeActivity, Otp::class.java)
        intent.putExtra("OTPCASE", "FORGOTTPIN")
        startActivity(intent)
    }

    /**
     * Cancelling the mandatory first-open TPIN dialog logs the user out. The profile dialog's
     * cancel only dismisses.
     */
    private fun onTpinCancelClicked(view: View) {
        logout()
    }

    /**
     * Accepts exactly four characters. For "12" it sets the field error, refocuses the field and
     * keeps the dialog open. For "1234" it hides the keyboard, sends validateTpin and then
     * dismisses the dialog.
     */
    private fun onTpinConfirmClicked(alertDialog: AlertDialog?, view: View) {
        if (Dialogs.et_tpin_utility_confirmTpin?.text.toString().length != 4) {
            Dialogs.input_layout_tpin_utility_confirmTpin?.error = getString(R.string.enterValidTPIN)
            Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
            return
        }
        val tpin = Dialogs.et_tpin_utility_confirmTpin?.text.toString()
        hideKeyBoard(currentFocus)
        validateTpin(tpin)
        alertDialog?.dismiss()
    }

    /**
     * Reads one character per call until read() returns -1. An empty stream yields "", which the
     * JSONArray parser in fetchJsonArray then rejects.
     */
    private fun readAll(reader: Reader): String {
        val sb = StringBuilder()
        var ch = reader.read()
        while (ch != -1) {
            sb.append(ch.toChar())
            ch = reader.read()
        }
        return sb.toString()
    }

    /**
     * Replaces the container without adding a back-stack entry, so the fragment becomes the base
     * screen and the up arrow is hidden. commit() only schedules the transaction, so the progress
     * dialog closes before the fragment is attached.
     */
    private fun replaceFragmentWithProgress(newFragment: Fragment, title: String) {
        Dialogs.showProgressDialog(this@HomeActivity)

        val fm = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)
        actionBar?.title = title

        val transaction = fm.beginTransaction()
        transaction.replace(R.id.main_content, newFragment)
        transaction.commit()

        Dialogs.hideProgressDialog()
    }

    /**
     * Navigation depth: 0 is home, 1 is a first-level screen (notifications, statement or
     * profile), 2 is the statement filter or a transaction detail, and 3 is report-fraud or
     * report-issue. Callers set it before swapping fragments, and onBackPressed decrements it.
     */
    private var navDepth = 0

    /**
     * Pushes the fragment onto the back stack and shows an up arrow. It does not touch navDepth,
     * so callers such as onStatementFilter and openNotificationScreen set the depth first.
     */
    private fun showFragmentWithBackArrow(newFragment: Fragment, title: String) {
        val fm = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.title = title
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // SRC_IN keeps the arrow's shape and paints it primary_dark. The same tinting is repeated
        // in the detail and report handlers below.
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)!!
        drawable.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )

        actionBar?.setHomeAsUpIndicator(drawable)

        val transaction = fm.beginTransaction()
        transaction.replace(R.id.main_content, newFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Opens the statement list at depth 1 with no up arrow. The fragment placed in the container
     * gets its dates and statement type through newInstance. The bottom bar passes empty strings
     * for all three.
     */
    private fun showStatementFragment(
        fromDate: String?,
        toDate: String?,
        statement: String,
        title: String
    ) {
        navDepth = 1
        Dialogs.showProgressDialog(this@HomeActivity)
        val bundle = Bundle()
        bundle.putString("FROMDATE", fromDate)
        bundle.putString("TODATE", toDate)
        bundle.putString("STATEMENT", statement)

        val actionBar = supportActionBar
        actionBar?.title = title
        actionBar?.setDisplayHomeAsUpEnabled(false)

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()

        val fragment = MiniStatementFragment()
        fragment.arguments = bundle
        transaction.replace(
            R.id.main_content,
            MiniStatementFragment.newInstance(fromDate, toDate, statement)
        )

        transaction.addToBackStack(null)
        transaction.commit()
        Dialogs.hideProgressDialog()
    }

    /**
     * Same as showFragment-with-arrow but without the up indicator. It fixes navDepth at 1, which
     * suits the bottom-bar and profile screens that call it.
     */
    private fun showFragment(newFragment: Fragment, title: String) {
        navDepth = 1
        Dialogs.showProgressDialog(this@HomeActivity)
        val fm = supportFragmentManager
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)
        actionBar?.title = title

        val transaction = fm.beginTransaction()
        transaction.replace(R.id.main_content, newFragment)
        transaction.addToBackStack(null)
        transaction.commit()
        Dialogs.hideProgressDialog()
    }

    /**
     * tpinDialogShowing, appSectionOpen, notificationOpen and statementOpen act as a selected-tab
     * set. Each bar click clears the other flags and sets its own, so tapping the tab that is
     * already open does nothing. tpinDialogShowing also tells handleTpinEvent that the profile
     * flow started the validation.
     */
    private var tpinDialogShowing = false
    private var appSectionOpen = false
    private var notificationOpen = false
    private var statementOpen = false
    private fun onNotificationsClicked(view: View) {
        tpinDialogShowing = false
        appSectionOpen = false
        statementOpen = false
        if (!notificationOpen) {
            notificationOpen = true
            val newFragment = NotificationsFragment.newInstance()
            val title = getString(R.string.notifications)
            showFragment(newFragment, title)
        }
    }

    /**
     * Loads the home fragment without a back-stack entry, going through
     * replaceFragmentWithProgress.
     */
    private fun onHomeClicked(view: View) {
        tpinDialogShowing = false
        statementOpen = false
        notificationOpen = false
        if (!appSectionOpen) {
            appSectionOpen = true
            val newFragment = HomeMainFragment.newInstance()
            val title = getString(R.string.app_name)
            replaceFragmentWithProgress(newFragment, title)
        }
    }

    /**
     * Shows the cancellable TPIN dialog. tpinDialogShowing stays true after confirm, so a
     * successful validation in handleTpinEvent opens ProfileFragment. Cancel and the forgot-TPIN
     * link reset the flag.
     */
    private fun onProfileClicked(view: View) {
        if (!tpinDialogShowing) {
            tpinDialogShowing = true
            val dialog = Dialogs.getTPINFromUser(
                this@HomeActivity,
                getString(R.string.PayConfirmation1),
                getString(R.string.confirm_your_tpin),
                getString(R.string.enter_your_4_digit_tpin_for_verification),
                getString(R.string.cancel),
                getString(R.string.confirm),
                getString(R.string.enter_your_tpin),
                getString(R.string.forgotTpinClickToReset)
            )

            Dialogs.forgotTpinText?.setOnClickListener {
                dialog?.dismiss()
                tpinDialogShowing = false
                val intent = Intent(this@HomeActivity, Otp::class.java)
                intent.putExtra("OTPCASE", "FORGOTTPIN")
                startActivity(intent)
            }

            Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener {
                // Same four-character rule as onTpinConfirmClicked, except that here the dialog is
                // dismissed before the request is sent.
                if (Dialogs.et_tpin_utility_confirmTpin?.text.toString().length != 4) {
                    Dialogs.input_layout_tpin_utility_confirmTpin?.error = getString(R.string.enterValidTPIN)
                    Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
                } else {
                    val tpin = Dialogs.et_tpin_utility_confirmTpin?.text.toString()
                    hideKeyBoard(currentFocus)
                    dialog?.dismiss()
                    validateTpin(tpin)
                }
            }

            Dialogs.btn_tpin_utility_cancel_button?.setOnClickListener {
                dialog?.dismiss()
                tpinDialogShowing = false
            }
            dialog?.show()
        }

    }

    /**
     * Opens the statement with blank dates and a blank statement type.
     */
    private fun onMiniStatementClicked(view: View) {
        notificationOpen = false
        appSectionOpen = false
        tpinDialogShowing = false
        if (!statementOpen) {
            statementOpen = true
            val title = getString(R.string.Stmt)
            showStatementFragment("", "", "", title)
        }

    }

    /**
     * Bottom-bar views looked up in initViews. Only the four LinearLayouts get click handlers.
     */
    private var notificationLayout: LinearLayout? = null
    private var navHomeLayout: LinearLayout? = null
    private var profileLayout: LinearLayout? = null
    private var miniStmtLayout: LinearLayout? = null
    private var usersText: AppCompatTextView? = null
    private var statementText: AppCompatTextView? = null

    /**
     * Builds the ValidateTPIN request, encrypts the JSON payload and a session key with
     * EncryptionRequest, and sends both through tpinVM with the type "2". Each call registers
     * another observer on manageTpinResult for this activity. handleTpinEvent returns early
     * whenever getContentIfNotHandled yields null.
     */
    private fun validateTpin(tpin: String) {
        val jsonObject = JSONObject()
        jsonObject.put("ApplicationType", "1")
        // These GlobalClass values come from the signed-in session. The !! throws
        // NullPointerException if any of them is null.
        jsonObject.put("GeoLocation", GlobalClass.getGeoLocation1()!!)
        jsonObject.put("IsTPINEnabled", GlobalClass.getIsTPINEnabled()!!)
        jsonObject.put("Mobilenumber", GlobalClass.getMobilenumber()!!)
        // OldTPIN stays empty because this request only checks the entered TPIN.
        jsonObject.put("OldTPIN", "")
        jsonObject.put("Platform", "2")
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_TPIN_Management")
        jsonObject.put("Statement", "ValidateTPIN")
        jsonObject.put("TPIN", tpin)
        jsonObject.put("MachineID", GlobalClass.getDeviceID1()!!)
        val jsonEncryption = EncryptionRequest(this)
        val strJsonData = jsonEncryption.encryptData(jsonObject.toString())
        val encryptedSessionKey = jsonEncryption.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(
            encryptedSessionKey!!,
            strJsonData!!,
            "2"
        )
        tpinVM.manageTpin(requestBody)

        tpinVM.manageTpinResult.observe(this, Observer { event ->
            handleTpinEvent(event)
        })
    }

    /**
     * Response code 99723 shows the logout alert. Any other code of exactly four characters counts
     * as a pass. Anything else, including a null code (its length is null, not 4), falls into the
     * failure branch.
     */
    private fun handleTpinEvent(event: Event<*>) {
        val resource = event.getContentIfNotHandled() as Resource<*>? ?: return

        if (resource is Resource.Success) {
            Dialogs.hideProgressDialog()
            val response = resource.data as ManageTPINResponse? ?: return
            // Kotlin's String?.equals accepts a null receiver and returns false, so a null code
            // skips this branch without throwing.
            if (response.responseCode.equals("99723", ignoreCase = true)) {
                Dialogs.showLogoutAlert(this@HomeActivity)
            } else if (response.responseCode?.length == 4) {
                // Success - TPIN validated
                if (tpinDialogShowing) {
                    statementOpen = false
                    notificationOpen = false
                    appSectionOpen = false
                    val newFragment = ProfileFragment.newInstance()
                    val title = getString(R.string.profile)
                    showFragment(newFragment, title)
                } else {
                    GlobalClass.setIsAppOpenFirstt(false)
                }
            } else {
                // Failed validation
                if (tpinDialogShowing) {
                    tpinDialogShowing = false
                    val strMessage = response.message.toString()
                    Dialogs.showWarningAlertwithFinish(
                        this@HomeActivity,
                        resources.getString(R.string.oops),
                        strMessage,
                        getString(R.string.dismiss),
                        false,
                        false,
                        true
                    )
                } else {
                    showTpinDialog()
                    Toast.makeText(applicationContext, response.message.toString(), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else if (resource is Resource.Error) {
            // A transport or server error hides the progress dialog. The error alert appears only
            // when the resource carries a message.
            Dialogs.hideProgressDialog()
            val strError = resource.message
            if (strError != null) {
                Dialogs.showErrorMessagewithFinish(
                    this@HomeActivity,
                    getString(R.string.oops),
                    strError,
                    false
                )
            }
        }
    }

    /**
     * Written only by viewStopped. True when the activity stopped while no foreground process of
     * this package was found.
     */
    private var inBackground = false

    /**
     * Starts at true and becomes false only if some process with IMPORTANCE_FOREGROUND lists this
     * package. A null process list therefore counts as background.
     */
    private fun isAppIsInBackground(context: Context): Boolean {
        var isInBackground = true
        val am: ActivityManager =
            context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        if (runningProcesses != null) {
            for (processInfo in runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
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
     * Maps a class-name string to a target screen. comingSoon stays true only for names with no
     * branch, including null, which show the coming-soon alert instead. For
     * "WalletTransferActivity" with a KYC status other than "1", comingSoon is false and
     * serviceIntent stays null, so only the upgrade-KYC warning appears.
     */
    private fun openServiceScreen(className: String?) {
        var serviceIntent: Intent? = null
        var comingSoon = true
        when (className) {
            "BankTransferActivity" -> if (GlobalClass.getKycStatus1() != "1") {
                comingSoon = false
                Dialogs.showWarningAlert(
                    this@HomeActivity,
                    getString(R.string.oops),
                    getString(R.string.upgradekyctoavailservice),
                    getString(R.string.dismiss),
                    false
                )
            } else {
                serviceIntent = Intent(this@HomeActivity, FundTransfer::class.java)
                comingSoon = false
            }

            "Dranoto" -> {
                serviceIntent = Intent(this@HomeActivity, DranotoHomeActivity::class.java)
                comingSoon = false
            }

            "LoadMoney" -> {
                serviceIntent = Intent(this@HomeActivity, LoadMoney::class.java)
                comingSoon = false
            }

            "UPIServiceFirstActivity" -> {
                comingSoon = false
                if (GlobalClass.getKycStatus1() == "1") {
                    serviceIntent = Intent(this@HomeActivity, UPIServiceFirstActivity::class.java)
                } else {
                    Dialogs.showWarningAlert(
                        this@HomeActivity,
                        getString(R.string.oops),
                        getString(R.string.upgradekyctoavailservice),
                        getString(R.string.dismiss),
                        false
                    )
                }
            }

            "Feedback" -> {
                serviceIntent = Intent(this@HomeActivity, Feedback::class.java)
                comingSoon = false
            }

            "WalletTransferActivity" -> {
                comingSoon = false
                if (GlobalClass.getKycStatus1() == "1") {
                    serviceIntent = Intent(this@HomeActivity, WalletTransfer::class.java)
                } else {
                    Dialogs.showWarningAlert(
                        this@HomeActivity,
                        getString(R.string.oops),
                        getString(R.string.upgradekyctoavailservice),
                        getString(R.string.dismiss),
                        false
                    )
                }
            }
            "MerchantScan" -> {
                // When the camera permission is not yet granted, this requests it and
                // onRequestPermissionsResult opens the screen once it is granted.
                openVoucherRedeem()
                comingSoon = false
            }
            "AltenorElectricty" -> {
                serviceIntent = Intent(this@HomeActivity, AltenorElectricity::class.java)
                comingSoon = false
            }
            "AltenorWater" -> {
                serviceIntent = Intent(this@HomeActivity, AltenorWater::class.java)
                comingSoon = false
            }
            "RupayActivity" -> { serviceIntent = Intent(this@HomeActivity, com.ta.jaws.View.Rupay.Rupay::class.java); comingSoon = false }
            "UpgradeWallet" -> {
                serviceIntent = Intent(this@HomeActivity, TordaRex::class.java)
                comingSoon = false
            }
        }
        // Every branch that sets an intent also clears comingSoon, so this alert and the
        // startActivity below never both run.
        if (comingSoon) {
            Dialogs.showWarningAlertwithFinish(
                this@HomeActivity,
                "",
                getString(R.string.comingsoon),
                getString(R.string.ok),
                false,
                false
            )
        }

        if (serviceIntent != null) {
            startActivity(serviceIntent)
        }
    }

    /**
     * With CAMERA already granted, it opens the voucher-redeem screen with no transition
     * animation. The new Intent is also written into this activity's intent property, so
     * getIntent() returns it from then on.
     */
    fun openVoucherRedeem() {
        val cameraPermission = ContextCompat.checkSelfPermission(
            this@HomeActivity,
            android.Manifest.permission.CAMERA
        )

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            // Request camera permission
            requestPermissions(
                arrayOf(android.Manifest.permission.CAMERA),
                CAMERA_REQUEST_CODE
            )
        } else {
            // Permission already granted, open voucher redemption
            intent = Intent(this, CashVoucherReedemActivity::class.java)
            intent.putExtra("isFromCashVoucherReedemActivity", true)
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Only one permission is requested, so only grantResults[0] is checked. A denial or an empty
     * result (a cancelled request) does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openVoucherRedeem()
        }
    }

    /**
     * The flag starts false and is only ever set to true, by onBillAvenueSelected. From then
     * on fetchServiceList ignores its url argument.
     */
    fun isUsingLoginSession(): Boolean = loginSessionFlow

    /**
     * Opens the report-issue screen at depth 3 with an up arrow. The three !! throw if the detail
     * screen passes any null value.
     */
    override fun onReportIssue(orderId: String?, txnDate: String?, txnDesc: String?) {
        navDepth = 3
        supportActionBar?.title = getString(R.string.Stmt)
        val bundle = Bundle()
        bundle.putString("ORDERID", orderId)
        bundle.putString("TXNDATE", txnDate)
        bundle.putString("TXNTYPE", txnDesc)

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)!!
        drawable.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(drawable)

        val fragment = ReportAnIssueFragment()
        fragment.arguments = bundle
        transaction.replace(
            R.id.main_content,
            ReportAnIssueFragment.newInstance(orderId!!, txnDate!!, txnDesc!!)
        )
        transaction.addToBackStack(null)
        transaction.commit()

    }

    /**
     * In the login-session flow the url argument is ignored and the URL is looked up from the
     * keyword through GetUrlFormLoginResponse. Otherwise url is used as given. Exceptions raised
     * while starting the task, such as the !! on a missing lookup, are caught here. The
     * suppression covers the deprecated AsyncTask.
     */
    @Suppress("DEPRECATION")
    fun fetchServiceList(
        url: String,
        hindiName: String?,
        name: String,
        keyWord: String
    ) {
        try {
            Dialogs.showProgressDialog(this@HomeActivity)
            if (isUsingLoginSession()) {
                val serviceUrl = GetUrlFormLoginResponse.getURL(keyWord)!!
                FetchServiceListTask(serviceUrl, hindiName, name, keyWord).execute()
            } else {
                FetchServiceListTask(url, hindiName, name, keyWord).execute()
            }
        } catch (e: Exception) {
        }

    }

    // Downloads the service list JSON from the given URL
    inner class FetchServiceListTask(
        private val url: String,
        private val hindiTitle: String?,
        private val name: String,
        private val keyWord: String
    ) : AsyncTask<java.net.URL, String, JSONArray>() {

        /**
         * Errors are not rethrown. An IOException or JSONException is printed and shown in an
         * alert, and the (possibly empty) array is still returned.
         */
        override fun doInBackground(vararg params: java.net.URL?): JSONArray {
            // Starts as an empty array, so a failed fetch still returns a value instead of
            // throwing.
            var jsonObject = JSONArray()

            try {
                // The network read runs here on the AsyncTask worker thread, which keeps it off
                // the main thread.
                jsonObject = fetchJsonArray(url)

                // Outside the login-session flow, the array is stored through
                // GlobalClass.setNatureofFraud. Inside it, the array is handed to the bill-service
                // screen instead.
                if (!isUsingLoginSession()) {
                    GlobalClass.setNatureofFraud(jsonObject)
                    Dialogs.hideProgressDialog()

                } else {

                    val billServices =
                        Intent(this@HomeActivity, BillAvuenueScreenOne::class.java)
                    try {
                        // Uses the Hindi title when the current language is "hi" and the English
                        // name otherwise. Any exception while reading the language falls back to
                        // name.
                        val pageTitle = if (GlobalClass.getCurrentLanguage() == "hi") {
                            hindiTitle
                        } else {
                            name
                        }
                        billServices.putExtra("PageTitle", pageTitle)
                    } catch (e: Exception) {
                        billServices.putExtra("PageTitle", name)
                    }

                    billServices.putExtra("Keyword", keyWord)
                    // The array travels as its JSON string because an Intent extra cannot carry a
                    // JSONArray.
                    billServices.putExtra("ServiceList", jsonObject.toString())
                    startActivity(billServices)
                }

            } catch (e: IOException) {
                e.printStackTrace()
                showFetchError(e)
            } catch (e: JSONException) {
                e.printStackTrace()
                showFetchError(e)
            }
            return jsonObject
        }

        /**
         * Posts to the UI thread because dialogs cannot be touched from the worker. An IOException
         * shows network_failure, and a JSONException shows the generic try-later message.
         */
        private fun showFetchError(e: Exception) {
            runOnUiThread {
                Dialogs.hideProgressDialog()
                Dialogs.showWarningAlert(
                    this@HomeActivity,
                    getString(R.string.oops),
                    getString(if (e is IOException) R.string.network_failure else R.string.unable_to_process_request_pls_try_later),
                    getString(R.string.dismiss),
                    false
                )
            }
        }
    }

    /**
     * The filter sits one level above the statement list, so it uses depth 2 and shows an up
     * arrow.
     */
    override fun onStatementFilter() {
        navDepth = 2
        val newFragment = MiniStatementFilterFragment.newInstance()
        val title = getString(R.string.Stmt)
        showFragmentWithBackArrow(newFragment, title)
    }

    private var fragmentTag = "TAG_FRAGMENT"

    /**
     * Runs at the end of onCreate. It looks up the bar views, puts the home fragment in place as
     * the base screen, and then attaches the bar listeners.
     */
    fun initViews() {
        navHomeLayout = findViewById(R.id.navigation_home)
        miniStmtLayout = findViewById(R.id.ministmt)
        usersText = findViewById(R.id.tv_users)
        statementText = findViewById(R.id.tv_stmt)

        profileLayout = findViewById(R.id.profile_main_ll)
        notificationLayout = findViewById(R.id.notification_main_ll)
        val newFragment = HomeMainFragment.newInstance()
        val title = getString(R.string.app_name)
        replaceFragmentWithProgress(newFragment, title)
        setupNavClickListeners()
    }

    /**
     * Binds each bar layout to its private handler through a method reference. A layout that
     * findViewById did not find is skipped by the ?. call.
     */
    fun setupNavClickListeners() {
        notificationLayout?.setOnClickListener(::onNotificationsClicked)
        navHomeLayout?.setOnClickListener(::onHomeClicked)
        profileLayout?.setOnClickListener(::onProfileClicked)
        miniStmtLayout?.setOnClickListener(::onMiniStatementClicked)
    }

    /**
     * Drops taps within 1000 ms of the last accepted one. With an accepted tap at 5000 ms, a tap
     * at 5600 ms (600 ms later) is ignored, while one at 6100 ms is accepted. The first tap is
     * accepted because elapsedRealtime is normally well past 1000.
     */
    override fun onClassNamesSelected(classesName: String?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastServiceClickTime < 1000) return
        lastServiceClickTime = now
        openServiceScreen(classesName)
    }

    /**
     * Uses its own debounce timer. It switches on loginSessionFlow before fetching, so the empty
     * url is replaced by the keyword lookup in fetchServiceList.
     */
    override fun onBillAvenueSelected(hindiName: String?, name: String, keyWord: String) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastKeywordClickTime < 1000) return
        lastKeywordClickTime = now
        loginSessionFlow = true
        fetchServiceList("", hindiName, name, keyWord)
    }

    /**
     * The home fragment's notification entry opens the list at depth 1 with an up arrow, while the
     * bottom-bar entry has none.
     */
    override fun openNotificationScreen() {
        navDepth = 1
        val newFragment = NotificationsFragment.newInstance()
        val title = getString(R.string.notifications)
        showFragmentWithBackArrow(newFragment, title)
    }

    override fun onNotificationSheetRequested(action: String?, title: String?, message: String?, timestamp: String?) {
        // Expects the container to hold a NotificationsFragment. The nullable cast lets null
        // through but throws ClassCastException for any other fragment type. onNotificationRemoved
        // below follows the same rule.
        val fragment = supportFragmentManager.findFragmentById(R.id.main_content) as NotificationsFragment?
        fragment?.showNotificationBottomSheet(action, title, message, timestamp)
    }

    override fun onNotificationRemoved(title: String?, count: Int) {
        val fragment = supportFragmentManager.findFragmentById(R.id.main_content) as NotificationsFragment?
        fragment?.removeNotification(title, count)
    }

    /**
     * The date range and statement type come from the caller. The title differs from the
     * bottom-bar entry (mini_stmt instead of Stmt).
     */
    override fun onMiniStatementRequested(startDate: String?, endDate: String?, statement: String) {
        navDepth = 1
        val title = getString(R.string.mini_stmt)
        showStatementFragment(startDate, endDate, statement, title)
    }

    /**
     * Opens the transaction detail at depth 2 with an up arrow. The fragment in the container is
     * built by FACTORY.newInstance from the raw arguments.
     */
    override fun onTransactionAction(
        status: String?,
        orderId: String?,
        desc: String?,
        date: String?,
        type: String?,
        amount: String?,
        narration: String?
    ) {
        navDepth = 2
        val fixedNarration = narration?.replace("â‚¹", "Rs.")
        supportActionBar?.title = getString(R.string.Stmt)
        val bundle = Bundle()
        bundle.putString("TXNSTATUS", status)
        bundle.putString("ORDERID", orderId)
        bundle.putString("TXNDESC", desc)
        bundle.putString("TXNDATE", date)
        bundle.putString("TXNTYPE", type)
        bundle.putString("TXNAMOUNT", amount)
        bundle.putString("TXNNARRATION", fixedNarration)

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)!!
        drawable.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(drawable)

        val fragment = MiniStatementDetailFragment()
        fragment.arguments = bundle
        transaction.replace(
            R.id.main_content,
            MiniStatementDetailFragment.FACTORY.newInstance(
                status,
                orderId,
                desc,
                date,
                type,
                amount,
                narration
            )
        )
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Opens the report-fraud screen at depth 3. The two !! throw if the detail screen passes a
     * null order id or date.
     */
    override fun onReportFraud(orderId: String?, txnDate: String?) {
        navDepth = 3
        supportActionBar?.title = getString(R.string.Stmt)
        val bundle = Bundle()
        bundle.putString("ORDERID", orderId)
        bundle.putString("TXNDATE", txnDate)

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)!!
        drawable.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(drawable)

        val fragment = MiniStatementReportFraudFragment()
        fragment.arguments = bundle
        transaction.replace(
            R.id.main_content,
            MiniStatementReportFraudFragment.newInstance(orderId!!, txnDate!!)
        )
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Receives a 1-based month from the date picker. The date is formatted without zero padding,
     * so month 3 and day 5 give "year-3-5". The string goes to the filter or report-fraud fragment
     * chosen by classes_name, and only if that fragment is the one in the container.
     */
    override fun populateSetDate(
        year: Int,
        month: Int,
        day: Int,
        classes_name: String,
        FromorTo: String
    ) {
        val calendar = Calendar.getInstance()
        val cDAY = calendar[Calendar.DAY_OF_MONTH]
        val cMONTH = calendar[Calendar.MONTH]
        val cYEAR = calendar[Calendar.YEAR]

        // java.util.Date's deprecated constructor counts years from 1900 and months from 0, hence
        // the -1900 here and the month - 1 on the next line.
        val currentDate = Date(cYEAR - 1900, cMONTH, cDAY, 0, 0)
        val selectedDate = Date(year - 1900, month - 1, day, 0, 0)

        val monthName = getMonthName(month)
        val date = "$year-$month-$day"

        if (classes_name == "MiniStatementFilterFragment") {
            val fragment = supportFragmentManager.findFragmentById(R.id.main_content) as MiniStatementFilterFragment?
            fragment?.applyDate(date)
        } else if (classes_name == "MiniStatementReportFraudFragment") {
            val fragment = supportFragmentManager.findFragmentById(R.id.main_content) as MiniStatementReportFraudFragment?
            fragment?.applyDate(date)
        }
    }

    /**
     * Returns a three-letter English name for months 1 to 12 and "" for any other value, such as 0
     * or 13.
     */
    fun getMonthName(month: Int): String {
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

    /**
     * The order of steps matters. The layout must be set before the toolbar lookups, and tpinVM
     * must exist before the first-open TPIN dialog can send validateTpin. initViews runs last, so
     * the home fragment loads even while that dialog is open.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        globalClass = GlobalClass()
        GlobalClass.setIsGCHappened("no")

        // Find views
        toolbar = findViewById(R.id.tool_main)
        toolbarSubtitle = findViewById(R.id.toolmain_subtitle)

        // Set toolbar as support action bar
        setSupportActionBar(toolbar)

        title = "Jan Aadhaar eWallet"

        // Paints the title white and, when the toolbar has an overflow icon, tints it white with
        // SRC_ATOP.
        toolbar.setTitleTextColor(resources.getColor(R.color.white))
        val overflowIcon = toolbar.overflowIcon
        if (overflowIcon != null) {
            overflowIcon.setColorFilter(
                resources.getColor(R.color.white),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        repository = AppRepository()
        factory = ViewModelProviderFactory(application, repository)
        tpinVM = ViewModelProvider(this, factory)[TpinViewModel::class.java]

        // The !! throws if the first-open flag was never set in GlobalClass.
        if (GlobalClass.isAppOpenFirstt()!!) {
            showTpinDialog()
        }

        initViews()
    }

    /**
     * The first-open TPIN prompt. Dialogs exposes the dialog's views as shared fields, so the
     * listeners are attached only after getTPINFromUser returns. Cancel logs out, confirm
     * validates, and the forgot link opens Otp without dismissing the dialog.
     */
    fun showTpinDialog() {
        val mDialog: AlertDialog? = Dialogs.getTPINFromUser(
            this@HomeActivity,
            getString(R.string.PayConfirmation1), getString(R.string.confirm_your_tpin),
            getString(R.string.enter_your_4_digit_tpin_for_verification),
            getString(R.string.cancel), getString(R.string.confirm), getString(R.string.enter_your_tpin),
            getString(R.string.forgotTpinClickToReset), false
        )

        Dialogs.forgotTpinText?.setOnClickListener { view ->
            openForgotTpin(view)
        }

        Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener { v -> onTpinConfirmClicked(mDialog, v) }

        Dialogs.btn_tpin_utility_cancel_button?.setOnClickListener { v -> onTpinCancelClicked(v) }
        mDialog?.show()
    }

    /**
     * Only the toolbar's up arrow (android.R.id.home) is handled, and it goes through the same
     * depth logic as the hardware back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    /**
     * viewStopped runs before super.onStop, so the background check sees the state at the moment
     * of stopping. Exceptions are swallowed, and the progress dialog is hidden either way.
     */
    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (activeDialog != null) {
                activeDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
        Dialogs.hideProgressDialog()
    }

    /**
     * Handle back button press with context-aware navigation
     */
    override fun onBackPressed() {
        // From depth 2 to 1, it pops and hides the arrow. From 1 to 0, it rebuilds the home
        // fragment instead of popping and resets every tab flag except appSectionOpen. From 3 to
        // 2, it pops and keeps the arrow. At 0, the first press arms exitPending, and a second
        // press within 2000 ms calls finishAffinity.
        when {
            navDepth != 0 -> {
                navDepth--

                if (navDepth == 1) {
                    supportFragmentManager.popBackStackImmediate()
                    supportActionBar?.setDisplayHomeAsUpEnabled(false)
                } else if (navDepth == 0) {
                    statementOpen = false
                    notificationOpen = false
                    tpinDialogShowing = false
                    val newFragment = HomeMainFragment.newInstance()
                    val title = getString(R.string.app_name)
                    replaceFragmentWithProgress(newFragment, title)
                } else {
                    supportFragmentManager.popBackStackImmediate()
                }


            }

            else -> {
                // Home screen → exit only on double press
                if (exitPending) {
                    finishAffinity()
                }
                exitPending = true
                // The no-argument Handler runs on this main thread's Looper and clears the exit
                // window after 2000 ms.
                Handler().postDelayed({
                    resetExitPending()
                }, 2000)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Dialogs.hideProgressDialog()
    }

    /**
     * Removes any pending timeout before posting, so at most one is queued. The delay is the
     * inactiviyTimeOut string read as milliseconds; a non-numeric value throws
     * NumberFormatException.
     */
    fun resetDisconnectTimer() {
        inactivityHandler.removeCallbacks(inactivityRunnable)
        inactivityHandler.postDelayed(inactivityRunnable, resources.getString(R.string.inactiviyTimeOut).toLong())
    }

    fun stopDisconnectTimer() {
        inactivityHandler.removeCallbacks(inactivityRunnable)
    }

    // Handler that runs the inactivity timeout
    private class InactivityHandler : Handler() {
        /**
         * Only posted runnables are used, so incoming messages are ignored.
         */
        override fun handleMessage(msg: Message) {}
    }
    fun viewPaused() {
        lifecycleState = "paused"
    }

    /**
     * On a first resume with no expiry, it starts the timer. If the session expired, it re-reads
     * inBackground: back in the foreground, the timer restarts; otherwise the dialog shows, except
     * over ContactUs or HelpandfaqWV. On a later resume after expiry, it clears the flag and shows
     * the dialog.
     */
    fun viewResumed(mContext: Context) {
        currentContext = mContext
        val excludedContextClasses =
            mContext is ContactUs || mContext is ForgotSSOID || mContext is WalletRegistationConsent ||
                    mContext is CustomerDetails

        if (firstResume) {
            if (!sessionExpired) {
                resetDisconnectTimer()
            } else {
                sessionExpired = inBackground
                if (!sessionExpired) {
                    resetDisconnectTimer()
                } else {
                    // Session expired while the app was in the background
                    if (excludedContextClasses || mContext is HelpandfaqWV) {
                        if (mContext is ContactUs || mContext is HelpandfaqWV) {
                            // No session dialog over ContactUs or HelpandfaqWV
                        } else {
                            Dialogs.showWarningAlertwithRedirect(
                                mContext,
                                getString(R.string.sessionExpired),
                                getString(R.string.reLoginToRenew),
                                getString(R.string.clickAgainToLogin),
                                LoginActivity::class.java, false, false
                            )
                        }
                    } else {
                        // The flag is cleared before the dialog shows, so the next resume does not
                        // show it again. In the excluded-screen branch above, the flag is left
                        // set.
                        sessionExpired = false
                        Dialogs.showWarningAlertwithRedirect(
                            mContext,
                            getString(R.string.sessionExpired),
                            getString(R.string.reLoginToRenew),
                            getString(R.string.clickAgainToLogin),
                            LoginActivity::class.java, false, false
                        )
                    }
                }
            }
        } else {
            if (!sessionExpired) {
                resetDisconnectTimer()
            } else {
                sessionExpired = false
                Dialogs.showWarningAlertwithRedirect(
                    mContext,
                    getString(R.string.sessionExpired),
                    getString(R.string.reLoginToRenew),
                    getString(R.string.clickAgainToLogin),
                    LoginActivity::class.java, false, false
                )
            }
        }
        firstResume = false
        lifecycleState = "resumed"
    }

    /**
     * If the app is still in the foreground (for example, another of its activities is on top),
     * the timer stops. If the app went to the background, the timer restarts so the timeout still
     * counts while it is away. A stop that follows a pause re-arms the first-resume path.
     */
    fun viewStopped(activity: Context) {
        val appInBackground = isAppIsInBackground(activity)
        if (!appInBackground) {
            inBackground = false
            stopDisconnectTimer()
        } else {
            inBackground = true
            resetDisconnectTimer()
        }
        if (lifecycleState == "paused") {
            firstResume = true
        }
    }

    /**
     * viewPaused runs before super.onPause. Exceptions are swallowed, and the progress dialog is
     * always hidden.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (activeDialog != null) {
                activeDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
        Dialogs.hideProgressDialog()
    }

    /**
     * A null view, such as when nothing has focus, is a no-op. The window token tells the input
     * method which window to close the keyboard for.
     */
    fun hideKeyBoard(view: View?) {
        if (view != null) {
            try {
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onUserInteraction() {
        // Any touch or key event restarts the inactivity countdown.
        resetDisconnectTimer()
    }

    override fun onResume() {
        try {
            super.onResume()
            hideKeyBoard(currentFocus)
            // The current context is recorded here, so showSessionExpiredDialog has a context to
            // use later.
            viewResumed(this@HomeActivity)
        } catch (e: Exception) {
        }
    }

    /**
     * Logout user
     */
    fun logout() {
        val jsonObject = JSONObject()
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.getGeoLocation1()!!)
        jsonObject.put("Mobilenumber", GlobalClass.getMobilenumber()!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Logout")
        jsonObject.put("MachineID", GlobalClass.getDeviceID1()!!)
        val jsonEncryption = EncryptionRequest(this)
        val strJsonData = jsonEncryption.encryptData(jsonObject.toString())
        val encryptedSessionKey = jsonEncryption.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(
            encryptedSessionKey!!,
            strJsonData!!,
            "2"
        )
        tpinVM.logoutUser(requestBody)

        tpinVM.logoutResult.observe(this, Observer { event ->
            handleLogoutEvent(event)
        })
    }

    private fun handleLogoutEvent(event: Event<*>) {
        val resource = event.getContentIfNotHandled() as Resource<*>? ?: return

        if (resource is Resource.Success) {
            Dialogs.hideProgressDialog()
            // A null payload is ignored, but the progress dialog has already been hidden.
            val response = resource.data as UserLogoutResponse?
            if (response != null) {
                processLogoutReponse(response)
            }
        } else if (resource is Resource.Error) {
            Dialogs.hideProgressDialog()
            val strError = resource.message
            if (strError != null) {
                Dialogs.showErrorMessagewithFinish(
                    this@HomeActivity,
                    getString(R.string.oops),
                    strError,
                    false
                )
            }
        }
    }

    /**
     * Process logout response
     */
    private fun processLogoutReponse(userLogoutResponse: UserLogoutResponse) {
        // Code 99723 shows the logout alert. Any other code of exactly four characters shows a
        // success alert that redirects to LoginActivity. Any remaining code shows nothing.
        if (userLogoutResponse.response_Code.equals("99723", ignoreCase = true)) {
            Dialogs.showLogoutAlert(this)
        } else {
            if (userLogoutResponse.response_Code?.length == 4) {
                val responseMsgEng = resources.getString(R.string.Logout_Successful)
                Dialogs.showSuccessAlertwithRedirect(
                    this,
                    resources.getString(R.string.success),
                    responseMsgEng,
                    resources.getString(R.string.ok),
                    LoginActivity::class.java,
                    false
                )
            }
        }
    }

    companion object

    /**
     * Opens the URL, decodes the body as UTF-8 and parses it as a JSON array. A body that is an
     * object or empty throws JSONException. The finally block closes the stream even when parsing
     * fails. Because it does network I/O, it is called only from
     * FetchServiceListTask.doInBackground.
     */
    @Throws(IOException::class, JSONException::class)
    fun fetchJsonArray(urlString: String): JSONArray {
        val url = java.net.URL(urlString)
        val inputStream = url.openStream()
        try {
            val reader = BufferedReader(InputStreamReader(inputStream, Charset.forName("UTF-8")))
            val jsonText = readAll(reader)
            return JSONArray(jsonText)
        } finally {
            inputStream.close()
        }
    }
}
