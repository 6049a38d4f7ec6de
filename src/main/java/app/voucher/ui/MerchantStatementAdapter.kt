/*
 * Binds a list of merchant statement entries into RecyclerView rows and filters them through a
 * MerchantStatementFilter. Each bind first resets every field of the recycled row to a placeholder
 * and the default amount colour, then fills what the entry provides. The credit or debit value
 * decides the type label, the amount sign and its colour, and the status text decides the status
 * colour. The filter is handed the list held at its first request and pushes its results back
 * through setStatements, then calls notifyDataSetChanged.
 */
package app.voucher.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ta.jaws.Merchant.Model.Reports.MerchantStatementInfo
import com.ta.jaws.R
import com.ta.jaws.Utils.Logical.Converters

import app.home.adapter.WalletStatementAdapter

class MerchantStatementAdapter(cntx: Context, statements: ArrayList<MerchantStatementInfo>?) :
    RecyclerView.Adapter<MerchantStatementAdapter.StatementViewHolder>(), Filterable {

    private var filter: MerchantStatementFilter? = null
    private var statements = statements
    private val context = cntx

    /**
     * Looks each view up once per inflated row; any id the layout lacks gives null, which is why
     * every use goes through a safe call.
     */
    inner class StatementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val statusView: AppCompatTextView? =
            itemView.findViewById(R.id.transaction_mpd_status)
        private val typeView: AppCompatTextView? =
            itemView.findViewById(R.id.cdValueType_mpd_tv)

        private var description1View: AppCompatTextView? =
            itemView.findViewById(R.id.trxndesc_tv11)
        private var description2View: AppCompatTextView? =
            itemView.findViewById(R.id.trxndesc_tv22)
        private var description3View: AppCompatTextView? =
            itemView.findViewById(R.id.trxndesc_tv33)

        private val transactionIdView: AppCompatTextView? =
            itemView.findViewById(R.id.trxnid_mpd_tv)
        private val dateView: AppCompatTextView? =
            itemView.findViewById(R.id.miniadapterdate_mpd_tv)
        private val amountView: AppCompatTextView? =
            itemView.findViewById(R.id.miniadapteramount_mpd_tv)

        private val payerNameView: AppCompatTextView? =
            itemView.findViewById(R.id.citizenNameMerchant)

        /**
         * Read when the holder is created, before any bind changes the colour, so it keeps the
         * layout's own amount colour for later resets.
         */
        val defaultAmountColors = amountView?.textColors

        fun getTypeView(): AppCompatTextView? {
            return typeView
        }



        fun getPayerNameView(): AppCompatTextView? {
            return payerNameView
        }


        fun getAmountView(): AppCompatTextView? {
            return amountView
        }

        fun getDateView(): AppCompatTextView? {
            return dateView
        }


        fun getStatusView(): AppCompatTextView? {
            return statusView

        }



        fun getDescription1View(): AppCompatTextView? {
            return description1View
        }

        fun getDescription2View(): AppCompatTextView? {
            return description2View
        }

        fun getDescription3View(): AppCompatTextView? {
            return description3View
        }


        fun getTransactionIdView(): AppCompatTextView? {
            return transactionIdView
        }

    }

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return statements?.size ?: 0
    }

    override fun getFilter(): Filter {
        // Created once and kept; the filter keeps the list reference passed here, so later
        // setStatements calls, including those from the filter's own results, do not change what
        // it searches.
        if (filter == null) { filter = MerchantStatementFilter(this, statements);}
        return filter!!
    }

    override fun onBindViewHolder(holder: StatementViewHolder, i: Int) {


        // Recycled rows still show the last entry's values, so every field goes back to the
        // placeholder before binding, and a missing value then shows as the placeholder rather
        // than stale text.
        holder.getStatusView()?.text = context.getString(R.string.na)
        holder.getTypeView()?.text = context.getString(R.string.na)

        holder.getDescription1View()?.text = context.getString(R.string.na)


        holder.getDescription2View()?.text = context.getString(R.string.na)
        holder.getDescription3View()?.text = context.getString(R.string.na)

        holder.getTransactionIdView()?.text = context.getString(R.string.na)
        holder.getDateView()?.text = context.getString(R.string.na)

        holder.getAmountView()?.text = context.getString(R.string.na)
        // Undoes a green or red amount colour left on a recycled row by a previous credit or debit
        // entry.
        holder.defaultAmountColors?.let { holder.getAmountView()?.setTextColor(it) }


        // orEmpty turns a null credit or debit into an empty string, so the isNotEmpty checks
        // below can decide between them.
        val credit = statements?.get(i)?.credit.orEmpty()
        val debit = statements?.get(i)?.debit.orEmpty()
        var status = statements?.get(i)?.status


        // Giving a null status a value keeps the colour checks below working on a non-null string;
        // "NA" matches none of the named statuses, so it falls through to the orange branch.
        if (status == null) {
            status = "NA"

        }
        else
        {   holder.getStatusView()?.text = status }


        val voucherType = statements?.get(i)?.voucherType

        // The match is exact and case-sensitive. Any other value, including null, shows the cash
        // dranoto label.
        if(!voucherType.equals("Non Cash dranoTo"))
        {
            holder.getDescription1View()?.text = context.getString(R.string.cash_dranoto)
        }
        else
        {
            holder.getDescription1View()?.text = statements?.get(i)?.voucherType
        }

        holder.getDescription2View()?.text = statements?.get(i)?.issuedBY

        holder.getDescription3View()?.text = statements?.get(i)?.scheme

        holder.getStatusView()?.text = statements?.get(i)?.status







        // Credit is checked first, so an entry with both values shows as credit; with neither, the
        // type and amount keep the placeholder and the default colour.
        if (credit.isNotEmpty()) {

            val creditAmount = credit.toDouble()
            holder.getTypeView()?.text = context.getString(R.string.credit)


            val typeVal = context.getString(R.string.credit)
            // For a credit of "150" this shows "+ ₹" followed by
            // WalletStatementAdapter.amountFormat applied to 150.0.
            holder.getAmountView()?.text = "+ ₹" + WalletStatementAdapter.amountFormat
                .format(creditAmount)
            holder.getAmountView()?.setTextColor(Color.rgb(76, 175, 80))

        } else if (debit.isNotEmpty()) {

            val debitAmount = debit.toDouble()
            holder.getTypeView()?.text = context.getString(R.string.debit)

            val typeVal = context.getString(R.string.debit)
            holder.getAmountView()?.text = "- ₹" + WalletStatementAdapter.amountFormat
                .format(debitAmount)

            holder.getAmountView()?.setTextColor(Color.RED)
        }



        holder.getPayerNameView()?.text = context.getString(R.string.payer_name) + " : "+statements?.get(i)?.customerName


        holder.getTransactionIdView()?.text = context.getString(R.string.transcation_id) + " "+statements?.get(i)?.transactionID

        val rawDate = statements?.get(i)?.trxnDate
        // Without a date the placeholder set above stays; otherwise the value is converted from a
        // year-first pattern with a literal T to a day-first pattern.
        if (rawDate != null) {
            val dateToDisplay = Converters.convertDateFormatFromOneFormatToOther(
                rawDate,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd-MM-yyyy HH:mm:ss"
            )

            holder.getDateView()?.text = context.getString(R.string.date) + " " + dateToDisplay

        }



        // All comparisons ignore case and run in order: PROCESSED or PENDING give orange before
        // the failure checks run. Any status containing FAIL, such as "payment_failed", gives red.
        if (status.equals("PROCESSED", true) || status.equals("PENDING", true)) {
            holder.getStatusView()?.setTextColor(Color.rgb(255, 153, 0))

        } else if (status.equals("FAILURE", true) || status.equals("FAILED", true)
            || status.equals("ABORTED", true) || status.uppercase().contains("FAIL")
        ) {
            holder.getStatusView()?.setTextColor(Color.RED)

        } else if (status.equals("SUCCESS", true)) {
            holder.getStatusView()?.setTextColor(Color.rgb(76, 175, 80))

        } else {
            holder.getStatusView()?.setTextColor(Color.rgb(255, 153, 0))

        }


    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatementViewHolder {
        return StatementViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.merchant_stmt_adapter, parent, false)
        )
    }

    /**
     * Only swaps the list; the caller must notify the adapter, as the filter's publishResults
     * does.
     */
    fun setStatements(statements: ArrayList<MerchantStatementInfo>?) {
        this.statements = statements

    }

}
