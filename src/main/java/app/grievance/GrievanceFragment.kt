/*
 * Builds a screen where the user writes a feedback message or contacts support through the phone
 * dialer or an email draft, and adds a menu item that asks the host activity to open the grievance
 * status screen. onAttach requires the host to implement GrievanceStatusInterface. onCreateView
 * inflates the layout and calls initViews, which gets FeedbackViewModel and then wires listeners
 * through setupListeners. Submitting validates the text, packs it into a JSON object with device
 * and session values from GlobalClass, encrypts it and hands it to the view model, whose feedback
 * LiveData is then observed. onFeedbackResult picks a dialog from the response code and translates
 * the server message to Hindi first when the current language starts with "hi".
 */
package app.grievance

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import com.ta.jaws.Model.MiniStatement.FeedbackResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import grievance2.FeedbackViewModel
import org.json.JSONObject

class GrievanceFragment : Fragment() {
    /**
     * Set in onAttach and used for toasts, dialogs, system services and encryption, so it must not
     * be read before the fragment is attached.
     */
    lateinit var cntx: Context

    /**
     * The host activity, assigned in onAttach; onOptionsItemSelected calls openStatus on it for
     * the status menu item.
     */
    lateinit var mGrievanceStatusInterface: GrievanceStatusInterface
    private var inputLayout: TextInputLayout? = null
    private var feedbackEditText: AppCompatEditText? = null
    private var submitButton: AppCompatButton? = null
    private var orTextView: AppCompatTextView? = null
    private var telephonyManager: TelephonyManager? = null
    lateinit var grievanceVM: FeedbackViewModel
    private var phoneCardView: CardView? = null
    private var emailCardView: CardView? = null
    private var noteTextView: AppCompatTextView? = null
    private var callUsTextView: AppCompatTextView? = null
    private var writeUsTextView: AppCompatTextView? = null

    /**
     * A single watcher instance, added to the feedback field in setupListeners.
     */
    private val textWatcher = FeedbackTextWatcher()


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.grievance_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        val menuItem = menu.findItem(R.id.grievancestatus)

