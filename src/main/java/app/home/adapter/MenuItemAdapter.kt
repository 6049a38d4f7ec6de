/*
 * Binds a list of home menu entries to RecyclerView rows, each with an icon and a title, and
 * passes row taps to the hosting activity. Each entry's isBillAvenue flag picks the path. Flagged
 * entries load a remote image through Glide and choose their title by the current app language.
 * Other entries show a bundled drawable and their plain name. The same flag decides which callback
 * a tap reaches, and the host activity must implement OnItemClickListener or construction throws.
 */
package app.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ta.jaws.Model.Home.HomeViewMenuItems
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass

class MenuItemAdapter(
    context: Activity,
    private val menuItemsFirstLayout: ArrayList<HomeViewMenuItems>,
    private val firstLayout: Boolean
) :
    RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder>() {
    private val context: Activity
    private val hostActivity: Activity
    private var listener: OnItemClickListener? = null

    /**
     * Callback contract for the host activity, with one method for each kind of menu entry.
     */
    interface OnItemClickListener {
        fun onClassNamesSelected(classNames: String?)
        fun onBillAvenueSelected(nameHindi: String?, name: String, keyword: String)
    }

    /**
     * The activity is cast at construction, so one that does not implement OnItemClickListener
     * fails at once with a ClassCastException naming it, not later on the first tap.
     */
    init {
        this.context = context
        hostActivity = context
        try {
            listener = context as OnItemClickListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement MyInterface ")
        }
    }

    override fun getItemCount(): Int {
        return menuItemsFirstLayout.size
    }

    /**
     * The click handler is set again on every bind and captures the position passed to this bind.
     */
    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        if (menuItemsFirstLayout[position].isBillAvenue) {
            try {
                // Glide shows the logo while the image loads and when loading fails. The catch
                // only covers exceptions thrown while starting the request, and then sets the logo
                // directly.
                Glide.with(context).load(menuItemsFirstLayout[position]?.image192)
                    .placeholder(R.drawable.logo)
                    .error(R.drawable.logo)
                    .into(holder.iconView!!)
            } catch (e: Exception) {
                holder.iconView!!.setImageResource(R.drawable.logo)
            }
            // With "en" the English name is used, except that "Gas" and "LPG Gas" (ignoring case)
            // map to the piped gas and gas cylinder strings. With "hi" the Hindi name is matched
            // the same way. No other language value sets a title here.
            if (GlobalClass.currentLanguage.equals("en")) {
                if (menuItemsFirstLayout[position].name.equals("Gas", ignoreCase = true)) holder.titleView?.setText(
                    context.getString(R.string.piped_gas)
                )
                else if (menuItemsFirstLayout[position].name.equals("LPG Gas", ignoreCase = true)) holder.titleView?.setText(
                    context.getString(R.string.gas_cylinder)
                )
                else holder.titleView?.setText(menuItemsFirstLayout[position].name)
            } else if (GlobalClass.currentLanguage.equals("hi")) {
                if (menuItemsFirstLayout[position].nameHindi.equals("गैस", ignoreCase = true)) holder.titleView?.setText(
                    context.getString(R.string.piped_gas)
                )
                else if (menuItemsFirstLayout[position].nameHindi.equals(
                        "LPG गैस",
                        ignoreCase = true
                    )
                ) holder.titleView?.setText(context.getString(R.string.gas_cylinder))
                else holder.titleView?.setText(menuItemsFirstLayout[position].nameHindi)
            }
        } else {
            // Entries without the flag carry a drawable resource id in resources and show name
            // unchanged.
            holder.iconView?.setImageResource(menuItemsFirstLayout[position].resources)
            holder.titleView?.setText(menuItemsFirstLayout[position].name)
        }
        holder.itemView.setOnClickListener { v -> onItemClicked(position, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val v: View
        v = LayoutInflater.from(parent.context).inflate(R.layout.home_main_first_layout, parent, false)
        // The listener is read again with a safe cast each time a holder is created. Because init
        // already checked the cast, this yields the same activity.
        listener = hostActivity as? OnItemClickListener
        return MenuItemViewHolder(v)
    }

    /**
     * Bill-avenue taps report both names and the keyword. The keyword is asserted non-null, and
     * any exception from that call, including a failed assertion, is caught and printed, so the
     * tap has no effect. Other taps report classnames, which may be null.
     */
    private fun onItemClicked(pos: Int, view: View) {
        var currentListener = listener
        menuItemsFirstLayout[pos].isBillAvenue
        if (menuItemsFirstLayout[pos].isBillAvenue) {
            try {
                if (listener != null) listener!!.onBillAvenueSelected(
                    menuItemsFirstLayout[pos].nameHindi,
                    menuItemsFirstLayout[pos].name,
                    menuItemsFirstLayout[pos].keyword!!
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else listener?.onClassNamesSelected(menuItemsFirstLayout[pos].classnames)
    }

    /**
     * Looks up the icon and title views once for each inflated row. Either is null if the layout
     * lacks that id.
     */
    inner class MenuItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var iconView: ImageView?
        var titleView: AppCompatTextView?

        init {
            iconView = itemView.findViewById(R.id.menumainadapter_iv)
            titleView = itemView.findViewById(R.id.menumainadapter_tv)
        }
    }
}
