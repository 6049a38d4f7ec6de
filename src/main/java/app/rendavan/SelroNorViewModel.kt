/*
 * Runs a balance enquiry through the repository and reports its progress and outcome as one-shot
 * Events on LiveData. enquiryBalance posts Loading, checks connectivity, calls the repository,
 * decrypts the payload into the same response body and then wraps it as Success or Error. Thrown
 * exceptions and the offline case become Error events with localized messages.
 */
package app.rendavan

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Home.BalancEnquiryResponse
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
import java.io.IOException
import java.net.SocketException

class SelroNorViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Observers read this through result; postValue allows posting from the coroutine regardless
     * of thread.
     */
    private val mutableResult = MutableLiveData<Event<Resource<BalancEnquiryResponse>>>()
    val result: LiveData<Event<Resource<BalancEnquiryResponse>>> get() = mutableResult

    /**
     * The returned Job is tied to viewModelScope and is cancelled when the ViewModel is cleared.
     */
    fun enquiryBalance(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchBalance(body)
    }

    private suspend fun fetchBalance(body: RequestBodies.RequestBody) {
        // Loading goes out first, so a quick offline Error replaces it in the same observer.
        mutableResult.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val apiResponse = repository.balanceEnquiry(body)
                // The key and ciphertext both come from the body; if the body is null, both
                // arguments are null.
                val decryptedResponse = decryptBalanceResponse(apiResponse.body()?.responseData, apiResponse.body()?.decryptionkey, apiResponse)
                mutableResult.postValue(wrapResponse(decryptedResponse))
            } else {
                mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // Chooses a string resource by exception type, and the generic try-later message
            // covers all other throwables.
            val errorMessage = when (t) {
                is IOException -> getApplication<GlobalClass>().getString(R.string.network_failure)
                is SocketException ->  getApplication<GlobalClass>().getString(R.string.socket_error)
                else -> getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
            }
            mutableResult.postValue(Event(Resource.Error(errorMessage)))
        }
    }

    // The payload arrives AES-encrypted; decrypted fields are copied into the response body.
    private fun decryptBalanceResponse(data: String?, decryptionKey: String?, apiResponse: retrofit2.Response<BalancEnquiryResponse>): retrofit2.Response<BalancEnquiryResponse> {
        val balanceEnquiryParser = JSONObject(AESEncryption.decrypts(data, decryptionKey))
        val responseCode = balanceEnquiryParser.getString("Response_Code")

        // A four-character code copies the balance fields too; any other length leaves balance and
        // ledgerBalance as the server sent them.
        if (responseCode.length == 4) {
            apiResponse.body()?.apply {
                this.responseCode = responseCode
                this.message = balanceEnquiryParser.getString("Message")
                // getString throws JSONException if Balance or LedgerBalance is absent, and the
                // catch in fetchBalance turns that into the generic Error.
                this.balance = balanceEnquiryParser.getString("Balance")
                this.ledgerBalance = balanceEnquiryParser.getString("LedgerBalance")
            }
        } else {
            apiResponse.body()?.apply {
                this.responseCode = responseCode
                this.message = balanceEnquiryParser.getString("Message")
            }
        }
        return apiResponse
    }

    /**
     * Public, unlike the decrypt step; a 2xx response with a null body still falls through to
     * Error with the status message.
     */
    fun wrapResponse(response: retrofit2.Response<BalancEnquiryResponse>): Event<Resource<BalancEnquiryResponse>> {
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Event(Resource.Success(resultResponse))
            }
        }
        return Event(Resource.Error(response.message()))
    }

}
