/*
 * Loads the bank beneficiary list for a wallet request and exposes each stage through a LiveData
 * state. loadWalletBankBeneficiary launches fetchWalletBankBeneficiary in viewModelScope. That
 * method posts Loading, checks connectivity, calls repository.BankBeneficaryList, decodes the
 * encrypted payload with decryptResponse, and converts the result through toResultEvent.
 * decryptResponse mutates the response body in place rather than building a new one. Following
 * Loading, each call posts exactly one Success or one Error state.
 */
package app.rendavan

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponse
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

class MmidAddBeneficiaryViewModel(
    app: Application,
    private val repository: AppRepository,
) : AndroidViewModel(app) {

    /**
     * Written only inside this class via postValue, so updates may come from any coroutine thread;
     * observers read result.
     */
    private val mutableResult = MutableLiveData<Event<Resource<WalletBankBenefiacryResponse>>>()
    val result: LiveData<Event<Resource<WalletBankBenefiacryResponse>>> = mutableResult

    /**
     * The returned Job lives in viewModelScope and stops when the ViewModel is cleared.
     */
    fun loadWalletBankBeneficiary(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchWalletBankBeneficiary(body)
    }

    /**
     * All failures are absorbed: any Throwable from the network check, the request, decryption or
     * parsing ends as an Error state with a string resource message.
     */
    private suspend fun fetchWalletBankBeneficiary(body: RequestBodies.RequestBody) {
        mutableResult.postValue(Event(Resource.Loading()))
        try {
            // Without a connection the network failure error is posted after the Loading state.
            if (Utils.hasInternetConnection(getApplication<Application>() as GlobalClass)) {
                // The returned body holds encrypted responseData plus its decryptionkey. Both go
                // to decryptResponse along with the whole response.
                val response = repository.BankBeneficaryList(body)

                val decryptionResponseResult =
                    decryptResponse(response.body()?.responseData, response.body()?.decryptionkey,
                        response)

                // Turns the decoded response into Success or Error and publishes it.
                mutableResult.postValue(decryptionResponseResult.toResultEvent())
            } else {
                mutableResult.postValue(Event(Resource.Error(
                    getApplication<GlobalClass>().getString(
                        R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // A JSONException from bad or incomplete decrypted JSON is not an IOException. It
            // falls through to the last branch and shows the unable-to-process message.
            when (t) {
                is IOException -> mutableResult.postValue(Event(Resource.Error(
                    getApplication<GlobalClass>().getString(
                        R.string.network_failure))))
                is SocketException -> mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.socket_error))))
                else -> mutableResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    /**
     * Decrypts the payload, parses it as JSON and fills responseCode, message and, for
     * four-character codes, the beneficiary list into the existing body. It returns the same
     * response. getString throws when Response_Code or Message is missing, even if the body is
     * null.
     */
    private fun decryptResponse(responseData: String?,
                                decryptionKey: String?,
                                response: Response<WalletBankBenefiacryResponse>)
            : Response<WalletBankBenefiacryResponse> {

        val payload = AESEncryption.decrypts(responseData, decryptionKey)
        val jsonObject = JSONObject(payload)
        val responseCode:String = jsonObject.getString("Response_Code")

        // Code length decides whether Info is read. A code such as "2000" loads the list, whereas
        // "20" records only the code and message.
        if(responseCode!=null && responseCode.length==4){
            response.body()?.responseCode =responseCode
            response.body()?.message = jsonObject.getString("Message")
            // Info is taken as a JSON string, and WalletBeneficiaryInfoListType supplies Gson with
            // the list's element type.
            response.body()?.walletBankBenefiacryResponseInfo =  Gson().fromJson(jsonObject.getString("Info"),
                WalletBeneficiaryInfoListType().type
            )

        }else{
            response.body()?.responseCode =responseCode
            response.body()?.message = jsonObject.getString("Message")
        }
        return response
    }

    /**
     * Success needs both a successful HTTP status and a non-null body. Otherwise Error carries the
     * HTTP status message, independent of the decrypted code.
     */
    private fun Response<WalletBankBenefiacryResponse>.toResultEvent(): Event<Resource<WalletBankBenefiacryResponse>> {
        if (isSuccessful) body()?.let { return Event(Resource.Success(it)) }
        return Event(Resource.Error(message()))
    }
}
