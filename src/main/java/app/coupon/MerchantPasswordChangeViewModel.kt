/*
 * Runs a merchant password-change request and reports its progress to observers through LiveData.
 * passwordChangeResponse starts the work in viewModelScope, and getPasswordChangeResponse calls
 * the repository. decryptResponse then overwrites the body's code and message with values
 * decrypted from its payload, and toEvent turns the response into a Resource wrapped in Event. The
 * single _MasterModel holds the latest state and exposes it read-only as result.
 */
package app.coupon

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Merchant.Model.Dranoto.MerchantPassWordChangeModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException

/**
 * Each request posts Loading, then one Success or Error.
 */
class MerchantPasswordChangeViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {
    private val _MasterModel =
        MutableLiveData<Event<Resource<MerchantPassWordChangeModel>>>()
    val result: LiveData<Event<Resource<MerchantPassWordChangeModel>>> = _MasterModel

    // The real response code and message arrive encrypted inside the response data
    private fun decryptResponse(
        data: String?,
        key: String?,
        response: Response<MerchantPassWordChangeModel>
    ): Response<MerchantPassWordChangeModel> {
        val decryptresponse = AESEncryption.decrypts(data, key)
        // getString throws JSONException when a key is missing; the caller catches it as a non-IO
        // error and posts the try-later message.
        val jsonobjectdecrypt = JSONObject(decryptresponse)
        val responseCode = jsonobjectdecrypt.getString("Response_Code")
        val Message = jsonobjectdecrypt.getString("Message")
        // A four-character code also copies Info, while any other length sets only code and
        // message: "0000" brings Info, "00" does not.
        if (responseCode != null && responseCode.length == 4) {
            response.body()?.let {
                it.responseCode = responseCode
                it.message = Message
                it.info = jsonobjectdecrypt.getString("Info")
            }
        } else {
            response.body()?.let {
                it.responseCode = responseCode
                it.message = Message
            }
        }
        // The body is changed in place, so the returned response is the same object that was
        // passed in.
        return response
    }

    private suspend fun getPasswordChangeResponse(bodies: RequestBodies.RequestBody) {
        _MasterModel.postValue(Event(Resource.Loading()))
        // When offline, the network failure error is posted after Loading.
        if (Utils.hasInternetConnection(getApplication<Application>() as GlobalClass)) {
            try {
                val response = repository.getMPasswordChange(bodies)
                val encryptedModel = decryptResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                _MasterModel.postValue(encryptedModel.toEvent())
            } catch (e: CancellationException) {
                // Rethrowing cancellation lets viewModelScope stop the coroutine when the
                // ViewModel is cleared, instead of posting an error.
                throw e
            } catch (e: Exception) {
                // An IOException maps to the network-failure text, and anything else, such as a
                // JSON parsing error, maps to the try-later text.
                _MasterModel.postValue(Event(Resource.Error(getApplication<Application>().getString(
                    if (e is IOException) R.string.network_failure else R.string.unable_to_process_request_pls_try_later))))
            }
        } else {
            _MasterModel.postValue(Event(Resource.Error(getApplication<Application>().getString(R.string.network_failure))))
        }
    }

    private fun Response<MerchantPassWordChangeModel>.toEvent(): Event<Resource<MerchantPassWordChangeModel>> {
        // A failed HTTP status, or a success with no body, becomes an Error that carries the HTTP
        // status message.
        if (isSuccessful) {
            body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(message()))
    }

    /**
     * Each call starts its own coroutine, so overlapping calls post their states onto the same
     * LiveData.
     */
    fun passwordChangeResponse(body: RequestBodies.RequestBody) =
        viewModelScope.launch {
            getPasswordChangeResponse(body)
        }
}
