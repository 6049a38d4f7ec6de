/*
 * Narrows a beneficiary list for an adapter by matching a case-insensitive query against bank,
 * mobile number, MMID and name. performFiltering builds a new list of matching entries, or passes
 * back the whole list when the query is null or empty. publishResults swaps that list into the
 * adapter on the UI thread and redraws everything. The source list is read again on every pass.
 */
package app.filter3

import android.widget.Filter
import app.beneficiary.MmidBeneficaryAdapter
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo

class MmidBeneficiaryFilter(
    private val mmidBeneficaryAdapter: MmidBeneficaryAdapter,
    private var beneficiaries: ArrayList<WalletBankBenefiacryResponseInfo>?
) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val filterResults = FilterResults()

        val filterContactList = beneficiaries

        if (constraint != null && constraint.isNotEmpty()) {
            // The query and each field are upper-cased before the contains check, so "abc" matches
            // a name "Abcd Kumar".
            val constraintMatcher = constraint.toString().uppercase()

            val filteredList = ArrayList<WalletBankBenefiacryResponseInfo>()

            filterContactList?.let { walletBankBenefiacryResponseInfoList ->

                for (index in 0 until walletBankBenefiacryResponseInfoList.size) {
                    val item = walletBankBenefiacryResponseInfoList[index]

                    // BANK
                    if (item.beneficiaryBank!!.uppercase().contains(constraintMatcher)) {
                        // The checks run in the order bank, mobile number, MMID, name, and the
                        // else-if chain adds each entry at most once even when several fields
                        // match.
                        filteredList.add(walletBankBenefiacryResponseInfoList[index])
                    }

                    // MOBILE NUMBER
                    else if (item.beneficiaryMobileNumber!!.uppercase().contains(constraintMatcher)) {
                        filteredList.add(walletBankBenefiacryResponseInfoList[index])
                    }

                    // BENEFICIARY_MMID
                    else if (item.beneficiaryMMID!!.uppercase().contains(constraintMatcher)) {
                        filteredList.add(walletBankBenefiacryResponseInfoList[index])
                    }

                    // NAME
                    else if (item.beneficiaryName!!.uppercase().contains(constraintMatcher)) {
                        filteredList.add(walletBankBenefiacryResponseInfoList[index])
                    }
                }
            }

            // When the source list is null, nothing is added and the count is 0.
            filterResults.count = filteredList.size
            filterResults.values = filteredList
        } else {
            filterContactList?.let { walletBankBenefiacryResponseInfoList ->
                filterResults.count = walletBankBenefiacryResponseInfoList.size
                // The unfiltered case publishes the source list itself. A null source leaves
                // values null and the count at 0.
                filterResults.values = beneficiaries
            }
        }

        return filterResults
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // Missing or wrongly typed results become an empty list, which clears the adapter.
        mmidBeneficaryAdapter.setItems((results?.values as? ArrayList<WalletBankBenefiacryResponseInfo>) ?: ArrayList())
        mmidBeneficaryAdapter.notifyDataSetChanged()
    }
}
