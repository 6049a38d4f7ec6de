/*
 * Requests an Aadhaar token through the repository and reports progress and outcome through
 * LiveData. generateAadhaarToken starts a coroutine that posts Loading and checks connectivity. It
 * then calls the repository, decrypts the response's encrypted payload with the key the response
 * carries, and writes the decrypted fields back into the response body. toEvent turns the result
 * into Success or Error, and any exception becomes an Error with a localized message. Each result
 * is wrapped in Event, so observers can tell whether it has already been handled.
 */
package app.solvanex.status

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Registration.GenerateAadhaarTokenResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import java.io.IOException
import java.net.SocketException
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

class AadhaarTokenViewModel(app: Application, private val appRepository: AppRepository) :
    AndroidViewModel(app) {

    /**
     * Only this class writes the mutable holder, and observers get the read-only tokenResult view.
     */
    private val mutableTokenResult = MutableLiveData<Event<Resource<GenerateAadhaarTokenResponse>>>()
    val tokenResult: LiveData<Event<Resource<GenerateAadhaarTokenResponse>>> = mutableTokenResult

    // Decrypts the encrypted payload and copies its fields into the response body.
    private fun decryptResponse(
        responseData: String?,
        decryptionKey: String?,
        response: Response<GenerateAadhaarTokenResponse>
    ): Response<GenerateAadhaarTokenResponse> {
        // The decrypted text must be a JSON object; parse failures or missing keys throw and end
        // up in getAadhaarToken's catch.
        val json = JSONObject(AESEncryption.decrypts(responseData, decryptionKey))

        val responseCode = json.getString("Response_Code")
        // A four-character code fills all five body fields, and any other length copies only code
        // and message. If body() is null, every assignment is skipped.
        if (responseCode?.length ?: 0 == 4) {
            response.body()?.responseCode = responseCode
            response.body()?.message = json.getString("Message")
            response.body()?.aadhaar = json.getString("AADHAAR")
            response.body()?.uidtoken = json.getString("UID_Token")
            response.body()?.referencenumber = json.getString("RefNo")
        } else {
            response.body()?.responseCode = responseCode
            response.body()?.message = json.getString("Message")
        }
        // The same Response is returned, with its body changed in place.
        return response
    }

    /**
     * The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is cleared.
     */
    fun generateAadhaarToken(requestBody: RequestBodies.RequestBody) = viewModelScope.launch {
        getAadhaarToken(requestBody)
    }

    private suspend fun getAadhaarToken(requestBody: RequestBodies.RequestBody) {
        // postValue is used so updates are safe from any thread. Loading always goes out before
        // the result.
        mutableTokenResult.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication())) {
                val response = appRepository.AadhaarToken(requestBody)
                val responseData: String? = response.body()?.responseData
                val decryptionKey: String? = response.body()?.decryptionkey
                mutableTokenResult.postValue(
                    toEvent(decryptResponse(responseData, decryptionKey, response))
                )
            } else {
                // Without a connection the repository is never called.
                mutableTokenResult.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
            }
        } catch (t: Throwable) {
            // IOException maps to the network failure text. Any other throwable, including
            // decryption and JSON errors, gets the generic try-later message.
            mutableTokenResult.postValue(
                when (t) {
                    is IOException -> Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                    is SocketException -> Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.socket_error)
                        )
                    )
                    else -> Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
                        )
                    )
                }
            )
        }
    }

    private fun toEvent(response: Response<GenerateAadhaarTokenResponse>): Event<Resource<GenerateAadhaarTokenResponse>> {
        // Success needs both a 2xx status and a non-null body. Otherwise the HTTP status message
        // becomes the error.
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }
        }
        return Event(Resource.Error(response.message()))
    }
}
