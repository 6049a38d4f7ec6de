/*
 * Loads a user's account details for closing a wallet and submits a closure request, publishing
 * each outcome as LiveData for the UI. Each public method starts a coroutine in viewModelScope
 * that posts Loading, checks connectivity, calls the repository, then decrypts the encrypted
 * payload into the response body. It then maps the result to Success or Error. The closure and
 * insert flows are parallel and share no state beyond the application context and repository.
 */
package app.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Profile.WalletClosureInsertModel
import com.ta.jaws.Model.Profile.WalletClosureModel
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
 * All network calls go through the injected repository, and the Application gives access to string
 * resources and connectivity checks.
 */
class WalletClosureVM(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Receives Loading, then one Success or Error, for each account-details request, each wrapped
     * in an Event.
     */
    private val mutableClosure = MutableLiveData<Event<Resource<WalletClosureModel>>>()
    val closure : LiveData<Event<Resource<WalletClosureModel>>> = mutableClosure

    /**
     * Same sequence as the closure stream, but for the insert-closure request.
     */
    private val mutableInsert = MutableLiveData<Event<Resource<WalletClosureInsertModel>>>()
    val insert : LiveData<Event<Resource<WalletClosureInsertModel>>> = mutableInsert

    /**
     * Returns the launched Job, which is cancelled if the ViewModel is cleared before the call
     * finishes.
     */
    fun getInsertClosureRequest(
        body: RequestBodies.RequestBody
    ) = viewModelScope.launch {
        getInsertDetails(body)
    }

    fun getUserACDetails(
        body: RequestBodies.RequestBody
    ) = viewModelScope.launch {
        getUserAccountDetails(body)
    }

    private suspend fun getUserAccountDetails(
        body: RequestBodies.RequestBody
    ) {
        // postValue can be called from any thread, but if several values are posted before the
        // main thread runs, observers see only the last one, so Loading may be skipped.
        mutableClosure.postValue(Event(Resource.Loading()))
        try {
            // Without a connection an Error is posted after Loading, so observers of this stream
            // leave the Loading state.
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // The payload is decrypted before toClosureEvent checks isSuccessful, so a failed
                // HTTP call still passes through decryptClosureResponse with null fields.
                val response = repository.getUserAccountDetails(body)
                val decrypt = decryptClosureResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                // This maps a 2xx response with a body to Success and anything else to Error.
                mutableClosure.postValue(toClosureEvent(decrypt))
            } else {
                mutableClosure.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
            }

        } catch (t: Throwable) {
            // Every failure ends up here, including a JSONException thrown while parsing the
            // decrypted payload, and no exception reaches the caller.
            val app=getApplication<GlobalClass>()
            // Branches are tried in order and the first matching type wins, so exceptions that are
            // not IOExceptions get the generic "try later" message.
            when (t) {
                is IOException -> mutableClosure.postValue(
                    Event(
                        Resource.Error(
                            app.getString(R.string.network_failure)
                        )
                    )
                )
                is SocketException -> mutableClosure.postValue(
                    Event(
                        Resource.Error(
                            app.getString(R.string.socket_error)
                        )
                    )
                )
                else -> mutableClosure.postValue(
                    Event(
                        Resource.Error(
                            app.getString(R.string.unable_to_process_request_pls_try_later)
                        )
                    )
                )
            }
        }
    }

    private suspend fun getInsertDetails(
        body: RequestBodies.RequestBody
    ) {
        // The Loading-then-result sequence matches getUserAccountDetails, and Loading may likewise
        // be coalesced away.
        mutableInsert.postValue(Event(Resource.Loading()))
        try {
            // Without a connection an Error is posted after Loading, so observers of this stream
            // leave the Loading state.
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.getInsertClosureDetails(body)
                // Decryption runs before the success check here as well.
                val decrypt = decryptInsertResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                mutableInsert.postValue(toInsertEvent(decrypt))
            } else {
                mutableInsert.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
            }

        } catch (t: Throwable) {
            // Exceptions are mapped to messages the same way as in the closure flow.
            val app=getApplication<GlobalClass>()
            when (t) {
                is IOException -> mutableInsert.postValue(
                    Event(
                        Resource.Error(
                            app.getString(R.string.network_failure)
                        )
                    )
                )
                is SocketException -> mutableInsert.postValue(
                    Event(
                        Resource.Error(
                            app.getString(R.string.socket_error)
                        )
                    )
                )
                else -> mutableInsert.postValue(
                    Event(
                        Resource.Error(
                            app.getString(R.string.unable_to_process_request_pls_try_later)
                        )
                    )
                )
            }
        }
    }

    private fun toClosureEvent(response: Response<WalletClosureModel>): Event<Resource<WalletClosureModel>> {
        // Success requires both a 2xx status and a non-null body. For example, a 200 with an empty
        // body falls through to an Error that carries the HTTP reason phrase.
        if(response.isSuccessful){
            response.body()?.let{
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    private fun toInsertEvent(response: Response<WalletClosureInsertModel>): Event<Resource<WalletClosureInsertModel>> {
        if(response.isSuccessful){
            response.body()?.let{
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    // Decrypts the payload and copies its fields into the response body
    private fun decryptClosureResponse(
        encryptedResponse: String?,
        key: String?,
        response: Response<WalletClosureModel>
    ): Response<WalletClosureModel> {
        // The key comes from the same response body as the ciphertext it decrypts.
        val decryptedString = AESEncryption.decrypts(encryptedResponse, key)
        // Throws JSONException if the decrypted text is not a JSON object, and the caller's catch
        // turns that into the generic error.
        val json = JSONObject(decryptedString)
        // getString throws if Response_Code is missing, so a payload without it never reaches the
        // body.
        val respCode = json.getString("Response_Code")
        // Only a four-character code also copies Info. For example, a code "0000" copies code,
        // message and Info, while "00" copies code and message only.
        if (respCode.length==4) {
            response.body()?.responseCode= respCode
            response.body()?.message = json.getString("Message")
            // getJSONObject throws if Info is absent or not an object, which fails the whole
            // request.
            response.body()?.info = json.getJSONObject("Info")
        } else {
            response.body()?.responseCode= respCode
            response.body()?.message = json.getString("Message")
        }
        // Returns the same Response instance, with its body changed in place.
        return response
    }

    // Decrypts the payload and copies its fields into the response body
    private fun decryptInsertResponse(
        encryptedResponse: String?,
        key: String?,
        response: Response<WalletClosureInsertModel>
    ): Response<WalletClosureInsertModel> {
        val decryptedString = AESEncryption.decrypts(encryptedResponse, key)
        val json = JSONObject(decryptedString)
        // Only code and message are copied here, so this decryption has no Info branch.
        response.body()?.responseCode =json.getString("Response_Code")
        response.body()?.message = json.getString("Message")
        return response
    }

}
