/*
 * Renders wallet transaction records as RecyclerView rows and reports tapped rows to the hosting
 * activity. Each row shows status, credit or debit type, remarks, order id, a reformatted date and
 * a signed amount. Binding first resets every text field to the "na" string and then fills in what
 * the record provides. It also derives a type label and amount, which the click handler passes on
 * together with fields read from the list at tap time. The list can be swapped with setStatements
 * and is also given to a MiniStatementFilter to back Filterable.
 */
package app.home.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ta.jaws.Model.Home.WalletStatementInfo
import com.ta.jaws.R
import com.ta.jaws.Utils.Logical.Converters

import java.text.DecimalFormat
import java.util.Locale

import ministatement.MiniStatementFilter

/**
 * The statements list may be null, and getItemCount then reports 0 rows.
 */
class WalletStatementAdapter(activity: Activity, statements: ArrayList<WalletStatementInfo>?) :
    RecyclerView.Adapter<WalletStatementAdapter.StatementViewHolder>(), Filterable {
    private val context: Activity
    private val activity: Activity
    private var statements: ArrayList<WalletStatementInfo>? = null
    private var listener: OnTransactionClickListener? = null
    private var filter: MiniStatementFilter? = null

    /**
     * Receives the raw record fields plus the "Credit" or "Debit" label and the amount string
     * worked out during binding.
     */
    interface OnTransactionClickListener {
        fun onTransactionAction(
            trxnStatus: String?, orderID: String?,
            transactionType: String?, trxnDate: String?,
            txnType: String?, txnAmount: String?, transactionRemarks: String?
        )
    }

    init {
        context = activity
        this.activity = activity
        this.statements = statements
    }

    /**
     * Only the reference is replaced and nothing is notified here, so rows change only after a
     * separate notify call on the adapter.
     */
    fun setStatements(statements: ArrayList<WalletStatementInfo>?) {
        this.statements = statements
    }

    override fun getItemCount(): Int {
        return if (statements == null) 0 else statements!!.size
    }

    /**
     * The filter is created once, on the first call, with the list held at that moment. Later
     * calls return the same instance even after setStatements.
     */
    override fun getFilter(): Filter {
        if (filter == null) filter = MiniStatementFilter(this, statements)
        return filter!!
    }

    override fun onBindViewHolder(holder: StatementViewHolder, position: Int) {
        // Every field is reset before the record is applied, so a recycled row never keeps a value
        // from the record it showed before.
        holder.statusView?.setText(activity.getString(R.string.na))
        holder.typeView?.setText(activity.getString(R.string.na))
        holder.descView?.setText(activity.getString(R.string.na))
        holder.idView?.setText(activity.getString(R.string.na))
        holder.dateView?.setText(activity.getString(R.string.na))
        holder.amountView?.setText(activity.getString(R.string.na))
        val currentValue = statements?.get(position)?.credit.toString()
        val debitValue = statements?.get(position)?.debit.toString()
        var status = statements?.get(position)?.trxnStatus
        // A null status becomes "NA" for the colour checks below, and "NA" falls through to the
        // final orange branch.
        if (status == null) status = "NA" else holder.statusView?.setText(status)
        // Remarks may carry a rupee sign decoded with the wrong charset
        var desc = statements?.get(position)?.transactionRemarks
        if (desc != null && desc.contains("â‚¹")) desc = desc.replace("â‚¹", "Rs.")
        holder.descView?.setText(desc)
        // The status text is set again from the raw record here. A null status therefore shows
        // empty text, not "NA".
        holder.statusView?.setText(statements?.get(position)?.trxnStatus)
        var txnType: String? = null
        var txnAmount: String? = null
        // Credit is checked first. For example, a credit of "250" gives the Credit label,
        // txnAmount "250" and a green "+ ₹250.00". Debit is used only when the credit text is
        // empty.
        if (currentValue.length > 0) {
            txnAmount = currentValue
            val amount = currentValue.toDouble()
            holder.typeView?.setText(activity.getString(R.string.credit))
            txnType = "Credit"
            // amountFormat gives exactly two decimals and no grouping, so 1234.5 becomes
            // "1234.50".
            holder.amountView?.text = "+ ₹" + amountFormat.format(amount)
            holder.amountView?.setTextColor(Color.rgb(76, 175, 80))
        } else if (debitValue.length > 0) {
            txnAmount = debitValue
            val amount = debitValue.toDouble()
            holder.typeView?.setText(activity.getString(R.string.debit))
            txnType = "Debit"
            holder.amountView?.text = "- ₹" + amountFormat.format(amount)
            holder.amountView?.setTextColor(Color.RED)
        }
        holder.idView?.setText(activity.getString(R.string.orderId) + statements?.get(position)?.orderID)
        var date = statements?.get(position)?.trxnDate
        if (date != null) {
            // The record's date is reparsed from a year-first pattern with a literal T into a
            // day-first pattern with a space before the time.
            date = Converters.convertDateFormatFromOneFormatToOther(
                date,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd-MM-yyyy HH:mm:ss"
            )
            holder.dateView?.setText(activity.getString(R.string.date) + date)
        }
        // Colour rules: PROCESSED or PENDING are orange. FAILURE, FAILED, ABORTED or anything
        // containing FAIL once upper-cased are red. SUCCESS is green, and every other value is
        // orange.
        if (status.equals("PROCESSED", ignoreCase = true) || status.equals(
                "PENDING",
                ignoreCase = true
            )
        ) {
            holder.statusView?.setTextColor(Color.rgb(255, 153, 0))
        } else if (status.equals("FAILURE", ignoreCase = true) || status.equals(
                "FAILED",
                ignoreCase = true
            ) || status.equals("ABORTED", ignoreCase = true) || status.uppercase(
                Locale.getDefault()
            ).contains(
                "FAIL"
            )
        ) {
            holder.statusView?.setTextColor(Color.RED)
        } else if (status.equals("SUCCESS", ignoreCase = true)) {
            holder.statusView?.setTextColor(Color.rgb(76, 175, 80))
        } else holder.statusView?.setTextColor(Color.rgb(255, 153, 0))
        // txnType and txnAmount stay null when both the credit and debit text are empty.
        holder.itemView.setOnClickListener { v -> onStatementClicked(position, txnType, txnAmount, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatementViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.ministmt_adapter, parent, false)
        val statementViewHolder = StatementViewHolder(v)
        // The listener comes from the activity through a safe cast, so an activity without the
        // interface leaves it null and taps are ignored.
        listener = activity as? OnTransactionClickListener
        return statementViewHolder
    }

    /**
     * Status, order id, type, date and remarks are read from the list at tap time, while type and
     * amount are the values captured when the row was bound.
     */
    private fun onStatementClicked(position: Int, type: String?, amount: String?, v: View) {
        if (listener != null) {
            val trxnStatus = statements?.get(position)?.trxnStatus
            val orderID = statements?.get(position)?.orderID
            val transactionType = statements?.get(position)?.transactionType
            val date = statements?.get(position)?.trxnDate
            val desc = statements?.get(position)?.transactionRemarks
            listener!!.onTransactionAction(
                trxnStatus,
                orderID,
                transactionType,
                date,
                type,
                amount,
                desc
            )
        }
    }

    /**
     * Holds the row's text views, each looked up once when the row is inflated.
     */
    inner class StatementViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var statusView: AppCompatTextView?
        var typeView: AppCompatTextView?
        var descView: AppCompatTextView?
        var idView: AppCompatTextView?
        var dateView: AppCompatTextView?
        var amountView: AppCompatTextView?
        var vehicleNoView: AppCompatTextView?

        init {
            statusView = itemView.findViewById(R.id.transaction_status_mini)
            typeView = itemView.findViewById(R.id.cdValueType)
            descView = itemView.findViewById(R.id.trxndesc_tv)
            idView = itemView.findViewById(R.id.trxnid_tv)
            dateView = itemView.findViewById(R.id.miniadapterdate_tv)
            amountView = itemView.findViewById(R.id.miniadapteramount_tv)
            vehicleNoView = itemView.findViewById(R.id.vehicalNo)
        }
    }

    companion object {
        /**
         * The "0.00" pattern keeps at least one integer digit and exactly two decimals, so 0.5
         * becomes "0.50". The instance is shared by all adapters.
         */
        val amountFormat: DecimalFormat = DecimalFormat("0.00")
    }
}
