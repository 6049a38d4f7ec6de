/*
 * Fetches a wallet bank beneficiary list through the repository and publishes each stage as a
 * one-shot Event on LiveData. A call to getWalletBankBeneficiary posts Loading, checks
 * connectivity, calls the repository, decrypts the payload into the same response body and then
 * wraps the result as Success or Error. Thrown exceptions and the offline case are posted as Error
 * with a localized message, so observers only need to watch result.
 */
package app.rendavan

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponse
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo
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
import java.io.IOException
import java.net.SocketException

class ImpsAddBeneficiaryViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Backing store for result; postValue lets the coroutine publish from any thread, and each
     * value is wrapped in Event.
     */
    private val mutableResult = MutableLiveData<Event<Resource<WalletBankBenefiacryResponse>>>()
    val result: LiveData<Event<Resource<WalletBankBenefiacryResponse>>> get() = mutableResult

    /**
     * Returns the launched Job, which is tied to viewModelScope, so the request is cancelled when
     * the ViewModel is cleared.
     */
    fun getWalletBankBeneficiary(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchWalletBankBeneficiaries(body)
    }

    private suspend fun fetchWalletBankBeneficiaries(body: RequestBodies.RequestBody) {
        // Loading is posted before the connectivity check, so observers see it even when the
        // outcome is an immediate offline error.
        mutableResult.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val apiResponse = repository.BankBeneficaryList(body)
                // The encrypted text and its key are read from the raw body; the same response
                // object is filled in and handed back for wrapping.
                val decryptedResponse = decryptWalletBankResponse(apiResponse.body()?.responseData, apiResponse.body()?.decryptionkey, apiResponse)
                mutableResult.postValue(wrapResponse(decryptedResponse))
            } else {
                mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // Maps the exception type to a string resource, and anything unmatched gets the
            // generic try-later message.
            val errorMessage = when (t) {
                is IOException -> getApplication<GlobalClass>().getString(R.string.network_failure)
                is SocketException ->  getApplication<GlobalClass>().getString(R.string.socket_error)
                else -> getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
            }
            mutableResult.postValue(Event(Resource.Error(errorMessage)))
        }
    }

    // The payload arrives AES-encrypted; decrypted fields are copied into the response body.
    private fun decryptWalletBankResponse(data: String?, decryptionKey: String?, apiResponse: retrofit2.Response<WalletBankBenefiacryResponse>): retrofit2.Response<WalletBankBenefiacryResponse> {
        val walletBankParser = JSONObject(AESEncryption.decrypts(data, decryptionKey))
        val responseCode = walletBankParser.getString("Response_Code")

        // Only a code exactly four characters long gets the Info list parsed; a three-character
        // code, for example, copies just the code and the message.
        if (responseCode.length == 4) {
            apiResponse.body()?.apply {
                this.responseCode = responseCode
                this.message = walletBankParser.getString("Message")
                val info = walletBankParser.getString("Info")
                // Info is read as a string and parsed again with Gson; the anonymous TypeToken
                // keeps the List element type at runtime, so Gson builds typed info objects rather
                // than untyped maps.
                val myType = object : TypeToken<List<WalletBankBenefiacryResponseInfo>?>() {}.type
                this.walletBankBenefiacryResponseInfo = Gson().fromJson(info, myType)
            }
        } else {
            apiResponse.body()?.apply {
                this.responseCode = responseCode
                this.message = walletBankParser.getString("Message")
            }
        }
        return apiResponse
    }

    /**
     * Success needs both a 2xx status and a non-null body; otherwise the Error carries the HTTP
     * status message.
     */
    private fun wrapResponse(response: retrofit2.Response<WalletBankBenefiacryResponse>): Event<Resource<WalletBankBenefiacryResponse>> {

        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Event(Resource.Success(resultResponse))
            }
        }
        return Event(Resource.Error(response.message()))
    }


}
