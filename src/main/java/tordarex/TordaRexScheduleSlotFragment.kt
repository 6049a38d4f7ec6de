/*
 * Lets the user pick a date and a time slot from the calendar entries in
 * GlobalClass.vcipCalenderInfo, then sends an encrypted request that either books a new slot or
 * reschedules an existing one. onCreateView sets things up in order: it picks the title from the
 * "isReschedule" argument, creates the view model, fills the date spinner and attaches the
 * listeners. Choosing a date rebuilds the time spinner from that date's slotinfo JSON. Choosing a
 * time sets slot_selectable, which the submit path reads to decide whether the slot may be booked.
 * The reply comes back through the view model's blockSlot LiveData and becomes a logout, success
 * or warning dialog.
 */
package tordarex

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.solvanex.status.TordaRexSlotViewModel
import com.ta.jaws.R
import com.ta.jaws.Model.VCIP.VcipBlockSlot
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.Validator
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import org.json.JSONArray
import org.json.JSONObject

class TordaRexScheduleSlotFragment : Fragment() {
    private var titleText: AppCompatTextView? = null
    private var dateText: AppCompatTextView? = null
    private var timeText: AppCompatTextView? = null
    /**
     * Date rows are "dd-MM-yyyy day" strings after a placeholder row; readers use only the first
     * space-separated token as the date.
     */
    var dateSpinner: AppCompatSpinner? = null
    /**
     * Time rows are labels built in populateSlotsForDate; the first token is sent as the slot and
     * the tenth is read as the free count.
     */
    var timeSpinner: AppCompatSpinner? = null
    private var submitButton: AppCompatButton? = null

    /**
     * Set in onAttach and used for adapters, encryption and dialogs, so it must not be read before
     * the fragment is attached.
     */
    private lateinit var activityContext: Context
    /**
     * Expected to be "yes" or "no"; onCreateView dereferences it with !!, so the fragment must be
     * created through newInstance.
     */
    private var isReschedule: String? = null

    /**
     * Assigned in initViewModel, which onCreateView calls before any submit can happen.
     */
    lateinit var tordaRexSheduleSlotVM: TordaRexSlotViewModel
    /**
     * elapsedRealtime of the last accepted submit tap; ignored taps leave it unchanged.
     */
    private var mLastClickTime: Long = 0
    /**
     * Holds the placeholder followed by dateDisplayList; loadDateSpinner appends to it and never
     * clears it.
     */
    private var dateList = ArrayList<String>()
    /**
     * Backs the time spinner adapter: an optional placeholder, then the labels from
     * slotDisplayList.
     */
    var slotList = ArrayList<String>()
    private var dateDisplayList = ArrayList<String>()
    private var slotDisplayList = ArrayList<String>()

    /**
     * True blocks submission. It starts true, so nothing can be submitted until a time row with a
     * parsable, nonzero count has been chosen.
     */
    private var slot_selectable = true



