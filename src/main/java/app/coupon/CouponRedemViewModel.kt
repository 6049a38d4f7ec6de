/*
 * Submits a coupon redemption request through AppRepository and publishes Loading, then Success or
 * Error, on result as Event-wrapped Resource values. redeemCouponAsync launches the work in
 * viewModelScope. When a body is present, it is decrypted, and its code, message and, for a
 * four-character code, UniqueID are written back into that body. toResultEvent then maps the
 * result.
 */
package app.coupon

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Merchant.Model.Dranoto.MerchantCouponRedemResponse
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

class CouponRedemViewModel(app: Application,
                           private val appRepository: AppRepository
) : AndroidViewModel(app){

    private val _result = MutableLiveData<Event<Resource<MerchantCouponRedemResponse>>>()
    val result: LiveData<Event<Resource<MerchantCouponRedemResponse>>> = _result

    fun redeemCouponAsync(body: RequestBodies.RequestBody) = viewModelScope.launch {
        redeemCoupon(body)
    }
    private suspend fun redeemCoupon(body: RequestBodies.RequestBody) {
        _result.postValue(Event(Resource.Loading()))
        // With no connection, the network failure error follows Loading.
        if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
            try {
                val couponredem = appRepository.CouponRedemition(body)
                // Retrofit leaves body null for non-2xx responses, so only a successful response
                // with content is decrypted.
                val response = if (couponredem.body() != null) decryptResponse(
                    couponredem.body()?.responseData,
                    couponredem.body()?.decryptionkey,
                    couponredem
                ) else couponredem
                _result.postValue(Event(response.toResultEvent()))
            } catch (e: IOException) {
                _result.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }

        } else {
            _result.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
        }
    }

    private fun decryptResponse(
        encrytedData: String?,
        decryptionKey: String?,
        couponRedemResponse: Response<MerchantCouponRedemResponse>
    ): Response<MerchantCouponRedemResponse> {
        val decryptedResponse = AESEncryption.decrypts(encrytedData, decryptionKey)
        val json = JSONObject(decryptedResponse)
        val responsecode = json.getString("Response_Code")
        val message = json.getString("Message")
        // A four-character code also copies UniqueID, while other lengths update only code and
        // message; getString throws JSONException for a missing key, so UniqueID must be present
        // whenever the code has four characters.
        if (responsecode != null && responsecode.length == 4) {
            couponRedemResponse.body()?.responseCode = responsecode
            couponRedemResponse.body()?.message = message
            couponRedemResponse.body()?.uniqueID = json.getString("UniqueID")


        } else {
            couponRedemResponse.body()?.responseCode = responsecode
            couponRedemResponse.body()?.message = message
        }
        // Returns the same Response it received, with its body changed in place.
        return couponRedemResponse
    }


    private fun Response<MerchantCouponRedemResponse>.toResultEvent(): Resource<MerchantCouponRedemResponse> {
        if (this.isSuccessful) {
            this.body()?.let { result ->
                return Resource.Success(result)
            }
        }
        // Reached for a non-2xx status and for a successful response with no body; both carry the
        // HTTP status message.
        return Resource.Error(this.message())
    }
}
