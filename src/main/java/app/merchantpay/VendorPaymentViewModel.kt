/*
 * Fetches a voucher list and vendor payment details through the repository and publishes each
 * outcome to observers as Event-wrapped Resource values. Each public request method starts a
 * coroutine that posts Loading, checks connectivity and then calls the repository. It decrypts the
 * payload with the key sent alongside it, copies the JSON fields onto the response body, and posts
 * Success or Error. The two flows share only the repository and application, and each writes only
 * its own LiveData. Exceptions at any step become localized error strings instead of propagating.
 */
package app.merchantpay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.MerchantPay.VendorPaymentModel
import com.ta.jaws.Model.dranoTo.DranotoListResponse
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

class VendorPaymentViewModel(app : Application , private val repository: AppRepository) :
    AndroidViewModel(app) {

    /**
     * Only this class can post to this backing field; observers read it through the read-only
     * vendorPayment below.
     */
    private val vendorPaymentData :
            MutableLiveData<Event<Resource<VendorPaymentModel>>>   = MutableLiveData()
    val vendorPayment : LiveData<Event<Resource<VendorPaymentModel>>> = vendorPaymentData
    private val voucherListData :
            MutableLiveData<Event<Resource<DranotoListResponse>>>  = MutableLiveData()
    val voucherList : LiveData<Event<Resource<DranotoListResponse>>> = voucherListData


    /**
     * The coroutine runs in viewModelScope, so it is cancelled when the view model is cleared, and
     * the launched Job is returned to the caller.
     */
    fun requestVoucherList(request : RequestBodies.RequestBody) = viewModelScope.launch {
        fetchVoucherList(request)
    }

    fun requestVendorPaymentDetails(request : RequestBodies.RequestBody) = viewModelScope.launch {
        getPaymentDetails(request)
    }

    private suspend fun fetchVoucherList(request : RequestBodies.RequestBody) {
        // Loading is posted before the connectivity check, so observers see it even when the
        // request fails at once with a network error.
        voucherListData.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val apiResult = repository.VoucherList(request)
                // The payload arrives encrypted; decrypt it and copy its fields onto the body
                val encryptedResult = apiResult.body()?.responseData
                val decryptedResult = AESEncryption.decrypts(encryptedResult, apiResult.body()?.decryptionkey)
                val responseObject = JSONObject(decryptedResult)
                val code = responseObject.getString("Response_Code")
                // When Response_Code is exactly four characters long, Mobilenumber and Info are
                // copied too; any other length copies only code and message. A missing key makes
                // getString throw, which ends in the generic error branch below.
                if((code as String).length == 4) {
                    apiResult.body()?.responseCode = responseObject.getString("Response_Code")
                    apiResult.body()?.message = responseObject.getString("Message")
                    apiResult.body()?.mobilenumber = responseObject.getString("Mobilenumber")
                    apiResult.body()?.vouchersInfo = responseObject.getJSONArray("Info")
                } else {
                    apiResult.body()?.responseCode = responseObject.getString("Response_Code")
                    apiResult.body()?.message = responseObject.getString("Message")
                }
                // The fields must be set before this call, because the handler wraps this same
                // body object in Success.
                voucherListData.postValue(apiResult.handleVoucherListResponse())
            } else {
                voucherListData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Exception) {
            // SocketException is tested before IOException because it is a subclass; with the
            // order swapped, the socket message could never be chosen. Any other exception, JSON
            // parsing failures included, gets the generic retry message.
            when (t) {
                is SocketException ->    voucherListData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))))
                is IOException ->    voucherListData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                else -> voucherListData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    private suspend fun getPaymentDetails(request : RequestBodies.RequestBody) {
        vendorPaymentData.postValue(Event(Resource.Loading()))
        try {
        if(Utils.hasInternetConnection(getApplication<GlobalClass>())) {
            val apiResult = repository.getVendorPayment(request)
            // The payload arrives encrypted; decrypt it and copy its fields onto the body
            val encryptedResult = apiResult.body()?.responseData
            val decryptedResult = AESEncryption.decrypts(encryptedResult, apiResult.body()?.decryptionkey)
            val responseObject = JSONObject(decryptedResult)
            val code = responseObject.getString("Response_Code")
            val message = responseObject.getString("Message")
            // This follows the same rule as the voucher list: only a four-character code also
            // takes UniqueID from the payload.
            if(code?.length == 4) {
                apiResult.body()?.responseCode = code
                apiResult.body()?.message = message
                apiResult.body()?.uniqueID = responseObject.getString("UniqueID")
            } else {
                apiResult.body()?.responseCode = code
                apiResult.body()?.message = message
            }
            vendorPaymentData.postValue(apiResult.handleVendorPaymentullResponse())
        } else {
            vendorPaymentData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
        }
        } catch (t: Exception) {
            when (t) {
                is SocketException ->    vendorPaymentData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))))
                is IOException ->    vendorPaymentData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                else -> vendorPaymentData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    /**
     * The result is Success only when the HTTP status is 2xx and the body is non-null. Otherwise
     * it is an Error carrying the HTTP reason phrase from message(), which can be empty.
     */
    private fun Response<VendorPaymentModel>.handleVendorPaymentullResponse(): Event<Resource<VendorPaymentModel>> {
        if (isSuccessful) {
            body()?.let { apiResponse -> return Event(Resource.Success(apiResponse)) }
        }
        return Event(Resource.Error(message()))
    }

    /**
     * This applies the same success rule as the payment handler, but for the voucher list
     * response.
     */
    private fun Response<DranotoListResponse>.handleVoucherListResponse(): Event<Resource<DranotoListResponse>> {
        if (isSuccessful) {
            body()?.let { apiResponse -> return Event(Resource.Success(apiResponse)) }
        }
        return Event(Resource.Error(message()))
    }

}
