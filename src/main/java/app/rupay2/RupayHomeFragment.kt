/*
 * Shows a wallet card screen: the card face with the holder name and masked number, a label and
 * options row that depend on the card's status, and dialogs chosen by the status code held in
 * GlobalClass. User actions are not handled here but passed to the host through
 * RupayHomeInterface, which onAttach requires the host context to implement. onCreateView also
 * needs a "Message" argument and several GlobalClass values to be set. The set-PIN dialog collects
 * a new PIN plus online, swipe, tap and ATM limits, checks them in a fixed order against
 * GlobalClass bounds, writes them back to GlobalClass and hands a PIN block to the host. The
 * verification dialog builds a PIN block for onPinSet, and the public showCardDetails and
 * startCardDetailsTimer show the card details and then turn the card back after thirty seconds.
 */
package app.rupay2

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.R
import com.ta.jaws.Utils.CustomSweetAlert.SweetAlertDialog
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.TripleDESAlgoCheck
import com.ta.jaws.View.Home.HomeActivity
import com.ta.jaws.View.Rupay.Rupay
import com.ta.jaws.View.Rupay.TextInputErrorClearer
import com.ta.jaws.View.Rupay.TextInputErrorResetter

import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONException

/**
 * View references start null and are bound in onCreateView. Most UI methods use ?. and do nothing
 * when a view is unbound. The dialog builders and the timer's onFinish dereference
 * attachedContext, context and some views with !!, so they throw if they run before onAttach or
 * onCreateView.
 */
class RupayHomeFragment : Fragment() {
    private var cardLayout3: LinearLayout? = null
    /**
     * Options row for the card; status 4 is the only case in applyCardStatus that makes it
     * visible.
     */
    private var cardOptionsLayout: LinearLayout? = null
    private var manageCardButton: AppCompatButton? = null
    private var blockCardButton: AppCompatButton? = null
    private var rupayOffersButton: AppCompatButton? = null
    private var rupayFaqButton: AppCompatButton? = null
    private var transactionHistoryButton: AppCompatButton? = null
    private var applyPhysicalCardButton: AppCompatButton? = null
    /**
     * Made visible by startCardDetailsTimer and hidden again in that timer's onFinish; nothing
     * else in this class changes it.
     */
    var timerCard: CardView? = null
    private var timerLabel: AppCompatTextView? = null
    /**
     * Receives the mm:ss countdown text on each tick of the card-details timer.
     */
    var timerValue: AppCompatTextView? = null
    /**
     * showCardDetails makes this copy icon visible and the timer's onFinish hides it. A click
     * copies whatever cardNumberText shows at that moment.
     */
    var copyImage: ImageView? = null
    /**
     * Assigned in onCreateView before the copy listener is attached; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var myClipboard: ClipboardManager
    /**
     * Rebuilt on every copy, so it only ever holds the latest copied card number text.
     */
    lateinit var myClip: ClipData
    /**
     * Set in onAttach and read with !! by the dialog builders and the status handling, so those
     * need the fragment to be attached.
     */
    private var attachedContext: Context? = null
    /**
     * Assigned only in onAttach. Every call into it uses ?., so with no listener a click or a
     * dialog confirmation only dismisses and does nothing else.
     */
    var listener: RupayHomeInterface? = null
    private var param1: String? = null
    /**
     * Set by startCardDetailsTimer after the timer starts. onDestroyView checks isInitialized
     * first because the timer may never have been started.
     */
    lateinit var countDownTimer: CountDownTimer
    private var param2: String? = null

    /**
     * Accordion state for the four limit sections of the set-PIN dialog; the four toggle methods
     * keep at most one of these flags true. They are fragment fields that showSetRupayPinDialog
     * does not reset, so they keep their values when a new dialog is built.
     */
    private var onlineExpanded = false
    private var swipeExpanded = false
    private var tapExpanded = false
    private var atmExpanded = false
    /**
     * Holds the last PIN block computed. Both the verification dialog and the set-PIN save path
     * write it and read it back at once with !!; it is never cleared.
     */
    private var pinBlock: String? = null
    /**
     * Always formats with exactly two decimals, so 1500 becomes "1500.00" and 2.5 becomes "2.50".
     * It is used for the prefilled limit fields and for the bounds quoted in range errors.
     */
    private val amountFormat = DecimalFormat("0.00")
    /**
     * Plays rotatenew when details are shown and reverserotate when the timer finishes.
     */
    var rupayCardView: CardView? = null
    private var cardLayout1: LinearLayout? = null
    private var cardTitleText: AppCompatTextView? = null
    private var logoImage: ImageView? = null
    private var nameOnCardText: AppCompatTextView? = null
    /**
     * Shows the spaced masked number set in onCreateView, the value passed to showCardDetails
     * while details are shown, and the unspaced masked number after the timer ends.
     */
    var cardNumberText: AppCompatTextView? = null
    private var expiryCvvLayout: LinearLayout? = null
    var viewExpiryCvvLayout: LinearLayout? = null
    /**
     * Label on the status button. applyCardStatus sets it to the set-pin, view-expiry-cvv or
     * card-blocked text, and showCardDetails puts the cvv argument in it.
     */
    var viewExpiryCvvText: AppCompatTextView? = null
    /**
     * Hidden by every applyCardStatus branch and by the timer's onFinish; showCardDetails is the
     * only method that makes it visible.
     */
    var expiryDateLayout: LinearLayout? = null
    private var expiryDateTitle: AppCompatTextView? = null
    private var expiryDateValue: AppCompatTextView? = null
    /**
     * Hidden by the timer's onFinish; no method in this class makes it visible.
     */
    var cvvLayout: LinearLayout? = null
    private var cvvTitle: AppCompatTextView? = null
    private var cvvValue: AppCompatTextView? = null
    private var cardTypeLayout: LinearLayout? = null
    private var cardTypeImage: ImageView? = null
    private var cardLayout2: LinearLayout? = null

    /**
     * Callbacks the host context must implement. The fragment only decides when each one is
     * raised, and most of them carry no data.
     */
    interface RupayHomeInterface {
        /**
         * Raised when the user confirms the block prompt shown for statuses 5, 6, 9, 10 and 13
         * while rupayAllowAccess equals "True".
         */
        fun onConfirmBlockCard()
        /**
         * Raised after the set-PIN dialog has passed validation, saved the limits and been
         * dismissed. pinBlock is the value built by xorHex, encKey is GlobalClass.encKey and
         * perTxnLimit is the online per-transaction text as it stands in the field.
         * onSetLimitsClicked catches and prints a JSONException thrown from here.
         */
        @Throws(JSONException::class)
        fun onLimitsSaved(
            pinBlock: String,
            encKey: String,
            perTxnLimit: String,
        )
        /**
         * Raised directly by the block-card button.
         */
        fun onBlockCard()
        /**
         * Raised when the user confirms the dialog shown for status 12.
         */
        fun onSecurityQuestionsUpdate()
        /**
         * Raised from the verification dialog with the block built from a four-character PIN and
         * the padded mobile number; the raw PIN is not passed.
         */
        fun onPinSet(pinBlock: String)
        /**
         * Raised when the user confirms the new-card action in the blocked-card dialog.
         */
        fun onGenerateNewCard()
        /**
         * This callback and the two after it are raised directly by the manage,
         * transaction-history and apply-physical-card buttons, with no checks.
         */
        fun onManageCard()
        fun onTransactionHistory()
        fun onApplyPhysicalCard()
    }

    /**
     * Clears the error on one field as soon as its text changes. showSetRupayPinDialog attaches
     * one to every PIN and limit field before it prefills them.
     */
    class ErrorClearingWatcher(
        private val targetView: EditText,
        private val inputLayout: TextInputLayout,
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        /**
         * Runs after every change, including setText. Each prefill in showSetRupayPinDialog
         * therefore fires it and pulls focus to that field, which is why the dialog asks for focus
         * on the new PIN field again after the last prefill.
         */
        override fun afterTextChanged(s: Editable) {
            // Clears both the EditText error and the TextInputLayout error state, because
            // validation writes its messages through the layout.
            targetView.error = null
            inputLayout.isErrorEnabled = false
            // Keeps focus on the field being edited. During the programmatic prefill it moves
            // focus to each field in turn.
            targetView.requestFocus()
        }
    }

