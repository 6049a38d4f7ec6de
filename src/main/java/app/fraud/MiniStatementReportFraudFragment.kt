/*
 * Shows a form for reporting a fraud against one mini statement transaction and sends it to the
 * server in encrypted form. The order ID and transaction time arrive as fragment arguments.
 * onCreateView binds the views and builds the fraud-nature choices, from GlobalClass or from a
 * built-in list. It then fills the UI, creates the ReportFraudViewModel and wires validation. A
 * date picker returns the detected date through applyDate. The submit button checks the inputs and
 * calls reportFraud, which builds the JSON request, encrypts it, sends it through the view model
 * and shows a dialog chosen by the response code.
 */
package app.fraud

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import ministatement2.ReportFraudViewModel
import org.json.JSONArray
import org.json.JSONObject

class MiniStatementReportFraudFragment : Fragment() {



    /**
     * View references stay null until onCreateView binds them, so every use goes through safe
     * calls.
     */
    private var tvSelectFarudNature: AppCompatTextView? = null
private var tvNoteRepoertfraudTv: AppCompatTextView? = null
var tilFraudDetectedDate: TextInputLayout? = null
private var tilDescReportfraud: TextInputLayout? = null
    var etTextFraudDatectedDate: androidx.appcompat.widget.AppCompatEditText? = null
    private var etDescReportfraud: androidx.appcompat.widget.AppCompatEditText? = null
    private var reportfrudSpinner:  AppCompatSpinner? = null
    private var reportfrudBtn: androidx.appcompat.widget.AppCompatButton? = null

    /**
     * orderid and txndate come from the "orderid" and "txndate" arguments set by newInstance.
     * reportFraud dereferences both with !!, so the fragment must be created with both arguments.
     */
    var  orderid:String?=null
    /**
     * The transaction time reformatted to dd-MMM-yyyy in onCreateView and handed to the date
     * picker under the "fromDate" key.
     */
    private var fromDate:String?=null
    var  txndate:String?=null

    private var datePicker: DialogFragment? = null
    private var fromORTO: String?=null

    /**
     * Assigned in onAttach. It is lateinit, so reading it before the fragment is attached throws.
     */
    lateinit var cntx:Context
    /**
     * Maps each fraud code to its display text. A repeated code keeps only the last value put for
     * it.
     */
    val natureOfFraudList = HashMap<String,String>()
    /**
     * The display texts given to the spinner adapter. They are appended in natureOfFraudList key
     * order, which for a HashMap is not the order of the source array.
     */
    val newLiSatteofFraud = arrayListOf<String>()


    companion object {
        // Builds the fragment with the two string arguments that onCreateView reads back under the
        // same keys.
        fun newInstance(param1: String, param2: String) =
            MiniStatementReportFraudFragment().apply {
                arguments = Bundle().apply {
                    putString("orderid", param1)
                    putString("txndate", param2)
                }
            }
    }


    lateinit var  miniStatementReportFraudFragmentVM : ReportFraudViewModel


    /*  Input Validations */

var  selectedDate = ""
    /**
     * Passes only when selectedDate is non-empty, and selectedDate is set only by applyDate. It
     * never reads the edit text it is given, whose only use is to take focus on failure. On
     * failure it shows errorString on the layout and returns false. On success it clears the
     * error.
     */
    fun validateDateInput(etdateID:androidx.appcompat.widget.AppCompatEditText?,
                               errorID: TextInputLayout?, errorString:String?):Boolean {

        if (selectedDate.length==0) {
            errorID?.error = errorString
            etdateID?.requestFocus()
            return false
        } else {
            errorID?.error = null
        }

        return true
    }



    private fun validateEvent() {
        // Re-runs the date check on every text change, so the date error clears once applyDate has
        // filled in the field.
        etTextFraudDatectedDate?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateDateInput(etTextFraudDatectedDate,tilFraudDetectedDate,getString(
                    R.string.farud_detedcted_date_empty))
            }

