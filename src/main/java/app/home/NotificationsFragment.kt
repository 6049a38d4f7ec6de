/*
 * A notifications list screen that sends one encrypted request shape for both loading and removing
 * notifications. onAttach insists that the host implements NotificationCallback. onCreateView
 * builds the list, routes both view-model streams into onResult, and asks for the list. Tapping
 * read in a sheet reports the ID and row to the host, which is expected to call
 * removeNotification. That call stores the row in pendingRemoval before sending
 * RemoveNotification, and onResult uses pendingRemoval and then clears it. viewModel is only
 * assigned in onCreateView, so removeNotification before then throws.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.adapter.NotificationAdapter
import app.notification.NotificationViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ta.jaws.Model.Home.NoficationsResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import org.json.JSONObject

/**
 * Lists the customer's notifications. A row opens a bottom sheet whose remove button goes through
 * the host (NotificationCallback) back to removeNotification. Each reply's Notification_Count
 * becomes GlobalClass.unreadNotificationCount, the home badge.
 */
class NotificationsFragment : Fragment() {

    /**
     * The host must implement this interface, or onAttach throws.
     */
    interface NotificationCallback {
        /**
         * title is the NotificationID the sheet was opened with; count is its row in the list.
         */
        fun onNotificationRemoved(title: String?, count: Int)
    }

    lateinit var cntx: Context
    lateinit var callback: NotificationCallback
    lateinit var viewModel: NotificationViewModel
    private var emptyText: AppCompatTextView? = null
    private var adapter: NotificationAdapter? = null
    // Row of the notification whose removal is on its way; -1 when none
    private var pendingRemoval = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cntx = context
        if (context is NotificationCallback) callback = context
        else throw RuntimeException("$context must implement NotificationCallback")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)
        emptyText = view.findViewById(R.id.notifications_tv)
        // The adapter starts with no list, and the empty-state text changes only after a
        // successful reply.
        adapter = NotificationAdapter(requireActivity(), null)
        val recyclerView: RecyclerView = view.findViewById(R.id.notifications_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(cntx)
        recyclerView.adapter = adapter
        // The view model is scoped to the fragment, while the observers are tied to the view
        // lifecycle, so they are re-registered each time the view is recreated.
        viewModel = ViewModelProvider(this, ViewModelProviderFactory(requireActivity().application, AppRepository()))[NotificationViewModel::class.java]
        // Both streams end in onResult, so list replies and removal replies are handled by one
        // path.
        viewModel.notifications.observe(viewLifecycleOwner) { onResult(it) }
        viewModel.removeNotifications.observe(viewLifecycleOwner) { onResult(it) }
        // This runs on every view creation, so coming back to the fragment reloads the list.
        sendRequest("GetNotifications", "", false)
        return view
    }

    // Same request for the list and for a removal; the Statement tells them apart.
    private fun sendRequest(statement: String, notificationId: String?, removal: Boolean) {
        val request = JSONObject()
        request.put("ApplicationType", "1")
        // The !! operators throw if these globals are still null when a request is built.
        request.put("GeoLocation", GlobalClass.geoLocation1!!)
        request.put("MachineID", GlobalClass.deviceID1!!)
        request.put("Mobilenumber", GlobalClass.mobilenumber!!)
        request.put("Platform", "2")
        request.put("ReqType", "Jan_Aadhaar_eWallet_Customer_Notifications")
        request.put("Statement", statement)
        // For the list request the ID is an empty string, and for a removal it is the ID the host
        // passed back.
        request.put("NotificationID", notificationId)
        val encryptionRequest = EncryptionRequest(cntx)
        val data = encryptionRequest.encryptData(request.toString())
        val key = encryptionRequest.encryptSessionKey()
        // The dialog is hidden only in the Error and Success branches of onResult, so any other
        // resource state leaves it showing.
        Dialogs.showProgressDialog(cntx)
        val body = RequestBodies.RequestBody(key!!, data!!, "2")
        if (removal) viewModel.launchRemoveNotifications(body) else viewModel.launchUserNotifications(body)
    }

    private fun onResult(event: Event<Resource<NoficationsResponse>>) {
        // A null content falls to the empty else branch, so nothing is shown twice.
        when (val resource = event.getContentIfNotHandled()) {
            is Resource.Error -> {
                Dialogs.hideProgressDialog()
                Dialogs.showErrorMessage(cntx, getString(R.string.oops), resource.message, false)
            }
            is Resource.Success -> {
                Dialogs.hideProgressDialog()
                val response = resource.data ?: return
                // Code 99723 leads to the logout alert and any other four-character code counts as
                // success. Everything else, a null code included, shows the server message.
                if (response.responseCode.equals("99723", true)) {
                    Dialogs.showLogoutAlert(cntx)
                } else if (response.responseCode?.length == 4) {
                    GlobalClass.unreadNotificationCount = response.notificationCount
                    // Without a new list, the adapter's current list is reused and changed in
                    // place. For example, with pendingRemoval at 2 and five rows, row 2 is dropped
                    // and four remain, while -1 or an index of 5 or more removes nothing.
                    val list = response.notificationinfo ?: adapter?.notifications
                    // A removal reply without a list drops the row locally.
                    if (response.notificationinfo == null && pendingRemoval in 0 until (list?.size ?: 0)) list?.removeAt(pendingRemoval)
                    // The flag is cleared after every successful reply, so a later list reply
                    // cannot remove a row.
                    pendingRemoval = -1
                    adapter?.notifications = list
                    adapter?.notifyDataSetChanged()
                    // A null list and an empty list both show the empty-state text.
                    emptyText?.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
                } else {
                    Dialogs.showErrorMessage(cntx, getString(R.string.oops), response.message, false)
                }
            }
            else -> {}
        }
    }

    /**
     * action is the NotificationID used to find the row, and title is only the header text.
     */
    fun showNotificationBottomSheet(action: String?, title: String?, message: String?, timestamp: String?) {
        val sheet = BottomSheetDialog(cntx)
        sheet.setContentView(R.layout.notification_bottom_sheet)
        sheet.findViewById<AppCompatTextView>(R.id.notification_bsd_header)?.text = title
        sheet.findViewById<AppCompatTextView>(R.id.notification_bsd_message)?.text = message
        sheet.findViewById<AppCompatTextView>(R.id.notification_bsd_date)?.text = timestamp
        sheet.findViewById<AppCompatButton>(R.id.notification_bsd_btn_cancel)?.setOnClickListener { sheet.dismiss() }
        sheet.findViewById<AppCompatButton>(R.id.notification_bsd_btn_read)?.setOnClickListener {
            sheet.dismiss()
            // If the ID is not found, or the adapter has no list, the row passed is -1, and
            // onResult then removes nothing locally.
            callback.onNotificationRemoved(action, adapter?.notifications?.indexOfFirst { it.NotificationID == action } ?: -1)
        }
        sheet.show()
    }

    /**
     * title is the NotificationID that the sheet reported, and count is its row. The row is stored
     * before sending so that the reply can find it.
     */
    fun removeNotification(title: String?, count: Int) {
        pendingRemoval = count
        sendRequest("RemoveNotification", title, true)
    }

    companion object {
        fun newInstance() = NotificationsFragment()
    }
}
