/*
 * Shows IMPS beneficiaries in a RecyclerView, one row per WalletBankBenefiacryResponseInfo,
 * filling in name, account number, bank and IFSC. When rows are created the hosting Context is
 * cast to ImpsBeneficaryAdapterInterface. Row taps and delete taps pass the fields of the entry at
 * that row to it. Filtering goes to ImpsBeneficiaryFilter, built once on first request around this
 * adapter and the list held at that moment.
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
import app.filter3.ImpsBeneficiaryFilter
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo
import com.ta.jaws.R
import java.util.ArrayList

class ImpsBeneficaryAdapter(cntx: Context,
                            private var items: ArrayList<WalletBankBenefiacryResponseInfo>?) :
    RecyclerView.Adapter<ImpsBeneficaryAdapter.ImpsViewHolder>(), Filterable {

    private var context = cntx
    /**
     * Set in onCreateViewHolder, so it stays null until the first row has been created.
     */
    private var listener: ImpsBeneficaryAdapterInterface? = null
    private var filter: ImpsBeneficiaryFilter? = null

    inner class ImpsViewHolder(itemView:View): RecyclerView.ViewHolder(itemView){

        val nameText:AppCompatTextView?=itemView.findViewById(R.id.impsb_name_tv)
        val accountText:AppCompatTextView?=itemView.findViewById(R.id.impsb_account_tv)
        val bankText:AppCompatTextView?=itemView.findViewById(R.id.impsb_bank_tv)
        val ifscText:AppCompatTextView?=itemView.findViewById(R.id.impsb_IFSC_tv)
        val deleteButton:ImageView?=itemView.findViewById(R.id.impsb_delete_btn)
        val card:CardView?=itemView.findViewById(R.id.impsb_cv)
    }

    interface ImpsBeneficaryAdapterInterface {
        fun onDeleteBeneficiary(id: String?)
        fun onBeneficiarySelected(accountNumber: String?, bank: String?, ifsc: String?, name: String?)
    }

    /**
     * Swaps only the list reference; it triggers no redraw and does not reach a filter that
     * getFilter already built.
     */
    fun setItems(items:ArrayList<WalletBankBenefiacryResponseInfo>?){
        this.items=items
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return items?.size?:0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImpsViewHolder {
        val item=LayoutInflater.from(parent.context).inflate(R.layout.imps_beneficary_adapter,parent,false)
        // Hard cast: a Context that does not implement the interface throws ClassCastException
        // here, on every row creation.
        listener = context as ImpsBeneficaryAdapterInterface
        return ImpsViewHolder(item)

    }

    override fun getFilter(): Filter {
        // Created lazily on the first call and reused afterwards, so it keeps the list it was
        // given then.
        if (filter==null){
          filter= ImpsBeneficiaryFilter(this,items)
        }
        return filter!!
    }

    private fun onDeleteClick(adapter:ImpsBeneficaryAdapter,position: Int,view: View){
        adapter.let {
            listener?.onDeleteBeneficiary(items?.get(position)?.ID)
        }
    }

    private fun onItemClick(adapter:ImpsBeneficaryAdapter,position: Int,view: View){
        adapter.let {
            listener?.onBeneficiarySelected(items?.get(position)?.beneficiaryAccountNumber,
                items?.get(position)?.beneficiaryBank,items?.get(position)?.beneficiaryIFSC,
                items?.get(position)?.beneficiaryName)
        }
    }

    override fun onBindViewHolder(holder: ImpsViewHolder, position: Int) {

        // Set on every bind because holders are recycled; every entry gets a visible card.
        holder.card?.visibility=View.VISIBLE
        holder.nameText?.text=items?.get(position)?.beneficiaryName
        holder.accountText?.text=items?.get(position)?.beneficiaryAccountNumber
        holder.bankText?.text=items?.get(position)?.beneficiaryBank
        holder.ifscText?.text=items?.get(position)?.beneficiaryIFSC
        // The lambda keeps the bind-time position and reads items only when tapped, so it acts on
        // whatever entry sits at that index at that time.
        holder.deleteButton?.setOnClickListener {
            onDeleteClick(this,position,it)
        }
        holder.itemView.setOnClickListener {
            onItemClick(this,position,it)
        }

    }

}
