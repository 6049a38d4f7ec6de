package app.rupay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Login.ResendOtpResponse
import com.ta.jaws.Model.Registration.GenerateOtpResponse
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayCardGenerationResponseModel
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupayUpdateAddressModel
import com.ta.jaws.Model.Rupay.RupayUpdateLimitsResponseModel
import com.ta.jaws.Model.Rupay.RupayVerifySecurityResponseModel
import com.ta.jaws.Model.Rupay.getCardStausResponseModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException

/**
 * ViewModel for the Rupay card calls. Each fetch runs in viewModelScope, so its work is cancelled
 * when the ViewModel is cleared.
 */
class RupayViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * These are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var repository: AppRepository

    private lateinit var mutableCardStatus: MutableLiveData<Event<Resource<getCardStausResponseModel>>>
    lateinit var cardStatus: LiveData<Event<Resource<getCardStausResponseModel>>>
        /**
         * Observers can read this stream, but only this class can replace it.
         */
        private set
    /**
     * Returns the launched Job, so a caller may cancel or join it.
     */
    fun fetchCardStatus(body: RequestBodies.RequestBody) =
        viewModelScope.launch {
            requestCardStatus(body)
        }

    private lateinit var generatePinData: MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>>
    private lateinit var generatePin: LiveData<Event<Resource<RupayGeneratePINResponseModel>>>
    /**
     * Posts Loading, then either the decrypted result or one error event. It suspends, so it must
     * be called from a coroutine.
     */
    suspend fun generateCardPin(body: RequestBodies.RequestBody) {
        // postValue can be called off the main thread. If several posts land before the main
        // thread runs, only the last is delivered, so observers may never see Loading.
        generatePinData.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayGenerateCardPIN(body)
                // Both body fields are passed as nullable, and the raw response goes along with
                // them.
                val decryptedResponse = decryptGeneratePinResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                generatePinData.postValue(toGeneratePinEvent(decryptedResponse))
            }
        } catch (t: Throwable) {
            // The exception type picks the message: IOException gives the network failure text,
            // NullPointerException a try-later prompt, and anything else the generic error.
            generatePinData.postValue(
                when (t) {
                    is IOException -> Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure)))
                    is NullPointerException -> Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.try_sometime)))
                    else -> Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later)))
                }
            )
        }
    }

    lateinit var rupay3Des: LiveData<Event<Resource<Rupay3DESResponseModel>>>
        private set
    private lateinit var tripleDesData: MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>
    lateinit var rupay3DesAlt: LiveData<Event<Resource<Rupay3DESResponseModel>>>
        private set
    fun fetchRupay3Des(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchRupay3DES(body)
    }
    fun fetchRupay3DesAlt(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchRupay3DESAlternate(body)
    }

    lateinit var cardGeneration: LiveData<Event<Resource<RupayCardGenerationResponseModel>>>
        private set
    fun fetchCardGeneration(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestCardGeneration(body)
    }

    private lateinit var updateLimits: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>
    private val mutableUpdateLimits = MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>()

    lateinit var generateOtp: LiveData<Event<Resource<GenerateOtpResponse>>>
        private set

    lateinit var resendOtp: LiveData<Event<Resource<ResendOtpResponse>>>
        private set
    fun resendLoginOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestResendLoginOtp(body)
    }

    private lateinit var verifySecurity: LiveData<Event<Resource<RupayVerifySecurityResponseModel>>>
    private val mutableVerifySecurity = MutableLiveData<Event<Resource<RupayVerifySecurityResponseModel>>>()

    private lateinit var forgotPin: LiveData<Event<Resource<RupayForgotPINResponseModel>>>

    private lateinit var updateAddress: LiveData<Event<Resource<RupayUpdateAddressModel>>>
    fun saveRupayAddress(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestSaveAddress(body)
    }

    fun validateOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestValidateOtp(body)
    }

    // Success with a body becomes a success event, anything else an error carrying the HTTP message.
    fun toValidateOtpEvent(response: Response<VaildateOtpResponse>): Event<Resource<VaildateOtpResponse>> {
        // A successful response with a null body also falls through to the error branch.
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Event(Resource.Success(resultResponse))
            }
        }
        return Event(Resource.Error(response.message()))
    }

}
