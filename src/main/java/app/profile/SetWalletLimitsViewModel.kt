/*
 * Sends a wallet-limit change through the repository's editUserProfile call and publishes the
 * outcome as LiveData. setWalletLimits launches walletLimits in viewModelScope. walletLimits posts
 * Loading, checks connectivity and calls the repository. It then decrypts the reply in
 * parseResponse and maps it through toResourceEvent into Success or Error. Every state goes to the
 * single mutableResult, which observers see read-only as result. Any exception from the call, the
 * decryption or the JSON parsing becomes an Error carrying a localized message.
 */
package app.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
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
import java.net.SocketException
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

class SetWalletLimitsViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Only this class posts to this backing store; observers get the read-only result below.
     */
    private val mutableResult = MutableLiveData<Event<Resource<UpdateUserProfileResponse>>>()
    val result: LiveData<Event<Resource<UpdateUserProfileResponse>>> = mutableResult

    /**
     * Returns the launched Job, and the work is cancelled if the ViewModel is cleared before it
     * finishes.
     */
    fun setWalletLimits(body: RequestBodies.RequestBody) = viewModelScope.launch {
        walletLimits(body)
    }

    private suspend fun walletLimits(requestBody: RequestBodies.RequestBody) {
        // postValue hands the value to the main thread, so it can be called from inside the
        // coroutine.
        mutableResult.postValue(Event((Resource.Loading())))
        try {
            // Without a connection a network failure Error is posted after Loading.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response =
                    repository.editUserProfile(
                        requestBody
                    )
                // Runs before any isSuccessful check, so decryption or JSON errors from this step
                // fall into the catch block below.
                val parseData = parseResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                mutableResult.postValue(toResourceEvent(parseData))
            } else {
                mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // A JSONException is neither an IOException nor a SocketException, so parse failures
            // get the generic try-later message.
            val stringResources: Event<Resource<UpdateUserProfileResponse>> = when (t) {
                is IOException -> Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                is SocketException -> Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                else -> Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
            }
            mutableResult.postValue(stringResources)
        }
    }

    // Decrypts the encrypted payload and copies its fields into the response body.
    private fun parseResponse(
        responseData: String?,
        decryptionkey: String?,
        response1: Response<UpdateUserProfileResponse>
    ): Response<UpdateUserProfileResponse> {
        val data = AESEncryption.decrypts(
            responseData,
            decryptionkey
        )
        val jsonObject = JSONObject(data)
        // getString throws JSONException when Response_Code is absent, and that exception
        // propagates to the caller's catch.
        val responseCode: String? = jsonObject.getString("Response_Code")
        // A four-character code such as "1234" also fills info from Info, while a code like "12"
        // keeps only the code and message.
        if (responseCode != null && responseCode.length == 4) {
            response1.body()?.apply {
                this.responseCode = responseCode
                this.message = jsonObject.getString("Message")
                val json = jsonObject.getString("Info")
                val infoType =
                    ProfileInfoListToken().type
                // The token's captured type makes Gson build UpdateUserProfileInfo elements rather
                // than untyped maps.
                this.info = Gson().fromJson(json, infoType)
            }
        } else {
            response1.body()?.apply {
                this.responseCode = responseCode
                this.message = jsonObject.getString("Message")
            }
        }
        // The same Response is returned, with its body mutated in place.
        return response1
    }

    private fun toResourceEvent(response: Response<UpdateUserProfileResponse>): Event<Resource<UpdateUserProfileResponse>> {
        // Success needs both a 2xx status and a non-null body; otherwise the HTTP status message
        // becomes the Error text.
        if (response.isSuccessful)
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        return Event(Resource.Error(response.message()))
    }

}
