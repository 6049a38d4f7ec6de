/*
 * Hosts the grievance screens in one container: it starts with GrievanceFragment, and when that
 * fragment calls openStatus it sends an encrypted status-list request through
 * GrievanceStatusViewModel and observes the view model's result. A response whose code is four
 * characters long swaps in GrievanceStatusFragment and parses the open and closed lists from
 * GlobalClass.grievanceStatusInfo into GlobalClass. The view model must be set by initViewModel,
 * which activityLoaded and onResume call, before any request is made. fragmentDepth records
 * whether the status screen is showing, so that back and the toolbar up arrow pop that screen
 * before the activity finishes.
 */
package com.ta.jaws.View.Grievance

import android.graphics.PorterDuff
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import app.grievance.GrievanceFragment
import app.grievance.GrievanceStatusFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Grievance.CloseGrievanceListModel
import com.ta.jaws.Model.Grievance.GrievanceStatusList
import com.ta.jaws.Model.Grievance.OpenGrievanceListModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import grievance2.GrievanceStatusViewModel
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.ArrayList

class Feedback : BaseActivity(), GrievanceFragment.GrievanceStatusInterface {

    private lateinit var container: FragmentContainerView
    // Number of fragments shown above the grievance screen; back pops until it reaches 0
    private var fragmentDepth = 0

    /**
     * Set only in initViewModel; calling requestGrievanceStatus before activityLoaded runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var feedbackVM: GrievanceStatusViewModel

    override fun findViews() {
        container = findViewById(R.id.grievance_container)
    }

    override fun getView(): Int {
        return R.layout.activity_feedback
    }

    override fun intializeEditableFields() {

    }

    override fun activityLoaded() {
        showFragmentWithTitle(GrievanceFragment.newInstance(), getString(R.string.grievance))
        initViewModel()
    }

    /**
     * Sends the toolbar up arrow through onBackPressed so it pops the status screen first; other
     * items return false without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    /**
     * The first GrievanceFragment is also on the back stack, but depth stays 0 for it, so back
     * finishes instead of leaving an empty container. Example: status showing, depth 1, back pops
     * to GrievanceFragment and sets depth 0, and a second back finishes.
     */
    override fun onBackPressed() {
        if (fragmentDepth != 0) {
            fragmentDepth--
            supportFragmentManager.popBackStackImmediate()
            return
        }
        finish()
    }

    /**
     * viewStopped runs before super.onStop, and any exception in the body is caught and dropped.
     */
    override fun onStop() {

        try {
            viewStopped(this)
            super.onStop()
            if (sa != null) {
                sa!!.dismiss()
            }
        }catch (e:Exception){

        }
    }

    /**
     * viewPaused runs before super.onPause, and exceptions are caught and dropped as in onStop.
     */
    override fun onPause() {

        try {
            viewPaused()
            super.onPause()
            if (sa != null) {
                sa!!.dismiss()
            }
        }catch (e:Exception){

        }
    }

    /**
     * The view model is fetched again after super.onResume, and any exception is ignored.
     */
    override fun onResume() {

        try {

            super.onResume()
            viewResumed(this)
            initViewModel()
        }catch (e:Exception){

        }

    }


    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun pageTitle(): String {
        return getString(R.string.grievance)
    }

    /**
     * Called by GrievanceFragment through GrievanceStatusInterface to load the status list.
     */
    override fun openStatus() {
        requestGrievanceStatus()
    }

    /**
     * replace with addToBackStack(null) makes each shown fragment a back-stack entry, which
     * onBackPressed pops while fragmentDepth is above 0.
     */
    private fun showFragmentWithTitle(fragment: Fragment, title: String) {
        var m = supportFragmentManager

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This throws if the drawable cannot be loaded. SRC_IN tints the arrow with
        // primary_dark.
        val returnArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)!!;
        returnArrow.setColorFilter(
            ContextCompat.getColor(this, R.color.primary_dark),
            PorterDuff.Mode.SRC_IN
        );
        supportActionBar?.setHomeAsUpIndicator(returnArrow);

        var fm = m.beginTransaction()
        fm.replace(R.id.grievance_container, fragment)
        fm.addToBackStack(null)

