/*
 * Shows the app name, installed version and co-brand image, and lets the user ask the server
 * whether a newer build exists. The base activity drives the page through the getView, findViews,
 * intializeEditableFields and activityLoaded hooks, and this class fills in each one. Tapping the
 * button builds an encrypted request, sends it through the view model and observes the version
 * result. Depending on the reply, the page shows an update dialog that opens the store listing, an
 * "up to date" message, a logout alert or an error.
 */
package com.ta.jaws.View.Home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import app.notification.HomeMainViewModel;

import com.ta.jaws.Network.AppRepository;
import com.ta.jaws.Network.RequestBodies;
import com.ta.jaws.R;
import com.ta.jaws.Utils.BaseActivity;
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog;
import com.ta.jaws.Utils.GlobalClass.Companion.deviceID1;
import com.ta.jaws.Utils.GlobalClass.Companion.version_Code;
import com.ta.jaws.Utils.GlobalClass.Companion.version_No;
import com.ta.jaws.Utils.Logical.Dialogs;
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest;
import com.ta.jaws.Utils.Resource;
import com.ta.jaws.Utils.ViewModelProviderFactory;

import org.json.JSONObject;

/*
    This activity will display applications details
 */

class Aboutus : BaseActivity() {

    var appNameText: AppCompatTextView? = null
    var versionText: AppCompatTextView? = null
    var logoImage: ImageView? = null
    var poweredByText: AppCompatTextView? = null
    var poweredByDetailsText: AppCompatTextView? = null
    var versionButton: AppCompatButton? = null
    /**
     * Assigned in intializeEditableFields; checkAppVersion reads it, so that hook must have run
     * before the button is tapped, or the lateinit access throws.
     */
    lateinit var homeMainVM: HomeMainViewModel
    var poweredByImage: AppCompatImageView? = null

    override fun getView(): Int {
            return R.layout.activity_aboutus
        }

    override fun findViews() {
        appNameText = findViewById(R.id.appname_au_tv)
        versionText = findViewById(R.id.version_au_tv)
        logoImage = findViewById(R.id.logo_au_iv)
        poweredByText = findViewById(R.id.poweredby_au_tv)
        poweredByDetailsText = findViewById(R.id.poweredbydaetails_au_tv)
        versionButton = findViewById(R.id.version_au_btn)
        poweredByImage = findViewById(R.id.poweredby_au_iv)
    }

    override fun activityLoaded() {

        // The click handler runs checkAppVersion on every tap, and each tap sends a fresh request.
        versionButton?.setOnClickListener {
            checkAppVersion()
        }
    }

    override fun intializeEditableFields() {
        appNameText?.text = getString(R.string.app_name)
        // The label string and version_No are joined with no separator, so any spacing has to come
        // from the string resource.
        versionText?.text = "${getString(R.string.version)}$version_No"
        poweredByText?.text = "${getString(R.string.cobrandby)}"
        versionButton?.text = getString(R.string.checkupdates)
        poweredByImage?.setImageDrawable(getDrawable(R.drawable.cobrandedimagenew))

        // The view model is obtained through ViewModelProvider with this activity as owner and a
        // factory built from the application and a new repository.
        val appRepository = AppRepository()
        val vmpFactory = ViewModelProviderFactory(application, appRepository)
        homeMainVM = ViewModelProvider(this@Aboutus, vmpFactory)[HomeMainViewModel::class.java]

    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    //User Defined Functions------------------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun pageTitle(): String {
        return getString(R.string.aboutus)
    }


