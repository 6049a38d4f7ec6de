/*
 * Runs the home screen of a wallet app: it shows the customer name, the KYC status and the cached
 * wallet and ledger balances, refreshes the balance through HomeMainViewModel, and fills four
 * grids of menu tiles. In onViewCreated the cards are hidden and a balance request is sent. A
 * background coroutine then loads the bill category JSON (fetchBillCategoryList, then
 * parseBillCategories) and switches to the main thread to run bindHomeSections and show the cards.
 * The balance, version-check and logout requests are each built as a JSON object, encrypted with
 * EncryptionRequest, wrapped in a RequestBody and sent through the view model; their results are
 * observed as LiveData and routed to dialogs by response code. State is shared through the four
 * item lists, categoryListJson and many GlobalClass fields that this code both reads and writes.
 */
package app.home

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.home.adapter.MenuItemAdapter
import app.notification.HomeMainViewModel
import com.ta.jaws.Model.Home.HomeViewMenuItems
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.HandleLoginData.GetUrlFormLoginResponse
import com.ta.jaws.Utils.Logical.HandleLoginData.LoadJsonData
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.Aboutus
import com.ta.jaws.View.Home.HomeActivity
import com.ta.jaws.View.Login.LoginActivity
import com.ta.jaws.View.MerchantPay.ScanMerchantCode
import com.ta.jaws.View.Registration.ContactUs
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The host of this fragment must implement MenuMainFragmentInterface, or onAttach throws. onResume
 * also casts the host to HomeActivity, so in practice the host has to be that activity.
 */
class HomeMainFragment : Fragment() {

