package app.rupay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ta.jaws.Model.Registration.GenerateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayApplyPhysicalCardModel
import com.ta.jaws.Model.Rupay.RupayCardGenerationResponseModel
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupayPhysicalCardStatusModel
import com.ta.jaws.Model.Rupay.RupaySaveAddressModel
import com.ta.jaws.Model.Rupay.RupayUpdateAddressModel
import com.ta.jaws.Model.Rupay.RupayUpdateLimitsResponseModel
import com.ta.jaws.Model.Rupay.RupayViewCardModel
import com.ta.jaws.Model.Rupay.getCardStausResponseModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import retrofit2.Response
import java.io.IOException

/**
 * Holds one MutableLiveData stream per Rupay call, and each emission is wrapped in Event and
 * Resource. Every lateinit field must be assigned before a fetch runs. Otherwise the first access
 * throws UninitializedPropertyAccessException.
 */
class RupayViewModel(application: Application) : AndroidViewModel(application) {

    private lateinit var repository: AppRepository
    private lateinit var mutableCardStatus: MutableLiveData<Event<Resource<getCardStausResponseModel>>>
    private lateinit var cardStatus: LiveData<Event<Resource<getCardStausResponseModel>>>
    private lateinit var generatePinData: MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>>
    private lateinit var generatePin: LiveData<Event<Resource<RupayGeneratePINResponseModel>>>
    private lateinit var tripleDesData: MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>
    private lateinit var des32: LiveData<Event<Resource<Rupay3DESResponseModel>>>
    private lateinit var mutableCardGeneration: MutableLiveData<Event<Resource<RupayCardGenerationResponseModel>>>
    private lateinit var cardGeneration: LiveData<Event<Resource<RupayCardGenerationResponseModel>>>
    private lateinit var mutableUpdateLimits: MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>
    private lateinit var updateLimits: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>
    private lateinit var generateOtpData: MutableLiveData<Event<Resource<GenerateOtpResponse>>>
    private lateinit var changePin: LiveData<Event<Resource<RupayChangePINResponseModel>>>
    private lateinit var mutableForgotPin: MutableLiveData<Event<Resource<RupayForgotPINResponseModel>>>
    private lateinit var forgotPin: LiveData<Event<Resource<RupayForgotPINResponseModel>>>
    private lateinit var mutableUpdateAddress: MutableLiveData<Event<Resource<RupayUpdateAddressModel>>>
    private lateinit var mutableSaveAddress: MutableLiveData<Event<Resource<RupaySaveAddressModel>>>
    private lateinit var mutableApplyPhysicalCard: MutableLiveData<Event<Resource<RupayApplyPhysicalCardModel>>>
    private lateinit var mutablePhysicalCardStatus: MutableLiveData<Event<Resource<RupayPhysicalCardStatusModel>>>

    /**
     * Posts Loading, then either the decrypted result or one of three error messages. With no
     * connection nothing follows Loading, so observers stay in that state.
     */
    private suspend fun submitPhysicalCard(body: RequestBodies.RequestBody) {
        // postValue is used because this suspend function may run off the main thread. Two posts
        // made before the main thread runs collapse into the last one, so observers can miss
        // Loading.
        mutableApplyPhysicalCard.postValue(Event(
            Resource.Loading()
        ))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayPhysicalCard(body)

                // Each field of body() is read null-safely. An empty or unsuccessful body hands
                // null data and a null key to the decrypt step instead of failing here.
                applyPhysicalCardEvent(
                    decryptApplyPhysicalCardResponse(response.body()?.responseData,
                        response.body()?.decryptionkey, response)
                ).let { mutableApplyPhysicalCard.postValue(it) }
            }
        } catch (t: Throwable) {
            // NullPointerException gets its own message. Any other failure that is not an
            // IOException, including an unassigned repository, maps to the generic message.
            when (t) {
                is IOException -> mutableApplyPhysicalCard.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure
                    ))))
                is NullPointerException -> mutableApplyPhysicalCard.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.try_sometime
                    ))))
                else -> mutableApplyPhysicalCard.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later
                    ))))
            }
        }
    }

    /**
     * Success needs both a 2xx status and a non-null body. A 2xx with no body is reported the same
     * way as a failed status, as an error carrying the HTTP status message.
     */
    private fun toViewCardEvent(response: Response<RupayViewCardModel>): Event<Resource<RupayViewCardModel>> {
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                Event(Resource.Success(body))
            } else {
                Event(Resource.Error(response.message()))
            }
        } else {
            Event(Resource.Error(response.message()))
        }
    }

    /**
     * Follows the same flow as submitPhysicalCard: Loading first, and nothing more when offline.
     */
    private suspend fun fetchPhysicalCardStatus(body: RequestBodies.RequestBody) {
        mutablePhysicalCardStatus.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.PhysicalRupayCardStatus(body)

                toPhysicalCardStatusEvent(
                    decryptPhysicalCardStatus(response.body()?.responseData,
                        response.body()?.decryptionkey, response)
                ).let { mutablePhysicalCardStatus.postValue(it) }
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutablePhysicalCardStatus.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure
                    ))))
                is NullPointerException -> mutablePhysicalCardStatus.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.try_sometime
                    ))))
                else -> mutablePhysicalCardStatus.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later
                    ))))
            }
        }
    }

    /**
     * Follows the same flow as submitPhysicalCard: Loading first, and nothing more when offline.
     */
    private suspend fun saveAddress(body: RequestBodies.RequestBody) {
        mutableSaveAddress.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupaySaveAddressModel(body)

                saveAddressEvent(
                    decryptSaveAddressResponse(response.body()?.responseData,
                        response.body()?.decryptionkey, response)
                ).let { mutableSaveAddress.postValue(it) }
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableSaveAddress.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure
                    ))))
                is NullPointerException -> mutableSaveAddress.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.try_sometime
                    ))))
                else -> mutableSaveAddress.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later
                    ))))
            }
        }
    }

    private suspend fun generateOtp(body: RequestBodies.RequestBody) {
        generateOtpData.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.GenerateUserOtp(body)

                toGenerateOtpEvent(
                    decryptGenerateOtpResponse(response.body()?.responseData,
                        response.body()?.decryptionkey, response)
                ).let { generateOtpData.postValue(it) }
            }
        } catch (t: Throwable) {
            // Unlike the other fetches, this one does not split out NullPointerException, so it
            // gets the generic message.
            when (t) {
                is IOException -> generateOtpData.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure
                    ))))
                else -> generateOtpData.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later
                    ))))
            }
        }
    }

}