    companion object {
        /**
         * Stores the flag under "isReschedule", the key onCreateView reads back; pass "yes" to
         * reschedule and "no" to book.
         */
        fun newInstance(isReschedule: String): TordaRexScheduleSlotFragment {
            val fragment = TordaRexScheduleSlotFragment()
            val args = Bundle()
            args.putString("isReschedule", isReschedule)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read in onCreateView, not here.
        arguments?.let { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_video_kyc_shedule_slot, container, false /*attachToRoot*/)

        titleText = view.findViewById(R.id.vcip_shedule_tv)
        dateText = view.findViewById(R.id.date_text_vcip)
        timeText = view.findViewById(R.id.time_text_vcip)
        dateSpinner = view.findViewById(R.id.update_vcip_slot_date)
        timeSpinner = view.findViewById(R.id.update_vcip_slot_time)
        submitButton = view.findViewById(R.id.btn_vcip_slots)
        val extras = arguments
        isReschedule = extras?.getString("isReschedule")
        // Only the word "yes", in any case, gets the reschedule title; every other value gets the
        // scheduling title.
        if (isReschedule!!.equals("yes", ignoreCase = true)) {
            titleText?.setText(getString(R.string.rescheduleslottext))
        } else {
            titleText?.setText(getString(R.string.scheduleslottext))
        }

        dateText?.setText(getString(R.string.selectslotdate))
        timeText?.setText(getString(R.string.selectslot))
        // Order matters: loadDateSpinner, called from setupSpinnerListeners, needs the spinners
        // found above, and a submit needs the view model.
        initViewModel()
        setupSpinnerListeners()
        setupSubmitButton()
        return view
    }

    private fun initViewModel() {
        val repository = AppRepository()
        // The view model is scoped to this fragment; if the activity is detached, the !! throws.
        val factory = ViewModelProviderFactory(activity?.application!!, repository)
        tordaRexSheduleSlotVM = ViewModelProvider(this, factory)[TordaRexSlotViewModel::class.java]
    }

    private fun setupSpinnerListeners() {
        submitButton?.setText(getString(R.string.submit))
        loadDateSpinner()

        dateSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedItem = dateSpinner?.getItemAtPosition(dateSpinner!!.selectedItemPosition).toString()
                // A real date clears the time list and rebuilds it for that date; the placeholder
                // row resets the time spinner to its single placeholder through loadSlots.
                if (!selectedItem.equals("Select Date for Slot", ignoreCase = true)) {
                    slotList.clear()
                    timeSpinner?.adapter = null
                    populateSlotsForDate(selectedItem)
                } else if (selectedItem.equals("Select Date for Slot", ignoreCase = true)) {
                    loadSlots()
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }

        timeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    val slot = timeSpinner?.selectedItem.toString().split(" ").toTypedArray()
                    // The slot label splits on spaces into ten tokens, e.g. "S1 : (09:00 AM -
                    // 10:00 AM) Available slots 0". Index 9 is the available count, so slot names
                    // and times must not contain spaces. The placeholder row has fewer tokens; it
                    // throws here, is caught, and sets the flag so submission is refused.
                    val slotcounter = slot[9] //logic for checking  if slot is available
                    // A count of "0" means no free place: the flag is set to block submission and
                    // the row shows available_text in red. Any other tenth token allows
                    // submission.
                    if (slotcounter.equals("0", ignoreCase = true)) {
                        setSlotEnabled(true)
                        val tv: TextView = timeSpinner?.selectedView as TextView
                        tv.setTextColor(Color.RED)
                        tv.text = getString(R.string.available_text)
                    } else {
                        setSlotEnabled(false)
                    }
                } catch (e: Exception) {
                    setSlotEnabled(true)
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
    }

    private fun populateSlotsForDate(selectedDate: String) {
        val jsonArray1: JSONArray
        val jsonObject = JSONObject()
        jsonArray1 = JSONArray()
        // Date rows look like "dd-MM-yyyy day", so token 0 is the date; it is converted to
        // yyyy-MM-dd below to match the prefix of the calendar dates.
        val split = selectedDate.split(" ").toTypedArray()
        val formattedDate = split[0]


        // Each loop clears its list on the first pass and does nothing when the list is already
        // empty, so the effect is a plain clear.
        run {
            repeat(slotList.size) { i ->
                slotList.clear()
            }
        }
        run {
            repeat(slotDisplayList.size) { i ->
                slotDisplayList.clear()
            }
        }
        val vcipCalenderInfoNewList = GlobalClass.vcipCalenderInfo!!
        // The "Select Slot" placeholder is added only when there are two or more calendar entries;
        // with a single entry, the time list starts directly with the real slots.
        if (vcipCalenderInfoNewList.size > 1) {
            jsonObject.put("Slot0", "Select Slot")
            jsonArray1.put(jsonObject)
            for (i in 0 until jsonArray1.length()) {
                val jsonObjectD = jsonArray1.getJSONObject(i)
                val tag = jsonObjectD.getString("Slot0")
                slotList.add(tag)
            }
        }
        // Created once for the whole scan, so each matching calendar entry adds every label
        // gathered so far, not only its own.
        val concatList: MutableList<String> = ArrayList()
        run {
            var i = 0
            val vcipCalenderInfoNewListsize = vcipCalenderInfoNewList.size
            while (i < vcipCalenderInfoNewListsize) {
                // Entries whose date does not begin with the converted date, compared ignoring
                // case, are skipped; a calendar value of the form "yyyy-MM-ddT..." matches by its
                // prefix.
                if (formattedDate == null || vcipCalenderInfoNewList[i]?.date?.startsWith(Converters.convertDateFormatFromOneFormatToOther(formattedDate, "dd-MM-yyyy", "yyyy-MM-dd")!!, true) != true) {
                    i++
                    continue
                }
                // slotinfo is a JSON array string whose objects carry Slot, FromTime and ToTime; a
                // malformed string throws a JSONException that nothing in this method catches.
                val array = JSONArray(vcipCalenderInfoNewList[i]!!.slotinfo)
                var j = 0
                val count = array.length()
                while (j < count) {
                    val slotobj = array.getJSONObject(j)
                    val slot = slotobj.getString("Slot")
                    val fromTime = slotobj.getString("FromTime")
                    val toTime = slotobj.getString("ToTime")

                    // Available count for the slot at this position
                    var blocked: String? = null
                    // The object at position n takes its count from field slot(n+1); from position
                    // 8 onward blocked stays null, and no label is built below.
                    when (j) {
                        0 -> blocked = vcipCalenderInfoNewList[i]!!.slot1
                        1 -> blocked = vcipCalenderInfoNewList[i]!!.slot2
                        2 -> blocked = vcipCalenderInfoNewList[i]!!.slot3
                        3 -> blocked = vcipCalenderInfoNewList[i]!!.slot4
                        4 -> blocked = vcipCalenderInfoNewList[i]!!.slot5
                        5 -> blocked = vcipCalenderInfoNewList[i]!!.slot6
                        6 -> blocked = vcipCalenderInfoNewList[i]!!.slot7
                        7 -> blocked = vcipCalenderInfoNewList[i]!!.slot8
                        else -> {
                        }
                    }
                    // AM and PM follow the position, not the times: positions 0 and 1 are AM to
                    // AM, 2 is AM to PM, and 3 to 7 are PM to PM. For example, position 2 with
                    // Slot "S3", FromTime "11:00", ToTime "12:00" and slot3 "4" gives "S3 : (11:00
                    // AM - 12:00 PM) Available slots 4".
                    when (j) {
                        0, 1 -> concatList.add(slot + " : (" + fromTime + " AM - " + toTime + " AM) Available slots " + blocked)
                        2 -> concatList.add(slot + " : (" + fromTime + " AM - " + toTime + " PM) Available slots " + blocked)
                        3, 4, 5, 6, 7 -> concatList.add(slot + " : (" + fromTime + " PM - " + toTime + " PM) Available slots " + blocked)
                        else -> {
                        }
                    }
                    j++
                }
                slotDisplayList.addAll(concatList)
                i++
            }
        }
        // The labels are appended after the placeholder, if there is one.
        slotList.addAll(slotDisplayList)
        if (timeSpinner != null) {
            timeSpinner?.adapter = ArrayAdapter(activityContext, android.R.layout.simple_spinner_dropdown_item, slotList)
        }
        // Row 0 is the placeholder whenever one was added above.
        timeSpinner?.setSelection(0)
    }

    private fun loadDateSpinner() {
        try {
            // A null calendar list throws here; the catch below then leaves the date spinner
            // without an adapter.
            val vcipCalenderInfoNewList = GlobalClass.vcipCalenderInfo!!
            val jsonArray1 = JSONArray()
            val jsonObject = JSONObject()
            var slot: String? = null
            // Dates are loaded when there is at least one calendar entry. With none, the date
            // spinner gets no adapter.
            if (vcipCalenderInfoNewList.size >= 1) {
                jsonObject.put("Date", "Select Date for Slot")
                jsonArray1.put(jsonObject)

                for (i in 0 until jsonArray1.length()) {
                    val jsonObjectD = jsonArray1.getJSONObject(i)
                    val tag = jsonObjectD.getString("Date")
                    dateList.add(tag)
                }

                for (i in vcipCalenderInfoNewList.indices) {
                    // Each calendar date is expected as "yyyy-MM-ddT...". A date without "T" makes
                    // get(1) throw, and a null date fails the !! below; either way the catch ends
                    // the whole load with no adapter set.
                    val datetime = vcipCalenderInfoNewList[i]?.date?.split("T")?.toTypedArray()
                    val datemonthyear = datetime?.get(0)
                    val time = datetime?.get(1)
                    // The inner loop tests entry i against its own date prefix, so slot ends up as
                    // entry i's day and j is never used.
                    for (j in vcipCalenderInfoNewList.indices) {
                        if (vcipCalenderInfoNewList[i]?.date?.startsWith(datemonthyear!!, true) == true) {
                            slot = vcipCalenderInfoNewList[i]?.day
                        }
                    }
                    val formattedDate = Converters.convertDateFormatFromOneFormatToOther(datemonthyear!!, "yyyy-MM-dd", "dd-MM-yyyy")
                    // The row is the converted dd-MM-yyyy date, a space and the day, which is why
                    // the readers split on spaces and take token 0.
                    dateDisplayList.add("$formattedDate $slot")
                }
                dateList.addAll(dateDisplayList)
                dateSpinner?.adapter = ArrayAdapter(activityContext, android.R.layout.simple_spinner_dropdown_item, dateList)
                dateSpinner?.setSelection(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadSlots() {
        // The adapter is detached first, so the time spinner is left empty when the calendar list
        // is empty and no new adapter follows.
        slotList.clear()
        timeSpinner?.adapter = null
        val blockedcount = ArrayList<String>()
        val jsonArray1: JSONArray
        val jsonObject = JSONObject()
        jsonArray1 = JSONArray()
        try {
            val vcipCalenderInfoNewList = GlobalClass.vcipCalenderInfo!!
            if (vcipCalenderInfoNewList.size >= 1) {
                // This placeholder is spelled "Select slot", unlike "Select Slot" in
                // populateSlotsForDate; both split into too few tokens, so the time listener
                // blocks submission for either one.
                jsonObject.put("Slot0", "Select slot")
                jsonArray1.put(jsonObject)
                for (i in 0 until jsonArray1.length()) {
                    val jsonObjectD = jsonArray1.getJSONObject(i)
                    val tag = jsonObjectD.getString("Slot0")
                    slotList.add(tag)
                }
                timeSpinner?.adapter = ArrayAdapter(activityContext, android.R.layout.simple_spinner_dropdown_item, slotList)
                timeSpinner?.setSelection(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupSubmitButton() {
        submitButton?.setOnClickListener(View.OnClickListener { v -> onSubmitClicked(v) })
    }

    private fun onSubmitClicked(v: View) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        // Each check returns early, so the request is built only after both spinner checks and the
        // availability check pass.
        if (!Validator.validateSpinner(dateSpinner, "Select Date for Slot")) return
        if (!Validator.validateSpinner(timeSpinner, "Select Time Slot")) return
        if (!checkSlotAvailable()) return

        submitSlotRequest()
    }

    // Marks the selected slot as unavailable and blocks submission when it has no free places
    private fun checkSlotAvailable(): Boolean {
        // True after a count of "0", after an unparsable row, or before any time row was chosen;
        // in each case the selected row is redrawn in red and submission stops.
        if (slot_selectable) {
            val tv = timeSpinner?.selectedView as TextView
            tv.setTextColor(Color.RED)
            tv.text = getString(R.string.available_text)
            return false
        }
        return true
    }


    /**
     * Despite the name, true blocks submission and false allows it; the time listener passes true
     * for a full or unreadable slot.
     */
    fun setSlotEnabled(enabled: Boolean) {
        slot_selectable = enabled
    }

    private fun submitSlotRequest() {
        // Token 0 of the date row is the dd-MM-yyyy date, and token 0 of the slot label is the
        // slot name, so "S3 : (11:00 AM ..." sends "S3".
        val selectedDate = dateSpinner?.selectedItem.toString().split(" ").toTypedArray()[0]
        val dateconvert = Converters.convertDateFormatFromOneFormatToOther(selectedDate, "dd-MM-yyyy", "yyyy-MM-dd")
        val timeconvert = timeSpinner?.selectedItem.toString().split(" ").toTypedArray()[0]
        var requestBody: RequestBodies.RequestBody? = null
        // Both branches build the same request except for Statement and VCIP_OldDate; a value
        // other than "yes" or "no" leaves requestBody null, and the !! below throws.
        if (isReschedule.equals("no", ignoreCase = true)) {
            val request = JSONObject()
            request.put("AADHAARMobileMatched", "")
            request.put("ApplicationType", "1")
            request.put("EmailID", "")
            // Each GlobalClass value is asserted non-null, so a missing location, status, device
            // ID or mobile number throws before anything is sent.
            request.put("GeoLocation", GlobalClass.geoLocation1!!)
            request.put("KYCStatus", GlobalClass.kycStatus1!!)
            request.put("MachineID", GlobalClass.deviceID1!!)
            request.put("Mobilenumber", GlobalClass.mobilenumber!!)
            request.put("POA", "")
            request.put("POAType", "")
            request.put("POI", "")
            request.put("POIType", "")
            request.put("Platform", "2")
            request.put("Poaco", "")
            request.put("Poadist", "")
            request.put("Poahouse", "")
            request.put("Poalm", "")
            request.put("Poaloc", "")
            request.put("Poapc", "")
            request.put("Poastate", "")
            request.put("Poastreet", "")
            request.put("Poavtc", "")
            request.put("Poidob", "")
            request.put("Poigender", "")
            request.put("Poiname", "")
            request.put("ReqType", "Jan_Aadhaar_eWallet_GetVCIPProcess")
            request.put("Statement", "BlockSlot")
            request.put("VCIPCallID", "")
            request.put("VCIPDate", dateconvert)
            request.put("VCIPSlot", timeconvert)
            request.put("VCIP_OldDate", "")
            request.put("pht", "")

            // The request text and the session key are encrypted by separate calls, and both
            // results must be non-null for RequestBody.
            val encryptionRequest = EncryptionRequest(activityContext)
            val encryptedData = encryptionRequest.encryptData(request.toString())
            val encrptedSessionKey = encryptionRequest.encryptSessionKey()

             // The progress dialog is shown before the call and is hidden only in the Success and
             // Error branches of handleSlotResponse.
             Dialogs.showProgressDialog(activityContext)
             requestBody = RequestBodies.RequestBody(encrptedSessionKey!!, encryptedData!!, "2")
        } else if (isReschedule.equals("yes", ignoreCase = true)) {
            // The previously booked date is held in GlobalClass.vcipDate as dd-MM-yyyy and is sent
            // as yyyy-MM-dd in VCIP_OldDate.
            val olddateconvert = Converters.convertDateFormatFromOneFormatToOther(GlobalClass.vcipDate!!, "dd-MM-yyyy", "yyyy-MM-dd")
            val request = JSONObject()
            request.put("AADHAARMobileMatched", "")
            request.put("ApplicationType", "1")
            request.put("EmailID", "")
            request.put("GeoLocation", GlobalClass.geoLocation1!!)
            request.put("KYCStatus", GlobalClass.kycStatus1!!)
            request.put("MachineID", GlobalClass.deviceID1!!)
            request.put("Mobilenumber", GlobalClass.mobilenumber!!)
            request.put("POA", "")
            request.put("POAType", "")
            request.put("POI", "")
            request.put("POIType", "")
            request.put("Platform", "2")
            request.put("Poaco", "")
            request.put("Poadist", "")
            request.put("Poahouse", "")
            request.put("Poalm", "")
            request.put("Poaloc", "")
            request.put("Poapc", "")
            request.put("Poastate", "")
            request.put("Poastreet", "")
            request.put("Poavtc", "")
            request.put("Poidob", "")
            request.put("Poigender", "")
            request.put("Poiname", "")
            request.put("ReqType", "Jan_Aadhaar_eWallet_GetVCIPProcess")
            request.put("Statement", "RescheduleSlot")
            request.put("VCIPCallID", "")
            request.put("VCIPDate", dateconvert)
            request.put("VCIPSlot", timeconvert)
            request.put("VCIP_OldDate", olddateconvert)
            request.put("pht", "")

            val encryptionRequest = EncryptionRequest(activityContext)
            val encryptedData = encryptionRequest.encryptData(request.toString())
            val encrptedSessionKey = encryptionRequest.encryptSessionKey()

                Dialogs.showProgressDialog(activityContext)
                requestBody = RequestBodies.RequestBody(encrptedSessionKey!!, encryptedData!!, "2")
        }
        // Observe response
        tordaRexSheduleSlotVM.blockVcipSlot(requestBody!!)
        // A new observer tied to the view lifecycle is added on every accepted submit;
        // handleSlotResponse acts only when getContentIfNotHandled returns content.
        tordaRexSheduleSlotVM.blockSlot.observe(viewLifecycleOwner) { blockSlotResponse ->
            handleSlotResponse(blockSlotResponse)
        }
    }

    private fun handleSlotResponse(blockSlotResponse: Event<Resource<VcipBlockSlot>>?) {
        if (blockSlotResponse != null) {
            val eventResponse: Resource<VcipBlockSlot>? = blockSlotResponse.getContentIfNotHandled()
            eventResponse?.let { response ->
                when (response) {
                    is Resource.Success -> {

                        Dialogs.hideProgressDialog()
                        response.data?.let { sendOtpResponse ->
                            var goHome = false
                            val valueOfResponse = sendOtpResponse.responseCode
                            // "99723" leads to the logout alert. Any other code of exactly four
                            // characters counts as success and redirects to HomeActivity.
                            // Everything else, including a null code whose count is null, shows
                            // the warning.
                            if (valueOfResponse.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(activityContext)
                            } else {
                                val len = valueOfResponse?.count()
                                goHome = (len == 4)
                                if (goHome) {
                                    Dialogs.showSuccessAlertwithRedirect(activityContext, getString(R.string.success),
                                            sendOtpResponse.message, getString(R.string.ok), HomeActivity::class.java, false)
                                } else {
                                    Dialogs.showWarningAlertwithFinish(
                                            activityContext,
                                            getString(R.string.oops),
                                            sendOtpResponse.message.toString(),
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
                        // An error without a message hides the progress dialog and shows nothing
                        // else.
                        response.message?.let { message ->
                            Dialogs.showErrorMessagewithFinish(activityContext, getString(R.string.oops), message, false)
                        }
                    }
                    is Resource.Loading -> {
                        /* No specific implementation required.*/
                    }
                }
            }
        }
    }

    /**
     * Only calls super; the view fields set in onCreateView still hold their references after the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
