/*
 * Lists wallet transfer beneficiaries, showing each one's name, mobile number and a line with the
 * last paid amount and date. A tap on a row reports that row's mobile number, name and position to
 * the hosting context. The context must implement `OnBeneficiarySelectedListener`, because
 * `onCreateViewHolder` casts it and stores it as the listener.
 */
package app.wallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ta.jaws.Model.WalletFT.WalletTransferBeneficaryInfo
import com.ta.jaws.R
import com.ta.jaws.Utils.Logical.Converters
import java.text.DecimalFormat

class WalletBeneficiaryAdapter(
    cntx: Context,
    walletTransferBeneficaryInfo: ArrayList<WalletTransferBeneficaryInfo>
) : RecyclerView.Adapter<WalletBeneficiaryAdapter.BeneficiaryViewHolder>() {

    private val context: Context = cntx
    private val beneficiaries: ArrayList<WalletTransferBeneficaryInfo> = walletTransferBeneficaryInfo
    /**
     * Assigned on each `onCreateViewHolder` call, which comes before any row is bound, so the
     * click handlers always find it set.
     */
    lateinit var listener: OnBeneficiarySelectedListener
    /**
     * Always two decimals with at least one integer digit, for example 150 becomes "150.00" and .5
     * becomes "0.50".
     */
    private val amountFormat = DecimalFormat("0.00")

    interface OnBeneficiarySelectedListener {
        fun onBeneficiaryClick(mobileNumber: String?, name: String, position: String?)
    }

    override fun getItemCount(): Int = beneficiaries.size

    override fun onBindViewHolder(holder: BeneficiaryViewHolder, position: Int) {
        holder.nameTextView?.text = beneficiaries[position].receiverName
        holder.mobileTextView?.text = beneficiaries[position].receiverMobilenumber

        val amount = beneficiaries[position].lastTransaction
        val formattedAmount = amountFormat.format(amount?.toDouble())

        var date = beneficiaries[position].lastTransactionDate
        if (!date.isNullOrEmpty()) {
            // Reformats the ISO-style timestamp to day, short month name and year. An empty or
            // null date is left unchanged.
            date = Converters.convertDateFormatFromOneFormatToOther(date, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy")
        }
        // The last paid label is followed directly by the amount, then a space and the date.
        holder.dateTextView?.text = "${context.getString(R.string.lastpaid)}$formattedAmount $date"


        // `position` is captured at bind time and sent as a string. The name is asserted non-null,
        // so the row must have a receiver name.
        holder.itemView.setOnClickListener {
            listener.onBeneficiaryClick(
                beneficiaries[position].receiverMobilenumber,
                beneficiaries[position].receiverName!!,
                position.toString()
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeneficiaryViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.transfertowallet_beneficary_adapter, parent, false)
        // Uses a plain cast, so a context that does not implement the interface throws
        // `ClassCastException` here.
        listener = context as OnBeneficiarySelectedListener
        return BeneficiaryViewHolder(itemView)
    }

    inner class BeneficiaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameTextView: AppCompatTextView? = itemView.findViewById(R.id.transfered_wb_tv)
        var mobileTextView: AppCompatTextView? = itemView.findViewById(R.id.tmobile_wb_tv)
        var dateTextView: AppCompatTextView? = itemView.findViewById(R.id.date_wb_tv)

    }
}
