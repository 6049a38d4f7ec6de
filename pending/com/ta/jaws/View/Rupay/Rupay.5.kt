/*
 * Declares the RuPay activity on top of BaseActivity and makes it the single listener for the card
 * fragments, the transaction list adapter, the date picker and the filter screens, so each of
 * those components reports back to this instance. It keeps encryptedPin, cardNumber and
 * lastSessionKey as nullable fields. Its companion exposes a static entry point that forwards a
 * title and body to showRelayUpdate on whichever Rupay instance is passed in.
 */
package com.ta.jaws.View.Rupay

import androidx.fragment.app.Fragment
import app.rupay.RupayViewModel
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
import app.ixmetia.IxmeTiaAdapter
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayViewCardModel
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.Resource
import org.json.JSONObject

/**
 * Activity hosting the RuPay card fragments; it implements each fragment's listener so those
 * fragments call back here. Requests share one pattern: build a JSON payload, encrypt it with
 * EncryptionRequest, show the progress dialog, send it through RupayViewModel and observe the
 * result with a companion handler that hides the dialog.
 */
class Rupay : BaseActivity(),
    RupayConsentFragment.RupayConsentListener,
    RupayHomeFragment.RupayHomeListener,
    RupayLimitsFragment.RupayChangeLimitListener,
    RupaySecurityQuestionsFragment.RupayCardGenerateInterface,
    RupayUpdateLimitsFragment.RupayUpdateLimitsInterface,
    ForgotRupayPinFragment.ForgotPinInterface,
    ChangeRupayPinFragment.ChangePinListener,
    RupayBlockCardFragment.RupayBlockUnblockListener,
    RupayPermanentBlockFragment.RupayPermanentBlockInterface,
    RupayAddressFragment.RupayApplyPhysicalInterface,
    IxmeTiaAdapter.TransactionActionListener,
    SelectDateFragment.PopulateDateInfoInterface,
    RupayTransactionHistoryFragment.FilterInterface,
    RupayFilterFragment.FilterListener,
    RupayUnblockCardFragment.OtpSubmitListener,
    RupaySecurityQuestionsFragment.RupaySecurityQuestionsInterface {

    /**
     * All three start as null and stay null until assigned, so any reader must handle the unset
     * case.
     */
    private var encryptedPin: String? = null
    private var cardNumber: String? = null
    private var lastSessionKey: String? = null

    companion object {
        @JvmStatic
        fun relayDisplayUpdate(rupay: Rupay, title: String, body: String) = rupay.showRelayUpdate(title, body)
    }
}
