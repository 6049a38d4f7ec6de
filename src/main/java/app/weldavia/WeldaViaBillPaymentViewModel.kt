/*
 * Runs three encrypted server calls for a bill-payment screen (the payment itself, a balance
 * enquiry and an emailed receipt) and publishes each outcome through its own LiveData. A request
 * method launches a coroutine in viewModelScope that runs the matching fetch. The fetch posts
 * Loading, checks connectivity and calls AppRepository. It then passes the body's responseData and
 * decryptionkey to AESEncryption and copies the decrypted JSON fields back onto that same body
 * object. A to*Event helper turns the patched Response into Success or Error, and any thrown
 * exception becomes an Error with a localized message. The three pipelines share only the
 * Application and the repository.
 */
package app.weldavia

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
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
 * Needs an Application whose runtime type is GlobalClass, because every string lookup and
 * connectivity check casts it with getApplication<GlobalClass>().
 */
class WeldaViaBillPaymentViewModel(
    app: Application,
    private val appRepository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Each private MutableLiveData is written only by its fetch method, and the public getter
     * exposes it read-only. Observers see Loading first and then exactly one Success or Error for
     * each request.
     */
    private val mutableBillPayment: MutableLiveData<Event<Resource<BABillPaymentModel>>> = MutableLiveData()
    val billPaymentResults: LiveData<Event<Resource<BABillPaymentModel>>> get() = mutableBillPayment

    private val mutableBalanceEnquiry: MutableLiveData<Event<Resource<BalancEnquiryResponse>>> = MutableLiveData()
    val balanceEnquiryResults: LiveData<Event<Resource<BalancEnquiryResponse>>> get() = mutableBalanceEnquiry

    private val mutableEmailReceipt: MutableLiveData<Event<Resource<BAEmailReceiptModel>>> = MutableLiveData()
    val emailReceiptResults: LiveData<Event<Resource<BAEmailReceiptModel>>> get() = mutableEmailReceipt

    /**
     * Unlike the other two fetches this one is public, so a caller can run it inside its own
     * coroutine instead of going through requestBillPayment.
     */
    suspend fun fetchBillPaymentDetails(getAllBank: RequestBodies.RequestBody) {
        // postValue can be called from any thread. If the result is posted before the main thread
        // dispatches Loading, observers may only receive the result.
        mutableBillPayment.postValue(Event(Resource.Loading()))
        try {
            // When there is no connection, a network-failure Error follows Loading for this
            // request.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // A non-2xx reply or a null body makes both decryption inputs null. The outcome
                // then depends on how AESEncryption.decrypts handles null.
                val response = appRepository.BABillPaymentDetails(getAllBank)
                // The helper mutates the body in place and returns the same Response. If the
                // decrypted text is not JSON, JSONObject throws JSONException, which lands in the
                // catch-all branch below.
                var response1= decryptBillPaymentResponse(response.body()?.responseData,response.body()?.decryptionkey,response)
                mutableBillPayment.postValue(toBillPaymentEvent(response1))
            } else {
                mutableBillPayment.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            // The first matching branch wins. Anything that is not an IOException, including JSON
            // parsing failures, gets the generic try-later message.
            when (t) {
                is IOException -> mutableBillPayment.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )

                is SocketException -> mutableBillPayment.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.socket_error)
                        )
                    )
                )

                else -> mutableBillPayment.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
                        )
                    )
                )
            }
        }
    }

    /**
     * Same flow as the bill payment fetch, but private, so it is reachable only through
     * requestBalanceEnquiry.
     */
    private suspend fun fetchBalanceEnquiry(getAllBank: RequestBodies.RequestBody) {
        mutableBalanceEnquiry.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // A missing "Message", "Balance" or "LedgerBalance" key in the decrypted JSON
                // throws out of decryptBalanceEnquiryResponse. That ends this fetch with the
                // generic error rather than a partial result.
                val response = appRepository.balanceEnquiry(getAllBank)
                var response1= decryptBalanceEnquiryResponse(response.body()?.responseData,response.body()?.decryptionkey,response)
                mutableBalanceEnquiry.postValue(toBalanceEnquiryEvent(response1))
            } else {
                mutableBalanceEnquiry.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableBalanceEnquiry.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )

                is SocketException -> mutableBalanceEnquiry.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.socket_error)
                        )
                    )
                )

                else -> mutableBalanceEnquiry.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
                        )
                    )
                )
            }
        }
    }

    /**
     * Follows the same Loading, check, call, decrypt and convert sequence for the email receipt
     * endpoint, publishing to emailReceiptResults.
     */
    private suspend fun fetchEmailReceipt(getAllBank: RequestBodies.RequestBody) {
        mutableEmailReceipt.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.BAEmailReceiptDetails(getAllBank)
                var response1= decryptEmailReceiptResponse(response.body()?.responseData,response.body()?.decryptionkey,response)
                mutableEmailReceipt.postValue(toEmailReceiptEvent(response1))
            } else {
                mutableEmailReceipt.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableEmailReceipt.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )

                is SocketException -> mutableEmailReceipt.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.socket_error)
                        )
                    )
                )

                else -> mutableEmailReceipt.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)
                        )
                    )
                )
            }
        }
    }

    /**
     * Each call launches an independent coroutine and returns its Job, which is cancelled when the
     * ViewModel is cleared. Two overlapping calls both post to the same LiveData, so whichever
     * finishes last decides what observers keep.
     */
    fun requestBillPayment(body: RequestBodies.RequestBody) =
        viewModelScope.launch {
            fetchBillPaymentDetails(body)
        }

    fun requestBalanceEnquiry(body: RequestBodies.RequestBody) =
        viewModelScope.launch {
            fetchBalanceEnquiry(body)
        }

    fun requestEmailReceipt(body: RequestBodies.RequestBody) =
        viewModelScope.launch {
            fetchEmailReceipt(body)
        }

    /**
     * Success needs both an HTTP 2xx status and a non-null body. For example, a 200 with an empty
     * body falls through to Error with response.message(), the HTTP reason phrase.
     */
    fun toBillPaymentEvent(response: Response<BABillPaymentModel>): Event<Resource<BABillPaymentModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same rule as toBillPaymentEvent: a 2xx with a body gives Success, and anything else gives
     * Error with the HTTP reason phrase.
     */
    fun toBalanceEnquiryEvent(response: Response<BalancEnquiryResponse>): Event<Resource<BalancEnquiryResponse>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same rule as the other converters, applied to the email receipt model.
     */
    fun toEmailReceiptEvent(response: Response<BAEmailReceiptModel>): Event<Resource<BAEmailReceiptModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * The code's length decides how much is copied. "0000" has four characters, so message,
     * balance and ledger balance are filled in. "05" has two, so only the code and message are
     * set. Every key read here is mandatory, and the first missing one throws.
     */
    private fun decryptBalanceEnquiryResponse(
        responseData: String?,
        decryptionkey: String?,
        response: Response<BalancEnquiryResponse>
    ): Response<BalancEnquiryResponse> {
        var decrypted= AESEncryption.decrypts(responseData,decryptionkey)
        var json=JSONObject(decrypted)
        var responseCode=json.getString("Response_Code")
        if(responseCode.length==4){
            // If the body is null, the safe calls skip every assignment, and the unchanged
            // Response reaches toBalanceEnquiryEvent.
            response.body()?.responseCode=responseCode
            response.body()?.message=json.getString("Message")
            response.body()?.balance=json.getString("Balance")
            response.body()?.ledgerBalance=json.getString("LedgerBalance")
        }else{
            response.body()?.responseCode=responseCode
            response.body()?.message=json.getString("Message")
        }
        return response
    }

    /**
     * Both branches assign the same two fields, so the length of the response code does not change
     * the result here. A missing "Response_Code" or "Message" key throws to the caller.
     */
    private fun decryptEmailReceiptResponse(
        responseData: String?,
        decryptionkey: String?,
        response: Response<BAEmailReceiptModel>
    ): Response<BAEmailReceiptModel> {
        var decrypted= AESEncryption.decrypts(responseData,decryptionkey)
        var json=JSONObject(decrypted)
        var responseCode=json.getString("Response_Code")
        if(responseCode.length==4){
            response.body()?.responseCode=responseCode
            response.body()?.message=json.getString("Message")
        }else{
            response.body()?.responseCode=responseCode
            response.body()?.message=json.getString("Message")
        }
        return response
    }

    /**
     * Only "Response_Code" is mandatory here. It is read outside any try, so if it is missing, the
     * exception reaches fetchBillPaymentDetails.
     */
    private fun decryptBillPaymentResponse(
        responseData: String?,
        decryptionkey: String?,
        response: Response<BABillPaymentModel>
    ): Response<BABillPaymentModel> {
        var decrypted=AESEncryption.decrypts(responseData,decryptionkey)
        var json=JSONObject(decrypted)
        var responseCode=json.getString("Response_Code")
        if(responseCode.length==4){
            // Each field is optional in the decrypted payload; missing ones are skipped
            response.body()?.let {
                // Assigning an already read string cannot raise a JSON error, so this try only
                // guards the setter on the model.
                try {
                    it.responseCode=responseCode
                }catch (e:Exception){

                }

                try {
                    // Each field has its own try, so a missing key keeps whatever value the
                    // undecrypted body already held for that field. The remaining fields are still
                    // copied.
                    it.message=json.getString("Message")
                }catch (e:Exception){

                }

                try {
                    it.responseReason=json.getString("responseReason")
                }catch (e:Exception){

                }

                try {
                    it.txnRefId=json.getString("txnRefId")
                }catch (e:Exception){

                }

                try {
                    it.approvalRefNumber=json.getString("approvalRefNumber")
                }catch (e:Exception){

                }

                try {
                    it.custConvFee=json.getString("CustConvFee")
                }catch (e:Exception){

                }

                try {
                    it.respAmount=json.getString("RespAmount")
                }catch (e:Exception){

                }

                try {
                    it.respBillDate=json.getString("RespBillDate")
                }catch (e:Exception){

                }

                try {
                    it.respBillNumber=json.getString("RespBillNumber")
                }catch (e:Exception){

                }

                try {
                    it.respBillPeriod=json.getString("RespBillPeriod")
                }catch (e:Exception){

                }

                try {
                    it.respCustomerName=json.getString("RespCustomerName")
                }catch (e:Exception){

                }

                try {
                    it.respDueDate=json.getString("RespDueDate")
                }catch (e:Exception){

                }

                try {
                    // The key casing follows the decrypted payload exactly. For example,
                    // "SMSTemplate" and "OrderId" are capitalized, while "txnRefId" and
                    // "responseReason" are not.
                    it.SMSTemplate=json.getString("SMSTemplate")
                }catch (e:Exception){

                }

                try {
                    it.orderId=json.getString("OrderId")
                }catch (e:Exception){

                }

            }



        }else{
            // Any code that is not four characters long copies only the code and message, and
            // skips every bill detail.
            response.body()?.let {
                try {
                    // The code and message share one try. If "Message" is missing, the new
                    // response code is already stored and the message keeps its previous value.
                    it.responseCode=responseCode
                    it.message=json.getString("Message")
                }catch (e:Exception){

                }
            }
        }
        // Returns the same Response instance that was passed in, now carrying the decrypted values
        // in its body.
        return response
    }


}
