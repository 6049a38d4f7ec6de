/*
 * Shows one of two modes chosen by an intent extra: a form for changing the account email, or a
 * picker for a new profile picture. BaseActivity's hooks run the setup: findViews binds the views
 * and builds the view model, intializeEditableFields fills them from GlobalClass, and
 * activityLoaded picks the mode and wires the click handlers. An email change builds a JSON
 * request from GlobalClass session values, encrypts it with EncryptionRequest, sends it through
 * EditProfileViewModel and observes its result; a four-character response code opens EmailOtp. A
 * picture change passes a permission check, CustomGallaryDialog, MediaPicker intents and two
 * result launchers, then Glide loads the returned URI into the circle image.
 */
package com.ta.jaws.View.Profile

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.profile.EditProfileViewModel
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Model.Profile.UpdateUserProfileResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.CustomGallaryDialog
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.UI.CircleImageView
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Login.EmailOtp
import org.json.JSONObject
import picker.MediaPicker

class EditProfile : BaseActivity() {

    private var nameTil: TextInputLayout? = null
    private var emailTil: TextInputLayout? = null
    private var nameEditText: AppCompatEditText? = null
    private var emailEditText: AppCompatEditText? = null
    private var updateButton: AppCompatButton? = null
    /**
     * Holds the resolved mode string; activityLoaded and the update button's click handler both
     * compare it with the edit_profile string.
     */
    private var title: String? = null


    lateinit var editProfileVM: EditProfileViewModel
    lateinit var editProfileImage: ImageView
    /**
     * Used only when the rationale dialog's Grant button asks again; checkStoragePermission makes
     * its first request under storagePermissionRequestCode.
     */
    private val multiplePermissionsRequestCode = 100
    private val storagePermissionRequestCode = 1001

    /**
     * Set at the start of activityLoaded. That happens before the image click listener that calls
     * checkStoragePermission is installed, so the array is always ready when a request uses it;
     * the rationale check reads indexes 0 to 2.
     */
    lateinit var permissionsRequired: Array<String>
    lateinit var profileImageView: CircleImageView

    override fun getView(): Int {
        return R.layout.activity_edit_profile
    }

    override fun pageTitle(): String? {
        return getString(R.string.edit_profile)
    }

