/*
 * Sends a feedback request through the repository and publishes its progress to observers of
 * feedback. submitFeedback starts a coroutine in viewModelScope that posts Loading. With a
 * connection, it then calls UserFeedback, decrypts the encrypted payload into the response body
 * and posts Success or Error. Anything thrown along that path, including decryption or JSON
 * parsing failures, becomes an Error with a localized message.
 */
package grievance2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.MiniStatement.FeedbackResponse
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

class FeedbackViewModel(app: Application, private val repository: AppRepository) :
    AndroidViewModel(app) {

    /**
     * Written only through postValue, so it can be set off the main thread. LiveData delivers only
     * the latest value posted before the main thread runs, so a fast reply can hide Loading from
     * observers.
     */
    private val _feedbackResponse = MutableLiveData<Event<Resource<FeedbackResponse>>>()
    val feedback: LiveData<Event<Resource<FeedbackResponse>>> = _feedbackResponse

    fun submitFeedback(body: RequestBodies.RequestBody) = viewModelScope.launch {
        issueToBeRaised(body)
    }

    private suspend fun issueToBeRaised(body: RequestBodies.RequestBody) {
        _feedbackResponse.postValue(Event(Resource.Loading()))
        try {
            // Without a connection, a network failure error is posted after Loading for this call.
            if (Utils.hasInternetConnection(getApplication())) {
                // The payload is decrypted before the HTTP status is checked, so error responses
                // go through decryption as well.
                val response = repository.UserFeedback(body)
                val updatedResponse = applyDecryptedFeedback(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                _feedbackResponse.postValue(wrapFeedbackResponse(response = updatedResponse))
            } else {
                _feedbackResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // A JSONException from unparsable decrypted text or a missing key matches neither
            // typed branch and gets the generic try-later message.
            when (t) {
                is IOException -> _feedbackResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is SocketException -> _feedbackResponse.postValue(
                    Event(
                        Resource.Error(
                            (getApplication() as GlobalClass).getString(
                                R.string.socket_error
                            )
                        )
                    )
                )
                else -> _feedbackResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    // Decrypts the payload and copies its code, message and info into the response body.
    private fun applyDecryptedFeedback(
        encryptedData: String?,
        decryptionKey: String?,
        response: Response<FeedbackResponse>
    ): Response<FeedbackResponse> {
        val decrypted = AESEncryption.decrypts(encryptedData, decryptionKey)
        val result = JSONObject(decrypted)
        val code = result.getString("Response_Code")

        // Info is copied only when the code has exactly four characters. For example, "0000"
        // copies code, message and info, while "12" updates code and message and leaves info as
        // the server sent it.
        if (!code.isNullOrEmpty() && code.length == 4) {
            response.body()?.responseCode = code
            response.body()?.message = result.getString("Message")
            response.body()?.info = result.getString("Info")
        } else {
            response.body()?.responseCode = code
            response.body()?.message = result.getString("Message")
        }

        // The same Response object comes back, with its body changed in place.
        return response
    }

    private fun wrapFeedbackResponse(response: Response<FeedbackResponse>): Event<Resource<FeedbackResponse>> {
        // Success needs both a 2xx status and a non-null body. Otherwise the HTTP status message
        // becomes the error text, even when decrypted fields were already set.
        if (response.isSuccessful) {
            response.body()?.let { return Event(Resource.Success(it)) }
        }
        return Event(Resource.Error(response.message()))
    }
}
