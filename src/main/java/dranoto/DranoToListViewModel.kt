/*
 * Loads a voucher list for a screen and reports each outcome through one LiveData. A caller starts
 * loadVoucherList, which runs fetchVoucherList in the view model's coroutine scope. That function
 * posts Loading, checks connectivity, calls the repository, and decrypts the responseData field
 * with the key sent beside it. It then writes the decrypted fields back onto the same response
 * body and maps the response to Success or Error. Any exception on that path becomes an Error
 * whose localized message is chosen by exception type.
 */
package dranoto

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.dranoTo.DranotoListResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.SocketException
import org.json.JSONObject
import retrofit2.Response

class DranoToListViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Only this class writes here, with postValue; observers get the read-only result below, and
     * each value is wrapped in Event.
     */
    private val mutableResult = MutableLiveData<Event<Resource<DranotoListResponse>>>()
    val result: LiveData<Event<Resource<DranotoListResponse>>> = mutableResult

    private suspend fun fetchVoucherList(body: RequestBodies.RequestBody) {
        // Loading goes out before any check, so observers see it even when the request fails at
        // once.
        mutableResult.postValue(Event(Resource.Loading()))
        try {
            // Without a connection, no request is made and an Error with the network_failure text
            // is posted instead.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val apiResult = repository.VoucherList(body)
                // Both values are read from the raw body; when the body is null, both become null
                // and are passed on as null.
                val encryptedResult = apiResult.body()?.responseData
                val decryptionKey = apiResult.body()?.decryptionkey
                val decrypted = decryptResponse(encryptedResult, decryptionKey, apiResult)
                mutableResult.postValue(toResultEvent(decrypted))
            } else {
                mutableResult.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
            }
        } catch (t: Exception) {
            // SocketException is tested before IOException because it is a subclass of it;
            // reversed, the socket_error text could never be chosen.
            val event: Event<Resource<DranotoListResponse>> = when (t) {
                is SocketException -> {
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.socket_error)
                        )
                    )
                }
                is IOException -> {
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                }
                else -> {
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
                        )
                    )
                }
            }
            mutableResult.postValue(event)
        }
    }

    // Decrypts the payload and copies its fields onto the response body.
    private fun decryptResponse(
        encryptedResult: String?,
        decryptionKey: String?,
        apiResult: Response<DranotoListResponse>
    ): Response<DranotoListResponse> {
        // A failure in decryption or JSON parsing throws, and the catch in fetchVoucherList turns
        // it into an Error event.
        val decrypted: String = AESEncryption.decrypts(encryptedResult, decryptionKey)
        JSONObject(decrypted).apply {
            val mResponsecode: String = getString("Response_Code")
            // A four-character code, such as "1234", copies Message, Mobilenumber and the Info
            // array; any other length copies only the code and Message, leaving the other fields
            // as received.
            if (mResponsecode.length == 4) {
                apiResult.body()?.apply {
                    responseCode = mResponsecode
                    message = getString("Message")
                    mobilenumber = getString("Mobilenumber")
                    vouchersInfo = getJSONArray("Info")
                }
            } else {
                apiResult.body()?.apply {
                    responseCode = mResponsecode
                    message = getString("Message")
                }
            }
        }
        // The same Response is returned, so isSuccessful and message() still reflect the HTTP
        // result.
        return apiResult
    }

    private fun toResultEvent(response: Response<DranotoListResponse>): Event<Resource<DranotoListResponse>> {
        // Success needs both a successful status and a non-null body; otherwise the Error carries
        // the HTTP status message.
        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Returns the launched Job; viewModelScope cancels the work when the view model is cleared.
     */
    fun loadVoucherList(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchVoucherList(body)
    }


}
