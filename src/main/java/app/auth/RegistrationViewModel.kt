/*
 * Runs a registration request on viewModelScope and reports its progress and outcome through one
 * LiveData of Event-wrapped Resource values. registerEncrypted starts the coroutine, and
 * registerCitizenEncrypted posts Loading, checks connectivity and calls the repository. It then
 * passes the body's data and skey to decryptResponse, which decrypts them to JSON and writes the
 * message, code and sometimes info back into that same response body. toEvent maps the result to
 * Success or Error, and thrown exceptions become localized error texts chosen by exception type.
 */
package app.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import java.io.IOException
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class RegistrationViewModel(app: Application, private val repository: AppRepository) : AndroidViewModel(app) {

    /**
     * Only this class writes here, and observers get the read-only result. Every write uses
     * postValue, which may be called off the main thread.
     */
    private val resultLiveData = MutableLiveData<Event<Resource<ServerResponse>>>()
    val result: LiveData<Event<Resource<ServerResponse>>> = resultLiveData


    // ---------- Encrypted request ----------
    fun registerEncrypted(body: RequestBodies.RequestBody) = viewModelScope.launch {
        registerCitizenEncrypted(body)
    }

    private suspend fun registerCitizenEncrypted(body: RequestBodies.RequestBody) {
        // Loading is posted before the connectivity check, so observers see progress even when the
        // call fails at once.
        resultLiveData.postValue(Event(Resource.Loading()))
        try {
            val application = getApplication<GlobalClass>()
            if (!Utils.hasInternetConnection(application)) {
                resultLiveData.postValue(Event(Resource.Error(application.getString(R.string.network_failure))))

            } else {
                val response = repository.RegistrationDetail(body)
                // A null body passes nulls into decryptResponse. The returned response is the same
                // object, with its body's fields overwritten.
                val encryptedResponse = decryptResponse(response.body()?.data, response.body()?.skey,response)
                resultLiveData.postValue(toEvent(encryptedResponse))
            }
        } catch (t: Throwable) {
            // IOException maps to the network text and NullPointerException to the retry text.
            // Anything else, including a JSONException from decryptResponse, gets the generic
            // text.
            val msg = when (t) {
                is IOException -> getApplication<GlobalClass>().getString(R.string.network_failure)
                is NullPointerException -> getApplication<GlobalClass>().getString(R.string.try_sometime)
                else -> getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
            }
            resultLiveData.postValue(Event(Resource.Error(msg)))
        }

    }

    @Throws(JSONException::class)
    fun decryptResponse(data: String?, skey: String?, response: Response<ServerResponse>): Response<ServerResponse> {
        // The decrypted text must be JSON with Message and Response_Code keys, or getString throws
        // JSONException to the caller.
        val responsebinary = AESEncryption.decrypts(data, skey)
        val jsonObject = JSONObject(responsebinary)
        val message = jsonObject.getString("Message")
        val responseCode = jsonObject.getString("Response_Code")
        // A four-character code such as "1001" also needs an Info key and sets info. A code such
        // as "00" goes to the else branch and leaves info as it was.
        if (responseCode != null && responseCode.length == 4) {
            response.body()?.apply {
                val code = jsonObject.getString("Response_Code")
                val msg = jsonObject.getString("Message")
                val infoText = jsonObject.getString("Info")
                this.message = msg
                this.responseCode = code
                this.info = infoText
            }

        } else {
            response.body()?.apply {
                this.message = message
                this.responseCode = responseCode
            }


        }
        return response
    }

    private fun toEvent(response: Response<ServerResponse>): Event<Resource<ServerResponse>> {
        // Success needs both a 2xx HTTP status and a body. Otherwise the error text is the HTTP
        // status message, not the decrypted Message.
        return if (response.isSuccessful && response.body() != null) Event(Resource.Success(response.body()!!))
        else Event(Resource.Error(response.message()))
    }


}
