/*
 * Shows a searchable list of the user's cash vouchers, fetched from the server each time the view
 * is created. onCreateView binds the views, builds the view model and calls fetchCouponDetails,
 * which sends an encrypted request and observes the result. A successful reply's CouponDetails
 * text is stored in GlobalClass.subWallet, and loadSubWallets reads it back from there, filters
 * and sorts it, and binds it to the RecyclerView. setupSearch must run after the adapter exists,
 * because its query listener forwards text to that adapter's filter.
 */
package app.dranoto

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cash.dranoto.CashDranotoAdapter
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
import com.ta.jaws.View.MerchantPay.ScanMerchantCode
import dranoto.CashDranoToListViewModel
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Comparator

class CashDranoToFragment : Fragment() {
    private var headerText: AppCompatTextView? = null
    private lateinit var cashImage: AppCompatImageView
    private var noVoucherText: AppCompatTextView? = null
    private var voucherList: RecyclerView? = null
    /**
     * Backing list handed to the adapter; loadSubWallets clears and refills it on each call.
     */
    private var subWallets: ArrayList<SubWalletModel> = ArrayList()
    lateinit var dranotoAdapter: CashDranotoAdapter
    lateinit var cashVM: CashDranoToListViewModel
    private var secondParam: String? = null

    /**
     * Set in onAttach and used with !! for dialogs, the adapter and encryption, so those calls
     * need the fragment to be attached.
     */
    private var context:Context? = null
    private var searchView:SearchView? = null



    private var firstParam: String? = null

