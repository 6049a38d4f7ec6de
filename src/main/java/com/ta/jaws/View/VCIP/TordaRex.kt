/*
 * Routes the video-KYC flow by server replies. activityLoaded asks for the VCIP statement, whose
 * reply either opens the booked-call status screen or launches a file picker; a picked file is
 * read into XML for the details fragment. The fragments call back through goToStep, showOption and
 * onRescheduleConfirmed, and the last one fetches the calendar, whose reply shows the slot picker.
 * Both replies pass through successOrShow, which hides the progress dialog and handles errors,
 * logout and failure codes. detailsFragment and form60Done carry the Form 60 result back to the
 * details screen.
 */
package com.ta.jaws.View.VCIP

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.solvanex.status.TordaRexViewModel
import app.solvanex.status.VcipStatusFragment
import com.ta.jaws.Model.VCIP.VcipCalenderResponse
import com.ta.jaws.Model.VCIP.VcipGetStatementResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.ViewModel.VCIP.Form60
import java.util.zip.ZipInputStream
import org.json.JSONObject
import tordarex.TordaRexDetailsFragment
import tordarex.TordaRexScheduleSlotFragment

/**
 * Video KYC (upgrade wallet). The VCIP statement decides the first screen: a booked call shows
 * VcipStatusFragment; otherwise the user picks the Aadhaar offline e-KYC file (the XML, or a zip
 * holding it) and TordaRexDetailsFragment shows it. Step 6 books a slot; option 9 fills Form 60.
 */
