/*
 * Shows the bill service providers for one category and lets the user pick one, either from a
 * searchable list or from a horizontal row of recent transactions, and then opens
 * BillAvenueScreenTwo with the chosen provider. activityLoaded reads the title, keyword and a
 * provider JSON string from the intent. loadServiceProviders builds providerMap (value to text)
 * and plansAvailableMap (text to browse-plans flag) from that string and then requests recent
 * transactions. loadServiceProviderData then loads a second provider array for the keyword, keeps
 * the BA or Department entries, and replaces both providerMap and serviceProviderList. Both
 * selection paths turn a provider name into its key through providerMap, copy the key and plans
 * flag into GlobalClass, and pick the ServiceProviderDetails whose value equals that key.
 */
package com.ta.jaws.View.WeldaVia

import app.bills.adapter.BillServiceAdapter
import app.bills.adapter.RecentTransactionsAdapter
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.WeldaVia.BARecentsTransModel
import com.ta.jaws.Model.WeldaVia.RechargeTransactions
import com.ta.jaws.Model.WeldaVia.ServiceProviderDetails
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.HandleLoginData.GetUrlFormLoginResponse
import com.ta.jaws.Utils.Logical.HandleLoginData.LoadJsonData
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import org.json.JSONArray
import org.json.JSONObject
import app.weldavia.RecentTransactionsViewModel
import java.io.Serializable

/**
 * Receives list taps through OnServiceSelectedListener, because BillServiceAdapter is built with
 * this activity as its first argument.
 */
class BillAvuenueScreenOne : BaseActivity(), BillServiceAdapter.OnServiceSelectedListener {

    /**
     * Created in activityLoaded. If that creation throws, the property stays uninitialised, and
     * the first use in fetchRecentTransactions throws into that method's outer catch, which shows
     * a toast.
     */
    lateinit var baRecentTransaction: RecentTransactionsViewModel
    private var pageTitle: String? = null
    private var keyword: String? = null
    private var serviceList: String? = null
    private var searchView: SearchView? = null
    private var recentsRecyclerView: RecyclerView? = null
    private var servicesHeaderView: AppCompatTextView? = null
    private var recentsHeaderView: AppCompatTextView? = null
    private var servicesRecyclerView: RecyclerView? = null
    private var serviceProviderAdapter: BillServiceAdapter? = null
    private var serviceProviderList: ArrayList<ServiceProviderDetails>? = null
    private var recentTransactions: ArrayList<RechargeTransactions>? = null
    private var recentsAdapter: RecentTransactionsAdapter? = null
    /**
     * Key is the provider's "Value" as text, value is its "Text" name. The whole map is replaced
     * by loadServiceProviders and again by showServiceProviders.
     */
    private var providerMap = hashMapOf<String, String>()
    private var providerValue: String? = null
    private var selectedProvider: ServiceProviderDetails? = null
    /**
     * Holds the providerMap key of the provider matched by the last selection. It is also pushed
     * to GlobalClass.
     */
    private var spKey: String? = null
    /**
     * Keyed by the provider's display text, not by its value, so lookups must use the name.
     */
    private var plansAvailableMap = hashMapOf<String, Boolean>()
    private var isBAPlansAvailable: Boolean = false

    override fun getView(): Int = R.layout.activity_bill_avuenue_screen_one

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun pageTitle(): String? {
        return pageTitle
    }

    override fun activityLoaded() {
        try {
            baRecentTransaction = ViewModelProvider(this, ViewModelProviderFactory(this.application, AppRepository())).get(RecentTransactionsViewModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // keyword must be read before loadServiceProviders runs, because that call goes on to
        // fetchRecentTransactions(keyword).
        pageTitle = intent.getStringExtra("PageTitle")
        keyword = intent.getStringExtra("Keyword")
        serviceList = intent.getStringExtra("ServiceList")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(pageTitle)
        // Runs before loadServiceProviderData. Any providerMap built here is replaced when the
        // second call reaches showServiceProviders, while plansAvailableMap built here is kept.
        loadServiceProviders(serviceList)
        loadServiceProviderData(keyword)
    }

    override fun intializeEditableFields() {

    }

    override fun findViews() {
        searchView = findViewById(R.id.bbps1_sv)
        recentsRecyclerView = findViewById(R.id.bbps1_recents_rv)
        servicesHeaderView = findViewById(R.id.bbps1_servicesheader_tv)
        servicesRecyclerView = findViewById(R.id.bbps1_services_rv)
        recentsHeaderView = findViewById(R.id.bbps1_recentsheader_tv)
    }

    /**
     * Called at the end of showServiceProviders, so the filter is always bound to the adapter just
     * created there.
     */
    fun setupSearchView() {
        searchView?.visibility = View.VISIBLE
        searchView?.queryHint = getString(R.string.search)
        // The query is cleared before the listener is attached, so this reset does not run the
        // adapter filter.
        searchView?.setQuery("", false)
        searchView?.isFocusable = false
        searchView?.isIconified = false
        searchView?.setIconifiedByDefault(false)
        searchView?.requestFocusFromTouch()
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every keystroke is forwarded to the adapter's filter. Returning false leaves the
            // SearchView's default handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                serviceProviderAdapter?.filter?.filter(newText)
                return false
            }
        })

