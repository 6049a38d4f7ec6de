/*
 * Shows a Form 60 declaration screen and returns the filled form to the calling activity as a
 * Base64 string. findViews binds the views, prefills name, mobile number and date from
 * GlobalClass, and wires submit and cancel; activityLoaded then sets up the tax radio group, the
 * signature pad and its accept and clear buttons. Two fields carry state between these handlers:
 * declaration holds the tax answer, and signatureData holds the accepted signature. On submit,
 * four validators run in order. If all pass, the answers are packed into JSON, encoded as UTF-8
 * bytes, Base64-encoded and put in the result intent.
 */
package com.ta.jaws.ViewModel.VCIP

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.util.Base64
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TableLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.github.gcacace.signaturepad.views.SignaturePad
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * The view fields are lateinit, so activityLoaded depends on findViews having assigned them;
 * reading an unassigned one throws UninitializedPropertyAccessException.
 */
class Form60:BaseActivity() {
    lateinit var tvName: AppCompatTextView
    lateinit var tvAddress: AppCompatTextView
    lateinit var tvAccountType: AppCompatTextView
    lateinit var tvMobileNumber: AppCompatTextView
    lateinit var tvAmount: AppCompatTextView
    lateinit var tvTaxAccess: AppCompatTextView
    lateinit var place: AppCompatEditText
    lateinit var date: AppCompatTextView
    lateinit var dateTitle: AppCompatTextView
    lateinit var placeTitle: AppCompatTextView
    lateinit var signLabel: AppCompatTextView
    lateinit var signDesc: AppCompatTextView
    lateinit var notesText: AppCompatTextView
    lateinit var radioGroup: RadioGroup
    lateinit var formYes: RadioButton
    lateinit var formNo: RadioButton
    lateinit var tableLayout: TableLayout
    lateinit var etFullName: AppCompatEditText
    lateinit var etAddress: AppCompatEditText
    lateinit var etIncome: AppCompatEditText
    lateinit var accountType: AppCompatTextView
    lateinit var mobileNumber: AppCompatTextView
    lateinit var verificationDesc: AppCompatTextView
    lateinit var notesDes: AppCompatTextView
    lateinit var formDesc: AppCompatTextView
    lateinit var titleView: AppCompatTextView
    lateinit var formLink: AppCompatTextView
    lateinit var verification: AppCompatTextView
    lateinit var signaturePad: SignaturePad
    lateinit var acceptButton: Button
    lateinit var clearButton: Button
    lateinit var submitButton: AppCompatButton
    lateinit var cancelButton: AppCompatButton
    /**
     * Assigned only when accept is pressed on a non-empty pad, so it cannot be read before that.
     */
    lateinit var signature: Bitmap
    /**
     * Holds "Yes" or "No" from the radio group and is sent as AreYouAssessedToTax.
     */
    lateinit var declaration: String
    /**
     * Stays empty until accept succeeds and is emptied again by clear; validateSignature treats
     * length 0 as "signed but not accepted".
     */
    private var signatureData = ""

    override fun getView(): Int {
        return R.layout.activity_form60
    }

    override fun pageTitle(): String {
        return getString(R.string.form60)
    }

