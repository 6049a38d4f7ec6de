/*
 * Fetches a user's wallet statement and a merchant list through AppRepository and publishes each
 * result as a Resource on its own LiveData. A public entry point launches a coroutine in
 * viewModelScope, and that coroutine drives the whole request. The request posts Loading, checks
 * connectivity, calls the repository, then decrypts the AES payload carried in the response body.
 * Decryption writes its results back into that same body, and the response is then wrapped as
 * Success or Error. Both flows share only the Application, for connectivity checks and error
 * strings, and never touch each other's LiveData.
 */
package dranoto

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Dranoto.MerchantListResponse
import com.ta.jaws.Model.Home.WalletStatementInfo
import com.ta.jaws.Model.Home.WalletStatementResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketException
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

/**
 * Keeps two independent result streams, so a wallet request and a merchant request can run at the
 * same time without overwriting each other's state.
 */
class DranotoViewModel (
    app : Application,
    private val appRepository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Moves from Loading to exactly one Success or Error for each request, and is read through
     * walletStatementLiveData.
     */
    private val walletStatementResult :MutableLiveData<Resource<WalletStatementResponse>> = MutableLiveData()
    private val merchantListResult :MutableLiveData<Resource<MerchantListResponse>> = MutableLiveData()

    /**
     * Posts Loading before anything else so observers can show progress. Any throwable from the
     * network call, decryption or JSON parsing is turned into an Error carrying a localized
     * message.
     */
    private suspend fun requestMerchantListStatement(requestBody: RequestBodies.RequestBody) {
        merchantListResult.postValue(Resource.Loading())
        try {
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.merchantListSatementResponse(requestBody)
                val encryptedData = response.body()?.responseData
                val response2 =decryptMerchantList(encryptedData,response.body()?.decryptionkey,response)
                merchantListResult.value = toMerchantListResource(response2)
            } else {
                merchantListResult.postValue(Resource.Error(getApplication<GlobalClass>()
                    .getString(R.string.network_failure)))
            }
        } catch (t : Throwable) {
            // SocketException is a subclass of IOException, so it has to be tested first or
            // socket_error could never be chosen.
            when(t) {
                is SocketException -> merchantListResult.postValue(Resource.Error(getApplication<GlobalClass>()
                    .getString(R.string.socket_error)))
                is IOException -> merchantListResult.postValue(Resource.Error(getApplication<GlobalClass>()
                    .getString(R.string.network_failure)))
                else -> {
                    // Every other failure lands here, including JSON parsing of the decrypted text
                    // and a missing Response_Code or Message key.
                    merchantListResult.postValue(Resource.Error(getApplication<GlobalClass>()
                        .getString(R.string.unable_to_process_request_pls_try_later)))
                }

            }
        }
    }


    /**
     * Follows the same Loading, connectivity, fetch, decrypt and wrap sequence as the merchant
     * flow, but targets walletStatementResult.
     */
    private suspend fun requestWalletStatement(requestBody: RequestBodies.RequestBody) {
        walletStatementResult.postValue(Resource.Loading())
        try {
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.userWalletSatement(requestBody)
                val encryptedData = response.body()?.responseData
                val response2 =decryptWalletStatement(encryptedData,response.body()?.decryptionkey,response)
                walletStatementResult.postValue(toWalletStatementResource(response2))
            } else {
                walletStatementResult.postValue(Resource.Error(getApplication<GlobalClass>()
                    .getString(R.string.network_failure)))
            }
        } catch (t : Throwable) {
            when(t) {
                is SocketException -> walletStatementResult.postValue(Resource.Error(getApplication<GlobalClass>()
                    .getString(R.string.socket_error)))
                is IOException -> walletStatementResult.postValue(Resource.Error(getApplication<GlobalClass>()
                    .getString(R.string.network_failure)))
                else -> {
                    walletStatementResult.postValue(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                }
            }
        }
    }



    /**
     * Success needs both a 2xx status and a non-null body. A 200 with a null body still falls
     * through to Error with the HTTP reason phrase. The body's fields were already filled in by
     * decryption, so a Success can still hold a non-success Response_Code that observers must
     * check.
     */
    fun toWalletStatementResource(response: Response<WalletStatementResponse>): Resource<WalletStatementResponse> {
        if (response.isSuccessful()) {
            response.body()?.let { resultResponse ->
                return Resource.Success(resultResponse)
            }
        }

        return Resource.Error(response.message())
    }
    /**
     * Applies the same rule to the merchant response: a 2xx status with a body gives Success, and
     * anything else gives Error(response.message()).
     */
    fun toMerchantListResource(response: Response<MerchantListResponse>): Resource<MerchantListResponse> {
        if (response.isSuccessful()) {
            response.body()?.let { resultResponse ->
                return Resource.Success(resultResponse)
            }
        }

        return Resource.Error(response.message())
    }

    // Decrypts the payload and copies its code, message and statement entries into the response body
    private fun decryptWalletStatement(
        encryptedData: String?,
        decryptionKey: String?,
        response: Response<WalletStatementResponse>,
    ): Response<WalletStatementResponse> {
        // The key comes from the same response body as the ciphertext. The decrypted text must be
        // a JSON object, or the constructor throws and the caller reports the generic error.
        val responseDec = AESEncryption.decrypts(encryptedData, decryptionKey)
        val derespJson = JSONObject(responseDec)
        // getString throws when the key is absent, so a payload without Response_Code never
        // reaches the branch below.
        val rescode =  derespJson.getString("Response_Code")

        // Info is parsed only for a code exactly four characters long. Any other length copies
        // just the code and message into the body.
        if (rescode != null && rescode.length == 4) {
                    val body = response.body()
                    if (body != null) {
                        body.responseCode=rescode
                        body.message=derespJson.getString("Message")
                        val infoJson =  derespJson.getString("Info")
                        // The TypeToken keeps the generic list type, so Gson builds
                        // WalletStatementInfo elements instead of plain maps.
                        val type: Type = object : TypeToken<List<WalletStatementInfo?>?>(){}.type
                        val walletStatementResinfo = Gson().fromJson<ArrayList<WalletStatementInfo>>(infoJson,type)
                        body.walletStatementInfo=walletStatementResinfo
                    }
        } else{
            // With a null body the safe calls skip both assignments, but Message is still read and
            // can still throw.
            val body = response.body()
            body?.responseCode=rescode
            body?.message=derespJson.getString("Message")
        }
        return response
    }
    // Decrypts the payload and copies its code, message and merchant table into the response body
    private fun decryptMerchantList(
        encryptedData: String?,
        decryptionKey: String?,
        response: Response<MerchantListResponse>,
    ): Response<MerchantListResponse> {
        val responseDec = AESEncryption.decrypts(encryptedData, decryptionKey)
        val derespJson = JSONObject(responseDec)
        val rescode =  derespJson.getString("Response_Code")

        // Uses the same four-character rule as the wallet flow to decide whether the merchant
        // table is present.
        if (rescode != null && rescode.length == 4) {
            val body = response.body()
            if (body != null) {
                body.message=derespJson.getString("Message")
                body.responseCode=derespJson.getString("Response_Code")

                // Here Info is an object whose Table array holds the rows, unlike the wallet
                // payload, where Info is the list itself.
                val jsonObject = derespJson.getJSONObject("Info")
                val merchantTable = jsonObject.getJSONArray("Table")
                val listtype: Type = object : TypeToken<List<MerchantListResponse.TableMerchanList?>?>(){}.type
                // The org.json array is turned back into text because Gson parses strings, not
                // JSONArray instances.
                var merchantList : java.util.ArrayList<MerchantListResponse.TableMerchanList> = Gson().fromJson<Any>(merchantTable.toString(),listtype) as java.util.ArrayList<MerchantListResponse.TableMerchanList>
                body.info= MerchantListResponse.InfoMerchant(merchantList)
                merchantList.toString()
            }
        } else{
            val body = response.body()
            if (body != null) {
                if (rescode != null) {
                    body.responseCode=rescode
                }
            }
            if (body != null) {
                body.message=derespJson.getString("Message")
            }
        }
        // Returns the same Response instance, now holding the decrypted fields in its body.
        return response
    }


    /**
     * Returns the launched Job. The coroutine is cancelled when the ViewModel is cleared, and a
     * cancelled request posts nothing further.
     */
    fun merchantListStatement(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestMerchantListStatement(body)
    }
    fun walletStatement(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestWalletStatement(body)
    }

    /**
     * Each getter returns the backing MutableLiveData itself, so observers see exactly what the
     * request functions post.
     */
    val merchantListLiveData: MutableLiveData<Resource<MerchantListResponse>> get() = merchantListResult

    val walletStatementLiveData: MutableLiveData<Resource<WalletStatementResponse>> get() = walletStatementResult

}
