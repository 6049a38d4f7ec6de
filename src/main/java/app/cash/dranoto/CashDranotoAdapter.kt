/*
 * Binds a nullable list of SubWalletModel rows into RecyclerView rows and supports filtering. Each
 * row shows a status overlay, balance, scheme name, expiry date and issue date, and a tap reports
 * that row's fields to a listener. onCreateViewHolder casts the context to that listener, so taps
 * can only be reported once a row has been created. getFilter hands this adapter and the current
 * list to CashDranotoFilter. setSchemeIdFilteredList swaps in another list, which getItemCount and
 * binding then read.
 */
package app.cash.dranoto

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.CashDranotoFilter
import com.bumptech.glide.Glide
import com.ta.jaws.Model.Login.SubWalletModel
import com.ta.jaws.R
import com.ta.jaws.Utils.Logical.Converters.convertDateFormatFromOneFormatToOther
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref.ObjectRef

class CashDranotoAdapter(private val cntx: Context, private var subWallets: ArrayList<SubWalletModel>?) : RecyclerView.Adapter<CashDranotoAdapter.DranotoViewHolder>(),Filterable {
    private var filter: CashDranotoFilter? = null
    private var listener: DranotoAdapterInterface? = null
    /**
     * Formats balances with exactly two decimals, so a balance of "150" is shown as "₹150.00".
     */
    private val decimalFormat = DecimalFormat("0.00")

    /**
     * Rows report taps through this single callback, which passes each field as a string. This
     * adapter always passes "cashVoucher" as the voucher type.
     */
    interface DranotoAdapterInterface {
        fun onVoucherClicked(
            couponNo: String,
            departmentId: String,
            schemeId: String,
            balance: String,
            imageUrl: String,
            durationTill: String,
            barcode: String,
            departmentName: String,
            insertDatetime: String,
            receiverMobile: String,
            expiryDate: String,
            schemeName: String?,
            couponStatus: String?,
            voucherDescription: String?,
            voucherType: String
        )
    }

    inner class DranotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val logoView : ImageView? = itemView.findViewById(R.id.eva_logo_iv)
        val amountView : AppCompatTextView? = itemView.findViewById(R.id.eva_amount_tv)
        val schemeView : AppCompatTextView? = itemView.findViewById(R.id.eva_scheme_tv)
        val expiryDateView : AppCompatTextView? = itemView.findViewById(R.id.eva_expdate_tv)
        val redeemLayout  : LinearLayout? = itemView.findViewById(R.id.reedem_linear)
        val redeemImageView : ImageView? = itemView.findViewById(R.id.reedem_img)
        private val voucherDescriptionView : AppCompatTextView? = itemView.findViewById(R.id.voucherdescription_tv)
        val issueDateView : AppCompatTextView? = itemView.findViewById(R.id.eva_issuedate_tv)
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return subWallets?.size ?: 0
    }

    override fun getFilter(): Filter {
        // The filter is built once, with the list held at that moment. Later calls to
        // setSchemeIdFilteredList do not rebuild it.
        if(filter == null){
            filter= CashDranotoFilter(this,subWallets)
        }
        return filter!!
    }

    /**
     * The whole body sits in one try, so a bad row does not crash the list. A null field hit by !!
     * or a balance that is not a number stops binding there. The recycled holder then keeps
     * whatever text it showed before.
     */
    override fun onBindViewHolder(holder: DranotoViewHolder, position: Int) {
        try {
            // Only "Redeemed" or "Expired" shows the overlay, each with its own image. Any other
            // status, or a null one, hides it. The else branch matters because holders are reused
            // across rows.
            when {
                (subWallets?.get(position)?.couponStatus.equals("Redeemed")) -> {
                    holder.redeemLayout?.visibility = View.VISIBLE
                    Glide.with(cntx).load(R.drawable.redeemedbg1).into(holder.redeemImageView!!)
                }
                subWallets?.get(position)?.couponStatus.equals("Expired") -> {
                    holder.redeemLayout?.visibility = View.VISIBLE
                    Glide.with(cntx).load(R.drawable.expiredpng).into(holder.redeemImageView!!)
                }
                else -> {
                    holder.redeemLayout?.visibility = View.GONE
                }
            }
            holder.amountView?.text = "₹${decimalFormat.format(subWallets?.get(position)?.balance?.toDouble())}"
            holder.schemeView?.text = subWallets?.get(position)?.schemeName
            // The expiry text is held in a ref so the click lambda below passes this formatted
            // value, not the raw durationTill.
            val expiryDate = ObjectRef<String>()
            expiryDate.element =  "${cntx?.getString(R.string.expirydate)}${convertDateFormatFromOneFormatToOther(subWallets?.get(position)?.durationTill!!, "yyyy-MM-dd", "dd-MMM-yyyy")}"
            holder.expiryDateView?.text = expiryDate.element
            var insertdate = subWallets?.get(position)?.insertDatetime!!
            // A timestamp without "." gives an empty fraction, so binding continues and the issue
            // date and click listener are still set for this row.
            val fraction = if (insertdate.contains(".")) insertdate.substring(insertdate.indexOf(".")) else ""
            try {
                // The parse pattern depends on how many fractional-second digits the timestamp has
                insertdate = if (fraction.length == 3)
                    "${cntx?.getString(R.string.issuedon)}${ convertDateFormatFromOneFormatToOther(subWallets?.get(position)?.insertDatetime!!, "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MMM-yyyy")}"
                else
                    "${cntx?.getString(R.string.issuedon)}${ convertDateFormatFromOneFormatToOther(subWallets?.get(position)?.insertDatetime!!, "yyyy-MM-dd'T'HH:mm:ss.SS", "dd-MMM-yyyy")}"

            }catch (e: Exception){}
            // If the conversion above throws, insertdate still holds the raw timestamp, and that
            // is what is shown.
            holder.issueDateView?.text = insertdate

            // The lambda captures this bind's position but reads subWallets only when tapped. It
            // therefore sees whichever list is current at that moment.
            holder.itemView.setOnClickListener {
                listener?.onVoucherClicked(subWallets?.get(position)?.couponNo!!,subWallets?.get(position)?.departmentID!!,subWallets?.get(position)?.schemeID!!
                    ,subWallets?.get(position)?.balance!!,subWallets?.get(position)?.imageUrl!!,subWallets?.get(position)?.durationTill!!,subWallets?.get(position)?.barcode!!
                    ,subWallets?.get(position)?.departmentName!!,subWallets?.get(position)?.insertDatetime!!,subWallets?.get(position)?.receiverMobile!!,expiryDate.element,
                    subWallets?.get(position)?.schemeName,subWallets?.get(position)?.couponStatus,subWallets?.get(position)?.voucherDescription,"cashVoucher")
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DranotoViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cash_dranoto_sample, parent, false)
        // The context must implement DranotoAdapterInterface, or this cast throws when the first
        // row is created.
        listener = cntx as DranotoAdapterInterface
        return DranotoViewHolder(view)
    }

    fun setSchemeIdFilteredList(filteredList: ArrayList<SubWalletModel>?) {
        // Only the reference is replaced and the list is not copied. Nothing here notifies the
        // adapter, so callers must do that before the rows change.
        subWallets = filteredList
    }
}