    override fun intializeEditableFields() {

    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    /**
     * finish runs after super, so the activity is closed even when the superclass handles back
     * without finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Only the toolbar home item is handled, and it is routed through onBackPressed; any other
     * item returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home->{
                onBackPressed()
                return true
            }
        }
        return false
    }

    private val permissionRequestCode = 1
    /**
     * Built once when the activity object is created, from the external storage root plus a
     * DigitSign folder.
     */
    private var storageDir = Environment.getExternalStorageDirectory().path + "/DigitSign/"
    /**
     * The timestamp pattern yields a 15-character name, eight date digits, an underscore and six
     * time digits, fixed when the activity instance is created.
     */
    private var fileName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    private var filePath = storageDir + fileName + ".png"

    private val storagePermissionCode = 1887
    private val storagePermissions = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val folderName = "/signdemo"

    /**
     * declaration starts as "Yes", so a submit without touching the radio group sends "Yes".
     */
    override fun activityLoaded() {
        declaration = "Yes"
        try {
            val folder = File(storageDir)
            // mkdir creates only the last path segment and its result is ignored, so a failure
            // here does not stop setup.
            if (!folder.exists()) {
                folder.mkdir()
            }

            requestStoragePermission()
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.form_yes -> {
                        // WRAP_CONTENT lets the table take its natural height again after a "No"
                        // choice has collapsed it.
                        val params1: ViewGroup.LayoutParams = tableLayout.getLayoutParams() as ViewGroup.LayoutParams
                        params1.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        tableLayout.layoutParams = params1
                        declaration = "Yes"
                    }
                    R.id.form_no -> {
                        val params1: ViewGroup.LayoutParams = tableLayout.getLayoutParams() as ViewGroup.LayoutParams
                        // A height of 0 hides the table but keeps it in the layout.
                        params1.height = 0
                        tableLayout.layoutParams = params1
                        declaration = "No"

                    }
                }
            }

            signaturePad.setOnSignedListener( SignatureListener())

            // Accepting takes the pad bitmap, encodes it as PNG Base64, then passes it through
            // replaceString and a literal replace before storing it as signatureData.
            acceptButton.setOnClickListener { view ->
                if (signaturePad.isEmpty){
                    Toast.makeText(this,"Signature should not be empty",Toast.LENGTH_LONG).show()
                }else {
                    signature = signaturePad.signatureBitmap
                    signatureData = encodeBitmap(signature).toString()
                    signatureData = replaceString(signatureData)
                    signatureData = signatureData.replace("[\\n\\t ]", "")
                }
            }
            // Clearing also empties signatureData, so after a clear the user must sign and accept
            // again before submit passes.
            clearButton.setOnClickListener { view ->
                signatureData = ""
                signaturePad.clear()
            }

        }catch(e:Exception){
            e.printStackTrace()
        }
    }



    /**
     * The !! makes a null bitmap throw NullPointerException before any encoding.
     */
    private fun encodeBitmap(bitmap: Bitmap?): String? {
        val baos = ByteArrayOutputStream()
        // The JPEG output is discarded; the PNG encoding is returned
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return encodePngBase64(bitmap)
    }

    /**
     * Compresses to PNG at quality 100, and Android's Base64.DEFAULT breaks the output into
     * 76-character lines with newlines.
     */
    private fun encodePngBase64(bitmapToConvert: Bitmap): String? {
        val out = ByteArrayOutputStream()
        bitmapToConvert.compress(Bitmap.CompressFormat.PNG, 100, out)
        val byteArray = out.toByteArray()
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    override fun findViews() {
        signaturePad = findViewById(R.id.signature_pad)
        acceptButton = findViewById(R.id.accept)
        clearButton = findViewById(R.id.clear)
        submitButton=findViewById(R.id.submit_form)
        cancelButton = findViewById(R.id.cancel_form)
        place = findViewById(R.id.place)
        date = findViewById(R.id.date)
        tableLayout = findViewById(R.id.tabla_form1)
        verificationDesc = findViewById(R.id.verfication_desc)
        etFullName = findViewById(R.id.etfullname)
        etAddress = findViewById(R.id.etaddress)
        accountType = findViewById(R.id.accounttype)
        mobileNumber = findViewById(R.id.mobilenumber)
        etIncome = findViewById(R.id.etIncome)
        notesDes = findViewById(R.id.notes_des)
        formDesc = findViewById(R.id.form_desc)
        titleView = findViewById(R.id.title)
        formLink = findViewById(R.id.form_link)
        verification = findViewById(R.id.verification)
        tvName = findViewById(R.id.tvname)
        tvAddress = findViewById(R.id.tvaddress)
        tvAccountType = findViewById(R.id.tvacctype)
        tvMobileNumber = findViewById(R.id.tvmobilenumber)
        tvAmount = findViewById(R.id.tvamount)
        tvTaxAccess = findViewById(R.id.tvtaxaccess)
        dateTitle = findViewById(R.id.date_title)
        placeTitle = findViewById(R.id.place_title)
        signLabel = findViewById(R.id.sign)
        signDesc = findViewById(R.id.sign_desc)
        notesText = findViewById(R.id.notes)
        radioGroup = findViewById(R.id.radio_group)
        formYes = findViewById(R.id.form_yes)
        formNo = findViewById(R.id.form_no)
        // The holder name is shown in upper case; a null name makes the safe call pass null to
        // setText.
        etFullName.setText(GlobalClass.walletHolderName1?.uppercase())
        accountType.setText(getString(R.string.app_name))
        mobileNumber.setText(GlobalClass.mobilenumber)
        verificationDesc.setText(getString(R.string.i) + GlobalClass.walletHolderName1 + getString(R.string.verfication_desc))
        // GlobalClass.date must be non-null or !! throws. A value in "yyyy-MM-dd HH:mm:ss" is
        // shown as "dd-MM-yyyy", so the time part is dropped.
        date.text = Converters.convertDateFormatFromOneFormatToOther(GlobalClass.date!!,"yyyy-MM-dd HH:mm:ss","dd-MM-yyyy")
        notesDes.setText(getString(R.string.notes))
        acceptButton.setText(getString(R.string.acceptstring))
        clearButton.setText(getString(R.string.clearstring))
        submitButton.setText(getString(R.string.submit))
        cancelButton.setText(getString(R.string.cancel))
        verification.setText(getString(R.string.verification))
        formLink.setText(getString(R.string.form_link))
        formDesc.setText(getString(R.string.form_desc))
        titleView.setText(getString(R.string.form60))
        dateTitle.setText(getString(R.string.date))
        placeTitle.setText(getString(R.string.placetitle))
        signLabel.setText(getString(R.string.signofdeclarant))
        signDesc.setText(getString(R.string.continueaftersign))
        notesText.setText(getString(R.string.notetitle))
        notesDes.setText(getString(R.string.notes))

        // Submit and cancel are wired here, not in activityLoaded, so they work even if setup
        // there fails.
        submitButton.setOnClickListener({ view ->
            onSubmitClicked()
        })
        cancelButton.setOnClickListener({ view ->
            finish()
        })

    }

    /**
     * The checks run as address, amount, place, then signature; the first failure shows its toast
     * and stops, so only one error shows per press.
     */
    private fun onSubmitClicked() {
        try {
            if(!validateAddress()){
                return
            }else if (!validateAmount()) {
                return
            }else if(!validatePlace()){
                return
            }else if(!validateSignature()){
                return
            }else{
                // City, ward, NotHavingPanReason and LastIncomeFiledCityWardDetails are always
                // sent as empty strings.
                val jsonObject = JSONObject()
                jsonObject.put("Mobile", GlobalClass.mobilenumber)
                jsonObject.put("AmountOfTheTransactionInRsPeryear", etIncome.text.toString())
                // The declaration text is read back from the view, so it contains whatever name
                // findViews put into it.
                jsonObject.put("declarationText", verificationDesc.text.toString())
                jsonObject.put("AreYouAssessedToTax", declaration)
                jsonObject.put("signaturePhoto", signatureData)
                jsonObject.put("date", date.text.toString())
                jsonObject.put("AccountType",getString(R.string.app_name))
                jsonObject.put("city","")
                jsonObject.put("ward","")
                jsonObject.put("NotHavingPanReason","")
                jsonObject.put("LastIncomeFiledCityWardDetails","")
                jsonObject.put("AddressOfTheDeclarant",etAddress.text.toString())
                jsonObject.put("form60HeadingText",getString(R.string.form_desc))
                jsonObject.put("place",place.text.toString())
                jsonObject.put("NameOfTheDeclarant",etFullName.text.toString())
                // The JSON is encoded as UTF-8 bytes and then Base64-encoded with Bouncy Castle,
                // not with the Android encoder used for the signature.
                val encodedData = jsonObject.toString().toByteArray(charset("UTF-8"))
                val base64 = String(org.bouncycastle.util.encoders.Base64.encode(encodedData))
                val returnIntent = Intent()
                returnIntent.putExtra("form60EncodedData", base64)
                // Result code 1 equals Activity.RESULT_FIRST_USER. The caller has to read the
                // "form60EncodedData" extra to get the payload.
                setResult(1, returnIntent)
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checking isEmpty first means an unsigned pad gets the "not empty" message, while a signed
     * but unaccepted pad gets the "Please Accept" message.
     */
    private fun validateSignature(): Boolean {
        if (signaturePad.isEmpty){
            Toast.makeText(this,"Signature should not be empty",Toast.LENGTH_LONG).show()
                return false
        }else if (signatureData.length == 0){
            Toast.makeText(this,"Please Accept Signature",Toast.LENGTH_LONG).show()
            return false
        }else {
            return true
        }
    }

    private fun validatePlace(): Boolean {
        // Only an empty field fails, so text made only of spaces passes.
        if (place.text.toString().length == 0){
            Toast.makeText(this,"Place should not be empty",Toast.LENGTH_LONG).show()
            place.requestFocus()
            return false
        }else {
            return true
        }
    }

    private fun validateAmount(): Boolean {
        // Only emptiness is checked, so any non-empty text, numeric or not, is sent as the amount.
        if (etIncome.text.toString().length == 0){
            Toast.makeText(this,"Transaction amount should not be empty",Toast.LENGTH_LONG).show()
            etIncome.requestFocus()
            return false
        }else {
            return true
        }
    }

    private fun validateAddress(): Boolean {
        if (etAddress.text.toString().length == 0){
            Toast.makeText(this,"Adress should not be empty",Toast.LENGTH_LONG).show()
            etAddress.requestFocus()
            return false
        }else {
            return true
        }
    }


    /**
     * Uses request code 1887 and asks only when WRITE_EXTERNAL_STORAGE is not already granted.
     */
    fun requestStoragePermission() {
        val isStorePermissionGiven = ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) === PackageManager.PERMISSION_GRANTED
        if (!isStorePermissionGiven) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                storagePermissionCode
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The toast shows only when requestCode equals permissionRequestCode (1) and the grant
        // array is empty or its first entry was denied.
        if (requestCode == permissionRequestCode && (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "Cannot write images to external storage", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        // Exceptions from super or viewResumed are caught and dropped with no output.
        try {
            super.onResume()
            viewResumed(this)
        } catch (e: Exception) {

        }
    }

    override fun onPause() {
        // viewPaused runs before super.onPause, and any exception, including one from the dismiss,
        // is silently dropped.
        try {
            viewPaused()
            super.onPause()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    override fun onStop() {
        try {
            // Same order as onPause: viewStopped first, then super, with all exceptions dropped.
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (e: Exception) {

        }
    }


}
