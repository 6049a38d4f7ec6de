/*
 * Loads a user's recent transactions and reports progress through one LiveData.
 * getRecentTransactionsDetails starts loadRecentTransactions in viewModelScope. That method posts
 * Loading, checks connectivity, calls the repository, decrypts the encrypted payload into the
 * response body, and posts Success or Error. Observers read only the exposed result. Failures
 * become localized error strings instead of exceptions.
 */
package app.weldavia

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ta.jaws.Model.WeldaVia.BARecentsTransModel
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

import org.json.JSONObject

import retrofit2.Response

import java.io.IOException
import java.net.SocketException

class RecentTransactionsViewModel(app: Application, private val repository: AppRepository) : AndroidViewModel(app) {

    private val mutableResult = MutableLiveData<Event<Resource<BARecentsTransModel>>>()
    val result: LiveData<Event<Resource<BARecentsTransModel>>> = mutableResult

    /**
     * The returned Job lets the caller cancel or wait for this request. It is also cancelled when
     * the view model is cleared.
     */
    fun getRecentTransactionsDetails(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch { loadRecentTransactions(body) }
    }

    private fun decryptResponse(
        encrypted: String?,
        decryptionKey: String?,
        response: Response<BARecentsTransModel>
    ): Response<BARecentsTransModel> {

        // The body's responseData is decrypted with the body's own decryptionkey and parsed as
        // JSON. If Response_Code, Message or Info is missing, getString throws JSONException, and
        // loadRecentTransactions reports it as the generic try-later error.
        val jsonObject = JSONObject(AESEncryption.decrypts(encrypted,decryptionKey))

        val respcode = jsonObject.getString("Response_Code")
        // Info is only copied for a four-character code; any other code carries code and message.
        if (respcode.length == 4){
            // The decrypted values overwrite fields on the existing body object. With a null body
            // nothing is written and the response is returned unchanged.
            response.body()?.apply {
                responseCode = respcode
                message = jsonObject.getString("Message")
                info = jsonObject.getString("Info")
            }
        }else{
            response.body()?.apply {
                responseCode = respcode
                message = jsonObject.getString("Message")
            }
        }
        return response
    }

    suspend fun loadRecentTransactions(billRequest: RequestBodies.RequestBody) {
        // postValue is used because this suspend function may run off the main thread. Loading is
        // posted first so observers can show progress before any outcome.
        mutableResult.postValue(Event(Resource.Loading()))
        try {
            // Offline posts the network failure error so observers leave the Loading state.
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                return
            } else {
                val response = repository.BARecentTransactionDetails(billRequest)
                // The payload is decrypted before handleBillAvenueResultResponse checks
                // isSuccessful, so the posted model carries the decrypted code and message.
                mutableResult.postValue((handleBillAvenueResultResponse(decryptResponse(response.body()?.responseData,response.body()?.decryptionkey,response))))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is SocketException -> mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))))
                else -> mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }

    }

    //handle result from api according to our needs
    fun handleBillAvenueResultResponse(response: Response<BARecentsTransModel>): Event<Resource<BARecentsTransModel>> {
        // A successful response with a null body falls through to Error, which carries the HTTP
        // status message.
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Event(Resource.Success(resultResponse))
            }
        }
        return Event(Resource.Error(response.message()))
    }

}
