/*
 * Shows the user's wallet statement for a date range as a searchable list, optionally narrowed to
 * one transaction status. Attaching requires the host to implement MiniStmtInterface. onCreateView
 * reads the views and arguments, and initViewModel then starts the fetch. fetchStatement builds a
 * JSON request from global session values, encrypts it, sends it through the view model and
 * observes the result to fill the list. Only after a successful, non-empty result does it create
 * the adapter and call setupSearch, which wires search input to the adapter's filter. The filter
 * menu item hands control back to the host through the listener.
 */
package app.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.adapter.WalletStatementAdapter
import app.notification.WalletStatementViewModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import org.json.JSONObject

class MiniStatementFragment : Fragment() {

    private var searchView: SearchView? = null
    lateinit var activityContext: Activity
    private var currentbalancemini_tv: AppCompatTextView? = null
    private var mini_recyclerview: RecyclerView? = null
    private var no_stmt_mini_tv: AppCompatTextView? = null
    private var result: AppCompatTextView? = null
    lateinit var adapter: WalletStatementAdapter
    lateinit var cntx: Context
    lateinit var listener: MiniStmtInterface
    lateinit var viewModel: WalletStatementViewModel
    private var fromDate: String? = null
    private var toDate: String? = null
    private var statement: String? = null

    /**
     * Implemented by the host; onStatementFilter is called when the filter menu item is chosen,
     * and the host decides what happens next.
     */
    interface MiniStmtInterface {
        fun onStatementFilter()
    }

    companion object {
        /**
         * The keys FROMDATE, TODATE and STATEMENT are read back in onCreateView; a null argument
         * is stored and read back as null.
         */
        fun newInstance(fromDate: String?, toDate: String?, statement: String?): MiniStatementFragment {
            val fragment = MiniStatementFragment()
            val args = Bundle()
            args.putString("FROMDATE", fromDate)
            args.putString("TODATE", toDate)
            args.putString("STATEMENT", statement)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cntx = context
        // Failing here makes a wrong host fail at attach time instead of later, on the first
        // filter click.
        if (context is MiniStmtInterface) {
            listener = context
        } else {
            throw RuntimeException("$cntx must implement MinistmtInterface")
        }
        // activityContext is later passed to the adapter, so it has to be set before a successful
        // response is handled.
        if (context is Activity) {
            activityContext = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.ministatement_menu, menu)
        super.onCreateOptionsMenu(menu, menuInflater)

        // The item's title is set in code, overriding the one in the menu resource.
        val menuItem = menu.findItem(R.id.ministatement_filter)
        menuItem.setTitle(getString(R.string.filter_statement))
        val actionView = MenuItemCompat.getActionView(menuItem)
        // A click on the item's action view is forwarded to onOptionsItemSelected, so the filter
        // callback runs on that path too.
        actionView?.setOnClickListener {
            onOptionsItemSelected(menuItem)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View? = inflater.inflate(R.layout.fragment_mini_statement, container, false)
        // Without this, onCreateOptionsMenu would not be called and the filter item would not
        // appear.
        setHasOptionsMenu(true)

        searchView = view?.findViewById(R.id.searchview_stmt)
        currentbalancemini_tv = view?.findViewById(R.id.currentbalancemini_tv)
        mini_recyclerview = view?.findViewById(R.id.mini_recyclerview)
        no_stmt_mini_tv = view?.findViewById(R.id.no_stmt_mini_tv)
        result = view?.findViewById(R.id.result)

        // With no arguments bundle all three stay null, which later sends no dates and shows every
        // status.
        fromDate = arguments?.getString("FROMDATE")
        toDate = arguments?.getString("TODATE")
        statement = arguments?.getString("STATEMENT")

        // Must run after the arguments are read, because it starts the fetch at once with
        // fromDate, toDate and statement.
        initViewModel()
        return view
    }

    private fun initViewModel() {
        val consumerWalletStmtRepository = AppRepository()
        // The view model is scoped to this fragment and built by the factory from the application
        // and a new AppRepository.
        viewModel = ViewModelProvider(
            this,
            ViewModelProviderFactory(activity?.application!!, consumerWalletStmtRepository)
        ).get(WalletStatementViewModel::class.java)
        fetchStatement(fromDate, toDate, statement)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Search view items
    private fun setupSearch() {
        // Resets the search box to an empty, collapsed state; passing false to setQuery means no
        // query is submitted.
        searchView?.visibility = View.VISIBLE
        searchView?.setQuery("", false)
        searchView?.isFocusable = false
        searchView?.isIconified = true
        searchView?.requestFocusFromTouch()

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke re-filters the adapter, which exists by now because setupSearch
                // is only called after the adapter is created.
                adapter.filter.filter(newText)
                return false
            }
        })

        // A tap expands the search box and gives it focus.
        searchView?.setOnClickListener { v -> openSearch(v) }
    }

