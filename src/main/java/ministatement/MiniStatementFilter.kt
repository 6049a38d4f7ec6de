/*
 * Filters a wallet statement list for a WalletStatementAdapter by case-insensitive substring
 * match. performFiltering upper-cases the query and each entry's status, remarks, transaction ID,
 * order ID and date in the default locale. It keeps, in their original order, the entries where
 * any of these contains the query. A null or empty query yields the full list. publishResults
 * hands the chosen list to the adapter and refreshes it.
 */
package ministatement

import android.widget.Filter
import app.home.adapter.WalletStatementAdapter
import com.ta.jaws.Model.Home.WalletStatementInfo
import java.util.Locale

class MiniStatementFilter(
    private val miniStatementAdapter: WalletStatementAdapter,
    private val walletStatements: ArrayList<WalletStatementInfo>?,
) : Filter() {
    /**
     * Each entry must have all five searched fields non-null, since a null one throws at its !!
     * and fails the filtering.
     */
    override fun performFiltering(charSequence: CharSequence?): FilterResults {
        val filterResults = FilterResults()
        if (charSequence != null && charSequence.isNotEmpty()) {
            // For example, the query "pen" becomes "PEN" and matches a status of "Pending", which
            // upper-cases to "PENDING".
            val query = charSequence.toString().uppercase(Locale.getDefault())
            val filterList = ArrayList<WalletStatementInfo>()
            if (walletStatements != null) {
                // An entry is added once, even when several of its fields match the query
                for (i in walletStatements.indices) {
                    val statusFilter =
                        walletStatements[i].trxnStatus!!.uppercase(Locale.getDefault())
                    // The status test needs no duplicate check, because it is the first test run
                    // for this entry.
                    if (statusFilter.contains(query)) {
                        filterList.add(walletStatements[i])
                    }
                    val remarksFilter = walletStatements[i].transactionRemarks!!.uppercase(Locale.getDefault())
                    if (remarksFilter.contains(query) && !filterList.contains(walletStatements[i])) {
                        filterList.add(walletStatements[i])
                    }
                    val transactionIdFilter = walletStatements[i].transactionID!!.uppercase(Locale.getDefault())
                    if (transactionIdFilter.contains(query) && !filterList.contains(walletStatements[i])) {
                        filterList.add(walletStatements[i])
                    }
                    val orderIdFilter = walletStatements[i].orderID!!.uppercase(Locale.getDefault())
                    if (orderIdFilter.contains(query) && !filterList.contains(walletStatements[i])) {
                        filterList.add(walletStatements[i])
                    }
                    val dateFilter = walletStatements[i].trxnDate!!.uppercase(Locale.getDefault())
                    if (dateFilter.contains(query) && !filterList.contains(walletStatements[i])) {
                        filterList.add(walletStatements[i])
                    }
                }
            }
            filterResults.count = filterList.size
            filterResults.values = filterList
        } else {
            // The original list itself is returned, not a copy, and it must be non-null here.
            filterResults.count = this.walletStatements!!.size
            filterResults.values = this.walletStatements
        }
        return filterResults
    }

    override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
        // The values are either the new filtered list or the original list. Filter runs this on
        // the UI thread, so the adapter is updated there.
        miniStatementAdapter.setStatements(filterResults?.values as ArrayList<WalletStatementInfo>?)
        miniStatementAdapter.notifyDataSetChanged()
    }
}
