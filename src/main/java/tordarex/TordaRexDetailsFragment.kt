/*
 * Fills a read-only identity and address form from an offline KYC XML string passed in the
 * fragment arguments, then lets the user either verify a PAN or go the Form60 route before
 * submitting a VCIP request. onCreateView binds the views, sets their initial state, creates the
 * view model and wires the buttons, then sends the XML through handleOfflineFile, parseOfflineXml
 * and parseOfflineKyc. Those steps write the parsed values both into the text fields and into
 * private fields that submitVcipDetails later reads. The verify button runs submitPanVerification,
 * whose success sets panVerified; the proceed button then picks the PAN or Form60 payload from
 * that flag. Both requests are encrypted, sent through TordarexDetailsViewModel and answered
 * through LiveData observers. They need the host activity's two callback interfaces and several
 * GlobalClass values to be set beforehand.
 */
package tordarex

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.R
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import app.solvanex.status.TordarexDetailsViewModel

import java.io.StringReader

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPathFactory

import org.json.JSONObject
import org.xml.sax.InputSource

/**
 * The host activity is the only source of both callbacks; everything parsed from the XML stays in
 * this instance's private fields until a request body is built.
 */
class TordaRexDetailsFragment : Fragment() {


    /**
     * All view references stay null until onCreateView binds them, so every ?. call made before
     * then does nothing.
     */
    private var containerLayout: ConstraintLayout? = null
    private var nameLayout: TextInputLayout? = null
    private var dobLayout: TextInputLayout? = null
    private var address1Layout: TextInputLayout? = null
    private var address2Layout: TextInputLayout? = null
    var emailLayout: TextInputLayout? = null
    /**
     * poiLayout wraps panEditText and is the layout that PAN validation errors are shown on.
     */
    var poiLayout: TextInputLayout? = null
    private var namePoiLayout: TextInputLayout? = null
    private var genderLayout: TextInputLayout? = null

    /**
     * Name, date of birth, address and gender come from the XML and are disabled in
     * setupViewsState; namePoiEditText shows the name returned by PAN verification.
     */
    private var nameEditText: AppCompatEditText? = null
    private var dobEditText: AppCompatEditText? = null
    private var address1EditText: AppCompatEditText? = null
    private var address2EditText: AppCompatEditText? = null
    var emailEditText: AppCompatEditText? = null
    var panEditText: AppCompatEditText? = null
    private var namePoiEditText: AppCompatEditText? = null
    private var genderEditText: AppCompatEditText? = null

    private var poiDetailsText: AppCompatTextView? = null
    private var form60NoteText: AppCompatTextView? = null

    /**
     * Holds the PAN entry row; it is shown for spinner position 0 and hidden for position 1 or
     * when Form60 mode is set.
     */
    var poiContainer: LinearLayout? = null
    var verifyButton: AppCompatButton? = null
    private var proceedButton: AppCompatButton? = null
    private var poiSpinner: Spinner? = null
    /**
     * Set in onAttach; every appContext!! below throws if it runs before the fragment is attached.
     */
    private var appContext: Context? = null
    /**
     * Assigned while the XML is parsed; reading it before a successful parse throws
     * UninitializedPropertyAccessException.
     */
    lateinit var referenceId: String
    lateinit var tordarexDeatailsVM: TordarexDetailsViewModel
    /**
     * Becomes true only on a successful PAN response and is never reset here; the proceed button
     * uses it to choose between the PAN and Form60 payloads.
     */
    private var panVerified = false
    private var verifyListener: TordaRexDetailsFragmentInterface? = null
    var form60Listener: Form60SelectedInterface? = null

    /**
     * Both values are written only by setForm60Mode; form60Text is sent as the Form60 field of the
     * Form60 payload.
     */
    private var form60Text: String? = ""
    private var form60Selected: Boolean? = false
    /**
     * Filled by parseOfflineKyc and left null when no XML was given or parsing failed; org.json's
     * put removes the key for a null value, so such fields are left out of the VCIP payload
     * instead of being sent as null.
     */
    private var holderName: String? = null
    private var dateOfBirth: String? = null
    private var gender: String? = null
    private var careOf: String? = null
    private var country: String? = null
    private var house: String? = null
    private var street: String? = null
    private var landmark: String? = null
    private var location: String? = null
    private var vtc: String? = null
    private var district: String? = null
    private var state: String? = null
    private var pinCode: String? = null
    private var photo: String? = null
    private var responseXml: String? = null

