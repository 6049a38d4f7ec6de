/*
 * Hosts the merchant home screen: it places a home fragment in the main content area, routes menu
 * picks to language, password, profile and logout, and routes adapter item picks either to a
 * camera permission check or to the fragment. An inactivity timer runs on a handler, and every
 * user interaction reposts a delayed runnable; if that runnable fires while the activity is not
 * finishing, it shows a session-expired dialog that redirects to login. The lifecycle hooks share
 * the fields sessionExpired, inBackground, firstResume and lastState. onPause marks the state
 * paused; onStop checks process importance to decide whether the app went to background and
 * whether the timer keeps running; onResume uses those flags either to restart the timer or to
 * show the expiry dialog. Logout builds a JSON request, encrypts it together with a session key,
 * sends it through the view model and reacts to the observed result.
 */
package com.ta.jaws.Merchant.View.MerchantHome

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ta.jaws.Merchant.View.Dranoto.MerchantPasswordChange
import com.ta.jaws.Merchant.View.Dranoto.VoucherDetails
import com.ta.jaws.Merchant.View.MlKitScanner.MerchantScanner
import com.ta.jaws.Merchant.View.merchantprofile.MerchantProfileActivity
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HelpandfaqWV
import com.ta.jaws.View.Login.ForgotSSOID
import com.ta.jaws.View.Login.LoginActivity
import com.ta.jaws.View.Registration.ContactUs
import com.ta.jaws.View.Registration.CustomerDetails
import com.ta.jaws.View.Registration.WalletRegistationConsent
import mb.MerchantHomeAdapter
import app.merchant.home.MerchantHomeFragment
import app.notification.HomeMainViewModel
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements the adapter's item callback, which routes item picks, and the date picker's callback,
 * which forwards a chosen date to the home fragment.
 */