        // Focus is turned back on only on a tap, since the setup above leaves the view
        // non-focusable.
        searchView?.setOnClickListener {
            searchView?.requestFocusFromTouch()
            searchView?.isFocusable = true
            searchView?.isIconified = false
            searchView?.setIconifiedByDefault(false)
        }
    }

    /**
     * Resolves the tapped name in three passes: name to key via providerMap, name to plans flag
     * via plansAvailableMap, and key to ServiceProviderDetails via a case-insensitive value match.
     * For example, with providerMap {"12": "Water Board"}, the name "Water Board" gives spKey "12"
     * and the list entry whose value is "12". The loops never break, so if names repeat, the last
     * match wins.
     */
    override fun onServiceSelected(serviceProviderName: String?, categoryName: String?) {
        for ((key, value) in providerMap) {
            if (serviceProviderName == value) {
                spKey = key
                GlobalClass.setSpKey(spKey)
                providerValue = value
            }
        }
        for ((key, value) in plansAvailableMap) {
            if (serviceProviderName == key) {
                isBAPlansAvailable = value
                GlobalClass.setisBAPlansAvailable(isBAPlansAvailable)
            }
        }

        // Requires serviceProviderList to have been filled by showServiceProviders; otherwise the
        // !! throws.
        for (serviceProviderDetails in serviceProviderList!!) {
            if (serviceProviderDetails.value.equals(spKey, ignoreCase = true)) {
                selectedProvider = serviceProviderDetails
            }
        }

        // The null or empty check comes after the lookups, so for an empty name the loops run but
        // nothing is launched.
        if (serviceProviderName.isNullOrEmpty()) {
            Toast.makeText(this@BillAvuenueScreenOne, getString(R.string.selectserviceprovider), Toast.LENGTH_LONG).show()
        } else {
            val serviceTwo = Intent(this@BillAvuenueScreenOne, BillAvenueScreenTwo::class.java)
            serviceTwo.putExtra("ServiceProviderdetails", selectedProvider as Serializable)
            serviceTwo.putExtra("PageTitle", pageTitle)
            serviceTwo.putExtra("SERVICE_KEY", keyword)
            serviceTwo.putExtra("ServiceName", serviceProviderName)
            startActivity(serviceTwo)
        }
    }

    /**
     * Returns the field itself, not a copy, so callers share and can change the same map.
     */
    fun getProviderMap(): HashMap<String, String> {
        return providerMap
    }

    fun getSelectedProvider(): ServiceProviderDetails? {
        return selectedProvider
    }

    fun getSpKey(): String? {
        return spKey
    }

    fun isBAPlansAvailable(): Boolean {
        return isBAPlansAvailable
    }

    /**
     * Builds the request JSON, encrypts it together with a session key, asks the view model to
     * send it, and observes the result on this activity's lifecycle. Recents are shown only for a
     * four-character response code and a non-empty Table.
     */
    fun fetchRecentTransactions(keyword: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Account_Recent_Transactions")
            jsonObject.put("Mobilenumber", GlobalClass.Companion.getMobilenumber())
            jsonObject.put("ServiceID", "5")
            jsonObject.put("CategoryName", keyword)
            jsonObject.put("ApplicationType", "1")
            jsonObject.put("MachineID", GlobalClass.Companion.getDeviceID1())
            jsonObject.put("Platform", "2")
            jsonObject.put("GeoLocation", GlobalClass.Companion.getGeoLocation1())
            // The payload and the session key come from the same EncryptionRequest instance and
            // travel together in the request body.
            val encryption = EncryptionRequest(this@BillAvuenueScreenOne)
            val reqBody: String = jsonObject.toString()
            val encryptedBankRequestData = encryption.encryptData(reqBody)
            val mKey = encryption.encryptSessionKey()
            // Both encryption results must be non-null. A null throws here and reaches the outer
            // catch, which shows a toast.
            val reqBodyEwallet = RequestBodies.RequestBody(mKey!!, encryptedBankRequestData!!, "2")
            Dialogs.showProgressDialog(this@BillAvuenueScreenOne)
            baRecentTransaction.getRecentTransactionsDetails(reqBodyEwallet)
            // The observer is added after the request is started. LiveData still delivers a value
            // that was already posted to a new observer, so an early result is not lost.
            baRecentTransaction.result.observe(this) { rechargeTransactionsBAEvent: Event<Resource<BARecentsTransModel>> ->
                val recentsResponse = rechargeTransactionsBAEvent.contentIfNotHandled
                if (recentsResponse != null) {
                    when (recentsResponse) {
                        is Resource.Error -> {
                            Dialogs.hideProgressDialog()
                            recentsResponse.message
                        }
                        is Resource.Loading -> {}
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            recentsResponse.data?.let { rechargeTransData ->
                                try {
                                    // Response code 99723 logs the user out
                                    if (rechargeTransData.responseCode.equals("99723", ignoreCase = true)) {
                                        Dialogs.showLogoutAlert(this@BillAvuenueScreenOne)
                                    } else {
                                        // Any four-character code is treated as carrying data.
                                        // Longer codes such as the logout code are handled above,
                                        // and all other codes hide the recents section.
                                        if (rechargeTransData.responseCode?.length == 4) {
                                            val rechargeTransDataInfo: String? = rechargeTransData.info
                                            val rechargeTransDataTable = JSONObject(rechargeTransDataInfo);
                                            // getString returns the Table value as text, which is
                                            // then parsed again as an array. This works whether
                                            // Table arrives as a nested array or as a string
                                            // holding one.
                                            val rechargeTransDataTableInfo: String = rechargeTransDataTable.getString("Table")
                                            val table = JSONArray(rechargeTransDataTableInfo)


                                            recentTransactions = Gson().fromJson(table.toString(), object : TypeToken<ArrayList<RechargeTransactions?>?>() {}.type)
                                            // An empty list hides both the header and the row.
                                            if (recentTransactions != null && recentTransactions?.size == 0) {
                                                recentsHeaderView?.visibility = View.GONE
                                                recentsRecyclerView?.visibility = View.GONE
                                            } else {
                                                recentsHeaderView?.visibility = View.VISIBLE
                                                recentsRecyclerView?.visibility = View.VISIBLE
                                                recentsHeaderView?.text = getString(R.string.recenttrxns)
                                                // With reverseLayout set to true, the horizontal row
                                                // fills from the right, so the first transaction
                                                // sits at the right end.
                                                recentsRecyclerView?.layoutManager = LinearLayoutManager(this@BillAvuenueScreenOne, LinearLayoutManager.HORIZONTAL, true)
                                                // Matches a transaction to a provider by whether its
                                                // remarks contain the provider's text name. For
                                                // example, remarks "Paid to Water Board" match
                                                // "Water Board". Inside this lambda, the local
                                                // selectedProvider String hides the field, so the
                                                // field is changed only through setSelectedProvider
                                                // and setSpKey.
                                                recentsAdapter = RecentTransactionsAdapter(this@BillAvuenueScreenOne, recentTransactions) { item: RechargeTransactions ->
                                                    var selectedProvider = ""
                                                    // The earlier selection is cleared first, so a
                                                    // transaction that matches nothing ends at the toast
                                                    // below instead of reusing a stale provider.
                                                    setSelectedProvider(null)
                                                    setSpKey(null)
                                                    for (i in 0 until serviceProviderList!!.size) {
                                                        if (item.transactionRemarks!!.contains(serviceProviderList!![i].text!!)) {
                                                            selectedProvider = serviceProviderList!![i].text!!
                                                            setSelectedProvider(serviceProviderList!![i])
                                                        }
                                                    }
                                                    for ((key, value) in providerMap) {
                                                        if (selectedProvider == value) {
                                                            setSpKey(key)
                                                            GlobalClass.setSpKey(getSpKey())
                                                            setProviderValue(value)
                                                        }
                                                    }
                                                    for ((key, value) in plansAvailableMap) {
                                                        if (selectedProvider == key) {
                                                            setBAPlansAvailable(value)
                                                            GlobalClass.setisBAPlansAvailable(isBAPlansAvailable)
                                                        }
                                                    }

                                                    for (serviceProviderDetails in serviceProviderList!!) {
                                                        if (serviceProviderDetails.value.equals(getSpKey(), ignoreCase = true)) {
                                                            setSelectedProvider(serviceProviderDetails)
                                                        }
                                                    }
                                                    // Reached when no provider text appears in the
                                                    // remarks, or when the matched name has no
                                                    // providerMap key whose value matches a list entry.
                                                    if (getSelectedProvider() == null) {
                                                        Toast.makeText(this@BillAvuenueScreenOne, getString(R.string.selectserviceprovider), Toast.LENGTH_LONG).show()
                                                        return@RecentTransactionsAdapter
                                                    }
                                                    val serviceTwo = Intent(this@BillAvuenueScreenOne, BillAvenueScreenTwo::class.java)
                                                    serviceTwo.putExtra("ServiceProviderdetails", getSelectedProvider() as Serializable)
                                                    serviceTwo.putExtra("provideDetails", item)
                                                    serviceTwo.putExtra("PageTitle", getPageTitle())
                                                    // Uses the transaction's own category, not this
                                                    // screen's keyword.
                                                    serviceTwo.putExtra("SERVICE_KEY", item.categoryName)
                                                    serviceTwo.putExtra("ServiceName", selectedProvider)
                                                    startActivity(serviceTwo)
                                                }
                                                recentsRecyclerView?.adapter = recentsAdapter
                                            }
                                        } else {
                                            recentsHeaderView?.visibility = View.GONE
                                            recentsRecyclerView?.visibility = View.GONE
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Any parse or mapping failure in the success branch ends up
                                    // here, and the error text is shown to the user.
                                    Toast.makeText(this@BillAvuenueScreenOne, "22222222" + e, Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Toast.makeText(this@BillAvuenueScreenOne, e.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * keyword and urlType are forced non-null outside the try, so a null here propagates out of
     * activityLoaded.
     */
    fun loadServiceProviderData(keyword: String?) {
        val urlType: String? = GetUrlFormLoginResponse.getURL(keyword!!)
        val serviceProviders: JSONArray? = LoadJsonData.getData(this@BillAvuenueScreenOne, urlType!!)
        try {
            // A non-empty array goes on to filtering. An empty one shows the service-unavailable
            // warning instead.
            if (serviceProviders?.length()!! > 0) {
                filterServiceProviders(serviceProviders!!)
            } else {
                Dialogs.showWarningAlertwithFinish(this@BillAvuenueScreenOne, getString(R.string.oops), getString(R.string.serviceunavailable), getString(R.string.dismiss), false, true)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Strings of length 0 or 1 are skipped, and so is the recents request. "[]" passes the check:
     * it yields empty maps but still fetches recents.
     */
    fun loadServiceProviders(serviceList: String?) {
        try {
            if (serviceList != null && serviceList.length > 1) {
                val jsonArray = JSONArray(serviceList)
                providerMap = HashMap()
                plansAvailableMap = HashMap()
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray[i] as JSONObject
                    // Concatenation turns a numeric Value into its text, for example 12 becomes
                    // "12", to match the String keys used elsewhere.
                    val serviceProvider = "" + jsonObject["Value"]
                    val englishName = jsonObject["Text"] as String
                    var bAPlansAvailable = false
                    try {
                        // A missing or non-boolean IsBrowsePlansAvailable throws here, is caught,
                        // and leaves the flag false for that provider.
                        bAPlansAvailable = jsonObject.getBoolean("IsBrowsePlansAvailable")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Text and Integration are cast to String. A value of another type ends the
                    // whole loop in the outer catch, and that also skips the recents request.
                    val integration = jsonObject["Integration"] as String
                    // This is the same BA or Department rule that filterServiceProviders applies,
                    // so both sources keep the same kinds of provider.
                    if (integration.equals("BA", ignoreCase = true) || integration.equals("Department", ignoreCase = true)) {
                        providerMap[serviceProvider] = englishName
                        plansAvailableMap[englishName] = bAPlansAvailable
                    }
                }
                try {
                    // Called only after both maps are built, because the recents click handler
                    // reads them.
                    fetchRecentTransactions(keyword)
                } catch (e: Exception) {
                    Toast.makeText(this@BillAvuenueScreenOne, "1111111$e", Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (e: Exception) {
        }
        // Runs outside the try, so the keyboard is hidden even if an earlier step throws.
        hideKeyBoard(currentFocus)
    }

    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null) {
                sa!!.dismiss()
            }
        } catch (e: Exception) {
        }
        // As in onStop, this runs after the try whatever the steps inside it do.
        hideKeyBoard(currentFocus)
    }

    override fun onResume() {
        try {
            // super.onResume runs before viewResumed, so the base activity has resumed first.
            super.onResume()
            viewResumed(this)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyBoard(currentFocus)
    }

    /**
     * A TypeToken subclass keeps the element type ArrayList<ServiceProviderDetails> for Gson,
     * because a plain class literal loses the generic type at runtime.
     */
    public class ServiceProviderListType : TypeToken<ArrayList<ServiceProviderDetails>>()
    /**
     * Keeps only the BA or Department entries, collecting a value-to-text map and the matching raw
     * objects in the same order. It then passes both to showServiceProviders. The local
     * providerMap hides the field until showServiceProviders assigns it.
     */
    private fun filterServiceProviders(serviceResult: JSONArray) {
        val providerMap = HashMap<String, String>()
        val filterIdList = JSONArray()
        try {
            val len: Int = serviceResult.length()
            for (i in 0 until len) {
                val stp = serviceResult[i] as JSONObject
                val value: String = stp["Value"].toString()
                val text = stp["Text"] as String
                val integration = stp["Integration"] as String
                if (integration.equals("BA", true) || integration.equals("Department", true)) {
                    providerMap[value] = text
                    filterIdList.put(serviceResult.get(i))
                }
            }
            showServiceProviders(providerMap, filterIdList)
        } catch (e: Exception) {
        }
    }

    fun showServiceProviders(hashMap: HashMap<String, String>, serviceProviderDetails: JSONArray) {
        // Empties the old list object before it is replaced, so an adapter still holding that
        // object sees no rows.
        serviceProviderList?.clear()
        providerMap = hashMap
// Parsing and Reading JSON from list
        val inString: String = serviceProviderDetails.toString()
        val gson = Gson()
        // The filtered raw objects are turned into ServiceProviderDetails by Gson, so their field
        // names must match that model.
        serviceProviderList = gson.fromJson(inString, ServiceProviderListType().type)

//Show List in Adapter
        val s: String?
        if (serviceProviderList != null && serviceProviderList!!.size == 0) {
            searchView?.visibility = View.GONE
            // In any language except Hindi the English template is used. For example, pageTitle
            // "Electricity" gives "No Electricity Service provider found". In Hindi, pageTitle is
            // followed by a string resource.
            s = "No $pageTitle Service provider found"
            if (!GlobalClass.currentLanguage.equals("hi", ignoreCase = true)) {
                servicesHeaderView?.text = s
            } else {
                servicesHeaderView?.text = pageTitle.toString() + " " + getString(R.string.serviceprovidernotfound)
            }
        } else {
            searchView?.visibility = View.VISIBLE
            searchView?.queryHint = getString(R.string.search)
            searchView?.isIconified = false
            s = "Select $pageTitle Service provider"
            if (!GlobalClass.currentLanguage.equals("hi", ignoreCase = true)) {
                servicesHeaderView?.text = s
            } else {
                servicesHeaderView?.text = pageTitle.toString() + " " + getString(R.string.chooseprovider)
            }
        }
        servicesRecyclerView?.layoutManager = LinearLayoutManager(this@BillAvuenueScreenOne)
        // Each call adds one more divider decoration to the same RecyclerView.
        servicesRecyclerView?.addItemDecoration(DividerItemDecoration(this@BillAvuenueScreenOne, DividerItemDecoration.VERTICAL))
        // Receives this activity as its listener and the screen keyword, alongside the freshly
        // parsed list.
        serviceProviderAdapter = BillServiceAdapter(this@BillAvuenueScreenOne, serviceProviderList, keyword)
        servicesRecyclerView?.adapter = serviceProviderAdapter
        setupSearchView()
    }

    fun setProviderValue(providerValue: String?) {
        this.providerValue = providerValue
    }

    fun getPageTitle(): String? {
        return pageTitle
    }

    fun getServiceProviderList(): ArrayList<ServiceProviderDetails>? {
        return serviceProviderList
    }

    /**
     * Used by the recents click handler, where the local String named selectedProvider hides this
     * field.
     */
    fun setSelectedProvider(providerDetails: ServiceProviderDetails?) {
        selectedProvider = providerDetails
    }

    /**
     * Like setSelectedProvider, this lets the recents handler write the field despite its local
     * names.
     */
    fun setSpKey(spKey: String?) {
        this.spKey = spKey
    }

    /**
     * Returns the field itself, which is never null even though the return type allows it.
     */
    fun getPlansAvailableMap(): HashMap<String, Boolean>? {
        return plansAvailableMap
    }

    /**
     * Changes only this activity's flag. Callers copy it into GlobalClass themselves.
     */
    fun setBAPlansAvailable(BAPlansAvailable: Boolean) {
        isBAPlansAvailable = BAPlansAvailable
    }
}
