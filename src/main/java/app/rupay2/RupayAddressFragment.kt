/*
 * Collects a delivery address, looks up the state and district for a six-digit pincode, saves the
 * address, then asks for a four-digit PIN and passes the combined PIN and an address string to the
 * hosting activity. Data moves from the pincode watcher to fetchStateDistrict, which fills the two
 * spinners, then from the submit button through the validators to updateCurrentAddress. A
 * successful save opens showRupayPinDialog, which ends in applyListener.applyPhysicalCard. Both
 * requests build a JSON object of the same shape, encrypt it with EncryptionRequest and observe a
 * view model LiveData. cntx and applyListener are set in onAttach and rupayVM in onCreateView, so
 * every request depends on both having run.
 */
package app.rupay2

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Model.Rupay.RupaySaveAddressModel
import com.ta.jaws.Model.Rupay.RupayUpdateAddressModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.Encryption.TripleDESAlgoCheck
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory

import app.rupay.RupayViewModel

import org.json.JSONObject

/**
 * The host activity must implement RupayApplyPhysicalInterface, or onAttach throws before any view
 * is created.
 */
class RupayAddressFragment : Fragment() {

    private var addressRadioGroup: RadioGroup? = null
    private var registeredAddressRadio: RadioButton? = null
    private var newAddressRadio: RadioButton? = null

    /**
     * Starts hidden in onCreateView. It is shown only after a pincode lookup with a four-character
     * response code, and hidden again whenever the pincode length is not 6.
     */
    private var addressInfoLayout: RelativeLayout? = null
    private var sectionLayout2: RelativeLayout? = null
    private var sectionLayout3: RelativeLayout? = null

    /**
     * Filled only by fetchStateDistrict. On submit their selectedItem values become the state and
     * district, and a null selection stops the submit.
     */
    private var stateSpinner: AppCompatSpinner? = null
    private var districtSpinner: AppCompatSpinner? = null

    private var submitButton: AppCompatButton? = null

    /**
     * During parsing these are overwritten once per row, so after a lookup they hold the last
     * state and district names received.
     */
    private var selectedState : String? = null
    private var selectedDistrict : String? = null

    private var param1: String? = null
    /**
     * Set in onAttach. Since it is lateinit, reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cntx: Context
    private var param2: String? = null
    /**
     * Holds the attached context cast to the callback interface. onAttach throws instead of
     * leaving it null.
     */
    private var applyListener: RupayApplyPhysicalInterface? = null
    private var headerText: AppCompatTextView? = null
    /**
     * Assigned in onCreateView. Both request methods are reached only from listeners registered
     * there, so it is set before use.
     */
    lateinit var rupayVM: RupayViewModel
    /**
     * Set in the PIN dialog to the XOR of the padded PIN and the padded mobile number, just before
     * it is handed to applyListener.
     */
    private var physicalPin: String? = null
    private var deliverAddressText: AppCompatTextView? = null
    private var stateText: AppCompatTextView? = null
    private var districtText: AppCompatTextView? = null
    private var doorNumberEdit: AppCompatEditText? = null
    private var streetEdit: AppCompatEditText? = null
    private var localityEdit: AppCompatEditText? = null
    private var landmarkEdit: AppCompatEditText? = null
    private var cityEdit: AppCompatEditText? = null
    private var pincodeEdit: AppCompatEditText? = null
    private var doorNumberLayout: TextInputLayout? = null
    private var streetLayout: TextInputLayout? = null
    private var localityLayout: TextInputLayout? = null
    private var landmarkLayout: TextInputLayout? = null
    private var cityLayout: TextInputLayout? = null
    private var pincodeLayout: TextInputLayout? = null
    private var isConfirmed: Boolean? = false

    private var addressLayout: LinearLayout? = null
    private var newAddressLayout: LinearLayout? = null

