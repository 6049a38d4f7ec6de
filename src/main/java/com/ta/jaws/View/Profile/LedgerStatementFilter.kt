/*
 * Lets the user pick a from date and a to date for a ledger statement and hands both back to the
 * calling screen. Touching either date field opens a SelectDateFragment. Its populateSetDate
 * callback builds a year-month-day string, and applyDate writes it to whichever field was touched
 * last, shown as dd-MMM-yyyy. The report button checks that both fields are filled, converts the
 * shown text back to yyyy-MM-dd, and finishes with result code 150. The fromPickerActive flag, set
 * by the touch listeners, is the only thing that tells applyDate which field a picked date belongs
 * to.
 */
package com.ta.jaws.View.Profile

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.SelectDateFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class LedgerStatementFilter : BaseActivity(), SelectDateFragment.PopulateDateInfoInterface {

    /**
     * Set to true by a touch on the from field and false by a touch on the to field, so it
     * reflects whichever field was touched last.
     */
    private var fromPickerActive: Boolean = false
    private var fromDateLayout: TextInputLayout? = null
    private var fromDateEdit: AppCompatEditText? = null
    private var toDateLayout: TextInputLayout? = null
    private var toDateEdit: AppCompatEditText? = null
    private var reportButton: AppCompatButton? = null
    private var fromToDateLayout: LinearLayout? = null
    private var datePicker: DialogFragment? = null
    private var fromDate: String? = null
    private var toDate: String? = null
    private var fromOrTo: String? =null
    private var currentDate: String = ""
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Uses fromDateEdit, toDateEdit and reportButton with !!, so findViews must already have
     * assigned them or these lines throw.
     */
    override fun activityLoaded() {
        currentDate = GlobalClass.date.toString()
        fromDateEdit!!.setOnTouchListener { v, event ->
            fromPickerActive = true
            if (event.action == MotionEvent.ACTION_DOWN) {
                fromOrTo = "0"
                val datePickFrag =
                    SelectDateFragment("LedgerStatementFilter")
                datePickFrag.setArguments(Bundle().apply {
                    putString("fromOrTo", fromOrTo)
                })
                datePicker = datePickFrag
                datePicker?.show(supportFragmentManager, "DatePicker")
            }
            // Returning true consumes each touch, so the field's own touch handling does not run
            // and dates can only arrive through the picker.
            return@setOnTouchListener true
        }
        toDateEdit!!.setOnTouchListener { v, event ->
            fromPickerActive = false
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The to picker gets "1" and, unlike the from picker, also the from field's
                // current text in its displayed dd-MMM-yyyy form.
                fromOrTo = "1"
                val datePickFrag =
                    SelectDateFragment("LedgerStatementFilter")
                datePickFrag.setArguments(Bundle().apply {
                    putString("fromOrTo", fromOrTo)
                    putString("fromDate", fromDateEdit?.text.toString())
                })
                datePicker = datePickFrag
                datePicker?.show(supportFragmentManager, "DatePicker")
            }
            return@setOnTouchListener true
        }
        reportButton!!.setOnClickListener { v -> buttonGetReport(v) }
    }

    /**
     * A null value changes nothing; otherwise the raw yyyy-MM-dd string is kept in fromDate or
     * toDate and its dd-MMM-yyyy form goes into the matching field.
     */
    fun applyDate(value: String?) {
        if (fromPickerActive) {
            value?.let {
                this.fromDate = it
                val date = Converters.convertDateFormatFromOneFormatToOther(it,
                    "yyyy-MM-dd", "dd-MMM-yyyy")
                fromDateEdit?.setText(date)
            }
        } else {
            value?.let {
                this.toDate = it
                val date = Converters.convertDateFormatFromOneFormatToOther(it,
                    "yyyy-MM-dd", "dd-MMM-yyyy")
                toDateEdit?.setText(date)
            }
        }

    }

    fun buttonGetReport(view: View?) {
        // The from field is checked first, so when both fields are empty the error and focus land
        // on the from field.
        if (!validateFromDate()) return
        if (!validateDates()) return
        // Reads the displayed dd-MMM-yyyy text rather than the stored fromDate and toDate, so the
        // converted values match what the user sees.
        var fromDate = fromDateEdit?.editableText.toString()
        var toDate = toDateEdit?.editableText.toString()
        val intent = Intent()
        intent.putExtra("Fromdate", Converters.convertDateFormatFromOneFormatToOther(fromDate,
            "dd-MMM-yyyy", "yyyy-MM-dd"))
        intent.putExtra("Todate", Converters.convertDateFormatFromOneFormatToOther(toDate,
            "dd-MMM-yyyy", "yyyy-MM-dd"))
        // The caller receives result code 150 with the "Fromdate" and "Todate" extras in
        // yyyy-MM-dd form.
        setResult(150, intent)
        finish()
    }

    override fun findViews() {
        fromDateLayout = findViewById<View>(R.id.input_layout_fromdatereports) as TextInputLayout
        fromDateEdit = findViewById<View>(R.id.etfromdatereports) as AppCompatEditText
        toDateLayout = findViewById<View>(R.id.input_layout_todatereports) as TextInputLayout
        toDateEdit = findViewById<View>(R.id.ettodatereports) as AppCompatEditText
        reportButton = findViewById<View>(R.id.btnReport) as AppCompatButton
        fromToDateLayout = findViewById<View>(R.id.ll_Reports_fromToDateLayout) as LinearLayout
        // Keeps the screen in portrait orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun getView() = R.layout.activity_ledger_statement_filter

    override fun intializeEditableFields() {
        fromDateEdit?.addTextChangedListener(ledgerFilterValidationWatcher)
        toDateEdit?.addTextChangedListener(ledgerFilterValidationWatcher)
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            // Any exception raised by these steps is caught and dropped.
            if (sa != null) sa!!.dismiss()
        }catch (e:Exception){

        }
    }

    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this@LedgerStatementFilter)
        }catch (e:Exception){

        }
    }

    override fun onStop() {
        try {
            viewStopped(this@LedgerStatementFilter)
            super.onStop()
            if (sa != null) sa!!.dismiss()
        }catch (e:Exception){

        }
    }

    override fun pageTitle() = getString(R.string.ledgerstatementfilter)

    // Clears the field error once a date has been entered.
    private val ledgerFilterValidationWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence, i: Int, i1: Int, i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        // Clears a field's error only when the view found under R.id.view has that field's id and
        // the field is no longer empty.
        override fun afterTextChanged(editable: Editable?) {
            when (findViewById<View>(R.id.view)?.id) {
                R.id.etfromdatereports ->  if (fromDateEdit?.text.toString().isNotEmpty()) {fromDateLayout?.isErrorEnabled = false}
                R.id.ettodatereports -> if (toDateEdit?.text.toString().isNotEmpty()) {toDateLayout?.isErrorEnabled = false}
            }
        }
    }

    fun validateFromDate():Boolean{
        // The length is nullable, and only a length of exactly 0 counts as empty here.
        val fromDate: Int? = fromDateEdit?.editableText?.length
        if (fromDate == 0) {
            fromDateLayout!!.setError(getString(R.string.feildshouldnotbeempty))
            fromDateEdit!!.requestFocus()
            return false
        }else{
            fromDateLayout!!.setErrorEnabled(false)
        }
        return true
    }
    /**
     * If both fields are empty, the error goes on the from field. If only the to field is empty,
     * it goes on the to field. Any non-empty to field clears its error.
     */
    fun validateDates():Boolean{
        val toDate: Int? = toDateEdit?.editableText?.length
        val fromDate: Int? = fromDateEdit?.editableText?.length
        if (toDate == 0) {
            if(fromDate == 0){
                fromDateLayout!!.setError(getString(R.string.feildshouldnotbeempty))
                fromDateEdit!!.requestFocus()
            }else{
                toDateLayout!!.setError(getString(R.string.feildshouldnotbeempty))
                toDateEdit!!.requestFocus()
            }
            return false
        }else{
            toDateLayout!!.setErrorEnabled(false)
        }
        return true
    }

    /**
     * The month is treated as 1-based, which is why Date is built with month - 1.
     */
    override fun populateSetDate(
        year: Int,
        month: Int,
        day: Int,
        classes: String,
        FromorTo: String,
    ) {
        val cal = Calendar.getInstance()
        val currentDay = cal.get(Calendar.DAY_OF_MONTH)
        val currentMonth = cal.get(Calendar.MONTH)
        val currentYear = cal.get(Calendar.YEAR) - 1900
        val currentDate = Date(currentYear, currentMonth, currentDay,0,0)
        val selectedDate = Date(year - 1900, month - 1, day,0,0)
        val monthShort = getMonthName(month)
        // The numbers are not zero-padded, so year 2024, month 3, day 5 becomes "2024-3-5" before
        // it is converted for display.
        applyDate("$year-$month-$day")
    }

    /**
     * Maps 1 to 12 onto three-letter English month names. Any other number, such as 0 or 13,
     * returns an empty string.
     */
    fun getMonthName(month: Int): String {
        var monthStr = ""
        when(month){
            1-> monthStr = "Jan"
            2-> monthStr = "Feb"
            3-> monthStr = "Mar"
            4-> monthStr = "Apr"
            5-> monthStr = "May"
            6-> monthStr = "Jun"
            7-> monthStr = "Jul"
            8-> monthStr = "Aug"
            9-> monthStr = "Sep"
            10-> monthStr = "Oct"
            11-> monthStr = "Nov"
            12-> monthStr = "Dec"
        }
        return monthStr
    }
}