    /**
     * Builds the request JSON, encrypts it into a payload plus an encrypted session key, sends
     * both via homeMainVM.checkVersion and observes versionCheckResult. version_No, deviceID1 and
     * both encryption results are force-unwrapped, so a null in any of them throws before anything
     * is sent.
     */
    private fun checkAppVersion() {

        val reqJSON = JSONObject()
        reqJSON.put("ReqType", "Jan_Aadhaar_eWallet_Version_Check")
        reqJSON.put("Version_No", version_No!!)
        reqJSON.put("MachineID", deviceID1!!)
        reqJSON.put("Platform", "2")

        val encryptionRequest = EncryptionRequest(this@Aboutus)
        val jsonStr = encryptionRequest.encryptData(reqJSON.toString())
        val secValue = encryptionRequest.encryptSessionKey()

        val requestBody = RequestBodies.RequestBody(secValue!!, jsonStr!!, "2")

        homeMainVM.checkVersion(requestBody)


        // getContentIfNotHandled hands over each result only once; when it yields nothing, the
        // observer does nothing.
        homeMainVM.versionCheckResult.observe(this@Aboutus, { response ->
            response.getContentIfNotHandled()?.let { result ->
                result.data.let {
                    if (result != null) {
                        when (result) {
                            is Resource.Success -> {
                                result.let {
                                    // A response code equal to "99723" (ignoring case) is checked
                                    // before the length test, so it shows the logout alert even
                                    // though it is five characters long.
                                    if (it.data?.responseCode.equals("99723", true)) {
                                        Dialogs.showLogoutAlert(this@Aboutus)
                                    } else {
                                        // The reply is sorted by the length of its code: 4
                                        // characters means a version answer, 5 means an error
                                        // whose server message is shown, and any other length
                                        // shows nothing.
                                        if (it.data?.responseCode?.length == 4) {
                                            // The server sends versionCode as a string; a null
                                            // throws at the !! and non-numeric text throws from
                                            // toInt.
                                            val versionCode =
                                                it.data?.versionCode?.toInt()!!
                                            if (versionCode != version_Code!!) {
                                                // For example, if the installed version_Code is 11,
                                                // a server value of 12 offers the update, while 11
                                                // or 10 both report that the latest version is in
                                                // use.
                                                if (versionCode!! > version_Code!!)
                                                    showUpdateDialog(
                                                        "Update Available",
                                                        "A new version(v${it.data?.versionCode}) is available. \nPlease download and install to continue.",
                                                        getString(R.string.dismiss),
                                                        "Update",
                                                        false
                                                    )
                                                else
                                                    Dialogs.showSuccessMessage(
                                                        this@Aboutus,
                                                        "",
                                                        getString(R.string.usingLatestUpdate),
                                                        true
                                                    )

                                            } else {
                                                Dialogs.showSuccessMessage(
                                                    this@Aboutus,
                                                    "",
                                                    getString(R.string.usingLatestUpdate),
                                                    true
                                                )

                                            }
                                        } else if (it.data?.responseCode?.length == 5) {
                                            Dialogs.showErrorMessage(
                                                this@Aboutus, getString(R.string.oops),
                                                "${it.data?.message}",
                                                false
                                            )
                                        }

                                    }
                                }
                            }

                            is Resource.Loading -> {

                            }

                            is Resource.Error -> {
                                // An error with a null message shows no dialog.
                                result.message?.let { it1 ->
                                    Dialogs.showErrorMessage(
                                        this@Aboutus,
                                        getString(R.string.oops),
                                        it1,
                                        false
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })

    }

    /**
     * Shows an update prompt. Cancel closes it through DismissClickListener, and confirm closes it
     * and then opens this app's store listing.
     */
    fun showUpdateDialog(
        titleText: String?,
        contentText: String?,
        cancelText: String?,
        confirmText: String?,
        showCancelList: Boolean,
    ) {
        // The custom image set on the next line is the one shown in the dialog.
        SweetAlertDialog(
            this,
            4, showCancelList
        )
            .setCustomImage(resources.getDrawable(R.drawable.ic_baseline_system_update_alt_24))
            .setTitleText(titleText)
            .setContentText(contentText)
            .setCancelButton(
                cancelText,
                DismissClickListener()
            )
            .setConfirmButton(
                confirmText
            ) { sweetAlertDialog ->
                sweetAlertDialog?.dismiss()
                // The market: URI needs an installed store app; if no activity handles it,
                // ActivityNotFoundException is caught and the https store page is opened instead.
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
            }
            .show()
    }

    /**
     * Calls viewPaused, then super, then dismisses sa when it is set; any exception in these steps
     * is caught and ignored.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null)
                sa!!.dismiss()
        } catch (e: Exception) {
        }

    }

    /**
     * Same order as onPause but with viewStopped; exceptions are discarded here as well.
     */
    override fun onStop() {
        try {
            viewStopped(this@Aboutus)
            super.onStop()
            if (sa != null)
                sa!!.dismiss()
        } catch (e: Exception) {
        }

    }

    /**
     * super runs before viewResumed, the reverse of the pause and stop order.
     */
    override fun onResume() {

        try {
            super.onResume()
            viewResumed(this@Aboutus)
        } catch (e: Exception) {
        }
    }
}//User Defined Functions ENDS------------------------------------------------------------------------------------------------------------------------------------------------------------------
