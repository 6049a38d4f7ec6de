/*
 * Backs the home screen with three network calls: balance enquiry, logout and version check. Each
 * call is exposed as read-only LiveData of an Event-wrapped Resource. A public trigger launches a
 * coroutine that posts Loading, checks connectivity, calls AppRepository, decrypts the encrypted
 * payload with the key sent alongside it, and copies the decrypted JSON fields onto the response
 * body in place. A matching toXEvent helper then maps that same Response to Success or Error and
 * posts it. Offline state and thrown exceptions become Error events carrying localized strings, so
 * observers get events rather than exceptions.
 */
package app.notification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Home.BalancEnquiryResponse
import com.ta.jaws.Model.Home.UserLogoutResponse
import com.ta.jaws.Model.Splash.VersionCheckResponse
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

/**
 * The Application is used for string resources and connectivity checks, and it must be a
 * GlobalClass because every getApplication call casts to that type.
 */
class HomeMainViewModel(app: Application,
                        private val appRepository: AppRepository) : AndroidViewModel(app) {

    /**
     * Private mutable holder that only this class posts to, while the screen observes
     * balanceResult; logout and versionCheck follow the same pattern.
     */
    private val balance = MutableLiveData<Event<Resource<BalancEnquiryResponse>>>()
    val balanceResult: LiveData<Event<Resource<BalancEnquiryResponse>>>
        get() = balance

    private val logout = MutableLiveData<Event<Resource<UserLogoutResponse>>>()
    val logoutResult: LiveData<Event<Resource<UserLogoutResponse>>>
        get() = logout

    private val versionCheck = MutableLiveData<Event<Resource<VersionCheckResponse>>>()
    val versionCheckResult: LiveData<Event<Resource<VersionCheckResponse>>>
        get() = versionCheck

    /**
     * Returns the launched Job, and the coroutine is cancelled with viewModelScope when the
     * ViewModel is cleared.
     */
    fun enquiryBalance(requestBody: RequestBodies.RequestBody) = viewModelScope.launch {
        balanceEnquiry(requestBody)
    }

    fun logoutUser(requestBody: RequestBodies.RequestBody) = viewModelScope.launch {
        logout(requestBody)
    }

    /**
     * Starts the version check, and processResponse does the request, decryption and posting.
     */
    fun checkVersion(requestBody: RequestBodies.RequestBody) = viewModelScope.launch {
        processResponse(requestBody)
    }

    // Decrypts the encrypted payload and copies its fields into the response body.
    private fun decryptVersionCheckResponse(response_data: String?,
                                            dekey: String?,
                                            responseData: Response<VersionCheckResponse>): Response<VersionCheckResponse> {
        val mDecryptionKey = dekey

        val responseDecrpt = AESEncryption.decrypts(response_data, mDecryptionKey)
        // JSONObject throws JSONException if the decrypted text is not a JSON object, and so do
        // the two getString calls below for missing keys. None of these are caught here, so they
        // reach processResponse's catch and land in its generic branch.
        val jsonObject = JSONObject(responseDecrpt)
        val messageHead = jsonObject.getString("Message")
        val responseCode = jsonObject.getString("Response_Code")
        // Only a four-character code gets the extra fields copied. For example, "1234" fills all
        // six fields, while "12" sets just message and responseCode.
        if (responseCode != null && responseCode.length == 4) {
            val body = responseData.body()
            if (body != null) {

                // The version fields are read inside their own try, so a missing key stops copying
                // at that field and keeps the earlier assignments. The response still goes on to
                // be wrapped as Success.
                try {
                    body.message = messageHead
                    body.responseCode = responseCode
                    body.currentVersion = jsonObject.getString("CurrentVersion")
                    body.versionCode = jsonObject.getString("VersionCode")
                    body.isForceUpdateNeeded_Andriod = jsonObject.getString("IsForceUpdateNeeded_Andriod")
                    body.isForceUpdateNeeded_IOS = jsonObject.getString("IsForceUpdateNeeded_IOS")

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else {
            val body = responseData.body()
            if (body != null) {
                body.message = messageHead
                body.responseCode = responseCode
            }

        }

        return responseData
    }

    // Decrypts the encrypted payload; balances are only copied for a four-character response code.
    private fun decryptBalanceResponse(response_data: String?,
                                       dekey: String?,
                                       responseData: Response<BalancEnquiryResponse>): Response<BalancEnquiryResponse> {
        val mDecryptionKey = dekey

        val responseDecrpt = AESEncryption.decrypts(response_data, mDecryptionKey)
        val jsonObject = JSONObject(responseDecrpt)
        val responseCode = jsonObject.getString("Response_Code")
        // Uses the same four-character rule as the version check, but a missing Balance or
        // LedgerBalance key is not caught here and turns the whole call into an Error event.
        if (responseCode.length == 4) {
            val body = responseData.body()
            if (body != null) {
                body.responseCode = responseCode
                body.message = jsonObject.getString("Message")
                body.balance = jsonObject.getString("Balance")
                body.ledgerBalance = jsonObject.getString("LedgerBalance")
            }
        } else {
            val body = responseData.body()
            if (body != null) {
                body.responseCode = responseCode
                body.message = jsonObject.getString("Message")
            }

        }

        return responseData
    }

    /**
     * Copies Response_Code and Message whatever the code's length, unlike the other two decoders.
     */
    private fun decryptLogoutResponse(response_data: String?,
                                      dekey: String?,
                                      responseData: Response<UserLogoutResponse>
    ): Response<UserLogoutResponse> {
        val mDecryptionKey = dekey
        val responseDecrpt = AESEncryption.decrypts(response_data, mDecryptionKey)
        val jsonObject = JSONObject(responseDecrpt)
        // The body is updated in place and the same Response is returned, so toLogoutEvent sees
        // the decrypted values.
        val body = responseData.body()
        if (body != null) {
            body.response_Code = jsonObject.getString("Response_Code")
            body.message = jsonObject.getString("Message")
        }
        return responseData
    }

    private suspend fun balanceEnquiry(requestBody: RequestBodies.RequestBody) {

        // postValue can be called from any thread, and LiveData keeps only the latest pending
        // value. If the result is posted before the main thread delivers Loading, observers see
        // only the result.
        balance.postValue(Event(Resource.Loading()))
        try {
            // When offline, the network_failure message is posted without calling the repository.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.balanceEnquiry(requestBody)
                // Retrofit returns a null body for non-2xx responses, so both values are null in
                // that case and are passed on unchanged.
                val response_data = response.body()?.responseData
                val decryptionkey = response.body()?.decryptionkey
                val decryptedResponseData = decryptBalanceResponse(response_data, decryptionkey, response)

                // toBalanceEvent judges success by the HTTP status and the presence of a body, not
                // by the decrypted Response_Code. A payload with any code therefore still arrives
                // as Success.
                balance.postValue(toBalanceEvent(decryptedResponseData))

            } else {
                val string = getApplication<GlobalClass>().getString(R.string.network_failure)
                balance.postValue(Event(Resource.Error(string)))
            }
        } catch (t: Throwable) {
            // Branches are tried in order, so IOException is matched first. JSON errors raised by
            // the decoder fall through to the last branch.
            when (t) {
                is IOException -> {
                    val string = getApplication<GlobalClass>().getString(R.string.network_failure)
                    balance.postValue(Event(Resource.Error(string)))
                }
                is SocketException -> {
                    val string = getApplication<GlobalClass>().getString(R.string.socket_error)
                    balance.postValue(Event(Resource.Error(string)))
                }
                else -> {
                    val string = getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
                    balance.postValue(Event(Resource.Error(string)))
                }
            }
        }
    }

    private suspend fun logout(requestBody: RequestBodies.RequestBody) {

        // Follows the same flow as balanceEnquiry: Loading first, then one Success or Error event
        // built from the decrypted logout body.
        logout.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.logoutUser(requestBody)
                val response_data = response.body()?.responseData
                val decryptionkey = response.body()?.decryptionkey
                val decryptedResponseData = decryptLogoutResponse(response_data, decryptionkey, response)

                logout.postValue(toLogoutEvent(decryptedResponseData))

            } else {
                val string = getApplication<GlobalClass>().getString(R.string.network_failure)
                logout.postValue(Event(Resource.Error(string)))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> {
                    val string = getApplication<GlobalClass>().getString(R.string.network_failure)
                    logout.postValue(Event(Resource.Error(string)))
                }

                is SocketException -> {
                    val string = getApplication<GlobalClass>().getString(R.string.socket_error)
                    logout.postValue(Event(Resource.Error(string)))
                }

                else -> {
                    val string = getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
                    logout.postValue(Event(Resource.Error(string)))
                }
            }
        }
    }

    private suspend fun processResponse(requestBody: RequestBodies.RequestBody) {
        versionCheck.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // The body's responseData and decryptionkey feed decryptVersionCheckResponse,
                // which fills the body before it is wrapped.
                val response = appRepository.VersionCheck(requestBody)
                val response_data = response.body()?.responseData
                val decryptionkey = response.body()?.decryptionkey

                val decryptedResponseData = decryptVersionCheckResponse(response_data, decryptionkey, response)
                versionCheck.postValue(toVersionCheckEvent(decryptedResponseData))
            } else {
                val string = getApplication<GlobalClass>().getString(R.string.network_failure)
                versionCheck.postValue(Event(Resource.Error(string)))
            }
        } catch (t: Throwable) {
            // Unlike the other two calls, this one gives NullPointerException its own try_sometime
            // message and has no SocketException branch.
            when (t) {
                is IOException -> {
                    val string = getApplication<GlobalClass>().getString(R.string.network_failure)
                    versionCheck.postValue(Event(Resource.Error(string)))
                }

                is NullPointerException -> {
                    val string = getApplication<GlobalClass>().getString(R.string.try_sometime)
                    versionCheck.postValue(Event(Resource.Error(string)))
                }

                else -> {
                    val string = getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
                    versionCheck.postValue(Event(Resource.Error(string)))
                }
            }
        }
    }

    /**
     * A successful status with a null body still yields an Error, and its text is the HTTP status
     * message, never the decrypted Message.
     */
    private fun toLogoutEvent(response: Response<UserLogoutResponse>): Event<Resource<UserLogoutResponse>> {
        return if (response.isSuccessful) {
            response.body()?.let {
                Event(Resource.Success(it))
            } ?: Event(Resource.Error(response.message()))
        } else {
            Event(Resource.Error(response.message()))
        }
    }

    /**
     * Uses the same mapping as toLogoutEvent, and Success carries the body already filled in by
     * decryptBalanceResponse.
     */
    fun toBalanceEvent(response: Response<BalancEnquiryResponse>): Event<Resource<BalancEnquiryResponse>> {
        return if (response.isSuccessful) {
            response.body()?.let {
                Event(Resource.Success(it))
            } ?: Event(Resource.Error(response.message()))
        } else {
            Event(Resource.Error(response.message()))
        }
    }


    /**
     * Uses the same mapping again, so a version body whose extra fields were only partly copied is
     * still wrapped as Success.
     */
    private fun toVersionCheckEvent(response: Response<VersionCheckResponse>): Event<Resource<VersionCheckResponse>> {
        return if (response.isSuccessful) {
            response.body()?.let {
                Event(Resource.Success(it))
            } ?: Event(Resource.Error(response.message()))
        } else {
            Event(Resource.Error(response.message()))
        }
    }

}