            override fun afterTextChanged(s: Editable?) {
                validateDateInput(etTextFraudDatectedDate,tilFraudDetectedDate,getString(
                    R.string.farud_detedcted_date_empty))
            }
        })



        // Checks the date field for emptiness and then the description with Validator. The first
        // failure stops the click, so reportFraud runs only when both checks pass.
        reportfrudBtn?.setOnClickListener {
            if (!Validator.validateEmptyEditText(etTextFraudDatectedDate,tilFraudDetectedDate,getString(
                    R.string.farud_detedcted_date_empty
                ))) {
                return@setOnClickListener
            }
            if (!Validator.validateDescription(etDescReportfraud,tilDescReportfraud,getString(
                    R.string.fraud_desc_empty
                ),getString(
                    R.string.valid_fraud_desc
                ))) {
                return@setOnClickListener
            }


            reportFraud()



        }


    }



    @SuppressLint("SuspiciousIndentation")
    private  fun reportFraud() {

        // Request fields. NatureofFraud carries the spinner's selected display text, not its code,
        // and the occurrence date is the raw txndate argument. The !! reads on GlobalClass values
        // and the arguments throw if any of them is null.
        var reqObject = JSONObject()
        reqObject.put("ReqType", "Jan_Aadhaar_eWallet_GrevienceCPFIRDatainsert")
        reqObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        reqObject.put("FraudReportedBy", "Wallet Holder")


        reqObject.put("NatureofFraud",reportfrudSpinner?.selectedItem.toString())
        reqObject.put("Customer_FraudOccurrencebyDate",txndate!!)
        reqObject.put("Customer_FraudDetectedbyDate",etTextFraudDatectedDate?.text.toString())
        reqObject.put("Customer_Mobile_No",GlobalClass.mobilenumber!!)
        reqObject.put("OrderID",orderid!!)
                            reqObject.put("Remarks", etDescReportfraud?.text.toString()!!)
        reqObject.put("EntityName", getString(R.string.app_name))


        reqObject.put("MachineID", GlobalClass.deviceID1!!)
        reqObject.put("Platform", "2")
        reqObject.put("ApplicationType", "1")
        reqObject.put("GeoLocation", GlobalClass.geoLocation1!!)

                    // The JSON is encrypted as a whole and the session key is encrypted
                    // separately. Both go into the RequestBody together with "2".
                    var eRequest  = EncryptionRequest(cntx)
                    val encryptData = eRequest.encryptData(reqObject.toString())
                    val encriptedKey = eRequest.encryptSessionKey()
                    // The progress dialog stays up until a Success or Error result arrives. A
                    // Loading result leaves it showing.
                    Dialogs.showProgressDialog(cntx)
                   miniStatementReportFraudFragmentVM .reportFraud(RequestBodies.RequestBody(encriptedKey!!, encryptData!!, "2"))
                    // Registers an observer tied to the view's lifecycle. A result is acted on
                    // only when getContentIfNotHandled returns non-null content.
                    miniStatementReportFraudFragmentVM.getResult().observe(viewLifecycleOwner, Observer {
                        it.getContentIfNotHandled()?.let { result ->
                            when (result) {
                                is Resource.Success -> {
                                    Dialogs.hideProgressDialog()
                                    // Codes are checked in order. "99723", compared ignoring case,
                                    // shows the logout alert. Any other four-character code shows
                                    // a success alert that redirects to HomeActivity. Everything
                                    // else, including a null code, shows a warning with the server
                                    // message.
                                    result.data?.let {  response->
                                        if (response.responseCode.equals("99723",true)) {

                                            Dialogs.showLogoutAlert(cntx)
                                        } else if (response.responseCode?.length==4) {

                                            Dialogs.showSuccessAlertwithRedirect(
                                                cntx,
                                                getString(R.string.success),
                                                response.message,

                                                getString(
                                                    R.string.ok
                                                ), HomeActivity::class.java,false
                                            )

                                        } else {
                                            Dialogs.showWarningAlertwithFinish(
                                                cntx,
                                               getString(R.string.oops),
                                                response.message,
                                                getString(
                                                    R.string.dismiss
                                                ),false,false)

                                        }

                                    }



                                }
                                is Resource.Error -> {
                                    Dialogs.hideProgressDialog()
                                    // An error result with a null message hides the progress
                                    // dialog but shows nothing else.
                                    result.message?.let{ message->
                                        Dialogs.showErrorMessagewithFinish(cntx,getString(R.string.oops),message,false)
                                    }
                                }
                                is Resource.Loading -> {
                                }
                            }
                        }
                    })





    }


