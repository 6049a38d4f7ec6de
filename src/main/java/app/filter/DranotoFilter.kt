/*
 * Keeps the sub-wallets whose schemeName contains the typed text in any case and passes them to
 * DranotoAdapter.setItems, then refreshes it. It works like CashDranotoFilter, differing only in
 * the adapter and its setter.
 */
package app.filter

import android.widget.Filter

import app.cash.dranoto.DranotoAdapter

import com.ta.jaws.Model.Login.SubWalletModel

import java.util.Locale

class DranotoFilter(private val dranotoAdapter: DranotoAdapter,
                     private val originalList: ArrayList<SubWalletModel>?) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        // Null or empty text yields the unfiltered original list, which then must not be null.
        if (constraint?.isNotEmpty() == true) {
            val filterPattern = constraint.toString().uppercase(Locale.getDefault())
            val filteredList = ArrayList<SubWalletModel>()
            if (originalList != null) {
                for(i in originalList.indices){
                    // The scheme "Gold" matches the query "ol" because "GOLD" contains "OL".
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
     * Runs on the main thread; null results reach setItems as null.
     */
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        dranotoAdapter.setItems(
            results?.values as ArrayList<SubWalletModel>?)
        dranotoAdapter.notifyDataSetChanged()
    }
}
