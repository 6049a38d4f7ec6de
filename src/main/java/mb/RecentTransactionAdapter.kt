/*
 * Binds each RecentTransactionData row into the recent_transaction_adapter layout: a
 * name-and-mobile line, the type, and the amount, date and id, each prefixed by its label string.
 * A null list shows no rows.
 */
package mb

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ta.jaws.Merchant.Model.Dranoto.RecentTransactionData
import com.ta.jaws.R

/**
 * The merchant's recent transactions on the home screen: who paid, how much, when, and the id.
 */
class RecentTransactionAdapter(private val context: Context, private val transactions: ArrayList<RecentTransactionData>?) :
        RecyclerView.Adapter<RecentTransactionAdapter.TransactionViewHolder>() {

    override fun getItemCount(): Int = transactions?.size ?: 0

    override fun onBindViewHolder(holder: TransactionViewHolder, i: Int) {
        // Returns without binding if the list is null; getItemCount reports zero in that case, so
        // binding is not normally requested.
        val item = transactions?.get(i) ?: return
        // A missing name shows the na string and a missing mobile leaves empty brackets, so a row
        // with neither reads as the na text followed by " ()".
        holder.descriptionView?.text = "${item.Poiname ?: context.getString(R.string.na)} (${item.MobileNumber ?: ""})"
        holder.typeView?.text = item.TrxnType
        // Label, one space, then the value as given, with no number formatting applied.
        holder.amountView?.text = context.getString(R.string.rupee) + " " + item.Amount
        holder.dateView?.text = context.getString(R.string.date) + " " + item.TrxnDate
        holder.idView?.text = context.getString(R.string.transcation_id) + " " + item.TrxnID
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): TransactionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recent_transaction_adapter, parent, false)
        return TransactionViewHolder(view)
    }

    /**
     * Every view is nullable and is set through ?., so a layout lacking one of these ids leaves
     * that line unset instead of throwing.
     */
    inner class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val descriptionView: AppCompatTextView? = itemView.findViewById(R.id.trxndesc_tv11)
        val typeView: AppCompatTextView? = itemView.findViewById(R.id.cdValueType)
        val amountView: AppCompatTextView? = itemView.findViewById(R.id.miniadapteramount_tv)
        val dateView: AppCompatTextView? = itemView.findViewById(R.id.miniadapterdate_tv)
        val idView: AppCompatTextView? = itemView.findViewById(R.id.trxnid_tv)
    }
}
