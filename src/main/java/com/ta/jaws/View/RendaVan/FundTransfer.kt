/*
 * Runs the bank-transfer screen: it loads the saved beneficiaries, swaps list, add, transfer and
 * recent-transaction pages in one fragment container, and carries a transfer through a limit
 * check, a charge lookup, TPIN entry and the final transfer request. Fragments, adapters and the
 * charges dialog call back into the activity through the interfaces it implements. Each server
 * step builds a JSONObject, encrypts it with EncryptionRequest, sends it through fundTransferVM
 * and handles the reply in a LiveData observer on that step's result stream. A reply code of 99723
 * leads to the logout alert in every handler, and other codes are handled per method. currentPage
 * tracks page depth and decides whether back pops a fragment or closes the activity, while the
 * beneficiary lists and session values are shared through GlobalClass fields.
 */
package com.ta.jaws.View.RendaVan

import android.content.Intent
import android.graphics.PorterDuff
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import com.ta.jaws.View.Home.HomeActivity
import com.ta.jaws.View.Login.Otp
import app.rendavan.FundTransferViewModel
import app.selronor.SelroNorFragment
import app.selronor.ImpsChargesFragment
import app.selronor.ImpsRecentTransactionsFragment
import app.beneficiary.ImpsBeneficaryAdapter
import app.beneficiary.MmidBeneficaryAdapter
import app.imps.beneficiary.ImpsAddBeneficiaryFragment
import app.imps.beneficiary.ImpsBeneficiaryFragment
import imps.ImpsTransferFragment
import app.mmid.MmidAddBeneficiaryFragment
import app.mmid.MmidFragment
import app.mmid.MmidTransferFragment
import org.json.JSONObject

/**
 * The single callback target for ten listener interfaces. Two transfer chains start from the
 * callbacks: checkTransactionLimit runs through fetchTransactionLimit and validateWalletPayment,
 * and onSendMoney runs through checkFundingLimit and validateImpsPayment. Both chains open
 * ImpsChargesFragment and rejoin at onChargesConfirmed, then showTpinDialog, then one of the two
 * transfer requests. Each step passes the form values on unchanged, so a value added to one step's
 * parameter list has to be threaded through every later step in both chains.
 */
