/*
 * Runs four encrypted request flows (bill fetch, bill payment, balance enquiry and email receipt)
 * through the same stages. A launch method starts a coroutine, the matching fetch method checks
 * connectivity and calls the repository, and a decrypt method decrypts the body's responseData
 * with its decryptionkey. It parses the result as JSON and writes Response_Code, Message and any
 * flow-specific fields back into that same body object. A to-Event method then wraps the response
 * as Success or Error. The bill fetch flow also stores the decrypted text in GlobalClass, which is
 * the only state shared outside this class.
 */
package app.weldavia

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.WeldaVia.BABillFetchModel
import com.ta.jaws.Model.WeldaVia.BABillPaymentModel
import com.ta.jaws.Model.WeldaVia.BAEmailReceiptModel
import com.ta.jaws.Model.Home.BalancEnquiryResponse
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
 * Four independent request flows, each with its own LiveData. Every call posts Loading first and
 * then one result for that flow.
 */
class WeldaViaBillFetchVM(
    app: Application,
    private val repository: AppRepository,
) : AndroidViewModel(app) {

    /**
     * Each flow keeps a private mutable holder and exposes it only as LiveData, so observers can
     * read results but only this class can post them.
     */
    private val mutableBillFetchResult = MutableLiveData<Event<Resource<BABillFetchModel>>>()
    val billFetchResult: LiveData<Event<Resource<BABillFetchModel>>> = mutableBillFetchResult
    private val mutableBillPaymentResult = MutableLiveData<Event<Resource<BABillPaymentModel>>>()
    val billPaymentResult: LiveData<Event<Resource<BABillPaymentModel>>> = mutableBillPaymentResult
    private val mutableBalanceEnquiryResult =
        MutableLiveData<Event<Resource<BalancEnquiryResponse>>>()
    val balanceEnquiryResult: LiveData<Event<Resource<BalancEnquiryResponse>>> =
        mutableBalanceEnquiryResult
    private val mutableEmailReceiptResult = MutableLiveData<Event<Resource<BAEmailReceiptModel>>>()
    val emailReceiptResult: LiveData<Event<Resource<BAEmailReceiptModel>>> =
        mutableEmailReceiptResult


    /**
     * Returns the Job from viewModelScope.launch, so the request is cancelled when the ViewModel
     * is cleared. Calling it again while a request is running starts a second request that posts
     * to the same LiveData, and the two results can arrive in either order.
     */
    fun launchEmailReceipt(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchEmailReceipt(body)
    }

    fun launchBalanceEnquiry(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchBalanceEnquiry(body)
    }

    fun launchBillFetch(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchBillDetails(body)
    }

    fun launchBillPayment(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchBillPayment(body)
    }

    /**
     * Every step from the connectivity check to decryption runs inside one try, so a failure
     * anywhere in the chain ends as a single Error event and does not escape to viewModelScope.
     */
    private suspend fun fetchEmailReceipt(request: RequestBodies.RequestBody) {
        // postValue replaces a value that is still pending, so an observer may see only the final
        // result if Loading and the result are both posted before the main thread runs.
        mutableEmailReceiptResult.postValue(Event(Resource.Loading()))
        try {
            // With no connection the network failure error is posted after Loading.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // The response is decrypted even when the HTTP status is not 2xx. The status check
                // happens only afterwards, in toEmailReceiptEvent.
                val response = repository.BAEmailReceiptDetails(request)
                mutableEmailReceiptResult.postValue(
                    toEmailReceiptEvent(decryptEmailReceipt(response.body()?.responseData,
                        response.body()?.decryptionkey,
                        response))
                )
            } else {
                mutableEmailReceiptResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // A JSONException from the decrypt step, such as a missing Response_Code or Message
            // key or decrypted text that is not JSON, is not an IOException. It falls through to
            // the else branch and posts the try-later message.
            when (t) {
                is IOException -> mutableEmailReceiptResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                is SocketException -> mutableEmailReceiptResult.postValue(Event(Resource.Error(
                    getApplication<GlobalClass>().getString(R.string.socket_error))))
                else -> mutableEmailReceiptResult.postValue(Event(Resource.Error(
                    getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    private suspend fun fetchBalanceEnquiry(request: RequestBodies.RequestBody) {
        mutableBalanceEnquiryResult.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // Same sequence as the email receipt flow. Only the repository call, the decrypt
                // step and the target LiveData differ.
                val response = repository.balanceEnquiry(request)
                mutableBalanceEnquiryResult.postValue(
                    toBalanceEnquiryEvent(decryptBalanceEnquiry(response.body()?.responseData,
                        response.body()?.decryptionkey,
                        response))
                )
            } else {
                mutableBalanceEnquiryResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableBalanceEnquiryResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                is SocketException -> mutableBalanceEnquiryResult.postValue(Event(Resource.Error(
                    getApplication<GlobalClass>().getString(R.string.socket_error))))
                else -> mutableBalanceEnquiryResult.postValue(Event(Resource.Error(
                    getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    private suspend fun fetchBillDetails(request: RequestBodies.RequestBody) {
        mutableBillFetchResult.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // If the decrypted Response_Code has four characters, decryptBillFetch also saves
                // the raw decrypted JSON in GlobalClass before Success is posted here.
                val response = repository.BAFetchBillDetails(request)
                mutableBillFetchResult.postValue(
                    toBillFetchEvent(decryptBillFetch(response.body()?.responseData,
                        response.body()?.decryptionkey,
                        response))
                )
            } else {
                mutableBillFetchResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableBillFetchResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                is SocketException -> mutableBillFetchResult.postValue(Event(Resource.Error(
                    getApplication<GlobalClass>().getString(R.string.socket_error))))
                else -> mutableBillFetchResult.postValue(Event(Resource.Error(
                    getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    /**
     * Unlike the other fetch methods this one is public, so a caller already inside a coroutine
     * can suspend on it directly instead of going through launchBillPayment. Both paths post to
     * the same LiveData.
     */
    suspend fun fetchBillPayment(request: RequestBodies.RequestBody) {
        mutableBillPaymentResult.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.BABillPaymentDetails(request)
                mutableBillPaymentResult.postValue(
                    toBillPaymentEvent(decryptBillPayment(response.body()?.responseData,
                        response.body()?.decryptionkey,
                        response))
                )
            } else {
                mutableBillPaymentResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableBillPaymentResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                is SocketException -> mutableBillPaymentResult.postValue(Event(Resource.Error(
                    getApplication<GlobalClass>().getString(R.string.socket_error))))
                else -> mutableBillPaymentResult.postValue(Event(Resource.Error(
                    getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    /**
     * Decrypts the payload, copies Response_Code and Message into the existing body and returns
     * the same Response object. If the body is null, no field is set, and toBillFetchEvent later
     * turns that into an Error.
     */
    private fun decryptBillFetch(
        encryptedResponse: String?, decKey: String?, response: Response<BABillFetchModel>,
    ): Response<BABillFetchModel> {
        val decryptedResponse = AESEncryption.decrypts(encryptedResponse, decKey)
        val decryptedJSONObject = JSONObject(decryptedResponse)
        val responseCode = decryptedJSONObject.getString("Response_Code")

        // Branches only on the code's length. For example, a four-character code such as "1234"
        // takes the first branch, while "12" or "12345" takes the else branch.
        when (responseCode.length) {
            4 -> {
                // Only four-character codes cause the whole decrypted JSON string to be stored
                // globally. With any other length, the previously stored value stays as it was.
                GlobalClass.setBillFetchResponse(decryptedResponse)
                response.body()?.responseCode = responseCode
                response.body()?.message = decryptedJSONObject.getString("Message")
            }
            else -> {
                response.body()?.responseCode = responseCode
                response.body()?.message = decryptedJSONObject.getString("Message")
            }
        }

        return response
    }

    /**
     * Besides the code and message, a four-character Response_Code makes this copy the payment
     * detail fields. It uses the same Response object it receives and returns it.
     */
    private fun decryptBillPayment(
        encryptedResponse: String?, decKey: String?, response: Response<BABillPaymentModel>,
    ): Response<BABillPaymentModel> {
        val decryptedResponse = AESEncryption.decrypts(encryptedResponse, decKey)
        val decryptedJSONObject = JSONObject(decryptedResponse)
        val responseCode = decryptedJSONObject.getString("Response_Code")

        when (responseCode.length) {
            4 -> {
                // Each field is read on its own so a missing key does not skip the others
                response.body()?.apply {
                    try {
                        // Assigning a String that already exists cannot fail, so in practice this
                        // try wraps nothing that throws. The later tries each catch the
                        // JSONException that getString throws for an absent key.
                        this.responseCode = responseCode
                    } catch (e: Exception) {
                    }
                    try {
                        this.message = decryptedJSONObject.getString("Message")
                    } catch (e: Exception) {
                    }
                    try {
                        this.responseReason = decryptedJSONObject.getString("responseReason")
                    } catch (e: Exception) {
                    }
                    try {
                        this.txnRefId = decryptedJSONObject.getString("txnRefId")
                    } catch (e: Exception) {
                    }
                    try {
                        this.approvalRefNumber =
                            decryptedJSONObject.getString("approvalRefNumber")
                    } catch (e: Exception) {
                    }
                    try {
                        this.custConvFee = decryptedJSONObject.getString("CustConvFee")
                    } catch (e: Exception) {
                    }
                    try {
                        this.respAmount = decryptedJSONObject.getString("RespAmount")
                    } catch (e: Exception) {
                    }
                    try {
                        this.respBillDate = decryptedJSONObject.getString("RespBillDate")
                    } catch (e: Exception) {
                    }
                    try {
                        this.respBillNumber = decryptedJSONObject.getString("RespBillNumber")
                    } catch (e: Exception) {
                    }
                    try {
                        this.respBillPeriod = decryptedJSONObject.getString("RespBillPeriod")
                    } catch (e: Exception) {
                    }
                    try {
                        this.respCustomerName =
                            decryptedJSONObject.getString("RespCustomerName")
                    } catch (e: Exception) {
                    }
                    try {
                        this.respDueDate = decryptedJSONObject.getString("RespDueDate")
                    } catch (e: Exception) {
                    }
                    try {
                        this.SMSTemplate = decryptedJSONObject.getString("SMSTemplate")
                    } catch (e: Exception) {
                    }
                    try {
                        // A key that is missing from the decrypted JSON leaves the body's existing
                        // value for that field unchanged rather than clearing it.
                        this.orderId = decryptedJSONObject.getString("OrderId")
                    } catch (e: Exception) {
                    }
                }
            }
            else -> {
                // Both assignments share one try, so the code is set first; if Message is missing,
                // message keeps its earlier value and no error is raised.
                response.body()?.apply {
                    try {
                        this.responseCode = responseCode
                        this.message = decryptedJSONObject.getString("Message")
                    } catch (e: Exception) {
                    }
                }
            }
        }

        return response
    }

    /**
     * Both branches do the same work, so the length of Response_Code has no effect on this flow's
     * result. A missing Message key throws out to fetchEmailReceipt.
     */
    private fun decryptEmailReceipt(
        encryptedResponse: String?, decKey: String?, response: Response<BAEmailReceiptModel>,
    ): Response<BAEmailReceiptModel> {
        val decryptedResponse = AESEncryption.decrypts(encryptedResponse, decKey)
        val decryptedJSONObject = JSONObject(decryptedResponse)
        val responseCode = decryptedJSONObject.getString("Response_Code")

        when (responseCode.length) {
            4 -> {
                response.body()?.responseCode = responseCode
                response.body()?.message = decryptedJSONObject.getString("Message")
            }
            else -> {
                response.body()?.responseCode = responseCode
                response.body()?.message = decryptedJSONObject.getString("Message")
            }
        }

        return response
    }

    /**
     * On a four-character code, Balance and LedgerBalance are read without a guard, unlike in
     * decryptBillPayment. If either key is absent, the JSONException leaves the body partly
     * updated and reaches fetchBalanceEnquiry's catch, which posts the generic error.
     */
    private fun decryptBalanceEnquiry(
        encryptedResponse: String?, decKey: String?, response: Response<BalancEnquiryResponse>,
    ): Response<BalancEnquiryResponse> {
        val decryptedResponse = AESEncryption.decrypts(encryptedResponse, decKey)
        val decryptedJSONObject = JSONObject(decryptedResponse)
        val responseCode = decryptedJSONObject.getString("Response_Code")

        when (responseCode.length) {
            4 -> {
                response.body()?.apply {
                    this.responseCode = responseCode
                    this.message = decryptedJSONObject.getString("Message")
                    this.balance = decryptedJSONObject.getString("Balance")
                    this.ledgerBalance =
                        decryptedJSONObject.getString("LedgerBalance")
                }
            }
            else -> {
                response.body()?.apply {
                    this.responseCode = responseCode
                    this.message = decryptedJSONObject.getString("Message")
                }
            }
        }

        return response
    }

    /**
     * Success needs both a 2xx status and a non-null body; anything else becomes an Error carrying
     * the HTTP status message. For example, a 500 reply gives Error("Internal Server Error") if
     * the server sent that reason phrase, and a 200 reply with a null body gives an Error with its
     * status text.
     */
    fun toBalanceEnquiryEvent(response: Response<BalancEnquiryResponse>): Event<Resource<BalancEnquiryResponse>> {
        // The return inside let exits the whole function. Only when the status is not 2xx or
        // body() is null does control reach the Error line below.
        if (response.isSuccessful) response.body()?.let {
            return Event(Resource.Success(it))
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same rule as toBalanceEnquiryEvent. The Success wraps the body after decryptBillFetch has
     * changed it, not the raw server reply.
     */
    fun toBillFetchEvent(response: Response<BABillFetchModel>): Event<Resource<BABillFetchModel>> {
        if (response.isSuccessful) response.body()?.let {
            return Event(Resource.Success(it))
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same rule as toBalanceEnquiryEvent. A Success is posted even when the decrypted
     * Response_Code had no four characters, so callers must inspect responseCode themselves.
     */
    fun toBillPaymentEvent(response: Response<BABillPaymentModel>): Event<Resource<BABillPaymentModel>> {
        if (response.isSuccessful) response.body()?.let {
            return Event(Resource.Success(it))
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same rule as toBalanceEnquiryEvent, applied to the email receipt body after
     * decryptEmailReceipt has filled in responseCode and message.
     */
    fun toEmailReceiptEvent(response: Response<BAEmailReceiptModel>): Event<Resource<BAEmailReceiptModel>> {
        if (response.isSuccessful) response.body()?.let {
            return Event(Resource.Success(it))
        }
        return Event(Resource.Error(response.message()))
    }
}
