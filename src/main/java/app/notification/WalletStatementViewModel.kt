/*
 * Fetches a wallet statement that arrives encrypted from the repository and publishes the outcome
 * on LiveData as a Resource. fetchWalletStatement starts a coroutine in viewModelScope. That
 * coroutine posts Loading, checks connectivity, calls the repository, and decrypts the body's
 * responseData with the body's decryptionkey in parseResponse. toResource then maps the result.
 * The decrypted fields are written into the same body object, so a Success carries that changed
 * body. A thrown error becomes an Error with a localized message chosen by the exception's type.
 */
package app.notification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Home.WalletStatementInfo
import com.ta.jaws.Model.Home.WalletStatementResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketException

class WalletStatementViewModel(app :Application, private val appRepository: AppRepository):AndroidViewModel(app) {
    /**
     * Each fetch posts Loading and then one Success or Error; postValue lets an observer see only
     * the latest value when posts arrive close together.
     */
    val walletStatementLiveData: MutableLiveData<Resource<WalletStatementResponse>> = MutableLiveData()

    // Decrypts the encrypted payload and copies its fields into the response body
    private fun parseResponse(
        responseData: String?,
        key: String?,
        response: Response<WalletStatementResponse>
    ): Response<WalletStatementResponse> {
        val decryptedString = AESEncryption.decrypts(responseData, key)
        val json = JSONObject(decryptedString)
        // getString throws JSONException when a key is absent, and the catch in
        // requestWalletStatement turns it into the generic error message.
        val responseCode = json.getString("Response_Code")
        // Only a code of exactly four characters takes the branch that also parses Info; a code of
        // any other length copies just the code and message.
        if (responseCode != null && responseCode.length == 4) {
            val result = response.body()
            result?.let {
                it.responseCode = responseCode
                it.message = json.getString("Message")
                val info = json.getString("Info")
                // The TypeToken keeps the generic element type, so Gson builds WalletStatementInfo
                // objects rather than plain maps.
                val type: Type = object : TypeToken<List<WalletStatementInfo?>?>() {}.type
                val itemList = Gson().fromJson<List<WalletStatementInfo>>(info, type)
                it.walletStatementInfo = itemList as ArrayList<WalletStatementInfo>
            }
        } else {
            val result = response.body()
            result?.let {
                it.responseCode = responseCode
                it.message = json.getString("Message")
            }
        }
        // The same Response instance is returned; only its body was changed in place.
        return response
    }

    private suspend fun requestWalletStatement(body: RequestBodies.RequestBody) {
        walletStatementLiveData.postValue(Resource.Loading())
        try {
            // Without a connection the network failure error is posted after Loading.
            if (Utils.hasInternetConnection(getApplication<Application>() as GlobalClass)) {
        val response = appRepository.userWalletSatement(body)
        val responseData = response.body()?.responseData
        val key = response.body()?.decryptionkey
        val result = parseResponse(responseData,key, response)
        walletStatementLiveData.postValue(toResource(result))
        "if try$result"
            } else {
                walletStatementLiveData.postValue(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
            }
        } catch (e: Throwable) {
            when (e) {
                is IOException -> walletStatementLiveData.postValue(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                is SocketException -> walletStatementLiveData.postValue(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                else -> {
                    // Non-IO failures, such as decryption or JSON parsing errors, get this generic
                    // message.
                    walletStatementLiveData.postValue(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                }
            }
        }
    }

    fun toResource(response: Response<WalletStatementResponse>): Resource<WalletStatementResponse> {
        // Success needs both an HTTP success status and a non-null body; otherwise the Error
        // carries the HTTP status message.
        if (response.isSuccessful) {
            response.body()?.let {
                return Resource.Success(it)
            }
        }
        return Resource.Error(response.message())
    }

    /**
     * The returned Job is cancelled along with viewModelScope when the ViewModel is cleared.
     */
    fun fetchWalletStatement(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestWalletStatement(body)
    }
}
