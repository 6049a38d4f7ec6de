/*
 * Lists wallet beneficiaries in a RecyclerView but shows a card only for entries whose
 * beneficiaryType is MMID, filling in name, mobile number, bank and MMID. When rows are created
 * the hosting Context is tried as MmidBeneficaryAdapterInterface. Row taps and delete taps pass
 * the entry's fields to it. Filtering goes to MmidBeneficiaryFilter, built once on first request
 * with the list held then. setItems swaps only the list reference.
 */
package app.beneficiary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.filter3.MmidBeneficiaryFilter
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo
import com.ta.jaws.R
import java.util.ArrayList

class MmidBeneficaryAdapter(private var context: Context,
                            private var items: ArrayList<WalletBankBenefiacryResponseInfo>?) :
    RecyclerView.Adapter<MmidBeneficaryAdapter.MmidViewHolder>(), Filterable {


    /**
     * Same object as context; the listener cast in onCreateViewHolder reads this copy.
     */
    private var appContext = context
    private var listener: MmidBeneficaryAdapterInterface? = null
    private var filter: MmidBeneficiaryFilter? = null

    inner class MmidViewHolder(itemView:View): RecyclerView.ViewHolder(itemView){

        val nameText:AppCompatTextView?=itemView.findViewById(R.id.mmidb_name_tv)
        val mobileText:AppCompatTextView?=itemView.findViewById(R.id.mmidb_mobile_tv)
        val bankText:AppCompatTextView?=itemView.findViewById(R.id.mmidb_bank_tv)
        val mmidText:AppCompatTextView?=itemView.findViewById(R.id.mmidb_mmid_tv)
        val deleteButton:ImageView?=itemView.findViewById(R.id.mmidb_delete_btn)
        val card:CardView?=itemView.findViewById(R.id.mmidb_cv)
    }

    interface MmidBeneficaryAdapterInterface {
        fun onDeleteMmid(id: String?)
        fun onMmidSelected(mobileNumber: String?, mmid: String?, name: String?, bank: String?)
    }

    fun setItems(items:ArrayList<WalletBankBenefiacryResponseInfo>?){
        this.items=items
    }

    override fun getItemCount(): Int {
        // Counts every entry, MMID or not; a non-MMID entry still takes a position, but its card
        // is hidden. A null list gives zero.
        return items?.size?:0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MmidViewHolder {
        val item= LayoutInflater.from(parent.context).inflate(R.layout.mmid_beneficary_adapter,parent,false)
        // Cast with as?: a Context without the interface leaves listener null, so taps then do
        // nothing instead of throwing.
        listener = appContext as? MmidBeneficaryAdapterInterface
        return MmidViewHolder(item)

    }


    override fun getFilter(): Filter {
        // Built on the first call only; a later setItems does not hand the new list to this
        // filter.
        if (filter==null){
            filter= MmidBeneficiaryFilter(this,items)
        }
        return filter!!
    }

    private fun onDeleteClick(adapter:MmidBeneficaryAdapter,position: Int,view: View){
        adapter.let {
            listener?.onDeleteMmid(items?.get(position)?.ID)
        }
    }

    private fun onItemClick(adapter: MmidBeneficaryAdapter,position: Int,view: View){
        adapter.let {
            listener?.onMmidSelected(items?.get(position)?.beneficiaryMobileNumber,
               items?.get(position)?.beneficiaryMMID,items?.get(position)?.beneficiaryName,
                items?.get(position)?.beneficiaryBank)
        }

    }

    override fun onBindViewHolder(holder: MmidViewHolder, position: Int) {

        // Only MMID beneficiaries are shown; other entries are hidden
        if (items?.get(position)?.beneficiaryType.equals("MMID",true)){
            // Reset to VISIBLE because a recycled holder may still be GONE from an earlier
            // non-MMID bind.
            holder.card?.visibility=View.VISIBLE
            holder.nameText?.text=items?.get(position)?.beneficiaryName
            holder.mobileText?.text=items?.get(position)?.beneficiaryMobileNumber
            holder.bankText?.text=items?.get(position)?.beneficiaryBank
            holder.mmidText?.text=items?.get(position)?.beneficiaryMMID
            // Position is captured at bind time; the tap reads items at that index when it
            // happens.
            holder.deleteButton?.setOnClickListener {
                onDeleteClick(this,position,it)
            }
            holder.itemView.setOnClickListener {
                onItemClick(this,position,it)
            }

        }else{
            holder.card?.visibility=View.GONE
        }
    }
}