    override fun findViews() {
        nameTil = findViewById<TextInputLayout>(R.id.editname_til)
        emailTil = findViewById<TextInputLayout>(R.id.editemail_til)
        nameEditText = findViewById<AppCompatEditText>(R.id.editname_et)
        emailEditText = findViewById<AppCompatEditText>(R.id.editemail_et)
        updateButton = findViewById<AppCompatButton>(R.id.update_profile)
        editProfileImage= findViewById(R.id.editProfileImage)
        profileImageView= findViewById(R.id.profileImage)

        // ViewModelProvider keeps the first EditProfileViewModel made for this activity, so on
        // later calls the factory and repository built here may go unused.
        val repository = AppRepository()
        val factory = ViewModelProviderFactory(application, repository)
        editProfileVM = ViewModelProvider(this, factory).get(EditProfileViewModel::class.java)
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun intializeEditableFields() {
        nameTil?.hint = getString(R.string.edit_your_name)
        emailTil?.hint = getString(R.string.new_email_address)
        updateButton?.text = getString(R.string.update)
        nameEditText?.setText(GlobalClass.walletHolderName1)
        emailEditText?.setText(GlobalClass.email)
        // The name is shown read-only; the email is the only text the update button acts on.
        nameEditText?.isEnabled = false
    }

    /**
     * requestPermissions, reached through checkStoragePermission, is the API 23 Activity method.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun activityLoaded() {
        permissionsRequired = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        try {
            // A "Title" extra wins; if it is absent, the value of the "profilePic" extra is used,
            // and with neither extra title stays null.
            title = intent.getStringExtra("Title")?:intent.getStringExtra("profilePic")



            // When the title matches edit_profile the screen is in picture mode, with the email
            // field hidden. Any other value, null included (Kotlin's nullable equals returns
            // false), shows the email form titled with that value.
            if (title.equals(getString(R.string.edit_profile))) {
                supportActionBar!!.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setTitle(this@EditProfile.title)
                }
                emailTil?.visibility = View.GONE
                profileImageView.visibility = View.VISIBLE
                editProfileImage.visibility = View.VISIBLE
            } else {
                supportActionBar!!.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setTitle(this@EditProfile.title)
                }
                emailTil?.visibility = View.VISIBLE
                profileImageView.visibility = View.GONE
                editProfileImage.visibility = View.GONE
            }
        } catch (e: Exception) {
            if (title.equals("profilePic")) {
                supportActionBar!!.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setTitle(this@EditProfile.title)
                }
                emailTil?.visibility = View.GONE
                profileImageView.visibility = View.VISIBLE
                editProfileImage.visibility = View.VISIBLE
            } else {
                title=getString(R.string.edit_profile)
                supportActionBar!!.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setTitle(this@EditProfile.title)
                }
                emailTil?.visibility = View.VISIBLE
                profileImageView.visibility = View.GONE
                editProfileImage.visibility = View.GONE
            }
        }

        updateButton?.setOnClickListener { view ->
            val email = emailEditText?.text.toString()

            var emailValid = false
            // In picture mode the button does nothing. Otherwise an email equal to the stored one,
            // ignoring case, gives a no-changes warning, and a different email must pass Validator
            // before the API is called.
            if (title.equals(getString(R.string.edit_profile))) {
            } else if (GlobalClass.email?.equals(email, true) == true) {
                Dialogs.showWarningAlertwithFinish(
                    this@EditProfile,
                    getString(R.string.oops),
                    getString(R.string.nochangesfound),
                    getString(R.string.dismiss),
                    false,
                    false
                )
            } else {
                emailValid = Validator.validateEmail(
                    emailEditText,
                    emailTil,
                    getString(R.string.enterValidEmail)
                )
                if (emailValid) {
                    callUpdateProfileApi(email)
                }
            }

        }

        editProfileImage.setOnClickListener { view ->
            checkStoragePermission()
        }

    }

    /**
     * Each !! throws NullPointerException if its GlobalClass value is null; that happens before
     * the progress dialog appears, so no dialog is left open.
     */
    public fun callUpdateProfileApi(email: String?) {
        val jsonObject = JSONObject()
        jsonObject.put("ApplicationType", "1");
        jsonObject.put("DailyUsageCapAmount", GlobalClass.dailyUsageCapacityAmount!!);
        jsonObject.put("DailyUsageCapCount", GlobalClass.dailyUsageCapacityCount!!);
        jsonObject.put("Email", email!!);
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!);
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!);
        jsonObject.put("NewTPIN", "1234");
        jsonObject.put("Platform", "2");
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_UpdateProfile");
        jsonObject.put("SessionID", GlobalClass.sessionID!!);
        jsonObject.put("isUsageCapEnabled", GlobalClass.getisUsageCapEnabled()!!);
        jsonObject.put("MachineID", GlobalClass.deviceID1!!);