    /**
     * One watcher is shared by the email and PAN fields, and it checks both fields on every
     * change, so typing in either one clears the error of whichever field currently has text.
     */
    private val errorClearingWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Clear email error if there's input
            if (emailEditText?.text.toString().isNotEmpty()) {
                emailLayout?.isErrorEnabled = false
            }

            // Clear PAN error if there's input
            if (panEditText?.text.toString().isNotEmpty()) {
                poiLayout?.isErrorEnabled = false
            }
        }
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this); activity!! throws if the fragment
     * is detached, which cannot happen when this is called from onCreateView.
     */
    private fun setupViewModel() {

        val repo = AppRepository()
        val factory = ViewModelProviderFactory(activity?.application!!, repo)
        tordarexDeatailsVM = ViewModelProvider(this, factory).get(TordarexDetailsViewModel::class.java)
    }

    /**
     * A null argument does nothing. Otherwise the string is parsed into a DOM and read with
     * absolute XPath paths; XPath's string result turns a missing attribute into an empty string
     * rather than null.
     */
    private fun parseOfflineKyc(kycXml: String?) {
        kycXml?.let { xmlString ->
            // Create DocumentBuilderFactory
            val documentBuilderFactory = DocumentBuilderFactory.newInstance()
            documentBuilderFactory.isExpandEntityReferences = false

            try {
                // Create DocumentBuilder
                val documentBuilder = documentBuilderFactory.newDocumentBuilder()
                // Parse the XML
                val document =
                    documentBuilder.parse(InputSource(StringReader(xmlString)))

                // Create XPath instance
                val xPathFactory = XPathFactory.newInstance()
                val xPath = xPathFactory.newXPath()

                // Evaluate XPath expressions
                referenceId = xPath.evaluate("/OfflinePaperlessKyc/@referenceId", document)
                // Attributes of Poi carry identity data and attributes of Poa carry the address;
                // Pht is read as the element's text content.
                val m = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@m", document)
                val pht = xPath.evaluate("/OfflinePaperlessKyc/UidData/Pht", document)
                val name = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@name", document)
                val gender = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@gender", document)
                val e = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@e", document)
                val dob = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@dob", document)
                val poaVtc = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@vtc", document)
                val poaCareOf = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@careof", document)
                val poaStreet = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@street", document)
                val poaState = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@state", document)
                val poaPostOffice =
                    xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@po", document)
                val poaPincode = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@pc", document)
                val poaLoc = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@loc", document)
                val poaLandmark =
                    xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@landmark", document)
                val poaHouse = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@house", document)
                val poaDist = xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@dist", document)
                val poaCountry =
                    xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@country", document)
                val signature =
                    xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@Signature", document)


                nameEditText?.setText(name)
                dobEditText?.setText(dob)
                // With street "S", loc "L", po "P", state "T" and pc "123456", the two lines read
                // "S,L" and "P,T,123456"; empty attributes leave bare commas such as ",".
                address1EditText?.setText("${poaStreet},${poaLoc}")
                address2EditText?.setText("${poaPostOffice},${poaState},${poaPincode}")
                // The same values joined by spaces, as in "S L P T 123456", are published through
                // GlobalClass for other screens.
                var address: String =
                    "${poaStreet} ${poaLoc} ${poaPostOffice} ${poaState} ${poaPincode}"

                GlobalClass.userAadhaarAdress = address
                genderEditText?.setText(gender)

                // this. is needed because the local gender value shadows the field; these copies
                // are what submitVcipDetails sends as the Poa and Poi fields.
                this.gender = gender
                holderName = name
                dateOfBirth = dob
                // careOf is always set to an empty string here, and the payloads send Poaco as an
                // empty string regardless.
                careOf = ""
                country = poaCountry
                house = poaHouse
                street = poaStreet
                landmark = poaLandmark
                location = poaLoc
                vtc = poaVtc
                district = poaDist
                state = poaState
                pinCode = poaPincode
                try {
                    photo = pht


                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Throwable) {
                Toast.makeText(appContext, "Exception $e", Toast.LENGTH_LONG).show()

            }
        }
    }

    /**
     * Hands non-null XML to parseOfflineXml; a null argument only produces a toast.
     */
    private fun handleOfflineFile(kycXml: String?) {
        if (kycXml != null) {
            parseOfflineXml(kycXml)
        } else {
            Toast.makeText(appContext, "Exception: Unable to read zip file", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds the PAN request JSON, encrypts it, shows a progress dialog and starts the view model
     * call, then handles the result. Each GlobalClass value read with !! must already be set, or
     * this throws before anything is sent.
     */
    private fun submitPanVerification() {
        var reqBody: RequestBodies.RequestBody
        var jsonObject = JSONObject()
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObject.put("PANNumber", panEditText?.text.toString())
        jsonObject.put("Platform", "2")
        jsonObject.put("Purpose", "Upgarde Wallet")
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_PAN_Verification")

        // The encrypted data and the encrypted session key come from the same EncryptionRequest
        // instance and travel together in one RequestBody.
        val encryptionRequest = EncryptionRequest(appContext!!)
        val jsonObjectStr = jsonObject.toString()
        val jsonResponse = encryptionRequest.encryptData(jsonObjectStr)
        val sessionKey = encryptionRequest.encryptSessionKey()

        // The progress dialog is hidden only in the Success and Error branches; a Loading event
        // leaves it on screen.
        Dialogs.showProgressDialog(appContext!!)
        reqBody = RequestBodies.RequestBody(sessionKey!!, jsonResponse!!, "2")


        tordarexDeatailsVM.startPanVerificationLiveData(reqBody)

        // Observes with the fragment as lifecycle owner, and acts only on non-null content from
        // contentIfNotHandled.
        tordarexDeatailsVM.panVerificationLiveData.observe(this) { event ->
            event?.let {
                val response = it.contentIfNotHandled
                response?.let {
                    when (it) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            val panVerifyRes = it.data
                            panVerifyRes?.let {
                                // The comparison ignores case. A null responseCode makes this
                                // false, and its length check then fails too, so it ends in the
                                // error message branch.
                                if (panVerifyRes.responseCode.equals("99723", true)) {
                                    Dialogs.showLogoutAlert(appContext!!)
                                } else if (panVerifyRes.responseCode?.length == 4) {

                                    // panVerified is set even when no name comes back, but the
                                    // form is locked only when a name is present.
                                    panVerified = true
                                    if (panVerifyRes.name != null) {
                                        // Locks the PAN field, shows the returned name, marks the
                                        // button as verified and freezes the spinner so POIType
                                        // cannot change after verification.
                                        panEditText?.isEnabled = false
                                        namePoiLayout?.visibility = View.VISIBLE
                                        namePoiEditText?.setText(panVerifyRes.name)
                                        verifyButton?.isEnabled = false
                                        verifyButton?.text = getString(R.string.verified)
                                        poiSpinner?.isEnabled = false
                                    }

                                } else {

                                    // The server message is interpolated into a string, so a null
                                    // message is shown as the text "null".
                                    Dialogs.showErrorMessage(
                                        appContext!!,
                                        getString(R.string.oops),
                                        "${panVerifyRes.message}",
                                        false
                                    )
                                }
                            }
                        }

                        is Resource.Error -> {
                            // On a transport or server error a dialog appears only if the error
                            // carries a message; otherwise only the progress dialog is hidden.
                            Dialogs.hideProgressDialog()
                            it.message?.let { it1 ->
                                Dialogs.showErrorMessagewithFinish(
                                    appContext!!,
                                    getString(R.string.oops),
                                    it1,
                                    false
                                )
                            }

                        }

                        is Resource.Loading -> {


                        }
                    }
                }

            }
        }
    }

    /**
     * true sends the PAN payload, with PAN_Status "1", empty Form60 fields and Poiname taken from
     * the verified name field. false sends the Form60 payload, with Form60_Status "1", empty PAN
     * fields and Poiname taken from GlobalClass.walletHolderName1. All other keys are the same in
     * both.
     */
    private fun submitVcipDetails(Pan_verification: Boolean) {
        var reqBody: RequestBodies.RequestBody

        if (Pan_verification) {
            var jsonObject = JSONObject()
            jsonObject.put("Form60", "")
            jsonObject.put("Form60_Status", "")
            jsonObject.put("PAN", panEditText?.text.toString())
            jsonObject.put("PAN_Status", "1")

            jsonObject.put("AADHAARMobileMatched", "1")
            jsonObject.put("ApplicationType", "1")
            jsonObject.put("EmailID", emailEditText?.text.toString())
            jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
            jsonObject.put("KYCStatus", GlobalClass.kycStatus1!!)
            jsonObject.put("MachineID", GlobalClass.deviceID1!!)
            jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
            // The POA and POI values come from GlobalClass and must already be set, since !!
            // throws on null.
            jsonObject.put("POA", GlobalClass.aadhaarVaultReferenceNumber!!)
            jsonObject.put("POAType", "AADHAAR")

            jsonObject.put("POI", GlobalClass.janAadhaarID!!)
            // POIType is the spinner's display text, not its position.
            jsonObject.put("POIType", poiSpinner?.selectedItem.toString())
            jsonObject.put("Platform", "2")

            jsonObject.put("Poaco", "")
            // These are the values copied in parseOfflineKyc; any that are still null are dropped
            // from the JSON by put.
            jsonObject.put("Poadist", district)
            jsonObject.put("Poahouse", house)
            jsonObject.put("Poalm", landmark)
            jsonObject.put("Poaloc", location)
            jsonObject.put("Poapc", pinCode)
            jsonObject.put("Poastate", state)

            jsonObject.put("Poastreet", street)
            jsonObject.put("Poavtc", vtc)
            jsonObject.put("Poidob", dateOfBirth)
            jsonObject.put("Poigender", gender)
            jsonObject.put("Poiname", namePoiEditText?.text.toString())


            jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_GetVCIPProcess")
            jsonObject.put("Statement", "Insert")
            jsonObject.put("VCIPCallID", "")
            jsonObject.put("VCIPDate", "")
            jsonObject.put("VCIPSlot", "")
            jsonObject.put("VCIP_OldDate", "")
            // pht carries the Pht element text read from the XML, or is left out when no XML was
            // parsed.
            jsonObject.put("pht", photo)

            val encryptionRequest = EncryptionRequest(appContext!!)
            val jsonObjectStr = jsonObject.toString()
            val jsonResponse = encryptionRequest.encryptData(jsonObjectStr)
            val sessionKey = encryptionRequest.encryptSessionKey()

            Dialogs.showProgressDialog(appContext!!)
            reqBody = RequestBodies.RequestBody(sessionKey!!, jsonResponse!!, "2")
        }else{
            // The Form60 route takes the holder name from a global value instead of the PAN
            // response, and throws if that value is unset.
            val name= GlobalClass.walletHolderName1!!

            var jsonObject = JSONObject()

            // form60Text can be empty here when Form60 mode was set with no text, because the
            // proceed check is skipped in that mode.
            jsonObject.put("Form60", form60Text)
            jsonObject.put("Form60_Status", "1")
            jsonObject.put("PAN", "")
            jsonObject.put("PAN_Status", "")

            jsonObject.put("AADHAARMobileMatched", "1")
            jsonObject.put("ApplicationType", "1")
            jsonObject.put("EmailID", emailEditText?.text.toString())
            jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
            jsonObject.put("KYCStatus", GlobalClass.kycStatus1!!)
            jsonObject.put("MachineID", GlobalClass.deviceID1!!)
            jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
            jsonObject.put("POA", GlobalClass.aadhaarVaultReferenceNumber!!)
            jsonObject.put("POAType", "AADHAAR")

            jsonObject.put("POI", GlobalClass.janAadhaarID!!)
            jsonObject.put("POIType", poiSpinner?.selectedItem.toString())
            jsonObject.put("Platform", "2")

            jsonObject.put("Poaco", "")
            jsonObject.put("Poadist", district)
            jsonObject.put("Poahouse", house)
            jsonObject.put("Poalm", landmark)
            jsonObject.put("Poaloc", location)
            jsonObject.put("Poapc", pinCode)
            jsonObject.put("Poastate", state)

            jsonObject.put("Poastreet", street)
            jsonObject.put("Poavtc", vtc)
            jsonObject.put("Poidob", dateOfBirth)
            jsonObject.put("Poigender", gender)
            jsonObject.put("Poiname", name)


            jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_GetVCIPProcess")
            jsonObject.put("Statement", "Insert")
            jsonObject.put("VCIPCallID", "")
            jsonObject.put("VCIPDate", "")
            jsonObject.put("VCIPSlot", "")
            jsonObject.put("VCIP_OldDate", "")
            jsonObject.put("pht", photo)

            val encryptionRequest = EncryptionRequest(appContext!!)
            val jsonObjectStr = jsonObject.toString()
            val jsonResponse = encryptionRequest.encryptData(jsonObjectStr)
            val sessionKey = encryptionRequest.encryptSessionKey()

            Dialogs.showProgressDialog(appContext!!)
            reqBody = RequestBodies.RequestBody(sessionKey!!, jsonResponse!!, "2")

        }



        // Sent through the same encrypted RequestBody shape as the PAN request, and answered
        // through vcipCalenderLiveData.
        tordarexDeatailsVM.startCalenderLiveData(reqBody)

        tordarexDeatailsVM.vcipCalenderLiveData.observe(this) { event ->
            event?.let {
                val response = it.contentIfNotHandled
                response?.let {
                    when (it) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            val vcipinfo = it.data
                            vcipinfo?.let {
                                // Uses the same response code rules as PAN verification: the one
                                // specific code shows the logout alert, a four-character code is
                                // success, and anything else shows a warning.
                                if (vcipinfo.responseCode.equals("99723", true)) {
                                    Dialogs.showLogoutAlert(appContext!!)
                                } else if (vcipinfo.responseCode?.length == 4) {

                                    // The calendar info is stored globally before the host is told
                                    // to move to step 6.
                                    GlobalClass.vcipCalenderInfo = vcipinfo.vcipCalenderInfo

                                    verifyListener?.goToStep(6)
                                } else {
                                    Dialogs.showWarningAlert(
                                        appContext!!,
                                        "",
                                        "${vcipinfo.message}",
                                        getString(R.string.dismiss),
                                        false)
                                }
                            }
                        }

                        is Resource.Error -> {
                            Dialogs.hideProgressDialog()
                            it.message?.let { it1 ->
                                Dialogs.showErrorMessagewithFinish(
                                    appContext!!,
                                    getString(R.string.oops),
                                    it1,
                                    false
                                )
                            }

                        }

                        is Resource.Loading -> {


                        }
                    }
                }

            }
        }
    }

    /**
     * Parses the XML once to read referenceId and then calls parseOfflineKyc, which parses it
     * again and reads every field. A failure in this first parse is caught with no message, so
     * parseOfflineKyc is not reached; only failures in the second parse show a toast.
     */
    private fun parseOfflineXml(kycXml: String) {

        val documentBuilderFactory = DocumentBuilderFactory.newInstance()
        documentBuilderFactory.isExpandEntityReferences = false

        try {
            val documentBuilder = documentBuilderFactory.newDocumentBuilder()
            val document = documentBuilder.parse(InputSource(StringReader(kycXml)))

            val xPathFactory = XPathFactory.newInstance()
            val xPath = xPathFactory.newXPath()
            referenceId = xPath.evaluate("/OfflinePaperlessKyc/@referenceId", document)
            parseOfflineKyc(kycXml)

        } catch (e: Throwable) {

        }

    }

    private fun setClickListeners() {
        verifyButton?.setOnClickListener {
            // The spinner's display text decides the action: only "PAN card", in any letter case,
            // starts verification, and any other choice makes the button do nothing.
            val reportType = poiSpinner?.selectedItem.toString()

            if (reportType.equals("PAN card", ignoreCase = true)) {
                // A false result from validatePAN ends the click before any request is built.
                if (!Validator.validatePAN(
                        panEditText,
                        poiLayout,
                        getString(R.string.pan_number_empty),
                        getString(R.string.invalidPanCard)
                    )
                ) {
                    return@setOnClickListener
                }
                submitPanVerification()
            }


        }

        // Email is checked first for both routes, so an invalid email blocks proceeding even after
        // a successful PAN verification.
        proceedButton?.setOnClickListener {
            if (!Validator.validateEmail(
                    emailEditText,
                    emailLayout,
                    getString(R.string.enterValidEmail)
                )
            ) return@setOnClickListener

            // Even after verification the PAN text is validated again before the PAN payload is
            // built.
            if (panVerified) {
                if (!Validator.validatePAN(
                        panEditText,
                        poiLayout,
                        getString(R.string.pan_number_empty),
                        getString(R.string.invalidPanCard)
                    )
                ) {
                    return@setOnClickListener
                }
                submitVcipDetails(true)
            } else {
                // The empty-text check runs only when form60Selected is exactly false. With true,
                // or null, the Form60 payload is sent even if form60Text is empty.
                if (form60Selected == false) {

                    if (form60Text.isNullOrEmpty()) {
                        Dialogs.showErrorMessage(
                            appContext!!,
                            getString(R.string.oops),
                            getString(R.string.pleaseverifypoi),
                            false
                        )

                        return@setOnClickListener
                    }
                }


                submitVcipDetails(false)
            }
        }



    }

    /**
     * Items come from the poi_vcip array resource. Position 0 shows the PAN row and re-enables the
     * verify button, position 1 hides it and asks the host to show option 9, and any other
     * position changes nothing.
     */
    private fun setupPoiSpinner() {
        val adapter = ArrayAdapter.createFromResource(
            appContext!!,
            R.array.poi_vcip,
            android.R.layout.simple_spinner_item
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        poiSpinner?.adapter = adapter
        poiSpinner?.prompt = getString(R.string.select_reporttype)
        // Starts on position 0, so the PAN row is visible until something selects position 1.
        poiSpinner?.setSelection(0)
        poiSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when(position) {
                    0 -> {

                        poiContainer?.visibility = View.VISIBLE
                        verifyButton?.isEnabled = true
                        verifyButton?.text = getString(R.string.verify)
                    }

                    1 -> {
                        poiContainer?.visibility = View.GONE
                        form60Listener?.showOption(9)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    /**
     * Sets hints and labels, disables the fields filled from the XML, and hides the verified-name
     * row and the detail container until later steps reveal them. It attaches the shared watcher
     * and prefills the email from GlobalClass. The spinner is set up last, after the views it
     * toggles are in their initial state.
     */
    private fun setupViewsState() {
        nameLayout?.hint = getString(R.string.name)
        dobLayout?.hint = getString(R.string.date_of_birth)
        address1Layout?.hint = getString(R.string.address_line1)
        address2Layout?.hint = getString(R.string.address_line2)
        emailLayout?.hint = getString(R.string.email_id)
        poiLayout?.hint = getString(R.string.enter_poi_details)
        genderLayout?.hint = getString(R.string.gender)
        poiDetailsText?.text = getString(R.string.select_poi)
        form60NoteText?.text =getString(R.string.pan_unavilable)
        proceedButton?.text = getString(R.string.proceed)
        verifyButton?.text = getString(R.string.verify)

        nameEditText?.isEnabled = false
        dobEditText?.isEnabled = false
        address1EditText?.isEnabled = false
        address2EditText?.isEnabled = false

        namePoiEditText?.isEnabled = false
        genderEditText?.isEnabled = false

        namePoiLayout?.visibility = View.GONE
        // The container stays hidden unless onCreateView finds an XML argument.
        containerLayout?.visibility = View.GONE

        panEditText?.addTextChangedListener(errorClearingWatcher)
        emailEditText?.addTextChangedListener(errorClearingWatcher)

        var email = GlobalClass.email
        // A non-empty global email is copied in and locked, so the user cannot edit it; otherwise
        // the field stays editable.
        if(!email.isNullOrEmpty()){
            emailEditText?.setText(GlobalClass.email)
            emailEditText?.isEnabled = false
        }



        setupPoiSpinner()
    }

    /**
     * Called by the host to switch routes. true selects position 1, locks the spinner and hides
     * the PAN row; false returns to position 0 with the spinner enabled. If called before
     * onCreateView, only form60Text and form60Selected change, because the views are still null.
     */
    fun setForm60Mode(form60: String?, isForm60Selected : Boolean) {
        form60Text=  form60
        form60Selected= isForm60Selected
        if(isForm60Selected) {
            poiSpinner?.setSelection(1)
            poiSpinner?.isEnabled = false
            poiContainer?.visibility = View.GONE

        } else {
            poiSpinner?.setSelection(0)
            poiSpinner?.isEnabled = true
            poiContainer?.visibility = View.VISIBLE
        }


    }


    /**
     * The host context must implement both callback interfaces, or attaching throws
     * RuntimeException; the context is also kept for dialogs, toasts and encryption.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context

        if (context is TordaRexDetailsFragmentInterface) {
            verifyListener = context
        } else {
            throw RuntimeException("${context}must implement TordaRexDeatilsFragmentInterface")
        }
        if (context is Form60SelectedInterface) {
            form60Listener = context
        } else {
            throw RuntimeException("${context}must implement Form60selectedInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    /**
     * Views are bound first because setupViewsState and setClickListeners use them; the view model
     * exists before any click can reach it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_tordarex_deatails, container, false)

        // Initialize the TextInputLayouts
        containerLayout = view.findViewById(R.id.video_kyc_datail_cl)
        nameLayout = view.findViewById(R.id.poa_name_vcip_til)
        dobLayout = view.findViewById(R.id.poa_dob_vcip_til)
        address1Layout = view.findViewById(R.id.address1_vcip_til)
        address2Layout = view.findViewById(R.id.address2_vcip_til)
        emailLayout = view.findViewById(R.id.email_vcip_til)
        poiLayout = view.findViewById(R.id.update_poi_til)
        namePoiLayout = view.findViewById(R.id.nameonpoi_til)
        genderLayout = view.findViewById(R.id.gender_til)

        poiContainer = view.findViewById(R.id.poi_ll)


        // Initialize the EditTexts
        nameEditText = view.findViewById(R.id.poa_name_vcip_et)
        dobEditText = view.findViewById(R.id.poa_dob_vcip_et)
        address1EditText = view.findViewById(R.id.address1_vcip_et)
        address2EditText = view.findViewById(R.id.address2_vcip_et)
        emailEditText = view.findViewById(R.id.email_vcip_et)
        panEditText = view.findViewById(R.id.update_poi_et)
        namePoiEditText = view.findViewById(R.id.nameonpoi_et)
        genderEditText = view.findViewById(R.id.gender_et)

        poiDetailsText = view.findViewById(R.id.poi_deatils_tv)
        form60NoteText = view.findViewById(R.id.form60_note_tv)
        verifyButton = view.findViewById(R.id.verify_poi_btn)
        proceedButton = view.findViewById(R.id.btn_procced_vcip_details)
        poiSpinner = view.findViewById(R.id.update_poi_vcip_spinner)

        setupViewsState()
        setupViewModel()
        setClickListeners()

        // let is called without ?., so the block always runs; the null check inside decides
        // whether the XML is parsed and the detail container shown.
        arguments?.getString("resp1").let {

            responseXml = it
            if(it != null) {

                handleOfflineFile(it)
                containerLayout?.visibility = View.VISIBLE
            }

        }


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * goToStep is called with 6 after a successful VCIP response.
     */
    interface TordaRexDetailsFragmentInterface {
        fun goToStep(step: Int)
    }

    /**
     * showOption is called with 9 whenever the spinner moves to position 1.
     */
    interface Form60SelectedInterface {
        fun showOption(position: Int)
    }

    companion object {

        /**
         * Stores the XML under the "resp1" key, which onCreateView reads back to fill the form.
         */
        fun newInstance2(resp1: String): TordaRexDetailsFragment {
            return TordaRexDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("resp1", resp1)
                }
            }
        }
    }
}