    /**
     * These lists are emptied when the pincode length moves away from 6 and again by each
     * successful lookup before it fills them.
     */
    val stateNames = ArrayList<String>()
    /**
     * The spinner adapters are built over the Items lists. The Names lists are filled first and
     * then copied into them.
     */
    val stateItems = ArrayList<String>()

    /**
     * Same staging and copying as the state lists, filled from the "Table1" rows of the lookup
     * response.
     */
    val districtNames = ArrayList<String>()
    val districtItems = ArrayList<String>()

    /**
     * Called only after the server accepts the address. The confirm listener is attached through
     * the Dialogs fields after the dialog is created and before it is shown.
     */
    private fun showRupayPinDialog( deliverAddress: String) {

        val rupayPINFromUserDialog = Dialogs.getRupayPINFromUser(
            cntx,
            "",
            getString(R.string.confirmyourrupaypin),
            getString(R.string.enteryourrupaypin),
            getString(R.string.cancel),
            getString(R.string.confirm),
            getString(R.string.enteryourrupaypin),
            "Forgot RuPay Pin? Click here to reset"
        )

        Dialogs.forgotRpinText?.setOnClickListener {
        }

        // The entered PIN must be exactly 4 characters. For example, "123" sets an error and keeps
        // the dialog open, while "1234" dismisses it and goes on.
        Dialogs.btn_rpin_utility_confirm_button?.setOnClickListener {
            if (Dialogs.et_rpin_utility_confirmRpin?.text.toString().length != 4) {
                Dialogs.input_layout_rpin_utility_confirmRpin?.error = "Enter valid Rupay PIN"
                Dialogs.et_rpin_utility_confirmRpin?.requestFocus()
            } else {
                rupayPINFromUserDialog?.dismiss()

                // The PIN and GlobalClass.mobilenumber are each padded by their own
                // TripleDESAlgoCheck helper, then combined with xorHex. A null mobile number makes
                // the !! throw NullPointerException.
                physicalPin = TripleDESAlgoCheck.xorHex(TripleDESAlgoCheck.appendPaddingForPin(Dialogs.et_rpin_utility_confirmRpin?.text.toString()), TripleDESAlgoCheck.appendPaddingForMobileNum(GlobalClass.mobilenumber!!))

                // deliverAddress is the pipe-separated string built in the submit handler. It is
                // forwarded unchanged alongside the combined PIN.
                applyListener?.applyPhysicalCard(physicalPin!!, deliverAddress)

            }
        }

        rupayPINFromUserDialog?.show()
    }

