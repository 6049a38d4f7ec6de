/*
 * Runs six kinds of server request through the repository (funding limit, wallet credit, an RPP
 * encryption request, a UPI shared-intent insert and its status, and a balance enquiry) and
 * publishes each result on its own LiveData stream. Every request takes the same path: a public
 * launcher starts a coroutine, the matching safe call posts Loading, checks connectivity, calls
 * the repository, decrypts responseData with the decryptionkey sent alongside it, copies the
 * decrypted JSON fields into the response body, and posts Success or Error. Exceptions become one
 * of three string-resource messages. Apart from the LiveData fields, the only shared state written
 * is GlobalClass.walletBalance1, set when a wallet credit succeeds.
 */
package app.loadmoney

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Home.BalancEnquiryResponse
import com.ta.jaws.Model.LoadMoney.FundingLimitResponse
import com.ta.jaws.Model.LoadMoney.InsertWalletCreditResponse
import com.ta.jaws.Model.LoadMoney.RPPencrptResponse
import com.ta.jaws.Model.LoadMoney.UpiSharedIntentInsertLog
import com.ta.jaws.Model.LoadMoney.UpiSharedIntentOrderStatus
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
 * The Application is read back through getApplication<GlobalClass>() to fetch string resources and
 * to check connectivity; every network call goes through appRepository.
 */
