/*
 * Collects a four-digit TPIN in three rows of single-digit boxes (old, new and confirm) and sends
 * it to the server in one of three flows, chosen by the "Activity" intent extra. findViews reads
 * that extra, shows or hides the old-TPIN row and builds the TpinViewModel. activityLoaded then
 * wires the focus watchers, the back-key listeners and the submit button. onSubmitClicked joins
 * and checks the digits, then calls addTpin, updateTpin, or requestAadhaarReference followed by
 * registerCustomer. Each request is a JSON object run through EncryptionRequest and posted through
 * the view model. A LiveData observer receives the reply, and its handler maps the response code
 * to a logout, success or warning dialog.
 */
package com.ta.jaws.View.Registration

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider

import app.auth.TpinViewModel
import com.ta.jaws.Model.Registration.GenerateAadhaarTokenResponse
import com.ta.jaws.Model.Registration.ManageTPINResponse
import com.ta.jaws.Model.Registration.RegistationResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.HiddenPassTransformationMethod
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import com.ta.jaws.View.Login.LoginActivity

import org.json.JSONException
import org.json.JSONObject

/**
 * Relies on BaseActivity to call findViews, activityLoaded, intializeEditableFields, getView and
 * pageTitle. activityName, taken from the intent, is the one switch that decides the labels, the
 * submit action and the back behaviour.
 */
class CreateTpin : BaseActivity() {

    //________views
    private var headerTextView: AppCompatTextView? = null
    private var enterTpinTextView: AppCompatTextView? = null
    private var confirmTpinTextView: AppCompatTextView? = null
    private var oldTpinTextView: AppCompatTextView? = null

    private var oldTpinLayout: FrameLayout? = null

    /**
     * Old-TPIN boxes, made visible only in the "ProfileFragment" flow. Filling all four triggers
     * validateTpin through FocusAdvanceWatcher.
     */
    var oldTpin1: AppCompatEditText? = null
    var oldTpin2: AppCompatEditText? = null
    var oldTpin3: AppCompatEditText? = null
    var oldTpin4: AppCompatEditText? = null

    /**
     * New-TPIN boxes, one digit each. Their joined text becomes newTpinText on submit.
     */
    var newTpin1: AppCompatEditText? = null
    var newTpin2: AppCompatEditText? = null
    var newTpin3: AppCompatEditText? = null
    var newTpin4: AppCompatEditText? = null

    /**
     * Confirmation boxes. Their joined text must equal newTpinText, ignoring case, before any
     * request is sent.
     */
    var confirmTpin1: AppCompatEditText? = null
    var confirmTpin2: AppCompatEditText? = null
    var confirmTpin3: AppCompatEditText? = null
    var confirmTpin4: AppCompatEditText? = null

    private var submitButton: AppCompatButton? = null

    //________Strings
    private var oldTpinText: String? = null
    /**
     * Joined digits, rebuilt each time a submit click passes the empty-box check.
     */
    private var newTpinText: String? = null
    private var confirmTpinText: String? = null
    private var requirement: String? = null
    /**
     * Caller name from the "Activity" extra. The code acts on "CustomerDetailsActivity",
     * "OtpActivity" and "ProfileFragment". Any other value, or null, gives a submit that sends
     * nothing after validation and a plain back press.
     */
    private var activityName: String? = null

    //________ViewModel_________________________________________________________________
    lateinit var tpinViewModel: TpinViewModel
    /**
     * Created in findViews and handed to ViewModelProviderFactory. tpinViewModel is lateinit, so a
     * request made before findViews has run throws UninitializedPropertyAccessException.
     */
    lateinit var repository: AppRepository
    lateinit var viewModelFactory: ViewModelProviderFactory

    //________from customer details___________________
    private var enrolledId:String?=null
    /**
     * These customer fields are filled only in the "CustomerDetailsActivity" branch of findViews
     * and stay null otherwise. registerCustomer sends a subset of them.
     */
    private var janAadhaarId:String?=null
    private var nameEnglish:String?=null
    private var nameHindi:String?=null
    private var gender:String?=null
    private var fatherNameEnglish:String?=null
    private var fatherNameHindi:String?=null
    private var motherNameEnglish:String?=null

    private var motherNameHindi:String?=null
    private var sonNameEnglish:String?=null
    private var sonNameHindi:String?=null
    private var dateOfBirth:String?=null

    private var age:String?=null
    private var maritalStatus:String?=null
    private var janAadhaarMemberId:String?=null

    /**
     * Needed by the registration submit path, which passes it with !! to requestAadhaarReference,
     * so a missing "AADHAAR" extra throws there.
     */
    private var aadhaarNumber:String?=null
    private var eid:String?=null
    private var mobileNumber:String?=null
    private var accountNumber:String?=null
    private var bankName:String?=null
    private var ifscCode:String?=null
    private var bankBranch:String?=null

    private var micrCode:String?=null
    private var voterId:String?=null
    private var panNumberExtra:String?=null
    private var passport:String?=null
    private var drivingLicence:String?=null
    private var email:String?=null
    private var qualification:String?=null
    private var relationType:String?=null
    private var disability:String?=null
    private var income:String?=null
    private var occupation:String?=null
    private var isOrphan:String?=null
    private var isStateGovtEmployee:String?=null
    private var rghsNumber:String?=null

    private var disabilityPercentage:String?=null
    private var disabilityType:String?=null
    private var caste:String?=null
    private var familyAddress:String?=null
    private var familyPinCode:String?=null
    private var familyDistrict:String?=null
    private var familyBlockCity:String?=null
    private var familyGramPanchayat:String?=null
    private var familyWard:String?=null
    private var familyVillage:String?=null
    /**
     * Read from the same "PANNUMBER" extra as panNumberExtra. This copy is the one sent as PAN.
     */
    private var panNumber:String?=null
    private var panName:String?=null