    /**
     * Runs each time the pincode field reaches six characters. It uses the same ReqType as the
     * save request, but only the pincode is filled in and the Statement is
     * "StateDistrictForPincode".
     */
    private fun fetchStateDistrict(pincode: String) {
        try {
            val jsonObj = JSONObject()
            jsonObj.put("ReqType", "Jan_Aadhaar_eWallet_Update_Current_Address")
            jsonObj.put("Platform", "2")
            jsonObj.put("POAType", "")
            jsonObj.put("CurrAddLocality", "")
            jsonObj.put("CurrAddPincode", pincode)
            jsonObj.put("CurrAddDistrict", "")
            jsonObj.put("Proof", "")
            jsonObj.put("CurrAddState", "")
            jsonObj.put("CurrAddVTC", "")
            jsonObj.put("CurrAddLandmark", "")
            jsonObj.put("CurrAddDoorNo", "")
            jsonObj.put("CurrAddStreet", "")
            jsonObj.put("CurrAddCountry", "")
            jsonObj.put("ApplicationType", "1")
            jsonObj.put("MachineID", GlobalClass.deviceID1)
            jsonObj.put("Date", GlobalClass.date)
            jsonObj.put("Mobilenumber", GlobalClass.mobilenumber)
            jsonObj.put("SessionID", GlobalClass.sessionID)
            jsonObj.put("Statement", "StateDistrictForPincode")
            jsonObj.put("GeoLocation", GlobalClass.geoLocation1)

            // The JSON is encrypted as the payload and a session key is encrypted separately. Both
            // results are then wrapped in the request body with the fixed value "2".
            val data = EncryptionRequest(cntx)

            val encryptedAppInfo = data.encryptData(jsonObj.toString())
            val encryptedKey = data.encryptSessionKey()

            // The Success and Error branches hide this dialog again. Loading leaves it showing.
            Dialogs.showProgressDialog(cntx)


            val updateRequestBody = RequestBodies.RequestBody(
                encryptedKey!!,
                encryptedAppInfo!!,
                "2"
            )
            // The request is started first and the LiveData observed after it. Each call adds
            // another observer tied to the fragment, and when contentIfNotHandled gives null the
            // event is skipped.
            rupayVM.updateAddressResponse(updateRequestBody)
            rupayVM.updateAddress.observe(this) { event ->
                event.contentIfNotHandled?.let {
                    when (it) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            // Null data ends handling here, after the progress dialog has already
                            // been hidden, and shows no message.
                            val response = it.data as RupayUpdateAddressModel? ?: return@observe
                            try {
                                // Success is decided only by the response code having exactly four
                                // characters. A null code or any other length falls to the warning
                                // branch with the server message.
                                if (response.responseCode?.length == 4) {
                                    // success valid

                                    addressInfoLayout?.visibility = View.VISIBLE

                                    // addressinfo must be a JSON string with a "Table" array of
                                    // State rows and a "Table1" array of District rows. A missing
                                    // array throws JSONException, which the catch below only
                                    // prints, after the layout has already been made visible.
                                    val responseObj = JSONObject(response.addressinfo)
                                    // All four lists are emptied before refilling, so a second
                                    // lookup replaces the earlier names instead of adding to them.
                                    stateNames.clear()
                                    stateItems.clear()
                                    districtNames.clear()
                                    districtItems.clear()

                                    val stateArray = responseObj.getJSONArray("Table")
                                    for (i in 0 until stateArray.length()) {
                                        val jsonObj = stateArray.getJSONObject(i)
                                        selectedState = jsonObj.getString("State")
                                        stateNames.add(selectedState.toString())
                                    }

                                    // A fresh adapter is set on every lookup. setSelection(0)
                                    // preselects the first state, so submit sends that one unless
                                    // the user picks another. If the array is empty, the spinner
                                    // has no item and submit is blocked.
                                    stateItems.addAll(stateNames)
                                    stateSpinner?.adapter = ArrayAdapter(
                                        cntx,
                                        android.R.layout.simple_spinner_dropdown_item,
                                        stateItems
                                    )
                                    stateSpinner?.setSelection(0)


                                    // Districts are handled the same way. A response with two
                                    // District rows gives two spinner entries, and the first one
                                    // is preselected.
                                    val districtArray = responseObj.getJSONArray("Table1")
                                    for (i in 0 until districtArray.length()) {
                                        val jsonObj = districtArray.getJSONObject(i)
                                        selectedDistrict = jsonObj.getString("District")
                                        districtNames.add(selectedDistrict.toString())
                                    }

                                    districtItems.addAll(districtNames)
                                    districtSpinner?.adapter = ArrayAdapter(
                                        cntx,
                                        android.R.layout.simple_spinner_dropdown_item,
                                        districtItems
                                    )
                                    districtSpinner?.setSelection(0)

                                } else {
                                    // invalid + response.message
                                    Dialogs.showWarningAlertwithFinish(
                                        cntx,
                                        getString(R.string.oops),
                                        response.message,
                                        getString(R.string.dismiss),
                                        false,
                                        false
                                    )
                                }
                            } catch (ex: Exception) {
                                // Parsing failures are only logged, so the user sees the spinners
                                // as they were left before the exception.
                                ex.printStackTrace()
                            }

                        }
                        is Resource.Error -> {
                            // An error shows a message only when it carries model data. Otherwise
                            // the progress dialog is closed and nothing else happens.
                            Dialogs.hideProgressDialog()
                            it.data?.let {
                                Dialogs.showErrorMessagewithFinish(
                                    cntx,
                                    getString(R.string.oops),
                                    (it as RupayUpdateAddressModel).message.toString(),
                                    false
                                )
                            }
                        }
                        is Resource.Loading -> {
                        }
                    }
                }
            }
        } finally {

        }

    }

    /**
     * Sends the full address to the server with the Statement given by the caller (the submit
     * handler passes "UpdateCurrentAddress"). deliverAddress is not sent; it is only carried
     * through to the PIN dialog on success.
     */
    private fun updateCurrentAddress(statement: String,
        deliverAddress: String,
                                     doorNumber: String,
        street: String,
        locality: String,
        landmark: String,
        city: String,
        pincode: String,
        state: String,
        district: String
        ) {
        try {
            val jsonObj = JSONObject()
            jsonObj.put("ReqType", "Jan_Aadhaar_eWallet_Update_Current_Address")
            jsonObj.put("Platform", "2")
            jsonObj.put("POAType", "")
            jsonObj.put("CurrAddLocality", locality)
            jsonObj.put("CurrAddPincode", pincode)
            jsonObj.put("CurrAddDistrict", district)
            jsonObj.put("Proof", "")
            jsonObj.put("CurrAddState", state)
            jsonObj.put("CurrAddVTC", city)
            jsonObj.put("CurrAddLandmark", landmark)
            jsonObj.put("CurrAddDoorNo", doorNumber)
            jsonObj.put("CurrAddStreet", street)
            // The country is always sent as "India", matching the "Country :India" part of the
            // delivery string.
            jsonObj.put("CurrAddCountry", "India")
            jsonObj.put("ApplicationType", "1")
            jsonObj.put("MachineID", GlobalClass.deviceID1)
            jsonObj.put("Date", GlobalClass.date)
            jsonObj.put("Mobilenumber", GlobalClass.mobilenumber)
            jsonObj.put("SessionID", GlobalClass.sessionID)
            // Statement selects the server operation. The lookup sends "StateDistrictForPincode"
            // here under the same ReqType.
            jsonObj.put("Statement", statement)
            jsonObj.put("GeoLocation", GlobalClass.geoLocation1)

            val data = EncryptionRequest(cntx)

            val encryptedAppInfo = data.encryptData(jsonObj.toString())
            val encryptedKey = data.encryptSessionKey()

            Dialogs.showProgressDialog(cntx)


            val updateRequestBody = RequestBodies.RequestBody(
                encryptedKey!!,
                encryptedAppInfo!!,
                "2"
            )
            // Same start-then-observe order as the lookup, but on saveAddress, with the same
            // progress dialog handling.
            rupayVM.saveRupayAddress(updateRequestBody)
            rupayVM.saveAddress.observe(this) { event ->
                event.contentIfNotHandled?.let {
                    when (it) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            val response = it.data as RupaySaveAddressModel? ?: return@observe
                            try {
                                // The same four-character rule as the lookup applies. Only a saved
                                // address leads on to the PIN prompt, so the card request can
                                // never go out without a save.
                                if (response.responseCode?.length == 4) {
                                    // success valid
                                    showRupayPinDialog(deliverAddress)


                                } else {
                                    // invalid + response.message
                                    Dialogs.showWarningAlertwithFinish(
                                        cntx,
                                        getString(R.string.oops),
                                        response.message,
                                        getString(R.string.dismiss),
                                        false,
                                        false
                                    )
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                        }
                        is Resource.Error -> {
                            // As in the lookup, an error without model data only closes the
                            // progress dialog.
                            Dialogs.hideProgressDialog()
                            it.data?.let {
                                Dialogs.showErrorMessagewithFinish(
                                    cntx,
                                    getString(R.string.oops),
                                    (it as RupaySaveAddressModel).message.toString(),
                                    false
                                )
                            }
                        }
                        is Resource.Loading -> {
                        }
                    }
                }
            }
        } finally {

        }

    }

    /**
     * Implemented by the host activity. It is called once per confirmed PIN, with the combined PIN
     * and the pipe-separated address.
     */
    interface RupayApplyPhysicalInterface {
        fun applyPhysicalCard(
            pin: String,
            deliveryAddress: String
        )
    }

    /**
     * Stores the context for dialogs, encryption and adapters, and checks that the host implements
     * the callback. Any other host gets a RuntimeException while attaching.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        cntx = context
        if (context is RupayApplyPhysicalInterface) {
            applyListener = context
        } else {
            throw ( RuntimeException(cntx.toString() + " must implement RupayApplyPhysicalInterface"));
        }
    }

    /**
     * Reads the two optional string arguments. A missing Bundle leaves both null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    /**
     * Creates the view model, binds all views, sets the starting UI state and registers every
     * listener. This must run before either network method can be reached.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.fragment_rupay_physical_card, container, false);
        val repository = AppRepository();

        // activity?.application!! throws if the fragment has no activity at this point.
        val viewModelProviderFactory =
            ViewModelProviderFactory(activity?.application!!, repository)
        // The provider is scoped to this fragment, so this RupayViewModel instance belongs to the
        // fragment and is not shared with the activity.
        rupayVM = ViewModelProvider(this, viewModelProviderFactory).get(RupayViewModel::class.java)


        headerText = v.findViewById(R.id.header_rpc_tv)

        deliverAddressText = v.findViewById(R.id.deliveraddress_rpc_tv)
        stateText = v.findViewById(R.id.state_rpc_tv)
        districtText = v.findViewById(R.id.district_rpc_tv)

        doorNumberEdit = v.findViewById(R.id.doornumber_rpc_et)
        streetEdit = v.findViewById(R.id.street_rpc_et)
        localityEdit = v.findViewById(R.id.locality_rpc_et)
        landmarkEdit = v.findViewById(R.id.landmark_rpc_et)
        cityEdit = v.findViewById(R.id.city_rpc_et)
        pincodeEdit = v.findViewById(R.id.pincode_rpc_et)

        doorNumberLayout = v.findViewById(R.id.doornumber_rpc_til)
        streetLayout = v.findViewById(R.id.street_rpc_til)
        localityLayout = v.findViewById(R.id.locality_rpc_til)
        landmarkLayout = v.findViewById(R.id.landmark_rpc_til)
        cityLayout = v.findViewById(R.id.city_rpc_til)
        pincodeLayout = v.findViewById(R.id.pincode_rpc_til)

        addressLayout = v.findViewById(R.id.address_rpc_ll)
        newAddressLayout = v.findViewById(R.id.newaddress_rpc_ll)

        addressRadioGroup = v.findViewById(R.id.address_rg)
        registeredAddressRadio = v.findViewById(R.id.registeredaddress_rpc_rb)
        newAddressRadio = v.findViewById(R.id.newaddress_rpc_rb)

        submitButton = v.findViewById(R.id.submit_rpc_btn)

        addressInfoLayout = v.findViewById(R.id.rpc_rl1)
        sectionLayout2 = v.findViewById(R.id.rpc_rl2)
        sectionLayout3 = v.findViewById(R.id.rpc_rl3)

        // Starting state: the submit label is set, the state and district block is hidden until a
        // pincode lookup succeeds, and the captions prompt for a selection.
        submitButton?.text = getString(R.string.submit)

        addressInfoLayout?.visibility = View.GONE

        stateText?.text = getString(R.string.select_state)
        districtText?.text = getString(R.string.select_district)

        stateSpinner = v.findViewById(R.id.state_spinner_rpc)
        districtSpinner = v.findViewById(R.id.district_rpc_spinner)



        // Each of the five plain address fields gets the same watcher: after any edit it clears
        // that field's error set by the validator and keeps focus on the field.
        doorNumberEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                doorNumberLayout?.isErrorEnabled = false
                doorNumberEdit?.requestFocus()
            }
        })

        streetEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                streetLayout?.isErrorEnabled = false
                streetEdit?.requestFocus()
            }
        })

        localityEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                localityLayout?.isErrorEnabled = false
                localityEdit?.requestFocus()
            }
        })

        landmarkEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                landmarkLayout?.isErrorEnabled = false
                landmarkEdit?.requestFocus()
            }
        })

        cityEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                cityLayout?.isErrorEnabled = false
                cityEdit?.requestFocus()
            }
        })

        pincodeEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // a complete pincode loads its states and districts, anything else resets them
                if ( pincodeEdit?.editableText.toString().length == 6) {
                    fetchStateDistrict(pincodeEdit?.editableText.toString())
                } else {
                    addressInfoLayout?.visibility = View.GONE
                    stateNames.clear()
                    stateItems.clear()
                    districtNames.clear()
                    districtItems.clear()
                }
                // Any edit clears an earlier pincode error, including the one set when state or
                // district is missing.
                pincodeLayout?.isErrorEnabled = false
                pincodeEdit?.requestFocus()
            }
        })

        // The checks run in field order and stop at the first failure, leaving that field's
        // message on its layout. Later fields are not checked until it is corrected.
        submitButton?.setOnClickListener {

            if (!Validator.validateEmptyEditText(
                    doorNumberEdit,
                    doorNumberLayout,
                    getString(R.string.plsenterdno)
                )) {
                return@setOnClickListener
            }

            if (!Validator.validateEmptyEditText(
                    streetEdit,
                    streetLayout,
                    getString(R.string.plsenterstreet)
                )) {
                return@setOnClickListener
            }

            if (!Validator.validateEmptyEditText(
                    localityEdit,
                    localityLayout,
                    getString(R.string.plsenterlocality)
                )) {
                return@setOnClickListener
            }

            if (!Validator.validateEmptyEditText(
                    landmarkEdit,
                    landmarkLayout,
                    getString(R.string.plsenterlandmark)
                )) {
                return@setOnClickListener
            }

            if (!Validator.validateEmptyEditText(
                    cityEdit,
                    cityLayout,
                    getString(R.string.plsentercity)
                )) {
                return@setOnClickListener
            }

            // Uses the Validator pincode rule rather than the empty-text check used for the other
            // five fields.
            if (!Validator.validateIndianPincode(
                    pincodeEdit,
                    pincodeLayout,
                    getString(R.string.plsentervalidpincode)
                )) {
                return@setOnClickListener
            }

            val doorNo = doorNumberEdit?.editableText.toString()
            val street = streetEdit?.editableText.toString()
            val locality = localityEdit?.editableText.toString()
            val landmark = landmarkEdit?.editableText.toString()
            val city = cityEdit?.editableText.toString()
            val pincode = pincodeEdit?.editableText.toString()
            // selectedItem is null when a spinner has no adapter or no items, which is the case
            // before a successful lookup or after the pincode was changed.
            val state = stateSpinner?.selectedItem?.toString()
            val district = districtSpinner?.selectedItem?.toString()
            // A missing state or district is reported on the pincode field, since a new lookup is
            // the only way to fill the spinners.
            if (state == null || district == null) {
                pincodeLayout?.error = getString(R.string.plsentervalidpincode)
                return@setOnClickListener
            }

            // The delivery string joins labelled parts with "|", keeping the labels as written.
            // For example, door "12" and city "Jaipur" give "DoorNo :12|Street :…|City
            // :Jaipur|…|Country :India".
            updateCurrentAddress("UpdateCurrentAddress", "DoorNo :" + doorNo + "|Street :" + street + "|Locality :" + locality + "|Lanmark :" + landmark + "|City :" + city + "|Pincode :" + pincode + "|District :" + district + "|State :" + state + "|Country :India",
                doorNo,  street, locality, landmark, city, pincode, state, district)

        }

        // The inflated view is returned after all listeners are attached, so the fields are live
        // as soon as it is displayed.
        return v
    }

    /**
     * Does nothing beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Declared without members.
     */
    companion object
}