class LoadMoneyViewModel(
    app: Application,
    private val appRepository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Each private mutable field is paired with a public read-only view of the same object, so
     * only this class posts values. A single request posts Loading first and then exactly one
     * Success or Error.
     */
    private val _rppEncrpt = MutableLiveData<Event<Resource<RPPencrptResponse>>>()
    val rppEncrpt: LiveData<Event<Resource<RPPencrptResponse>>> = _rppEncrpt

    /**
     * Results here arrive after GlobalClass.walletBalance1 has already been updated by
     * insertWalletCreditResponse.
     */
    private val _insertWalletCredit = MutableLiveData<Event<Resource<InsertWalletCreditResponse>>>()
    val insertWalletCredit: LiveData<Event<Resource<InsertWalletCreditResponse>>> = _insertWalletCredit

    private val _fundingLimit = MutableLiveData<Event<Resource<FundingLimitResponse>>>()
    val fundingLimit: LiveData<Event<Resource<FundingLimitResponse>>> = _fundingLimit

    private val _upiSharedIntentInsert = MutableLiveData<Event<Resource<UpiSharedIntentInsertLog>>>()
    val upiSharedIntentInsert: LiveData<Event<Resource<UpiSharedIntentInsertLog>>> = _upiSharedIntentInsert

    /**
     * A status result carries only a response code and a message, because
     * decryptUpiSharedIntentOrderStatus fills no other fields.
     */
    private val _upiSharedIntentTnxStatus =
        MutableLiveData<Event<Resource<UpiSharedIntentOrderStatus>>>()
    val upiSharedIntentTnxStatus: LiveData<Event<Resource<UpiSharedIntentOrderStatus>>> =
        _upiSharedIntentTnxStatus

    private val _balanceEnquiry =
        MutableLiveData<Event<Resource<BalancEnquiryResponse>>>()
    val balanceEnquiry: LiveData<Event<Resource<BalancEnquiryResponse>>> =
        _balanceEnquiry

    // ===== Response handlers =====

    private fun fundingLimitResponse(
        response: Response<FundingLimitResponse>
    ): Event<Resource<FundingLimitResponse>> {
        // Success needs both an HTTP success status and a non-null body. For example, a 500
        // response, or a 200 response with an empty body, becomes an Error carrying
        // response.message(), the HTTP status message, which can be empty.
        return if (response.isSuccessful && response.body() != null) {
            Event(Resource.Success(response.body()!!))
        } else {
            Event(Resource.Error(response.message()))
        }
    }

    private fun insertWalletCreditResponse(
        response: Response<InsertWalletCreditResponse>
    ): Event<Resource<InsertWalletCreditResponse>> {
        return if (response.isSuccessful && response.body() != null) {
            // The shared balance is written before the Success event is posted, so code that reads
            // GlobalClass.walletBalance1 sees the new value no later than observers do. The value
            // is the decrypted Balance when the code had four characters; otherwise it is whatever
            // balance the body already held.
            GlobalClass.walletBalance1 = response.body()!!.balance
            Event(Resource.Success(response.body()!!))
        } else {
            Event(Resource.Error(response.message()))
        }
    }

    private fun rppEncrptResponse(
        response: Response<RPPencrptResponse>
    ): Event<Resource<RPPencrptResponse>> {
        return if (response.isSuccessful && response.body() != null) {
            Event(Resource.Success(response.body()!!))
        } else {
            Event(Resource.Error(response.message()))
        }
    }

    private fun upiSharedIntentTransactionStatusResponse(
        response: Response<UpiSharedIntentOrderStatus>
    ): Event<Resource<UpiSharedIntentOrderStatus>> {
        return if (response.isSuccessful && response.body() != null) {
            Event(Resource.Success(response.body()!!))
        } else {
            Event(Resource.Error(response.message()))
        }
    }

    private fun insertUpiSharedIntentLog(
        response: Response<UpiSharedIntentInsertLog>
    ): Event<Resource<UpiSharedIntentInsertLog>> {
        return if (response.isSuccessful && response.body() != null) {
            Event(Resource.Success(response.body()!!))
        } else {
            Event(Resource.Error(response.message()))
        }
    }

    /**
     * Unlike the other handlers this mapping is public, so callers outside the class can turn a
     * balance response into an event. It has no side effects.
     */
    fun balanceEnquiryResponse(
        response: Response<BalancEnquiryResponse>
    ): Event<Resource<BalancEnquiryResponse>> {
        return if (response.isSuccessful && response.body() != null) {
            Event(Resource.Success(response.body()!!))
        } else {
            Event(Resource.Error(response.message()))
        }
    }

    // ===== Decryption functions =====

    private fun decryptFundingLimit(
        encryptedData: String?,
        decryptionKey: String?,
        response: Response<FundingLimitResponse>
    ): Response<FundingLimitResponse> {
        // The result must be JSON object text, or JSONObject throws JSONException. That exception
        // reaches the fetch function's catch and falls into its generic unable_to_process_request
        // branch.
        val decrypted = AESEncryption.decrypts(encryptedData, decryptionKey)
        val json = JSONObject(decrypted)
        // getString throws when the key is missing, so a payload without Response_Code or Message
        // always ends as the generic error rather than a partial result.
        val responseCode = json.getString("Response_Code")

        // Only a four-character code leads to FundingLimit being read. A three-character code, for
        // example, updates just the code and message and leaves fundingLimit as it was.
        if (responseCode.length == 4) {
            // apply changes the body object in place. With a null body nothing is written and the
            // response passes through unchanged, although decryption has already run on null
            // inputs.
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = json.getString("Message")
                this.fundingLimit = json.getString("FundingLimit")
            }
        } else {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = json.getString("Message")
            }
        }
        // The same Response instance is returned, so fundingLimitResponse sees the changed body
        // and still checks the original HTTP status.
        return response
    }

    private fun decryptBalanceEnquiry(
        encryptedData: String?,
        decryptionKey: String?,
        response: Response<BalancEnquiryResponse>
    ): Response<BalancEnquiryResponse> {
        val decrypted = AESEncryption.decrypts(encryptedData, decryptionKey)
        val json = JSONObject(decrypted)
        val responseCode = json.getString("Response_Code")

        // A four-character code requires both Balance and LedgerBalance. If LedgerBalance is
        // missing, the code, message and balance have already been written when getString throws.
        if (responseCode.length == 4) {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = json.getString("Message")
                this.balance = json.getString("Balance")
                this.ledgerBalance = json.getString("LedgerBalance")
            }
        } else {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = json.getString("Message")
            }
        }
        return response
    }

    private fun decryptRppEncrptResponse(
        encryptedData: String?,
        decryptionKey: String?,
        response: Response<RPPencrptResponse>
    ): Response<RPPencrptResponse> {
        val decrypted = AESEncryption.decrypts(encryptedData, decryptionKey)
        val json = JSONObject(decrypted)
        val responseCode = json.getString("Response_Code")

        if (responseCode.length == 4) {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = json.getString("Message")
                // The decrypted EncData replaces the body's encData field, and that field is what
                // observers of rppEncrpt receive.
                this.encData = json.getString("EncData")
            }
        } else {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = json.getString("Message")
            }
        }
        return response
    }

    private fun decryptUpiSharedIntentOrderStatus(
        encryptedData: String?,
        decryptionKey: String?,
        response: Response<UpiSharedIntentOrderStatus>
    ): Response<UpiSharedIntentOrderStatus> {
        val decrypted = AESEncryption.decrypts(encryptedData, decryptionKey)
        val json = JSONObject(decrypted)
        val responseCode = json.getString("Response_Code")

        // This decryption has no length check, so only the code and message are copied whatever
        // the code's length.
        response.body()?.apply {
            this.responseCode = responseCode
            this.message = json.getString("Message")
        }
        return response
    }

    private fun decryptInsertUpiSharedIntentLog(
        encryptedData: String?,
        decryptionKey: String?,
        response: Response<UpiSharedIntentInsertLog>
    ): Response<UpiSharedIntentInsertLog> {
        val decrypted = AESEncryption.decrypts(encryptedData, decryptionKey)
        val json = JSONObject(decrypted)
        val responseCode = json.getString("Response_Code")

        // A four-character code needs all six keys, including Channel, OrderID, SignValue and
        // UPIQRstring. If any of them is missing, the request ends as the generic error.
        if (responseCode.length == 4) {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = json.getString("Message")
                this.channel = json.getString("Channel")
                this.orderID = json.getString("OrderID")
                this.signValue = json.getString("SignValue")
                this.uPIQRstring = json.getString("UPIQRstring")
            }
        } else {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = json.getString("Message")
            }
        }
        return response
    }

    private fun decryptInsertWalletCredit(
        encryptedData: String?,
        decryptionKey: String?,
        response: Response<InsertWalletCreditResponse>
    ): Response<InsertWalletCreditResponse> {
        val decrypted = AESEncryption.decrypts(encryptedData, decryptionKey)
        val json = JSONObject(decrypted)
        val responseCode = json.getString("Response_Code")

        if (responseCode.length == 4) {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = json.getString("Message")
                // TrxnID and Balance are read only on this branch, and the Balance read here is
                // what insertWalletCreditResponse copies into GlobalClass.walletBalance1.
                this.trxnID = json.getString("TrxnID")
                this.balance = json.getString("Balance")
            }
        } else {
            response.body()?.apply {
                this.responseCode = responseCode
                this.message = json.getString("Message")
            }
        }
        return response
    }

    // ===== Fetch functions =====

    private suspend fun safeFundingLimitCall(body: RequestBodies.RequestBody) {
        // postValue hands values to the main thread, and it keeps only the latest pending value.
        // If an Error is posted before Loading has been delivered, observers may see only the
        // Error.
        _fundingLimit.postValue(Event(Resource.Loading()))
        try {
            // With no connection the function posts a network_failure Error and returns here.
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                _fundingLimit.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                return
            }
            // Anything thrown by this suspend call, by decryption or by JSON parsing is handled by
            // the catch below.
            val response = appRepository.FundingLimitNew(body)
            // Decryption runs before fundingLimitResponse checks isSuccessful. On a failed HTTP
            // response body() is null, so null data and a null key reach decrypts.
            val finalResponse = decryptFundingLimit(
                response.body()?.responseData,
                response.body()?.decryptionkey,
                response
            )
            _fundingLimit.postValue(fundingLimitResponse(finalResponse))
        } catch (t: Throwable) {
            // SocketException is a subclass of IOException, so it has to be tested first. For
            // example, a ConnectException (a SocketException) shows socket_error, while a
            // SocketTimeoutException or UnknownHostException (IOException only) shows
            // network_failure, and a JSONException shows unable_to_process_request.
            when (t) {
                is SocketException -> _fundingLimit.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                )
                is IOException -> _fundingLimit.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                else -> _fundingLimit.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                )
            }
        }
    }

    /**
     * This follows the same Loading, connectivity, decrypt, post sequence. Its handler also writes
     * the global wallet balance.
     */
    private suspend fun safeInsertWalletCreditCall(body: RequestBodies.RequestBody) {
        _insertWalletCredit.postValue(Event(Resource.Loading()))
        try {
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                _insertWalletCredit.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                return
            }
            val response = appRepository.InsertWalletCredit(body)
            val finalResponse = decryptInsertWalletCredit(
                response.body()?.responseData,
                response.body()?.decryptionkey,
                response
            )
            // insertWalletCreditResponse updates GlobalClass.walletBalance1 on success before the
            // event is returned and posted.
            _insertWalletCredit.postValue(insertWalletCreditResponse(finalResponse))
        } catch (t: Throwable) {
            when (t) {
                is SocketException -> _insertWalletCredit.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                )
                is IOException -> _insertWalletCredit.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                else -> _insertWalletCredit.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                )
            }
        }
    }

    /**
     * This follows the same sequence for the RPP encryption request. Its result exposes the
     * decrypted encData on rppEncrpt.
     */
    private suspend fun safeRppEncrptCall(body: RequestBodies.RequestBody) {
        _rppEncrpt.postValue(Event(Resource.Loading()))
        try {
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                _rppEncrpt.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                return
            }
            val response = appRepository.LoadMoneyRppEncrpt(body)
            val finalResponse = decryptRppEncrptResponse(
                response.body()?.responseData,
                response.body()?.decryptionkey,
                response
            )
            _rppEncrpt.postValue(rppEncrptResponse(finalResponse))
        } catch (t: Throwable) {
            when (t) {
                is SocketException -> _rppEncrpt.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                )
                is IOException -> _rppEncrpt.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                else -> _rppEncrpt.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                )
            }
        }
    }

    /**
     * Status results carry only a code and a message, taken from the decrypted payload.
     */
    private suspend fun safeUpiSharedIntentTransactionStatus(body: RequestBodies.RequestBody) {
        _upiSharedIntentTnxStatus.postValue(Event(Resource.Loading()))
        try {
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                _upiSharedIntentTnxStatus.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                return
            }
            val response = appRepository.UpiSharedIntentTransactionStatus(body)
            val finalResponse = decryptUpiSharedIntentOrderStatus(
                response.body()?.responseData,
                response.body()?.decryptionkey,
                response
            )
            _upiSharedIntentTnxStatus.postValue(upiSharedIntentTransactionStatusResponse(finalResponse))
        } catch (t: Exception) {
            when (t) {
                is SocketException -> _upiSharedIntentTnxStatus.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                )
                is IOException -> _upiSharedIntentTnxStatus.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                else -> _upiSharedIntentTnxStatus.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                )
            }
        }
    }

    /**
     * A successful insert delivers the channel, order ID, sign value and UPI QR string that
     * decryptInsertUpiSharedIntentLog copied into the body.
     */
    private suspend fun safeUpiSharedIntentInsert(body: RequestBodies.RequestBody) {
        _upiSharedIntentInsert.postValue(Event(Resource.Loading()))
        try {
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                _upiSharedIntentInsert.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                return
            }
            val response = appRepository.UpiSharedIntentInsert(body)
            val finalResponse = decryptInsertUpiSharedIntentLog(
                response.body()?.responseData,
                response.body()?.decryptionkey,
                response
            )
            _upiSharedIntentInsert.postValue(insertUpiSharedIntentLog(finalResponse))
        } catch (t: Exception) {
            when (t) {
                is SocketException -> _upiSharedIntentInsert.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                )
                is IOException -> _upiSharedIntentInsert.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                else -> _upiSharedIntentInsert.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                )
            }
        }
    }

    private suspend fun safeBalanceEnquiryCall(
        body: RequestBodies.RequestBody
    ) {
        _balanceEnquiry.postValue(Event(Resource.Loading()))
        try {
            // As with the other calls, an offline balance enquiry posts a network_failure Error, so
            // observers leave the Loading state.
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // This is the same network_failure text that the IOException branch posts, so
                // observers cannot tell offline-before-sending from a failure in transit.
                val errorMsg = getApplication<GlobalClass>()
                    .getString(R.string.network_failure)
                _balanceEnquiry.postValue(
                    Event(Resource.Error(errorMsg))
                )
                return
            }
            val response = appRepository.balanceEnquiry(
                body
            )
            // Named arguments keep the data and the key in the right order. Swapping them would
            // still compile, because both are String?.
            val finalResponse = decryptBalanceEnquiry(
                encryptedData = response.body()?.responseData,
                decryptionKey = response.body()?.decryptionkey,
                response = response
            )
            _balanceEnquiry.postValue(
                balanceEnquiryResponse(finalResponse)
            )
        } catch (t: Throwable) {
            when (t) {
                is SocketException -> _balanceEnquiry.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                )
                is IOException -> _balanceEnquiry.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure)))
                )
                else -> _balanceEnquiry.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                )
            }
        }
    }

    // ===== Public launch functions =====

    fun getSessionToken(body: RequestBodies.RequestBody): Job =
        viewModelScope.launch {
            safeInsertWalletCreditCall(body)
        }

    /**
     * Each launcher returns the coroutine's Job so the caller can cancel or join it.
     * viewModelScope cancels every running request when the ViewModel is cleared.
     */
    fun upiSharedIntentInsert(body: RequestBodies.RequestBody): Job =
        viewModelScope.launch {
            safeUpiSharedIntentInsert(body)
        }

    fun upiSharedIntentTransactionStatus(body: RequestBodies.RequestBody): Job =
        viewModelScope.launch {
            safeUpiSharedIntentTransactionStatus(body)
        }

    /**
     * Calling a launcher again while a request is running starts a second coroutine. Both post
     * into the same LiveData, and their Loading and result events can interleave in any order.
     */
    fun rppEncrpt(body: RequestBodies.RequestBody): Job =
        viewModelScope.launch {
            safeRppEncrptCall(body)
        }

    /**
     * Results arrive on balanceEnquiry, built by the public balanceEnquiryResponse after
     * decryptBalanceEnquiry has filled in the balance and ledger balance.
     */
    fun balanceEnquiry(
        body: RequestBodies.RequestBody
    ): Job =
        viewModelScope.launch {
            safeBalanceEnquiryCall(
                body = body
            )
        }

    /**
     * The funding limit arrives on fundingLimit. It is filled only when the decrypted
     * Response_Code has four characters.
     */
    fun getFundingLimitNew(body: RequestBodies.RequestBody): Job =
        viewModelScope.launch {
            safeFundingLimitCall(body)
        }
}
