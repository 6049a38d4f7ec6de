/*
 * A fragment that shows a transaction's order id and time, lets the user pick an issue reason from
 * a spinner and describe it, and sends the report as an encrypted request through a view model.
 * onCreateView reads the arguments first, then calls initViewModel, populateFields and
 * setupSubmitButton in that order, so the view model exists before any click can reach
 * submitFeedback. The click handler checks the spinner and then the text before submitting. An
 * observer on the view model's result hides the progress dialog, picks a dialog by response code,
 * and resets the form after a success.
 */
package app.fraud

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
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
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import ministatement2.ReportAnIssueViewModel
import org.json.JSONObject

class ReportAnIssueFragment : Fragment() {

    private var orderIdLayout: TextInputLayout? = null
    private var reasonLayout: TextInputLayout? = null
    private var txnTimeLayout: TextInputLayout? = null
    private var orderIdEditText: AppCompatEditText? = null
    private var reasonEditText: AppCompatEditText? = null
    private var txnTimeEditText: AppCompatEditText? = null
    private var reasonSpinner: AppCompatSpinner? = null
    private var submitButton: AppCompatButton? = null
    var spinnerErrorText: TextView? = null
    private var txnDate: String? = null
    private var formattedTxnDate: String? = null
    private var orderId: String? = null
    private var txnType: String? = null
    /**
     * Guards the spinner listener: the first onItemSelected call after setupReasonSpinner is
     * ignored, so the error text is not shown before the user has chosen anything.
     */
    var spinnerSelected = false
    /**
     * Set in onAttach and used for the adapter, the dialogs and the encryption, so it must be read
     * only while the fragment is attached.
     */
    lateinit var cntx: Context
    lateinit var reportAnIssueVM: ReportAnIssueViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cntx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView: View = inflater.inflate(R.layout.fragment_report_an_issue, container, false)
        orderIdLayout = rootView.findViewById(R.id.orderid_ri_til)
        reasonLayout = rootView.findViewById(R.id.report_reason_til)
        orderIdEditText = rootView.findViewById(R.id.orderid_ri_et)
        reasonEditText = rootView.findViewById(R.id.reason_rai_et)
        reasonSpinner = rootView.findViewById(R.id.spinner_reportissue)
        submitButton = rootView.findViewById(R.id.btn_submit_rai)
        txnTimeLayout = rootView.findViewById(R.id.txntime_ri_til)
        txnTimeEditText = rootView.findViewById(R.id.txntime_ri_et)
        spinnerErrorText = rootView.findViewById(R.id.spinnerErrorText)
        submitButton?.text = getString(R.string.submit)
        txnDate = arguments?.getString("txndate")
        // Reshapes the date from a pattern with two fractional-second digits into day-month-year
        // with time; the !! throws if the "txndate" argument is absent, and the raw string is also
        // kept in txnDate.
        formattedTxnDate = Converters.convertDateFormatFromOneFormatToOther(
            arguments?.getString("txndate")!!,
            "yyyy-MM-dd'T'HH:mm:ss.SS",
            "dd-MM-yyyy HH:mm:ss")
        orderId = arguments?.getString("orderid")
        txnType = arguments?.getString("txntype")

        // Order matters: populateFields reads formattedTxnDate and orderId set just above, and the
        // submit handler needs reportAnIssueVM already built.
        initViewModel()
        populateFields()
        setupSubmitButton()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViewModel() {
        val appRepository = AppRepository()
        // The !! throws if the fragment has no activity at this point.
        val viewModelProviderFactory =
            ViewModelProviderFactory(activity?.application!!, appRepository)
        reportAnIssueVM = ViewModelProvider(
            this, viewModelProviderFactory
        ).get(ReportAnIssueViewModel::class.java)
    }

    private fun populateFields() {
        txnTimeLayout?.hint = getString(R.string.time_of_transaction)
        txnTimeEditText?.setText(formattedTxnDate)
        // The time and order id fields are disabled, so they only display the values passed in
        // through the arguments.
        txnTimeEditText?.isEnabled = false

        orderIdLayout?.hint = getString(R.string.order_Id)
        orderIdEditText?.setText(orderId)

        reasonEditText?.hint = getString(R.string.desc_your_issue)
        orderIdEditText?.isEnabled = false

        setupReasonSpinner()
    }