private fun setDatePicker() {
    // The listener returns true for every touch, so the edit text's own touch handling never runs,
    // and the date can only be set through the picker.
    etTextFraudDatectedDate?.setOnTouchListener { view, motionEvent ->

        when (motionEvent.action) {

            // Each press creates and shows a new SelectDateFragment. It passes fromORTO, always
            // "1" here, and the transaction date formatted in onCreateView.
            MotionEvent.ACTION_DOWN -> {
                fromORTO="1"
                val bundle = Bundle()
                bundle.putString("fromOrTo", fromORTO)
                bundle.putString("fromDate", fromDate)
                datePicker = SelectDateFragment("MiniStatementReportFraudFragment").apply {
                    arguments = bundle
                }!!
                datePicker?.show(requireActivity().supportFragmentManager, "DatePicker")


            }
        }

        true
    }

}



/**
 * Uses android's dropdown item layout and preselects index 0, so the first entry of the list is
 * already chosen when the form opens.
 */
private fun setSpinner(newLiSatteofFraud: ArrayList<String>) {
    reportfrudSpinner?.adapter = ArrayAdapter<String>(cntx!!, android.R.layout.simple_spinner_dropdown_item, newLiSatteofFraud)
    reportfrudSpinner?.setSelection(0)

}

/**
 * Must run after natureOfFraudList is filled. Otherwise the list copied into the spinner would be
 * empty.
 */
