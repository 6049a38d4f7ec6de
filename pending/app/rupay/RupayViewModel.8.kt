package app.rupay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayBlockPermanentResponseModel
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupayPhysicalCardStatusModel
import com.ta.jaws.Model.Rupay.RupaySaveAddressModel
import com.ta.jaws.Model.Rupay.RupayTransactionHistoryModel
import com.ta.jaws.Model.Rupay.RupayUpdateLimitsResponseModel
import com.ta.jaws.Model.Rupay.getCardStausResponseModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * getApplication<GlobalClass>() below casts the Application, so this view model must be created
 * with a GlobalClass instance or those calls throw ClassCastException.
 */
class RupayViewModel(application: Application, private val repository: AppRepository) :
    AndroidViewModel(application) {

    /**
     * Mutable holders stay private and are exposed only as LiveData getters, so observers cannot
     * post values.
     */
    private val cardStatus = MutableLiveData<Event<Resource<getCardStausResponseModel>>>()
    private val generatePinData = MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>>()
    private val tripleDesData = MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>()
    private val mutableUpdateLimits = MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>()
    private val mutableValidateOtp = MutableLiveData<Event<Resource<VaildateOtpResponse>>>()
    private val mutableChangePin = MutableLiveData<Event<Resource<RupayChangePINResponseModel>>>()
    private val mutableForgotPin = MutableLiveData<Event<Resource<RupayForgotPINResponseModel>>>()
    private val blockPermanent = MutableLiveData<Event<Resource<RupayBlockPermanentResponseModel>>>()
    private val transactionHistoryData = MutableLiveData<Event<Resource<RupayTransactionHistoryModel>>>()
    private val saveAddress = MutableLiveData<Event<Resource<RupaySaveAddressModel>>>()
    private val physicalCardStatus = MutableLiveData<Event<Resource<RupayPhysicalCardStatusModel>>>()

    val mCardStatus: LiveData<Event<Resource<getCardStausResponseModel>>> get() = cardStatus
    val generatePin: LiveData<Event<Resource<RupayGeneratePINResponseModel>>> get() = generatePinData
    val des3: LiveData<Event<Resource<Rupay3DESResponseModel>>> get() = tripleDesData
    val updateLimits: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>> get() = mutableUpdateLimits
    val changePin: LiveData<Event<Resource<RupayChangePINResponseModel>>> get() = mutableChangePin
    val forgotPin: LiveData<Event<Resource<RupayForgotPINResponseModel>>> get() = mutableForgotPin
    val permenantBlock: LiveData<Event<Resource<RupayBlockPermanentResponseModel>>> get() = blockPermanent
    val transactionHistory: LiveData<Event<Resource<RupayTransactionHistoryModel>>> get() = transactionHistoryData

    suspend fun rupayUpdateLimitsResponse(encryptBody: RequestBodies.RequestBody?) {
        // Loading is posted before any network work. postValue works from any thread, but if
        // several posts land before the main thread runs, observers see only the last one.
        mutableUpdateLimits.postValue(Event(Resource.Loading()))
        try {
            // The repository is called only when a connection is reported.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayUpdateLimits(encryptBody)
                // Replace the encrypted payload with its decrypted form before publishing
                val decryptedResponse = decryptUpdateLimitsResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                // The decrypted response, not the raw one, is what gets mapped into the posted
                // Resource.
                mutableUpdateLimits.postValue(handleUpdateLimitspostResponse(decryptedResponse))
            }
        } catch (t: Throwable) {
            // Each failure becomes a Resource.Error with a user-facing string. IOException maps to
            // the network failure text, NullPointerException to the try-later text, and anything
            // else to the generic message.
            when (t) {
                is IOException -> mutableUpdateLimits.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
                is NullPointerException -> mutableUpdateLimits.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.try_sometime)
                        )
                    )
                )
                else -> mutableUpdateLimits.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
                        )
                    )
                )
            }
        }
    }

    /**
     * These wrappers launch in viewModelScope, so the request is cancelled when the view model is
     * cleared. The returned Job lets callers track it.
     */
    fun fetchForgotPin(body: RequestBodies.RequestBody) = viewModelScope.launch { requestForgotPin(body) }
    fun verifySecForgotPin(body: RequestBodies.RequestBody) = viewModelScope.launch { requestVerifySecForgotPin(body) }

    fun fetchGeneratePin(body: RequestBodies.RequestBody) = viewModelScope.launch { invokeGeneratePinRequest(body) }
    fun fetchPermanentBlock(body: RequestBodies.RequestBody) = viewModelScope.launch { requestPermanentBlock(body) }
    fun fetchPhysicalCard(body: RequestBodies.RequestBody) = viewModelScope.launch { requestPhysicalCard(body) }
    fun fetchPhysicalCardStatus(body: RequestBodies.RequestBody) = viewModelScope.launch { requestPhysicalCardStatus(body) }

    /**
     * This is a read-only view of physicalCardStatus, filled by fetchPhysicalCardStatus.
     */
    val getPhysicalCardStatus: LiveData<Event<Resource<RupayPhysicalCardStatusModel>>>
        get() = physicalCardStatus
    val getSaveAddress: LiveData<Event<Resource<RupaySaveAddressModel>>>
        get() = saveAddress
}
