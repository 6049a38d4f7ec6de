/*
 * Shows merchant home menu entries in a RecyclerView, with each row an icon and a title inflated
 * from merchant_home_first_layout. The hosting activity must implement OnItemClickListener, or
 * construction fails with a ClassCastException. Tapping a row passes that entry's classnames
 * string to the activity's onItemSelected, and the activity decides what to do with it.
 */
package mb

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ta.jaws.Merchant.Model.Home.MerchantHomeMenuItems
import com.ta.jaws.R

import java.util.ArrayList

class MerchantHomeAdapter(context: Activity, menuItemsFirstLayout: ArrayList<MerchantHomeMenuItems>) :
        RecyclerView.Adapter<MerchantHomeAdapter.MenuViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null

    private var context: Activity = context
    private val menuItems: ArrayList<MerchantHomeMenuItems>
    private var activity: Activity? = null

    init {
        activity = (context)
        this.menuItems = menuItemsFirstLayout
        try {
            // The cast runs at construction, so a host without the interface fails at once rather
            // than on the first tap.
            onItemClickListener = context as OnItemClickListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement MyInterface ")
        }

    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    override fun onBindViewHolder(holder: MenuViewHolder, i: Int) {
        // Load the images into the ImageView
        val iconView = holder.iconView
        iconView?.setImageResource(menuItems[i].resources)

        val titleView = holder.titleView
        titleView?.setText(menuItems[i].name)
        // The click lambda keeps the position i from bind time, so rows must be rebound after
        // inserts or removals for taps to report the right entry.
        holder.itemView.setOnClickListener { onItemClicked(i, it) }
    }

    private fun onItemClicked(i: Int, view: View?) {
        if (onItemClickListener != null)
            onItemClickListener!!.onItemSelected(menuItems[i].classnames)
    }
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MenuViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Passing false lets the RecyclerView attach the row itself, while parent still supplies
        // the layout params.
        val shouldAttachToParentImmediately = false

        val view = inflater.inflate(R.layout.merchant_home_first_layout, parent, shouldAttachToParentImmediately)

        // Refresh the click listener from the hosting activity
        onItemClickListener = if (activity is OnItemClickListener)
            activity as OnItemClickListener
        else
            null
        return MenuViewHolder(view)
    }

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView?
        val titleView: AppCompatTextView?

        init {
            iconView = itemView.findViewById(R.id.menumainadapter_iv)
            titleView = itemView.findViewById(R.id.menumainadapter_tv)
        }
    }

    interface OnItemClickListener {
        fun onItemSelected(classname: String)
    }
}