    /**
     * Orders two SubWalletModel items by insertDatetime through compareValues, so a null date
     * sorts before any non-null one; an element of another type throws ClassCastException.
     */
    class InsertDateComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            return compareValues((o1 as SubWalletModel).insertDatetime, (o2 as SubWalletModel).insertDatetime)
        }
    }

    /**
     * Rebuilds the voucher list from GlobalClass.subWallet; any exception, such as a parse
     * failure, falls through to the same empty-state view as an empty result.
     */
    private fun loadSubWallets() {
        try {
            // Clearing first keeps a repeated call from adding the same vouchers twice.
            subWallets.clear()
            val subWalletObj = GlobalClass.subWallet
            val listType = object : TypeToken<List<SubWalletModel>>() {}.type
            // Takes the text form of GlobalClass.subWallet and parses it with Gson as a list of
            // SubWalletModel.
            val subWalletList = Gson().fromJson<ArrayList<SubWalletModel>>(subWalletObj.toString(), listType)

            for (i in 0 until subWalletList.size) {
                // Case-sensitive substring match: any voucherType containing "Non Cash dranoTo"
                // is left out of this list.
                if (!subWalletList[i].voucherType.orEmpty().contains("Non Cash dranoTo")) {
                    subWallets.add(subWalletList[i])
                }
            }

            // A list of zero or one item needs no sorting.
            if (subWallets.size>1){
                subWallets.sortWith(CashDranoToFragment.InsertDateComparator())
            }

            // Statuses are matched exactly and case-sensitively; for items with statuses Active,
            // Redeemed and Expired, only the Active one stays, and the kept items stay in date
            // order.
            subWallets.removeAll(subWallets.filter { subWallet ->
                subWallet.couponStatus == "Redeemed" || subWallet.couponStatus == "Expired"
            })
            if (subWallets.size>0){

                noVoucherText?.visibility=View.GONE
                voucherList?.visibility=View.VISIBLE
                searchView?.visibility=View.VISIBLE

                voucherList?.layoutManager = LinearLayoutManager(context)
                // A new adapter is built on every load, replacing any earlier one together with
                // its filter state.
                dranotoAdapter = CashDranotoAdapter(context!!, subWallets)
                voucherList?.adapter = dranotoAdapter
                // Must follow the adapter assignment, because the query listener reads the
                // lateinit dranotoAdapter.
                setupSearch()
            }else{
                headerText?.visibility=View.GONE
                voucherList?.visibility=View.GONE
                searchView?.visibility=View.GONE
                noVoucherText?.visibility=View.VISIBLE
                noVoucherText?.text = getString(R.string.no_evouchers_found)
            }

        } catch (ex: Exception) {

            // Same layout as the empty-list branch, so a parse error looks like having no
            // vouchers.
            headerText?.visibility=View.GONE
            voucherList?.visibility=View.GONE
            searchView?.visibility=View.GONE
            noVoucherText?.visibility=View.VISIBLE
            noVoucherText?.text = getString(R.string.no_evouchers_found)

        }
    }



    private fun fetchCouponDetails() {
        val rspJson = JSONObject()
        // The request is built as plain JSON and encrypted before it is sent.
        rspJson.put("ReqType", "Jan_Aadhaar_dranoTo_Department_Schemes_CouponDetails")
        rspJson.put("MachineID", GlobalClass.deviceID1)
        rspJson.put("Mobilenumber", GlobalClass.mobilenumber)
        rspJson.put("Platform", "2")
        rspJson.put("ApplicationType", "1")
        rspJson.put("GeoLocation",  GlobalClass.geoLocation1)

        // The payload and the session key are encrypted separately, and both are sent in the
        // request body.
        val requestModel = EncryptionRequest(context!!)
        val encryptedData = requestModel.encryptData(rspJson.toString())
        val encryptedKey = requestModel.encryptSessionKey()


        // The dialog stays up until a Success or Error emission hides it; Loading leaves it
        // showing.
        Dialogs.showProgressDialog(context!!)
        cashVM.loadVoucherList(RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2"))




        // Bound to viewLifecycleOwner, so emissions stop once the view is destroyed; each emission
        // is read through contentIfNotHandled, and a null there matches no branch.
        cashVM.result.observe(viewLifecycleOwner, Observer {

            when (val response = it.contentIfNotHandled) {

                is Resource.Success -> {
                    Dialogs.hideProgressDialog()
                    response.data?.let { apiResponse ->

                        if ("99723".equals(apiResponse.responseCode, true)) {
                            Dialogs.showLogoutAlert(context!!)
                        } else {

                            // Only a four-character response code, for example "0000", is handled
                            // as success; a code of any other length shows the server message in a
                            // warning alert.
                            if (apiResponse.responseCode?.length == 4) {
                                try {
                                    // CouponDetails in the first vouchersInfo element holds the
                                    // voucher array as JSON text, not as a nested array.
                                    val dataJsonArray=apiResponse.vouchersInfo?.getJSONObject(0)?.getString("CouponDetails")

                                    if(dataJsonArray.isNullOrEmpty()){
                                        searchView?.visibility =View.GONE
                                        voucherList?.visibility =View.GONE
                                        headerText?.visibility = View.GONE
                                        noVoucherText?.visibility = View.VISIBLE
                                        noVoucherText?.text = getString(R.string.no_evouchers_found)
                                    }else{

                                        searchView?.visibility =View.VISIBLE
                                        searchView?.queryHint = getString(R.string.search)
                                        searchView?.isIconified = false

                                        // Saved to GlobalClass first because loadSubWallets reads
                                        // its input only from there.
                                        GlobalClass.subWallet = JSONArray(dataJsonArray.toString())
                                        loadSubWallets()
                                    }

                                } catch (ex: Exception) {
                                    // After a failure here, loadSubWallets runs on whatever
                                    // GlobalClass.subWallet already held.
                                    ex.stackTrace
                                    loadSubWallets()
                                }

                            } else {
                                Dialogs.showWarningAlert(context!!, getString(R.string.oops), apiResponse.message.toString(), getString(R.string.dismiss), false)
                            }

                        }
                    }
                }

                is Resource.Error -> {

                    Dialogs.hideProgressDialog()

                    // An Error emission with a null message only closes the progress dialog.
                    response.message?.let {
                        Dialogs.showErrorMessagewithFinish(context!!, getString(R.string.oops), it, false)
                    }
                }

                is Resource.Loading -> {

                }
            }

        })

    }


    /**
     * Resets the query and wires each text change to the adapter's filter, so it relies on
     * dranotoAdapter being initialised.
     */
    fun setupSearch() {

        searchView?.visibility =View.VISIBLE
        searchView?.queryHint = getString(R.string.search)
        searchView?.setQuery("", false)
        // Focus stays off until the user taps the view; the click listener below turns it back on.
        searchView?.isFocusable =false
        searchView?.isIconified = false
        searchView?.requestFocusFromTouch()


        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {

                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                dranotoAdapter?.filter?.filter(newText)
                // Returning false leaves the SearchView's default handling in place after the
                // filter call.
                return false
            }
        })

        searchView?.setOnClickListener {
            searchView?.requestFocusFromTouch()
            searchView?.isFocusable=true
            searchView?.isIconified = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Kept in a field because later calls pass it with !!.
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            firstParam = it.getString("param1")
            secondParam = it.getString("param2")
        }

    }

    /**
     * Besides inflating the view, this also starts the network fetch, so each new view sends a
     * fresh request.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_cash_e_voucher, container, false)
        headerText = view.findViewById(R.id.headertext_evl_tv)
        noVoucherText = view.findViewById(R.id.mpd_no_voucher_tv)
        voucherList = view.findViewById(R.id.vocherlist_evl_rv)
        searchView =view.findViewById(R.id.dranoToListSearch)

        headerText?.text = getString(R.string.cash_voucher_text)
        cashImage = view.findViewById(R.id.cashimg)
        // Tapping the image opens the merchant code scanner.
        cashImage.setOnClickListener {
            startActivity(Intent(requireActivity(), ScanMerchantCode::class.java))
        }


        val repository = AppRepository()
        // The factory needs the Application, so this throws if the fragment has no activity.
        val viewModelProviderFactory = ViewModelProviderFactory(activity?.application!!, repository)
        // Scoped to this fragment, so the view model lives until the fragment itself is destroyed.
        cashVM = ViewModelProvider(this, viewModelProviderFactory)[CashDranoToListViewModel::class.java]
        fetchCouponDetails()


        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }



    companion object {

        /**
         * Creates the fragment with no arguments, so onCreate leaves firstParam and secondParam
         * null.
         */
        fun create(): CashDranoToFragment {

            return CashDranoToFragment()
        }

    }



}