class MerchantHome : AppCompatActivity(), MerchantHomeAdapter.OnItemClickListener,
    SelectDateFragment.PopulateDateInfoInterface {

    private lateinit var globalClass: GlobalClass

    lateinit var toolbar: Toolbar
    lateinit var toolbarSubtitle: AppCompatTextView

    private lateinit var permissionStatus: SharedPreferences

    lateinit var homeMainVM: HomeMainViewModel


    /*Timer for Auto Logout*/
    private var sessionExpired: Boolean = false
    /**
     * Context passed to the most recent viewResumed; the timeout runnable shows its dialog on it
     * through a non-null assertion.
     */
    private var lastContext: Context? = null
    /**
     * Holds either "paused" or "resumed"; viewStopped reads it to decide whether the next resume
     * counts as a first resume.
     */
    private var lastState: String? = null
    /**
     * Set by viewStopped from the process importance check; true means the app was not in the
     * foreground when this activity stopped.
     */
    private var inBackground: Boolean = false

    private var alertDialog: SweetAlertDialog? = null

    /**
     * These request codes tell results apart: onRequestPermissionsResult checks 100 and 102
     * independently, and onActivityResult checks 101.
     */
    private val PERMISSIONS_REQUEST_CODE = 100
    private val VOUCHER_REQUEST_CODE = 101
    private val CAMERA_PERMISSION_REQUEST_CODE = 102
    /**
     * True until the first viewResumed finishes, and set back to true by viewStopped after a
     * pause; viewResumed takes a separate branch on a first resume.
     */
    private var firstResume = true

    /**
     * Filled in onCreate with camera and read-storage permissions, and passed whole to the repeat
     * request in the rationale dialog.
     */
    lateinit var permissionsRequired: Array<String>

    /**
     * Its handleMessage is empty, so it serves only to post and remove the timeout runnable on the
     * looper it captured when the activity was constructed.
     */
    private class DisconnectHandler : Handler() {
        override fun handleMessage(msg: Message) {}
    }

    private val disconnectHandler = DisconnectHandler()
    /**
     * Runs when the inactivity delay passes with no interaction. While the activity is live it
     * copies inBackground into sessionExpired, so the next resume sees the flag, and shows the
     * expiry dialog redirecting to LoginActivity; when finishing it only clears the flag.
     * Exceptions, including a still-null lastContext, are printed and swallowed.
     */
    private val disconnectRunnable = Runnable {
        try {
            if (!this@MerchantHome.isFinishing) {
                this.sessionExpired = this.inBackground
                Dialogs.showWarningAlertwithRedirect(
                    lastContext!!,
                    getString(R.string.sessionExpired),
                    getString(R.string.reLoginToRenew),
                    getString(R.string.clickAgainToLogin),
                    LoginActivity::class.java,
                    false,
                    false
                )
            } else {
                this.sessionExpired = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*Timer for Auto Logout*/

    private fun showFragment(
        myFragment: Fragment, fragmentTitle: String
    ) {
        // Replaces whatever sits in main_content with the given fragment, sets the action bar
        // title and hides the up arrow; nothing is added to the back stack, so back never returns
        // to a previous fragment.
        val fm = supportFragmentManager
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.title = fragmentTitle
        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.replace(R.id.main_content, myFragment)
        fragmentTransaction.commit()
    }

    /**
     * Counts the app as foreground only when some running process has foreground importance and
     * lists this package among its packages; a null process list counts as background.
     */
    private fun isAppIsInBackground(context: Context): Boolean {
        var isInBackground = true
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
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
     * The block code goes straight to openScannerIfRequested, which ignores codes it does not
     * recognise.
     */
    override fun onItemSelected(blockcode: String) {
        openScannerIfRequested(blockcode)
    }

    /**
     * Maps 1..12 to three-letter English names; any other number, such as a zero-based month 0,
     * gives an empty string.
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

    /**
     * Builds a new home fragment on each call and shows it with the app name as title; onCreate
     * calls it, so a recreate after a language change also shows a fresh fragment.
     */
    fun showHomeFragment() {
        val home = MerchantHomeFragment.Factory.newInstance()
        val fragmentTitle = getString(R.string.app_name)
        showFragment(home, fragmentTitle)
    }

    /**
     * Only the confirm button goes on to performLogout, after it dismisses the dialog; cancel just
     * dismisses.
     */
    fun showLogoutDialog(cntx: Context, alerttype: Int, isCancellabe: Boolean) {
        SweetAlertDialog(cntx, alerttype, isCancellabe)
            .setTitleText(cntx.getString(R.string.areYouSure))
            .setContentText(cntx.getString(R.string.doyouwantlogout))
            .setCancelButton(cntx.getString(R.string.no_cancel), CancelClickListener())
            .setConfirmButton(
                cntx.getString(R.string.yes_do_it),
                object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                        sweetAlertDialog.dismiss()
                        performLogout()
                    }
                }).show()
    }

    /**
     * Shared cancel action that only closes the dialog.
     */
    private class CancelClickListener : SweetAlertDialog.OnSweetClickListener {
        override fun onClick(sweetAlertDialog: SweetAlertDialog) {
            sweetAlertDialog.dismiss()
        }
    }

    /**
     * Date picker callback in which month arrives one-based, as the month - 1 passed to Date and
     * the 1..12 lookup show. The date is formatted without zero padding, so 2024, 3, 7 gives
     * "2024-3-7". It reaches the home fragment only when the caller name is MerchantHomeFragment.
     */
    override fun populateSetDate(
        year: Int,
        month: Int,
        day: Int,
        classes_name: String,
        FromorTo: String
    ) {
        val now = Calendar.getInstance()
        val todayDay = now[Calendar.DAY_OF_MONTH]
        val todayMonth = now[Calendar.MONTH]
        val todayYear = now[Calendar.YEAR]
        // Date's year argument counts from 1900 and its month from 0, hence the subtractions here
        // and for the selected date.
        val today = Date(todayYear - 1900, todayMonth, todayDay, 0, 0)

        val selectedDate = Date(year - 1900, month - 1, day, 0, 0)
        val newMonth: String = getMonthAbbreviation(month)

        val dateSelected = "$year-$month-$day"

        if (classes_name.equals("MerchantHomeFragment")) {
            // The cast allows null, so when no fragment is in main_content the call is skipped.
            val fragment =
                supportFragmentManager.findFragmentById(R.id.main_content) as MerchantHomeFragment?
            fragment?.applyDateSelection(dateSelected)

        }
    }

    /**
     * Sets up the layout and toolbar, resets GlobalClass.isGCHappened to "no", prepares the
     * permission list and preferences, and builds the view model before showing the home fragment;
     * performLogout relies on homeMainVM existing by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_merchant_home)

        globalClass = GlobalClass()

        GlobalClass.isGCHappened = "no"

        toolbar = findViewById(R.id.tool_main)
        toolbarSubtitle = findViewById(R.id.toolmain_subtitle)
        setSupportActionBar(toolbar)
        title = "Jan Aadhaar eWallet"

        toolbar.setTitleTextColor(resources.getColor(R.color.white))
        // Tints the overflow icon white to match the title text; the toolbar may have no overflow
        // icon, hence the null check.
        val overflowIcon = toolbar.overflowIcon
        overflowIcon?.setColorFilter(
            resources.getColor(R.color.white),
            PorterDuff.Mode.SRC_ATOP
        )

        permissionsRequired = arrayOf(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
        )

        permissionStatus = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE)

        //ViewModelSetup
        val repo = AppRepository()
        val factory = ViewModelProviderFactory(application, repo)
        // ViewModelProvider keeps the same HomeMainViewModel across configuration changes,
        // including the recreate done by the language dialog.
        homeMainVM = ViewModelProvider(this, factory).get(HomeMainViewModel::class.java)

        showHomeFragment()
    }

    /**
     * "MlkitActivity" goes through the camera permission check, which leads to VoucherDetails;
     * "ReportsActivity" and "MyBarcode" go to the home fragment's openFirstScheme; any other flag
     * does nothing.
     */
    private fun openScannerIfRequested(flag: String) {
        when (flag) {

            "MlkitActivity" -> {

                requestCameraPermission()
            }
            "ReportsActivity", "MyBarcode" ->
                (supportFragmentManager.findFragmentById(R.id.main_content) as MerchantHomeFragment?)?.openFirstScheme(flag)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.merchant_menu_list, menu)
        return true
    }

    /**
     * Each handled item returns true to mark the click consumed, and unknown items fall back to
     * the default handling; the password screen receives a From extra of MERCHANTHOME.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        return when (item.itemId) {
            R.id.changeLanguage -> {
                showLanguageDialog()
                true
            }

            R.id.changempwd -> {
                val intent = Intent(this, MerchantPasswordChange::class.java)
                intent.putExtra("From", "MERCHANTHOME")
                startActivity(intent)
                true
            }

            R.id.logout -> {
                showLogoutDialog(this, SweetAlertDialog.WARNING_TYPE, false)
                true
            }

            R.id.viewProfile -> {
                startActivity(Intent(this, MerchantProfileActivity::class.java))
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * super is not called, so back never closes the activity directly; it always opens the exit
     * confirmation dialog with LoginActivity as its target.
     */
    override fun onBackPressed() {
        Dialogs.showWarningAlert(
            this,
            getString(R.string.areYouSure),
            getString(R.string.exit_app),
            getString(R.string.dialog_cancel),
            getString(R.string.exit),
            LoginActivity::class.java,
            true,
            false
        )

    }

    /**
     * Builds the logout JSON from GlobalClass values. Geo location, mobile number and device id
     * are each asserted non-null, so a missing one throws before any request is made. The method
     * then encrypts the payload and session key, shows a progress dialog, asks the view model to
     * log out and handles a result only when contentIfNotHandled yields one.
     */
    fun performLogout() {
        val jsonObject = JSONObject()

        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Logout")
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)

        // The payload and the session key are both encrypted by the same EncryptionRequest, and
        // each must be non-null before the request body is built.
        val encryptionRequest = EncryptionRequest(this)
        val encryptedString = encryptionRequest.encryptData(jsonObject.toString())

        // Encrypt the session key
        val encryptedSessionKey = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)

        val requestBody = RequestBodies.RequestBody(
            encryptedSessionKey!!,
            encryptedString!!,
            "2"
        )

        homeMainVM.logoutUser(requestBody)

        // The observer is bound to this activity's lifecycle, so results arrive only while the
        // activity is at least started.
        homeMainVM.logoutResult.observe(this) { event ->

            event.contentIfNotHandled?.let { response ->

                when (response) {

                    is Resource.Error -> {
                        // The error and success paths both hide the progress dialog first, while
                        // Loading leaves it showing.
                        Dialogs.hideProgressDialog()
                        response.message?.let { message ->
                          Dialogs.showErrorMessagewithFinish(
                                this,
                                getString(R.string.oops),
                                message,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {

                        Dialogs.hideProgressDialog()

                        response.data?.let { logoutResponse ->

                            if (logoutResponse.response_Code?.length == 4) {

                                Dialogs.showSuccessAlertwithRedirect(
                                    this,
                                    getString(R.string.success),
                                    getString(R.string.Logout_Successful),
                                    getString(R.string.ok),
                                    LoginActivity::class.java,
                                    false
                                )

                            } else {

                                Dialogs.showWarningAlertwithFinish(
                                    this,
                                    "",
                                    logoutResponse.message,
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
    }

    /**
     * Marks the state paused before calling super, then closes alertDialog if it is set; any
     * exception here is swallowed.
     */
    override fun onPause() {

        try {
            this.viewPaused()
            super.onPause()
            if (this.alertDialog != null) {
                this.alertDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Removes any pending timeout first so only one stays queued, then reposts it after the
     * inactiviyTimeOut string resource read as milliseconds; a non-numeric value makes toLong
     * throw.
     */
    fun resetDisconnectTimer() {
        this.disconnectHandler.removeCallbacks(this.disconnectRunnable)
        val map_time = resources.getString(R.string.inactiviyTimeOut)
        this.disconnectHandler.postDelayed(this.disconnectRunnable, map_time.toLong())
    }

    fun stopDisconnectTimer() {
        this.disconnectHandler.removeCallbacks(this.disconnectRunnable)
    }

    /**
     * Every touch or key press restarts the countdown, so the timeout fires only after that long
     * with no interaction.
     */
    override fun onUserInteraction() {
        resetDisconnectTimer()
    }

    fun viewPaused() {
        this.lastState = "paused"
    }

    /**
     * Decides on each resume whether to keep the session or show the expiry dialog. On a first
     * resume, a set sessionExpired is rechecked against inBackground: if the app was not in
     * background the timer restarts. Otherwise the dialog shows, though among the listed screens
     * only ForgotSSOID, WalletRegistationConsent and CustomerDetails show it, and there the flag
     * stays set. On a later resume a set flag always shows the dialog and is cleared.
     */
    fun viewResumed(mContext: Context) {
        this.lastContext = mContext
        if (this.firstResume) {
            if (!this.sessionExpired) {
                resetDisconnectTimer()
            } else {
                this.sessionExpired = this.inBackground
                if (!this.sessionExpired) {
                    resetDisconnectTimer()
                } else if (mContext is ContactUs || mContext is ForgotSSOID || mContext is WalletRegistationConsent || mContext is CustomerDetails || mContext is HelpandfaqWV) {
                    if (mContext !is ContactUs && mContext !is HelpandfaqWV) {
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
                    this.sessionExpired = false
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
        } else if (!this.sessionExpired) {
            resetDisconnectTimer()
        } else {
            this.sessionExpired = false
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
        this.firstResume = false
        this.lastState = "resumed"
    }

    /**
     * Passes this activity as the context, so any timeout dialog shows on it.
     */
    override fun onResume() {

        try {
            super.onResume()
            this.viewResumed(this)

        } catch (e: Exception) {

        }

    }

    /**
     * If the app is still foreground, for example because another of its activities took over, the
     * timer stops; if it went to background the timer restarts so the session can expire while
     * away. A stop that follows a pause makes the next resume a first resume.
     */
    fun viewStopped(activity: Context) {
        if (!isAppIsInBackground(activity)) {
            this.inBackground = false
            stopDisconnectTimer()
        } else {
            this.inBackground = true
            resetDisconnectTimer()
        }
        if (this.lastState == "paused") {
            this.firstResume = true
        }
    }

    /**
     * The stop bookkeeping runs before super, and alertDialog is closed if set; exceptions are
     * swallowed.
     */
    override fun onStop() {
        try {
            this.viewStopped(this)
            super.onStop()
            if (this.alertDialog != null) {
                this.alertDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The two codes are handled independently. Code 100 opens MerchantScanner when every result is
     * granted; otherwise it explains and asks again when the system says a rationale should be
     * shown. Code 102 opens VoucherDetails when the first result, camera, is granted. An empty
     * result array never counts as granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.PERMISSIONS_REQUEST_CODE) {
            val allGranted = grantResults.isNotEmpty() && grantResults.all {
                it == PackageManager.PERMISSION_GRANTED
            }

            when {

                allGranted -> {

                    startActivity(Intent(this, MerchantScanner::class.java))
                }

                ActivityCompat.shouldShowRequestPermissionRationale(
                    this, permissionsRequired[0]
                ) || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, permissionsRequired[1]
                ) || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, permissionsRequired[2]
                ) -> {
                    // Grant reissues the full request under the same code, so the answer comes
                    // back into this method.
                    AlertDialog.Builder(this).setTitle("Need Multiple Permissions")
                        .setMessage("This app needs Camera and Storage permissions.")
                        .setPositiveButton(
                            "Grant"
                        ) { dialog, _ ->
                            dialog.cancel()

                            ActivityCompat.requestPermissions(
                                this, permissionsRequired, PERMISSIONS_REQUEST_CODE
                            )
                        }.setNegativeButton(
                            "Cancel"
                        ) { dialog, _ ->
                            dialog.cancel()
                        }.show()
                }
            }
        }
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() &&

            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(Intent(this, VoucherDetails::class.java))
        }

    }

    /**
     * Any result for 101 opens VoucherDetails, whatever the resultCode or data; a failure to start
     * is printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == VOUCHER_REQUEST_CODE) {
            try {
                startActivity(Intent(this, VoucherDetails::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens VoucherDetails at once when camera access is already granted; otherwise it asks under
     * 102, and onRequestPermissionsResult opens the screen once access is granted.
     */
    fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE
            )
        } else {
            startActivity(Intent(this, VoucherDetails::class.java))
        }
    }

    private fun showLanguageDialog() {



        val view: View = View.inflate(this, R.layout.language_dialog, null)

        val builder = AlertDialog.Builder(this)
        builder.setView(view)

        val dialog = builder.create()
        // The dialog is shown before findViewById because the content view is not attached until
        // then; the buttons are still null-checked.
        dialog.show()

        // The transparent window background lets the layout's own background show at the dialog
        // edges.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // ---- Views (dialog context se) ----
        val englishBtn = dialog.findViewById<AppCompatButton>(R.id.english_lan_btn)
        val hindiBtn = dialog.findViewById<AppCompatButton>(R.id.hindi_lan_btn)

        // Each button sets the default locale and the resources configuration, records the code in
        // GlobalClass.currentLanguage, and recreates the activity so its strings reload; the two
        // handlers differ only in the language code.
        englishBtn?.setOnClickListener {

            dialog.dismiss()

            val locale = Locale("en")
            Locale.setDefault(locale)

            val config = resources.configuration
            config.locale = locale

            resources.updateConfiguration(
                config,
                resources.displayMetrics
            )
            GlobalClass.currentLanguage = "en"

            // Now recreate Activity
            recreate()
        }

        hindiBtn?.setOnClickListener {

            dialog.dismiss()

            val locale = Locale("hi")
            Locale.setDefault(locale)

            val config = resources.configuration
            config.locale = locale

            resources.updateConfiguration(
                config,
                resources.displayMetrics
            )
            GlobalClass.currentLanguage = "hi"

            // Now recreate Activity
            recreate()
        }


    }

    companion object

}