    //________create TPIN_____________________________________________________
    private fun addTpin(TPIN: String) {
        // Builds the AddTPIN request from fixed ApplicationType, Platform and ReqType values,
        // device and session values from GlobalClass, a blank OldTPIN and the new TPIN. Each
        // GlobalClass value is forced with !!. The caller must therefore have set geoLocation1,
        // IsTPINEnabled, mobilenumber and deviceID1, or this throws NullPointerException before
        // the progress dialog appears.
        val dataObject: JSONObject = JSONObject()
        dataObject.put("ApplicationType", "1")
        dataObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        dataObject.put("IsTPINEnabled", GlobalClass.IsTPINEnabled!!)
        dataObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        // OldTPIN is left blank here. updateTpin is the only builder that fills it.
        dataObject.put("OldTPIN", "")
        dataObject.put("Platform", "2")
        dataObject.put("ReqType", "Jan_Aadhaar_eWallet_TPIN_Management")
        dataObject.put("Statement", "AddTPIN")
        dataObject.put("TPIN", TPIN)
        dataObject.put("MachineID", GlobalClass.deviceID1!!)
        // The plain JSON string is encrypted and paired with an encrypted session key. Both
        // results are forced with !! when the RequestBody is built, so a null from either call
        // throws before anything is posted.
        val encryptionRequest = EncryptionRequest(this)
        val final_request_body: String = dataObject.toString()
        val finalRequestBody = encryptionRequest.encryptData(final_request_body)
        val finalSession256 = encryptionRequest.encryptSessionKey()
        // The progress dialog opened here stays up until a Success or Error branch in the handler
        // calls hideProgressDialog. Loading and null events leave it showing.
        Dialogs.showProgressDialog(this)
        val requestStruct: RequestBodies.RequestBody = RequestBodies.RequestBody(
            finalSession256!!, finalRequestBody!!, "2"
        )
        this.hideKeyBoard(currentFocus)
        tpinViewModel.manageTpin(requestStruct)
        // The observer is registered after manageTpin is issued. LiveData hands its current value
        // to a newly active observer, so a result posted in between is still delivered.
        tpinViewModel.manageTpinResult.observe(this) { manageTpinResponse ->
            handleAddTpinResult(manageTpinResponse)
        }
    }
    /**
     * Maps the AddTPIN result to a dialog. "99723", in any case, shows the logout alert. Any other
     * four-character code counts as success and redirects to HomeActivity with the server message.
     * Anything else shows a dismissable warning. For example, code "1000" gives the redirect and
     * "500" gives the warning.
     */
    private fun handleAddTpinResult(response: Event<Resource<ManageTPINResponse>>) {

        // When contentIfNotHandled yields null, none of the type checks match, so the else branch
        // runs and nothing happens.
        when(val manageTpinResponse=response.contentIfNotHandled){
            is Resource.Success ->{
                Dialogs.hideProgressDialog()
                manageTpinResponse.data?.let { tpinResponse ->
                    val manageTpinResponse = tpinResponse
                    if(manageTpinResponse.responseCode.equals("99723", true)){
                        Dialogs.showLogoutAlert(this)
                    }else if(manageTpinResponse.responseCode?.length==4){
                        Dialogs.showSuccessAlertwithRedirect(this
                            ,getString(R.string.success), manageTpinResponse.message,
                            getString(R.string.ok), HomeActivity::class.java,false)
                    }else{
                        // A null message becomes the text "null" through toString, so the warning
                        // always has a body.
                        Dialogs.showWarningAlertwithFinish(this
                            , getString(R.string.oops),
                            manageTpinResponse.message.toString(),
                            getString(R.string.dismiss),false,false,true)
                    }
                }
            }
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                // A null error message skips the dialog entirely. The progress dialog is hidden
                // either way.
                manageTpinResponse.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(this,
                        getString(R.string.oops),message,false)
                }
            }
            is Resource.Loading -> {

            }
            else -> {

            }
        }

    }

    //________register customer________________________________________________
    private fun requestAadhaarReference(AadhaarNumber: String, Application: String, TPIN: String) {
        // First step of registration: asks for an Aadhaar reference number for the given Aadhaar
        // number and application name. The TPIN is not part of this request. It is only captured
        // in the observer closure, so that registerCustomer can use it once the reference arrives.
        val dataObject = JSONObject()
        dataObject.put("AadhaarNumber", AadhaarNumber)
        dataObject.put("Application", Application)
        dataObject.put("ApplicationType", "1")
        dataObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        dataObject.put("MachineID", GlobalClass.deviceID1!!)
        dataObject.put("Platform", "2")
        dataObject.put("Purpose", "Full KYC POA")
        dataObject.put("ReqType", "Jan_Aadhaar_eWallet_GetAadhaarRefNumber")
        val encryptionRequest = EncryptionRequest(this, )
        val final_request_body: String = dataObject.toString()
        val finalRequestBody = encryptionRequest.encryptData(final_request_body)
        val finalSession256 = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val requestStruct: RequestBodies.RequestBody = RequestBodies.RequestBody(finalSession256!!, finalRequestBody!!, "2")
        tpinViewModel.generateAadhaarToken(requestStruct)
        // Clears this activity's earlier observers on aadhaarTokenResult before adding a new one.
        // A repeated submit therefore has a single handler, holding the latest TPIN.
        tpinViewModel.aadhaarTokenResult.removeObservers(this)
        tpinViewModel.aadhaarTokenResult.observe(this) { aadhaarTokenResponse ->
            handleAadhaarReferenceResult(TPIN,aadhaarTokenResponse)
        }
    }
    /**
     * On a four-character code with a non-empty reference number, stores the number globally and
     * chains into registerCustomer. "99723" shows the logout alert, and any other code shows the
     * server message in a warning with an empty title.
     */
    private fun handleAadhaarReferenceResult(tpin:String,response: Event<Resource<GenerateAadhaarTokenResponse>>) {

        when(val aadhaarReferenceResponse=response.contentIfNotHandled){
            is Resource.Success -> {
                aadhaarReferenceResponse.data?.let { data ->
                    val aadhaarReferenceResponse=data
                    Dialogs.hideProgressDialog()
                    if(aadhaarReferenceResponse.responseCode.equals("99723", true)){
                        Dialogs.showLogoutAlert(this)
                    }else if(aadhaarReferenceResponse.responseCode?.length==4){
                        // A success code with an empty or null reference number falls through
                        // silently. The progress dialog is already hidden, and no dialog or
                        // request follows.
                        if(aadhaarReferenceResponse.referencenumber?.isNotEmpty() == true){
                            try {
                                if(aadhaarReferenceResponse.referencenumber != null){
                                    // registerCustomer reads POA from this global rather than from
                                    // a parameter. This assignment must therefore happen before
                                    // the call on the next line.
                                    GlobalClass.aadhaarVaultReferenceNumber = aadhaarReferenceResponse.referencenumber!!
                                    registerCustomer(tpin)
                                }else{
                                    Toast.makeText(this, "referencenumber is null", Toast.LENGTH_LONG).show();
                                }
                            }catch (e: Exception) {
                                // Any exception thrown while storing the number or running
                                // registerCustomer, including its !! checks and getDate, ends here
                                // as a toast instead of a crash.
                                Toast.makeText(this, "catch referencenumber>>"+aadhaarReferenceResponse.referencenumber, Toast.LENGTH_LONG).show();
                            }
                        }
                    }else{
                        // Unlike the other handlers, this warning passes an empty title.
                        Dialogs.showWarningAlertwithFinish(this, "",
                            aadhaarReferenceResponse.message,
                            getString(R.string.dismiss),false,false,true)
                    }
                }
            }
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                aadhaarReferenceResponse.message?.let { message ->
                    Dialogs.hideProgressDialog()
                    Dialogs.showErrorMessagewithFinish(
                        this, getString(R.string.oops),
                        message, false
                    )
                }
            }
            is Resource.Loading -> {

            }
            else -> {

            }
        }
    }
    /**
     * Builds the registration request from the customer fields read in findViews, the TPIN and the
     * stored Aadhaar reference. nameEnglish, mobileNumber, enrolledId, the TPIN and the
     * GlobalClass location and date are forced with !!, so a missing one throws before the request
     * is encrypted.
     */
    @Throws(JSONException::class)
    private fun registerCustomer(tpin:String?){

        val dataObject = JSONObject()
        dataObject.put("ApplicationType", "1")
        dataObject.put("FirstName",nameEnglish!!)
        dataObject.put("Form60","")
        dataObject.put("GeoLocation",GlobalClass.geoLocation1!!)
        dataObject.put("KYCStatus", "2")
        dataObject.put("LastName", "")
        // With org.json, put with a null value removes the key. MachineID and the other unforced
        // nullable fields, such as PAN or the bank details, are therefore left out of the JSON
        // when they are null.
        dataObject.put("MachineID",GlobalClass.deviceID1)
        dataObject.put("Mobilenumber",mobileNumber!!)
        dataObject.put("PAN",panNumber)
        dataObject.put("PANName",panName)
        dataObject.put("PDBankAccountHolderName","")
        dataObject.put("PDBankAccountNo", accountNumber)
        dataObject.put("PDBankIFSC", ifscCode)
        dataObject.put("PDBankName", bankName)
        // Holds whatever requestAadhaarReference stored. Calling this method by any other route
        // would send an older or empty reference.
        dataObject.put("POA", GlobalClass.aadhaarVaultReferenceNumber)
        dataObject.put("POAType", "Aadhaar")
        dataObject.put("POAVerified", "0")
        dataObject.put("POI", enrolledId!!)
        dataObject.put("POIType", "JanAadharID")
        dataObject.put("POIVerified", "1")
        dataObject.put("Platform", "2")
        // familyPinCode is sent under Poaco, Poapc and Poapo alike, while several other address
        // fields are sent as empty strings.
        dataObject.put("Poaco", familyPinCode)
        dataObject.put("Poadist", familyDistrict)
        dataObject.put("Poahouse", familyAddress)
        dataObject.put("Poalm", "")
        dataObject.put("Poaloc", "")
        dataObject.put("Poapc", familyPinCode)
        dataObject.put("Poapo", familyPinCode)
        dataObject.put("Poastate", "")
        dataObject.put("Poastreet", "")
        dataObject.put("Poasubdist", "")
        dataObject.put("Poavtc", "")
        dataObject.put("Poidob", dateOfBirth)
        dataObject.put("Poiemail", "")
        dataObject.put("Poigender", gender)
        dataObject.put("Poiname", nameEnglish)
        dataObject.put("RegisteredbyMobile", mobileNumber!!)
        dataObject.put("ReqType", "Jan_Aadhaar_eWallet_Registration")
        // Called only from the try block in handleAadhaarReferenceResult, so a null date or
        // another forced null here is caught there and shown as a toast.
        dataObject.put("Requesttime", GlobalClass.getDate()!!)
        dataObject.put("SSO_ID", "-")
        dataObject.put("SecurityAnswer", "")
        dataObject.put("SecurityQuestion", "")
        dataObject.put("TPIN", tpin!!)
        dataObject.put("WalletTypeID", "1")
        dataObject.put("isEmailIDVerified", "0")
        dataObject.put("isMobileNumberVerified", "1")
        dataObject.put("janaadhaarMId", janAadhaarMemberId)
        dataObject.put("janaadhaarId", enrolledId!!)

        val encryptionRequest = EncryptionRequest(this, )
        val final_request_body: String = dataObject.toString()
        val finalRequestBody = encryptionRequest.encryptData(final_request_body)
        val finalSession256 = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val requestStruct: RequestBodies.RequestBody = RequestBodies.RequestBody(finalSession256!!, finalRequestBody!!, "2")
        this.hideKeyBoard(currentFocus)
        // The result goes to handleRegistrationResult. Unlike aadhaarTokenResult,
        // registrationResult has no earlier observers removed first.
        tpinViewModel.registerUser(requestStruct)
        tpinViewModel.registrationResult.observe(this) { registrationResponse ->
            handleRegistrationResult(registrationResponse)
        }
    }
    /**
     * Uses the same code rules as the other handlers. On success, though, it shows a fixed
     * registration string and redirects to LoginActivity instead of echoing the server message.
     */
    private fun handleRegistrationResult(response: Event<Resource<RegistationResponse>>) {

        when(val registrationResponse=response.contentIfNotHandled){
            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                registrationResponse.data?.let { data ->
                    val registrationResponse=data
                    if(registrationResponse.responseCode.equals("99723", true)){
                        Dialogs.showLogoutAlert(this)
                    }else if(registrationResponse.responseCode.length==4){
                        Dialogs.showSuccessAlertwithRedirect(
                            this, getString(R.string.success),
                            getString(R.string.registration_sucessful),
                            getString(R.string.ok), LoginActivity::class.java, false
                        )
                    }else{
                        // The keyboard is hidden again before the warning appears.
                        hideKeyBoard(currentFocus)
                        Dialogs.showWarningAlertwithFinish(this
                            , getString(R.string.oops),
                            registrationResponse.message.toString(),
                            getString(R.string.dismiss),false,false,true)
                    }
                }
            }
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                registrationResponse.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(this,
                        getString(R.string.oops),message,false)
                }
            }
            is Resource.Loading -> {

            }
            else -> {

            }
        }
    }

    //________validate TPIN (old)__________________________________________________
    private fun validateTpin(oldTPIN: String) {
        // Checks the old TPIN with the server. Statement is ValidateTPIN, the old TPIN travels in
        // the TPIN field, and OldTPIN stays blank. It shares manageTpin and manageTpinResult with
        // addTpin, so any observer that either method registers on this activity receives the
        // results of both.
        val dataObject: JSONObject = JSONObject()
        dataObject.put("ApplicationType", "1")
        dataObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        dataObject.put("IsTPINEnabled", GlobalClass.IsTPINEnabled!!)
        dataObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        dataObject.put("OldTPIN", "")
        dataObject.put("Platform", "2")
        dataObject.put("ReqType", "Jan_Aadhaar_eWallet_TPIN_Management")
        dataObject.put("Statement", "ValidateTPIN")
        dataObject.put("TPIN", oldTPIN)
        dataObject.put("MachineID", GlobalClass.deviceID1!!)
        val encryptionRequest = EncryptionRequest(this)
        val final_request_body: String = dataObject.toString()
        val finalRequestBody = encryptionRequest.encryptData(final_request_body)
        val finalSession256 = encryptionRequest.encryptSessionKey()
        // No hideKeyBoard call here, unlike the other builders, so the keyboard stays up while the
        // new TPIN is typed next.
        Dialogs.showProgressDialog(this)
        val requestStruct: RequestBodies.RequestBody = RequestBodies.RequestBody(
            finalSession256!!, finalRequestBody!!, "2"
        )
        tpinViewModel.manageTpin(requestStruct)
        tpinViewModel.manageTpinResult.observe(this) { manageTpinResponse ->
            handleValidateTpinResult(manageTpinResponse)
        }
    }
    /**
     * Success moves the user on to the new row. A failure clears the old row for retyping and
     * shows the server message. "99723" logs out as elsewhere.
     */
    private fun handleValidateTpinResult(response: Event<Resource<ManageTPINResponse>>) {

        when(val manageTpinResponse=response.contentIfNotHandled){
            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                manageTpinResponse.data?.let { data ->
                    val manageTpinResponse=data
                    if(manageTpinResponse.responseCode.equals("99723", true)){
                        Dialogs.showLogoutAlert(this)
                    }else if(manageTpinResponse.responseCode?.length==4){
                        // This focus move is what carries the user past the old row, because the
                        // fourth old box's watcher only validates and does not move focus.
                        newTpin1?.requestFocus()
                    }
                    else{
                        // Focus goes back to the first old box before the boxes are cleared.
                        // Clearing fires each box's FocusAdvanceWatcher, but empty text requests
                        // no focus change.
                        oldTpin1?.requestFocus()
                        oldTpin1?.setText("")
                        oldTpin2?.setText("")
                        oldTpin3?.setText("")
                        oldTpin4?.setText("")

                        Dialogs.showWarningAlertwithFinish(
                            this, resources.getString(R.string.oops),
                            manageTpinResponse.message.toString(),
                            getString(R.string.dismiss),
                            false,
                            false,
                            true
                        )
                    }
                }
            }
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                manageTpinResponse.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(this,
                        getString(R.string.oops),message,false)
                }
            }
            is Resource.Loading -> {

            }
            else -> {

            }
        }
    }
    //________update TPIN________________________________________________________________
    private fun updateTpin(newTpin:String,oldTpin:String) {
        // Builds the UpdateTPIN request, the only one that carries both OldTPIN and the new TPIN.
        // It goes through changeTpin and changeTpinResult, a separate stream from manageTpin.
        val dataObject: JSONObject = JSONObject()
        dataObject.put("ApplicationType", "1")
        dataObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        dataObject.put("IsTPINEnabled", GlobalClass.IsTPINEnabled!!)
        dataObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        dataObject.put("OldTPIN", oldTpin)
        dataObject.put("Platform", "2")
        dataObject.put("ReqType", "Jan_Aadhaar_eWallet_TPIN_Management")
        dataObject.put("Statement", "UpdateTPIN")
        dataObject.put("TPIN", newTpin)
        dataObject.put("MachineID", GlobalClass.deviceID1!!)
        val encryptionRequest = EncryptionRequest(this)
        val final_request_body: String = dataObject.toString()
        val finalRequestBody = encryptionRequest.encryptData(final_request_body)
        val finalSession256 = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        val requestStruct: RequestBodies.RequestBody = RequestBodies.RequestBody(
            finalSession256!!, finalRequestBody!!, "2"
        )
        this.hideKeyBoard(currentFocus)
        tpinViewModel.changeTpin(requestStruct)
        tpinViewModel.changeTpinResult.observe(this) { changeTPINResponse ->
            handleUpdateTpinResult(changeTPINResponse)
        }
    }
    /**
     * Same rules as handleAddTpinResult. "99723" logs out, a four-character code redirects to
     * HomeActivity with the server message, and anything else shows a warning.
     */
    private fun handleUpdateTpinResult(response: Event<Resource<ManageTPINResponse>>) {
        when(val changeTpinResponse=response.contentIfNotHandled){
            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                changeTpinResponse.data?.let { data ->
                    val changeTPINResponse=data
                    if(changeTPINResponse.responseCode.equals("99723", true)){
                        Dialogs.showLogoutAlert(this)
                    }else if(changeTPINResponse.responseCode?.length==4){
                        Dialogs.showSuccessAlertwithRedirect(this,
                            getString(R.string.success), changeTPINResponse.message,
                            getString(R.string.ok), HomeActivity::class.java,false)
                    }else{
                        Dialogs.showWarningAlertwithFinish(this, getString(R.string.oops),
                            changeTPINResponse.message.toString(),
                            getString(R.string.dismiss),false,false,true)
                    }
                }
            }
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                changeTpinResponse.message?.let { message ->
                    Dialogs.showErrorMessagewithFinish(this,
                        getString(R.string.oops),message,false)
                }
            }
            is Resource.Loading -> {

            }
            else -> {

            }
        }
    }

    //________methods___________________________________________________________________
    private fun onSubmitClicked(view: View){

        //________check if any block is empty_____________
        if(newTpin1?.text.toString().isNotEmpty() && newTpin2?.text.toString().isNotEmpty()
            && newTpin3?.text.toString().isNotEmpty() && newTpin4?.text.toString().isNotEmpty()
            && confirmTpin1?.text.toString().isNotEmpty()
            && confirmTpin2?.text.toString().isNotEmpty() && confirmTpin3?.text.toString().isNotEmpty()
            && confirmTpin4?.text.toString().isNotEmpty()){

            //region proceed
            //________store the TPINs in strings__________
            newTpinText = "" + newTpin1?.text + newTpin2?.text + newTpin3?.text + newTpin4?.text
            // Reached only when all eight new and confirm boxes are non-empty; otherwise the click
            // does nothing. The leading "" makes + a String concatenation of the Editable values,
            // so boxes holding "1", "2", "3" and "4" yield "1234".
            confirmTpinText = "" + confirmTpin1?.text + confirmTpin2?.text + confirmTpin3?.text + confirmTpin4?.text

            //________Restrict TPIN as "0000"_______________
            if(!newTpinText.equals("0000",true)){

                //________check if both TPIN blocks are same__
                if(newTpinText.equals(confirmTpinText,true)){

                    //________proceed with required option
                    when(activityName){
                        "CustomerDetailsActivity" -> {
                            // The branch depends on activityName. Registration first fetches the
                            // Aadhaar reference, the OTP flow adds a TPIN, and the profile flow
                            // updates one. For any other activityName, a matching non-zero TPIN
                            // sends no request.
                            requestAadhaarReference(aadhaarNumber!!,getString(R.string.app_name),newTpinText!!)
                        }
                        "OtpActivity" -> {
                            //________create TPIN_________
                            addTpin(newTpinText!!)
                        }
                        "ProfileFragment" -> {
                            // The profile flow also needs all four old boxes filled. Otherwise it
                            // shows the "Enter Old TPIN" toast and sends nothing.
                            if(oldTpin1?.text.toString().isNotEmpty() && oldTpin2?.text.toString().isNotEmpty()
                                && oldTpin3?.text.toString().isNotEmpty() && oldTpin4?.text.toString().isNotEmpty()){

                                // Joined the same way as the new TPIN; for example, old boxes "9",
                                // "8", "7" and "6" give "9876".
                                oldTpinText = "" + oldTpin1?.text + oldTpin2?.text + oldTpin3?.text + oldTpin4?.text

                                //________update TPIN_________
                                updateTpin(newTpinText!!,oldTpinText!!)

                            }else{
                                Toast.makeText(this,"Enter Old TPIN",Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                }else{
                    // Reached when the two rows differ. For example, "1234" against "1243" lands
                    // here and nothing is sent.
                    Dialogs.showWarningAlertwithFinish(
                        this, getString(R.string.oops),
                        getString(R.string.TPINMismatch),
                        getString(R.string.dismiss),
                        false,
                        false,
                        true
                    )
                }
            }else{
                // "0000" is rejected before the match check, so "0000" typed in both rows shows
                // the tpin_zero warning rather than proceeding.
                Dialogs.showWarningAlertwithFinish(
                    this, getString(R.string.oops),
                    getString(R.string.tpin_zero),
                    getString(R.string.dismiss),
                    false,
                    false,
                    true
                )

            }
            //endregion

        }
    }
    /**
     * A single watcher that re-checks every box on each change and chains focus forward. It calls
     * validateTpin whenever the fourth old box has text and the other three are filled.
     */
    private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                //Nothing to do
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                // The checks all run in one call, and the last focus request wins. For example,
                // with old boxes one and two filled and the rest empty, focus goes to box two,
                // then to box three, and stays there.
                if (oldTpin1?.text.toString().isNotEmpty()) oldTpin2?.requestFocus()
                if (oldTpin2?.text.toString().isNotEmpty()) oldTpin3?.requestFocus()
                if (oldTpin3?.text.toString().isNotEmpty()) oldTpin4?.requestFocus()

                if (oldTpin4?.text.toString().isNotEmpty()) {
                    if (oldTpin1?.text.toString().isNotEmpty() && oldTpin2?.text.toString().isNotEmpty() && oldTpin3?.text.toString().isNotEmpty() && oldTpin4?.text.toString().isNotEmpty()) {
                        // Joined in box order, so old boxes "4", "3", "2" and "1" send "4321".
                        val oldTPIN = "" + oldTpin1?.text + oldTpin2?.text + oldTpin3?.text + oldTpin4?.text
                        //________validate TPIN__________
                        validateTpin(oldTPIN)
                    }
                    // Focus then jumps to the first new box. Later checks in this same call can
                    // move it further if new boxes already hold text.
                    newTpin1?.requestFocus()
                }


                if (newTpin1?.text.toString().isNotEmpty()) newTpin2?.requestFocus()
                if (newTpin2?.text.toString().isNotEmpty()) newTpin3?.requestFocus()
                if (newTpin3?.text.toString().isNotEmpty()) newTpin4?.requestFocus()
                // The fourth new box leads into the first confirm box, so the two rows read as one
                // eight-box sequence.
                if (newTpin4?.text.toString().isNotEmpty()) confirmTpin1?.requestFocus()


                if (confirmTpin1?.text.toString().isNotEmpty()) confirmTpin2?.requestFocus()
                if (confirmTpin2?.text.toString().isNotEmpty()) confirmTpin3?.requestFocus()
                if (confirmTpin3?.text.toString().isNotEmpty()) confirmTpin4?.requestFocus()

            }

            override fun afterTextChanged(s: Editable?) {
                //Nothing to do
            }
        }

    /**
     * Per-box watcher that finds its case from the id of the box it was attached to. After a text
     * change it moves focus to the next box in the row, and the fourth new box jumps to the first
     * confirm box. The fourth confirm box has no case, so filling it leaves focus there.
     */
    inner class FocusAdvanceWatcher(private val currentField: View?) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //Nothing to do
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //Nothing to do
        }

        /**
         * Runs after the edit has been applied, so the box text checked here already includes the
         * new character.
         */
        override fun afterTextChanged(s: Editable) {
            when (currentField?.id) {
                R.id.oldtpin_et1 -> {
                    if (oldTpin1?.text.toString().isNotEmpty()) oldTpin2?.requestFocus()
                }
                R.id.oldtpin_et2 -> {
                    if (oldTpin2?.text.toString().isNotEmpty()) oldTpin3?.requestFocus()
                }
                R.id.oldtpin_et3 -> {
                    if (oldTpin3?.text.toString().isNotEmpty()) oldTpin4?.requestFocus()
                }

                R.id.etpin_et1 -> {
                    if (newTpin1?.text.toString().isNotEmpty()) newTpin2?.requestFocus()
                }
                R.id.etpin_et2 -> {
                    if (newTpin2?.text.toString().isNotEmpty()) newTpin3?.requestFocus()
                }
                R.id.etpin_et3 -> {
                    if (newTpin3?.text.toString().isNotEmpty()) newTpin4?.requestFocus()
                }
                R.id.etpin_et4 -> {
                    if (newTpin4?.text.toString().isNotEmpty()) confirmTpin1?.requestFocus()
                }

                R.id.ctpin_et1 -> {
                    if (confirmTpin1?.text.toString().isNotEmpty()) confirmTpin2?.requestFocus()
                }
                R.id.ctpin_et2 -> {
                    if (confirmTpin2?.text.toString().isNotEmpty()) confirmTpin3?.requestFocus()
                }
                R.id.ctpin_et3 -> {
                    if (confirmTpin3?.text.toString().isNotEmpty()) confirmTpin4?.requestFocus()
                }
                // The fourth old box does not move focus itself. Once all old boxes are filled it
                // calls validateTpin, and a successful result focuses the first new box. Each edit
                // to this box while the row is full sends another validation request.
                R.id.oldtpin_et4 -> {
                    if (oldTpin2?.text.toString().isNotEmpty() && oldTpin1?.text.toString().isNotEmpty() &&
                        oldTpin2?.text.toString().isNotEmpty() && oldTpin3?.text.toString().isNotEmpty() &&
                        oldTpin4?.text.toString().isNotEmpty()) {
                        val oldTPIN = "" + oldTpin1?.text + oldTpin2?.text + oldTpin3?.text + oldTpin4?.text
                        validateTpin(oldTPIN)
                    }
                }
            }
        }
    }

    /**
     * On a delete key press in an empty box, this listener clears the box before it, moves focus
     * there and consumes the key. For example, with boxes "1", "2" and "" and the third one
     * focused, delete empties the second box and focuses it.
     */
    class EtpinBackKeyListener(
        private val currentView: EditText,
        private val otherTextView: EditText?
    ) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // event is forced with !!, so a null KeyEvent throws. Only ACTION_DOWN is handled, so
            // the matching ACTION_UP falls through to false.
            if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                // If current is empty then previous EditText's number will also be deleted
                if (currentView.id != R.id.etpin_et1) {
                    // A non-empty box returns false, letting the EditText delete its own character
                    // first.
                    if (currentView.text.isEmpty()) {
                        // Setting an EditText's text to null leaves it empty.
                        otherTextView?.text = null
                        otherTextView?.requestFocus()
                        return true
                    }
                }
            }
            // Returning false leaves the key to the view's default handling.
            return false
        }
    }
    /**
     * Same behaviour as EtpinBackKeyListener, except that the box with id oldtpin_et1 is the one
     * exempted.
     */
    class OldTpinBackKeyListener(
        private val currentView: EditText,
        private val otherTextView: EditText?
    ) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                // If current is empty then previous EditText's number will also be deleted
                if (currentView.id != R.id.oldtpin_et1) {
                    if (currentView.text.isEmpty()) {
                        otherTextView?.text = null
                        otherTextView?.requestFocus()
                        return true
                    }
                }
            }
            return false
        }
    }
    /**
     * Same behaviour as EtpinBackKeyListener, except that the box with id ctpin_et1 is the one
     * exempted.
     */
    class CtpinBackKeyListener(
        private val currentView: EditText,
        private val otherTextView: EditText?
    ) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                // If current is empty then previous EditText's number will also be deleted
                if (currentView.id != R.id.ctpin_et1) {
                    if (currentView.text.isEmpty()) {
                        otherTextView?.text = null
                        otherTextView?.requestFocus()
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Wires the views found in findViews. Every view field is reached through a safe call, so
     * running this before findViews would quietly skip the wiring rather than throw.
     */
    override fun activityLoaded() {

        //________hidden TPIN text_________________
        newTpin1?.transformationMethod=HiddenPassTransformationMethod()
        // Each box gets its own HiddenPassTransformationMethod instance, twelve in all across the
        // three rows.
        newTpin2?.transformationMethod=HiddenPassTransformationMethod()
        newTpin3?.transformationMethod=HiddenPassTransformationMethod()
        newTpin4?.transformationMethod=HiddenPassTransformationMethod()

        confirmTpin1?.transformationMethod=HiddenPassTransformationMethod()
        confirmTpin2?.transformationMethod=HiddenPassTransformationMethod()
        confirmTpin3?.transformationMethod=HiddenPassTransformationMethod()
        confirmTpin4?.transformationMethod=HiddenPassTransformationMethod()

        oldTpin1?.transformationMethod=HiddenPassTransformationMethod()
        oldTpin2?.transformationMethod=HiddenPassTransformationMethod()
        oldTpin3?.transformationMethod=HiddenPassTransformationMethod()
        oldTpin4?.transformationMethod=HiddenPassTransformationMethod()

        //________auto move focus to next box___________
        newTpin1?.addTextChangedListener(FocusAdvanceWatcher(newTpin1))
        // Each box gets a watcher bound to itself. The watcher picks its case by the box's id, so
        // a box with an id outside the listed ones advances nothing.
        newTpin2?.addTextChangedListener(FocusAdvanceWatcher(newTpin2))
        newTpin3?.addTextChangedListener(FocusAdvanceWatcher(newTpin3))
        newTpin4?.addTextChangedListener(FocusAdvanceWatcher(newTpin4))

        confirmTpin1?.addTextChangedListener(FocusAdvanceWatcher(confirmTpin1))
        confirmTpin2?.addTextChangedListener(FocusAdvanceWatcher(confirmTpin2))
        confirmTpin3?.addTextChangedListener(FocusAdvanceWatcher(confirmTpin3))
        confirmTpin4?.addTextChangedListener(FocusAdvanceWatcher(confirmTpin4))

        oldTpin1?.addTextChangedListener(FocusAdvanceWatcher(oldTpin1))
        oldTpin2?.addTextChangedListener(FocusAdvanceWatcher(oldTpin2))
        oldTpin3?.addTextChangedListener(FocusAdvanceWatcher(oldTpin3))
        oldTpin4?.addTextChangedListener(FocusAdvanceWatcher(oldTpin4))

        //________auto move focus if previous EditText is empty___
        oldTpin1?.setOnKeyListener(EtpinBackKeyListener(oldTpin1!!,null))
        // Each listener is given the box before it in the same row. The first box of each row gets
        // null, so a delete there has no previous box to clear.
        oldTpin2?.setOnKeyListener(EtpinBackKeyListener(oldTpin2!!,oldTpin1))
        oldTpin3?.setOnKeyListener(EtpinBackKeyListener(oldTpin3!!,oldTpin2))
        oldTpin4?.setOnKeyListener(EtpinBackKeyListener(oldTpin4!!,oldTpin3))

        newTpin1?.setOnKeyListener(OldTpinBackKeyListener(newTpin1!!,null))
        newTpin2?.setOnKeyListener(OldTpinBackKeyListener(newTpin2!!,newTpin1))
        newTpin3?.setOnKeyListener(OldTpinBackKeyListener(newTpin3!!,newTpin2))
        newTpin4?.setOnKeyListener(OldTpinBackKeyListener(newTpin4!!,newTpin3))

        confirmTpin1?.setOnKeyListener(CtpinBackKeyListener(confirmTpin1!!,null))
        confirmTpin2?.setOnKeyListener(CtpinBackKeyListener(confirmTpin2!!,confirmTpin1))
        confirmTpin3?.setOnKeyListener(CtpinBackKeyListener(confirmTpin3!!,confirmTpin2))
        confirmTpin4?.setOnKeyListener(CtpinBackKeyListener(confirmTpin4!!,confirmTpin3))

        // Submit is the only path to the add, update and registration requests. Old-TPIN
        // validation can also start from typing.
        submitButton?.setOnClickListener { view: View -> onSubmitClicked(view) }

    }

    /**
     * Looks up every view, then reads the caller from the intent and adjusts the screen. The
     * registration and OTP flows hide the old-TPIN row and label the button as create; the profile
     * flow shows the row and labels it as update. Finally it builds the TpinViewModel.
     */
    override fun findViews() {
        //________views_______________
        headerTextView=findViewById(R.id.createtpin_header)
        enterTpinTextView=findViewById(R.id.entertpin_tv)
        confirmTpinTextView=findViewById(R.id.confrimtpin_tv)
        oldTpinTextView=findViewById(R.id.oldtpin_tv)

        oldTpinLayout=findViewById(R.id.oldtpin_fl)

        // Ids here must match the ids that FocusAdvanceWatcher and the back-key listeners compare
        // against, or focus chaining stops at that box.
        newTpin1=findViewById(R.id.etpin_et1)
        newTpin2=findViewById(R.id.etpin_et2)
        newTpin3=findViewById(R.id.etpin_et3)
        newTpin4=findViewById(R.id.etpin_et4)

        confirmTpin1=findViewById(R.id.ctpin_et1)
        confirmTpin2=findViewById(R.id.ctpin_et2)
        confirmTpin3=findViewById(R.id.ctpin_et3)
        confirmTpin4=findViewById(R.id.ctpin_et4)

        oldTpin1=findViewById(R.id.oldtpin_et1)
        oldTpin2=findViewById(R.id.oldtpin_et2)
        oldTpin3=findViewById(R.id.oldtpin_et3)
        oldTpin4=findViewById(R.id.oldtpin_et4)

        submitButton=findViewById(R.id.createtpin_btn)

        //________get the previous activity name___________________________
        if(intent!=null) {
            // Any exception while reading extras is swallowed. Fields read before it keep their
            // values, and the rest stay null.
            try{
                activityName = intent.getStringExtra("Activity")
                when (activityName) {
                    "CustomerDetailsActivity" -> {
                        // Keys must match the sender's keys exactly as written here. A key the
                        // sender spells differently yields null without any error.
                        enrolledId = intent.getStringExtra("ENROLLEDID")
                        janAadhaarId = intent.getStringExtra("JANAADHARID")
                        nameEnglish = intent.getStringExtra("NAMEENGLISH")
                        nameHindi = intent.getStringExtra("NAMEHINDI")
                        gender = intent.getStringExtra("GENDER")
                        fatherNameEnglish = intent.getStringExtra("FATHERNAMEENLISH")
                        fatherNameHindi = intent.getStringExtra("FATHERNAMEHINDI")
                        motherNameEnglish = intent.getStringExtra("MOTHERNAMEENGLISH")
                        motherNameHindi = intent.getStringExtra("MOTHERNAMEHINDI")
                        sonNameEnglish = intent.getStringExtra("SONNAMEENGLISH")
                        sonNameHindi = intent.getStringExtra("SONNAMEHINDI")
                        dateOfBirth = intent.getStringExtra("DATEOFBIRTH")
                        age = intent.getStringExtra("AGE")
                        maritalStatus = intent.getStringExtra("MARITALSTATUS")
                        janAadhaarMemberId = intent.getStringExtra("JANAADHAARMID")
                        aadhaarNumber = intent.getStringExtra("AADHAAR")
                        eid = intent.getStringExtra("EID")
                        mobileNumber = intent.getStringExtra("MOBILE")
                        accountNumber = intent.getStringExtra("ACCOUNTNO")
                        bankName = intent.getStringExtra("BANKNAME")
                        ifscCode = intent.getStringExtra("IFSC")
                        bankBranch = intent.getStringExtra("BANKBRANCH")
                        micrCode = intent.getStringExtra("MICR")
                        voterId = intent.getStringExtra("VOTERID")
                        panNumberExtra = intent.getStringExtra("PANNUMBER")
                        passport = intent.getStringExtra("PASSPORT")
                        drivingLicence = intent.getStringExtra("DLNUMBER")
                        email = intent.getStringExtra("EMAIL")
                        qualification = intent.getStringExtra("QUALIFICATION")
                        relationType = intent.getStringExtra("RELATIONTYPE")
                        disability = intent.getStringExtra("DISABILITY")
                        income = intent.getStringExtra("INCOME")
                        occupation = intent.getStringExtra("OCCUPATION")
                        isOrphan = intent.getStringExtra("ISORPHAN")
                        isStateGovtEmployee = intent.getStringExtra("ISSTATEGOVTEMP")
                        rghsNumber = intent.getStringExtra("RGHS_NO")
                        disabilityPercentage = intent.getStringExtra("DISABILITYPERCENTAGE")
                        disabilityType = intent.getStringExtra("DISABILITYTYPE")
                        caste = intent.getStringExtra("CASTE")
                        familyAddress = intent.getStringExtra("FAMILYADRESSENGLISH")
                        familyPinCode = intent.getStringExtra("FAMILYPINCODE")
                        familyDistrict = intent.getStringExtra("FAMILYDISTRICTNAME")
                        familyBlockCity = intent.getStringExtra("FAMILYBLOCKCITY")
                        familyGramPanchayat = intent.getStringExtra("FAMILYGP")
                        familyWard = intent.getStringExtra("FAMILYWARD")
                        familyVillage = intent.getStringExtra("FAMILYVILLAGE")
                        panNumber = intent.getStringExtra("PANNUMBER")
                        panName = intent.getStringExtra("PANNAME")

                        // Hiding both the label and the frame removes the old-TPIN row, so this
                        // flow never fills oldTpinText.
                        oldTpinLayout?.visibility = View.GONE
                        oldTpinTextView?.visibility = View.GONE
                        submitButton?.text = getString(R.string.create_tpin)
                    }
                    "OtpActivity" -> {
                        oldTpinLayout?.visibility = View.GONE
                        oldTpinTextView?.visibility = View.GONE
                        // Stored from the "Requirment" extra exactly as spelled.
                        requirement = intent.getStringExtra("Requirment")
                        submitButton?.text = getString(R.string.create_tpin)
                    }
                    "ProfileFragment" -> {
                        oldTpinLayout?.visibility = View.VISIBLE
                        oldTpinTextView?.visibility = View.VISIBLE
                        requirement = intent.getStringExtra("Requirment")
                        submitButton?.text = getString(R.string.update_tpin)
                    }
                }
            }catch (e: Exception) {

            }
        }

        //________viewModel Setup____________
        repository= AppRepository()
        // ViewModelProvider returns this activity's existing TpinViewModel if one survived a
        // configuration change. The factory is used only to create a new one.
        viewModelFactory= ViewModelProviderFactory(application,repository)
        tpinViewModel=ViewModelProvider(this,viewModelFactory).get(
            TpinViewModel::class.java)

    }

    override fun getView(): Int {
        return R.layout.activity_create_tpin
    }

    /**
     * Only sets label texts. The button text chosen in findViews is left as it is.
     */
    override fun intializeEditableFields() {
        headerTextView?.text=getString(R.string.set_tpin_header)
        enterTpinTextView?.text=getString(R.string.create_new_tpin)
        confirmTpinTextView?.text=getString(R.string.confirm_tpin)
        oldTpinTextView?.text=getString(R.string.old_tpin)
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    /**
     * In the registration and OTP flows, back first asks for confirmation, then goes to
     * LoginActivity or HomeActivity respectively. The profile flow, and any unknown caller, uses
     * the default back behaviour.
     */
    override fun onBackPressed() {
        when(activityName){
            "CustomerDetailsActivity" ->{
                val title: String=getString(R.string.are_you_sure)
                val description: String=getString(R.string.abort_registration)
                val negativeButton: String = getString(R.string.dialog_cancel)
                val positiveButton: String = getString(R.string.abort)
                Dialogs.showWarningAlert(this, title, description ,
                    negativeButton, positiveButton, LoginActivity::class.java, true,false)
            }
            "OtpActivity" ->{
                val title: String=getString(R.string.are_you_sure)
                val description: String=getString(R.string.do_you_exit)
                val negativeButton: String = getString(R.string.dialog_cancel)
                val positiveButton: String = getString(R.string.exit)
                Dialogs.showWarningAlert(this, title, description ,
                    negativeButton, positiveButton, HomeActivity::class.java, true,false)
            }
            else ->{
                super.onBackPressed()
            }
        }
    }

    /**
     * The toolbar home button goes through onBackPressed, so it gets the same confirmation. Every
     * item returns true, so none reaches the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Reads the "Activity" extra itself and sets activityName, so it does not depend on findViews
     * having run. It returns "TPIN" when the extra is missing or unknown, or when reading it
     * throws.
     */
    override fun pageTitle(): String {
        //________get the previous activity name___________________________
        if(intent!=null) {
            try{
                activityName = intent.getStringExtra("Activity")
                when (activityName) {
                    "CustomerDetailsActivity" -> {
                        return getString(R.string.create_tpin)
                    }
                    "OtpActivity" ->{
                        return getString(R.string.create_tpin)
                    }
                    "ProfileFragment" ->{
                        return getString(R.string.update_tpin)
                    }
                }
            }catch (e: Exception) {

            }
        }
        return "TPIN"
    }

}