    /**
     * The interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface MenuMainFragmentInterface {
        /**
         * Called when the notification menu item, or its custom action view, is tapped.
         */
        fun openNotificationScreen()
    }

    /**
     * Assigned in onAttach; because it is lateinit, any use before attach throws.
     */
    lateinit var menuMainFragmentInterface:MenuMainFragmentInterface

    /**
     * Assigned only when the attached context is an Activity; bindHomeSections and
     * showLanguageDialog depend on it being set.
     */
    lateinit var hostActivity:Activity
    /**
     * Set in onAttach and read with !! throughout, so the request and dialog paths only work while
     * the fragment is attached.
     */
    private var hostContext:Context? = null
    // --------   TextView Fields    ---------
    private var customerNameTv: AppCompatTextView? = null
    /**
     * Written in onCreateView and onResume from GlobalClass.walletBalance1, and again after each
     * successful balance response.
     */
    private var walletBalanceTv: AppCompatTextView? = null
    /**
     * Kept in step with walletBalanceTv from GlobalClass.ledgerBalance.
     */
    private var ledgerBalanceTv: AppCompatTextView? = null
    /**
     * These four title views get their strings in bindHomeSections, not in onCreateView.
     */
    private var walletServicesTitle: AppCompatTextView? = null
    private var govBillsTitle: AppCompatTextView? = null
    private var billPaymentsTitle: AppCompatTextView? = null
    private var otherServicesTitle: AppCompatTextView? = null
    /**
     * Looked up in onCreateOptionsMenu, so it stays null until the menu exists;
     * updateNotificationBadge does nothing while it is null.
     */
    private var badgeCountView: AppCompatTextView? = null
    /**
     * Tapping it spins it and requests a fresh balance.
     */
    private var refreshBalanceIcon: ImageView? = null
    // --------   RecyclerView Fields    ---------
    private var recyclerViewOne: RecyclerView? = null
    /**
     * Grids two to four show secondLayoutItems, the parsed bill categories in thirdLayoutItems,
     * and fourthLayoutItems.
     */
    private var recyclerViewTwo: RecyclerView? = null
    private var recyclerViewThree: RecyclerView? = null
    private var recyclerViewFour: RecyclerView? = null
    // --------   ViewPager    ---------
    private var viewPager: ViewPager? = null
    // --------   CardView    ---------
    var cardViewThree:CardView? = null
    /**
     * Hidden in onCreateView, and nothing in this class shows it again.
     */
    private var cardViewTwo:CardView? = null
    /**
     * Hidden until bindHomeSections has run, then shown together with cardViewThree.
     */
    var cardViewOne:CardView? = null
    /**
     * Shows "KYC status : full" or "low", picked from GlobalClass.kycStatus1 in onCreateView.
     */
    lateinit var kycStatusView:AppCompatTextView


    /**
     * Seeded from GlobalClass.BACategoryList in onCreateView, then replaced by whatever
     * fetchBillCategoryList loads; parseBillCategories reads it as a JSON array.
     */
    var categoryListJson: String? = null

    // Menu Item Models
    lateinit var menuItemsFirstLayout:HomeViewMenuItems
    /**
     * Each of these holds only the last item built for its grid; the grids themselves read the
     * ArrayLists below.
     */
    lateinit var menuItemsSecondLayout:HomeViewMenuItems
    lateinit var menuItemsThirdLayout:HomeViewMenuItems
    lateinit var menuItemsFourthLayout:HomeViewMenuItems

    /**
     * Created in onCreateView, so requestBalanceEnquiry, requestVersionCheck and performLogout
     * only work after the view exists.
     */
    lateinit var homeViewModel:HomeMainViewModel

    //permission code
    private val requestCode = 102

    // item arrayLists
    private val firstLayoutItems = ArrayList<HomeViewMenuItems>()
    /**
     * secondLayoutItems and fourthLayoutItems are refilled by buildMenuItems; thirdLayoutItems is
     * filled only by parseBillCategories.
     */
    private val secondLayoutItems = ArrayList<HomeViewMenuItems>()
    private val thirdLayoutItems = ArrayList<HomeViewMenuItems>()
    private val fourthLayoutItems = ArrayList<HomeViewMenuItems>()
    /**
     * Kept as text because GlobalClass supplies the count as a string; updateNotificationBadge
     * converts it to a number for display.
     */
    private var notificationCount ="0"


    /**
     * Items are only appended to the lists, so bindHomeSections clears them before each call. The
     * order of the add calls is the order of the cells in each grid.
     */
    private fun buildMenuItems() {
        // These locals are shared by every static tile. The alert flag stays false and the three
        // description fields stay empty; only the bill category tiles built in parseBillCategories
        // set them.
        var menuLabel = ""
        var menuIcon = 0
        var menuAlert = false
        var menuBADescription = ""
        var menuBAKeywords = ""
        var menuBADescriptionHindi = ""

        /*<---------  FIRST RECYCLER VIEW      ----------->*/

        var loadMoneyActivity = "LoadMoney"
        // Each tile pairs a name, which getIconResource also uses for the icon lookup, with a
        // localized label.
        menuLabel = getString(R.string.load_money)
        menuIcon = getIconResource(loadMoneyActivity)
        menuItemsFirstLayout = HomeViewMenuItems(loadMoneyActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
        firstLayoutItems.add(menuItemsFirstLayout)

        var transferWalletActivity = "WalletTransferActivity"
        menuLabel = getString(R.string.transferto_wallet)
        menuIcon = getIconResource(transferWalletActivity)
        menuItemsFirstLayout = HomeViewMenuItems(transferWalletActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
        firstLayoutItems.add(menuItemsFirstLayout)

        var transferBankActivity = "BankTransferActivity"
        menuLabel = getString(R.string.transferto_bank)
        menuIcon = getIconResource(transferBankActivity)
        menuItemsFirstLayout = HomeViewMenuItems(transferBankActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
        firstLayoutItems.add(menuItemsFirstLayout)

        // Add Upgrade Wallet if KYC status is 0 or 2
        if (GlobalClass.kycStatus1 == "0" || GlobalClass.kycStatus1 == "2") {
            var upgradeWalletActivity = "UpgradeWallet"
            menuLabel = getString(R.string.upgrade_wallet)
            menuIcon = getIconResource(upgradeWalletActivity)
            menuItemsFirstLayout = HomeViewMenuItems(upgradeWalletActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
            firstLayoutItems.add(menuItemsFirstLayout)
        }

        var eRupayActivity = "RupayActivity"
        menuLabel = getString(R.string.rupay)
        menuIcon = getIconResource(eRupayActivity)
        menuItemsFirstLayout = HomeViewMenuItems(eRupayActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
        firstLayoutItems.add(menuItemsFirstLayout)

        var dranoToActivity = "Dranoto"
        menuLabel = getString(R.string.evouchers)
        menuIcon = getIconResource(dranoToActivity)
        menuItemsFirstLayout = HomeViewMenuItems(dranoToActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
        firstLayoutItems.add(menuItemsFirstLayout)

        var merchantPymentActivity = "MerchantScan"
        menuLabel = getString(R.string.home_merchant_payment)
        // The icon lookup uses "merchantScan" with a lowercase m, while the tile name is
        // "MerchantScan". Matching in getIconResource is case sensitive, so this key must match
        // its branch exactly.
        menuIcon = getIconResource("merchantScan")
        menuItemsFirstLayout = HomeViewMenuItems(merchantPymentActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
        firstLayoutItems.add(menuItemsFirstLayout)

        var upiActivity = "UPIServiceFirstActivity"
        menuLabel = getString(R.string.upiservice)
        menuIcon = getIconResource(upiActivity)
        menuItemsFirstLayout = HomeViewMenuItems(upiActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
        firstLayoutItems.add(menuItemsFirstLayout)

        /*<---------  SECOND RECYCLER VIEW      ----------->*/
        var electricityActivity = "AltenorElectricty"
        menuLabel = getString(R.string.electricity)
        menuIcon = getIconResource(electricityActivity)
        menuItemsSecondLayout = HomeViewMenuItems(electricityActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
        secondLayoutItems.add(menuItemsSecondLayout)

        var waterActivity = "AltenorWater"
        menuLabel = getString(R.string.water)
        menuIcon = getIconResource(waterActivity)
        menuItemsSecondLayout = HomeViewMenuItems(waterActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
        secondLayoutItems.add(menuItemsSecondLayout)


        /*<---------  FOURTH RECYCLER VIEW      ----------->*/
        var feedbackActivity = "Feedback"
        menuLabel = getString(R.string.feedback)
        menuIcon = getIconResource(feedbackActivity)
        menuItemsFourthLayout = HomeViewMenuItems(feedbackActivity, menuLabel, menuIcon, menuAlert, menuBADescription, menuBAKeywords, menuBADescriptionHindi)
        fourthLayoutItems.add(menuItemsFourthLayout)
    }


    /**
     * Must run on the main thread and after parseBillCategories, because it hands the current
     * thirdLayoutItems to the third adapter. Each call creates new adapters. Any exception is
     * caught and dropped, so a failure part-way leaves the later grids without adapters.
     */
    private fun bindHomeSections() {
        try {
            // Section Titles
            walletServicesTitle?.text = getString(R.string.wallet_services)
            govBillsTitle?.text = getString(R.string.gov_bills)
            billPaymentsTitle?.text = getString(R.string.bill_payments)
            otherServicesTitle?.text = getString(R.string.other_services)
            // Build and Set Menu Items
            firstLayoutItems.clear()
            secondLayoutItems.clear()
            fourthLayoutItems.clear()
            buildMenuItems()
            val firstLayoutAdapter = MenuItemAdapter(hostActivity, firstLayoutItems, true)
            // All four grids use four vertical columns; for example, two water and electricity
            // tiles fill half of one row.
            recyclerViewOne?.layoutManager = GridLayoutManager(hostActivity, 4, LinearLayoutManager.VERTICAL, false)
            recyclerViewOne?.adapter = firstLayoutAdapter

            val secondLayoutAdapter = MenuItemAdapter(hostActivity, secondLayoutItems, false)
            recyclerViewTwo?.layoutManager = GridLayoutManager(hostActivity, 4, LinearLayoutManager.VERTICAL, false)
            recyclerViewTwo?.adapter = secondLayoutAdapter

            val thirdLayoutAdapter = MenuItemAdapter(hostActivity, thirdLayoutItems, false)
            recyclerViewThree?.layoutManager = GridLayoutManager(hostActivity, 4, LinearLayoutManager.VERTICAL, false)
            recyclerViewThree?.adapter = thirdLayoutAdapter

            val fourthLayoutAdapter = MenuItemAdapter(hostActivity, fourthLayoutItems, false)
            recyclerViewFour?.layoutManager = GridLayoutManager(hostActivity, 4, LinearLayoutManager.VERTICAL, false)
            recyclerViewFour?.adapter = fourthLayoutAdapter

        } catch (ex: Exception) {
        }
    }


    /**
     * A null GlobalClass.unreadNotificationCount makes !! throw, and the catch turns that into
     * "0". The badge view is touched only when the options menu has already supplied it.
     */
    private fun updateNotificationBadge() {
        try {
            notificationCount = GlobalClass.unreadNotificationCount!!
        } catch (exception: Exception) {
            notificationCount = "0"
        }

        badgeCountView?.let {
            // Only an empty string hides the badge; "0" is not empty, so the badge shows 0.
            if (notificationCount.isEmpty()) {
                if (it.visibility != View.GONE) it.visibility = View.GONE
            } else {
                // count is capped at 99
                it.text = "${
                    minOf(
                        notificationCount.toInt(),
                        99
                    )
                }"
                // Visibility is written only when it actually changes.
                if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Expects a JSON array of objects that each carry Category, Image, Keyword and Image192. A
     * missing key makes getString throw a JSONException, which reaches the caller. Every category
     * becomes a tile named "BillAvuenueScreenOne" with the alert flag set to true, Image192 in the
     * description slot, Keyword in the keywords slot and the Hindi label last.
     */
    private fun parseBillCategories() {
        val reader = JSONArray(categoryListJson)
        // Cleared first so that parsing again replaces the grid rather than adding to it.
        thirdLayoutItems.clear()
        val categories = reader.length()
        for (i in 0 until categories) {
            val tempData = reader.getJSONObject(i)
            val label = tempData.getString("Category").toString()
            val image = tempData.getString("Image").toString()
            val keyword = tempData.getString("Keyword").toString()
            val image192 = tempData.getString("Image192").toString()
            // When Category_Hindi is absent, getString throws and the English Category is used
            // instead; for example, {"Category":"Gas", ...} gives "Gas" for both labels.
            val labelHindi = try {
                var tempData = tempData.getString("Category_Hindi").toString()
                tempData
            } catch (ex: Exception) {
                var tempData = tempData.getString("Category").toString()
                tempData
            }

            // getIconResource has no entry for this name, so every category tile gets icon 0.
            val menuIcon = getIconResource("BillAvuenueScreenOne")
            menuItemsThirdLayout = HomeViewMenuItems(
                "BillAvuenueScreenOne",
                label,
                menuIcon,
                true,
                image192,
                keyword,
                labelHindi
            )
            thirdLayoutItems.add(menuItemsThirdLayout)
        }
    }

    /**
     * Sends a balance enquiry carrying the stored mobile number, session ID, location and device
     * ID, then observes balanceResult. Code "99723" shows the logout alert. Any four-character
     * code updates both balance views and GlobalClass. Any other code, or a Resource.Error, opens
     * a dialog that redirects to LoginActivity.
     */
    private fun requestBalanceEnquiry() {
        val jsonObject = JSONObject()
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
        jsonObject.put("Platform", "2")
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Balance_Enquiry")
        jsonObject.put("SessionID", GlobalClass.sessionID)
        // The !! throws when the device ID is null; every caller wraps this method in try/catch.
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)

        // Encrypt The Object
        val requesValues = EncryptionRequest(hostContext!!)
        val requestData = jsonObject.toString()
        val encryptedRequest = requesValues.encryptData(requestData)
        val encryptedKey = requesValues.encryptSessionKey()

        // Build RequestBody
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedRequest!!, "2")

        // Start Refresh animation
        try {
            // The spin starts here as well as in the click handler, so calls from onResume and
            // onViewCreated also animate the icon.
            val rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate)
            refreshBalanceIcon?.startAnimation(rotateAnimation)
        } catch (ex: Exception) {
        }
        // MakeNetwork Call
        homeViewModel.enquiryBalance(requestBody)
        // The observer is bound to the fragment's lifecycle; only non-null content from
        // getContentIfNotHandled is acted on.
        homeViewModel.balanceResult.observe(this) { eventData ->
            eventData.getContentIfNotHandled()?.let {
                when (it) {
                    is Resource.Success -> {
                        it.data?.let {
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(hostContext!!)
                            } else if (it.responseCode?.length == 4) {
                                // Renders as "<wallet label> : ₹<balance>"; the ledger line below
                                // puts the rupee sign after the colon instead.
                                walletBalanceTv?.text =
                                    getString(R.string.walletbalance) + " : \u20B9" + it.balance
                                ledgerBalanceTv?.text =
                                    getString(R.string.ledgerbalance) + ":\u20B9 " + it.ledgerBalance
                                // Save Balance to Global Data
                                GlobalClass.walletBalance1 = it.balance
                                GlobalClass.ledgerBalance = it.ledgerBalance
                            } else {
                                Dialogs.showWarningAlertwithRedirect(
                                    hostContext!!,
                                    getString(R.string.failure),
                                    it.message,
                                    getString(R.string.dismiss),
                                    LoginActivity::class.java,
                                    false,
                                    true
                                )
                            }

                        }
                    }
                    is Resource.Error -> {
                        it.message?.let {
                            Dialogs.showSuccessAlertwithRedirect(
                                hostContext!!,
                                getString(R.string.oops),
                                it,
                                "OK",
                                LoginActivity::class.java,
                                false
                            )
                        }
                    }
                    is Resource.Loading -> {}
                }
            }
        }

    }

    /**
     * Sends the installed version number and compares the server's versionCode with
     * GlobalClass.version_Code. For example, server 12 against local 10 opens the update dialog "A
     * new version(v12) ...", while server 12 against local 12 shows the "using latest update"
     * message. A five-character code shows the server message as an error; other code lengths show
     * nothing.
     */
    private fun requestVersionCheck() {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Version_Check")
        jsonObject.put("Version_No", GlobalClass.version_No!!)
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)
        jsonObject.put("Platform", "2")

        // Encrypt The Object
        val requesValues = EncryptionRequest(hostContext!!)
        val requestData = jsonObject.toString()
        val encryptedRequest = requesValues.encryptData(requestData)
        val encryptedKey = requesValues.encryptSessionKey()

        // Build RequestBody
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedRequest!!, "2")
        // MakeNetwork Call
        homeViewModel.checkVersion(requestBody)
        homeViewModel.versionCheckResult.observe(this) { eventData ->
            eventData.getContentIfNotHandled()?.let { resource ->
                    when (resource) {
                        is Resource.Success -> resource.data?.let {
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(hostContext!!)
                            } else {
                                if (it.responseCode?.length == 4) {
                                    // versionCode has to be numeric text; toInt runs inside the
                                    // observer.
                                    val latestVersion = it.versionCode?.toInt()!!
                                    // Because latestVersion must be strictly greater, an equal or
                                    // older server version falls through to the "latest" message.
                                    if (latestVersion != GlobalClass.version_Code!! && latestVersion > GlobalClass.version_Code!!) {
                                        showUpdateDialog(
                                            "Update Available",
                                            "A new version(v" + it.versionCode.toString() + ") is available. \nPlease download and install to continue.",
                                            getString(R.string.dismiss),
                                            "Update",
                                            false
                                        )
                                    } else {
                                        Dialogs.showSuccessMessage(
                                            hostContext!!,
                                            "",
                                            getString(R.string.usingLatestUpdate),
                                            true
                                        )
                                    }
                                } else if (it.responseCode?.length == 5) {
                                    Dialogs.showErrorMessage(
                                        hostContext!!,
                                        getString(R.string.oops),
                                        it.message.toString(),
                                        false
                                    )
                                }
                            }
                        }
                        is Resource.Error -> {
                            resource.message?.let {
                                Dialogs.showErrorMessage(
                                    hostContext!!,
                                    getString(R.string.oops),
                                    it,
                                    false
                                )
                            }
                        }
                        is Resource.Loading -> {}
                    }
            }
        }
    }

    // Language Dialog
    private fun showLanguageDialog() {
        // Inflates the language chooser with a transparent window background. Each button sets the
        // JVM default locale and the resource configuration, records the choice in
        // GlobalClass.currentLanguage, then recreates the host.
        val dialogView: View = View.inflate(hostActivity, R.layout.language_dialog, null)
        val builder = AlertDialog.Builder(hostActivity)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.show()
        // The buttons are looked up after show(), since the dialog's content view is installed
        // then.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Buttons
        val englishBTN =
            alertDialog.findViewById(R.id.english_lan_btn) as AppCompatButton?
        val hindiBTN =
            alertDialog.findViewById(R.id.hindi_lan_btn) as AppCompatButton?

        englishBTN?.setOnClickListener {
            alertDialog.dismiss()
            val locale = Locale("en")
            Locale.setDefault(locale)
            val config = resources.configuration
            config.locale = locale
            resources.updateConfiguration(config, resources.displayMetrics)

            GlobalClass.currentLanguage = "en"
            // Recreating re-inflates the activity and its fragments with the new configuration;
            // without it the visible screen would keep its old strings.
            hostActivity.recreate()
        }

        hindiBTN?.setOnClickListener {
            alertDialog.dismiss()
            val locale = Locale("hi")
            Locale.setDefault(locale)
            val config = resources.configuration
            config.locale = locale
            resources.updateConfiguration(config, resources.displayMetrics)
            GlobalClass.currentLanguage = "hi"
            hostActivity.recreate()
        }
    }


    /**
     * Names without an entry, such as "AltenorWater" and "BillAvuenueScreenOne", map to
     * 0.
     */
    private fun getIconResource(activityName: String): Int {

        // Matching is exact and case sensitive, and every tile name built in this class is looked
        // up here.
        return when (activityName) {
            "LoadMoney" -> R.drawable.ic_loadmoney
            "UPIServiceFirstActivity" -> R.drawable.upiicon
            "WalletTransferActivity" -> R.drawable.ic_wallet_transfer
            "BankTransferActivity" -> R.drawable.ic_bank
            "AltenorElectricty" -> R.drawable.ic_electricity
            "Feedback" -> R.drawable.ic_feedback
            "Recharge" -> R.drawable.ic_mobile_prepaid
            "RupayActivity" -> R.drawable.rupay_disble
            "UpgradeWallet" -> R.drawable.ic_upgrade_wallet
            "merchantScan" -> R.drawable.ic_qrcode_scan_home
            "Dranoto" -> R.drawable.ic_dranoto
            else -> 0
        }
    }

    /**
     * Shows a yes/no dialog; only the confirm button calls performLogout, after dismissing the
     * dialog.
     */
    fun showLogoutConfirmation(context: Context, sweetDialogType: Int, cancelable: Boolean) {
        SweetAlertDialog(context, sweetDialogType, cancelable)
            .setTitleText(context.getString(R.string.areYouSure))
            .setContentText(context.getString(R.string.doyouwantlogout))
            .setCancelButton(
                context.getString(R.string.no_cancel)
            ) { sweetAlertDialog -> sweetAlertDialog.dismiss() }
            .setConfirmButton(
                context.getString(R.string.yes_do_it)
            ) { sweetAlertDialog ->
                sweetAlertDialog.dismiss()
                performLogout()
            }.show()
    }

    fun showUpdateDialog(
        mainTitle:String,
        subTitle:String,
        dismisTitle: String,
        proceedTitle: String,
        cancelable: Boolean
    ) {
        // Confirm tries the store app through a market: URI first; if no activity handles it,
        // ActivityNotFoundException falls back to the web listing. Both use request code 0, which
        // onActivityResult does not act on.
        SweetAlertDialog(hostContext, 4, cancelable)
            .setCustomImage(resources.getDrawable(R.drawable.ic_baseline_system_update_alt_24))
            .setTitleText(mainTitle)
            .setContentText(subTitle)
            .setCancelButton(
               dismisTitle
            ) { sweetAlertDialog -> sweetAlertDialog.dismiss() }
            .setConfirmButton(
                proceedTitle
            )
            { sweetAlertDialog ->
                sweetAlertDialog?.dismiss()
                try {
                    startActivityForResult(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.ta.jaws")
                        ), 0
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivityForResult(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.ta.jaws")
                        ), 0
                    )
                }
            }.show()
    }


    /**
     *  Fetch Categories from URL / Stored Data
     */
    suspend fun fetchBillCategoryList(): Int = coroutineScope {
        // Awaited right after it starts, so the load is effectively sequential inside this suspend
        // function. The loaded text replaces categoryListJson; empty text hides the bill card,
        // otherwise it is parsed. The Int result is the value returned by the final Log.d call.
        val accessTokenDeferred = async {

            categoryListJson = LoadJsonData.getData(
                requireContext(),
                GetUrlFormLoginResponse.getURL("BillAvenueCategoryList")
            ).toString()
            Log.d("accessTokenDeferred", "3>>")
        }
        accessTokenDeferred.await()

        if (categoryListJson.isNullOrEmpty()) {
            cardViewThree?.visibility = View.GONE
        } else {
            parseBillCategories()
        }
        Log.d("accessTokenDeferred", "6")
    }


    /**
     * A return from app settings with request code 102 runs the permission check again: a granted
     * permission opens the scanner, a denied one asks again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            openScannerWithPermission()
        }
    }

    /**
     * Captures the host as context, interface and, when possible, Activity before any view code
     * runs.
     */
    override fun onAttach(context:Context) {
        super.onAttach(context)
        hostContext = context
        if (context is MenuMainFragmentInterface) {
            menuMainFragmentInterface = context
        } else {
            // Fails fast, so a host without the interface can never reach the notification path
            // with an unset lateinit.
            throw RuntimeException("$hostContext must implement MenuMainFragmentInterface")
        }
        if (context is Activity) {
            hostActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
        }
    }

    /**
     * The notification item uses a custom action view, which does not forward taps by itself, so
     * the click listener routes them into onOptionsItemSelected. The badge view is also first
     * available here.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.notification)
        val menuView: View = MenuItemCompat.getActionView(item)
        badgeCountView = menuView.findViewById(R.id.badge_count)
        // Update Count Label
        updateNotificationBadge()
        // Item Click
        menuView.setOnClickListener { onOptionsItemSelected(item) }
    }

    /**
     * Looks up the views, fills them from GlobalClass, creates the view model and wires the
     * refresh button; network work starts later, in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_home_main, container, false)
        // Without this call onCreateOptionsMenu is never invoked and the badge and menu actions
        // are missing.
        setHasOptionsMenu(true)

        // textView Refs
        customerNameTv = rootView.findViewById<View>(R.id.customername_tv) as AppCompatTextView?
        walletBalanceTv = rootView.findViewById<View>(R.id.tv_balance) as AppCompatTextView?
        ledgerBalanceTv = rootView.findViewById<View>(R.id.tv_lbalance) as AppCompatTextView?

        walletServicesTitle = rootView.findViewById(R.id.recyclerview_title_one)
        govBillsTitle = rootView.findViewById(R.id.recyclerview_title_two)
        billPaymentsTitle = rootView.findViewById(R.id.recyclerview_title_three)
        otherServicesTitle = rootView.findViewById(R.id.recyclerview_title_four)

        cardViewThree = rootView.findViewById(R.id.cardview_three)

        cardViewTwo = rootView.findViewById(R.id.cardview_two)
        cardViewOne = rootView.findViewById(R.id.cardview_one)

        refreshBalanceIcon = rootView.findViewById<View>(R.id.refreshbalance) as ImageView?
        // RecyclerView References
        recyclerViewOne = rootView.findViewById<View>(R.id.recyclerview_one) as RecyclerView?
        recyclerViewTwo = rootView.findViewById<View>(R.id.recyclerview_two) as RecyclerView?
        recyclerViewThree = rootView.findViewById<View>(R.id.recyclerview_three) as RecyclerView?
        recyclerViewFour = rootView.findViewById<View>(R.id.recyclerview_four) as RecyclerView?
        // KYC Status
        kycStatusView = rootView.findViewById(R.id.kycStatus)
        // View Pager
        viewPager = rootView.findViewById(R.id.pager)

        // Hide cardview tw0
        cardViewTwo?.visibility = View.GONE

        customerNameTv?.text = GlobalClass.walletHolderName1

        // Only "1" counts as full KYC; any other value, including null, shows low.
        val kycStatusText: Int = if (GlobalClass.kycStatus1 == "1") R.string.full_kyc else R.string.low_kyc
        kycStatusView?.text = "${getString(R.string.kyc_Status)} : ${getString(kycStatusText)}"
        // Text Refs
        walletBalanceTv?.text = "${getString(R.string.walletbalance)} : \u20B9${GlobalClass.walletBalance1}"
        ledgerBalanceTv?.text = "${getString(R.string.ledgerbalance)}:\u20B9 ${GlobalClass.ledgerBalance}"

        // Initialise ViewModel
        val homeRepository= AppRepository()
        // Factory Instance
        val factory = ViewModelProviderFactory(activity?.application!!, homeRepository)
        // The view model is scoped to this fragment, so it lives as long as the fragment does.
        homeViewModel = ViewModelProvider(this, factory).get(HomeMainViewModel::class.java)

        refreshBalanceIcon?.setOnClickListener {
            // Start Refresh animation
            val rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate)
            refreshBalanceIcon?.startAnimation(rotateAnimation)
            // Failures while building or sending the request, such as a null device ID, are
            // swallowed here.
            try {
                requestBalanceEnquiry()
            } catch (ex: Exception) {
            }
        }
        try {
            // A fallback value for categoryListJson; fetchBillCategoryList overwrites it in
            // onViewCreated.
            categoryListJson = GlobalClass.BACategoryList
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns true for every handled id and defers unknown ids to the superclass.
     */
    override fun onOptionsItemSelected(item:MenuItem):Boolean {
        when(item.itemId){
            R.id.About -> startActivity(Intent(hostContext, Aboutus::class.java))
            R.id.share -> {
            }
            R.id.Update -> requestVersionCheck()
            R.id.Language -> {
                showLanguageDialog()
            }
            R.id.logout -> {
                showLogoutConfirmation(hostContext!!, SweetAlertDialog.WARNING_TYPE, false)
            }
            R.id.contact_us -> startActivity(Intent(hostContext, ContactUs::class.java))
            R.id.notification -> {
                menuMainFragmentInterface.openNotificationScreen()
            }
            R.id.scanpay -> {
                // This path runs the camera permission flow shown in openScannerWithPermission.
                openScannerWithPermission()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Fires because openScannerWithPermission calls the fragment's requestPermissions. A grant
     * opens ScanMerchantCode; a denial or empty result shows an explanation whose OK button opens
     * this app's settings page with the same request code, so onActivityResult picks the flow back
     * up.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode ) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(Intent(hostContext, ScanMerchantCode::class.java))
            }
            else {
                AlertDialog.Builder(hostContext!!)
                    .setTitle("Camera Permission Needed")
                    .setMessage("This app needs the Camera permission, please accept to use camera functionality")
                    .setPositiveButton("OK"
                    ) { dialogInterface, i ->
                        //Prompt the user once explanation has been shown
                        startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.ta.jaws")), this.requestCode)
                    }
                    .create()
                    .show()
            }
        }

    }

    /**
     * Hides the keyboard, repaints both balances from GlobalClass, then asks the server for fresh
     * values; any request failure is ignored.
     */
    override fun onResume() {
        super.onResume()
        (hostContext as HomeActivity).also { activity ->
            activity.hideKeyBoard(activity.currentFocus)
        }
        walletBalanceTv?.text = "${getString(R.string.walletbalance)} : \u20B9${GlobalClass.walletBalance1}"
        ledgerBalanceTv?.text = "${getString(R.string.ledgerbalance)}:\u20B9 ${GlobalClass.ledgerBalance}"
        try {
            requestBalanceEnquiry()
        } catch (ex: Exception) {

        }
    }

    /**
     * The cards stay hidden until the categories are loaded and the grids bound, and a balance
     * request runs in parallel with that load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardViewOne?.visibility = View.GONE
        cardViewThree?.visibility = View.GONE

        try {
            requestBalanceEnquiry()
        } catch (ex: Exception) {
        }

        // Shown before the coroutine starts and hidden only in the main-thread block after
        // binding.
        Dialogs.showProgressDialog(hostContext!!)
        // fetchBillCategoryList runs off the main thread; the switch to Dispatchers.Main is needed
        // because bindHomeSections and the visibility changes touch views.
        GlobalScope.launch {
            fetchBillCategoryList()

            withContext(Dispatchers.Main) {
                bindHomeSections()
                cardViewOne?.visibility = View.VISIBLE
                cardViewThree?.visibility = View.VISIBLE
                Dialogs.hideProgressDialog()
            }
        }
    }

    /**
     * Sends a logout request with the mobile number, location and device ID, each read with !!,
     * behind a progress dialog. Code "99723" shows the logout alert; a four-character code shows a
     * success alert that redirects to LoginActivity; any other code, or a Resource.Error, shows a
     * message dialog through the "withFinish" helpers. This response reads response_Code, not
     * responseCode as the balance and version responses do.
     */
    fun performLogout() {
        val jsonObject = JSONObject()
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Logout")
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)

        // Encrypt The Object
        var requesValues = EncryptionRequest(hostContext!!)
        var requestData = jsonObject.toString()
        var encryptedRequest = requesValues.encryptData(requestData)
        var encryptedKey = requesValues.encryptSessionKey()

        Dialogs.showProgressDialog(hostContext!!)
        // Build RequestBody
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedRequest!!, "2")
        // MakeNetwork Call
        homeViewModel.logoutUser(requestBody)
        homeViewModel.logoutResult.observe(this) { eventData ->
            eventData.getContentIfNotHandled()?.let { resource ->
                when (resource) {
                    is Resource.Success -> {
                        // The progress dialog is hidden in both outcomes before any result dialog
                        // appears.
                        Dialogs.hideProgressDialog()
                        resource.data?.let {
                            if (it.response_Code.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(hostContext!!)
                            } else {
                                if (it.response_Code?.length == 4) {
                                    Dialogs.showSuccessAlertwithRedirect(
                                        hostContext!!,
                                        hostContext!!.resources.getString(R.string.success),
                                        hostContext!!.resources.getString(R.string.Logout_Successful),
                                        hostContext!!.resources.getString(R.string.ok),
                                        LoginActivity::class.java,
                                        false
                                    )
                                } else {
                                    Dialogs.showWarningAlertwithFinish(
                                        hostContext!!,
                                        "",
                                        it.message,
                                        getString(R.string.dismiss),
                                        false,
                                        false
                                    )
                                }
                            }
                        }
                    }
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        resource.message?.let {
                            Dialogs.showErrorMessagewithFinish(
                                hostContext!!,
                                getString(R.string.oops),
                                it,
                                false
                            )
                        }
                    }
                    is Resource.Loading -> {}
                }
            }
        }
    }

    /**
     * newInstance takes no arguments and attaches no Bundle.
     */
    companion object Creator {
        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment HomeMainFragment.
         */
        fun newInstance():HomeMainFragment {
            return HomeMainFragment()
        }
    }


    /**
     * Reached from the scan menu item and from the return out of settings. Without camera
     * permission it requests it with code 102; otherwise it opens ScanMerchantCode directly.
     */
    fun openScannerWithPermission(){
        if (ContextCompat.checkSelfPermission(hostContext!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCode)
        }
        else {
            startActivity(Intent(hostContext!!, ScanMerchantCode::class.java))
            // Passing 0 for both animations turns off the enter and exit transition.
            activity?.overridePendingTransition(0,0)
        }
    }
}
