/*
 * Narrows the bank list shown by BankMasterAdapter to the entries that match typed text. Filter
 * calls performFiltering off the main thread to build a new list from bankList, which is never
 * changed. It then calls publishResults, which gives that list to the adapter and redraws it.
 * Because bankList is never changed, each query searches the full set again.
 */
package app.bank.filter

import android.widget.Filter
import bankmaster.BankMasterAdapter
import com.ta.jaws.Model.Profile.BankMasterList
import java.util.ArrayList
import java.util.Locale

class BankMasterFilter(private val bankMasterAdapter: BankMasterAdapter, private val bankList: ArrayList<BankMasterList>?) : Filter() {
    // Keeps every bank whose name, code or IFSC contains the constraint
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val result = FilterResults()
        if (constraint != null && constraint.isNotEmpty()) {
            // Both sides are uppercased with the default locale, so case is ignored: typing "hdfc"
            // becomes "HDFC" and matches a bank code "HDFC".
            val input = constraint.toString().uppercase(Locale.getDefault())
            val model: ArrayList<BankMasterList> = ArrayList()

            bankList?.let { firstList ->
                for (i in 0 until firstList.size) {
                    val name1: String = firstList[i].bankName!!.uppercase(Locale.getDefault())
                    firstList[i].bankCode
                    val name2: String = firstList[i].bankCode!!.uppercase(Locale.getDefault())
                    val name3: String = firstList[i].IFSC!!.uppercase(Locale.getDefault())
                    // A bank is listed once, however many of its fields match
                    if (name1.contains(input) || name2.contains(input) || name3.contains(input)) {
                        model.add(firstList[i])
                    }
                }
            }
            result.count = model.size
            result.values = model
        } else {
            // An empty or null constraint gives back the whole source list itself, not a copy.
            bankList?.let {
                result.count = it.size
                result.values = it
            }
        }
        return result
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        val model: ArrayList<BankMasterList> = results!!.values as ArrayList<BankMasterList>
        bankMasterAdapter.bankList = model
        bankMasterAdapter.notifyDataSetChanged()
    }
}