        menuItem.title = getString(R.string.grievance_status)
        // If the status item has an action view, a click on that view goes through
        // onStatusMenuClicked to onOptionsItemSelected, so both the plain item and its action view
        // end in openStatus.
        val menuItemCompat = MenuItemCompat.getActionView(menuItem)
        menuItemCompat?.setOnClickListener {
            onStatusMenuClicked(menuItem, it)
        }
    }

    /**
     * Returns true once the status item is handed to the host; every other item falls back to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.grievancestatus -> {
                mGrievanceStatusInterface.openStatus()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)

            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cntx = context
        // Throws at attach time when the host lacks the interface, instead of failing later when
        // the status menu item is used.
        if (context is GrievanceStatusInterface) {
            mGrievanceStatusInterface = context
        } else {
            throw RuntimeException("$cntx must implement GrievanceStatusInterface")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_grievance, container, false)
        // Without this call onCreateOptionsMenu is not invoked for this fragment and the status
        // item never appears.
        setHasOptionsMenu(true)
        initViews(rootView)

        return rootView
    }

    private fun initViews(view: View) {
        val repository = AppRepository()
        // The !! throws if no activity is attached; here it runs from onCreateView, after
        // onAttach.
        val factory = ViewModelProviderFactory(activity?.application!!, repository)
        // The view model is scoped to this fragment, not to the activity.
        grievanceVM = ViewModelProvider(this, factory).get(FeedbackViewModel::class.java)

        inputLayout = view.findViewById(R.id.input_layout_feedbackmessage)
        feedbackEditText = view.findViewById(R.id.etfeedbackmessage)
        submitButton = view.findViewById(R.id.submit_feedback)

        orTextView = view.findViewById(R.id.or_tv_grievance)
        phoneCardView = view.findViewById(R.id.phone_cardView)
        emailCardView = view.findViewById(R.id.email_cardView1)
        noteTextView = view.findViewById(R.id.text_note)
        callUsTextView = view.findViewById(R.id.tv_callus)
        writeUsTextView = view.findViewById(R.id.writeus_grievance)


        // Read only by hasSimCard when the phone card is tapped.
        telephonyManager = cntx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Moves the cursor to the end of any existing text before the field takes focus.
        feedbackEditText?.setSelection(feedbackEditText?.text!!.length)
        feedbackEditText?.requestFocus()
        submitButton?.setText(R.string.submit)
        noteTextView?.setText(R.string.feedback_note)
        callUsTextView?.setText(R.string.call_us)
        writeUsTextView?.setText(R.string.write_to_us)
        orTextView?.setText(R.string.or)


        setupListeners()

    }

    private fun setupListeners() {
        phoneCardView?.setOnClickListener { onCallClicked(it) }
        emailCardView?.setOnClickListener { onEmailClicked(it) }
        submitButton?.setOnClickListener { onSubmitClicked(it) }
        feedbackEditText?.addTextChangedListener(textWatcher)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Must be implemented by the host activity so that the fragment can
     * open the grievance status screen.
     */
    interface GrievanceStatusInterface {
        fun openStatus()
    }

    /**
     * Builds an ACTION_SEND text intent with a fixed recipient, a subject made of the app name and
     * the mobile number, and a body prefilled with device model, OS version and mobile number,
     * ending at an empty Issue line for the user to fill in.
     */
    private fun onEmailClicked(v: View) {

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf("support@helpdesk.example")
        ) // recipients
        val appname = resources.getString(R.string.app_name)
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            "$appname | Mobile No. ${GlobalClass.mobilenumber}"
        )

        // trimIndent strips the smallest common indent, one space here, from every line, so " OS
        // Version: 13" becomes "OS Version: 13".
        val rbBody =
            """ == Hello Team ==
 Device Model: ${GlobalClass.deviceManufacturer}${GlobalClass.deviceName}
 OS Version: ${GlobalClass.osversion}
 Mobile No. ${GlobalClass.mobilenumber}
 Issue: """.trimIndent()

        intent.putExtra(Intent.EXTRA_TEXT, rbBody)
        startActivity(intent)
    }

    /**
     * Returns true only for SIM_STATE_READY; an absent, unknown or any other SIM state, or a null
     * telephony manager, gives false.
     */
    private fun hasSimCard(): Boolean {
        if (telephonyManager != null) {
            val simState = telephonyManager!!.simState
            when (simState) {
                TelephonyManager.SIM_STATE_ABSENT -> {
                }
                TelephonyManager.SIM_STATE_READY -> return true
                TelephonyManager.SIM_STATE_UNKNOWN -> {
                }
            }
        }
        return false
    }

    /**
     * Opens the dialer with a fixed number only when a ready SIM is present. If there is none, or
     * starting the dialer throws, the toast below is shown; the return inside try skips the toast
     * after a successful start.
     */
    private fun onCallClicked(v: View) {
        if (hasSimCard()) {
            val uri = String.format("tel: %s", "555-0100")
            try {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse(uri)
                startActivity(intent)
                return
            } catch (ignored: Exception) {
            }
        }

        Toast.makeText(cntx, "Telephone feature not found in this device", Toast.LENGTH_SHORT).show()
    }

    /**
     * Posts only when Validator.validateDescription accepts the field; the layout and the two
     * message strings are passed to it along with the field.
     */
    private fun onSubmitClicked(v: View) {
        if (Validator.validateDescription(
                feedbackEditText!!,
                inputLayout!!,
                getString(R.string.feedback_validate),
                getString(R.string.feedback_validate_length)
            )
        ) {

            val feedback: String =
                if (feedbackEditText!!.text.toString().length > 250) {
                    feedbackEditText!!.text.toString()
                } else {
                    feedbackEditText!!.text.toString()
                }
            // The literal "Feedback" is sent as the Statement field of the request.
            postFeedback(feedback,"Feedback")

        }
    }

    private fun onStatusMenuClicked(item: MenuItem, view: View) {
        onOptionsItemSelected(item)
    }

    /**
     * Posts the feedback message to the server.
     *
     */
    private fun postFeedback(feedbackMessage: String,statement: String) {
        // Each GlobalClass value here uses !!, so a null date, location, device ID, mobile number
        // or session ID throws before any request or dialog is shown.
        val mainObj = JSONObject()
        mainObj.put("ApplicationType", "1")
        mainObj.put("Date", GlobalClass.date!!)
        mainObj.put("Feedback", feedbackMessage)
        mainObj.put("GeoLocation", GlobalClass.geoLocation1!!)
        mainObj.put("MachineID", GlobalClass.deviceID1!!)
        mainObj.put("Mobilenumber", GlobalClass.mobilenumber!!)
        mainObj.put("OrderID", "")
        mainObj.put("Platform", "2")
        mainObj.put("ReqType", "Jan_Aadhaar_eWallet_Feedback")
        mainObj.put("SessionID", GlobalClass.sessionID!!)
        mainObj.put("Statement", statement)
        mainObj.put("TransactionType", "")
        // The JSON text is encrypted and the session key is encrypted separately; both, with "2",
        // form the request body. The progress dialog shown below is hidden in onFeedbackResult on
        // error or success.
        val encryptionRequest = EncryptionRequest(cntx)
        val mainObje = mainObj.toString()
        val encryptedData = encryptionRequest.encryptData(mainObje)
        val encryptedKey = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(cntx)
        val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")

        grievanceVM.submitFeedback(requestBody)
        // Observing with viewLifecycleOwner ties the observer to the fragment's view, so results
        // stop arriving once the view is destroyed.
        grievanceVM.feedback.observe(viewLifecycleOwner) { event ->
            onFeedbackResult(event)
        }
    }

    private fun onFeedbackResult(event: Event<Resource<FeedbackResponse>>) {
        // Acts only on the value that contentIfNotHandled returns; a null matches none of the
        // branches, so nothing happens and the progress dialog stays up.
        when (val resource = event.contentIfNotHandled) {
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                // An error without a message only hides the progress dialog.
                if (resource.message != null) {
                    Dialogs.showErrorMessagewithFinish(
                        cntx, getString(R.string.oops), resource.message, false
                    )
                }

            }
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                run {
                    Dialogs.hideProgressDialog()
                    resource.data?.let { pendingMTBean ->
                        when {
                            // Response code "99723", compared ignoring case, shows the logout
                            // alert; any other code of exactly 4 characters counts as success;
                            // anything else, null included, shows a warning. For example, "0000"
                            // gives the success dialog that redirects to HomeActivity, while
                            // "12345" gives the warning.
                            pendingMTBean.responseCode.equals(
                                "99723", ignoreCase = true
                            ) -> {
                                Dialogs.showLogoutAlert(cntx)
                            }
                            pendingMTBean.responseCode?.length == 4 -> {

                                val message = pendingMTBean.message

                                // With a language starting with "hi", the message is translated
                                // before the dialog is shown, and a null message becomes an empty
                                // string.
                                if (GlobalClass.currentLanguage.startsWith("hi")) {

                                    translateAndThen(message ?: "") { translatedMessage ->

                                        Dialogs.showSuccessAlertwithRedirect(
                                            cntx,
                                            cntx.resources.getString(R.string.success),
                                            translatedMessage,
                                            cntx.resources.getString(R.string.ok),
                                            HomeActivity::class.java,
                                            false,
                                        )
                                    }
                                } else {
                                    Dialogs.showSuccessAlertwithRedirect(
                                        cntx,
                                        cntx.resources.getString(R.string.success),
                                        pendingMTBean.message,
                                        cntx.resources.getString(R.string.ok),
                                        HomeActivity::class.java,
                                        false
                                    )
                                }
                            }
                            else -> {

                                Dialogs.showWarningAlertwithFinish(
                                    cntx,
                                    cntx.resources.getString(R.string.oops),
                                    "${pendingMTBean.message}",
                                    getString(R.string.dismiss),
                                    false,
                                    false
                                )
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Translates [data] from English to Hindi and hands the result to [callback];
     * if the translation fails, the original text is handed over instead.
     */
    fun translateAndThen(data: String, callback: (String) -> Unit) {

        val options = FirebaseTranslatorOptions.Builder()
            .setSourceLanguage(FirebaseTranslateLanguage.EN)
            .setTargetLanguage(FirebaseTranslateLanguage.HI)
            .build()
        val translator = FirebaseNaturalLanguage.getInstance().getTranslator(options)

        // The literal input "EN" is not translated: it only starts downloadModelIfNeeded, and
        // callback is never called for it.
        if (data.equals("EN")) {

            // only makes sure the translation model is downloaded
            translator
                .downloadModelIfNeeded()
                .addOnSuccessListener {
                    onEnglishTranslated(it)

                }
                .addOnFailureListener {
                    ignoreTranslationError(it)
                }

        } else {
            // Any other input is translated asynchronously; callback gets the translated text on
            // success or the original text on failure, and it runs only after the task completes,
            // not before translateAndThen returns.
            translator
                .translate(data)
                .addOnSuccessListener {
                    onTranslated(callback, it)

                }
                .addOnFailureListener {
                    onTranslationFailed(callback, data, it)
                }
        }
    }


    private fun onEnglishTranslated(it: Void?) {

    }

    /**
     * Falls back to the untranslated text so the success dialog still appears.
     */
    private fun onTranslationFailed(callback: (String) -> Unit, data: String, it: Exception) {
        callback(data)
    }

    private fun onTranslated(callback: (String) -> Unit, it: String) {

        callback(it)


    }

    private fun ignoreTranslationError(it: Exception) {
    }

    companion object {
        /**
         * Takes no arguments, which matches onCreate reading nothing from its arguments.
         */
        fun newInstance() = GrievanceFragment()
    }

    /**
     * Clears the field's error once the text reaches 30 characters and leaves it in place below
     * that: 29 characters keep an error set by validation, 30 clear it. The id check compares the
     * field's own id, so it holds whenever the field was found by that id.
     */
    inner class FeedbackTextWatcher : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            if (feedbackEditText?.id == R.id.etfeedbackmessage) {
                if (feedbackEditText?.text.toString().length >= 30) {
                    inputLayout?.isErrorEnabled = false
                }
            }
        }
    }
}
