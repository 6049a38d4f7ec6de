/*
 * Narrows sub-wallets to those whose schemeName contains the typed text, ignoring case, then gives
 * the result to CashDranotoAdapter and refreshes it. Android's Filter calls performFiltering off
 * the main thread and then publishResults with what it returned.
 */
package app.filter

import android.widget.Filter

import app.cash.dranoto.CashDranotoAdapter

import com.ta.jaws.Model.Login.SubWalletModel

import java.util.Locale

class CashDranotoFilter(private val cashDranotoAdapter: CashDranotoAdapter,
                         private val originalList: ArrayList<SubWalletModel>?) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()

        // A null or empty constraint returns the whole original list, the same reference, and
        // originalList must be non-null in that branch.
        if (constraint?.isNotEmpty() == true) {
            // Both sides are uppercased: "ab" becomes "AB", which matches scheme "Lab Fund"
            // through "LAB FUND".
            val filterPattern = constraint.toString().uppercase(Locale.getDefault())
            val filteredList = ArrayList<SubWalletModel>()
            if (originalList != null) {
                for(i in originalList.indices){
                    // Every schemeName must be non-null for the match to run.
                    if(originalList[i].schemeName!!.uppercase(Locale.getDefault()).contains(filterPattern)){
                        filteredList.add(originalList[i])
                    }
                }
            }
            results.count = filteredList.size
            results.values = filteredList
        }else{
            results.count = originalList!!.size
            results.values = originalList
        }
        return results
    }

    /**
     * Runs on the main thread. Null results pass null to setSchemeIdFilteredList.
     */
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        cashDranotoAdapter.setSchemeIdFilteredList(
            results?.values as ArrayList<SubWalletModel>?)
        cashDranotoAdapter.notifyDataSetChanged()
    }
}
