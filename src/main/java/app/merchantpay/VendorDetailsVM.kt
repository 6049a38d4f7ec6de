/*
 * Fetches vendor details through AppRepository on the view model's coroutine scope and publishes
 * each stage as a one-shot Event on LiveData. fetchVendorDetails launches getvendorDetails, which
 * posts Loading, checks connectivity and calls the repository. decryptResponse then decrypts the
 * body's responseData with its decryptionkey and copies the parsed fields into that same body, and
 * toEvent maps the response to Success or Error. An IOException, or no connection at all, yields
 * an Error carrying the network_failure string.
 */
package app.merchantpay

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ta.jaws.Model.MerchantPay.VendorDetailsModel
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

import retrofit2.Response

class VendorDetailsVM(app: Application, private val appRepository: AppRepository) : AndroidViewModel(app) {

    /**
     * Written only by getvendorDetails through postValue, so it may be updated off the main
     * thread; observers read it through vendorDetails.
     */
    private val mutableVendorDetails = MutableLiveData<Event<Resource<VendorDetailsModel>>>()
    val vendorDetails: LiveData<Event<Resource<VendorDetailsModel>>> = mutableVendorDetails

    // Decrypts the payload and copies code, message and (on a 4-character code) info into the body
    private fun decryptResponse(encodedResponse: String?, decryption_key: String?, returnResponse: Response<VendorDetailsModel>): Response<VendorDetailsModel> {
        // An unsuccessful or bodiless response is handed back untouched, so toEvent later turns it
        // into an Error with the HTTP status message.
        if (!returnResponse.isSuccessful || returnResponse.body() == null) return returnResponse
        val json_encrypted_data = AESEncryption.decrypts(encodedResponse, decryption_key)
        val valObject = JSONObject(json_encrypted_data)
        val responseCode: String? = valObject.getString("Response_Code")
        val message: String? = valObject.getString("Message")

        // A code of exactly four characters, such as "ABCD", also brings the Info field across; a
        // code of any other length copies only the code and the message.
        if (responseCode != null && responseCode.length == 4) {
            returnResponse.body()?.responseCode = responseCode
            returnResponse.body()?.message = message
            returnResponse.body()?.info = valObject.getString("Info")
        } else {
            returnResponse.body()?.responseCode = responseCode
            returnResponse.body()?.message = message
        }
        return returnResponse
    }

    private suspend fun getvendorDetails(body: RequestBodies.RequestBody) {
        var returnResponse: Response<VendorDetailsModel>
        var responseString: String?
        mutableVendorDetails.postValue(Event(Resource.Loading()))
        // Offline, an Error is posted after Loading.
        if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
            try {
                val response = appRepository.getVendorDeatils(body)
                responseString = response.body()?.responseData
                // The same Response object comes back, so the fields written onto its body are
                // what toEvent wraps in Success.
                returnResponse = decryptResponse(responseString, response.body()?.decryptionkey, response)
                mutableVendorDetails.postValue(returnResponse.toEvent())
            } catch (e: IOException) {
                mutableVendorDetails.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } else {
            mutableVendorDetails.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
        }
    }

    private fun Response<VendorDetailsModel>.toEvent(): Event<Resource<VendorDetailsModel>> {
        // Success needs both a 2xx status and a non-null body; otherwise Error carries the HTTP
        // status message.
        if (isSuccessful) {
            body()?.let { result ->
                return Event(Resource.Success(result))
            }
        }
        return Event(Resource.Error(message()))
    }

    /**
     * The returned Job is cancelled together with viewModelScope when the view model is cleared.
     */
    fun fetchVendorDetails(body: RequestBodies.RequestBody) = viewModelScope.launch {
        getvendorDetails(body)
    }
}
