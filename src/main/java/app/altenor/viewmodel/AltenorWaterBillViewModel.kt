/*
 * Fetches and pays water bills through the repository and publishes progress on two separate
 * LiveData streams, each value wrapped in Event. Each request posts Loading, checks connectivity
 * and calls the repository. It then decrypts responseData with the decryptionkey from the same
 * body, parses the result as JSON and copies Response_Code, Message and, for four-character codes,
 * Info back onto that body. A handler turns the Retrofit response into Success or Error, and any
 * thrown exception becomes a string-resource error chosen by exception type. The fetch and payment
 * flows share no state and are launched independently.
 */
package app.altenor.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Altenor.AltenorWaterBillFetch
import com.ta.jaws.Model.Altenor.AltenorWaterBillPaymentResponse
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

class AltenorWaterBillViewModel (
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Only this view model posts to the mutable holders; observers get the read-only LiveData
     * below it.
     */
    private val waterBillFetchData = MutableLiveData<Event<Resource<AltenorWaterBillFetch>>>()
    val waterBillFetchResult: LiveData<Event<Resource<AltenorWaterBillFetch>>> = waterBillFetchData

    private val paymentData = MutableLiveData<Event<Resource<AltenorWaterBillPaymentResponse>>>()
    val paymentResult: LiveData<Event<Resource<AltenorWaterBillPaymentResponse>>> = paymentData

    private suspend fun payWaterBill(body: RequestBodies.RequestBody) {

        // Loading is posted before the connectivity check, so observers see it even when the
        // request ends in a network_failure error.
        paymentData.postValue(Event(Resource.Loading()))

        try {
            // With no connection a network failure error is posted in place of a request.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>()))
            {

                val response = repository.AltenorWaterPayment(body)

                // The encrypted payload and its key are both read from the same parsed body.
                val requestData = response.body()?.responseData
                val decryptionkey = response.body()?.decryptionkey
                val decryptedResponse = AESEncryption.decrypts(requestData, decryptionkey)

                // If the decrypted text is not a JSON object, JSONObject throws, and the error is
                // reported through the generic unable_to_process_request_pls_try_later branch.
                val jsonobject = JSONObject(decryptedResponse)

                val response_Code = jsonobject.getString("Response_Code")

                // Only a code exactly four characters long also requires Info. For example, "1234"
                // copies Info, while "12" skips it. A missing Info or Message makes the getter
                // throw, which reaches the generic error branch.
                if (response_Code.length == 4)
                {
                    // These writes go through safe calls, so with a null body they do nothing and
                    // the handler reports an Error.
                    response.body()?.responseCode = response_Code
                    response.body()?.message = jsonobject.getString("Message")
                    response.body()?.info = jsonobject.getJSONObject("Info")
                }
                else
                {
                    response.body()?.responseCode = response_Code
                    response.body()?.message = jsonobject.getString("Message")
                }


                paymentData.postValue(handleWaterPaymentResponse(response))
            }
            else
            {
                paymentData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }

        } catch (t: Exception) {

            // SocketException is a subclass of IOException, so it must be matched first to get its
            // own socket_error message. Any other exception, including JSON parsing failures, gets
            // the generic message.
            when (t) {
                is SocketException -> paymentData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))))
                is IOException -> paymentData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                else -> paymentData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    /**
     * Runs the same sequence as payWaterBill, but calls AltenorWaterBillFetch and posts to
     * waterBillFetchData.
     */
    private suspend fun fetchWaterBill(body: RequestBodies.RequestBody) {

        waterBillFetchData.postValue(Event(Resource.Loading()))

            try {
                if (Utils.hasInternetConnection(getApplication<GlobalClass>()))
                {
                    val response = repository.AltenorWaterBillFetch(body)


                    val requestData = response.body()?.responseData
                    val decryptionkey = response.body()?.decryptionkey
                    val decryptedResponse = AESEncryption.decrypts(requestData, decryptionkey)

                    val jsonobject = JSONObject(decryptedResponse)

                    val response_Code = jsonobject.getString("Response_Code")

                if (response_Code.length == 4)
                {
                    response.body()?.responseCode = response_Code
                    response.body()?.message = jsonobject.getString("Message")
                    response.body()?.info = jsonobject.getJSONObject("Info")
                }
                else
                {
                    response.body()?.responseCode = response_Code
                    response.body()?.message = jsonobject.getString("Message")
                }




                    waterBillFetchData.postValue(handleWaterFetchResponse(response))
                }
                else
                {
                    waterBillFetchData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                }

            } catch (t: Exception) {

                when (t) {
                    is SocketException -> waterBillFetchData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))))
                    is IOException -> waterBillFetchData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                    else -> waterBillFetchData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                }
            }

    }

    /**
     * Returns Success only when the HTTP status is successful and the body is non-null. A 200
     * response with no body therefore becomes an Error carrying the HTTP status message.
     */
    private fun handleWaterFetchResponse(response: Response<AltenorWaterBillFetch>): Event<Resource<AltenorWaterBillFetch>> {

        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }
        }

        return Event(Resource.Error(response.message()))
    }

    /**
     * Applies the same rule to payment responses, that Success needs both a successful status and
     * a non-null body.
     */
    private fun handleWaterPaymentResponse(response: Response<AltenorWaterBillPaymentResponse>): Event<Resource<AltenorWaterBillPaymentResponse>> {

        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }
        }

        return Event(Resource.Error(response.message()))
    }

    /**
     * Launch the io operation asynchronously
     */
    fun launchFetchWaterBill(body: RequestBodies.RequestBody) = viewModelScope.launch {
        // The coroutine runs in viewModelScope, so it is cancelled when the view model is cleared.
        // The returned Job also lets a caller cancel it earlier.
        fetchWaterBill(body)
    }

    /**
     * Launch the io operation asynchronously
     */
    fun launchPayWaterBill(body: RequestBodies.RequestBody) = viewModelScope.launch {
        // Each call starts a new coroutine, so repeated calls run overlapping payments and each
        // posts its own events to paymentResult.
        payWaterBill(body)
    }
}
