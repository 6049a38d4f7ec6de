/*
 * Fetches a user profile off the main thread and publishes its progress and outcome through
 * LiveData. viewProfile launches the work in viewModelScope, and requestProfile posts Loading,
 * checks connectivity and calls the repository. It then passes the encrypted payload to
 * decryptProfileResponse, which writes the decrypted fields back into the same Response object.
 * toResourceEvent maps that Response to Success or Error, and any thrown failure becomes an Error
 * carrying a localized message.
 */
package app.notification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Home.ViewProfileInfo
import com.ta.jaws.Model.Home.ViewProfileResponse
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
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException
import java.net.SocketException

class ProfileViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Only this view model writes here, always through postValue from the coroutine; observers
     * read it through result.
     */
    private val mutableResult = MutableLiveData<Event<Resource<ViewProfileResponse>>>()
    val result: LiveData<Event<Resource<ViewProfileResponse>>> get() = mutableResult

    // Decrypts the payload and copies its code, message and info into the response body.
    @kotlin.jvm.Throws(JSONException::class)
    private fun decryptProfileResponse(
        responseData: String?,
        decryptionKey: String?,
        response: Response<ViewProfileResponse>
    ): Response<ViewProfileResponse> {
        val encryptedResponse = responseData
        val decryptionKey = decryptionKey
        val decryptedResponse = AESEncryption.decrypts(encryptedResponse, decryptionKey)
        // Malformed decrypted text, or a missing key in getString, throws JSONException, which
        // propagates to requestProfile's catch block.
        val jsonObject = JSONObject(decryptedResponse)
        "callProfileAPI: Res>>$jsonObject"
        val responseCode = jsonObject.getString("Response_Code")
        // Only a four-character Response_Code causes Info to be parsed into the list; a code of
        // any other length copies just the code and message, leaving info as it was.
        if (responseCode?.length == 4) {
            // The existing body is changed in place and the same Response is returned, so a null
            // body passes through unchanged.
            response.body()?.let {
                it.responseCode = responseCode
                it.message = jsonObject.getString("Message")
                val infoResponse = jsonObject.getString("Info")
                // The anonymous TypeToken subclass captures the generic list type, so Gson builds
                // ViewProfileInfo elements from the JSON array.
                val listType = object : TypeToken<List<ViewProfileInfo?>?>() {}.type
                val infoData: ArrayList<ViewProfileInfo> =
                    Gson().fromJson(infoResponse, listType)
                it.info = infoData
            }
        } else {
            response.body()?.let {
                it.responseCode = responseCode
                it.message = jsonObject.getString("Message")
            }
        }
        return response
    }

    private suspend fun requestProfile(requestBody: RequestBodies.RequestBody) {
        mutableResult.postValue(Event(Resource.Loading()))
        try {
            // Offline, no request is made and the network failure message is posted instead.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.viewUserProfile(requestBody)
                val encryptedResponse = response.body()?.responseData
                val decryptionKey = response.body()?.decryptionkey
                val decryptedResponse = decryptProfileResponse(encryptedResponse, decryptionKey, response)
                mutableResult.postValue(toResourceEvent(decryptedResponse))
            } else {
                mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // Failures from decryption or JSON parsing are not IOExceptions, so they fall to the
            // else branch and its generic message.
            when (t) {
                is IOException -> mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is SocketException  -> mutableResult.postValue(Event((Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))))
                else -> mutableResult.postValue(
                    Event((Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                )
            }
        }
    }

    fun toResourceEvent(response: Response<ViewProfileResponse>): Event<Resource<ViewProfileResponse>> {
        // A non-2xx status and a null body both produce Error, carrying the HTTP status message
        // from response.message().
        if (response.isSuccessful) {
            response.body()?.let { responseData ->
                return Event(Resource.Success(responseData))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * The returned Job lets callers cancel the request, and viewModelScope cancels it when the
     * view model is cleared.
     */
    fun viewProfile(requestBody: RequestBodies.RequestBody): Job = viewModelScope.launch {
        requestProfile(requestBody)
    }
}