class FundTransfer : BaseActivity(),
    ImpsBeneficiaryFragment.ImpsFragmentInterface,
    MmidFragment.MmidFragmentInterface,
    ImpsAddBeneficiaryFragment.ImpsAddBeneficiaryInterface,
    MmidAddBeneficiaryFragment.MmidAddBeneficiaryListener,
    ImpsBeneficaryAdapter.ImpsBeneficaryAdapterInterface,
    MmidBeneficaryAdapter.MmidBeneficaryAdapterInterface,
    ImpsTransferFragment.ImpsTransferFragmentInterface,
    ImpsChargesFragment.ImpsChargesListener,
    MmidTransferFragment.MmidTransferFragmentInterface,
    SelroNorFragment.OnRecentsListener {

    private lateinit var bankTransferContainer: FragmentContainerView
    /**
     * Assigned in setupViewModel, which findViews calls. Every request method reads it, so
     * reaching any of them before findViews has run throws UninitializedPropertyAccessException.
     */
    lateinit var fundTransferVM: FundTransferViewModel
    /**
     * Depth of the page now shown: 0 for the beneficiary list set by fetchBeneficiaries, 1 for the
     * add and transfer pages, and 2 for recent transactions. Each navigation method sets it before
     * its fragment transaction. Only onBackPressed reads it.
     */
    private var currentPage = 0

    override fun getView() = R.layout.activity_fund_transfer

    /**
     * The view model is created here, together with the view lookup, so that fetchBeneficiaries in
     * activityLoaded finds fundTransferVM already set.
     */
    override fun findViews() {
        bankTransferContainer = findViewById(R.id.bank_transfer_container)
        setupViewModel()
    }

    override fun intializeEditableFields() {

    }

    /**
     * This is the first server call. The container stays empty until fetchBeneficiaries gets a
     * success reply other than 99723, because only that branch shows the list fragment.
     */
    override fun activityLoaded() {
        fetchBeneficiaries()
    }

    override fun pageTitle(): String {
        return getString(R.string.transfer_to_bank)
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    override fun onBackPressed() {
        // At depth 1 or below, back closes the activity. For example, recents (2) needs two back
        // presses: the first drops to 1 and pops the back stack, and the second finishes.
        if (currentPage == 1 || currentPage <= 1)
            finish()
        else {
            currentPage -= 1
            val fragmentManager = supportFragmentManager
            fragmentManager.popBackStack()
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it follows the same currentPage rule as
     * the system back key. Any other item returns false and is left unhandled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            false
        }
    }

    /**
     * Sets depth 2, so back from recents first pops one entry and a second back closes the
     * activity. The action bar title is set from the activity's own title property, not from a
     * page-specific string.
     */
    override fun onRecentsClicked() {
        currentPage = 2

        val fragmentManager = supportFragmentManager

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow is tinted primary_dark with SRC_IN, which keeps the drawable's shape and
        // replaces its colour. The !! below makes a missing drawable throw NullPointerException.
        val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        upArrow!!.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.primary_dark
            ), PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setTitle(title)

        // replace swaps out whatever the container holds, and addToBackStack records the step, so
        // popBackStack in onBackPressed brings the previous fragment back. Every transaction in
        // this activity uses the back-stack name FundTransferActivity.
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(
            R.id.bank_transfer_container,
            ImpsRecentTransactionsFragment.newInstance()
        )
        transaction.addToBackStack("FundTransferActivity")
        transaction.commit()
    }

    /**
     * Opens the MMID add form at depth 1. By the onBackPressed rule, back from this page closes
     * the activity rather than returning to the list.
     */
    override fun onAddBeneficiary() {
        currentPage = 1
        showFragmentWithTitle(
            MmidAddBeneficiaryFragment.newInstance(),
            getString(R.string.add_beneficary)
        )
    }

    /**
     * Opens the MMID transfer form for the chosen beneficiary at depth 1. The four values are
     * handed to MmidTransferFragment's factory in the order received, so that order has to match
     * the factory's parameters.
     */
    override fun onMmidSelected(
        mobileNumber: String?,
        mmid: String?,
        recipientName: String?,
        bankName: String?
    ) {
        currentPage = 1

        val fragmentManager = supportFragmentManager

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        upArrow!!.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.primary_dark
            ), PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setTitle(title)

        val transaction = fragmentManager.beginTransaction()
        transaction.replace(
            R.id.bank_transfer_container,
            MmidTransferFragment.companion.newInstance(mobileNumber, mmid, recipientName, bankName)
        )
        transaction.addToBackStack("FundTransferActivity")
        transaction.commit()
    }

    override fun onDeleteMmid(beneficiaryId: String?) {
        // The list refresh starts once the removal's response arrives.
        removeBeneficiary(beneficiaryId)
    }

    /**
     * Uses the same removal path as onDeleteMmid. removeBeneficiary sends only the ID with an
     * empty BeneficiaryType, so the request does not depend on which list the entry came from.
     */
    override fun onDeleteBeneficiary(beneficiaryId: String?) {
        removeBeneficiary(beneficiaryId)
    }

    /**
     * Entry to the chain fetchTransactionLimit, validateWalletPayment, ImpsChargesFragment,
     * onChargesConfirmed. All seven values are carried unchanged through each step, so the charges
     * dialog and the final transfer see what the form held.
     */
    override fun checkTransactionLimit(
        accountNumber: String?,
        bankName: String?,
        ifscCode: String?,
        amount: String?,
        mobileNumber: String?,
        beneficiaryName: String?,
        transferType: String?
    ) {
        fetchTransactionLimit(
            accountNumber,
            bankName,
            ifscCode,
            amount,
            mobileNumber,
            beneficiaryName,
            transferType
        )
    }

    /**
     * Adds charges, gst and trxnAmount to the transfer values and asks for the TPIN.
     * showTpinDialog then picks the IFSC or MMID request from transferType.
     */
    override fun onChargesConfirmed(
        accountNumber: String?,
        bankName: String?,
        ifscCode: String?,
        amount: String?,
        mobileNumber: String?,
        beneficiaryName: String?,
        charges: String?,
        gst: String?,
        trxnAmount: String?,
        transferType: String?
    ) {
        showTpinDialog(
            accountNumber = accountNumber,
            bankName = bankName,
            ifscCode = ifscCode,
            amount = amount,
            mobileNumber = mobileNumber,
            beneficiaryName = beneficiaryName,
            charges = charges,
            gst = gst,
            trxnAmount = trxnAmount,
            transferType = transferType
        )
    }

    /**
     * Entry to the second chain: checkFundingLimit checks the limits, then validateImpsPayment
     * fetches the charges. The limit request matches the one fetchTransactionLimit sends. Only the
     * follow-up call and the handling of a non-four-character code differ.
     */
    override fun onSendMoney(
        accountNumber: String?,
        bankName: String?,
        ifscCode: String?,
        amount: String?,
        mobileNumber: String?,
        beneficiaryName: String?,
        transferType: String?
    ) {
        checkFundingLimit(
            accountNumber,
            bankName,
            ifscCode,
            amount,
            mobileNumber,
            beneficiaryName,
            transferType
        )
    }

    /**
     * Opens the IMPS transfer form at depth 1. The values go to ImpsTransferFragment.newInstance
     * in the order mobileNumber, mmid, beneficiaryName, bankName, so keep this call matched to
     * that factory if either one changes.
     */
    override fun onBeneficiarySelected(
        mobileNumber: String?,
        mmid: String?,
        beneficiaryName: String?,
        bankName: String?
    ) {
        currentPage = 1

        val fragmentManager = supportFragmentManager

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_)
        upArrow!!.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.primary_dark
            ), PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setTitle(title)

        val transaction = fragmentManager.beginTransaction()
        transaction.replace(
            R.id.bank_transfer_container,
            ImpsTransferFragment.newInstance(mobileNumber, mmid, beneficiaryName, bankName)
        )
        transaction.addToBackStack("FundTransferActivity")
        transaction.commit()
    }

    /**
     * The IMPS counterpart of onAddBeneficiary. Both set depth 1 and go through
     * showFragmentWithTitle with the same add_beneficary heading.
     */
    override fun showAddBeneficiaryPage() {
        currentPage = 1
        val fragment = ImpsAddBeneficiaryFragment.newInstance()
        showFragmentWithTitle(fragment, getString(R.string.add_beneficary))
    }

    /**
     * Asks the server for the account holder's limits and continues to validateImpsPayment with
     * the untouched form values only when all three checks pass. These fields are put without !!,
     * and org.json removes a key whose value is put as null, so a missing GlobalClass value drops
     * that key instead of throwing.
     */
    private fun checkFundingLimit(
        accountNumber: String?,
        bankName: String?,
        ifscCode: String?,
        amount: String?,
        mobileNumber: String?,
        beneficiaryName: String?,
        transferType: String?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_AccountHolder_TransactionLimit")
        jsonObject.put("SSO_ID", GlobalClass.ssoID)
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("MobileNumber", GlobalClass.mobilenumber)
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)

        // The JSON text goes through encryptData and is sent with encryptSessionKey's result. The
        // !! on both in the RequestBody line makes a null from either one throw before anything is
        // sent.
        val encryptionRequest = EncryptionRequest(this)
        val requestBody =
            encryptionRequest.encryptData(jsonObject.toString()) // convert jsonObject in String and pass
        val sessionId = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val request = RequestBodies.RequestBody(sessionId!!, requestBody!!, "2")
        // The request is sent before the observer is attached. The reply still reaches the handler
        // below, because LiveData hands a newly attached active observer its latest value.
        fundTransferVM.fundingLimit(request)
        // Every request drops the observers of earlier ones, which would handle this result with
        // their own request's amount and beneficiary.
        fundTransferVM.fundingLimitResult.removeObservers(this)
        fundTransferVM.fundingLimitResult.observe(this) { event ->
            event?.let {
                // A null from contentIfNotHandled is skipped. Re-observing delivers the stream's
                // last stored event again, and this null check lets an event that was already
                // taken be ignored when it reaches the new observer.
                val result = it.contentIfNotHandled
                if (result != null) {
                    when (result) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            // The progress dialog is hidden first on every success reply. A 99723
                            // code, compared ignoring case, shows the logout alert and none of the
                            // limit checks run.
                            result.data?.let { responseData ->
                                if (responseData.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                )
                                    Dialogs.showLogoutAlert(this)
                                else {
                                    // Any other code of exactly four characters counts as success.
                                    // A null code gives a null length, which is not 4, so that
                                    // reply goes no further.
                                    if (responseData.responseCode?.length == 4) {
                                        // The limits come from this response's UserLimits[0],
                                        // so that list needs at least one entry.
                                        // Example: a count of 5 against a maximum of 5 fails,
                                        // because the comparison is strict.
                                        if (responseData.userLimits[0].customerDayTransferLimitCount < responseData.userLimits[0].MAXDayTransferLimitCount) {
                                            if (amount?.toDouble()!! < responseData.userLimits[0].availableMonthTransfer) {
                                                // Example: amount "200", availableMonthTransfer
                                                // 1000.0 and availableDayTransfer 300.0. Since 200 <
                                                // 1000 and 200 < 300, validateImpsPayment runs with
                                                // the original string "200", not the parsed number.
                                                if (amount?.toDouble()!! < responseData.userLimits[0].availableDayTransfer) {
                                                    validateImpsPayment(
                                                        accountNumber,
                                                        bankName,
                                                        ifscCode,
                                                        amount,
                                                        mobileNumber,
                                                        beneficiaryName,
                                                        transferType
                                                    )

                                                } else {
                                                    // Limit failures pass IsfinishEnabled = true. The
                                                    // server-message warnings in the charge and transfer
                                                    // handlers pass false.
                                                    Dialogs.showWarningAlertwithFinish(
                                                        this,
                                                        getString(R.string.oops),
                                                        getString(R.string.max_tran_amount_per_day_exceed),
                                                        getString(R.string.dismiss),
                                                        Iscancelable = false,
                                                        IsfinishEnabled = true
                                                    )
                                                }
                                            } else {
                                                // Reached when the amount is not below
                                                // availableMonthTransfer, whatever the daily figure
                                                // is.
                                                Dialogs.showWarningAlertwithFinish(
                                                    this,
                                                    getString(R.string.oops),
                                                    getString(R.string.max_tran_amount_per_month_exceed),
                                                    getString(R.string.dismiss),
                                                    Iscancelable = false,
                                                    IsfinishEnabled = true
                                                )
                                            }
                                        } else {
                                            // Reached when today's transfer count has reached the
                                            // maximum. The amount is never parsed on this path, so
                                            // a malformed amount does not throw here.
                                            Dialogs.showWarningAlertwithFinish(
                                                this,
                                                getString(R.string.oops),
                                                getString(R.string.max_no_txn_per_day_exceed),
                                                getString(R.string.dismiss),
                                                Iscancelable = false,
                                                IsfinishEnabled = true
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        is Resource.Error -> {
                            // An error result hides the progress dialog and shows its message.
                            // With a null message, the progress dialog is hidden and nothing else
                            // is shown.
                            Dialogs.hideProgressDialog()
                            result.message?.let { message ->
                                Dialogs.showErrorMessagewithFinish(
                                    this,
                                    getString(R.string.oops),
                                    message,
                                    Iscancelable = false
                                )
                            }
                        }
                        is Resource.Loading -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the charges for the amount; it is reached only from fetchTransactionLimit after the
     * limits pass. TrxnAmount is the raw form amount and ServiceID is fixed at "5". On a
     * four-character code it opens ImpsChargesFragment with the charges, GST and totalPayable from
     * the reply.
     */
    private fun validateWalletPayment(
        accountNumber: String?,
        bankName: String?,
        ifscCode: String?,
        amount: String?,
        mobileNumber: String?,
        beneficiaryName: String?,
        transferType: String?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Validate_Payment")
        // Each GlobalClass value here has !!, so a missing session value throws
        // NullPointerException while the JSON is built, before the progress dialog or any request.
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObject.put("ServiceID", "5")
        jsonObject.put("TrxnAmount", amount!!)
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)

        val encryptionRequest = EncryptionRequest(this)
        val requestBody =
            encryptionRequest.encryptData(jsonObject.toString()) // convert jsonObject in String and pass
        val sessionId = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val request = RequestBodies.RequestBody(sessionId!!, requestBody!!, "2")
        // impsChargesResult is shared with validateImpsPayment. Clearing earlier observers means
        // only the latest caller's form values go into the charges dialog.
        fundTransferVM.fetchCharges(request)
        fundTransferVM.impsChargesResult.removeObservers(this)
        fundTransferVM.impsChargesResult.observe(this) { event ->
            event?.let {
                val result = event.contentIfNotHandled
                if (result != null) {
                    when (result) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            // The 99723 and four-character rules here are the same as in the limit
                            // handlers, but a code of any other length shows the server's message
                            // instead of doing nothing.
                            result.data?.let { responseData ->
                                if (responseData.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                )
                                    Dialogs.showLogoutAlert(this)
                                else {
                                    if (responseData.responseCode?.length == 4) {
                                        val transactionAmount = responseData.transactionAmount
                                        val charges = responseData.charges
                                        val gst = responseData.GST
                                        val totalPayable = responseData.totalPayable
                                        // totalPayable from the reply goes into the dialog's ninth
                                        // argument, the position where onChargesConfirmed's
                                        // parameter list has trxnAmount. transactionAmount,
                                        // charges and gst are read from the same reply.
                                        val confirmationDialog = ImpsChargesFragment.Companion.newInstance(
                                            accountNumber,
                                            bankName,
                                            ifscCode,
                                            amount,
                                            mobileNumber,
                                            beneficiaryName,
                                            charges,
                                            gst,
                                            totalPayable,
                                            transferType
                                        )
                                        // The dialog is shown on the activity's fragment manager
                                        // with its own tag, outside the container and without a
                                        // back-stack entry, so currentPage does not change.
                                        confirmationDialog.show(
                                            supportFragmentManager,
                                            confirmationDialog.tag
                                        )
                                    } else {
                                        // Other codes show the server's message. toString turns a
                                        // null message into the text "null".
                                        Dialogs.showWarningAlertwithFinish(
                                            this,
                                            getString(R.string.oops),
                                            responseData.message.toString(),
                                            getString(R.string.dismiss),
                                            Iscancelable = false,
                                            IsfinishEnabled = false
                                        )
                                    }
                                }
                            }
                        }
                        is Resource.Error -> {
                            Dialogs.hideProgressDialog()
                            result.message?.let { message ->
                                Dialogs.showErrorMessagewithFinish(
                                    this,
                                    getString(R.string.oops),
                                    message, Iscancelable = false
                                )
                            }
                        }
                        is Resource.Loading -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Charge lookup for the onSendMoney chain, called only from checkFundingLimit after the limits
     * pass. It sends the same request and handles the reply the same way as validateWalletPayment,
     * on the same impsChargesResult stream.
     */
    private fun validateImpsPayment(
        accountNumber: String?,
        bankName: String?,
        ifscCode: String?,
        amount: String?,
        mobileNumber: String?,
        beneficiaryName: String?,
        transferType: String?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Validate_Payment")
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObject.put("ServiceID", "5")
        jsonObject.put("TrxnAmount", amount!!)
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)

        val encryptionRequest = EncryptionRequest(this)
        val requestBody =
            encryptionRequest.encryptData(jsonObject.toString()) // convert jsonObject in String and pass
        val sessionId = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val request = RequestBodies.RequestBody(sessionId!!, requestBody!!, "2")
        // Sent before the observers are swapped. The handler below then receives this reply, or
        // the stored value if it is still unhandled.
        fundTransferVM.fetchCharges(request)
        fundTransferVM.impsChargesResult.removeObservers(this)
        fundTransferVM.impsChargesResult.observe(this) { event ->
            event?.let {
                val result = event.contentIfNotHandled
                if (result != null) {
                    when (result) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            result.data?.let { responseData ->
                                if (responseData.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                )
                                    Dialogs.showLogoutAlert(this)
                                else {
                                    if (responseData.responseCode?.length == 4) {
                                        val transactionAmount = responseData.transactionAmount
                                        val charges = responseData.charges
                                        val gst = responseData.GST
                                        val totalPayable = responseData.totalPayable
                                        val confirmationDialog = ImpsChargesFragment.Companion.newInstance(
                                            accountNumber,
                                            bankName,
                                            ifscCode,
                                            amount,
                                            mobileNumber,
                                            beneficiaryName,
                                            charges,
                                            gst,
                                            totalPayable,
                                            transferType
                                        )
                                        confirmationDialog.show(
                                            supportFragmentManager,
                                            confirmationDialog.tag
                                        )
                                    } else {
                                        Dialogs.showWarningAlertwithFinish(
                                            this,
                                            getString(R.string.oops),
                                            responseData.message.toString(),
                                            getString(R.string.dismiss),
                                            Iscancelable = false,
                                            IsfinishEnabled = false
                                        )
                                    }
                                }
                            }
                        }
                        is Resource.Error -> {
                            Dialogs.hideProgressDialog()
                            result.message?.let { message ->
                                Dialogs.showErrorMessagewithFinish(
                                    this,
                                    getString(R.string.oops),
                                    message, Iscancelable = false
                                )
                            }
                        }
                        is Resource.Loading -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the TPIN prompt through Dialogs.getTPINFromUser, then attaches listeners to the
     * forgot link and confirm button, which are read from Dialogs only after that call returns.
     * The first argument passed is empty. The dialog is shown only at the end, once both listeners
     * are set.
     */
    fun showTpinDialog(
        accountNumber: String?,
        bankName: String?,
        ifscCode: String?,
        amount: String?,
        mobileNumber: String?,
        beneficiaryName: String?,
        charges: String?,
        gst: String?,
        trxnAmount: String?,
        transferType: String?
    ) {
        val confirmTPINDialog = Dialogs.getTPINFromUser(
            this,
            "",
            getString(R.string.confirm_your_tpin),
            getString(R.string.enter_your_4_digit_tpin_for_verification),
            getString(R.string.cancel),
            getString(R.string.confirm),
            getString(R.string.enter_your_tpin),
            getString(R.string.forgotTpinClickToReset)
        )
        // The forgot-TPIN link closes the prompt and opens Otp with OTPCASE set to FORGOTTPIN.
        // This activity stays open underneath, and the transfer is not resumed from here.
        Dialogs.forgotTpinText?.setOnClickListener {
            confirmTPINDialog?.dismiss()

            val intent = Intent(this, Otp::class.java)
            intent.putExtra("OTPCASE", "FORGOTTPIN")
            startActivity(intent)
        }
        Dialogs.btn_tpin_utility_confirm_button?.setOnClickListener {
            // Only the length is checked. "1234" passes, while "123" and "12345" set the error and
            // refocus the field, and the prompt stays open. Non-digit characters are not rejected
            // by this check.
            if (Dialogs.et_tpin_utility_confirmTpin?.text.toString().length != 4) {
                Dialogs.input_layout_tpin_utility_confirmTpin?.error =
                    getString(R.string.enterValidTPIN)
                Dialogs.et_tpin_utility_confirmTpin?.requestFocus()
            } else {
                // The prompt closes first, and the TPIN is read from the field afterwards, when it
                // still holds the entered text.
                confirmTPINDialog?.dismiss()
                val mpin =
                    Dialogs.et_tpin_utility_confirmTpin?.text.toString()
                // A transferType of "IFSC", in any letter case, goes to transferImpsToIfsc. Any
                // other value, including null, goes to the MMID request. The same ten values are
                // passed to both, in the same positions.
                if (transferType.equals("IFSC", ignoreCase = true)) {
                    transferImpsToIfsc(
                        accountNumber,
                        bankName,
                        ifscCode,
                        amount,
                        mobileNumber,
                        beneficiaryName,
                        charges,
                        gst,
                        trxnAmount,
                        mpin
                    )
                } else {
                    transferImpsToMmid(
                        accountNumber,
                        bankName,
                        ifscCode,
                        amount,
                        mobileNumber,
                        beneficiaryName,
                        charges,
                        gst,
                        trxnAmount,
                        mpin
                    )
                }
            }
        }
        confirmTPINDialog?.show()
    }

    /**
     * Sends the final IFSC transfer with the TPIN. Statement "IFSC", the IFSC code and an empty
     * BeneficiaryMMID mark the request. The amount only fills the narration, and TrxnAmount is the
     * trxnAmount carried from the charges step.
     */
    private fun transferImpsToIfsc(
        accountNumber: String?,
        bankName: String?,
        ifscCode: String?,
        amount: String?,
        mobileNumber: String?,
        beneficiaryName: String?,
        charges: String?,
        gst: String?,
        trxnAmount: String?,
        tpin: String?
    ) {

        val jsonObject = JSONObject()
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("BeneficiaryAccountNumber", accountNumber)
        // bankName, the sender name, mobileNumber, beneficiaryName, PAN, TPIN and the other values
        // with !! throw NullPointerException here if null. accountNumber, ifscCode and the values
        // without !! drop their key instead.
        jsonObject.put("BeneficiaryBank", bankName!!)
        jsonObject.put("BeneficiaryIFSC", ifscCode)
        jsonObject.put("BeneficiaryMMID", "")
        jsonObject.put("Sender_Name", GlobalClass.walletHolderName1!!)
        jsonObject.put("Sender_MMID", GlobalClass.walletHolderMMID)
        jsonObject.put("BeneficiaryMobileNumber", mobileNumber!!)
        jsonObject.put("BeneficiaryName", beneficiaryName!!)
        jsonObject.put("BrowserName", "")
        jsonObject.put("BrowserVersion", "")
        // Customer_Mobile_No is the mobileNumber from the form on this path. Mobilenumber below is
        // the logged-in user's GlobalClass.mobilenumber.
        jsonObject.put("Customer_Mobile_No", mobileNumber)
        jsonObject.put("Device_Make", GlobalClass.deviceManufacturer)
        jsonObject.put("Device_Model", GlobalClass.deviceName)
        jsonObject.put("Device_SerialNo", "")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        jsonObject.put("IMEI", "")
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        // Example: amount "250" gives "IMPS Transfer of Rs.250 to " followed by beneficiaryName. A
        // null amount appears as the text "null" inside the narration.
        jsonObject.put("Narration", "IMPS Transfer of Rs." + amount + " to " + beneficiaryName)
        jsonObject.put("OSName", "")
        jsonObject.put("OSVersion", "")
        jsonObject.put("Optional1", "")
        jsonObject.put("Optional2", "")
        jsonObject.put("Optional3", "")
        jsonObject.put("Optional4", "")
        jsonObject.put("Optional5", "")
        jsonObject.put("Optional6", "")
        // generateOrderID is called on every transfer request, including a repeat after a failed
        // reply.
        jsonObject.put("OrderID", Converters.generateOrderID())
        jsonObject.put("PANNumber", GlobalClass.pan!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("PrivateIP", GlobalClass.privateIP)
        jsonObject.put("PublicIP", GlobalClass.publicIP)
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_IMPS")
        jsonObject.put("Sender_VirtualAccountNumber", GlobalClass.virtualAccountNumber!!)
        // ServiceID here comes from getServiceID("FundTransfer"), while both charge lookups send a
        // fixed "5".
        jsonObject.put("ServiceID", getServiceID("FundTransfer"))
        jsonObject.put("SessionID", GlobalClass.sessionID!!)
        jsonObject.put("Statement", "IFSC")
        jsonObject.put("TPIN", tpin!!)

        jsonObject.put("TimeZone", GlobalClass.timeZone)
        // This sends trxnAmount, the value carried from the charges step, not the amount entered
        // in the form.
        jsonObject.put("TrxnAmount", trxnAmount!!)

        val encryptionRequest = EncryptionRequest(this)
        val requestBody =
            encryptionRequest.encryptData(jsonObject.toString()) // convert jsonObject in String and pass
        val sessionId = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val request = RequestBodies.RequestBody(sessionId!!, requestBody!!, "2")
        // bankTransferResult is shared with transferImpsToMmid. Clearing its observers after
        // sending hands this reply to the handler below.
        fundTransferVM.bankTransfer(request)
        fundTransferVM.bankTransferResult.removeObservers(this)
        fundTransferVM.bankTransferResult.observe(this) { event ->
            event?.let {
                val result = event.contentIfNotHandled
                if (result != null) {
                    when (result) {
                        is Resource.Success -> {
                            // On success the progress dialog is hidden. Then 99723 logs out, a
                            // four-character code shows the success alert, and any other code
                            // shows the server's message.
                            Dialogs.hideProgressDialog()
                            result.data?.let { responseData ->
                                if (responseData.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                )
                                    Dialogs.showLogoutAlert(this)
                                else {
                                    if (responseData.responseCode?.length == 4) {
                                        // On success the alert redirects to HomeActivity.
                                        // isCancelable is false.
                                        Dialogs.showSuccessAlertwithRedirect(
                                            this,
                                            getString(R.string.success),
                                            responseData.message,
                                            getString(R.string.ok),
                                            HomeActivity::class.java,
                                            isCancelable = false
                                        )
                                    } else {
                                        Dialogs.showWarningAlertwithFinish(
                                            this,
                                            getString(R.string.oops),
                                            responseData.message.toString(),
                                            getString(R.string.dismiss),
                                            Iscancelable = false,
                                            IsfinishEnabled = false
                                        )
                                    }
                                }
                            }
                        }
                        is Resource.Error -> {
                            Dialogs.hideProgressDialog()
                            result.message?.let { message ->
                                Dialogs.showErrorMessagewithFinish(
                                    this,
                                    getString(R.string.oops),
                                    message, Iscancelable = false
                                )
                            }
                        }
                        is Resource.Loading -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Sends an MMID transfer. The mmid parameter receives the ifscCode argument from
     * showTpinDialog; on this path accountNumber carries the beneficiary's mobile number and
     * mobileNumber the customer mobile typed in the form.
     */
    private fun transferImpsToMmid(
        accountNumber: String?,
        bankName: String?,
        mmid: String?,
        amount: String?,
        mobileNumber: String?,
        beneficiaryName: String?,
        charges: String?,
        gst: String?,
        trxnAmount: String?,
        tpin: String?
    ) {

        // Differs from the IFSC request in several ways. Statement is "MMID", the account number
        // and IFSC are sent empty, BeneficiaryMMID is filled, and Customer_Mobile_No comes from
        // GlobalClass.mobilenumber. The mobileNumber parameter is not sent.
        val jsonObject = JSONObject()
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("BeneficiaryAccountNumber", "")
        jsonObject.put("BeneficiaryBank", bankName!!)
        jsonObject.put("BeneficiaryIFSC", "")
        // Sender_Name has no !! here, so a null walletHolderName1 drops the key instead of
        // throwing as it does on the IFSC path.
        jsonObject.put("Sender_Name", GlobalClass.walletHolderName1)
        jsonObject.put("Sender_MMID", GlobalClass.walletHolderMMID)
        jsonObject.put("BeneficiaryMMID", mmid!!)
        jsonObject.put("BeneficiaryMobileNumber", accountNumber!!)
        jsonObject.put("BeneficiaryName", beneficiaryName!!)
        jsonObject.put("BrowserName", "")
        jsonObject.put("BrowserVersion", "")
        jsonObject.put("Customer_Mobile_No", GlobalClass.mobilenumber!!)
        jsonObject.put("Device_Make", GlobalClass.deviceManufacturer)
        jsonObject.put("Device_Model", GlobalClass.deviceName)
        jsonObject.put("Device_SerialNo", "")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        jsonObject.put("IMEI", "")
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObject.put("Narration", "IMPS Transfer of Rs." + amount + " to " + beneficiaryName)
        jsonObject.put("OSName", "")
        jsonObject.put("OSVersion", "")
        jsonObject.put("Optional1", "")
        jsonObject.put("Optional2", "")
        jsonObject.put("Optional3", "")
        jsonObject.put("Optional4", "")
        jsonObject.put("Optional5", "")
        jsonObject.put("Optional6", "")
        jsonObject.put("OrderID", Converters.generateOrderID())
        jsonObject.put("PANNumber", GlobalClass.pan!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("PrivateIP", GlobalClass.privateIP)
        jsonObject.put("PublicIP", GlobalClass.publicIP)
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_IMPS")
        jsonObject.put("Sender_VirtualAccountNumber", GlobalClass.virtualAccountNumber!!)
        jsonObject.put("ServiceID", getServiceID("FundTransfer"))
        jsonObject.put("SessionID", GlobalClass.sessionID!!)
        // The Statement value is the only field, apart from the beneficiary details, that tells
        // the server this is an MMID transfer rather than an IFSC one.
        jsonObject.put("Statement", "MMID")
        jsonObject.put("TPIN", tpin!!)

        jsonObject.put("TimeZone", GlobalClass.timeZone)
        jsonObject.put("TrxnAmount", trxnAmount!!)

        val encryptionRequest = EncryptionRequest(this)
        val requestBody =
            encryptionRequest.encryptData(jsonObject.toString()) // convert jsonObject in String and pass
        val sessionId = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val request = RequestBodies.RequestBody(sessionId!!, requestBody!!, "2")
        // fundTransferVM is a non-null lateinit property, so these safe calls behave like plain
        // calls.
        fundTransferVM?.bankTransfer(request)
        fundTransferVM.bankTransferResult.removeObservers(this)
        fundTransferVM?.bankTransferResult?.observe(this) { event ->
            event?.let {
                val result = event.contentIfNotHandled
                if (result != null) {
                    when (result) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            result.data?.let { responseData ->
                                if (responseData.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                )
                                    Dialogs.showLogoutAlert(this)
                                else {
                                    if (responseData.responseCode?.length == 4) {
                                        // The outcomes match the IFSC path: the success alert
                                        // leads to HomeActivity, and other codes show the server
                                        // message with IsfinishEnabled false.
                                        Dialogs.showSuccessAlertwithRedirect(
                                            this,
                                            getString(R.string.success),
                                            responseData.message,
                                            getString(R.string.ok),
                                            HomeActivity::class.java,
                                            isCancelable = false
                                        )
                                    } else {
                                        Dialogs.showWarningAlertwithFinish(
                                            this,
                                            getString(R.string.oops),
                                            responseData.message.toString(),
                                            getString(R.string.dismiss),
                                            Iscancelable = false,
                                            IsfinishEnabled = false
                                        )
                                    }
                                }
                            }
                        }
                        is Resource.Error -> {
                            Dialogs.hideProgressDialog()
                            result.message?.let { message ->
                                Dialogs.showErrorMessagewithFinish(
                                    this,
                                    getString(R.string.oops),
                                    message, Iscancelable = false
                                )
                            }
                        }
                        is Resource.Loading -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Removes one beneficiary by ID. A success hides the progress dialog and shows the logout
     * alert on 99723; any other code reloads the beneficiary list.
     */
    private fun removeBeneficiary(beneficiaryId: String?) {
        // Apart from the fixed fields, this request differs from fetchBeneficiaries only in
        // Statement "RemoveBeneficiary", BeneficiaryID and an empty BeneficiaryType. A null
        // beneficiaryId drops the BeneficiaryID key.
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Beneficiary")
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObject.put("Statement", "RemoveBeneficiary")
        jsonObject.put("BeneficiaryType", "")
        jsonObject.put("BeneficiaryID", beneficiaryId)
        jsonObject.put("BeneficiaryName", "")
        jsonObject.put("BeneficiaryBank", "")
        jsonObject.put("BeneficiaryAccountNumber", "")
        jsonObject.put("BeneficiaryIFSC", "")
        jsonObject.put("BeneficiaryMobileNumber", "")
        jsonObject.put("BeneficiaryMMID", "")
        jsonObject.put("TPIN", "")
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        jsonObject.put("IMPS_IsVerification", "0")

        Dialogs.showProgressDialog(this)
        val encryptionRequest = EncryptionRequest(this)
        val requestBody =
            encryptionRequest.encryptData(jsonObject.toString()) // convert jsonObject in String and pass
        val sessionId = encryptionRequest.encryptSessionKey()

        val request = RequestBodies.RequestBody(sessionId!!, requestBody!!, "2")
        // Uses fetchWalletBankBeneficiary, the same call the list load uses. The reply is read
        // only for its code, never for its list.
        fundTransferVM.fetchWalletBankBeneficiary(request)
        // This observes walletBankBeneficiaryResult, the same stream fetchBeneficiaries observes
        // once this response arrives.
        fundTransferVM.walletBankBeneficiaryResult.removeObservers(this)
        fundTransferVM.walletBankBeneficiaryResult.observe(this) { event ->
            event.let {
                val result = event.contentIfNotHandled
                if (result != null) {
                    when (result) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            result.data?.let { responseData ->
                                if (responseData.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                )
                                    Dialogs.showLogoutAlert(this)
                                else
                                    fetchBeneficiaries()
                            }
                        }
                        is Resource.Error -> {
                            Dialogs.hideProgressDialog()
                            result.message?.let { message ->
                                Dialogs.showErrorMessagewithFinish(
                                    this,
                                    getString(R.string.oops),
                                    message, Iscancelable = false
                                )
                            }
                        }
                        is Resource.Loading -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Loads every beneficiary (BeneficiaryType "ALL"), splits them by type into the GlobalClass
     * lists, and shows the list fragment at depth 0. It runs when the activity loads and again
     * after each removal reply.
     */
    private fun fetchBeneficiaries() {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Beneficiary")
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObject.put("Statement", "GetBeneficiaries")
        jsonObject.put("BeneficiaryType", "ALL")
        jsonObject.put("BeneficiaryID", "")
        jsonObject.put("BeneficiaryName", "")
        jsonObject.put("BeneficiaryBank", "")
        jsonObject.put("BeneficiaryAccountNumber", "")
        jsonObject.put("BeneficiaryIFSC", "")
        jsonObject.put("BeneficiaryMobileNumber", "")
        jsonObject.put("BeneficiaryMMID", "")
        jsonObject.put("TPIN", "")
        jsonObject.put("MachineID", GlobalClass.deviceID1!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1!!)
        jsonObject.put("IMPS_IsVerification", "0")

        val encryptionRequest = EncryptionRequest(this)
        val requestBody =
            encryptionRequest.encryptData(jsonObject.toString()) // convert jsonObject in String and pass
        val sessionId = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val request = RequestBodies.RequestBody(sessionId!!, requestBody!!, "2")
        // Clears removeBeneficiary's observer on this shared stream before observing. Without
        // that, the list reply would also reach the removal handler, which would start yet another
        // fetch.
        fundTransferVM.fetchWalletBankBeneficiary(request)
        fundTransferVM.walletBankBeneficiaryResult.removeObservers(this)
        fundTransferVM.walletBankBeneficiaryResult.observe(this) { event ->
            event.let {
                val result = event.contentIfNotHandled
                if (result != null) {
                    when (result) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            result.data?.let { responseData ->
                                if (responseData.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                )
                                    Dialogs.showLogoutAlert(this)
                                else {
                                    // The lists are refreshed only for a four-character code. For
                                    // other codes the GlobalClass lists keep their earlier
                                    // contents, but the list fragment is still shown below.
                                    if (responseData.responseCode?.length == 4) {
                                        // Example: entries typed "ifsc", "MMID" and any other
                                        // value. The first goes into the IFSC list, the second
                                        // into the MMID list, and the third only into the full
                                        // list. A null response list sets all three fields to
                                        // null.
                                        GlobalClass.IFSCWalletBankBenefiacryResponseInfo =
                                            responseData.walletBankBenefiacryResponseInfo?.filterTo(ArrayList()) {
                                                it.beneficiaryType.equals(
                                                    "IFSC",
                                                    ignoreCase = true
                                                )
                                            }
                                        GlobalClass.MMIDWalletBankBenefiacryResponseInfo =
                                            responseData.walletBankBenefiacryResponseInfo?.filterTo(ArrayList()) {
                                                it.beneficiaryType.equals(
                                                    "MMID",
                                                    ignoreCase = true
                                                )
                                            }
                                        GlobalClass.walletBankBenefiacryResponseInfo =
                                            responseData.walletBankBenefiacryResponseInfo

                                    }
                                    // Reset to 0 because the list is the base page, even though
                                    // the replace below still adds a back-stack entry.
                                    currentPage = 0
                                    showFragmentWithTitle(
                                        fragment = SelroNorFragment.newInstance(),
                                        title = getString(R.string.transfer_to_bank)
                                    )
                                }
                            }
                        }
                        is Resource.Error -> {
                            Dialogs.hideProgressDialog()
                            result.message?.let { message ->
                                Dialogs.showErrorMessagewithFinish(
                                    this,
                                    getString(R.string.oops),
                                    message, Iscancelable = false
                                )
                            }
                        }
                        is Resource.Loading -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Shared path for pages that pass their own heading. It sets the bar title, shows the tinted
     * up arrow and replaces the container contents with a back-stack entry. Callers set
     * currentPage themselves before calling it.
     */
    private fun showFragmentWithTitle(fragment: Fragment, title: String) {
        val fragmentManager = supportFragmentManager

        supportActionBar?.setTitle(title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ContextCompat.getDrawable(
            this,
            R.drawable.ic_backarrow__1_
        )
        upArrow!!.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.primary_dark
            ), PorterDuff.Mode.SRC_IN
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)

        val transaction = fragmentManager.beginTransaction()
        // commit schedules the transaction rather than running it at once, so the new fragment is
        // attached only after the pending transaction executes.
        transaction.replace(
            R.id.bank_transfer_container,
            fragment
        )
        transaction.addToBackStack("FundTransferActivity")
        transaction.commit()
    }

    /**
     * A ViewModelProvider scoped to this activity returns the existing FundTransferViewModel if
     * one survived a configuration change. The factory and the new AppRepository are used only
     * when the model is first created.
     */
    private fun setupViewModel() {
        val fundTransferRepository = AppRepository()
        val viewModelProviderFactory =
            ViewModelProviderFactory(application, fundTransferRepository)
        fundTransferVM = ViewModelProvider(
            this,
            viewModelProviderFactory
        )[FundTransferViewModel::class.java]
    }

    /**
     * viewPaused runs before super.onPause. Everything, super included, is inside one try, and any
     * exception is dropped.
     */
    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            //if already a dialog is running in foreground we have to dismiss it.
            if (sa != null) sa!!.dismiss()
        } catch (ignored: Exception) {
        }
    }

    /**
     * super runs before viewResumed here, the reverse of the order used in onPause and onStop.
     */
    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Same pattern as onPause, with viewStopped run before super.onStop and every exception
     * dropped.
     */
    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            //if already a dialog is running in foreground we have to dismiss it.
            if (sa != null) sa!!.dismiss()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Sends the same limit request and applies the same checks as checkFundingLimit, but a pass
     * leads to validateWalletPayment. A reply code that is not four characters shows the server's
     * message as an error.
     */
    private fun fetchTransactionLimit(
        accountNumber: String?,
        bankName: String?,
        ifscCode: String?,
        amount: String?,
        mobileNumber: String?,
        beneficiaryName: String?,
        transferType: String?
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_AccountHolder_TransactionLimit")
        jsonObject.put("SSO_ID", GlobalClass.ssoID)
        jsonObject.put("MachineID", GlobalClass.deviceID1)
        jsonObject.put("MobileNumber", GlobalClass.mobilenumber)
        jsonObject.put("SessionID", GlobalClass.sessionID)
        jsonObject.put("Platform", "2")
        jsonObject.put("ApplicationType", "1")
        jsonObject.put("GeoLocation", GlobalClass.geoLocation1)

        val encryptionRequest = EncryptionRequest(this)
        val requestBody =
            encryptionRequest.encryptData(jsonObject.toString()) // convert jsonObject in String and pass
        val sessionId = encryptionRequest.encryptSessionKey()

        Dialogs.showProgressDialog(this)
        val request = RequestBodies.RequestBody(sessionId!!, requestBody!!, "2")
        // fundingLimitResult is shared with checkFundingLimit. Clearing observers after sending
        // hands this reply to the handler below, so it continues to validateWalletPayment and not
        // to the other chain.
        fundTransferVM.fundingLimit(request)
        fundTransferVM.fundingLimitResult.removeObservers(this)
        fundTransferVM.fundingLimitResult.observe(this) { event ->
            event?.let {
                val result = it.contentIfNotHandled
                if (result != null) {
                    when (result) {
                        is Resource.Success -> {
                            Dialogs.hideProgressDialog()
                            result.data?.let { responseData ->
                                if (responseData.responseCode.equals(
                                        "99723",
                                        ignoreCase = true
                                    )
                                )
                                    Dialogs.showLogoutAlert(this)
                                else {
                                    if (responseData.responseCode?.length == 4) {
                                        // The same three strict checks run in the same order:
                                        // count, then month, then day. Example: a count of 3
                                        // against a maximum of 5, amount "1500" and
                                        // availableMonthTransfer 1000.0; the month check fails and
                                        // the monthly-limit alert shows.
                                        if (responseData.userLimits[0].customerDayTransferLimitCount < responseData.userLimits[0].MAXDayTransferLimitCount) {
                                            if (amount?.toDouble()!! < responseData.userLimits[0].availableMonthTransfer) {
                                                if (amount?.toDouble()!! < responseData.userLimits[0].availableDayTransfer) {
                                                    validateWalletPayment(
                                                        accountNumber,
                                                        bankName,
                                                        ifscCode,
                                                        amount,
                                                        mobileNumber,
                                                        beneficiaryName,
                                                        transferType
                                                    )

                                                } else {
                                                    Dialogs.showWarningAlertwithFinish(
                                                        this,
                                                        getString(R.string.oops),
                                                        getString(R.string.max_tran_amount_per_day_exceed),
                                                        getString(R.string.dismiss),
                                                        Iscancelable = false,
                                                        IsfinishEnabled = true
                                                    )
                                                }
                                            } else {
                                                Dialogs.showWarningAlertwithFinish(
                                                    this,
                                                    getString(R.string.oops),
                                                    getString(R.string.max_tran_amount_per_month_exceed),
                                                    getString(R.string.dismiss),
                                                    Iscancelable = false,
                                                    IsfinishEnabled = true
                                                )
                                            }
                                        } else {
                                            Dialogs.showWarningAlertwithFinish(
                                                this,
                                                getString(R.string.oops),
                                                getString(R.string.max_no_txn_per_day_exceed),
                                                getString(R.string.dismiss),
                                                Iscancelable = false,
                                                IsfinishEnabled = true
                                            )
                                        }
                                    } else {
                                        // A code of any length other than four ends the flow here
                                        // with the server's message shown as an error.
                                        Dialogs.showErrorMessagewithFinish(
                                            this,
                                            getString(R.string.oops),
                                            responseData.message,
                                            Iscancelable = false
                                        )
                                    }
                                }
                            }
                        }
                        is Resource.Error -> {
                            // A network or server error hides the progress dialog and shows its
                            // message, as in the other handlers. A null message leaves nothing on
                            // screen.
                            Dialogs.hideProgressDialog()
                            result.message?.let { message ->
                                Dialogs.showErrorMessagewithFinish(
                                    this,
                                    getString(R.string.oops),
                                    message,
                                    Iscancelable = false
                                )
                            }
                        }
                        is Resource.Loading -> {

                        }
                    }
                }
            }
        }
    }
}
