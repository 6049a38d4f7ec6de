/*
 * Sends four RuPay card requests (channel status update, card view, security verification and
 * forgot PIN) through the repository and publishes each outcome on its own LiveData holder. Each
 * call follows the same path. It posts a Loading event, checks connectivity and calls the
 * repository. It then passes the body's responseData and decryptionkey, plus the raw response, to
 * a decrypt helper, maps the result to an event and posts it. Exceptions become Error events whose
 * localized message depends on the exception type. The holders share no state, and every request
 * function is suspend, so it must run inside a coroutine.
 */
package app.rupay

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel
import com.ta.jaws.Model.Rupay.RupayUpdateChannelStatusResponseModel
import com.ta.jaws.Model.Rupay.RupayVerifySecurityResponseModel
import com.ta.jaws.Model.Rupay.RupayViewCardModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils

import java.io.IOException

/**
 * Holds one MutableLiveData per request type, and only the matching private suspend function below
 * writes to each one.
 */
class RupayVM(
    private val repository: AppRepository, app: Application
) : AndroidViewModel(app) {
    /**
     * Rupay Channel status
     */
    private val mutableUpdateChannelStatus: MutableLiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>> =
        MutableLiveData()

    /**
     * Posts Loading first, then exactly one more value: either the event built by
     * updateChannelStatusEvent or an Error event from one of the catch branches.
     */
    private suspend fun RupayUpdateChannel(requestBody: RequestBodies.RequestBody) {
        // postValue may be called off the main thread, but values posted before the main thread
        // dispatches are merged. A fast response can therefore replace Loading before any observer
        // sees it.
        mutableUpdateChannelStatus.postValue(Event(Resource.Loading()))
        try {
            // Throwing IOException when offline sends the no-connection case into the same
            // network_failure branch as real I/O errors.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayUpdateChannelStatus(requestBody)
                // If body() is null, both responseData and decryptionkey reach the helper as null,
                // and the full response is passed along as well.
                val resp = decryptUpdateChannelStatusResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                mutableUpdateChannelStatus.postValue((updateChannelStatusEvent(resp)))
            } else throw IOException()
        } catch (t: IOException) {
            val eventError = Event<Resource<RupayUpdateChannelStatusResponseModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.network_failure))
            )
            mutableUpdateChannelStatus.postValue(eventError)
        } catch (e: NullPointerException) {
            val eventError = Event<Resource<RupayUpdateChannelStatusResponseModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.try_sometime))
            )
            mutableUpdateChannelStatus.postValue(eventError)
        } catch (e: Throwable) {
            val eventError = Event<Resource<RupayUpdateChannelStatusResponseModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))
            )
            mutableUpdateChannelStatus.postValue(eventError)
        }
    }


    /**
     * Rupay View Card
     */
    private val mutableViewCard: MutableLiveData<Event<Resource<RupayViewCardModel>>> = MutableLiveData()

    /**
     * Same flow as the channel-status call, except that decryptViewCardResponse decrypts the
     * response and toViewCardEvent maps the result into mutableViewCard.
     */
    private suspend fun RupayViewCard(requestBody: RequestBodies.RequestBody) {
        mutableViewCard.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayViewCard(requestBody)
                val resp = decryptViewCardResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                mutableViewCard.postValue((toViewCardEvent(resp)))
            } else throw IOException()
        } catch (t: IOException) {
            val eventError = Event<Resource<RupayViewCardModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.network_failure))
            )
            mutableViewCard.postValue(eventError)
        } catch (e: NullPointerException) {
            val eventError = Event<Resource<RupayViewCardModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.try_sometime))
            )
            mutableViewCard.postValue(eventError)
        } catch (e: Throwable) {
            val eventError = Event<Resource<RupayViewCardModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))
            )
            mutableViewCard.postValue(eventError)
        }
    }


    /**
     * Rupay Verify Security
     */
    private val mutableVerifySecurity: MutableLiveData<Event<Resource<RupayVerifySecurityResponseModel>>> =
        MutableLiveData()

    /**
     * Same flow, but without a NullPointerException branch. A NullPointerException here falls
     * through to Throwable and posts the unable_to_process message instead of try_sometime.
     */
    private suspend fun verifyRupaySecurityForgotPIN(requestBody: RequestBodies.RequestBody) {
        mutableVerifySecurity.postValue(Event(Resource.Loading()))

        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayVerifySecurity(requestBody)
                val resp = decryptVerifySecurityResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                mutableVerifySecurity.postValue(verifySecurityEvent(resp))
            } else throw IOException()
        } catch (t: IOException) {
            val eventError = Event<Resource<RupayVerifySecurityResponseModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.network_failure))
            )
            mutableVerifySecurity.postValue(eventError)
        } catch (e: Throwable) {
            val eventError = Event<Resource<RupayVerifySecurityResponseModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))
            )
            mutableVerifySecurity.postValue(eventError)
        }

    }


    /**
     * Rupay Forgot PIN
     */
    private val mutableForgotPin: MutableLiveData<Event<Resource<RupayForgotPINResponseModel>>> = MutableLiveData()

    /**
     * Same flow, using decryptForgotPin and toForgotPinEvent to fill mutableForgotPin. It has the
     * same three-level error mapping as the channel-status call.
     */
    private suspend fun RupayforgotPIN(requestBody: RequestBodies.RequestBody) {
        mutableForgotPin.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayForgotPIN(requestBody)
                val resp = decryptForgotPin(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                mutableForgotPin.postValue(toForgotPinEvent(resp))
            } else throw IOException()
        } catch (t: IOException) {
            val eventError = Event<Resource<RupayForgotPINResponseModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.network_failure))
            )
            mutableForgotPin.postValue(eventError)
        } catch (e: NullPointerException) {
            val eventError = Event<Resource<RupayForgotPINResponseModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.try_sometime))
            )
            mutableForgotPin.postValue(eventError)
        } catch (e: Throwable) {
            val eventError = Event<Resource<RupayForgotPINResponseModel>>(
                Resource.Error(message = getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))
            )
            mutableForgotPin.postValue(eventError)
        }
    }

}
