/*
 * Renders a nullable list of SubWalletModel vouchers as RecyclerView rows with a status overlay,
 * the formatted balance, scheme name, coupon number, and expiry and issue dates.
 * onCreateViewHolder inflates a row and takes the hosting Context as the click listener.
 * onBindViewHolder fills the holder's views and installs a click handler that passes the voucher's
 * fields to that listener. getFilter lazily builds a DranotoFilter over the list held at that
 * moment, and setItems replaces the list without sending any change notification itself.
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
import com.bumptech.glide.Glide
import com.ta.jaws.Model.Login.SubWalletModel
import com.ta.jaws.R
import com.ta.jaws.Utils.Logical.Converters
import app.filter.DranotoFilter
import java.text.DecimalFormat

class DranotoAdapter(private val context: Context, private var items: ArrayList<SubWalletModel>?) : RecyclerView.Adapter<DranotoAdapter.DranotoViewHolder>(), Filterable {

    /**
     * Created on the first getFilter call with the list current then, and reused afterwards, so a
     * later setItems does not give the filter the new list.
     */
    private var filter: DranotoFilter? = null
    private var listener: DranotoAdapterInterface? = null
    /**
     * Always prints two decimals, so a balance of "150" shows as "150.00" and "7.5" as "7.50".
     */
    private var amountFormat: DecimalFormat = DecimalFormat("0.00")

    fun setItems(items: ArrayList<SubWalletModel>?) {
        this.items = items
    }

    override fun getFilter(): Filter {
        if (filter == null) {
            filter = DranotoFilter(this, items)
        }
        return filter as DranotoFilter
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: DranotoViewHolder, position: Int) {
        try {
            // The status matches are case-sensitive and exact, so "redeemed" falls through to the
            // else branch. That branch resets the overlay to GONE because a recycled holder may
            // still show the previous item's overlay.
            if (items?.get(position)?.couponStatus.equals("Redeemed", ignoreCase = false)) {
                holder.redeemLayout?.visibility = View.VISIBLE
                Glide.with(context).load(R.drawable.redeemedbg1).into(holder.redeemImage!!)
            } else if (items?.get(position)?.couponStatus.equals("Expired", ignoreCase = false)) {
                holder.redeemLayout?.visibility = View.VISIBLE
                Glide.with(context).load(R.drawable.expiredpng).into(holder.redeemImage!!)
            } else {
                holder.redeemLayout?.visibility = View.GONE
            }

            holder.amountView?.text = "\u20B9${amountFormat.format(items?.get(position)?.balance?.toDouble())}"

            holder.schemeView?.text = items?.get(position)?.schemeName

            holder.voucherIdView?.text = context.getString(R.string.voucheId) + items?.get(position)?.couponNo

            // This converts the expiry from yyyy-MM-dd to dd-MMM-yyyy and prefixes the label. The
            // labelled string is also passed to the click listener.
            val expiryDate = context.getString(R.string.expirydate) + Converters.convertDateFormatFromOneFormatToOther(items?.get(position)?.durationTill!!, "yyyy-MM-dd", "dd-MMM-yyyy")
            holder.expiryView?.text = expiryDate

            var issueDate = items?.get(position)?.insertDatetime

            // Runs from the first "." to the end, dot included; with no dot it is empty.
            val secondpart = if (issueDate!!.contains(".")) issueDate.substring(issueDate.indexOf(".")) else ""

            try {
                // The length of the fractional part decides how many millisecond digits the pattern expects
                if (secondpart.length == 3) {
                    issueDate = Converters.convertDateFormatFromOneFormatToOther(items?.get(position)?.insertDatetime!!, "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MMM-yyyy")

                    issueDate = context.getString(R.string.issuedon) + issueDate
                } else {
                    issueDate = Converters.convertDateFormatFromOneFormatToOther(items?.get(position)?.insertDatetime!!, "yyyy-MM-dd'T'HH:mm:ss.SS", "dd-MMM-yyyy")

                    issueDate = context.getString(R.string.issuedon)+issueDate
                }

            } catch (e: Exception) {

            }
            holder.issueDateView?.text = issueDate

            // Every bind installs a new handler on the row. Besides the model fields, it passes
            // the labelled expiryDate and the fixed source tag "dranoto".
            holder.itemView.setOnClickListener { view->
                if (listener != null) {
                    listener!!.onVoucherClicked(
                        items?.get(position)?.couponNo!!,
                        items?.get(position)?.departmentID!!,
                        items?.get(position)!!.schemeID!!,
                        items?.get(position)!!.balance!!,
                        items?.get(position)!!.imageUrl!!,
                        items?.get(position)!!.durationTill!!,
                        items?.get(position)!!.barcode!!,
                        items?.get(position)!!.departmentName!!,
                        items?.get(position)!!.insertDatetime!!,
                        items?.get(position)!!.receiverMobile!!,
                        expiryDate,
                        items?.get(position)!!.schemeName,
                        items?.get(position)!!.couponStatus,
                        items?.get(position)!!.voucherDescription,
                        "dranoto"
                    )
                }
            }

        } catch (exception: Exception) {
            // Binding failures are only logged, so a partly bound row can mix new and stale
            // values.
            exception.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DranotoViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.dranoto_sample, viewGroup, false)
        // The hosting Context must implement DranotoAdapterInterface, or view creation throws
        // ClassCastException.
        listener = this.context as DranotoAdapterInterface
        return DranotoViewHolder(itemView)
    }

    /**
     * Each view is looked up once per holder. An id missing from the layout yields null, and the
     * ?. assignments in onBindViewHolder then skip it.
     */
    inner class DranotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val logoView: ImageView? = view.findViewById(R.id.eva_logo_iv)
        val amountView: AppCompatTextView? = view.findViewById(R.id.eva_amount_tv)
        val schemeView: AppCompatTextView? = view.findViewById(R.id.eva_scheme_tv)
        val expiryView: AppCompatTextView? = view.findViewById(R.id.eva_expdate_tv)
        val redeemLayout: LinearLayout? = view.findViewById(R.id.reedem_linear)
        val voucherIdView: AppCompatTextView? = view.findViewById(R.id.voucherId)
        val redeemImage: ImageView? = view.findViewById(R.id.reedem_img)
        private val descriptionView: AppCompatTextView? = view.findViewById(R.id.voucherdescription_tv)
        val issueDateView: AppCompatTextView? = view.findViewById(R.id.eva_issuedate_tv)
    }

    interface DranotoAdapterInterface {
        /**
         * expdate receives the raw durationTill value, while expirydate receives the labelled
         * dd-MMM-yyyy string built during binding.
         */
        fun onVoucherClicked(voucherNumber: String, departmentId: String,schemeId: String, amount: String, imagePath: String,expdate: String, barcodeImagePath: String, departmentName: String, issuedate: String, mobileNo: String, expirydate: String, schemeName: String?, redeemStatus: String?, voucherDescription: String?, source: String)
    }
}
