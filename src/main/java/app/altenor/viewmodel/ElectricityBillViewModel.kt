/*
 * Loads and pays electricity bills through AppRepository and reports each outcome to observers as
 * LiveData. Each public call launches a coroutine in viewModelScope that posts Loading, checks
 * connectivity and awaits the repository. It then decrypts the body's responseData with its
 * decryptionkey, writes the decrypted code, message and sometimes Info back onto that same body
 * object, and posts Success or Error. Fetch and payment follow the same path but use separate
 * LiveData, so their results never overwrite each other. Any exception, including a decryption or
 * JSON failure, becomes an Error carrying a localized message.
 */
package app.altenor.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Altenor.AltenorElectricityBillFetch
import com.ta.jaws.Model.Altenor.AltenorElectricityBillPaymentResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException
import java.net.SocketException

/**
 * Expects the Application it receives to be a GlobalClass, since each getApplication call in this
 * class requests that type.
 */
class ElectricityBillViewModel(
    app: Application,
    private val appRepository: AppRepository,
) : AndroidViewModel(app) {

    /**
     * Written only inside this class through postValue, while observers get the read-only
     * fetchResult view below.
     */
    private val mutableFetchResult = MutableLiveData<Event<Resource<AltenorElectricityBillFetch>>>()
    val fetchResult: LiveData<Event<Resource<AltenorElectricityBillFetch>>> = mutableFetchResult

    private val mutablePaymentResult = MutableLiveData<Event<Resource<AltenorElectricityBillPaymentResponse>>>()
    val paymentResult: LiveData<Event<Resource<AltenorElectricityBillPaymentResponse>>> = mutablePaymentResult

    /**
     * Returns the launched Job, tied to viewModelScope.
     */
    fun fetchElectricityBill(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchSuspend(body)
    }

    fun payElectricityBill(body: RequestBodies.RequestBody) = viewModelScope.launch {
        paySuspend(body)
    }

    private suspend fun fetchSuspend(body: RequestBodies.RequestBody) {
        // Loading is posted before the connectivity check, and postValue keeps only the latest
        // pending value, so an observer may get the Error of a quick failure without first seeing
        // Loading.
        mutableFetchResult.postValue(Event(Resource.Loading()))
        try {
            // With no connection the request is never sent, and the network_failure message is
            // posted instead.
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                mutableFetchResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                return
            }
            val response = appRepository.AltenorElectricityFetchBill(body)
            val dataHh = response.body()?.responseData
            val inputKey = response.body()?.decryptionkey
            // Decryption and field copying run before handleElectricityFetchResponse looks at the
            // HTTP status.
            mutableFetchResult.postValue(handleElectricityFetchResponse(applyFetchResponse(dataHh, inputKey, response)))
        } catch (t: Exception) {
            // SocketException is a subclass of IOException, so its branch must stay first or
            // socket errors would show the general network_failure message; anything else, such as
            // a JSONException from a missing key, gets the generic message.
            mutableFetchResult.postValue(
                when (t) {
                    is SocketException -> Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                    is IOException -> Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                    else -> Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                }
            )
        }
    }

    private suspend fun paySuspend(body: RequestBodies.RequestBody) {
        mutablePaymentResult.postValue(Event(Resource.Loading()))
        try {
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                mutablePaymentResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                return
            }
            val response = appRepository.AltenorElectricityPayment(body)
            val dataHh = response.body()?.responseData
            val inputKey = response.body()?.decryptionkey
            // Same decrypt-then-classify sequence as the fetch path, applied to the payment body.
            mutablePaymentResult.postValue(handleElectricityPaymentResponse(applyPaymentResponse(dataHh, inputKey, response)))
        } catch (t: Exception) {
            mutablePaymentResult.postValue(
                when (t) {
                    is SocketException -> Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                    is IOException -> Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                    else -> Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                }
            )
        }
    }

    // Decrypts the payload and copies its fields onto the response body
    private fun applyFetchResponse(
        dataHh: String?,
        key: String?,
        response: Response<AltenorElectricityBillFetch>,
    ): Response<AltenorElectricityBillFetch> {
        val responseData = AESEncryption.decrypts(dataHh, key)
        val obj = JSONObject(responseData)
        val code = obj.getString("Response_Code")
        // When Response_Code is exactly four characters long, the Info object is also read and
        // must be present or getJSONObject throws; a code of any other length sets only code and
        // message.
        if (code.length == 4) {
            // Each ?. call skips its assignment when the body is null.
            response.body()?.responseCode = code
            response.body()?.message = obj.getString("Message")
            response.body()?.info = obj.getJSONObject("Info")
        } else {
            response.body()?.responseCode = code
            response.body()?.message = obj.getString("Message")
        }
        return response
    }

    // Decrypts the payload and copies its fields onto the response body
    private fun applyPaymentResponse(
        dataHh: String?,
        key: String?,
        response: Response<AltenorElectricityBillPaymentResponse>,
    ): Response<AltenorElectricityBillPaymentResponse> {
        val responseData = AESEncryption.decrypts(dataHh, key)
        val obj = JSONObject(responseData)
        val code = obj.getString("Response_Code")
        // Same length rule as applyFetchResponse: Info is required and copied only for
        // four-character codes.
        if (code.length == 4) {
            response.body()?.responseCode = code
            response.body()?.message = obj.getString("Message")
            response.body()?.info = obj.getJSONObject("Info")
        } else {
            response.body()?.responseCode = code
            response.body()?.message = obj.getString("Message")
        }
        return response
    }

    private fun handleElectricityFetchResponse(response: Response<AltenorElectricityBillFetch>): Event<Resource<AltenorElectricityBillFetch>> {
        // Success needs both a 2xx status and a non-null body; otherwise the Error carries the
        // HTTP status message from response.message(), which can be empty.
        if (response.isSuccessful) {
            response.body()?.let { return Event(Resource.Success(it)) }
        }
        return Event(Resource.Error(response.message()))
    }

    private fun handleElectricityPaymentResponse(
        response: Response<AltenorElectricityBillPaymentResponse>,
    ): Event<Resource<AltenorElectricityBillPaymentResponse>> {
        // Mirrors the fetch handler for payment responses.
        if (response.isSuccessful) {
            response.body()?.let { return Event(Resource.Success(it)) }
        }
        return Event(Resource.Error(response.message()))
    }
}