        fm.commit()
    }

    /**
     * Each GlobalClass value is forced with !!, so a null one throws before the progress dialog
     * appears. The JSON is encrypted, and the encrypted session key is sent with it.
     */
    fun requestGrievanceStatus() {

        var mainObj = JSONObject()
        mainObj.put("ApplicationType", "1")
        mainObj.put("Date", GlobalClass.date!!)
        mainObj.put("GeoLocation", GlobalClass.geoLocation1!!)
        mainObj.put("MachineID", GlobalClass.deviceID1!!)
        mainObj.put("Mobilenumber", GlobalClass.mobilenumber!!)
        mainObj.put("Platform", "2")
        mainObj.put("ReqType", "Jan_Aadhaar_eWallet_Grievances_StatusList")

        var encryptionRequest = EncryptionRequest(this)

        var data = encryptionRequest.encryptData(mainObj.toString())
        var session = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(this)
        var req = RequestBodies.RequestBody(session!!, data!!, "2")
        feedbackVM.fetchGrievanceStatus(req)
        // Each call adds another observer tied to this activity's lifecycle; handleStatusEvent
        // acts only on content that getContentIfNotHandled still returns.
        feedbackVM.result.observe(this) {
            handleStatusEvent(this, it)
        }
    }

    /**
     * Loading does nothing because requestGrievanceStatus already showed the progress dialog;
     * Success and Error both hide it.
     */
    private fun handleStatusEvent(_this: Feedback, it: Event<Resource<GrievanceStatusList>>) {
        it.getContentIfNotHandled()?.let{res->
            when (res) {
                is Resource.Loading -> {

                }

                is Resource.Success -> {

                    Dialogs.hideProgressDialog()
                    res.data?.let {
                        // "99723" shows the logout alert; otherwise a code of exactly four
                        // characters, such as "1000", counts as success, and a null code falls to
                        // the warning.
                        if(it.responseCode.equals("99723",ignoreCase = true)){
                            Dialogs.showLogoutAlert(this)
                        }
                        else if (it.responseCode?.length == 4 ) {
                            // Lets the next back press pop the status screen.
                            fragmentDepth = 1
                            showFragmentWithTitle(
                                GrievanceStatusFragment.newInstance(),
                                getString(R.string.grievance_status)
                            )
                            // "Table" holds the open grievances, "Table1" the closed ones
                            val jsonObject = JSONObject(GlobalClass.grievanceStatusInfo)
                            // Reads the stored global JSON, not res.data; commit only schedules
                            // the transaction, so both lists are stored before
                            // GrievanceStatusFragment is created.
                            val openObjectss = jsonObject.getString("Table")
                            val closeObjectss = jsonObject.getString("Table1")
                            val openGrievanceList:ArrayList<OpenGrievanceListModel>
                            val closeGrievanceList:ArrayList<CloseGrievanceListModel>
                            // The TypeToken keeps the generic list type, which Gson needs to build
                            // model objects rather than maps.
                            val type: Type = object : TypeToken<List<OpenGrievanceListModel?>?>() {}.type
                            openGrievanceList = Gson().fromJson(openObjectss, type)
                            val typeClosed: Type = object : TypeToken<List<CloseGrievanceListModel?>?>() {}.type
                            closeGrievanceList = Gson().fromJson(closeObjectss, typeClosed)
                            GlobalClass.openGrievanceList = openGrievanceList
                            GlobalClass.closedGrievanceList = closeGrievanceList

                        } else {
                            // Any other response code shows the server message in a warning alert.
                            Dialogs.showWarningAlertwithFinish(
                                _this,
                                getString(R.string.oops),
                                it.message.toString(),
                                getString(R.string.dismiss),
                                false,
                                false
                            )
                        }
                    }

                }
                is Resource.Error -> {
                    // If the error has no message, only the progress dialog is hidden and nothing
                    // is shown.
                    Dialogs.hideProgressDialog()
                    res.message?.let { it1 ->
                        Dialogs.showErrorMessagewithFinish(
                            _this,
                            getString(R.string.oops),
                            it1, false
                        )
                    }
                }
            }

        }
    }

    /**
     * A ViewModelProvider scoped to this activity hands back the existing instance on later calls,
     * so the call from onResume keeps pending results; the factory and repository are used only
     * when the first instance is created.
     */
    fun initViewModel() {
        val feedbackRepository = AppRepository()
        val viewModelProviderFactory =
            ViewModelProviderFactory(this.application, feedbackRepository)
        feedbackVM =
            ViewModelProvider(this, viewModelProviderFactory)
                .get(GrievanceStatusViewModel::class.java)
    }

}
