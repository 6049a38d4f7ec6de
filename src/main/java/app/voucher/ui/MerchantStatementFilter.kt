package app.voucher.ui

import android.widget.Filter

import com.ta.jaws.Merchant.Model.Reports.MerchantStatementInfo

/**
 * Keeps the list it was created with and always searches that list, not the adapter's current
 * filtered list, so a shorter search widens the results again.
 */
class MerchantStatementFilter(private val merchantStatementAdapter: MerchantStatementAdapter,
                              private var items: ArrayList<MerchantStatementInfo>?
) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // Create a FilterResults object
        val results = FilterResults()

        // If the constraint (search string/pattern) is null
        // or its length is 0, i.e., it's empty then
        // we just set the `values` property to the
        // original statements list which contains all of them
        if (constraint != null && constraint.isNotEmpty()) {
            // Some search pattern is entered
            // and we need to filter
            // Define a filterPattern which will be used for filtering
            val filterPattern: String = constraint.toString().uppercase()

            // This stores the filtered statements
            val filteredContacts = ArrayList<MerchantStatementInfo>()

            if (items != null) {
                for (i in 0 until items!!.size) {
                    // Case-insensitive substring match on the customer name only, since both sides
                    // are upper-cased.
                    if (items?.get(i)?.customerName?.uppercase()?.contains(filterPattern) == true
                    ) {
                        filteredContacts.add(items?.get(i)!!)

                    }
                }
            }

            // Set the Filter Result and return
            results.count = filteredContacts.size
            results.values = filteredContacts

        } else {

            // An empty search returns the original list itself, not a copy.
            results.count = items!!.size
            results.values = items
        }

        return results
    }

    override fun publishResults(constraint: CharSequence?,
                                results: FilterResults?) {
        // Android runs this on the UI thread after performFiltering finishes; the whole list is
        // swapped and redrawn.
        merchantStatementAdapter.setStatements(results?.values as ArrayList<MerchantStatementInfo>?)
        merchantStatementAdapter.notifyDataSetChanged()
    }
}
