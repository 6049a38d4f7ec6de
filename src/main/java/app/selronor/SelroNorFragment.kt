/*
 * Shows a wallet balance header above a two-tab pager of IFSC and MMID beneficiary screens, and
 * refreshes that balance on request. onAttach requires the host to implement OnRecentsListener,
 * and the menu's recents item forwards to it. onCreateView binds the views, wires the pager to the
 * tabs and builds the SelroNorViewModel. The refresh button then builds a JSON request, encrypts
 * it, sends it through the view model and observes the result. A successful result updates both
 * the on-screen text and the balance fields in GlobalClass, and those fields seed the header the
 * next time the view is created.
 */
package app.selronor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.rendavan.SelroNorViewModel
import app.imps.beneficiary.ImpsBeneficiaryFragment
import app.mmid.MmidFragment
import com.google.android.material.tabs.TabLayout
import com.ta.jaws.Model.Home.BalancEnquiryResponse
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

class SelroNorFragment : Fragment() {

    // Parameters
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Set in onAttach. The balance request and the result dialogs force-unwrap it, so they throw
     * if they run before the fragment is attached.
     */
    private var context: Context? = null
    /**
     * Holds the host activity and is set only when the host implements OnRecentsListener. onAttach
     * throws in every other case, so this is non-null after attach.
     */
    private var mListener: OnRecentsListener? = null

    private var bkFundTransfer_ll: LinearLayout? = null
    private var walletbalance_bt_tv: AppCompatTextView? = null
    private var walletbalance_bt_value_tv: AppCompatTextView? = null
    private var btn_refresh_bal: AppCompatImageButton? = null
    private var tab_layout: TabLayout? = null
    private var view_pager: ViewPager? = null

    lateinit var viewModel: SelroNorViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        // A host without OnRecentsListener makes attach fail with a RuntimeException, so such a
        // host cannot show this fragment.
        if (context is OnRecentsListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement SelroNorFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.imps_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)

        val item = menu.findItem(R.id.imps_recents)
        item.title = getString(R.string.recent_transactions)

