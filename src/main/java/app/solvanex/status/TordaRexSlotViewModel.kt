/*
 * Sends a slot-blocking request through the repository, decrypts the reply's encrypted payload and
 * publishes the outcome to observers as Event-wrapped Resource values. A call to blockVcipSlot
 * launches requestBlockSlot in viewModelScope, which posts Loading, checks connectivity and calls
 * the repository. Its response then passes through decryptResponse, which copies fields from the
 * decrypted JSON into the response body, and toResourceEvent, which maps it to Success or Error.
 * Thrown exceptions are turned into localized error messages, so observers receive an Error value
 * rather than an exception.
 */
package app.solvanex.status

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.VCIP.VcipBlockSlot
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException
import java.net.SocketException

/**
 * The application context supplies both the connectivity check and the error strings, and the
 * repository performs the network call.
 */
class TordaRexSlotViewModel(app: Application, private val repository: AppRepository) : AndroidViewModel(app) {

    /**
     * Only this class writes to the mutable backing field, and observers get the read-only view
     * declared next.
     */
    private val blockSlotLiveData =
        MutableLiveData<Event<Resource<VcipBlockSlot>>>()
    val blockSlot: LiveData<Event<Resource<VcipBlockSlot>>> = blockSlotLiveData

    /* Launches the VCIP slot-blocking request */
    fun blockVcipSlot(rBody: RequestBodies.RequestBody) = viewModelScope.launch {
        requestBlockSlot(rBody)
    }

    private suspend fun requestBlockSlot(rBody: RequestBodies.RequestBody) {
        // Loading goes out before the connectivity check. With no connection the network failure
        // error follows it.
        blockSlotLiveData.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // This suspends inside viewModelScope, so clearing the view model cancels the
                // call.
                val response = repository.VCIPBlockSlot(rBody)
                val decrypt = decryptResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                // Because postValue hands the value to the main thread, a result posted very soon
                // after Loading can replace it before observers ever see Loading.
                blockSlotLiveData.postValue(toResourceEvent(decrypt))
            } else {
                blockSlotLiveData.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(
                                R.string.network_failure
                            )
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            // SocketException is an IOException, so it is checked first
            when (t) {
                is SocketException -> blockSlotLiveData.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(
                                R.string.socket_error
                            )
                        )
                    )
                )
                is IOException -> blockSlotLiveData.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(
                                R.string.network_failure
                            )
                        )
                    )
                )
                else -> blockSlotLiveData.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(
                                R.string.unable_to_process_request_pls_try_later
                            )
                        )
                    )
                )
            }
        }
    }

    private fun decryptResponse(
        encryptData: String?,
        key: String?,
        body: Response<VcipBlockSlot>
    ): Response<VcipBlockSlot> {
        // A failure to decrypt, or reply text that is not valid JSON, throws here and reaches the
        // catch block; a JSONException is not an IOException, so it yields the generic try-later
        // message.
        val decryptedResponse = JSONObject(AESEncryption.decrypts(encryptData, key))
        val code = decryptedResponse.getString(
            "Response_Code")
        // Info is copied only when the code is exactly four characters long; a three-character
        // code gets only Response_Code and Message.
        if(code == null || code.length != 4){
            body.body()?.let {
                it.responseCode = decryptedResponse.getString(
                "Response_Code")
                it.message = decryptedResponse.getString(
                "Message")
            }
        }else {
            body.body()?.let {
                it.responseCode = decryptedResponse.getString(
                "Response_Code")
                it.message = decryptedResponse.getString(
                "Message")
                it.info = decryptedResponse.getString(
                "Info")
            }
        }
        return body
    }

    /**
     * Both a non-successful HTTP status and a missing body become an Error carrying the HTTP
     * status message.
     */
    private fun toResourceEvent(response: Response<VcipBlockSlot>): Event<Resource<VcipBlockSlot>> {
        return if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return@let Event(Resource.Success(resultResponse))
            } ?: Event(Resource.Error(response.message()))
        } else {
            Event(Resource.Error(response.message()))
        }
    }
}
