/*
 * Filters a list of beneficiaries for an adapter by case-insensitive substring search. Android's
 * Filter runs performFiltering off the UI thread, and here it returns either a new list of entries
 * whose bank, IFSC, name or account number contains the query, or the full list when the query is
 * null or empty. publishResults then runs on the UI thread, hands that list to the adapter and
 * forces a full redraw. The beneficiaries list is read on each filter pass, so a later pass sees
 * any changes made to it.
 */
package app.filter3

import android.widget.Filter
import app.beneficiary.ImpsBeneficaryAdapter
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo

class ImpsBeneficiaryFilter(
    private val impsBeneficaryAdapter: ImpsBeneficaryAdapter,
    private var beneficiaries: ArrayList<WalletBankBenefiacryResponseInfo>?
) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val filterResults = FilterResults()

        val filterContactList = beneficiaries

        if (constraint != null && constraint.isNotEmpty()) {
            // Both sides are upper-cased so matching ignores case, e.g. query "sbi" becomes "SBI"
            // and matches a bank "SBI Mumbai" or an IFSC starting "SBIN".
            val constraintMatcher = constraint.toString().uppercase()

            val filteredList = ArrayList<WalletBankBenefiacryResponseInfo>()

            filterContactList?.let { walletBankBenefiacryResponseInfoList ->

                for (index in 0 until walletBankBenefiacryResponseInfoList.size) {
                    // BANK
                    if (walletBankBenefiacryResponseInfoList[index].beneficiaryBank!!.uppercase().contains(constraintMatcher)) {
                        // Fields are tried in the order bank, IFSC, name, account number, and the
                        // else-if chain adds an entry at most once even when several fields match.
                        filteredList.add(walletBankBenefiacryResponseInfoList[index])
                    }

                    // IFSC
                    else if (walletBankBenefiacryResponseInfoList[index].beneficiaryIFSC!!.uppercase().contains(constraintMatcher)) {
                        filteredList.add(walletBankBenefiacryResponseInfoList[index])
                    }

                    // NAME
                    else if (walletBankBenefiacryResponseInfoList[index].beneficiaryName!!.uppercase().contains(constraintMatcher)) {
                        filteredList.add(walletBankBenefiacryResponseInfoList[index])
                    }

                    // ACCOUNT NUMBER
                    else if (walletBankBenefiacryResponseInfoList[index].beneficiaryAccountNumber!!.uppercase().contains(constraintMatcher)) {
                        filteredList.add(walletBankBenefiacryResponseInfoList[index])
                    }
                }
            }

            // When the source list is null, the filtered list stays empty and the count is 0.
            filterResults.count = filteredList.size
            filterResults.values = filteredList
        } else {
            filterContactList?.let { walletBankBenefiacryResponseInfoList ->
                filterResults.count = walletBankBenefiacryResponseInfoList.size
                // With no query, the original list itself is published rather than a copy. If the
                // source is null, values stays null and count keeps its default of 0.
                filterResults.values = beneficiaries
            }
        }

        return filterResults
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // A null or non-list value falls back to an empty list, so the adapter is cleared instead
        // of failing.
        impsBeneficaryAdapter.setItems(results?.values as? ArrayList<WalletBankBenefiacryResponseInfo> ?: ArrayList())
        impsBeneficaryAdapter.notifyDataSetChanged()
    }
}
