/*
 * Fetches grievance status through the repository and publishes its progress to observers of
 * result. fetchGrievanceStatus starts a coroutine in viewModelScope that posts Loading. With a
 * connection, it then calls GrievanceStatus, decrypts the payload into the response body and posts
 * Success or Error. As a side effect, a successful decrypt with a four-character code also stores
 * the Info text through GlobalClass.setGrievanceStatusInfo for other code to read. Failures thrown
 * anywhere in the call, decryption or parsing become Error values with localized messages.
 */
package grievance2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Grievance.GrievanceStatusList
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

class GrievanceStatusViewModel(app: Application, private val repository: AppRepository) :
    AndroidViewModel(app) {

    /**
     * Updated only with postValue, so a quick reply can replace Loading before observers see it.
     */
    private val _grievanceResponse = MutableLiveData<Event<Resource<GrievanceStatusList>>>()
    val result: LiveData<Event<Resource<GrievanceStatusList>>> = _grievanceResponse

    fun fetchGrievanceStatus(body: RequestBodies.RequestBody) = viewModelScope.launch {
        grievanceStatusPost(body)
    }

    private suspend fun grievanceStatusPost(body: RequestBodies.RequestBody) {
        _grievanceResponse.postValue(Event(Resource.Loading()))
        try {
            // Without a connection, a network failure error is posted after Loading.
            if (Utils.hasInternetConnection(getApplication())) {
                // The response is decrypted before its HTTP status is checked.
                val response = repository.GrievanceStatus(body)
                val updatedResponse = applyDecryptedResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )

                _grievanceResponse.postValue(wrapResponse(response = updatedResponse))
            } else {
                _grievanceResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // A JSONException from decryption output or a missing key falls to the generic
            // try-later message.
            when (t) {
                is IOException -> _grievanceResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is SocketException -> _grievanceResponse.postValue(
                    Event(
                        Resource.Error(
                            (getApplication() as GlobalClass).getString(
                                R.string.socket_error
                            )
                        )
                    )
                )
                else -> _grievanceResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    // Decrypts the payload and copies its code, message and info into the response body.
    private fun applyDecryptedResponse(
        responseData: String?,
        decryption: String?,
        response: Response<GrievanceStatusList>
    ): Response<GrievanceStatusList> {
        val responseMap = JSONObject(AESEncryption.decrypts(responseData, decryption))
        val responseCode = responseMap.getString("Response_Code")

        // getString throws on a missing key rather than returning null, so a missing code ends in
        // the catch. Only a code of exactly four characters, such as "0000", also takes Info.
        if (responseCode != null && responseCode.length == 4) {
            response.body()?.let { statusList ->
                statusList.responseCode = responseCode
                statusList.message = responseMap.getString("Message")
                val grievanceinfo1 = responseMap.getString("Info")
                // The global value is set before wrapResponse runs, so it is stored even when a
                // non-2xx status later turns this result into an Error. It is also set only when
                // the body is non-null.
                GlobalClass.setGrievanceStatusInfo(grievanceinfo1)
                statusList.grievanceinfo = grievanceinfo1
            }
        } else {
            // For any other code length, only code and message are copied, and the global
            // grievance info is left unchanged.
            response.body()?.responseCode = responseCode
            response.body()?.message = responseMap.getString("Message")
        }
        // The same Response object is returned, with its body changed in place.
        return response
    }

    private fun wrapResponse(response: Response<GrievanceStatusList>): Event<Resource<GrievanceStatusList>> {
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Event(Resource.Success(resultResponse))
            }
        }
        // Reached for a non-2xx status or a null body, and uses the HTTP status message as the
        // error text.
        return Event(Resource.Error(response.message()))
    }
}
