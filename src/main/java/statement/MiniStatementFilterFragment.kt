/*
 * Two read-only date fields open a SelectDateFragment on touch. The host then calls applyDate,
 * which stores a yyyy-MM-dd value and shows dd-MMM-yyyy in whichever field fromOrTo names. Submit
 * refuses until both dates are set, then passes them and the spinner's current text to the
 * FilterListener, which onAttach takes from the hosting activity.
 */
package statement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.R
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.SelectDateFragment

/**
 * Picks a date range and a status for the wallet statement and hands them to the host. The fields
 * show dd-MMM-yyyy; the host gets yyyy-MM-dd and the status as listed (R.array.statement_status).
 */
class MiniStatementFilterFragment : Fragment() {

    interface FilterListener {
        fun onMiniStatementRequested(startDate: String?, endDate: String?, statement: String)
    }

    /**
     * Set in onAttach, which throws if the host does not implement FilterListener, so it is set
     * before any view exists.
     */
    lateinit var listener: FilterListener
    private var fromDateLayout: TextInputLayout? = null
    private var fromDateEdit: AppCompatEditText? = null
    private var toDateLayout: TextInputLayout? = null
    private var toDateEdit: AppCompatEditText? = null
    private var statusSpinner: AppCompatSpinner? = null
    /**
     * The yyyy-MM-dd values sent on submit. Each stays null until a date is picked, which onSubmit
     * treats as an empty field.
     */
    private var fromDate: String? = null
    private var toDate: String? = null
    // The host hands back only the date, so the field the picker was opened for is kept here:
    // "0" the from date, "1" the to date.
    private var fromOrTo = "0"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FilterListener) listener = context
        else throw RuntimeException("$context must implement FilterListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mini_statement_filter, container, false)
        fromDateLayout = view.findViewById(R.id.fromdate_ministmt_til)
        fromDateEdit = view.findViewById(R.id.fromdate_ministmt_et)
        toDateLayout = view.findViewById(R.id.todate_ministmt_til)
        toDateEdit = view.findViewById(R.id.todate_ministmt_et)
        statusSpinner = view.findViewById(R.id.spinner_ministmt)
        statusSpinner?.adapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_dropdown_item,
            resources.getStringArray(R.array.statement_status))
        // Every touch is consumed, so the picker is the only way to enter a date.
        fromDateEdit?.setOnTouchListener { _, event -> if (event.action == MotionEvent.ACTION_DOWN) openPicker("0"); true }
        toDateEdit?.setOnTouchListener { _, event -> if (event.action == MotionEvent.ACTION_DOWN) openPicker("1"); true }
        view.findViewById<AppCompatButton>(R.id.ministmt_btn).setOnClickListener { onSubmit() }
        return view
    }

    private fun openPicker(which: String) {
        // Set before showing the picker so that applyDate later writes into the field that was
        // touched.
        fromOrTo = which
        val picker = SelectDateFragment("MiniStatementFilterFragment")
        // The to-date picker starts at the from date, read in its displayed dd-MMM-yyyy form.
        picker.arguments = Bundle().apply {
            putString("fromOrTo", which)
            putString("fromDate", fromDateEdit?.text.toString())
        }
        picker.show(parentFragmentManager, "DatePicker")
    }

    /**
     * The host passes the picked date unpadded, as yyyy-M-d.
     */
    fun applyDate(date: String) {
        // An unpadded input with month 3 and day 5 becomes month 03 and day 05 in the stored
        // value; the shown text carries the month's short name instead.
        val value = Converters.convertDateFormatFromOneFormatToOther(date, "yyyy-M-d", "yyyy-MM-dd")
        val shown = Converters.convertDateFormatFromOneFormatToOther(date, "yyyy-M-d", "dd-MMM-yyyy")
        if (fromOrTo == "0") {
            fromDate = value
            fromDateEdit?.setText(shown)
            // Clears any error onSubmit set on this field.
            fromDateLayout?.isErrorEnabled = false
        } else {
            toDate = value
            toDateEdit?.setText(shown)
            toDateLayout?.isErrorEnabled = false
        }
    }

    private fun onSubmit() {
        // Checked in order, so only one error shows per tap: the to-date error appears only once a
        // from date is set. The status sent is the spinner's selected text as listed in the array.
        when {
            fromDate == null -> fromDateLayout?.error = getString(R.string.feildshouldnotbeempty)
            toDate == null -> toDateLayout?.error = getString(R.string.feildshouldnotbeempty)
            else -> listener.onMiniStatementRequested(fromDate, toDate, statusSpinner?.selectedItem.toString())
        }
    }

    companion object {
        fun newInstance() = MiniStatementFilterFragment()
    }
}
