/*
 * Filters the open-grievance list as the user types. performFiltering builds a new list of
 * matching rows in their original order on a worker thread, and publishResults passes that list to
 * the adapter on the main thread. A null or empty query returns the list given to the constructor.
 */
package app.filter2

import android.widget.Filter

import com.ta.jaws.Model.Grievance.OpenGrievanceListModel

import grievance.OpenGrievanceAdapter

import java.util.Locale

class OpenGrievanceFilter(private val adapter: OpenGrievanceAdapter, private val models: ArrayList<OpenGrievanceListModel>?) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        if (constraint != null && constraint.isNotEmpty()) {
            // The query is upper-cased once, so fields upper-cased the same way match regardless
            // of case. Status is not upper-cased and must equal the query exactly: "pending"
            // matches "PENDING" only.
            val query: String = constraint.toString().uppercase(Locale.getDefault())
            val filteredList = ArrayList<OpenGrievanceListModel>()

            models?.let {
                if (it.isNotEmpty()) {
                    for (key in 0 until it.size) {
                        // Null rows or fields throw NullPointerException.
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
            results.count = models!!.size
            results.values = models
        }
        return results
    }
    override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
        // Each branch of performFiltering stores an ArrayList of this model, which this cast
        // relies on.
        adapter.setItems(filterResults?.values as ArrayList<OpenGrievanceListModel>?)
        adapter.notifyDataSetChanged()
    }
}
