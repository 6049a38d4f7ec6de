/*
 * Builds an encrypted recent-transactions request from the session values in GlobalClass, hands it
 * to a ViewModel and fills either the list or an empty-state text from the reply. The progress
 * dialog opens before the load and closes on either a success or an error result. The observer is
 * tied to the view's lifecycle, and each result is taken once through contentIfNotHandled, so an
 * already handled result falls to the empty else branch.
 */
package app.selronor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.beneficiary.ImpsRecentsAdapter
import app.rendavan.ImpsRecentTransactionsViewModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import org.json.JSONObject

/**
 * The user's recent IMPS transfers (IFSC and MMID), opened from the recents menu of the bank
 * transfer page.
 */
class ImpsRecentTransactionsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_imps_recents, container, false)
        val recyclerView: RecyclerView = view.findViewById(R.id.imps_recents_rv)
        val emptyText: AppCompatTextView = view.findViewById(R.id.imps_recents_tv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // Every value is a string, Platform and ApplicationType included; the session fields are
        // read from GlobalClass as they stand when the view is created.
        val json = JSONObject().apply {
            put("ReqType", "Jan_Aadhaar_eWallet_Recent_Transactions")
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("SessionID", GlobalClass.sessionID)
            put("MachineID", GlobalClass.deviceID1)
            put("Platform", "2")
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.geoLocation1)
        }
        val encryption = EncryptionRequest(requireContext())
        val data = encryption.encryptData(json.toString())
        // The !! throws a NullPointerException if encryption yields a null session key or null
        // data, before any dialog opens.
        val body = RequestBodies.RequestBody(encryption.encryptSessionKey()!!, data!!, "2")

        val viewModel = ViewModelProvider(this, ViewModelProviderFactory(requireActivity().application, AppRepository()))[ImpsRecentTransactionsViewModel::class.java]
        Dialogs.showProgressDialog(requireContext())
        viewModel.loadImpsRecents(body)
        viewModel.result.observe(viewLifecycleOwner) { event ->
            when (val result = event.contentIfNotHandled) {
                is Resource.Success -> {
                    Dialogs.hideProgressDialog()
                    val response = result.data!!
                    // 99723 is checked first and shows the logout alert, with neither the list nor
                    // the empty text.
                    if (response.responseCode.equals("99723", ignoreCase = true))
                        Dialogs.showLogoutAlert(requireContext())
                    else if (response.responseCode?.length == 4 && !response.bankTransferRecentsResponseInfo.isNullOrEmpty())
                        recyclerView.adapter = ImpsRecentsAdapter(context, response.bankTransferRecentsResponseInfo)
                    else {
                        // No rows, or the server's message when the code is not a success code.
                        emptyText.text = if (response.responseCode?.length == 4) getString(R.string.no_recent_transfers) else response.message
                        emptyText.visibility = View.VISIBLE
                    }
                }
                is Resource.Error -> {
                    Dialogs.hideProgressDialog()
                    // Error results show the error dialog with the result's message, and the list
                    // stays empty.
                    Dialogs.showErrorMessagewithFinish(requireContext(), getString(R.string.oops), result.message, false)
                }
                else -> {}
            }
        }
        return view
    }

    companion object {
        /**
         * Takes no arguments; the fragment reads everything it needs from GlobalClass.
         */
        @JvmStatic
        fun newInstance() = ImpsRecentTransactionsFragment()
    }
}