    private fun openSearch(v: View) {
        searchView?.requestFocusFromTouch()
        searchView?.isFocusable = true
        searchView?.isIconified = false
    }

    // Fetch the results
    private fun fetchStatement(fromDate: String?, toDate: String?, statement: String?) {
        // Any exception, including a null global value hit by !!, ends the fetch with no request
        // sent, hides the progress dialog and shows an error message.
        try {
            // Null FromDate or ToDate values remove those keys from the JSON object instead of
            // storing nulls.
            val pushRequest = JSONObject()
            with(pushRequest) {
                put("ApplicationType", "1")
                put("GeoLocation", GlobalClass.geoLocation1!!)
                put("Mobilenumber", GlobalClass.mobilenumber!!)
                put("Platform", "2")
                put("ReqType", "Jan_Aadhaar_eWallet_Statement")
                put("SessionID", GlobalClass.sessionID!!)
                put("MachineID", GlobalClass.deviceID1!!)
                put("FromDate",fromDate)
                put("ToDate",toDate)
            }

            val encryptionRequest = EncryptionRequest(cntx)
            // The JSON text is encrypted, and the session key is encrypted separately; both go
            // into the request body.
            val enckey = encryptionRequest.encryptData(pushRequest.toString())
            val data = encryptionRequest.encryptSessionKey()

            // The dialog is shown before the request and hidden by the Error branch, the Success
            // branch with data, or the catch block.
            Dialogs.showProgressDialog(cntx)
            val requestBody = RequestBodies.RequestBody(data!!, enckey!!, "2")
            viewModel.fetchWalletStatement(requestBody)

            // Observing with viewLifecycleOwner stops updates once the fragment's view is
            // destroyed.
            viewModel.walletStatementLiveData.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        // An error with a null message only hides the progress dialog.
                        response.message?.let { message ->
                            Dialogs.showErrorMessagewithFinish(
                                cntx,
                                getString(R.string.oops),
                                message,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {

                    }

                    is Resource.Success -> {
                        response.data?.let { balanceResponse ->
                            Dialogs.hideProgressDialog()
                            // A response code of 99723 shows the logout alert instead of any
                            // statement data.
                            if (balanceResponse.responseCode.equals("99723",ignoreCase = true)){
                                Dialogs.showLogoutAlert(cntx)
                            }else{
                                // Only a code exactly four characters long counts as a usable
                                // result; any other length, or a null code, shows the server
                                // message as a warning.
                                if (balanceResponse.responseCode?.length == 4) {
                                    val statementData = balanceResponse.walletStatementInfo
                                    if (!statementData.isNullOrEmpty()) {
                                        // For example, statement "Success" keeps only entries
                                        // whose trxnStatus is "success" in any case; a null or
                                        // empty statement, or "All", keeps every entry.
                                        val filteredStatementData = if (!statement.isNullOrEmpty() && !statement.equals("All",ignoreCase = true)) {
                                            statementData.filter { it.trxnStatus.equals(statement,ignoreCase = true) }
                                        } else {
                                            statementData
                                        }
                                        if (filteredStatementData.isNotEmpty()){
                                            // The adapter gets its own ArrayList copy of the
                                            // filtered entries.
                                            adapter = WalletStatementAdapter(activityContext, ArrayList(filteredStatementData))
                                            mini_recyclerview?.layoutManager = LinearLayoutManager(context)
                                            mini_recyclerview?.adapter = adapter
                                            setupSearch()
                                        } else{
                                            no_stmt_mini_tv?.visibility = View.GONE
                                            mini_recyclerview?.visibility = View.GONE
                                            no_stmt_mini_tv?.visibility = View.GONE
                                            // Shown when the server returned entries but none
                                            // match the chosen status.
                                            result?.visibility = View.VISIBLE
                                            result?.text = getString(R.string.no_rect_txns_found)
                                        }
                                    } else {
                                        // Shown when the server returned no entries at all.
                                        mini_recyclerview?.visibility = View.GONE
                                        no_stmt_mini_tv?.visibility = View.VISIBLE
                                        no_stmt_mini_tv?.text = getString(R.string.no_rect_txns_found)
                                    }
                                } else {
                                    Dialogs.showWarningAlertwithFinish(cntx,
                                        "", balanceResponse.message, getString(R.string.dismiss),
                                        false, false)
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            Dialogs.hideProgressDialog()
            Dialogs.showErrorMessagewithFinish(
                cntx,
                getString(R.string.oops),
                ex.message ?: getString(R.string.oops),
                false
            )
        }
    }

    /**
     * The filter item is consumed here by returning true; any other item goes to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.ministatement_filter -> {
                listener.onStatementFilter()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
