/*
 * Sends a profile-update request and publishes the outcome as LiveData events for the UI.
 * editProfile starts a coroutine in the ViewModel scope, and that coroutine posts Loading, checks
 * connectivity and calls the repository. It then decrypts the encrypted payload into the response
 * body through parseResponse, and maps the finished response to Success or Error through
 * toResultEvent. Any exception thrown on the way becomes an Error event with a localized message,
 * and observers only ever see the read-only result.
 */
package app.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Profile.UpdateUserProfileInfo
import com.ta.jaws.Model.Profile.UpdateUserProfileResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketException
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class EditProfileViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {
    /**
     * Written only from editProfileData, through postValue, which may be called from any thread.
     */
    private val mutableResult = MutableLiveData<Event<Resource<UpdateUserProfileResponse>>>()
    val result: LiveData<Event<Resource<UpdateUserProfileResponse>>> get() = mutableResult

    // Decrypts the encrypted payload and copies its fields into the response body.
    @Throws(JSONException::class)
    private fun parseResponse(
        ResponseData: String?,
        Certificate: String?,
        viewResponse: Response<UpdateUserProfileResponse>
    ): Response<UpdateUserProfileResponse> {
        val decrypute_data: String =
            AESEncryption.decrypts(ResponseData, Certificate)
        val decrypt_responseDTO = JSONObject(decrypute_data)
        StringBuilder().append("Jan_Aadhaar_eWallet_UpdateProfile Res ")
            .append(decrypt_responseDTO)
        val responseCode = decrypt_responseDTO.getString("Response_Code")
        // A Response_Code of length 4 takes the full path: "1234" fills the code, the message and
        // the Info list, while "12" sets only the code and the message. Both branches do nothing
        // when body() is null, and a missing key makes getString throw JSONException.
        if (responseCode.length == 4) {
            viewResponse.body()?.let { body ->
                body.responseCode = responseCode
                body.message = decrypt_responseDTO.getString("Message")
                val info = decrypt_responseDTO.getString("Info")
                val listType: Type =
                    object : TypeToken<List<UpdateUserProfileInfo?>?>() {}.type
                // Info holds a JSON array string, and Gson builds an ArrayList for a List target
                // type, so the cast matches what Gson returns.
                body.info =
                    Gson().fromJson(info, listType) as ArrayList<UpdateUserProfileInfo>
            }
        } else {
            viewResponse.body()?.responseCode = responseCode
            viewResponse.body()?.message = decrypt_responseDTO.getString("Message")
        }
        // The same Response instance comes back with its body changed in place, not a copy.
        return viewResponse
    }

    /**
     * Returns the launched Job; callers read the outcome from result, not from this call.
     */
    fun editProfile(body: RequestBodies.RequestBody) = viewModelScope.launch {
        editProfileData(body)
    }

    private suspend fun editProfileData(params: RequestBodies.RequestBody) {
        // Posted before the connectivity check, so both the online and offline branches start from
        // Loading.
        mutableResult.postValue(Event(Resource.Loading()))
        try {
            // With no connection, the network failure error follows the Loading event.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.editUserProfile(params)
                response.run {
                    // Decryption runs before isSuccessful is checked. An error response with a
                    // null body passes through unchanged and is then turned into an Error by
                    // toResultEvent.
                    val viewResponse =
                        parseResponse(body()?.responseData, body()?.decryptionkey, response)
                    mutableResult.postValue(viewResponse.toResultEvent())
                }
            } else {
                mutableResult.postValue(
                    Event(
                        Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))
                    )
                )
            }
        } catch (t: Throwable) {
            // A JSONException from parseResponse is not an IOException, so a bad payload lands in
            // the else branch and shows the generic retry message.
            when (t) {
                is IOException -> {
                    mutableResult.postValue(
                        Event(
                            Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))
                        )
                    )
                }
                is SocketException -> {
                    mutableResult.postValue(
                        Event(
                            Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))
                        )
                    )
                }
                else -> {
                    mutableResult.postValue(
                        Event(
                            Resource.Error(
                                getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
                            )
                        )
                    )
                }
            }
        }
    }

    private fun Response<UpdateUserProfileResponse>.toResultEvent(): Event<Resource<UpdateUserProfileResponse>> {
        // Success needs both a 2xx status and a non-null body; in every other case message()
        // supplies the HTTP status text for the error.
        return if (isSuccessful) {
            body()?.let {
                Event(Resource.Success(it))
            } ?: Event(Resource.Error(message()))
        } else {
            Event(Resource.Error(message()))
        }
    }
}
