/*
 * Fetches the user's voucher coupon details from the backend and shows the non-cash subset in a
 * searchable RecyclerView. onCreateView binds the views, builds the DranoToListViewModel and calls
 * requestEVouchers, which sends an encrypted request and observes the view model's result. On
 * success the CouponDetails JSON is stored in GlobalClass.subWallet. loadSubWallets then reads it
 * back, filters and sorts it, and hands the list to DranotoAdapter. setupSearchView connects text
 * changes to the adapter's filter, and empty or unparseable data switches the screen to the
 * no-vouchers message.
 */
package app.dranoto

import app.cash.dranoto.DranotoAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Login.SubWalletModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import dranoto.DranoToListViewModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * View fields stay null until onCreateView binds them, so every view update goes through a safe
 * call.
 */
class DranoToListFragment : Fragment() {

    /**
     * Both params come from an optional arguments bundle and stay null when newInstance is used,
     * since it sets no arguments.
     */
    private var param1: String? = null
    private var param2: String? = null
    private var headerTextView: AppCompatTextView? = null
    private var noVoucherText: AppCompatTextView? = null
    private var vouchersRecyclerView: RecyclerView? = null
    /**
     * Assigned only in loadSubWallets when the filtered list is non-empty, and the search listener
     * that reads it is installed after that assignment.
     */
    lateinit var dranotoAdapter: DranotoAdapter
    /**
     * Must be assigned in onCreateView before requestEVouchers runs, because that method calls
     * loadVoucherList on it.
     */
    lateinit var evocherListVM: DranoToListViewModel
    /**
     * Set in onAttach and read with !! for encryption, dialogs and the adapter, so those calls
     * require the fragment to be attached.
     */
    private var context: Context? = null
    private var searchView: SearchView? = null
    /**
     * The adapter receives this very instance, and each loadSubWallets call clears and refills it.
     */
    private val subWalletList = ArrayList<SubWalletModel>()

