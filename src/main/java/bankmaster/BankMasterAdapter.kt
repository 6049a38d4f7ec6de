/*
 * Displays a list of banks in a RecyclerView, loading each logo with Coil and showing the name in
 * title case. Taps are reported to the hosting context, which is cast to OnBankSelectListener.
 * Filtering goes to a BankMasterFilter built on first request from this adapter and the list at
 * that moment. Item count, binding and tap callbacks all read the current bankList.
 */
package bankmaster

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.bank.filter.BankMasterFilter
import coil.load
import com.ta.jaws.Model.Profile.BankMasterList
import com.ta.jaws.R
import com.ta.jaws.Utils.Logical.ToTitleCase

class BankMasterAdapter(
    private val activity: Activity,
    var bankList: ArrayList<BankMasterList>, private val context: Context
) : RecyclerView.Adapter<BankMasterAdapter.BankViewHolder>(), Filterable {

    /**
     * The as? cast gives null when the context does not implement the interface, and every later
     * call uses ?. so taps are then ignored.
     */
    private val listener: OnBankSelectListener? = context as? OnBankSelectListener


    override fun getItemCount(): Int {
        return bankList?.size ?: 0
    }

    private lateinit var bankFilter: BankMasterFilter
    override fun getFilter(): Filter {
        // The filter is created once and keeps the list reference from its first request.
        // Assigning a new bankList later does not reach it.
        if (!this::bankFilter.isInitialized) {
            bankFilter = BankMasterFilter(this, bankList)
        }
        return bankFilter
    }

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val imageUrl = bankList?.get(position)?.url
        holder?.apply {
            // bg_circle shows until the image at the entry's url has loaded.
            iconView?.load(imageUrl) {
                placeholder(R.drawable.bg_circle)
            }
            bankNameView?.text = ToTitleCase.toTitleCase(bankList?.get(position)?.bankName)
        }
        // The click handler keeps the position given at bind time and reports the entry at that
        // index when tapped.
        holder?.itemView?.setOnClickListener { view ->
            this.notifyBankSelected(position, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_bank_master_adapter, parent, false)
        return BankViewHolder(v)
    }

    inner class BankViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView? =
            itemView.findViewById(R.id.icon_profile_bankmasteradapter)
        private val iconText: AppCompatTextView? =
            itemView.findViewById(R.id.icon_text_bankmasteradapter)
        val bankNameView: AppCompatTextView? =
            itemView.findViewById(R.id.bankName_bankmasteradapter)


    }


    interface OnBankSelectListener {
        fun onBankSelected(bankName: String?, IFSC: String)
    }

    private fun notifyBankSelected(position: Int, v: View) {
        // When an entry's IFSC is null, toString passes the text "null", because the listener's
        // IFSC parameter is non-null.
        listener?.onBankSelected(bankList?.get(position)?.bankName,bankList?.get(position)?.IFSC.toString())


    }
}