class TordaRex : BaseActivity(), TordaRexDetailsFragment.TordaRexDetailsFragmentInterface,
    TordaRexDetailsFragment.Form60SelectedInterface, VcipStatusFragment.VcipStatusListener {

    lateinit var tordaRexVM: TordaRexViewModel
    /**
     * Set only when the screen is built from a picked file; on the booked-call path it stays null
     * and a Form 60 result reaches no fragment.
     */
    private var detailsFragment: TordaRexDetailsFragment? = null
    /**
     * Set when Form60 returns data; once true, option 9 no longer opens the form.
     */
    private var form60Done = false
    private val FORM60_REQUEST = 9

    /**
     * Registered as a field so it exists before the activity starts, as the activity-result API
     * requires.
     */
    private val kycFileLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val kycXml = uri?.let { readOfflineKyc(it) }
        // A cancelled picker (null uri) and an unreadable file both show the same toast and close
        // the activity.
        if (kycXml == null) {
            Toast.makeText(this, "Exception: Unable to read zip file", Toast.LENGTH_LONG).show()
            finish()
        } else {
            detailsFragment = TordaRexDetailsFragment.newInstance2(kycXml)
            showFragment(detailsFragment!!)
        }
    }

    override fun getView(): Int = R.layout.activity_tordarex

    override fun pageTitle(): String = getString(R.string.videokyc)

    override fun isToolBarBackButton(): Boolean = true

    override fun findViews() {}

    override fun intializeEditableFields() {}

    override fun activityLoaded() {
        tordaRexVM = ViewModelProvider(this, ViewModelProviderFactory(application, AppRepository()))
            .get(TordaRexViewModel::class.java)
        tordaRexVM.statement.observe(this) { event -> event.contentIfNotHandled?.let { onStatement(it) } }
        tordaRexVM.calender.observe(this) { event -> event.contentIfNotHandled?.let { onCalender(it) } }
        Dialogs.showProgressDialog(this)
        // The first request; nothing is shown in the container until its reply arrives.
        tordaRexVM.requestVcipData(vcipRequest("GetStatement"))
    }

    /**
     * Every VCIP call shares this body and differs only in Statement, for example "GetStatement"
     * or "GetCalendar".
     */
    private fun vcipRequest(statement: String): RequestBodies.RequestBody {
        val request = JSONObject()
        request.put("ApplicationType", "1")
        request.put("GeoLocation", GlobalClass.geoLocation1!!)
        request.put("KYCStatus", GlobalClass.kycStatus1!!)
        request.put("MachineID", GlobalClass.deviceID1!!)
        request.put("Mobilenumber", GlobalClass.mobilenumber!!)
        request.put("Platform", "2")
        request.put("ReqType", "Jan_Aadhaar_eWallet_GetVCIPProcess")
        request.put("SessionID", GlobalClass.sessionID!!)
        request.put("Statement", statement)
        val encryptionRequest = EncryptionRequest(this)
        val data = encryptionRequest.encryptData(request.toString())
        return RequestBodies.RequestBody(encryptionRequest.encryptSessionKey()!!, data!!, "2")
    }

    // Returns the reply when it is a 4-character success; otherwise shows why and returns null
    private fun <T> successOrShow(result: Resource<T>, code: String?, message: String?): T? {
        // Hidden on every path, so no dialog is left showing when a caller returns early.
        Dialogs.hideProgressDialog()
        when {
            result is Resource.Error -> Dialogs.showErrorMessagewithFinish(this, getString(R.string.oops), result.message, false)
            // Errors are checked first, then 99723 logs out. A four-character code returns the
            // data; anything else, including a null code, shows the message and finishes.
            code.equals("99723", true) -> Dialogs.showLogoutAlert(this)
            code?.length == 4 -> return result.data
            else -> Dialogs.showWarningAlertwithFinish(this, "", message, getString(R.string.dismiss), false, true)
        }
        return null
    }

    private fun onStatement(result: Resource<VcipGetStatementResponse>) {
        if (result is Resource.Loading) return
        val response = successOrShow(result, result.data?.responseCode, result.data?.message) ?: return
        // The details step sends the wallet's Aadhaar vault reference as POA
        GlobalClass.aadhaarVaultReferenceNumber = response.vcipGetStatementInfo?.firstOrNull()?.POA
        // The first row with a non-empty VCIPDate counts as booked; a null list or one with no
        // such row opens the file picker.
        val booked = response.vcipGetStatementInfo?.firstOrNull { !it.VCIPDate.isNullOrEmpty() }
        if (booked == null) {
            kycFileLauncher.launch("*/*")
        } else {
            // The server sends yyyy-MM-dd first; the VCIP screens keep dd-MM-yyyy.
            GlobalClass.vcipDate = Converters.convertDateFormatFromOneFormatToOther(
                booked.VCIPDate!!.take(10), "yyyy-MM-dd", "dd-MM-yyyy")
            GlobalClass.vcipUrl = booked.VCIPUrl
            showFragment(VcipStatusFragment.factory.newInstance())
        }
    }

    private fun onCalender(result: Resource<VcipCalenderResponse>) {
        if (result is Resource.Loading) return
        val response = successOrShow(result, result.data?.responseCode, result.data?.message) ?: return
        GlobalClass.vcipCalenderInfo = response.vcipCalenderInfo
        // The slot fragment gets "yes" here, after a reschedule, and "no" when it comes from step
        // 6.
        showFragment(TordaRexScheduleSlotFragment.newInstance("yes"))
    }

    // The offline e-KYC XML, or the first XML entry of a zip; null when neither can be read
    private fun readOfflineKyc(uri: Uri): String? = try {
        // The whole file is read into memory, so the zip check and the zip reader work on the same
        // bytes.
        val bytes = contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // A zip archive starts with the bytes 'P' and 'K'; anything else is taken as plain XML
        // text.
        if (bytes.size > 1 && bytes[0] == 'P'.code.toByte() && bytes[1] == 'K'.code.toByte()) {
            // Entries are walked until the first name ending in ".xml" in any case, and readBytes
            // then reads only that entry. A zip with no XML entry yields null.
            ZipInputStream(bytes.inputStream()).use { zip ->
                generateSequence { zip.nextEntry }.firstOrNull { it.name.endsWith(".xml", true) }
                    ?.let { String(zip.readBytes()) }
            }
        } else String(bytes)
    } catch (e: Exception) {
        null
    }

    private fun showFragment(fragment: Fragment) {
        // replace drops whatever fragment was showing, so the container holds one step at a time.
        supportFragmentManager.beginTransaction().replace(R.id.tordarex_fragment, fragment).commit()
    }

    override fun goToStep(step: Int) {
        // Only step 6 is handled; every other step does nothing here.
        if (step == 6) showFragment(TordaRexScheduleSlotFragment.newInstance("no"))
    }

    override fun showOption(position: Int) {
        if (position == 9 && !form60Done) startActivityForResult(Intent(this, Form60::class.java), FORM60_REQUEST)
    }

    override fun onRescheduleConfirmed() {
        Dialogs.showProgressDialog(this)
        tordaRexVM.requestCalender(vcipRequest("GetCalendar"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FORM60_REQUEST) {
            // Form60 answers with result code 1 and the Base64 JSON in "form60EncodedData".
            val form60 = if (resultCode == 1) data?.getStringExtra("form60EncodedData") else null
            form60Done = form60 != null
            // After a cancelled form the fragment gets null and false.
            detailsFragment?.setForm60Mode(form60, form60Done)
        }
    }
}
