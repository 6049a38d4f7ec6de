/*
 * Filters the closed-grievance list for a search box. Android's Filter runs performFiltering off
 * the main thread to build the matching rows, then runs publishResults on the main thread to give
 * that list to the adapter and redraw it. A null or empty query returns the list passed to the
 * constructor.
 */
package app.filter2

import android.widget.Filter

import com.ta.jaws.Model.Grievance.CloseGrievanceListModel

import grievance.CloseGrievanceAdapter

import java.util.Locale

class CloseGrievanceFilter(private val adapter: CloseGrievanceAdapter, private val models: ArrayList<CloseGrievanceListModel>?) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        if (constraint != null && constraint.isNotEmpty()) {
            // Date, number and description are upper-cased with the default locale, so their
            // substring checks ignore case. Status uses equals without upper-casing, so it matches
            // only when it already equals the upper-cased query: "closed" matches "CLOSED" but not
            // "Closed".
            val query: String = constraint.toString().uppercase(Locale.getDefault())
            val filteredList = ArrayList<CloseGrievanceListModel>()

            models?.let {
                if (it.isNotEmpty()) {
                    for (key in 0 until it.size) {
                        // A null row or field throws NullPointerException.
                        if (it[key]?.complaintLoggedDate!!.uppercase(Locale.getDefault()).contains(query) ||
                            it[key]?.complaintNumber!!.uppercase(Locale.getDefault()).contains(query) ||
                            it[key]?.complaintStatus!!.equals(query) ||
                            it[key]?.completeDescription!!.uppercase(Locale.getDefault()).contains(query)) {
                            filteredList.add(it[key]!!)
                        }
                    }
                }
            }
            results.count = filteredList.size
            results.values = filteredList
        } else {
            // The constructor's list reference itself is returned, so clearing the query puts the
            // full list back.
            results.count = models!!.size
            results.values = models
        }
        return results
    }
    override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
        adapter.setItems(filterResults?.values as ArrayList<CloseGrievanceListModel>?)
        adapter.notifyDataSetChanged()
    }
}