    companion object {
        /**
         * Creates a new instance of this fragment.
         */
        fun newInstance() = DranoToListFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_dranoto_list, container, false)
        headerTextView = v.findViewById(R.id.headertext_evl_tv)
        noVoucherText = v.findViewById(R.id.mpd_no_voucher_tv)
        vouchersRecyclerView = v.findViewById(R.id.vocherlist_evl_rv)
        searchView = v.findViewById(R.id.dranoToListSearch)
        headerTextView?.text = (getString(R.string.clickvoucherforinfo))
        // The factory needs the Application, so the !! throws if the fragment has no activity at
        // this point.
        val repository = AppRepository()
        val viewModelProviderFactory = ViewModelProviderFactory(activity?.application!!,
            repository)
        evocherListVM = ViewModelProvider(this,viewModelProviderFactory)[DranoToListViewModel::class.java]
        // Called from onCreateView, so every new view sends a fresh request.
        requestEVouchers()
        return v
    }

    /**
     * Rebuilds the list from GlobalClass.subWallet, which requestEVouchers stores just before
     * calling this. Any exception in parsing, filtering or binding goes to the catch block, which
     * shows the same empty state as a list with no matches.
     */
    private fun loadSubWallets() {
        try {
            val gson = Gson()
            val jsonSubWallet = GlobalClass.subWallet


            // The TypeToken keeps the generic element type, so Gson builds SubWalletModel objects.
            val listType = object : TypeToken<List<SubWalletModel>>() {}.type
            val subWallets: ArrayList<SubWalletModel> =
                gson.fromJson(jsonSubWallet.toString(), listType)

            subWalletList.clear()
            // Filter the sub wallets based on voucher type
            for (i in subWallets.indices) {
                val subWallet = subWallets[i]
                // The match is a case-sensitive substring test. A null voucherType becomes "" and
                // is dropped, and "non cash dranoto" would not match.
                if (subWallet.voucherType.orEmpty().contains("Non Cash dranoTo", ignoreCase = false)) {
                    subWalletList.add(subWallet)
                }
            }

            // Sorts ascending by insertDatetime. A list with zero or one entry is left as it is.
            if (subWalletList.size > 1) {
                subWalletList.sortWith(InsertDatetimeComparator())
            }
            // Redeemed and expired vouchers are moved to the end of the list
            val redeemedExpiredVouchers = subWalletList.filter {
                it.couponStatus == "Redeemed" || it.couponStatus == "Expired"
            }

            subWalletList.removeAll(redeemedExpiredVouchers)
            subWalletList.addAll(redeemedExpiredVouchers)

            if (subWalletList.isNotEmpty()) {
                noVoucherText?.visibility = View.GONE
                vouchersRecyclerView?.visibility = View.VISIBLE
                searchView?.visibility = View.VISIBLE
                vouchersRecyclerView?.layoutManager = LinearLayoutManager(context)
                // A new adapter is built on each call, but it shares subWalletList with this
                // fragment.
                dranotoAdapter = DranotoAdapter(context!!, subWalletList)
                vouchersRecyclerView?.adapter = dranotoAdapter
                // Search is set up only here, because its listener dereferences the lateinit
                // adapter.
                setupSearchView()
            } else {
                headerTextView?.visibility = View.GONE
                vouchersRecyclerView?.visibility = View.GONE
                searchView?.visibility = View.GONE
                noVoucherText?.visibility = View.VISIBLE
                noVoucherText?.text = (getString(R.string.no_evouchers_found))
            }
        } catch (e: Exception) {
            // A parsing failure gives the same screen as having no vouchers.
            headerTextView?.visibility = View.GONE
            vouchersRecyclerView?.visibility = View.GONE
            searchView?.visibility = View.GONE
            noVoucherText?.visibility = View.VISIBLE
            noVoucherText?.text = (getString(R.string.no_evouchers_found))
        }
    }

    /**
     * The progress dialog shown below is hidden only in the observer's Error and Success branches.
     */
    private fun requestEVouchers() {
        try {
            val jObjData = JSONObject()
            jObjData.put(
                "ReqType",
                "Jan_Aadhaar_dranoTo_Department_Schemes_CouponDetails"
            )
            jObjData.put("MachineID", GlobalClass.deviceID1)
            jObjData.put("Mobilenumber", GlobalClass.mobilenumber)
            jObjData.put("Platform", "2")
            jObjData.put("ApplicationType", "1")
            jObjData.put("GeoLocation", GlobalClass.geoLocation1)

            val encryptionRequest = EncryptionRequest(context!!)
            // The payload and a session key are encrypted separately. Both are asserted non-null
            // when the body is built, so a null from either throws.
            val encryptedAuth = encryptionRequest.encryptData(jObjData.toString())
            val sessionKey = encryptionRequest.encryptSessionKey()
            Dialogs.showProgressDialog(context!!)

            val requestBody = RequestBodies.RequestBody(sessionKey!!, encryptedAuth!!, "2")
            // The request starts before observing. Because updates are tied to viewLifecycleOwner,
            // they stop once this view is destroyed.
            evocherListVM.loadVoucherList(requestBody)
            evocherListVM.result.observe(viewLifecycleOwner) { event ->
                val resource = event.getContentIfNotHandled()
                // Null content is ignored and leaves the screen unchanged.
                if (resource != null) {
                    // An error with a null message only hides the progress dialog.
                    if (resource is Resource.Error) {
                        Dialogs.hideProgressDialog()  // Hide progress dialog for error
                        resource.message?.let { errorMessage ->
                            Dialogs.showErrorMessagewithFinish(
                                context!!, getString(R.string.oops), errorMessage, false
                            )
                        }
                    } else if (resource is Resource.Success) {
                        Dialogs.hideProgressDialog() // Hide progress dialog if we have any response
                        val response = resource.data
                        if (response != null) {
                            // A null responseCode compares as false here and also fails the length
                            // check below, so it ends in the warning alert.
                            if (response.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(context!!)
                            } else if (response.responseCode?.length == 4) {
                                try {
                                    val vouchersInfoJsonArray = response.vouchersInfo
                                    // Only the first vouchersInfo element is read. Its
                                    // CouponDetails value is itself a JSON array held as a string,
                                    // and it is parsed below.
                                    val couponDetails = vouchersInfoJsonArray?.getJSONObject(0)?.getString("CouponDetails")
                                    if (couponDetails != null && couponDetails.isNotEmpty()) {
                                        searchView?.visibility = View.VISIBLE
                                        searchView?.setQueryHint(getString(R.string.search))
                                        searchView?.isIconified = false // Ensure the SearchView is expanded
                                        val jsonArray = JSONArray(couponDetails)
                                        // loadSubWallets reads this global rather than taking a
                                        // parameter, so this assignment must come before the call.
                                        GlobalClass.subWallet = jsonArray
                                        loadSubWallets()
                                    } else {
                                        searchView?.visibility = View.GONE
                                        vouchersRecyclerView?.visibility = View.GONE
                                        headerTextView?.visibility = View.GONE
                                        noVoucherText?.visibility = View.VISIBLE
                                        noVoucherText?.text = (getString(R.string.no_evouchers_found))
                                    }
                                } catch (e: Exception) {
                                    e.stackTrace
                                    // After a JSON failure here, GlobalClass.subWallet keeps its
                                    // earlier value. loadSubWallets shows that older list, or the
                                    // empty state if it cannot be parsed.
                                    loadSubWallets()
                                }
                            } else {
                                // Covers every code that is neither "99723" nor four characters
                                // long.
                                Dialogs.showWarningAlert(context!!, getString(R.string.oops),
                                    response.message.toString(), getString(R.string.dismiss), false)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Runs on each non-empty bind and resets the query to "", so any earlier filter text is
     * dropped.
     */
    private fun setupSearchView() {
        searchView?.visibility = View.VISIBLE
        searchView?.setQueryHint(getString(R.string.search))
        searchView?.setQuery("", false) // Clear the search query
        // Starts non-focusable; focusSearchView makes it focusable again when the search view is
        // clicked.
        searchView?.isFocusable = false
        searchView?.isIconified = false // Ensure the SearchView is expanded
        searchView?.requestFocusFromTouch() // Give focus to the search view

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling, since filtering
            // already happens on each change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every change, including clearing to "", reaches the filter. If the adapter's filter
            // is null, nothing is filtered.
            override fun onQueryTextChange(newText: String): Boolean {
                // Update the list based on search text
                dranotoAdapter.filter?.filter(newText)
                return false
            }
        })

        // Reopen the keyboard and enable editing when clicked
        searchView?.setOnClickListener {
            // The clicked view is passed in, but focusSearchView acts only on the searchView
            // field.
            focusSearchView(it)
        }
    }

    private fun focusSearchView(view: View) {
        // Set focus to the SearchView and reopen the keyboard
        searchView?.requestFocusFromTouch()
        searchView?.isFocusable = true
        searchView?.isIconified = false
    }

    /**
     * A nested, non-inner class, so it holds no reference to the fragment.
     */
    class InsertDatetimeComparator : Comparator<SubWalletModel> {
        override fun compare(u1: SubWalletModel, u2: SubWalletModel): Int {
            // compareValues puts a null insertDatetime before any non-null one and orders non-null
            // values by their own compareTo.
            return compareValues(u1.insertDatetime, u2.insertDatetime)
        }
    }
}
