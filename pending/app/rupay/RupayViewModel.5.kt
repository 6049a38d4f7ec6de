package app.rupay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ta.jaws.Model.Login.ResendOtpResponse
import com.ta.jaws.Model.Registration.GenerateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayApplyPhysicalCardModel
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupayPhysicalCardStatusModel
import com.ta.jaws.Model.Rupay.RupaySaveAddressModel
import com.ta.jaws.Model.Rupay.RupayTransactionHistoryModel
import com.ta.jaws.Model.Rupay.RupayUpdateAddressModel
import com.ta.jaws.Model.Rupay.RupayUpdateChannelStatusResponseModel
import com.ta.jaws.Model.Rupay.RupayUpdateLimitsResponseModel
import com.ta.jaws.Model.Rupay.getCardStausResponseModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import java.io.IOException

// Calls the Rupay card endpoints and posts each decrypted result, or an error message, to its live data.
class RupayViewModel(
    app: Application
) : AndroidViewModel(app) {

    private val repository = AppRepository()

    /**
     * Each call has a private mutable holder. Where a read-only LiveData is paired with it,
     * callers observe that one and cannot post to it.
     */
    private val cardStatus = MutableLiveData<Event<Resource<getCardStausResponseModel>>>()
    val cardStatusResponse: LiveData<Event<Resource<getCardStausResponseModel>>> = cardStatus
    private val generatePin = MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>>()
    val generatePinResponse: LiveData<Event<Resource<RupayGeneratePINResponseModel>>> = generatePin
    private val tripleDesData = MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>()
    private val updateLimits = MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>()
    val updateLimitsResponse: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>> = updateLimits
    private val generateOtpData = MutableLiveData<Event<Resource<GenerateOtpResponse>>>()
    private val resendOtpData = MutableLiveData<Event<Resource<ResendOtpResponse>>>()
    private val changePin = MutableLiveData<Event<Resource<RupayChangePINResponseModel>>>()
    private val updateChannelStatus = MutableLiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>>()
    val updateChannelStatusResponse: LiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>> = updateChannelStatus
    private val transactionHistoryData = MutableLiveData<Event<Resource<RupayTransactionHistoryModel>>>()
    private val updateAddress = MutableLiveData<Event<Resource<RupayUpdateAddressModel>>>()
    val updateAddressResponse: LiveData<Event<Resource<RupayUpdateAddressModel>>> = updateAddress
    private val saveAddress = MutableLiveData<Event<Resource<RupaySaveAddressModel>>>()
    private val applyPhysicalCard = MutableLiveData<Event<Resource<RupayApplyPhysicalCardModel>>>()
    val applyPhysicalCardResponse: LiveData<Event<Resource<RupayApplyPhysicalCardModel>>> = applyPhysicalCard
    private val physicalCardStatus = MutableLiveData<Event<Resource<RupayPhysicalCardStatusModel>>>()
    /**
     * Posts Loading first, then either the decrypted result or one error message. Any Throwable,
     * including one thrown while decrypting, ends as an Error instead of leaving the coroutine.
     */
    private suspend fun rupayTransHistory(body: RequestBodies.RequestBody) {
        // postValue is used because this suspend function may run off the main thread. If the
        // result is posted before the main thread dispatches, LiveData delivers only the latest
        // value, so observers may never see Loading.
        transactionHistoryData.postValue(Event(Resource.Loading()))
        try {
            // getApplication is cast to GlobalClass, so the app's Application must be that class.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayTransactionHistory(body)
                // body() is read null-safely. A missing body passes null data and a null key, and
                // the whole response is passed as well.
                val result = decryptTransactionHistoryResponse(response.body()?.responseData,
                    response.body()?.decryptionkey,response)
                transactionHistoryData.postValue(transactionHistoryEvent(result))
            } else {
                return
            }
        } catch (t: Throwable) {
            // IOException is matched before the catch-all so network failures keep their own
            // message. A NullPointerException gets try_sometime here and in rupayUpdateAddress
            // only.
            when (t) {
                is IOException -> transactionHistoryData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                is NullPointerException -> transactionHistoryData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.try_sometime))))
                else -> transactionHistoryData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }
    private suspend fun resendOtpforLogin(body: RequestBodies.RequestBody) {
        resendOtpData.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.ResendUserOtp(body)
                val result = decryptResendOtp(response.body()?.responseData,
                    response.body()?.decryptionkey,response)
                resendOtpData.postValue(toResendOtpEvent(result))
            } else {
                return
            }
        } catch (t: Throwable) {
            // Unlike transaction history and address update, a NullPointerException here falls
            // into the general message.
            when (t) {
                is IOException -> resendOtpData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure))))
                else -> resendOtpData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }
    /**
     * Same flow as rupayTransHistory, with the same error mapping, posting to updateAddress.
     */
    private suspend fun rupayUpdateAddress(body: RequestBodies.RequestBody) {
        updateAddress.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayUpdateAddress(body)
                val result = decryptUpdateAddressResponse(response.body()?.responseData,
                    response.body()?.decryptionkey,response)
                updateAddress.postValue(updateAddressEvent(result))
            } else {
                return
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> updateAddress.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                is NullPointerException -> updateAddress.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.try_sometime))))
                else -> updateAddress.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }
    /**
     * Same flow as the other calls, posting to changePin. The error mapping matches
     * resendOtpforLogin.
     */
    private suspend fun rupayChangePINResponse(body: RequestBodies.RequestBody) {
        changePin.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayChangePIN(body)
                val result = decryptChangePin(response.body()?.responseData,
                    response.body()?.decryptionkey,response)
                changePin.postValue(toChangePinEvent(result))
            } else {
                return
            }
        } catch (t: Throwable) {
            // As in resendOtpforLogin, a NullPointerException gets the general message, not
            // try_sometime.
            when (t) {
                is IOException -> changePin.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                else -> changePin.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }
}
