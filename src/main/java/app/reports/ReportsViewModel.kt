package app.reports

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Merchant.Model.Home.RecentTransactionDetails
import com.ta.jaws.Merchant.Model.Reports.MerchantPaymentDetails
import com.ta.jaws.Merchant.Model.Reports.MerchantPaymentSummary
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

/**
 * Runs three independent report requests (payment details, payment summary and recent
 * transactions) and exposes each outcome as its own LiveData stream. Each request follows the same
 * path: a public load call launches a coroutine, the private suspend function posts Loading,
 * checks connectivity, calls the repository, merges the decrypted payload into the body, converts
 * the Response into a Resource and posts it. The streams share no state, so the three requests can
 * run at the same time.
 */
class ReportsViewModel(
    app: Application,
    private val appRepository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Only this class writes to the mutable holder; observers get the read-only LiveData, so every
     * value they see comes from the payDetails flow.
     */
    private val _paySummary = MutableLiveData<Event<Resource<MerchantPaymentSummary>>>()
    val paySummary: LiveData<Event<Resource<MerchantPaymentSummary>>> = _paySummary

    private val _payDetails = MutableLiveData<Event<Resource<MerchantPaymentDetails>>>()
    val payDetails: LiveData<Event<Resource<MerchantPaymentDetails>>> = _payDetails

    /**
     * Fed only by transactionDetails, which posts Loading and then either Success or Error for
     * each loadRecentTransactions call.
     */
    private val _recentTransactions =
        MutableLiveData<Event<Resource<RecentTransactionDetails>>>()
    val recentTransactions: LiveData<Event<Resource<RecentTransactionDetails>>> = _recentTransactions

    // Decrypts the payload and copies its code, message and info into the payment details body
    private fun handleDetailsResponse(
        key: String?,
        r_body: String?,
        response: Response<MerchantPaymentDetails>
    ): Response<MerchantPaymentDetails> {
        // The body's responseData and decryptionkey are passed in that order. A missing field or
        // bad JSON throws here or at getString, and the caller's catch turns that into the generic
        // "unable to process" error.
        val decrypted = AESEncryption.decrypts(key, r_body)
        val jsonObject = JSONObject(decrypted)
        val string = jsonObject.getString("Response_Code")
        val string1 = jsonObject.getString("Message")
        // The Info object is copied only when the code has exactly four characters. For example, a
        // four-character code copies Info along with code and message, while a two-character code
        // copies only code and message. A null body is left untouched in both branches.
        if (string?.length == 4) {
            response.body()?.let { merchantPaymentDetails ->
                merchantPaymentDetails.responseCode = string
                merchantPaymentDetails.message = string1
                merchantPaymentDetails.merchantPaymentDetailsInfo = jsonObject.getJSONObject("Info")
            }
        } else {
            response.body()?.let { merchantPaymentDetails ->
                merchantPaymentDetails.responseCode = string
                merchantPaymentDetails.message = string1
            }
        }
        // The same Response object is returned, with its body changed in place, so the HTTP status
        // and message() are still there for the Resource conversion.
        return response
    }

    // Decrypts the payload and copies its code, message and info into the payment summary body
    private fun handleSummaryResponse(
        key: String?,
        r_body: String?,
        response: Response<MerchantPaymentSummary>
    ): Response<MerchantPaymentSummary> {
        val decrypted = AESEncryption.decrypts(key, r_body)
        val jsonObject = JSONObject(decrypted)
        val string = jsonObject.getString("Response_Code")
        val string1 = jsonObject.getString("Message")
        if (string?.length == 4) {
            response.body()?.let { merchantPaymentSummary ->
                merchantPaymentSummary.responseCode = string
                merchantPaymentSummary.message = string1
                merchantPaymentSummary.merchantPaymentSummaryInfo = jsonObject.getJSONObject("Info")
            }
        } else {
            response.body()?.let { merchantPaymentSummary ->
                merchantPaymentSummary.responseCode = string
                merchantPaymentSummary.message = string1
            }
        }
        return response
    }

    // Maps a failure to the message shown to the user, shared by all requests
    private fun getErrorMessage(throwable: Throwable): String {
        // SocketException is a subclass of IOException, so it must be checked first. If the order
        // were swapped, socket errors would show the general network failure text.
        return when (throwable) {
            is SocketException -> getApplication<GlobalClass>().getString(R.string.socket_error)
            is IOException -> getApplication<GlobalClass>().getString(R.string.network_failure)
            else -> getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
        }
    }

    private suspend fun payDetails(paymentDetails: RequestBodies.RequestBody) {

        // Loading is posted before any work. Because postValue delivers on the main thread, a
        // quick Error posted before that delivery can replace Loading, so observers may see only
        // the last value.
        _payDetails.postValue(Event(Resource.Loading()))
        try {
            // Without a connection an Error with the network failure text follows Loading.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // The suspend call throws on transport failure. That exception lands in the catch
                // below and is mapped through getErrorMessage.
                val response = appRepository.MerchantPaymentDetails(paymentDetails)
                val key = response.body()?.responseData
                val r_body = response.body()?.decryptionkey
                // Decrypting and merging must happen before conversion. A successful HTTP call
                // with a code that is not four characters still becomes Success, with that code
                // and message carried in the body.
                _payDetails.postValue(Event(handleDetailsResponse(key, r_body, response).toResourcePaymentDetails_result()))
            } else {
                _payDetails.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Exception) {
            // Exceptions from decryption and JSON parsing are caught here too, not only network
            // ones. Most of these map to the generic retry-later text.
            val errorMessage = getErrorMessage(t)
            _payDetails.postValue(Event(Resource.Error(errorMessage)))
        }
    }

    private suspend fun paySummary(paymentDetails: RequestBodies.RequestBody) {

        // Follows the same Loading, connectivity check, request, decrypt and post order as
        // payDetails, but writes to the summary stream.
        _paySummary.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.MerchantPaySummary(paymentDetails)
                val key = response.body()?.responseData
                val r_body = response.body()?.decryptionkey
                _paySummary.postValue(Event(handleSummaryResponse(key, r_body, response).toResourcePaySummary_result()))
            } else {
                _paySummary.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Exception) {
            val errorMessage = getErrorMessage(t)
            _paySummary.postValue(Event(Resource.Error(errorMessage)))
        }
    }

    private suspend fun transactionDetails(paymentDetails: RequestBodies.RequestBody) {

        // This stream also starts with Loading on every call, even when a previous request is
        // still running.
        _recentTransactions.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.RecentTransactionDetails(paymentDetails)
                val key = response.body()?.responseData
                val r_body = response.body()?.decryptionkey
                // If two loads overlap, whichever finishes last decides the value observers keep.
                _recentTransactions.postValue(Event(handleTransactionResponse(key, r_body, response).toResourceTransactions_result()))
            } else {
                _recentTransactions.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Exception) {
            val errorMessage = getErrorMessage(t)
            _recentTransactions.postValue(Event(Resource.Error(errorMessage)))
        }
    }

    // Decrypts the payload and copies its code, message and info into the recent transactions body
    private fun handleTransactionResponse(
        key: String?,
        r_body: String?,
        response: Response<RecentTransactionDetails>
    ): Response<RecentTransactionDetails> {
        val decrypted = AESEncryption.decrypts(key, r_body)
        val jsonObject = JSONObject(decrypted)
        val string = jsonObject.getString("Response_Code")
        val string1 = jsonObject.getString("Message")
        // Four-character codes take this branch. Here code, message and Info are read again from
        // the same JSON; a missing Info key throws and ends up as an Error.
        if (string?.length == 4) {
            response.body()?.let { addCardRespons ->
                var message = jsonObject.getString("Message")
                val responseCode = jsonObject.getString("Response_Code")
                val info: String = jsonObject.getString("Info")
                addCardRespons.message = message
                addCardRespons.responseCode = responseCode
                addCardRespons.recentTransactionDetailsInfo = jsonObject.getJSONObject("Info")
            }
        } else {
            response.body()?.let { addCardRespons ->
                addCardRespons.responseCode = string
                addCardRespons.message = string1
            }
        }
        return response
    }

    private fun Response<MerchantPaymentDetails>.toResourcePaymentDetails_result(): Resource<MerchantPaymentDetails> {
        // Success needs both an HTTP 2xx status and a non-null body. A 2xx with an empty body
        // falls through to Error.
        if (isSuccessful) {
            body()?.let {
                return Resource.Success(it)
            }
        }
        // message() is the HTTP status text, not the decrypted Message field.
        return Resource.Error(message())
    }

    private fun Response<MerchantPaymentSummary>.toResourcePaySummary_result(): Resource<MerchantPaymentSummary> {
        if (isSuccessful) {
            body()?.let {
                return Resource.Success(it)
            }
        }
        return Resource.Error(message())
    }

    private fun Response<RecentTransactionDetails>.toResourceTransactions_result(): Resource<RecentTransactionDetails> {
        if (isSuccessful) {
            body()?.let {
                return Resource.Success(it)
            }
        }
        return Resource.Error(message())
    }

    /**
     * The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is cleared. The
     * returned Job lets the caller cancel one request early.
     */
    fun loadPayDetails(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            payDetails(body)
        }
    }

    fun loadPaySummary(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            paySummary(body)
        }
    }

    /**
     * Each call starts a new request; nothing stops duplicates from running in parallel.
     */
    fun loadRecentTransactions(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            transactionDetails(body)
        }
    }
}
