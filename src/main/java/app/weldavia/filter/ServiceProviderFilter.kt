/*
 * Narrows the biller list shown by BillServiceAdapter with a case-insensitive substring match,
 * computing the result in performFiltering and handing it back through setProviders.
 */
package app.weldavia.filter

import android.widget.Filter
import app.bills.adapter.BillServiceAdapter
import com.ta.jaws.Model.WeldaVia.ServiceProviderDetails

/**
 * Filters the biller rows by name, ignoring case. The full list given here is kept, so clearing
 * the search shows every biller again.
 */
class ServiceProviderFilter(
    private val billServiceAdapter: BillServiceAdapter,
    private val providers: ArrayList<ServiceProviderDetails>?
) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val filterResults = FilterResults()
        // A null or empty constraint becomes an empty string, and the full providers list is
        // returned as is.
        val constraintMatcher = constraint?.toString()?.uppercase().orEmpty()
        // filterTo copies the matches into a new list, so providers is left whole. For example,
        // "ab" is uppercased to "AB" and matches a provider text "Cable" as "CABLE".
        val filteredList = if (constraintMatcher.isEmpty()) providers
            else providers?.filterTo(ArrayList()) { it.text.orEmpty().uppercase().contains(constraintMatcher) }
        // A null providers list yields count 0 and null values.
        filterResults.count = filteredList?.size ?: 0
        filterResults.values = filteredList
        return filterResults
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        billServiceAdapter.setProviders(results?.values as ArrayList<ServiceProviderDetails>?)
        billServiceAdapter.notifyDataSetChanged()
    }
}