private  fun setUI() {
    tvSelectFarudNature?.text = getString(R.string.select_nature_of_fraud)
    etTextFraudDatectedDate?.hint = getString(R.string.fraud_detected_date)
    tvNoteRepoertfraudTv?.text = getString(R.string.post_your_comments)
    etDescReportfraud?.hint = getString(R.string.desc_fraud)
    reportfrudBtn?.text = getString(R.string.report_fraud)
    // Each call appends again to newLiSatteofFraud, so calling setUI a second time on the same
    // instance would repeat every entry in the spinner.
    for (key in natureOfFraudList.keys) {
        newLiSatteofFraud.add(natureOfFraudList.getValue(key))

    }
setSpinner(newLiSatteofFraud)
    setDatePicker()

}


    /**
     * Saves the context for ArrayAdapter, EncryptionRequest and the Dialogs calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        cntx = context
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_mini_statement_report_fraud, container, false)
        // Binds every view before anything reads them. A missing id leaves that reference null,
        // and the safe calls then skip it.
        tvSelectFarudNature = view.findViewById<AppCompatTextView>(R.id.select_farud_nature)
        tvNoteRepoertfraudTv = view.findViewById<AppCompatTextView>(R.id.note_repoertfraud_tv)
        tilFraudDetectedDate = view.findViewById<TextInputLayout>(R.id.fraud_detected_date_til)
        tilDescReportfraud = view.findViewById<TextInputLayout>(R.id.desc_reportfraud_til)
        etTextFraudDatectedDate = view.findViewById<androidx.appcompat.widget.AppCompatEditText>(R.id.fraud_detected_date_et)
        etDescReportfraud = view.findViewById<androidx.appcompat.widget.AppCompatEditText>(R.id.desc_reportfraud_et)
        reportfrudSpinner = view.findViewById<AppCompatSpinner>(R.id.report_fraud_spinner)
        reportfrudBtn = view.findViewById<androidx.appcompat.widget.AppCompatButton>(R.id.reportfraud_btn)


        orderid=arguments?.getString("orderid")
        txndate=arguments?.getString("txndate")
        // Turns the transaction time from yyyy-MM-dd'T'HH:mm:ss into dd-MMM-yyyy. txndate!! throws
        // if the argument was not supplied.
        fromDate = Converters.convertDateFormatFromOneFormatToOther(txndate!!,
            "yyyy-MM-dd'T'HH:mm:ss",
            "dd-MMM-yyyy")

        var natureOfFraud = JSONArray()

        // If GlobalClass.natureofFraud is null, the !! throws and the catch fills the empty array
        // with fifteen built-in code and value pairs instead.
        try {
            natureOfFraud = GlobalClass.natureofFraud!!

        } catch (ex: Exception) {
            "error>$ex"

            val objectNatureoff1 =JSONObject()
            objectNatureoff1.put("Code","ACH")
            objectNatureoff1.put("Value","Phishing")
            natureOfFraud.put(objectNatureoff1)


            val objectNatureoff2 =JSONObject()
            objectNatureoff2.put("Code","PHH")
            objectNatureoff2.put("Value","Account Hacking / Compromise / Identity theft")
            natureOfFraud.put(objectNatureoff2)

            val objectNatureoff3 =JSONObject()
            objectNatureoff3.put("Code","RMD")
            objectNatureoff3.put("Value","Remote Capture of Device")
            natureOfFraud.put(objectNatureoff3)

            val objectNatureoff4 =JSONObject()
            objectNatureoff4.put("Code","LSI")
            objectNatureoff4.put("Value","Lost /Stolen Device / Instrument")
            natureOfFraud.put(objectNatureoff4)

            val objectNatureoff5 =JSONObject()
            objectNatureoff5.put("Code","CRS")
            objectNatureoff5.put("Value","Card Skimming")
            natureOfFraud.put(objectNatureoff5)


            val objectNatureoff6 =JSONObject()
            objectNatureoff6.put("Code","VIS")
            objectNatureoff6.put("Value","Vishing")
            natureOfFraud.put(objectNatureoff6)

            val objectNatureoff7 =JSONObject()
            objectNatureoff7.put("Code","SMI")
            objectNatureoff7.put("Value","Smishing")
            natureOfFraud.put(objectNatureoff7)


            val objectNatureoff8 =JSONObject()
            objectNatureoff8.put("Code","SIS")
            objectNatureoff8.put("Value","SIM Swap")
            natureOfFraud.put(objectNatureoff8)


            val objectNatureoff9 =JSONObject()
            objectNatureoff9.put("Code","WBC")
            objectNatureoff9.put("Value","Website Cloning/ Fraudulent Link")
            natureOfFraud.put(objectNatureoff9)


            val objectNatureoff10 =JSONObject()
            objectNatureoff10.put("Code","FRA")
            objectNatureoff10.put("Value","Fraudulent App")
            natureOfFraud.put(objectNatureoff10)


            val objectNatureoff11 =JSONObject()
            objectNatureoff11.put("Code","EHC")
            objectNatureoff11.put("Value","Email Hacking / Compromise")
            natureOfFraud.put(objectNatureoff11)


            val objectNatureoff12 =JSONObject()
            objectNatureoff12.put("Code","FMP")
            objectNatureoff12.put("Value","Forgery / Modification of Payment")
            natureOfFraud.put(objectNatureoff12)


            val objectNatureoff13 =JSONObject()
            objectNatureoff13.put("Code","MRC")
            objectNatureoff13.put("Value","Merchant Collusion")
            natureOfFraud.put(objectNatureoff13)


            val objectNatureoff14 =JSONObject()
            objectNatureoff14.put("Code","CLR")
            objectNatureoff14.put("Value","Collect Payment Request")
            natureOfFraud.put(objectNatureoff14)

            val objectNatureoff15 =JSONObject()
            objectNatureoff15.put("Code","OTH")
            objectNatureoff15.put("Value","Other")
            natureOfFraud.put(objectNatureoff15)







        }
        natureOfFraud.toString()



        // Each entry must hold string "Code" and "Value" fields. getJSONObject and getString throw
        // a JSONException otherwise, and that exception is not caught here.
        for (i in 0 until  natureOfFraud.length()) {
            val Code: String = natureOfFraud.getJSONObject(i).getString("Code")

            val NatureofFraudName: String = natureOfFraud.getJSONObject(i).getString("Value")


            natureOfFraudList.put(Code,NatureofFraudName )


        }

// The view model is created after setUI but before any click can reach reportFraud, so the
// lateinit field is set before it is used. activity?.application!! throws if the fragment has no
// activity.
setUI()
        val repository = AppRepository()
        miniStatementReportFraudFragmentVM = ViewModelProvider(this, ViewModelProviderFactory(activity?.application!!, repository)).get(
            ReportFraudViewModel::class.java)
        validateEvent()






        return view
    }




    /**
     * Called with a date in yyyy-MM-dd form. It stores the date as dd-MMM-yyyy and shows it in the
     * field.
     */
    fun applyDate(date:String) {

        var applydate = date
        applydate = Converters.convertDateFormatFromOneFormatToOther(applydate,"yyyy-MM-dd","dd-MMM-yyyy")!!
        // selectedDate is assigned before setText. setText fires the TextWatcher, and the watcher
        // must see the new value to clear the error.
        this.selectedDate = applydate
        etTextFraudDatectedDate?.setText(applydate)


    }




}
