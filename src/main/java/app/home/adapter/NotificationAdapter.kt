/*
 * Binds a nullable list of notification records to rows that show the notification text and a read
 * or unread icon, and forwards a row tap to the host activity. The list is a public var read on
 * every count and bind, so rows change only after the adapter is notified of a replaced list. The
 * host is checked for the listener interface at tap time, not when the adapter is built.
 */
package app.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ta.jaws.Model.Home.NotiicationInfo
import com.ta.jaws.R

/**
 * One row per notification. A tap asks the host activity to open the detail sheet; a host that
 * does not implement OnNotificationActionListener gets no callback.
 */
class NotificationAdapter(private val activity: Activity, var notifications: ArrayList<NotiicationInfo>?) :
    RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    interface OnNotificationActionListener {
        /**
         * action is the NotificationID; the sheet hands it back when the notification is removed.
         */
        fun onNotificationSheetRequested(action: String?, title: String?, message: String?, timestamp: String?)
    }

    /**
     * A null list counts as zero rows, so the view shows nothing instead of failing.
     */
    override fun getItemCount(): Int = notifications?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder =
        NotificationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notification_adapter, parent, false))

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // Returns without touching the holder when the list is null, so a recycled row keeps
        // whatever it last showed.
        val item = notifications?.get(position) ?: return
        holder.textView?.text = item.Notification
        // Unread rows ("0" or empty) show the unread mark.
        holder.iconView?.setImageResource(
            if (item.readnotification == "1" || item.readnotification.equals("true", true)) R.drawable.notification_read
            else R.drawable.notification_unread)
        // The title falls back to customerdescription when paymemnttransactiontype is null; the
        // values come from the item captured at bind time.
        holder.itemView.setOnClickListener {
            (activity as? OnNotificationActionListener)?.onNotificationSheetRequested(
                item.NotificationID, item.paymemnttransactiontype ?: item.customerdescription, item.Notification, item.datetime)
        }
    }

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconView: ImageView? = itemView.findViewById(R.id.notification_adapter_iv)
        var textView: AppCompatTextView? = itemView.findViewById(R.id.notfication_adapter_text)
    }
}
