/*
 * Runs a citizen registration request and publishes its outcome as LiveData. regiserEncrypt starts
 * a coroutine that posts Loading and checks connectivity. It then calls the repository, decrypts
 * the reply's encrypted payload into the response body, and posts Success or Error. Every failure
 * path, thrown exceptions included, ends as an Error holding a string resource, so observers of
 * result see only Loading, Success or Error.
 */
package registration

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.R
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import fd.RegisterResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import retrofit2.Response

class RegisterCitizenDetailVM(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Written with postValue because the coroutine may run off the main thread. Values posted
     * before the main thread dispatches them are coalesced, so observers can miss Loading and see
     * only the final result.
     */
    private val mutableResult =
        MutableLiveData<Event<Resource<RegisterResponse>>>()
    val result: LiveData<Event<Resource<RegisterResponse>>> = mutableResult


    private fun toResourceEvent(response: Response<RegisterResponse>)
            : Event<Resource<RegisterResponse>> {
        // Success needs both a 2xx status and a non-null body; any other case becomes an Error
        // carrying the HTTP status message.
        if (response.isSuccessful) {
            response.body()?.let { registerResponse ->
                return Event(Resource.Success(registerResponse))
            }
        }
        return Event(Resource.Error(response.message()))
    }


    /***
     *  Post using Encryption
     * ****/


    private suspend fun registerCitizenEncrypted(body: RequestBodies.RequestBody) {
        mutableResult.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RegistrationCheck(body)
                val encryData = response.body()?.responseData
                // responseData goes in as the ciphertext and decryptionkey as the IV.
                // decryptResponse edits the same body object, so the Response passed to
                // toResourceEvent keeps its original HTTP status.
                val decrypted = decryptResponse(encryData,response.body()?.decryptionkey,response)
                mutableResult.postValue(toResourceEvent(decrypted))
            } else {
                mutableResult.postValue(
                    Event(Resource.Error(
                    getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // A JSONException from decryptResponse, such as one for a missing key, falls through
            // to the else branch.
            when (t) {
                is IOException ->
                {
                    mutableResult.postValue(
                        Event(
                            Resource.Error(
                                getApplication<GlobalClass>().getString(
                                    R.string.network_failure))))
                }
                is NullPointerException->
                {
                    mutableResult.postValue(
                        Event(
                            Resource.Error(
                                getApplication<GlobalClass>().getString(
                                    R.string.try_sometime))))
                }
                else ->
                { "unable to process $t"
                    mutableResult.postValue(
                        Event(
                            Resource.Error(
                                getApplication<GlobalClass>().getString(
                                    R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }


    @Throws(JSONException::class)
    fun decryptResponse(
        keyData: String?,
        iV: String?,
        loginRes: Response<RegisterResponse>
    ): Response<RegisterResponse> {
        // The body's responseData and decryptionkey fields hold the ciphertext and IV. The
        // decrypted text must be a JSON object, or JSONObject throws JSONException.
        val jsonResponse = AESEncryption.decrypts(keyData, iV)
        val mainObject = JSONObject(jsonResponse)
        "login res>>$mainObject"
        // getString throws when a key is absent, so every decrypted reply must contain both
        // Message and Response_Code.
        val message = mainObject.getString("Message")
        val responseCode =mainObject.getString("Response_Code")
        // A four-character response code carries a message reference id as well
        if (responseCode != null && responseCode.length == 4)
        {
            loginRes.body()?.let { registerResponse ->
                val code = mainObject.getString("Response_Code")
                val codeMessage = mainObject.getString("Message")
                // With a code such as "1234", MessageRefID is also required. A three-character
                // code such as "200" skips it, and only the message and code are copied.
                val messageRefId = mainObject.getString("MessageRefID")
                registerResponse.message = codeMessage
                registerResponse.messageRefID = messageRefId
                registerResponse.response_Code = code
            }
        }
        else {
            loginRes.body()?.let { registerResponse ->
                registerResponse.message = message
                registerResponse.response_Code = responseCode
            }
        }

        // Returns the same Response instance with its body fields overwritten; a null body leaves
        // it unchanged.
        return loginRes
    }

    fun regiserEncrypt(body: RequestBodies.RequestBody): Job {
        // The coroutine is cancelled when the ViewModel is cleared, and the returned Job lets a
        // caller cancel or await this one request.
        return viewModelScope.launch {
            registerCitizenEncrypted(body)
        }
    }
}