        // A custom action view handles its own clicks, so this listener sends them on to
        // onOptionsItemSelected. When the item has no action view, the null-safe call does nothing
        // and the normal menu path applies.
        val menuActionView = MenuItemCompat.getActionView(item)
        menuActionView?.setOnClickListener {
            onRecentsMenuClick(item, it)
        }
    }

    private fun onRecentsMenuClick(item: MenuItem, v: View?) {
        onOptionsItemSelected(item)
    }

    /**
     * Only the recents item is handled here, and returning true consumes it. Every other item goes
     * to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.imps_recents) {
            mListener?.onRecentsClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(
            R.layout.fragment_bank_fund_transfer,
            container,
            false
        )

        // Without this call, onCreateOptionsMenu is not called for this fragment and the recents
        // item never appears.
        setHasOptionsMenu(true)

        // Layout bindings
        bkFundTransfer_ll = view.findViewById(R.id.bank_transfer_ll)
        walletbalance_bt_tv = view.findViewById(R.id.walletbalance_bt_tv)
        walletbalance_bt_value_tv = view.findViewById(R.id.walletbalance_bt_value_tv)
        btn_refresh_bal = view.findViewById(R.id.btn_refresh_bal)
        tab_layout = view.findViewById(R.id.tabs_selronor)

        walletbalance_bt_tv?.text = getString(R.string.currentBalance)
        // Shows the balance last cached in GlobalClass until a refresh replaces it.
        walletbalance_bt_value_tv?.text =
            "\u20b9 " + GlobalClass.WalletBalance1

        view_pager = view.findViewById(R.id.viewpager_bank_fund_transfer)
        // The adapter is given childFragmentManager, so the tab pages belong to this fragment and
        // not to the activity.
        view_pager?.adapter = TransferPagerAdapter(childFragmentManager)

        tab_layout?.setupWithViewPager(view_pager)
        tab_layout!!.addOnTabSelectedListener(NoOpTabListener())

        // ViewModel
        val repository = AppRepository()
        val factory = ViewModelProviderFactory(activity!!.application, repository)

        // Passing this fragment as the owner scopes the view model to it. The view model survives
        // configuration changes but is cleared when the fragment is removed.
        viewModel = ViewModelProvider(this, factory)[SelroNorViewModel::class.java]

        btn_refresh_bal?.setOnClickListener {
            onRefreshClick(it)
        }

        return view
    }

    private fun onRefreshClick(view: View) {
        requestBalanceEnquiry()
    }

    /**
     * Request fields come from session state in GlobalClass. MachineID is force-unwrapped, so a
     * null DeviceID1 throws here before anything is sent.
     */
    private fun requestBalanceEnquiry() {
        val json = JSONObject().apply {
            put("ApplicationType", "1")
            put("GeoLocation", GlobalClass.GeoLocation1)
            put("Mobilenumber", GlobalClass.mobilenumber)
            put("Platform", "2")
            put("ReqType", "Jan_Aadhaar_eWallet_Balance_Enquiry")
            put("SessionID", GlobalClass.SessionID)
            put("MachineID", GlobalClass.DeviceID1!!)
        }

        val encryption = EncryptionRequest(context!!)
        // The payload is encrypted before the session key is requested
        val encryptedData = encryption.encryptData(json.toString())
        val encryptedSessionKey = encryption.encryptSessionKey()
        // The body carries the encrypted session key first and the encrypted payload second. If
        // either is null, the call throws before the view model is called.
        val body = RequestBodies.RequestBody(
            encryptedSessionKey!!,
            encryptedData!!,
            "2"
        )

        // The refresh button spins as a busy indicator while the request runs.
        val animation = AnimationUtils.loadAnimation(activity, R.anim.rotate)
        btn_refresh_bal?.startAnimation(animation)

        viewModel.enquiryBalance(body)

        // The observer is bound to this fragment's lifecycle, so LiveData stops delivering results
        // to it once the fragment is destroyed.
        viewModel.result.observe(this) {
            onBalanceResult(it)
        }
    }

    private fun onBalanceResult(event: Event<Resource<BalancEnquiryResponse>>) {
        // When the event has no content to hand out, the method returns without doing anything.
        val resource = event.contentIfNotHandled ?: return

        when (resource) {
            is Resource.Error -> {
                // On error, any progress dialog is hidden, and an error dialog appears only if the
                // resource carries a message.
                Dialogs.hideProgressDialog()
                resource.message?.let {
                    Dialogs.showErrorMessagewithFinish(
                        context!!,
                        getString(R.string.oops),
                        it,
                        false
                    )
                }
            }

            is Resource.Loading -> {}

            is Resource.Success -> {
                // A success with null data is ignored.
                resource.data?.let {
                    // The code "99723" shows the logout alert. Any other four-character code
                    // counts as a balance reply; for example, "1234" updates the text and
                    // GlobalClass. Every other code, including null, falls through to the warning
                    // with the server's message, because equals on a null string returns false
                    // here.
                    if (it.responseCode.equals("99723", ignoreCase = true)) {
                        Dialogs.showLogoutAlert(context!!)
                    } else if (it.responseCode?.length == 4) {
                        // The new balance is written both to the screen and to GlobalClass. The
                        // ledger balance is only cached and is not shown in this fragment.
                        walletbalance_bt_value_tv?.text = it.balance
                        GlobalClass.WalletBalance1 = it.balance
                        GlobalClass.ledgerBalance = it.ledgerBalance
                    } else {
                        Dialogs.showWarningAlertwithFinish(
                            context!!,
                            getString(R.string.oops),
                            it.message.toString(),
                            getString(R.string.dismiss),
                            false,
                            false
                        )
                    }
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // After state restoration, a fresh adapter replaces the one set in onCreateView. It uses
        // the same childFragmentManager, which keeps track of the pages it already holds.
        view_pager?.adapter = TransferPagerAdapter(childFragmentManager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnRecentsListener {
        fun onRecentsClicked()
    }

    /**
     * A fixed two-page adapter. FragmentPagerAdapter calls getItem only when its manager does not
     * already hold a fragment for that position.
     */
    class TransferPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        /**
         * The count must match the cases below. Positions beyond 1 fall back to the default title
         * and to an ImpsBeneficiaryFragment.
         */
        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): CharSequence? =
            when (position) {
                0 -> "IFSC"
                1 -> "MMID"
                else -> super.getPageTitle(position)
            }

        override fun getItem(position: Int): Fragment =
            when (position) {
                0 -> ImpsBeneficiaryFragment()
                1 -> MmidFragment()
                else -> ImpsBeneficiaryFragment()
            }
    }

    /**
     * Tab listener that ignores all tab events.
     */
    private class NoOpTabListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        fun newInstance() = SelroNorFragment()
    }
}
