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



    private fun toCardStatusEvent(response: Response<getCardStausResponseModel>): Event<Resource<getCardStausResponseModel>> {
        // Success needs both a 2xx status and a non-null parsed body. A 2xx with no body, or any
        // non-2xx status, becomes an Error.
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        // The error text is the HTTP reason phrase from the status line, not the server's Message
        // field, and it can be empty.
        return Event(Resource.Error(response.message()))
    }
    private val mutableCardStatus = MutableLiveData<Event<Resource<getCardStausResponseModel>>>()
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
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        // Both branches copy the same Message and Response_Code. A four-character code only
        // decides whether an exception while copying is caught and printed here or passed to the
        // caller.
        if (rc != null && rc.length == 4) {
            try {

                // Changing the parsed body keeps the original HTTP status, so the converter still
                // judges success by that status.
                body.body()?.apply {
                  this.message = response.getString("Message")
                   this.responseCode = response.getString("Response_Code")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        // The same Response instance that was passed in is returned.
        return body
    }

    private suspend fun fetchCardStatus(body:RequestBodies.RequestBody) {
        // Loading is posted before any work starts. postValue only delivers on the main thread, so
        // if the result is posted before that happens, observers may see only the result.
        mutableCardStatus.postValue(Event(Resource.Loading()))
        try {
            // With no connection, nothing is posted after Loading.
            if (Utils.hasInternetConnection(getApplication<Application>() as GlobalClass)) {
                val response = repository.RupayGetCardStatus(body)
                // Decryption must run before conversion so the Success payload already holds the
                // copied Message and Response_Code.
                val decryptedData  = decryptCardStatus(response.body()?.responseData, response.body()?.decryptionkey, response)
                mutableCardStatus.postValue(toCardStatusEvent(decryptedData))
            }
        }catch (t: Throwable) {
            // Failures from the request, decryption, JSON parsing or the GlobalClass cast all land
            // here. IOException maps to the network message and NullPointerException to the
            // try-later message. Everything else, including JSONException, gets the generic
            // message.
            when (t) {
                is IOException -> mutableCardStatus.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException-> mutableCardStatus.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> {
                    mutableCardStatus.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }

    /**
     * Callers must be running on API 19 or later.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptUpdateAddressResponse(s1: String?, s2: String?, body: Response<RupayUpdateAddressModel>): Response<RupayUpdateAddressModel> {
        // A missing Message or Response_Code throws to the caller before the body is touched.
        val str = AESEncryption.decrypts(s1, s2)
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }
                // The inner try means a missing Info leaves addressinfo as it was. Message and
                // responseCode have already been set by then.
                try {
                    body.body()?.addressinfo = response.getString("Info")
                }catch (e:Exception){
                    // address info is optional
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }




    // generate pin
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptGeneratePin(s1: String?, s2: String?, body: Response<RupayGeneratePINResponseModel>): Response<RupayGeneratePINResponseModel> {
        // Same flow as the card-status decrypt. A missing Message or Response_Code throws before
        // the body changes.
        val str = AESEncryption.decrypts(s1, s2)
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = response.getString("Message")
                    this.responseCode = response.getString("Response_Code")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    /**
     * Success needs both a 2xx status and a non-null body. Otherwise the Error carries the HTTP
     * reason phrase.
     */
    private fun toGeneratePinEvent(response: Response<RupayGeneratePINResponseModel>): Event<Resource<RupayGeneratePINResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    /**
     * Mutable backing store; generatePin is its read-only view.
     */
    private val generatePinData = MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>>()
    private val generatePin: LiveData<Event<Resource<RupayGeneratePINResponseModel>>> = generatePinData


    //3des
    private fun toTripleDesEvent(response: Response<Rupay3DESResponseModel>): Event<Resource<Rupay3DESResponseModel>> {
        // Success needs both a 2xx status and a non-null body. Otherwise the Error carries the
        // HTTP reason phrase.
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    private val tripleDesData = MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>()





    // generate rupay card
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptGenerateRupayCard(s1: String?, s2: String?, body: Response<RupayCardGenerationResponseModel>): Response<RupayCardGenerationResponseModel> {
        // Same flow as the card-status decrypt. A missing Message or Response_Code throws before
        // the body changes.
        val str = AESEncryption.decrypts(s1, s2)
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = response.getString("Message")
                    this.responseCode = response.getString("Response_Code")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    private fun toGenerateRupayCardEvent(response: Response<RupayCardGenerationResponseModel>): Event<Resource<RupayCardGenerationResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    private val generateRupayCardData = MutableLiveData<Event<Resource<RupayCardGenerationResponseModel>>>()
    private val generateRupayCard: LiveData<Event<Resource<RupayCardGenerationResponseModel>>>
        get() = generateRupayCardData


    // region update limits
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptUpdateLimitsResponse(s1: String?, s2: String?, body: Response<RupayUpdateLimitsResponseModel>): Response<RupayUpdateLimitsResponseModel> {
        // Same flow as the card-status decrypt. A missing Message or Response_Code throws before
        // the body changes.
        val str = AESEncryption.decrypts(s1, s2)
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = response.getString("Message")
                    this.responseCode = response.getString("Response_Code")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    private fun toUpdateLimitResponseEvent(response: Response<RupayUpdateLimitsResponseModel>): Event<Resource<RupayUpdateLimitsResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    private val mutableUpdateLimits = MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>()
    private val updateLimits: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>> = mutableUpdateLimits
    // endregion

    // region verify security

    private fun toVerifySecurityEvent(response: Response<RupayVerifySecurityResponseModel>): Event<Resource<RupayVerifySecurityResponseModel>> {
        // Success needs both a 2xx status and a non-null body. Otherwise the Error carries the
        // HTTP reason phrase.
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    private val mutableVerifySecurity = MutableLiveData<Event<Resource<RupayVerifySecurityResponseModel>>>()



    // endregion


    // regionview rupay card information
    private fun toViewRupayCardInfoEvent(response: Response<RupayViewCardModel>): Event<Resource<RupayViewCardModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    private val mutableViewCard = MutableLiveData<
            Event<Resource<RupayViewCardModel>>>()


    // endregion


    // region change rupay card pin

    private fun toChangePinEvent(response: Response<RupayChangePINResponseModel>): Event<Resource<RupayChangePINResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    private val mutableChangePin = MutableLiveData<Event<Resource<RupayChangePINResponseModel>>>()
    /**
     * Public read-only view of mutableChangePin. The other LiveData holders in this class are
     * private.
     */
    val changePin: LiveData<Event<Resource<RupayChangePINResponseModel>>>

        get() = mutableChangePin

    // endregion

    // region update channel status
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptUpdateChannelStatusResponse(s1: String?, s2: String?, body: Response<RupayUpdateChannelStatusResponseModel>): Response<RupayUpdateChannelStatusResponseModel> {
        // Same flow as the card-status decrypt, but the already-read values are reused instead of
        // being fetched from the JSON again.
        val str = AESEncryption.decrypts(s1, s2)
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    private fun toUpdateChannelStatusResponseEvent(response: Response<RupayUpdateChannelStatusResponseModel>): Event<Resource<RupayUpdateChannelStatusResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    private val mutableUpdateChannelStatus = MutableLiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>>()
    private val updateChannelStatus: LiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>>
        get() = mutableUpdateChannelStatus

    // endregion

    // region generate otp
    private fun toGenerateOtpEvent(response: Response<GenerateOtpResponse>): Event<Resource<GenerateOtpResponse>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                val responseCode = result.responseCode
                // The reference is stored only when the code has exactly four characters and the
                // reference is non-empty. In every other case the earlier global value stays.
                // Success is returned whatever the code is.
                if (responseCode != null && responseCode.length == 4) {
                    // remember the message reference of the OTP request
                    if (result.messageRefID?.isNotEmpty() == true) {
                        // This is a process-wide static, so the value outlives this ViewModel and
                        // is shared with every other reader.
                        GlobalClass.registationMessageRefID1 = result.messageRefID
                    }
                }
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    // endregion

    // region resend otp
    private fun toResendOtpEvent(response: Response<ResendOtpResponse>): Event<Resource<ResendOtpResponse>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    // endregion

    // region block card permanently
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptBlockPermanentResponse(s1: String?, s2: String?, body: Response<RupayBlockPermanentResponseModel>): Response<RupayBlockPermanentResponseModel> {
        // A missing Message or Response_Code throws to the caller before the body is touched.
        val str = AESEncryption.decrypts(s1, s2)
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    private fun toBlockPermanentEvent(response: Response<RupayBlockPermanentResponseModel>): Event<Resource<RupayBlockPermanentResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    // endregion

    // region apply physical card
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptApplyPhysicalCardResponse(s1: String?, s2: String?, body: Response<RupayApplyPhysicalCardModel>): Response<RupayApplyPhysicalCardModel> {
        // A missing Message or Response_Code throws to the caller before the body is touched.
        val str = AESEncryption.decrypts(s1, s2)
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    /**
     * Success needs both a 2xx status and a non-null body. Otherwise the Error carries the HTTP
     * reason phrase.
     */
    private fun toPhysicalCardStatusEvent(response: Response<RupayPhysicalCardStatusModel>): Event<Resource<RupayPhysicalCardStatusModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    // endregion

    // region save address
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptSaveAddressResponse(s1: String?, s2: String?, body: Response<RupaySaveAddressModel>): Response<RupaySaveAddressModel> {
        // Same flow as the update-address decrypt, including the optional Info field.
        val str = AESEncryption.decrypts(s1, s2)
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }
                // A missing Info is ignored, leaving addressinfo unchanged while message and
                // responseCode stay set.
                try {
                    body.body()?.addressinfo = response.getString("Info")
                }catch (e:Exception){
                    // address info is optional
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    // endregion

    // region transaction history
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptTransactionHistoryResponse(s1: String?, s2: String?, body: Response<RupayTransactionHistoryModel>): Response<RupayTransactionHistoryModel> {
        // A missing Message or Response_Code throws to the caller before the body is touched.
        val str = AESEncryption.decrypts(s1, s2)
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                    // Here Info is read without its own try. If it is missing, message and
                    // responseCode are already assigned, info keeps its old value, and the
                    // exception is only printed.
                    this.info = response.getString("Info")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    // endregion

    // region unblock card
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptUnblockCardResponse(s1: String?, s2: String?, body: Response<RupayUnblockCardModel>): Response<RupayUnblockCardModel> {
        // A missing Message or Response_Code throws to the caller before the body is touched.
        val str = AESEncryption.decrypts(s1, s2)
        val response = JSONObject(str)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    // endregion

    // region forgot pin
    private fun toForgotPinEvent(response: Response<RupayForgotPINResponseModel>): Event<Resource<RupayForgotPINResponseModel>> {
        // Success needs both a 2xx status and a non-null body. Otherwise the Error carries the
        // HTTP reason phrase.
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    // endregion
}
