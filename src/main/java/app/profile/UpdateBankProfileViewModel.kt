/*
 * Submits bank details through the repository's UpdateUserBankDetails call and publishes the
 * outcome as LiveData. updateBankDetails launches saveBankDetails in viewModelScope.
 * saveBankDetails posts Loading, checks connectivity and calls the repository. It then decrypts
 * the reply in parseResponse and turns it into Success or Error through toResourceEvent. All
 * states share mutableResult, which observers read through result. Exceptions from the network
 * call, the decryption or the JSON reading are caught and posted as an Error with a localized
 * message.
 */
package app.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ta.jaws.Model.Profile.UpdateBankDetailsResponse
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

class UpdateBankProfileViewModel(
    app: Application, private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Written only here; outside code observes it through the read-only result.
     */
    private val mutableResult = MutableLiveData<Event<Resource<UpdateBankDetailsResponse>>>()
    val result: LiveData<Event<Resource<UpdateBankDetailsResponse>>> = mutableResult

    /**
     * The returned Job is cancelled automatically when the ViewModel is cleared.
     */
    fun updateBankDetails(body: RequestBodies.RequestBody) = viewModelScope.launch {
        saveBankDetails(body)
    }

    private suspend fun saveBankDetails(requestBody: RequestBodies.RequestBody) {
        // postValue defers delivery to the main thread, so it can be called from this coroutine.
        mutableResult.postValue(Event((Resource.Loading())))

        try {
            // Without a connection a network failure Error is posted after Loading.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response =
                    repository.UpdateUserBankDetails(
                        requestBody
                    )
                // Parsing happens before the HTTP status is checked, so failures here are handled
                // by the catch block.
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
            // JSON parsing failures match neither of the first two branches and produce the
            // try-later message.
            val stringResources: Event<Resource<UpdateBankDetailsResponse>> = when (t) {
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
        response: Response<UpdateBankDetailsResponse>
    ): Response<UpdateBankDetailsResponse> {
        val data = AESEncryption.decrypts(
            responseData,
            decryptionkey
        )
        val jsonObject = JSONObject(data)
        // getString throws JSONException if Response_Code is missing, which the caller's catch
        // turns into an Error.
        val responseCode: String? = jsonObject.getString("Response_Code")

        // Only a four-character code such as "1234" triggers parsing of Info; any other length
        // skips updateBankDetailsInfo.
        if (responseCode != null && responseCode.length == 4) {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = jsonObject.getString("Message")
                // Notification_Count is read in both branches, so a reply without it fails even
                // when Info is not parsed.
                this.notificationCount = jsonObject.getString("Notification_Count")
                val json = jsonObject.getString("Info")
                val infoType =
                    BankDetailsInfoListToken().type
                // BankDetailsInfoListToken supplies List<UpdateBankDetailsInfo> so Gson produces
                // typed elements.
                this.updateBankDetailsInfo = Gson().fromJson(json, infoType)
            }
        } else {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = jsonObject.getString("Message")
                this.notificationCount = jsonObject.getString("Notification_Count")
            }
        }
        // Returns the original Response object with its body fields overwritten.
        return response
    }

    private fun toResourceEvent(response: Response<UpdateBankDetailsResponse>): Event<Resource<UpdateBankDetailsResponse>> {
        // A non-null body on a 2xx status becomes Success; anything else becomes an Error holding
        // the HTTP status message.
        if (response.isSuccessful)
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        return Event(Resource.Error(response.message()))
    }

}
