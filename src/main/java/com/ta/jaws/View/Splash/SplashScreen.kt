/*
 * Fills shared GlobalClass state at launch and lets the user in only after a server version check.
 * onCreate sets device, location, token and version values, turns on citizen mode, applies the
 * saved language, then observes versionCheckResult and sends the encrypted request. A
 * four-character response code opens LoginActivity and closes this screen; any other code or an
 * error shows the message in a dialog that finishes. The device values must come first, because
 * requestVersionCheck reads version_No and deviceID1 with !!.
 */
package com.ta.jaws.View.Splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.splash.SplashViewModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Firebase.TokenManager
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Login.LoginActivity
import org.json.JSONObject
import java.util.Locale

/**
 * The launcher: sets the device values the later screens send, runs the version check, then
 * opens the login screen in citizen mode.
 */
class SplashScreen : AppCompatActivity() {

    private lateinit var splashViewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalClass.IsGCHappened = "no"
        setDeviceValues()
        GlobalClass.setIsCitizenEnable(true)
        applySavedLanguage()

        splashViewModel = ViewModelProvider(
            this, ViewModelProviderFactory(application, AppRepository())
        ).get(SplashViewModel::class.java)
        // getContentIfNotHandled yields each reply once, so a redelivered event does not reopen
        // login or show the dialog twice.
        splashViewModel.versionCheckResult.observe(this) { event ->
            event.getContentIfNotHandled()?.let { resource ->
                when (resource) {
                    is Resource.Success -> {
                        // Success is decided by length alone. Null data or a null code ends in the
                        // error dialog with whatever message there is.
                        if (resource.data?.responseCode?.length == 4) {
                            openLogin()
                        } else {
                            Dialogs.showErrorMessagewithFinish(
                                this, getString(R.string.oops), resource.data?.message, false
                            )
                        }
                    }
                    is Resource.Error -> Dialogs.showErrorMessagewithFinish(
                        this, getString(R.string.oops), resource.message, false
                    )
                    is Resource.Loading -> {}
                }
            }
        }
        requestVersionCheck()
    }

    @SuppressLint("HardwareIds")
    private fun setDeviceValues() {
        // Build.SERIAL is used only when the secure setting returns null.
        GlobalClass.deviceID1 =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: Build.SERIAL
        GlobalClass.geoLocation1 = lastLocation()
        GlobalClass.firebaseToken = TokenManager().getFCMToken()
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        GlobalClass.version_No = packageInfo.versionName
        GlobalClass.version_Code = packageInfo.versionCode
        GlobalClass.osversion = Build.VERSION.RELEASE
        GlobalClass.deviceName = Build.MODEL
        GlobalClass.deviceManufacturer = Build.MANUFACTURER
    }

    /** The language chosen on the login screen, kept by the session store across restarts. */
    private fun applySavedLanguage() {
        // Nothing changes when the saved language already matches the configuration's. Otherwise,
        // for example saved "hi" against "en", the default locale and the resources are switched
        // before any string is read.
        if (GlobalClass.currentLanguage == resources.configuration.locale.language) return
        val locale = Locale(GlobalClass.currentLanguage)
        Locale.setDefault(locale)
        resources.configuration.setLocale(locale)
        // Pushes the changed configuration back into the resources, so later getString calls use
        // the chosen language.
        resources.updateConfiguration(resources.configuration, resources.displayMetrics)
    }

    /** "latitude,longitude" of the last known position, or "0.0,0.0" when there is none. */
    private fun lastLocation(): String {
        // Only the network provider is asked. Without location permission the call throws
        // SecurityException, which is treated as no location.
        val location = try {
            (getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            null
        }
        // For example, a fix at latitude 26.9 and longitude 75.8 gives "26.9,75.8".
        return if (location == null) "0.0,0.0" else "${location.latitude},${location.longitude}"
    }

    /**
     * Unlike later requests, this one carries no session or mobile number, only the version,
     * machine id and platform.
     */
    private fun requestVersionCheck() {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Version_Check")
        jsonObject.put("Version_No", GlobalClass.version_No!!)
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)
        jsonObject.put("Platform", "2")

        val requestValues = EncryptionRequest(this)
        val encryptedRequest = requestValues.encryptData(jsonObject.toString())
        val encryptedKey = requestValues.encryptSessionKey()
        splashViewModel.requestVersionCheck(
            RequestBodies.RequestBody(encryptedKey!!, encryptedRequest!!, "2")
        )
    }

    private fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // finish takes the splash off the back stack, so pressing back on login does not return
        // here.
        finish()
    }
}