    /**
     * Builds the PIN verification dialog through Dialogs and reaches its views through fields on
     * Dialogs. The listeners below attach to whatever those fields hold after getRupayPINFromUser
     * returns. cntx must be non-null or the !! throws.
     */
    private fun showRupayPinDialog(cntx: Context?) {
        val dia = Dialogs.getRupayPINFromUser(
            cntx!!,
            "",
            getString(R.string.confirmyourrupaypin),
            getString(R.string.enteryourrupaypinforverification),
            getString(R.string.cancel),
            getString(R.string.confirm),
            getString(R.string.enteryourrupaypin),
            getString(R.string.forgotrupaypinclicktoreset)
        )
        Dialogs.forgotRpinText?.setOnClickListener {
        }
        // Confirm accepts only a PIN of exactly four characters. "123" or "12345" sets the layout
        // error, keeps the dialog open and returns without touching pinBlock.
        Dialogs.btn_rpin_utility_confirm_button?.setOnClickListener { view ->
            if (Dialogs.et_rpin_utility_confirmRpin?.text.toString().length != 4) {
                // The message goes on the TextInputLayout, and focus returns to the PIN field for
                // another try.
                Dialogs.input_layout_rpin_utility_confirmRpin?.error =
                    getString(R.string.enter_valid_rupay_pin)
                Dialogs.et_rpin_utility_confirmRpin?.requestFocus()
                return@setOnClickListener
            }
            // Dismissed before the PIN block is built, so the dialog is gone even if building the
            // block throws.
            dia?.dismiss()
            // The entered PIN goes through appendPaddingForPin and is combined by xorHex with the
            // mobile number from appendPaddingForMobileNum. GlobalClass.mobilenumber must be set
            // or the !! throws.
            val pinAppend =
                TripleDESAlgoCheck.appendPaddingForPin(Dialogs.et_rpin_utility_confirmRpin?.text.toString())
            pinBlock =
                TripleDESAlgoCheck.xorHex(
                    pinAppend,
                    TripleDESAlgoCheck.appendPaddingForMobileNum(GlobalClass.mobilenumber!!)
                )
            listener?.onPinSet(pinBlock!!)
        }
        // Shown only after both listeners are attached, so the first tap on confirm is already
        // validated.
        dia?.show()
    }

    /**
     * Sets the card face and options row for one status code and may open a dialog with dataMsg as
     * its body. An unlisted code or null changes nothing and leaves the views as inflated. Every
     * listed branch hides expiryDateLayout.
     */
    private fun applyCardStatus(statusCode: String?, dataMsg: String?) {
        when (statusCode) {
            "3" -> {
                // Status 3: the button reads "set pin" and the options are hidden. A tap then
                // opens the set-PIN dialog through onCardStatusClicked.
                expiryDateLayout?.visibility = View.GONE
                viewExpiryCvvText?.text = getString(R.string.set_pin)
                cardOptionsLayout?.visibility = View.GONE
            }

            "4" -> {
                // Status 4 is the only branch that shows the options row. A tap on the button
                // opens the PIN verification dialog.
                expiryDateLayout?.visibility = View.GONE
                viewExpiryCvvText?.text = getString(R.string.view_expiry_cvv)
                cardOptionsLayout?.visibility = View.VISIBLE
            }

            "5", "6", "9", "10", "13" -> {
                // These blocked statuses share one branch; GlobalClass.rupayAllowAccess decides
                // which dialog appears.
                expiryDateLayout?.visibility = View.GONE
                viewExpiryCvvText?.text = getString(R.string.card_blocked)
                cardOptionsLayout?.visibility = View.GONE
                // The comparison ignores case, so "true" or "TRUE" also open the block
                // confirmation. Any other value, or null, opens the blocked-card dialog that
                // offers a new card.
                if (GlobalClass.rupayAllowAccess.equals("True", ignoreCase = true))
                    showBlockCardConfirmDialog(dataMsg)
                else
                    showCardBlockedDialog(dataMsg)
            }

            "11" -> {
                // Status 11 also shows the card as blocked but, unlike the other blocked statuses,
                // opens a warning with HomeActivity as its redirect class instead of the block or
                // new-card dialogs.
                expiryDateLayout?.visibility = View.GONE
                viewExpiryCvvText?.text = getString(R.string.card_blocked)
                cardOptionsLayout?.visibility = View.GONE
                Dialogs.showWarningAlertwithRedirect(
                    attachedContext!!,
                    getString(R.string.oops),
                    dataMsg,
                    getString(R.string.ok),
                    HomeActivity::class.java,
                    true,
                    true
                )
            }

            "12" -> {
                // Status 12 keeps the "view expiry cvv" label but hides the options and asks the
                // user to update the security questions.
                expiryDateLayout?.visibility = View.GONE
                viewExpiryCvvText?.text = getString(R.string.view_expiry_cvv)
                cardOptionsLayout?.visibility = View.GONE
                showSecurityQuestionsDialog(dataMsg)
            }
        }
    }

    /**
     * Reads GlobalClass.rupayCardStatus at click time, not the value applyCardStatus saw. If the
     * status changes after the view is created, a tap follows the new value while the label stays
     * as it was. Only 3 and 4 react; every other value does nothing.
     */
    private fun onCardStatusClicked() {
        when (GlobalClass.rupayCardStatus) {
            "3" -> {
                // Both branches need attachedContext, which onAttach sets.
                showSetRupayPinDialog(attachedContext!!)
            }

            "4" -> {
                showRupayPinDialog(attachedContext!!)
            }

            "5", "6", "9", "10", "11", "12", "13" -> {
                // No action for these statuses
            }
        }
    }

    /**
     * Copies the visible text of cardNumberText, which is the masked number unless details are
     * being shown. myClipboard must already be set by onCreateView.
     */
    private fun onCopyCardNumberClicked() {
        myClip = ClipData.newPlainText("text", cardNumberText?.text.toString())
        myClipboard.setPrimaryClip(myClip)
        Toast.makeText(attachedContext, getString(R.string.cardnumcopied), Toast.LENGTH_SHORT).show()
    }

    /**
     * These four button handlers only forward to the listener; no state in this fragment changes.
     */
    private fun onManageCardClicked() {
        listener?.onManageCard()
    }

    private fun onBlockCardClicked() {
        listener?.onBlockCard()
    }

    private fun onTransactionHistoryClicked() {
        listener?.onTransactionHistory()
    }

    private fun onApplyPhysicalCardClicked() {
        listener?.onApplyPhysicalCard()
    }

