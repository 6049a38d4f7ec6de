/*
 * Submits a fraud report through the repository and exposes the result as one-shot Loading,
 * Success or Error events for observers. reportFraud launches fraudReporting in the ViewModel's
 * scope. fraudReporting first posts Loading, then either posts a network error or calls the
 * repository. On a response, decryptAndFillResponse decrypts the encrypted payload with its
 * accompanying key and fills code, message and info into the parsed body before toResourceEvent
 * converts it. Exceptions are mapped to localized error strings, so the LiveData always receives a
 * final event after Loading.
 */
package ministatement2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.MiniStatement.ReportFraudResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException
import java.net.SocketException

class ReportFraudViewModel(
        app: Application,
    private val appRepository: AppRepository

) : AndroidViewModel(app) {

    /**
     * Written only inside this class. getResult hands out the read-only view.
     */
    private val result = MutableLiveData<Event<Resource<ReportFraudResponse>>>()
    fun getResult(): LiveData<Event<Resource<ReportFraudResponse>>> = result


    /**
     * The returned Job lets the caller track or cancel the request. It is also cancelled when the
     * ViewModel is cleared.
     */
    fun reportFraud( body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            fraudReporting(body)
        }
    }



    private suspend fun fraudReporting(body: RequestBodies.RequestBody) {
        result.postValue(Event(Resource.Loading()))

        try {
            // Without a connection the network failure message is posted after Loading.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                var response = appRepository.UserReportFraud(body)
                // The decrypted fields are written into the body before the HTTP status is known,
                // and null arguments reach decrypts when there is no body.
                var response2 = decryptAndFillResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                result.postValue(response2.toResourceEvent())

            } else {
                result.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }

        } catch (t: Throwable) {
            // A missing JSON key or malformed decrypted text throws JSONException, which falls to
            // the generic try-later message.
            val error: Resource<ReportFraudResponse> = when (t) {
                is IOException -> Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))
                is SocketException -> Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))
                else -> Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))
            }
            result.postValue(Event(error))
        }

    }

    // Decrypts the payload and copies its code, message and info into the response body.
    private fun decryptAndFillResponse(encryptedString: String?, decryptionkey: String?, response: Response<ReportFraudResponse>): Response<ReportFraudResponse> {
        var mystring = AESEncryption.decrypts(encryptedString, decryptionkey)
        val jsonObject = JSONObject(mystring)
        val responseCode =  jsonObject.getString("Response_Code")

        // A four-character code such as "1234" fills code, message and info. Any other length,
        // such as "12", fills only code and message.
        if (responseCode != null && responseCode.length == 4) {
            response.body()?.responseCode = responseCode
            response.body()?.message = jsonObject.getString("Message")
            response.body()?.info = jsonObject.getString("Info")
        } else {
            response.body()?.responseCode = responseCode
            response.body()?.message = jsonObject.getString("Message")

        }
        return response
    }

    private fun Response<ReportFraudResponse>.toResourceEvent(): Event<Resource<ReportFraudResponse>> {
        // If the status is successful but the body is null, the result is an Error holding the
        // HTTP status message.
        if (isSuccessful) {
            body()?.let { return Event(Resource.Success(it)) }
        }
        return Event(Resource.Error(message()))
    }

}
