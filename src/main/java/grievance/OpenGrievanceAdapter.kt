/*
 * Backs a RecyclerView of open-grievance records, binding each OpenGrievanceListModel in a
 * nullable list to one inflated row. The holder caches the row's label and value views, and each
 * bind writes constant label text plus the record's reformatted logged date, complaint number,
 * status value and description. Filtering is delegated to an OpenGrievanceFilter built from this
 * adapter and the list current at its creation. setItems changes what getItemCount and binding
 * read.
 */
package grievance

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.filter2.OpenGrievanceFilter

import com.ta.jaws.Model.Grievance.OpenGrievanceListModel
import com.ta.jaws.R
import com.ta.jaws.Utils.Logical.Converters

class OpenGrievanceAdapter(private var context: Context, private var items: ArrayList<OpenGrievanceListModel>?) :
    RecyclerView.Adapter<OpenGrievanceAdapter.OpenGrievanceViewHolder>(),
    Filterable{
    /**
     * Created lazily by getFilter and reused on every later call.
     */
    private var filter: OpenGrievanceFilter? = null
    override fun getItemCount(): Int {
        // Reports zero rows while the list is null.
        return items?.size ?: 0
    }
    private lateinit var appContext: Context
    init {
        appContext=context
    }

    override fun getFilter(): Filter {
        if (filter == null){
            filter= OpenGrievanceFilter(this,items)
        }
        return filter!!
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OpenGrievanceViewHolder, position: Int) {
        // Constant English labels, rewritten on each bind; the annotation suppresses the lint
        // check on literal text.
        holder.issueDateLabel?.text ="Date of Issue"
        holder.refNoLabel?.text ="Reference Number"
        holder.statusLabel?.text ="Latest Status"
        holder.commentLabel?.text ="Comment"

        val complaintLoggedDate=items?.get(position)?.complaintLoggedDate
        if (complaintLoggedDate!=null){
            // Parses the ISO-like timestamp and re-emits it day first, e.g. 2022-11-30T08:15:45
            // gives 30-11-2022 08:15:45.
            val date=Converters.convertDateFormatFromOneFormatToOther(complaintLoggedDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss")
            holder.issueDateView?.text=date
        }

        holder.refNoView?.text=items?.get(position)?.complaintNumber
        holder.statusView?.text=items?.get(position)?.compliantValue
        holder.commentView?.text=items?.get(position)?.completeDescription
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenGrievanceViewHolder {
        // The inflated row is not attached here; RecyclerView attaches it when the holder is used.
        val view=LayoutInflater.from(parent.context)
            .inflate(R.layout.open_grievance_adapter,parent,false)
        return OpenGrievanceViewHolder(view)
    }

    /**
     * Does not call any notify method, so the caller must do so for the new list to appear.
     */
    fun setItems(items: ArrayList<OpenGrievanceListModel>?) {
        this.items = items
    }
    /**
     * Resolves all eight views once per inflated row so binds avoid repeated lookups.
     */
    inner class OpenGrievanceViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val issueDateLabel=itemView.findViewById<AppCompatTextView>(R.id.tv_issue_date)
        val issueDateView=itemView.findViewById<AppCompatTextView>(R.id.issue_date)
        val refNoLabel=itemView.findViewById<AppCompatTextView>(R.id.tv_ref_no)
        val refNoView=itemView.findViewById<AppCompatTextView>(R.id.ref_no)
        val statusLabel=itemView.findViewById<AppCompatTextView>(R.id.tv_latest_status)
        val statusView=itemView.findViewById<AppCompatTextView>(R.id.latest_status)
        val commentLabel=itemView.findViewById<AppCompatTextView>(R.id.tv_comment)
        val commentView=itemView.findViewById<AppCompatTextView>(R.id.comment)
    }
}
