/*
 * A profile hub screen. On view creation it fills the header from GlobalClass, wires each button
 * to a profile activity through open, then builds the view model and asks for the profile. The
 * reply is observed on the view lifecycle. A success stores the profile and its usage cap in
 * GlobalClass, where the opened screens read them. profileVM is assigned just before
 * requestProfile runs, and that call depends on it.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.notification.ProfileViewModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Profile.EditProfile
import com.ta.jaws.View.Profile.SetWalletLimits
import com.ta.jaws.View.Profile.UpdateBankDetails
import com.ta.jaws.View.Profile.UserInfo
import com.ta.jaws.View.Profile.VerifyPan
import com.ta.jaws.View.Profile.WalletClosureActivity
import com.ta.jaws.View.Profile.WalletLedgerStatement
import com.ta.jaws.View.Registration.CreateTpin
import org.json.JSONObject

/**
 * Shown after the TPIN check. It loads the profile into GlobalClass.viewProfileInfo, which the
 * profile screens it opens read.
 */
class ProfileFragment : Fragment() {

    /**
     * Set in onAttach, so the click handlers and requestProfile can use it without null checks.
     */
    lateinit var cntx: Context
    lateinit var profileVM: ProfileViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cntx = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        // The header is read from GlobalClass once, when the view is created, so it does not
        // change when a later profile reply arrives.
        view.findViewById<AppCompatTextView>(R.id.tvprofile_name).text = GlobalClass.walletHolderName1
        view.findViewById<AppCompatTextView>(R.id.tvprofile_number).text = GlobalClass.mobilenumber
        view.findViewById<AppCompatTextView>(R.id.tvprofile_email).text = GlobalClass.email
        // EditProfile is opened from two buttons, which differ only in the extra key they send,
        // "profilePic" here and "Title" for email.
        open(view, R.id.iconProfile, EditProfile::class.java) { putExtra("profilePic", getString(R.string.edit_profile)) }
        open(view, R.id.btnUserInfo, UserInfo::class.java)
        open(view, R.id.btnVerifyEmail, EditProfile::class.java) { putExtra("Title", getString(R.string.profile_update_email)) }
        open(view, R.id.btnLinkPan, VerifyPan::class.java)
        open(view, R.id.btnUpdateBankDetails, UpdateBankDetails::class.java)
        open(view, R.id.manage_trxn_limits_btn, SetWalletLimits::class.java)
        open(view, R.id.btnledgerStatement, WalletLedgerStatement::class.java)
        // Both extras are set on the same Intent by the receiver lambda.
        open(view, R.id.btnTPIN, CreateTpin::class.java) {
            putExtra("Activity", "ProfileFragment")
            putExtra("Requirment", "ChangeTPIN")
        }
        open(view, R.id.btnWalletClosure, WalletClosureActivity::class.java)
        profileVM = ViewModelProvider(this, ViewModelProviderFactory(requireActivity().application, AppRepository()))[ProfileViewModel::class.java]
        requestProfile()
        return view
    }

    /**
     * The default extras block is empty, so screens that need no extras pass only the class. If
     * the id is missing from the layout, the lookup yields null and setOnClickListener throws.
     */
    private fun open(view: View, id: Int, screen: Class<*>, extras: Intent.() -> Unit = {}) {
        view.findViewById<View>(id).setOnClickListener { startActivity(Intent(cntx, screen).apply(extras)) }
    }

    private fun requestProfile() {
        val request = JSONObject()
        request.put("ApplicationType", "1")
        request.put("GeoLocation", GlobalClass.geoLocation1!!)
        request.put("MachineID", GlobalClass.deviceID1!!)
        request.put("Mobilenumber", GlobalClass.mobilenumber!!)
        request.put("Platform", "2")
        request.put("ReqType", "Jan_Aadhaar_eWallet_ViewProfile")
        val encryptionRequest = EncryptionRequest(cntx)
        val data = encryptionRequest.encryptData(request.toString())
        val key = encryptionRequest.encryptSessionKey()
        Dialogs.showProgressDialog(cntx)
        // The request is launched before the observer is attached. LiveData still delivers its
        // latest value to a new observer, so a reply that arrives early is not lost.
        profileVM.viewProfile(RequestBodies.RequestBody(key!!, data!!, "2"))
        profileVM.result.observe(viewLifecycleOwner) { event ->
            when (val resource = event.getContentIfNotHandled()) {
                is Resource.Error -> {
                    Dialogs.hideProgressDialog()
                    Dialogs.showErrorMessage(cntx, getString(R.string.oops), resource.message, false)
                }
                is Resource.Success -> {
                    Dialogs.hideProgressDialog()
                    // A success with no data ends the observer call quietly, after the dialog has
                    // already been hidden.
                    val response = resource.data ?: return@observe
                    // The same code rules as in the notifications screen apply: 99723 shows the
                    // logout alert, any four-character code is success, and anything else shows
                    // the message.
                    if (response.responseCode.equals("99723", true)) Dialogs.showLogoutAlert(cntx)
                    else if (response.responseCode?.length == 4) {
                        GlobalClass.viewProfileInfo = response.info
                        // The usage cap screens (SetWalletLimits, EditProfile) read the cap from here.
                        GlobalClass.dailyUsageCapacityAmount = response.info?.get(0)?.DailyUsageCapAmount
                        // A null info list leaves these fields null, but an empty list makes
                        // get(0) throw.
                        GlobalClass.dailyUsageCapacityCount = response.info?.get(0)?.DailyUsageCapCount
                        GlobalClass.setisUsageCapEnabled(response.info?.get(0)?.isUsageCapEnabled)
                    }
                    else Dialogs.showErrorMessage(cntx, getString(R.string.oops), response.message, false)
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * The factory takes no arguments, so the fragment carries no state from its creator.
         */
        fun newInstance() = ProfileFragment()
    }
}
