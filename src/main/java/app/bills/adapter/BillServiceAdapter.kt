/*
 * Shows bill service providers as rows with a coloured circle icon, the first letter of the name,
 * and a click callback that reports the provider's text and value. Rows are built from the
 * `providers` list, which `setProviders` can replace. When the app language is "hi" and the
 * context is `BillAvuenueScreenOne`, titles and icon letters are filled in asynchronously through
 * that screen's conversion callbacks. Clicks go to the context if it implements
 * `OnServiceSelectedListener`.
 */
package app.bills.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.weldavia.filter.ServiceProviderFilter
import com.ta.jaws.Model.WeldaVia.ServiceProviderDetails
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.View.WeldaVia.BillAvuenueScreenOne
import com.ibm.icu.text.Transliterator
import java.util.Random

class BillServiceAdapter(cntx: Context, private var providers: ArrayList<ServiceProviderDetails>?, private val serviceType: String?) : RecyclerView.Adapter<BillServiceAdapter.ServiceViewHolder>(), Filterable {

    private val context: Context = cntx
    /**
     * Created on the first `getFilter` call with the list held at that moment, then reused; a
     * later `setProviders` call does not reach an existing filter.
     */
    private var filter: ServiceProviderFilter? = null
    /**
     * Set in `onCreateViewHolder` by a safe cast of the context, so it stays null when the context
     * does not implement the interface, and clicks then do nothing.
     */
    private var listener: OnServiceSelectedListener? = null

    private val latinToDevanagariTransliterator = Transliterator.getInstance("Latin-Devanagari")
    private val devanagariTransliterator = Transliterator.getInstance("Devanagari-Latin; Any-Latin")

    init {
        setHasStableIds(true)
    }

    interface OnServiceSelectedListener {
        fun onServiceSelected(text: String?, value: String?)
    }

    fun setProviders(newProviders: ArrayList<ServiceProviderDetails>?) {
        this.providers = newProviders
    }

    fun getServiceType(): String? = serviceType

    override fun getFilter(): Filter {
        if (filter == null) {
            filter = ServiceProviderFilter(this, providers)
        }
        return filter!!
    }

    fun getContext(): Context = context

    /**
     * A null provider list shows no rows.
     */
    override fun getItemCount(): Int = providers?.size ?: 0

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        val item = providers?.get(position)!!

        // Drops every run of digits followed by a period, so "12. Power" becomes " Power", which
        // the icon logic below turns into "P".
        var code = item.text?.replace("\\d+\\.".toRegex(), "")

        // For Hindi, the title and icon letter are set only inside the conversion callbacks. If
        // the context is some other class, the title is left as it was.
        if (GlobalClass.currentLanguage == "hi") {
            if (context is BillAvuenueScreenOne) {
                val mainContext = context as BillAvuenueScreenOne

                mainContext.convertToHindi(item.text ?: "") { hindi ->
                    if (serviceType == "DTH") {
                        // For "DTH" services the original text goes through
                        // `convertUsingTranslator` instead, and the `hindi` result is not used.
                        mainContext.convertUsingTranslator(item.text.orEmpty()) { translated ->
                            holder.titleTextView?.text = translated
                            code = translated

                            if (code?.startsWith(" ") == true) {
                                holder.iconTextView?.text = code?.replace(" ", "")?.take(1)
                            } else {
                                holder.iconTextView?.text = code?.take(1)
                            }
                        }
                    } else {
                        holder.titleTextView?.text = hindi
                        code = hindi

                        if (code?.startsWith(" ") == true) {
                            holder.iconTextView?.text = code?.replace(" ", "")?.take(1)
                        } else {
                            holder.iconTextView?.text = code?.take(1)
                        }
                    }
                }
            }
        } else {
            // The title keeps the numbered prefix here; only the icon letter uses the stripped
            // `code`.
            holder.titleTextView?.text = item.text
        }

        holder.iconImage?.setImageResource(R.drawable.bg_circle)
        val random = Random()
        // The colour is drawn again on every bind, so a row's icon colour changes when it scrolls
        // back into view.
        val color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256))
        holder.iconImage?.setColorFilter(color)

        // The icon shows the first character of the name, skipping leading spaces
        if (code?.startsWith(" ") == true) {
            // Removing all spaces and taking one character gives the first non-space character,
            // even when there are several leading spaces.
            holder.iconTextView?.text = code?.replace(" ", "")?.take(1)
        } else {
            holder.iconTextView?.text = code?.take(1)
        }

        holder.itemView.setOnClickListener {
            // Errors thrown by the listener are caught and printed, so a failing handler does not
            // crash the click.
            try {
                listener?.onServiceSelected(item.text, item.value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bill_avenue_screenone_adapter, parent, false)
        listener = context as? OnServiceSelectedListener
        return ServiceViewHolder(itemView)
    }

    inner class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var llContainer: LinearLayout? = itemView.findViewById(R.id.ll_bso)
        private var iconRelativeLayout: RelativeLayout? = itemView.findViewById(R.id.icon_bso_rl)
        var iconImage: ImageView? = itemView.findViewById(R.id.icon_bso)
        var iconTextView: AppCompatTextView? = itemView.findViewById(R.id.icon_text_bso)
        var titleTextView: AppCompatTextView? = itemView.findViewById(R.id.text_bso_tv)
        private var valueTextView: AppCompatTextView? = itemView.findViewById(R.id.value_bso_tv)

    }
}
