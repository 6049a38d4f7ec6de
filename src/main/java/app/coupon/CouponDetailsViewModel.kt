/*
 * Fetches a customer's coupon details through AppRepository and publishes each stage on result as
 * an Event-wrapped Resource. loadCustomerCouponDetails starts a coroutine in viewModelScope that
 * posts Loading, checks connectivity and calls the repository. For a successful response with a
 * body, it decrypts responseData with the returned key and writes the parsed fields back into that
 * same body. toResultEvent then maps the response to Success or Error, and caught exceptions
 * become Error with a string-resource message.
 */
package app.coupon

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Merchant.Model.Dranoto.CouponDetailsResponse
import com.ta.jaws.Merchant.Model.Dranoto.InfoItem
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Type

class CouponDetailsViewModel(
    app: Application,
    private val appRepository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Written only with postValue, which delivers on the main thread, so the coroutine can update
     * it from any thread; observers read it through the read-only result.
     */
    private val _result = MutableLiveData<Event<Resource<CouponDetailsResponse>>>()
    val result: LiveData<Event<Resource<CouponDetailsResponse>>> = _result

    /**
     * Returns the launched Job, which viewModelScope cancels when the ViewModel is cleared.
     */
    fun loadCustomerCouponDetails(body: RequestBodies.RequestBody) = viewModelScope.launch {
        getCustomerCouponDetails(body)
    }

    private suspend fun getCustomerCouponDetails(body: RequestBodies.RequestBody) {
        _result.postValue(Event(Resource.Loading()))
        // Without a connection the network failure error follows Loading.
        if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
            try {
                val cashBackPointsResponse =
                    appRepository.getCouponDeatils(body)
                // Decryption runs only for a 2xx status with a body; otherwise the raw response
                // goes to toResultEvent, which turns it into Error with the HTTP status message.
                val response =
                    if (cashBackPointsResponse.isSuccessful && cashBackPointsResponse.body() != null) {
                        decryptResponse(
                            cashBackPointsResponse.body()?.responseData,
                            cashBackPointsResponse.body()?.decryptionkey,
                            cashBackPointsResponse
                        )
                    } else {
                        cashBackPointsResponse
                    }
                _result.postValue(Event(response.toResultEvent()))
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled scope does not post an Error through the generic
                // catch below.
                throw e
            } catch (e: Exception) {
                // IOException maps to the network failure text, and any other exception maps to
                // the try-later text, including a JSONException from parsing the decrypted
                // payload.
                _result.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    if (e is IOException) R.string.network_failure else R.string.unable_to_process_request_pls_try_later))))
            }

        } else {
            _result.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
        }
    }

    private fun decryptResponse(
        encrytedData: String?,
        decryptionKey: String?,
        cashBackPointsResponse: Response<CouponDetailsResponse>
    ): Response<CouponDetailsResponse> {
        val decryptedResponse = AESEncryption.decrypts(encrytedData, decryptionKey)
        val jsonObject1 = JSONObject(decryptedResponse)
        val responsecode = jsonObject1.getString("Response_Code")
        val message = jsonObject1.getString("Message")
        // A four-character code also fills info from "Info", while any other length copies only
        // the code and message; getString throws rather than returning null when a key is missing.
        if (responsecode != null && responsecode.length == 4) {
            cashBackPointsResponse.body()?.responseCode = responsecode
            cashBackPointsResponse.body()?.message = message
            val infoJsnString = jsonObject1.getString("Info")
            // TypeToken keeps the generic List<InfoItem> type at runtime, so Gson builds InfoItem
            // elements.
            val inFoListType: Type = object : TypeToken<List<InfoItem?>?>() {}.type
            cashBackPointsResponse.body()?.info =
                Gson().fromJson<Any>(infoJsnString, inFoListType) as ArrayList<InfoItem?>?
        } else {
            cashBackPointsResponse.body()?.responseCode = responsecode
            cashBackPointsResponse.body()?.message = message
        }
        return cashBackPointsResponse
    }

    private fun Response<CouponDetailsResponse>.toResultEvent(): Resource<CouponDetailsResponse> {
        if (this.isSuccessful) {
            this.body()?.let { result ->
                return Resource.Success(result)
            }
        }
        // A successful response whose body is null also ends here, as Error.
        return Resource.Error(this.message())
    }
}