    private fun setupReasonSpinner() {
        // Reset here as well, so rebuilding the spinner after a successful submit does not flash
        // the error text on its reset selection.
        spinnerSelected = false
        val spinnerAdapter = ArrayAdapter.createFromResource(
            cntx,
            R.array.report_issue,
            android.R.layout.simple_spinner_item
        )
        spinnerAdapter.setDropDownViewResource(R.layout.report_spinner_dropdown_items)
        reasonSpinner?.adapter = spinnerAdapter
        reasonSpinner?.prompt = getString(R.string.choose_issue_reason)
        // Position 0 stands for "no reason chosen"; both the listener and the submit check rely on
        // that.
        reasonSpinner?.setSelection(0)
        reasonSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long,
            ) {
                // The error text is only updated from the second selection event on
                if (spinnerSelected) {
                    if (position > 0) spinnerErrorText?.visibility = View.GONE
                    else spinnerErrorText?.visibility = View.VISIBLE
                }
                spinnerSelected = true

            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    private fun setupSubmitButton() {
        submitButton?.setOnClickListener {
            // The spinner is checked first; with position 0 only the error text is shown and the
            // description is not validated until a reason is picked.
            if (reasonSpinner?.selectedItemPosition == 0)
                spinnerErrorText?.visibility = View.VISIBLE
            else if (!validateText(
                    reasonEditText,
                    reasonLayout,
                    getString(R.string.desc_your_issue),
                    getString(R.string.enter_valid_issue)
                )
            )
                return@setOnClickListener
            else {

                submitFeedback()
            }
        }
    }

    private fun submitFeedback() {
        // Every GlobalClass value, orderId and txnType is forced with !!, so a missing one throws
        // before the progress dialog is shown.
        val reqBodyJson = JSONObject()

        reqBodyJson.put("ApplicationType", "1")
        reqBodyJson.put("Date", GlobalClass.getDate()!!)
        reqBodyJson.put("Feedback", reasonEditText?.text.toString())
        reqBodyJson.put("GeoLocation", GlobalClass.geoLocation1!!)
        reqBodyJson.put("MachineID", GlobalClass.getDeviceID1()!!)
        reqBodyJson.put("Mobilenumber", GlobalClass.getMobilenumber()!!)
        reqBodyJson.put("OrderID", orderId!!)
        reqBodyJson.put("Platform", "2")
        reqBodyJson.put("ReqType", "Jan_Aadhaar_eWallet_Feedback")
        reqBodyJson.put("SessionID", GlobalClass.getSessionID()!!)
        reqBodyJson.put("Statement", "Order_Complaints")
        reqBodyJson.put("TransactionType", txnType!!)

        // The JSON body and the session key are encrypted separately and then wrapped together
        // with "2" into the request body.
        val encReq: EncryptionRequest = EncryptionRequest(cntx)
        val fEnvString = encReq.encryptData(reqBodyJson.toString())
        val encSessionKey = encReq.encryptSessionKey()

        Dialogs.showProgressDialog(cntx)
        val requestBody = RequestBodies.RequestBody(encSessionKey!!, fEnvString!!, "2")
        reportAnIssueVM.raiseIssue(requestBody)

        // Only event content not yet handled is acted on, so a result already consumed is not
        // shown again.
        reportAnIssueVM.getResult().observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        result.data?.let {
                            when {
                                // The comparison ignores case and is false for a null code, which
                                // then also fails the length test below and falls to the warning
                                // branch.
                                it.responseCode.equals("99723", true) -> Dialogs.showLogoutAlert(
                                    cntx
                                )
                                // Any code of exactly four characters counts as success; for
                                // example a five-character code other than "99723" goes to the
                                // warning branch instead.
                                it.responseCode?.length == 4 -> {
                                    Dialogs.reposrtIssueDialog(
                                        cntx,
                                        getString(R.string.success),
                                        it.message,
                                        getString(R.string.ok),
                                        false
                                    )
                                    // Clearing the text and rebuilding the spinner puts the form
                                    // back to its initial state for another report.
                                    reasonEditText?.setText("")
                                    setupReasonSpinner()
                                }
                                else -> {
                                    // The title is empty and the server message is shown as the
                                    // body.
                                    Dialogs.showWarningAlertwithFinish(
                                        cntx,
                                        "",
                                        "${it.message}",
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
                        // A null message shows no dialog, but the progress dialog has already been
                        // hidden above.
                        result.message?.let { message ->
                            Dialogs.showErrorMessagewithFinish(
                                cntx,
                                getString(R.string.oops),
                                message,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {}
                }
            }
        })
    }

    /**
     * Fails for input shorter than 3 characters: empty text shows errorNull, while 1 or 2
     * characters (for example "ab") show errorMinimum; in both cases focus moves to the field.
     * Three or more characters turn off the layout's error and pass.
     */
    fun validateText(
        provideInput: AppCompatEditText?,
        textHint: TextInputLayout?,
        errorNull: String?,
        errorMinimum: String?,
    ): Boolean {
        val getInput = provideInput?.text.toString()
        if (getInput.length < 3) {
            if (getInput.isEmpty()) {
                textHint?.error = errorNull
                provideInput?.requestFocus()
                return false
            }
            textHint?.error = errorMinimum
            provideInput?.requestFocus()
            return false
        } else {
            textHint?.isErrorEnabled = false
            return true
        }
    }

    companion object {
        /**
         * The keys written here match those read in onCreateView: param1 is the order id, param2
         * the transaction date in the pattern that onCreateView converts from, and param3 the
         * transaction type.
         */
        fun newInstance(
            param1: String,
            param2: String,
            param3: String,
        ) =
            ReportAnIssueFragment().apply {
                arguments = Bundle().apply {
                    putString("orderid", param1)
                    putString("txndate", param2)
                    putString("txntype", param3)
                }
            }
    }
}