        // Both calls use one EncryptionRequest: the payload is encrypted first, then the session
        // key, and RequestBody takes the session key first and the encrypted payload second.
        val encryptionRequest = EncryptionRequest(this)
        val aesKeyBase64 = encryptionRequest.encryptData(jsonObject.toString())
        val encrSessionKey = encryptionRequest.encryptSessionKey()
        // The dialog is hidden only in the Error and Success branches below; an event of any other
        // Resource type leaves it showing.
        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(encrSessionKey!!, aesKeyBase64!!, "2")
        hideKeyBoard(currentFocus)
        editProfileVM.editProfile(requestBody)
        // Removing this activity's earlier observers before observing again stops repeated taps
        // from stacking observers that would each handle the same result; only non-null content
        // from getContentIfNotHandled is handled.
        editProfileVM.result.removeObservers(this)
        editProfileVM.result.observe(this) { t ->
            val event = t.getContentIfNotHandled()
            if (event != null) {
                if (event is Resource.Error) {
                    Dialogs.hideProgressDialog()
                    event.message?.let {
                        Dialogs.showErrorMessagewithFinish(
                            this,
                            getString(R.string.oops),
                            it,
                            false
                        )
                    }
                } else if (event is Resource.Success) {
                    Dialogs.hideProgressDialog()
                    val response = event.data as UpdateUserProfileResponse?
                    if (response != null) {
                        if ("99723".equals(response.responseCode, ignoreCase = true)) { //logout
                            Dialogs.showLogoutAlert(this)
                        } else {
                            // Any code other than the logout one counts as success only if it is
                            // exactly four characters long. "99723" has five, so it is already
                            // handled above; a null code or a three-character code falls through
                            // to the warning that shows the server's message.
                            if (response.responseCode != null && response.responseCode?.length == 4) {
                                GlobalClass.tempEmail = com.ta.jaws.Utils.GlobalClass.email
                                // get(0) throws if info is an empty list; a null info sets these
                                // usage-cap fields to null.
                                GlobalClass.dailyUsageCapacityAmount = response.info?.get(0)?.dailyUsageCapAmount
                                GlobalClass.dailyUsageCapacityCount = response.info?.get(0)?.dailyUsageCapCount
                                GlobalClass.setisUsageCapEnabled(response.info?.get(0)?.isUsageCapEnabled)
                                // This overwrites the value set a few lines up, so tempEmail ends
                                // up holding the newly entered address when EmailOtp opens with
                                // the UPDATEEMAIL case.
                                com.ta.jaws.Utils.GlobalClass.tempEmail = email
                                val intent = Intent(this, EmailOtp::class.java)
                                intent.putExtra("OTPCASE", "UPDATEEMAIL")
                                startActivity(intent)
                            } else {
                                Dialogs.showWarningAlertwithFinish(
                                    this,
                                    "",
                                    response.message,
                                    getString(R.string.dismiss),
                                    false, false
                                )
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE decides the branch, but a request asks for all three permissions
     * in permissionsRequired.
     */
    fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                permissionsRequired,
                storagePermissionRequestCode
            )
        } else {
            showImagePickerDialog()
        }
    }

    fun showImagePickerDialog() {
        val dialog = CustomGallaryDialog()
        dialog.showDialog(this) { option ->
            when (option) {
                // The chosen option is matched against the localized gallery and camera strings;
                // any other value does nothing.
                getString(R.string.gallery) -> MediaPicker.from(this).galleryOnly().prepare()
                    .createIntent { galleryLauncher.launch(it) }
                getString(R.string.camera) -> MediaPicker.from(this).cameraOnly().prepare()
                    .createIntent { cameraLauncher.launch(it) }
            }
        }
    }

    /**
     * These launchers are property initializers, so they are registered while the activity is
     * constructed, which meets the rule that registerForActivityResult is called before the
     * activity is started.
     */
    val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onGalleryResult(this, result)

        }

    private fun onGalleryResult(activity: EditProfile, result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // On RESULT_OK both the intent and its URI are forced non-null; the picture is only
            // displayed here and is not sent anywhere by this class.
            val data = result.data!!
            val uri = data.data!!

            Glide.with(activity)
                .load(uri)
                .into(activity.profileImageView)
        }
    }


    val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCameraResult(this, result)
        }

    private fun onCameraResult(activity: EditProfile, result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            try {
                // Here a missing result intent gives a null URI instead of a throw, and any
                // exception from loading is only printed.
                val uri = result.data?.data
                Glide.with(activity)
                    .load(uri)
                    .into(activity.profileImageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Exceptions are swallowed here and in onResume and onStop, so if viewPaused throws,
     * super.onPause is skipped.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null) sa!!.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this@EditProfile)
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        try {
            viewStopped(this@EditProfile)
            super.onStop()
            if (sa != null) sa!!.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Reached only after the rationale dialog's Grant. If every permission is granted the
        // picker opens; otherwise the dialog can ask again under the same code, which repeats this
        // branch until the user grants all or cancels.
        if (requestCode == multiplePermissionsRequestCode) {
            val allPermissionsGranted =
                grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (allPermissionsGranted) {
                showImagePickerDialog()
            } else {
                // If none of the three needs a rationale, for example after the user chose not to
                // be asked again, no dialog appears and nothing happens.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        permissionsRequired[0]
                    )
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        permissionsRequired[1]
                    )
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        permissionsRequired[2]
                    )
                ) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Need Multiple Permissions")
                    builder.setMessage("This app needs Camera and Storage permissions.")
                    builder.setPositiveButton("Grant") { dialog, _ ->
                        dialog.cancel()
                        ActivityCompat.requestPermissions(
                            this,
                            permissionsRequired,
                            multiplePermissionsRequestCode
                        )
                    }
                    builder.setNegativeButton(
                        "Cancel"
                    ) { dialog, _ -> dialog.cancel() }
                    builder.show()
                }
            }
        }

        if (requestCode==storagePermissionRequestCode) {
            // The storage result is looked up by permission name, matching the check in
            // checkStoragePermission.
            val storageIndex = permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The picker opens as soon as storage write is granted, even if the camera was denied.
            // indexOf returns -1 when the permission is missing from the result, such as in a
            // cancelled request with empty arrays, and then nothing happens.
            if (storageIndex >= 0 && grantResults.getOrNull(storageIndex) == PackageManager.PERMISSION_GRANTED) {
                showImagePickerDialog()
            }
        }
    }
}
