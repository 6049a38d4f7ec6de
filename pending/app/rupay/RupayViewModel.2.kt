/*
 * Keeps one MutableLiveData per card operation, each wrapping its result as Event<Resource<T>>,
 * and pairs most of them with a LiveData view that refers to the very same object, so a value set
 * on the mutable holder reaches any observer of the view. decryptCardStatus works on a Retrofit
 * Response whose parsed body carries an encrypted payload. It decrypts that payload with
 * AESEncryption, parses the text as a JSON object, writes its Message and Response_Code onto the
 * body and returns the same Response it was given.
 */
package app.rupay

import android.app.Application
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ta.jaws.Model.Login.ResendOtpResponse
import com.ta.jaws.Model.Registration.GenerateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayApplyPhysicalCardModel
import com.ta.jaws.Model.Rupay.RupayBlockPermanentResponseModel
import com.ta.jaws.Model.Rupay.RupayCardGenerationResponseModel
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupayPhysicalCardStatusModel
import com.ta.jaws.Model.Rupay.RupaySaveAddressModel
import com.ta.jaws.Model.Rupay.RupayTransactionHistoryModel
import com.ta.jaws.Model.Rupay.RupayUnblockCardModel
import com.ta.jaws.Model.Rupay.RupayUpdateAddressModel
import com.ta.jaws.Model.Rupay.RupayUpdateChannelStatusResponseModel
import com.ta.jaws.Model.Rupay.RupayUpdateLimitsResponseModel
import com.ta.jaws.Model.Rupay.RupayVerifySecurityResponseModel
import com.ta.jaws.Model.Rupay.RupayViewCardModel
import com.ta.jaws.Model.Rupay.getCardStausResponseModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import java.io.IOException
import org.json.JSONObject
import retrofit2.Response

/**
 * ViewModel for card operations. Each response type has a converter into Event<Resource>.
 * Encrypted responses first pass through a decrypt step that copies Message and Response_Code from
 * the decrypted JSON onto the response body, changing that body in place.
 */
class RupayViewModel(
        application: Application, private val repository: AppRepository) : AndroidViewModel(application) {

    // region MY API

    private val mutableCardStatus = MutableLiveData<Event<Resource<getCardStausResponseModel>>>()
    /**
     * Initialised once from mutableCardStatus; because that holder is a val, this view can never
     * point at a different object.
     */
    private val cardStatus: LiveData<Event<Resource<getCardStausResponseModel>>> = mutableCardStatus

    /**
     * Callers must be running on API 19 or later.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptCardStatus(s1: String?, s2: String?, body: Response<getCardStausResponseModel>): Response<getCardStausResponseModel> {
        // The encrypted payload and its key both come from the same response body. JSONObject
        // throws if the decrypted text is not a JSON object, and getString throws if a key is
        // absent. Both calls sit outside any try, so those exceptions reach the caller.
        val str = AESEncryption.decrypts(s1, s2)
        // Parsing and both reads happen before the body is touched, so a malformed payload throws
        // and leaves the body's fields as they were.
        val response = JSONObject(str)
        val message = response.getString("Message")
        // getString throws rather than returning null, so rc is non-null here and only its length
        // picks the branch: "0000" takes the first branch, while "00" or "00000" take the second.
        val rc = response.getString("Response_Code")

        // Both branches copy the same Message and Response_Code. A four-character code only
        // decides whether an exception while copying is caught and printed here or passed to the
        // caller.
        if (rc != null && rc.length == 4) {
            try {

                // Changing the parsed body keeps the original HTTP status, so the converter still
                // judges success by that status.
                body.body()?.apply {
                  // Reads the two keys again from the same parsed object, so the values written
                  // equal message and rc from above.
                  this.message = response.getString("Message")
                   this.responseCode = response.getString("Response_Code")
                }

            } catch (e: Exception) {
                // Only the trace is printed; the Response is still returned, carrying whatever
                // fields were set before the failure.
                e.printStackTrace()
            }

        } else {
            // A null parsed body makes the ?. call skip both assignments, and the Response goes
            // back unchanged.
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        // The same Response instance that was passed in is returned.
        return body
    }

    /**
     * Mutable backing store; generatePin is its read-only view.
     */
    private val generatePinData = MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>>()
    private val generatePin: LiveData<Event<Resource<RupayGeneratePINResponseModel>>> = generatePinData

    private val tripleDesData = MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>()

    private val generateRupayCardData = MutableLiveData<Event<Resource<RupayCardGenerationResponseModel>>>()
    /**
     * A getter instead of an initialiser: each read returns generateRupayCardData itself, the same
     * object an initialiser would have stored, because the backing holder is a val.
     */
    private val generateRupayCard: LiveData<Event<Resource<RupayCardGenerationResponseModel>>>
        get() = generateRupayCardData

    private val mutableUpdateLimits = MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>()
    private val updateLimits: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>> = mutableUpdateLimits

    private val mutableVerifySecurity = MutableLiveData<Event<Resource<RupayVerifySecurityResponseModel>>>()

    // endregion

    private val mutableViewCard = MutableLiveData<
            Event<Resource<RupayViewCardModel>>>()

    // endregion

    private val mutableChangePin = MutableLiveData<Event<Resource<RupayChangePINResponseModel>>>()
    /**
     * Public read-only view of mutableChangePin. The other LiveData holders in this class are
     * private.
     */
    val changePin: LiveData<Event<Resource<RupayChangePINResponseModel>>>

        get() = mutableChangePin

    private val mutableUpdateChannelStatus = MutableLiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>>()
    /**
     * Same getter pattern as generateRupayCard; every read yields mutableUpdateChannelStatus
     * itself.
     */
    private val updateChannelStatus: LiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>>
        get() = mutableUpdateChannelStatus

    // endregion
    // endregion
    // endregion
    // endregion
    // endregion
    // endregion
    // endregion
    // endregion
    // endregion
}