    /**
     * Toggles the ATM section. Opening it first closes any other open section, so at most one is
     * expanded; tapping it while it is open just closes it. Each toggle swaps the icon between the
     * down and up arrows along with the visibility.
     */
    private fun onAtmSectionClicked(
        swipeExpandIcon: ImageView,
        swipeLayout: LinearLayout,
        onlineExpandIcon: ImageView,
        onlineLayout: LinearLayout,
        tapExpandIcon: ImageView,
        tapLayout: LinearLayout,
        atmExpandIcon: ImageView,
        atmLayout: LinearLayout,
        view: View?,
    ) {
        if (!atmExpanded) {
            // Example: with swipe open, tapping ATM first sets swipeExpanded to false and hides
            // swipeLayout, then opens ATM.
            if (swipeExpanded) {
                swipeExpanded = false
                swipeExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                swipeLayout.visibility = View.GONE
            }
            if (onlineExpanded) {
                onlineExpanded = false

                onlineExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                onlineLayout.visibility = View.GONE
            }
            if (tapExpanded) {
                tapExpanded = false
                tapExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                tapLayout.visibility = View.GONE
            }
            // The flag changes together with the icon and the visibility, so the flag and the
            // views stay in step.
            atmExpanded = true
            atmExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowupcircle))
            atmLayout.visibility = View.VISIBLE
        } else {
            atmExpanded = false
            atmExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
            atmLayout.visibility = View.GONE
        }
    }

    /**
     * Cancel only dismisses; nothing is written to GlobalClass and the host is not called.
     */
    private fun onCancelPinDialogClicked(dialog: AlertDialog, view: View?) {
        dialog.dismiss()
    }

    /**
     * Toggles the online section under the same rule as onAtmSectionClicked. The four toggle
     * methods take the same views in different parameter orders, so callers must match arguments
     * by name.
     */
    private fun expandOnlineSection(
        swipeExpandIcon: ImageView,
        swipeLayout: LinearLayout,
        atmExpandIcon: ImageView,
        atmLayout: LinearLayout,
        onlineExpandIcon: ImageView,
        onlineLayout: LinearLayout,
        tapExpandIcon: ImageView,
        tapLayout: LinearLayout,
        view: View?,
    ) {
        if (!onlineExpanded) {
            if (swipeExpanded) {
                swipeExpanded = false
                swipeExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                swipeLayout.visibility = View.GONE
            }
            if (tapExpanded) {
                tapExpanded = false
                tapExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                tapLayout.visibility = View.GONE
            }
            if (atmExpanded) {
                atmExpanded = false
                atmExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                atmLayout.visibility = View.GONE
            }
            onlineExpanded = true
            onlineExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowupcircle))
            onlineLayout.visibility = View.VISIBLE
        } else {
            onlineExpanded = false
            onlineExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
            onlineLayout.visibility = View.GONE
        }
    }

    /**
     * Toggles the swipe section under the same at-most-one-open rule.
     */
    private fun expandSwipeSection(
        onlineExpandIcon: ImageView,
        onlineLayout: LinearLayout,
        swipeExpandIcon: ImageView,
        swipeLayout: LinearLayout,
        atmExpandIcon: ImageView,
        atmLayout: LinearLayout,
        tapExpandIcon: ImageView,
        tapLayout: LinearLayout,
        view: View?,
    ) {
        if (!swipeExpanded) {
            if (onlineExpanded) {
                onlineExpanded = false
                onlineExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                onlineLayout.visibility = View.GONE
            }
            if (tapExpanded) {
                tapExpanded = false
                tapExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                tapLayout.visibility = View.GONE
            }
            if (atmExpanded) {
                atmExpanded = false
                atmExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                atmLayout.visibility = View.GONE
            }
            swipeExpanded = true
            swipeExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowupcircle))
            swipeLayout.visibility = View.VISIBLE
        } else {
            swipeExpanded = false
            swipeExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
            swipeLayout.visibility = View.GONE
        }
    }

    /**
     * Toggles the tap section under the same rule; unlike the other three toggle methods, it is
     * public.
     */
    fun expandTapSection(
        swipeExpandIcon: ImageView,
        swipeLayout: LinearLayout,
        onlineExpandIcon: ImageView,
        onlineLayout: LinearLayout,
        atmExpandIcon: ImageView,
        atmLayout: LinearLayout,
        tapExpandIcon: ImageView,
        tapLayout: LinearLayout,
        view: View?,
    ) {
        if (!tapExpanded) {
            if (swipeExpanded) {
                swipeExpanded = false
                swipeExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                swipeLayout.visibility = View.GONE
            }
            if (onlineExpanded) {
                onlineExpanded = false
                onlineExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                onlineLayout.visibility = View.GONE
            }
            if (atmExpanded) {
                atmExpanded = false
                atmExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
                atmLayout.visibility = View.GONE
            }
            tapExpanded = true
            tapExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowupcircle))
            tapLayout.visibility = View.VISIBLE
        } else {
            tapExpanded = false
            tapExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
            tapLayout.visibility = View.GONE
        }
    }

    /**
     * Checks the set-PIN dialog in a fixed order and stops at the first failure. It shows that
     * failure's message on the matching input layout, paints the section's outer layout with
     * round_reject_button and focuses the field. Only when every check passes are the limits
     * written to GlobalClass, the PIN block built, the dialog dismissed and onLimitsSaved called.
     */
    private fun onSetLimitsClicked(
        newPinEditText: AppCompatEditText,
        newPinInputLayout: TextInputLayout,
        confirmPinEditText: AppCompatEditText,
        confirmPinInputLayout: TextInputLayout,
        onlinePerTxnEditText: AppCompatEditText,
        onlinePerTxnInputLayout: TextInputLayout,
        onlineMainLayout: LinearLayout,
        onlinePerDayEditText: AppCompatEditText,
        onlinePerDayInputLayout: TextInputLayout,
        swipePerTxnEditText: AppCompatEditText,
        swipePerTxnInputLayout: TextInputLayout,
        swipeMainLayout: LinearLayout,
        swipePerDayEditText: AppCompatEditText,
        swipePerDayInputLayout: TextInputLayout,
        tapPerTxnEditText: AppCompatEditText,
        tapPerTxnInputLayout: TextInputLayout,
        tapMainLayout: LinearLayout,
        tapPerDayEditText: AppCompatEditText,
        tapPerDayInputLayout: TextInputLayout,
        atmPerTxnEditText: AppCompatEditText,
        atmPerTxnInputLayout: TextInputLayout,
        atmMainLayout: LinearLayout,
        atmPerDayEditText: AppCompatEditText,
        atmPerDayInputLayout: TextInputLayout,
        atmPerMonthEditText: AppCompatEditText,
        atmPerMonthInputLayout: TextInputLayout,
        onlinePerMonthEditText: AppCompatEditText,
        swipePerMonthEditText: AppCompatEditText,
        tapPerMonthEditText: AppCompatEditText,
        dialog: AlertDialog,
        view: View?,
    ) {
        try {
            if (newPinEditText.text.toString().length == 0) {
                // An empty PIN and a PIN of fewer than four characters get different messages; no
                // upper length is checked here.
                newPinInputLayout.error = getString(R.string.enteryourrupaypin)
                newPinEditText.requestFocus()
                return
            } else if (newPinEditText.text.toString().length < 4) {
                newPinInputLayout.error = getString(R.string.pin_validation)
                newPinEditText.requestFocus()
                return
            }
            else if (confirmPinEditText.text.toString().length == 0) {
                // Here the confirm field is only checked for being empty; whether it matches the
                // new PIN is checked after every limit passes.
                confirmPinInputLayout.error = getString(R.string.pl_enter_confirm_pin)
                confirmPinEditText.requestFocus()
                return
            }
            else if (onlinePerTxnEditText.text.toString().isEmpty()) {
                onlinePerTxnInputLayout.error = getString(R.string.feildshouldnotbeempty)
                onlineMainLayout.background =
                    resources.getDrawable(R.drawable.round_reject_button)
                onlinePerTxnEditText.requestFocus()
                return
            } else if (onlinePerTxnEditText.text.toString().toDouble() < GlobalClass.onlineLimitPerTransactionMIN!!.toDouble()) {
                // The comparisons are strict, so a value equal to MIN or MAX passes. Example with
                // MIN "100": entering 50 shows the min message followed by "100.00".
                onlinePerTxnInputLayout.error = getString(R.string.minamountshouldbers) +
                        amountFormat.format(GlobalClass.onlineLimitPerTransactionMIN!!.toDouble())
                onlineMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                onlinePerTxnEditText.requestFocus()
                return
            } else if (onlinePerTxnEditText.text.toString().toDouble() > GlobalClass.onlineLimitPerTransactionMAX!!.toDouble()) {
                // The max message quotes the bound through amountFormat, so a MAX of "10000"
                // appears as "10000.00".
                onlinePerTxnInputLayout.error = getString(R.string.maxtxnlimitshouldnotexceed) +
                        amountFormat.format(GlobalClass.onlineLimitPerTransactionMAX!!.toDouble())
                onlineMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                onlinePerTxnEditText.requestFocus()
                return
            } else if (onlinePerDayEditText.text.toString().isEmpty()) {
                onlinePerDayInputLayout.error = getString(R.string.feildshouldnotbeempty)
                onlineMainLayout.background =
                    resources.getDrawable(R.drawable.round_reject_button)
                onlinePerDayEditText.requestFocus()
                return
            } else if (onlinePerDayEditText.text.toString().toDouble() < GlobalClass.onlineLimitPerDayMIN!!.toDouble()) {
                onlinePerDayInputLayout.error = getString(R.string.minamountshouldbers) +
                        amountFormat.format(GlobalClass.onlineLimitPerDayMIN!!.toDouble())
                onlineMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                onlinePerDayEditText.requestFocus()
                return
            } else if (onlinePerDayEditText.text.toString().toDouble() > GlobalClass.onlineLimitPerDayMAX!!.toDouble()) {
                onlinePerDayInputLayout.error = getString(R.string.maxtxnlimitshouldnotexceed) +
                        amountFormat.format(GlobalClass.onlineLimitPerDayMAX!!.toDouble())
                onlineMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                onlinePerDayEditText.requestFocus()
                return
            } else if (onlinePerDayEditText.text.toString().toDouble() < onlinePerTxnEditText.text.toString().toDouble()) {
                // Equal limits pass. Per-transaction 5000 with per-day 5000 is accepted, while
                // per-day 3000 is rejected here.
                onlinePerDayInputLayout.error =
                    getString(R.string.perdaytxnlimitshouldbegreaterthanpertxnlimit)
                onlineMainLayout.background =
                    resources.getDrawable(R.drawable.round_reject_button)
                onlinePerDayEditText.requestFocus()
                return
            } else if (swipePerTxnEditText.text.toString().isEmpty()) {
                // Swipe limits are checked against the POS bounds from GlobalClass, in the same
                // order as online.
                swipePerTxnInputLayout.error = getString(R.string.feildshouldnotbeempty)
                swipeMainLayout.background =
                    resources.getDrawable(R.drawable.round_reject_button)
                swipePerTxnEditText.requestFocus()
                return
            } else if (swipePerTxnEditText.text.toString().toDouble() < GlobalClass.POSLimitPerTransactionMIN!!.toDouble()) {
                swipePerTxnInputLayout.error = getString(R.string.minamountshouldbers) +
                        amountFormat.format(GlobalClass.POSLimitPerTransactionMIN!!.toDouble())
                swipeMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                swipePerTxnEditText.requestFocus()
                return
            } else if (swipePerTxnEditText.text.toString().toDouble() > GlobalClass.POSLimitPerTransactionMAX!!.toDouble()) {
                swipePerTxnInputLayout.error = getString(R.string.maxtxnlimitshouldnotexceed) +
                        amountFormat.format(GlobalClass.POSLimitPerTransactionMAX!!.toDouble())
                swipeMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                swipePerTxnEditText.requestFocus()
                return
            } else if (swipePerDayEditText.text.toString().isEmpty()) {
                swipePerDayInputLayout.error = getString(R.string.feildshouldnotbeempty)
                swipeMainLayout.background =
                    resources.getDrawable(R.drawable.round_reject_button)
                swipePerDayEditText.requestFocus()
                return
            } else if (swipePerDayEditText.text.toString().toDouble() < GlobalClass.POSLimitPerDayMIN!!.toDouble()) {
                swipePerDayInputLayout.error = getString(R.string.minamountshouldbers) +
                        amountFormat.format(GlobalClass.POSLimitPerDayMIN!!.toDouble())
                swipeMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                swipePerDayEditText.requestFocus()
                return
            } else if (swipePerDayEditText.text.toString().toDouble() > GlobalClass.POSLimitPerDayMAX!!.toDouble()) {
                swipePerDayInputLayout.error = getString(R.string.maxtxnlimitshouldnotexceed) +
                        amountFormat.format(GlobalClass.POSLimitPerDayMAX!!.toDouble())
                swipeMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                swipePerDayEditText.requestFocus()
                return
            } else if (swipePerDayEditText.text.toString().toDouble() < swipePerTxnEditText.text.toString().toDouble()) {
                swipePerDayInputLayout.error =
                    getString(R.string.perdaytxnlimitshouldbegreaterthanpertxnlimit)
                swipeMainLayout.background =
                    resources.getDrawable(R.drawable.round_reject_button)
                swipePerDayEditText.requestFocus()
                return
            } else if (tapPerTxnEditText.text.toString().isEmpty()) {
                // Tap limits are checked against the NFC bounds, in the same order.
                tapPerTxnInputLayout.error = getString(R.string.feildshouldnotbeempty)
                tapMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                tapPerTxnEditText.requestFocus()
                return
            } else if (tapPerTxnEditText.text.toString().toDouble() < GlobalClass.NFCLimitPerTransactionMIN!!.toDouble()) {
                tapPerTxnInputLayout.error = getString(R.string.minamountshouldbers) +
                        amountFormat.format(GlobalClass.NFCLimitPerTransactionMIN!!.toDouble())
                tapMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                tapPerTxnEditText.requestFocus()
                return
            } else if (tapPerTxnEditText.text.toString().toDouble() > GlobalClass.NFCLimitPerTransactionMAX!!.toDouble()) {
                tapPerTxnInputLayout.error = getString(R.string.maxtxnlimitshouldnotexceed) +
                        amountFormat.format(GlobalClass.NFCLimitPerTransactionMAX!!.toDouble())
                tapMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                tapPerTxnEditText.requestFocus()
                return
            } else if (tapPerDayEditText.text.toString().isEmpty()) {
                tapPerDayInputLayout.error = getString(R.string.feildshouldnotbeempty)
                tapMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                tapPerDayEditText.requestFocus()
                return
            } else if (tapPerDayEditText.text.toString().toDouble() < GlobalClass.NFCLimitPerDayMIN!!.toDouble()) {
                tapPerDayInputLayout.error = getString(R.string.minamountshouldbers) +
                        amountFormat.format(GlobalClass.NFCLimitPerDayMIN!!.toDouble())
                tapMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                tapPerDayEditText.requestFocus()
                return
            } else if (tapPerDayEditText.text.toString().toDouble() > GlobalClass.NFCLimitPerDayMAX!!.toDouble()) {
                tapPerDayInputLayout.error = getString(R.string.maxtxnlimitshouldnotexceed) +
                        amountFormat.format(GlobalClass.NFCLimitPerDayMAX!!.toDouble())
                tapMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                tapPerDayEditText.requestFocus()
                return
            } else if (tapPerDayEditText.text.toString().toDouble() < tapPerTxnEditText.text.toString().toDouble()) {
                tapPerDayInputLayout.error =
                    getString(R.string.perdaytxnlimitshouldbegreaterthanpertxnlimit)
                tapMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                tapPerDayEditText.requestFocus()
                return
            } else if (atmPerTxnEditText.text.toString().isEmpty()) {
                // ATM is the only channel whose per-month field is checked. Its range is checked
                // after per-day, and then the cross checks follow.
                atmPerTxnInputLayout.error = getString(R.string.feildshouldnotbeempty)
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerTxnEditText.requestFocus()
                return
            } else if (atmPerTxnEditText.text.toString().toDouble() < GlobalClass.ATMLimitPerTransactionMIN!!.toDouble()) {
                atmPerTxnInputLayout.error = getString(R.string.minamountshouldbers) +
                        amountFormat.format(GlobalClass.ATMLimitPerTransactionMIN!!.toDouble())
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerTxnEditText.requestFocus()
                return
            } else if (atmPerTxnEditText.text.toString().toDouble() > GlobalClass.ATMLimitPerTransactionMAX!!.toDouble()) {
                atmPerTxnInputLayout.error = getString(R.string.maxtxnlimitshouldnotexceed) +
                        amountFormat.format(GlobalClass.ATMLimitPerTransactionMAX!!.toDouble())
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerTxnEditText.requestFocus()
                return
            } else if (atmPerDayEditText.text.toString().isEmpty()) {
                atmPerDayInputLayout.error = getString(R.string.feildshouldnotbeempty)
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerDayEditText.requestFocus()
                return
            } else if (atmPerDayEditText.text.toString().toDouble() < GlobalClass.ATMLimitPerDayMIN!!.toDouble()) {
                atmPerDayInputLayout.error = getString(R.string.minamountshouldbers) +
                        amountFormat.format(GlobalClass.ATMLimitPerDayMIN!!.toDouble())
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerDayEditText.requestFocus()
                return
            } else if (atmPerDayEditText.text.toString().toDouble() > GlobalClass.ATMLimitPerDayMAX!!.toDouble()) {
                atmPerDayInputLayout.error = getString(R.string.maxtxnlimitshouldnotexceed) +
                        amountFormat.format(GlobalClass.ATMLimitPerDayMAX!!.toDouble())
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerDayEditText.requestFocus()
                return
            } else if (atmPerMonthEditText.text.toString().isEmpty()) {
                atmPerMonthInputLayout.error = getString(R.string.feildshouldnotbeempty)
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerMonthEditText.requestFocus()
                return
            } else if (atmPerMonthEditText.text.toString().toDouble() < GlobalClass.ATMLimitPerMonthMIN!!.toDouble()) {
                atmPerMonthInputLayout.error = getString(R.string.minamountshouldbers) +
                        amountFormat.format(GlobalClass.ATMLimitPerMonthMIN!!.toDouble())
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerMonthEditText.requestFocus()
                return
            } else if (atmPerMonthEditText.text.toString().toDouble() > GlobalClass.ATMLimitPerMonthMAX!!.toDouble()) {
                atmPerMonthInputLayout.error = getString(R.string.maxtxnlimitshouldnotexceed) +
                        amountFormat.format(GlobalClass.ATMLimitPerMonthMAX!!.toDouble())
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerMonthEditText.requestFocus()
                return
            } else if (atmPerDayEditText.text.toString().toDouble() < atmPerTxnEditText.text.toString().toDouble()) {
                // Per-day must be at least per-transaction, as for the other channels.
                atmPerDayInputLayout.error =
                    getString(R.string.perdaytxnlimitshouldbegreaterthanpertxnlimit)
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerDayEditText.requestFocus()
                return
            } else if (atmPerMonthEditText.text.toString().toDouble() < atmPerTxnEditText.text.toString().toDouble()) {
                // Example: per-transaction 10000, per-day 20000 and per-month 8000 fail here
                // first, because the month limit is below the transaction limit.
                atmPerMonthInputLayout.error =
                    getString(R.string.permonthtxnlimitshouldbegreaterthanpertxnlimit)
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerMonthEditText.requestFocus()
                return
            } else if (atmPerMonthEditText.text.toString().toDouble() < atmPerDayEditText.text.toString().toDouble()) {
                // The month limit must also be at least the day limit: 10000, 20000, 15000 passes
                // the previous check but fails here.
                atmPerMonthInputLayout.error =
                    getString(R.string.permonthtxnlimitshouldbegreaterthanperdaylimit)
                atmMainLayout.background = resources.getDrawable(R.drawable.round_reject_button)
                atmPerMonthEditText.requestFocus()
                return
            }
        } catch (e: Exception) {
            // This error path returns without showing any message to the user.
            e.printStackTrace()
            return
        }
        // Checked only after every limit passes, so with a mismatched PIN and a bad ATM limit the
        // ATM error is shown first.
        if (newPinEditText.text.toString() != confirmPinEditText.text.toString()) {
            confirmPinInputLayout.error = getString(R.string.pin_mismatch)
            confirmPinEditText.requestFocus()

            return
        }
        try {
            // Values are taken as strings from the fields, not reformatted. A typed "5000" stays
            // "5000", while an untouched prefilled field keeps its "5000.00" text.
            val transferLimit = onlinePerTxnEditText.text.toString()
            val onlineLimitPerDay = onlinePerDayEditText.text.toString()
            // The online, swipe and tap per-month fields are hidden and not checked, so they still
            // hold their prefilled text and are written back as it stands. For example, a stored
            // "25000" comes back as "25000.00".
            val onlineLimitPerMonth = onlinePerMonthEditText.text.toString()
            val swipeLimitPerTxn = swipePerTxnEditText.text.toString()
            val swipeLimitPerDay = swipePerDayEditText.text.toString()
            val swipeLimitPerMonth = swipePerMonthEditText.text.toString()
            val tapLimitPerTxn = tapPerTxnEditText.text.toString()
            val tapLimitPerDay = tapPerDayEditText.text.toString()
            val tapLimitPerMonth = tapPerMonthEditText.text.toString()
            val atmLimitPerTxn = atmPerTxnEditText.text.toString()
            val atmLimitPerDay = atmPerDayEditText.text.toString()
            val atmLimitPerMonth = atmPerMonthEditText.text.toString()

            // GlobalClass is updated before the PIN block is built, so if a later step throws, the
            // new limits stay stored while the dialog stays open. The online per-transaction value
            // is not stored here; it reaches the host only as perTxnLimit.
            GlobalClass.rupayPerDayLimit = onlineLimitPerDay
            GlobalClass.rupayPerMonthLimit = onlineLimitPerMonth
            GlobalClass.rupayPOSPerTransaction = swipeLimitPerTxn
            GlobalClass.rupayPOSLimitPerDay = swipeLimitPerDay
            GlobalClass.rupayPOSLimitPermonth = swipeLimitPerMonth
            GlobalClass.rupayNFCLimitPerTransaction = tapLimitPerTxn
            GlobalClass.rupayNFCLimitPerDay = tapLimitPerDay
            GlobalClass.rupayNFCLimitPermonth = tapLimitPerMonth
            GlobalClass.rupayATMLimitPerTransaction = atmLimitPerTxn
            GlobalClass.rupayATMLimitPerDay = atmLimitPerDay
            GlobalClass.rupayATMLimitPermonth = atmLimitPerMonth

            // Builds the PIN block the same way as the verification dialog, but from the new PIN;
            // GlobalClass.mobilenumber must be set.
            val pinAppend =
                TripleDESAlgoCheck.appendPaddingForPin(newPinEditText.text.toString())
            pinBlock =
                TripleDESAlgoCheck.xorHex(
                    pinAppend,
                    TripleDESAlgoCheck.appendPaddingForMobileNum(GlobalClass.mobilenumber!!)
                )
            val pinBlockBytes = TripleDESAlgoCheck.hexToByteArray(pinBlock)
            TripleDESAlgoCheck.encrypt(
                pinBlockBytes,
                TripleDESAlgoCheck.hexToByteArray(GlobalClass.encKey!!)
            )
            // Dismissed before the callback, so a failure inside onLimitsSaved leaves the dialog
            // closed.
            dialog.dismiss()
            listener?.onLimitsSaved(
                pinBlock!!,
                GlobalClass.encKey!!,
                transferLimit
            )
        } catch (e: Exception) {
            // Exceptions from building the block or from the host callback are only printed.
            e.printStackTrace()
        }
    }

    /**
     * Warning dialog for blocked statuses when rupayAllowAccess does not equal "True". Confirming
     * dismisses it and asks the host for a new card; the cancel handler calls nothing on the host.
     */
    fun showCardBlockedDialog(dataMsg: String?) {
        SweetAlertDialog(
            attachedContext!!,
            SweetAlertDialog.WARNING_TYPE,
            false
        )
            .setTitleText(getString(R.string.card_blocked))
            .setContentText(dataMsg)
            .setCancelButton(getString(R.string.cancel_cap)) { }
            .setConfirmButton(getString(R.string.gennewcard)) { sDialog ->
                sDialog.dismiss()
                listener?.onGenerateNewCard()
            }
            .show()
    }

    /**
     * Plays the rotatenew animation on the card and fills in the values it is given; no method in
     * this class calls it. The cvv goes into viewExpiryCvvText, the status button's label, and the
     * copy icon and expiry row become visible until the card-details timer's onFinish hides them
     * again.
     */
    fun showCardDetails(enccardnumber: String, expdate: String, cvv: String) {
        val animation = AnimationUtils.loadAnimation(attachedContext, R.anim.rotatenew)
        rupayCardView?.startAnimation(animation)
        copyImage?.visibility = View.VISIBLE
        expiryDateLayout?.visibility = View.VISIBLE
        cardNumberText?.text = enccardnumber
        expiryDateValue?.text = expdate
        viewExpiryCvvText?.text = cvv
    }

    /**
     * Shown for status 12. Confirming dismisses the dialog and calls onSecurityQuestionsUpdate;
     * the cancel handler calls nothing on the host.
     */
    fun showSecurityQuestionsDialog(dataMsg: String?) {
        SweetAlertDialog(
            attachedContext!!,
            SweetAlertDialog.WARNING_TYPE,
            false
        )
            .setTitleText(getString(R.string.update_security_questions))
            .setContentText(dataMsg)
            .setCancelButton(getString(R.string.cancel_cap)) { }
            .setConfirmButton(getString(R.string.update_cap)) { sDialog ->
                sDialog.dismiss()
                listener?.onSecurityQuestionsUpdate()
            }
            .show()
    }

    /**
     * Gives the timer's anonymous class the attached context for loading its animation; it returns
     * null before onAttach.
     */
    fun getCntx(): Context? {
        return attachedContext
    }

    /**
     * The host must implement RupayHomeInterface, or attaching throws. The context is kept in
     * attachedContext, which the dialogs dereference with !!.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored before the interface check, so it is set even when attaching throws.
        attachedContext = context
        if (context is RupayHomeInterface) {
            listener = context
        } else {
            throw RuntimeException("$context must implement RupayHomeInterface")
        }
    }

    /**
     * Copies the optional "param1" and "param2" strings; when there are no arguments, both stay
     * null.
     */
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
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to container, because the fragment's own view is returned to
        // the framework.
        val view = inflater.inflate(R.layout.fragment_rupay_home, container, false)
        // arguments must be set or the !! throws. A missing "Message" key gives null, which then
        // becomes the body text of the status dialogs.
        val dataMsg = arguments!!.getString("Message")
        rupayCardView = view.findViewById(R.id.rupay_card_cv)
        cardLayout1 = view.findViewById(R.id.rupay_card_ll1)
        cardTitleText = view.findViewById(R.id.cardTitle)
        logoImage = view.findViewById(R.id.ivLogoImage)
        nameOnCardText = view.findViewById(R.id.tvNameOnCard)
        cardNumberText = view.findViewById(R.id.cardNumber)
        expiryCvvLayout = view.findViewById(R.id.rlCardExpiryCvv)
        viewExpiryCvvLayout = view.findViewById(R.id.viewExpiryCvv)
        viewExpiryCvvText = view.findViewById(R.id.tvViewExpiryCvv)
        expiryDateLayout = view.findViewById(R.id.llExpiryDate)
        expiryDateTitle = view.findViewById(R.id.tvExpiryDateTitle)
        expiryDateValue = view.findViewById(R.id.tvExpiryDateValue)
        cvvLayout = view.findViewById(R.id.llCvv)
        cvvTitle = view.findViewById(R.id.tvCvvTitle)
        cvvValue = view.findViewById(R.id.tvCvvValue)
        cardTypeLayout = view.findViewById(R.id.llCardType)
        cardTypeImage = view.findViewById(R.id.ivvCardType)
        cardLayout2 = view.findViewById(R.id.rupay_card_ll2)
        cardLayout3 = view.findViewById(R.id.rupay_card_ll3)
        cardOptionsLayout = view.findViewById(R.id.cardoptions_ll)
        manageCardButton = view.findViewById(R.id.manageCard)
        blockCardButton = view.findViewById(R.id.blockCard)
        rupayOffersButton = view.findViewById(R.id.rupayoffers)
        rupayFaqButton = view.findViewById(R.id.rupayfaq)
        transactionHistoryButton = view.findViewById(R.id.rupayTrxnhistory)
        applyPhysicalCardButton = view.findViewById(R.id.applyrupayPhyscialCard)
        timerCard = view.findViewById(R.id.rupay_timer_cv)
        timerLabel = view.findViewById(R.id.rvisible_timer_text)
        timerValue = view.findViewById(R.id.rvisible_timer_value)
        copyImage = view.findViewById(R.id.copy_iv)
        // The button labels are set from resources here rather than taken from the layout.
        applyPhysicalCardButton?.text = getString(R.string.applyrupaycard)
        transactionHistoryButton?.text = getString(R.string.rupaytranshistory)
        rupayFaqButton?.text = getString(R.string.rupayfaqs)
        rupayOffersButton?.text = getString(R.string.rupayoffers)
        blockCardButton?.text = getString(R.string.blockrupaycard)
        manageCardButton?.text = getString(R.string.managerupaycard)
        (activity as Rupay).supportActionBar?.setTitle("Rupay")
        // Uses context!!, so the fragment must be attached. The host activity must also be Rupay,
        // or the cast just above throws ClassCastException.
        myClipboard =
            context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Listeners are attached only after every view is looked up and myClipboard is set, so no
        // handler can see an unbound field.
        viewExpiryCvvLayout?.setOnClickListener {
            onCardStatusClicked()
        }
        copyImage?.setOnClickListener {
            onCopyCardNumberClicked()
        }
        manageCardButton?.setOnClickListener {
            onManageCardClicked()
        }
        blockCardButton?.setOnClickListener {
            onBlockCardClicked()
        }
        transactionHistoryButton?.setOnClickListener {
            onTransactionHistoryClicked()
        }
        applyPhysicalCardButton?.setOnClickListener {
            onApplyPhysicalCardClicked()
        }

        cardTitleText?.text = getString(R.string.walletcardname)
        // walletHolderName1 and rupayCardMaskedNumber must be set in GlobalClass before the view
        // is created. The holder name is uppercased with Locale.ROOT, so the result does not
        // depend on the device language.
        nameOnCardText?.text = GlobalClass.walletHolderName1!!.uppercase(
            Locale.ROOT
        )
        // The spacing comes from Converters.getSpacedCardNumber; the timer's onFinish later writes
        // the masked number without it.
        cardNumberText?.text =
            Converters.getSpacedCardNumber(GlobalClass.rupayCardMaskedNumber!!)
        // Runs last because it reads the bound views and may open a dialog that needs
        // attachedContext.
        applyCardStatus(GlobalClass.rupayCardStatus, dataMsg)
        return view

    }

    /**
     * Cancels the card-details timer so that its onFinish does not run against views that have
     * been destroyed.
     */
    override fun onDestroyView() {
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        super.onDestroyView()
    }

    /**
     * Builds the set-PIN and limits dialog with the fragment's context, which must be an Activity
     * for the inflater cast. The order of setup matters. First come the hints and error-clearing
     * watchers, then the prefill from GlobalClass, then focus on the PIN field, and last the
     * ErrorResetWatcher instances and button listeners.
     */
    fun showSetRupayPinDialog(cntx: Context) {
        val builder = AlertDialog.Builder(
            context!!
        )
        // setCancelable(true) further down replaces this call, so the finished dialog can be
        // cancelled.
        builder.setCancelable(false)
        // Throws ClassCastException if the fragment's context is not an Activity.
        val inflater = (context as Activity).layoutInflater
        // Inflated with a null parent because it is handed to the builder as the dialog's content
        // view.
        val dialogView: View = inflater.inflate(R.layout.set_new_rupaypin_popup, null)
        builder.setView(dialogView)
        builder.setCancelable(true)
        val dialogTitleText =
            dialogView.findViewById<AppCompatTextView>(R.id.text1_snrpin_tv)
        val newPinInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.newrpin_snrpin_til)
        val onlinePerTxnInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.online_pertxn_snrpin_til)
        val onlinePerDayInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.online_perday_trxnlimit_til)
        val onlinePerMonthInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.online_permonth_trxnlimit_til)
        val onlinePerTxnEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.online_pertrxn_snrpin_et)
        val onlinePerDayEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.online_perday_trxnLimit_tv)
        val onlinePerMonthEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.online_permonth_trxnlimit_tv)
        // The online, swipe and tap per-month rows are hidden here and below, yet their fields are
        // still prefilled and read on save; the ATM per-month row is the only one left visible.
        onlinePerMonthInputLayout.visibility = View.GONE
        val swipePerTxnInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.swipe_pertxn_snrpin_til)
        val swipePerDayInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.swipe_perdaytxn_snrpin_til)
        val swipePerMonthInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.swipe_permonthtxn_snrpin_til)
        val swipePerTxnEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.swipe_pertxn_snrpin_et)
        val swipePerDayEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.swipe_perdaytxn_snrpin_et)
        val swipePerMonthEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.swipe_permonthtxn_snrpin_et)
        swipePerMonthInputLayout.visibility = View.GONE
        val tapPerTxnInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.tap_pertxn_snrpin_til)
        val tapPerDayInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.tap_perdaytxn_snrpin_til)
        val tapPerMonthInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.tap_permonthtxn_snrpin_til)
        val tapPerTxnEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.tap_pertxn_snrpin_et)
        val tapPerDayEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.tap_perdaytxn_snrpin_et)
        val tapPerMonthEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.tap_permonthtxn_snrpin_et)
        tapPerMonthInputLayout.visibility = View.GONE
        val atmPerTxnInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.atm_pertxn_snrpin_til)
        val atmPerDayInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.atm_perdaytxn_snrpin_til)
        val atmPerMonthInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.atm_permonthtxn_snrpin_til)
        val atmPerTxnEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.atm_pertxn_snrpin_et)
        val atmPerDayEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.atm_perdaytxn_snrpin_et)
        val atmPerMonthEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.atm_permonthtxn_snrpin_et)
        val onlineMainLayout =
            dialogView.findViewById<LinearLayout>(R.id.onlinemain_snrpin_ll)
        val swipeMainLayout = dialogView.findViewById<LinearLayout>(R.id.swipemain_snrpin_ll)
        val tapMainLayout = dialogView.findViewById<LinearLayout>(R.id.tapmain_snrpin_ll)
        val atmMainLayout = dialogView.findViewById<LinearLayout>(R.id.atmmain_snrpin_ll)
        val newPinEditText = dialogView.findViewById<AppCompatEditText>(R.id.newrpin_snrpin_et)
        val confirmPinInputLayout =
            dialogView.findViewById<TextInputLayout>(R.id.cnewrpin_snrpin_til)
        newPinInputLayout.hint = getString(R.string.enteryourrupaypin)
        confirmPinInputLayout.hint = getString(R.string.confirmyourrupaypin)
        val confirmPinEditText =
            dialogView.findViewById<AppCompatEditText>(R.id.cnewrpin_snrpin_et)
        val onlineHeaderText =
            dialogView.findViewById<AppCompatTextView>(R.id.online_header_snrpin_tv)
        onlineHeaderText.text = getString(R.string.onlinetranslimts)
        val onlineExpandIcon = dialogView.findViewById<ImageView>(R.id.onlineexpand_snrpin_iv)
        onlineExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
        val onlineLayout = dialogView.findViewById<LinearLayout>(R.id.online_snrpin_ll)
        val swipeHeaderText =
            dialogView.findViewById<AppCompatTextView>(R.id.swipe_header_snrpin_tv)
        swipeHeaderText.text = getString(R.string.swipetranslimts)
        val swipeExpandIcon = dialogView.findViewById<ImageView>(R.id.swipeexpand_snrpin_iv)
        swipeExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
        val swipeLayout = dialogView.findViewById<LinearLayout>(R.id.swipe_snrpin_ll)
        val tapHeaderText = dialogView.findViewById<AppCompatTextView>(R.id.tap_header_snrpin_tv)
        tapHeaderText.text = getString(R.string.taptranslimts)
        val tapExpandIcon = dialogView.findViewById<ImageView>(R.id.tapexpand_snrpin_iv)
        tapExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
        val tapLayout = dialogView.findViewById<LinearLayout>(R.id.lltap)
        val atmHeaderText = dialogView.findViewById<AppCompatTextView>(R.id.atm_header_snrpin_tv)
        atmHeaderText.text = getString(R.string.atmtranslimts)
        val atmExpandIcon = dialogView.findViewById<ImageView>(R.id.atmexpand_snrpin_iv)
        atmExpandIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowdowncircle))
        val atmLayout = dialogView.findViewById<LinearLayout>(R.id.atm_snrpin_ll)
        // Each icon is bound to its toggle method with the views in that method's own parameter
        // order.
        onlineExpandIcon.setOnClickListener { view ->
            expandOnlineSection(
                swipeExpandIcon,
                swipeLayout,
                atmExpandIcon,
                atmLayout,
                onlineExpandIcon,
                onlineLayout,
                tapExpandIcon,
                tapLayout,
                view
            )
        }
        swipeExpandIcon.setOnClickListener { view ->
            expandSwipeSection(
                onlineExpandIcon,
                onlineLayout,
                swipeExpandIcon,
                swipeLayout,
                atmExpandIcon,
                atmLayout,
                tapExpandIcon,
                tapLayout,
                view
            )
        }
        tapExpandIcon.setOnClickListener { view ->
            expandTapSection(
                swipeExpandIcon,
                swipeLayout,
                onlineExpandIcon,
                onlineLayout,
                atmExpandIcon,
                atmLayout,
                tapExpandIcon,
                tapLayout,
                view
            )
        }
        atmExpandIcon.setOnClickListener { v ->
            onAtmSectionClicked(
                swipeExpandIcon,
                swipeLayout,
                onlineExpandIcon,
                onlineLayout,
                tapExpandIcon,
                tapLayout,
                atmExpandIcon,
                atmLayout,
                v
            )
        }
        val cancelButton = dialogView.findViewById<AppCompatButton>(R.id.cancel_snrpin_btn)
        val confirmButton = dialogView.findViewById<AppCompatButton>(R.id.confirm_snrpin_btn)
        onlinePerTxnEditText.visibility = View.VISIBLE
        onlinePerDayEditText.visibility = View.VISIBLE
        onlinePerMonthEditText.visibility = View.VISIBLE
        dialogTitleText.text = getString(R.string.setyourrupaypin)
        onlinePerTxnInputLayout.hint = getString(R.string.maxtxnlimit)
        onlinePerDayInputLayout.hint = getString(R.string.ruPayPerDayAmountTransferLimit)
        onlinePerMonthInputLayout.hint = getString(R.string.ruPayPerMonthAmountTransferLimit)
        swipePerTxnInputLayout.hint = getString(R.string.maxtxnlimit)
        swipePerDayInputLayout.hint = getString(R.string.ruPayPerDayAmountTransferLimit)
        swipePerMonthInputLayout.hint = getString(R.string.ruPayPerMonthAmountTransferLimit)
        tapPerTxnInputLayout.hint = getString(R.string.maxtxnlimit)
        tapPerDayInputLayout.hint = getString(R.string.ruPayPerDayAmountTransferLimit)
        tapPerMonthInputLayout.hint = getString(R.string.ruPayPerMonthAmountTransferLimit)
        atmPerTxnInputLayout.hint = getString(R.string.maxtxnlimit)
        atmPerDayInputLayout.hint = getString(R.string.ruPayPerDayAmountTransferLimit)
        atmPerMonthInputLayout.hint = getString(R.string.ruPayPerMonthAmountTransferLimit)
        // These watchers are added before the prefill below, so they already run on those setText
        // calls.
        onlinePerDayEditText.addTextChangedListener(
            ErrorClearingWatcher(
                onlinePerDayEditText,
                onlinePerDayInputLayout
            )
        )
        onlinePerMonthEditText.addTextChangedListener(
            ErrorClearingWatcher(
                onlinePerMonthEditText,
                onlinePerMonthInputLayout
            )
        )
        onlinePerTxnEditText.addTextChangedListener(
            ErrorClearingWatcher(
                onlinePerTxnEditText,
                onlinePerTxnInputLayout
            )
        )
        swipePerDayEditText.addTextChangedListener(
            ErrorClearingWatcher(
                swipePerDayEditText,
                swipePerDayInputLayout
            )
        )
        swipePerMonthEditText.addTextChangedListener(
            ErrorClearingWatcher(
                swipePerMonthEditText,
                swipePerMonthInputLayout
            )
        )
        swipePerTxnEditText.addTextChangedListener(
            ErrorClearingWatcher(
                swipePerTxnEditText,
                swipePerTxnInputLayout
            )
        )
        tapPerDayEditText.addTextChangedListener(
            ErrorClearingWatcher(
                tapPerDayEditText,
                tapPerDayInputLayout
            )
        )
        tapPerMonthEditText.addTextChangedListener(
            ErrorClearingWatcher(
                tapPerMonthEditText,
                tapPerMonthInputLayout
            )
        )
        tapPerTxnEditText.addTextChangedListener(
            ErrorClearingWatcher(
                tapPerTxnEditText,
                tapPerTxnInputLayout
            )
        )
        atmPerDayEditText.addTextChangedListener(
            ErrorClearingWatcher(
                atmPerDayEditText,
                atmPerDayInputLayout
            )
        )
        atmPerMonthEditText.addTextChangedListener(
            ErrorClearingWatcher(
                atmPerMonthEditText,
                atmPerMonthInputLayout
            )
        )
        atmPerTxnEditText.addTextChangedListener(
            ErrorClearingWatcher(
                atmPerTxnEditText,
                atmPerTxnInputLayout
            )
        )
        newPinEditText.addTextChangedListener(
            ErrorClearingWatcher(
                newPinEditText,
                newPinInputLayout
            )
        )
        confirmPinEditText.addTextChangedListener(
            ErrorClearingWatcher(
                confirmPinEditText,
                confirmPinInputLayout
            )
        )

        confirmButton.text = getString(R.string.proceed)
        cancelButton.text = getString(R.string.cancel)
        // Prefills every limit from GlobalClass through amountFormat. Each value must be set and
        // parse as a number, or this throws before the dialog is shown. Example: a stored "10000"
        // shows as "10000.00".
        onlinePerTxnEditText.setText(
            amountFormat.format(
                GlobalClass.rupayPerTrxnLimit!!.toDouble()
            )
        )
        onlinePerDayEditText.setText(
            amountFormat.format(
                GlobalClass.rupayPerDayLimit!!.toDouble()
            )
        )
        onlinePerMonthEditText.setText(
            amountFormat.format(
                GlobalClass.rupayPerMonthLimit!!.toDouble()
            )
        )
        swipePerTxnEditText.setText(
            amountFormat.format(
                GlobalClass.rupayPOSPerTransaction!!.toDouble()
            )
        )
        swipePerDayEditText.setText(
            amountFormat.format(
                GlobalClass.rupayPOSLimitPerDay!!.toDouble()
            )
        )
        swipePerMonthEditText.setText(
            amountFormat.format(
                GlobalClass.rupayPOSLimitPermonth!!.toDouble()
            )
        )
        tapPerTxnEditText.setText(
            amountFormat.format(
                GlobalClass.rupayNFCLimitPerTransaction!!.toDouble()
            )
        )
        tapPerDayEditText.setText(
            amountFormat.format(
                GlobalClass.rupayNFCLimitPerDay!!.toDouble()
            )
        )
        tapPerMonthEditText.setText(
            amountFormat.format(
                GlobalClass.rupayNFCLimitPermonth!!.toDouble()
            )
        )
        atmPerTxnEditText.setText(
            amountFormat.format(
                GlobalClass.rupayATMLimitPerTransaction!!.toDouble()
            )
        )
        atmPerDayEditText.setText(
            amountFormat.format(
                GlobalClass.rupayATMLimitPerDay!!.toDouble()
            )
        )
        atmPerMonthEditText.setText(
            amountFormat.format(
                GlobalClass.rupayATMLimitPermonth!!.toDouble()
            )
        )
        // Needed after the prefill, because each setText moved focus to its own field through
        // ErrorClearingWatcher.
        newPinEditText.requestFocus()
        // Created before the reset watchers and button listeners so that the confirm and cancel
        // handlers can capture this instance.
        val pinDialog = builder.create()
        // Both PIN fields now carry a second watcher in addition to their ErrorClearingWatcher.
        newPinEditText.addTextChangedListener(TextInputErrorClearer(newPinInputLayout))
        confirmPinEditText.addTextChangedListener(TextInputErrorResetter(confirmPinInputLayout))
        // Each limit field gets an ErrorResetWatcher built from its input layout, the section's
        // outer layout that validation paints with round_reject_button, and this fragment. They
        // are added after the prefill, so the prefill does not trigger them.
        onlinePerTxnEditText.addTextChangedListener(
            ErrorResetWatcher1(
                onlinePerTxnInputLayout,
                onlineMainLayout,
                this
            )
        )
        onlinePerDayEditText.addTextChangedListener(
            ErrorResetWatcher2(
                onlinePerDayInputLayout,
                onlineMainLayout,
                this
            )
        )
        onlinePerMonthEditText.addTextChangedListener(
            ErrorResetWatcher3(
                onlinePerMonthInputLayout,
                onlineMainLayout,
                this
            )
        )
        swipePerTxnEditText.addTextChangedListener(
            ErrorResetWatcher4(
                swipePerTxnInputLayout,
                swipeMainLayout,
                this
            )
        )
        swipePerDayEditText.addTextChangedListener(
            ErrorResetWatcher5(
                swipePerDayInputLayout,
                swipeMainLayout,
                this
            )
        )
        swipePerMonthEditText.addTextChangedListener(
            ErrorResetWatcher6(
                swipePerMonthInputLayout,
                swipeMainLayout,
                this
            )
        )
        tapPerTxnEditText.addTextChangedListener(
            ErrorResetWatcher7(
                tapPerTxnInputLayout,
                tapMainLayout,
                this
            )
        )
        tapPerDayEditText.addTextChangedListener(
            ErrorResetWatcher8(
                tapPerDayInputLayout,
                tapMainLayout,
                this
            )
        )
        tapPerMonthEditText.addTextChangedListener(
            ErrorResetWatcher9(
                tapPerMonthInputLayout,
                tapMainLayout,
                this
            )
        )
        atmPerTxnEditText.addTextChangedListener(
            ErrorResetWatcher10(
                atmPerTxnInputLayout,
                atmMainLayout,
                this
            )
        )
        atmPerDayEditText.addTextChangedListener(
            ErrorResetWatcher11(
                atmPerDayInputLayout,
                atmMainLayout,
                this
            )
        )
        atmPerMonthEditText.addTextChangedListener(
            ErrorResetWatcher12(
                atmPerMonthInputLayout,
                atmMainLayout,
                this
            )
        )
        // The handler captures every field and this dialog, so validation works on this dialog's
        // own views.
        confirmButton.setOnClickListener { view ->
            onSetLimitsClicked(
                newPinEditText,
                newPinInputLayout,
                confirmPinEditText,
                confirmPinInputLayout,
                onlinePerTxnEditText,
                onlinePerTxnInputLayout,
                onlineMainLayout,
                onlinePerDayEditText,
                onlinePerDayInputLayout,
                swipePerTxnEditText,
                swipePerTxnInputLayout,
                swipeMainLayout,
                swipePerDayEditText,
                swipePerDayInputLayout,
                tapPerTxnEditText,
                tapPerTxnInputLayout,
                tapMainLayout,
                tapPerDayEditText,
                tapPerDayInputLayout,
                atmPerTxnEditText,
                atmPerTxnInputLayout,
                atmMainLayout,
                atmPerDayEditText,
                atmPerDayInputLayout,
                atmPerMonthEditText,
                atmPerMonthInputLayout,
                onlinePerMonthEditText,
                swipePerMonthEditText,
                tapPerMonthEditText,
                pinDialog,
                view
            )
        }
        // Cancel dismisses without saving anything.
        cancelButton.setOnClickListener { view ->
            onCancelPinDialogClicked(
                pinDialog,
                view
            )
        }
        // Shown only after every listener and every prefill is in place.
        pinDialog.show()
    }

    /**
     * Used for blocked statuses when rupayAllowAccess equals "True". The body is dataMsg followed
     * by the block question, and confirming raises onConfirmBlockCard.
     */
    fun showBlockCardConfirmDialog(dataMsg: String?) {
        SweetAlertDialog(
            attachedContext!!,
            SweetAlertDialog.WARNING_TYPE,
            false
        )
            .setTitleText(getString(R.string.card_blocked))
            .setContentText(dataMsg + getString(R.string.doyouwanttoblockyourcard))
            .setCancelButton(getString(R.string.cancel_cap)) { }
            .setConfirmButton(getString(R.string.proceed)) { sDialog ->
                sDialog.dismiss()
                listener?.onConfirmBlockCard()
            }
            .show()
    }

    /**
     * Starts a 30-second countdown that shows the remaining time in timerValue and, at the end,
     * turns the card back to its masked face; no method in this class calls it. Each call starts a
     * new timer and replaces countDownTimer, so onDestroyView cancels only the latest one.
     */
    fun startCardDetailsTimer() {
        timerCard?.visibility = View.VISIBLE
        timerLabel?.text = getString(R.string.your_card_detailswillhide_in)
        timerLabel?.setTypeface(null, Typeface.BOLD)
        timerValue?.setTypeface(null, Typeface.BOLD)
        // Runs for 30000 ms in total, with a tick every 1000 ms.
        val timer: CountDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The tick skips the update when the view reference is null.
                if (timerValue != null) {
                    // Shows whole minutes and the seconds left over. For example, 29500 ms gives 0
                    // minutes and 29 seconds, shown as "00:29".
                    timerValue!!.text = ("" + String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        )
                    ))
                }
            }

            // Reverses showCardDetails. It hides the timer, plays reverserotate, restores the
            // masked number and the "view expiry cvv" label, and hides the expiry row, the cvv row
            // and the copy icon. The views read with !! and getString need the fragment still
            // attached; onDestroyView cancels the timer before the views go away.
            override fun onFinish() {
                timerCard?.visibility = View.GONE
                val reverseAnimation =
                    AnimationUtils.loadAnimation(getCntx(), R.anim.reverserotate)
                rupayCardView?.startAnimation(reverseAnimation)
                cardNumberText?.text = GlobalClass.rupayCardMaskedNumber
                viewExpiryCvvLayout!!.visibility = View.VISIBLE
                viewExpiryCvvText?.text = getString(R.string.view_expiry_cvv)
                expiryDateLayout!!.visibility = View.GONE
                cvvLayout!!.visibility = View.GONE
                copyImage?.visibility = View.GONE
            }
        }.start()
        // start() returns the timer itself, so this field holds the running instance.
        countDownTimer = timer
    }
    companion object {
        /**
         * Returns a fragment with no arguments. The caller must set arguments holding "Message"
         * before the view is created, because onCreateView reads arguments with !!.
         */
        fun create(): RupayHomeFragment {
            return RupayHomeFragment()
        }

    }

}
