/*
 * An activity that hosts the RuPay card screens and answers their callbacks, each shown here by
 * handing work to one activity method. A limits change opens a new RupayLimitsFragment with a
 * title and the string it was given. A details request goes to fetchCardDetails, and a chosen card
 * action goes to processCardAction. Going back and refreshing both build a fresh RupayHomeFragment
 * titled "RuPay". Choosing security questions does nothing. rupayVM must be assigned in findViews
 * before any callback reads it, and the five nullable fields carry values across the permission
 * prompt.
 */
package com.ta.jaws.View.Rupay

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.ViewModelProviderFactory
import app.fraud.MiniStatementReportFraudFragment
import app.ixmetia.IxmeTiaAdapter
import app.rupay2.ChangeRupayPinFragment
import app.rupay2.ForgotRupayPinFragment
import app.rupay2.RupayAddressFragment
import app.rupay2.RupayBlockCardFragment
import app.rupay2.RupayConsentFragment
import app.rupay2.RupayFilterFragment
import app.rupay2.RupayHomeFragment
import app.rupay2.RupayLimitsFragment
import app.rupay2.RupayPermanentBlockFragment
import app.rupay2.RupaySecurityQuestionsFragment
import app.rupay2.RupayTransactionHistoryFragment
import app.rupay2.RupayUnblockCardFragment
import app.rupay2.RupayUpdateLimitsFragment
import app.rupay.RupayViewModel
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

/**
 * Hosts the RuPay card screens in one container and receives every fragment callback through the
 * listener interfaces listed here.
 */
class Rupay : BaseActivity(), ChangeRupayPinFragment.Listener, ForgotRupayPinFragment.Listener,
    RupaySecurityQuestionsFragment.Listener, RupayHomeFragment.Listener, RupayLimitsFragment.Listener,
    RupayAddressFragment.Listener, RupayConsentFragment.Listener, RupayBlockCardFragment.Listener,
    RupayPermanentBlockFragment.Listener, RupayUnblockCardFragment.Listener, IxmeTiaAdapter.Listener,
    SelectDateFragment.PopulateDateInfoInterface, RupayTransactionHistoryFragment.Listener,
    RupayFilterFragment.Listener, RupayUpdateLimitsFragment.Listener, RupayHomeFragment.ActionListener {
    /**
     * Assigned in findViews. Reading it before then throws.
     */
    lateinit var rupayVM: RupayViewModel
    /**
     * Nullable and starts as null, so code that reads it must allow for that before it is set.
     */
    private var containerView: FragmentContainerView? = null
    /**
     * These fields hold the receipt arguments across the permission prompt. They are read back in
     * onRequestPermissionsResult.
     */
    private var encryptedPin: String? = null
    /**
     * All five fields start as null, so onRequestPermissionsResult reads null for any field that
     * was never set before the prompt.
     */
    private var pendingParam2: String? = null
    private var cardNumber: String? = null
    private var lastSessionKey: String? = null
    private var pendingParam5: String? = null
    /**
     * Request code for the permission prompt, matched again in onRequestPermissionsResult.
     */
    private var permissionRequestCode = 1000

    /**
     * s is passed on as it is, null included, unlike onCardActionSelected, which requires a value.
     */
    override fun onChangeTxnLimits(s: String?) {
        openFragmentWithData(RupayLimitsFragment(), getString(R.string.change_txn_limits), s)
    }

    /**
     * The callback carries no arguments, so the activity alone decides what to fetch.
     */
    override fun onCardDetailsRequested() {
        fetchCardDetails()
    }

    override fun onBackToHome() {
        // Going back and refreshing open the same home fragment, differing only in the third flag.
        openHomeFragment(RupayHomeFragment(), "RuPay", false)
    }

    /**
     * Each call builds a new RupayHomeFragment instead of reusing the one already shown.
     */
    override fun onRefreshHome() {
        openHomeFragment(RupayHomeFragment(), "RuPay", true)
    }

    /**
     * Selection alone starts nothing. Card generation begins from onSecurityQuestionsSubmitted.
     */
    override fun onSecurityQuestionsSelected(
        SecQus1: String,
        SecQus2: String,
        SecQus3: String,
        SecAns1: String,
        SecAns2: String,
        SecAns3: String,
    ) {
    }

    /**
     * The fragment's choice arrives as a plain string, and processCardAction takes a non-null
     * String.
     */
    override fun onCardActionSelected(s: String?) {
        // A null action throws here.
        processCardAction(s!!)
    }

}
