package app.rupay

import android.app.Application
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayApplyPhysicalCardModel
import com.ta.jaws.Model.Rupay.RupayBlockPermanentResponseModel
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupaySaveAddressModel
import com.ta.jaws.Model.Rupay.RupayTransactionHistoryModel
import com.ta.jaws.Model.Rupay.RupayUnblockCardModel
import com.ta.jaws.Model.Rupay.RupayUpdateAddressModel
import com.ta.jaws.Model.Rupay.RupayUpdateChannelStatusResponseModel
import com.ta.jaws.Model.Rupay.RupayUpdateLimitsResponseModel
import com.ta.jaws.Model.Rupay.RupayVerifySecurityResponseModel
import com.ta.jaws.Model.Rupay.RupayViewCardModel
import com.ta.jaws.Model.Rupay.getCardStausResponseModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONObject
import retrofit2.Response

class RupayViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: AppRepository
    private val mutableCardStatus: MutableLiveData<Event<Resource<getCardStausResponseModel>>>
    private val cardStatus: LiveData<Event<Resource<getCardStausResponseModel>>>
    private val mutableGeneratePin: MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>>
    private val generatePin: LiveData<Event<Resource<RupayGeneratePINResponseModel>>>
    private val tripleDesData: MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>
    private val tripleDesResult: MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>
    private val mutableUpdateLimits: MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>
    private val updateLimits: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>
    private val mutableValidateOtp: MutableLiveData<Event<Resource<VaildateOtpResponse>>>
    private val verifySecurity: LiveData<Event<Resource<RupayVerifySecurityResponseModel>>>
    private val mutableChangePin: MutableLiveData<Event<Resource<RupayChangePINResponseModel>>>
    private val mutableBlockPermanent: MutableLiveData<Event<Resource<RupayBlockPermanentResponseModel>>>
    
    private fun decryptVerifySecurityResponse(
        responseData: String?,
        decryptionKey: String?,
        response: Response<RupayVerifySecurityResponseModel>
    ): Response<RupayVerifySecurityResponseModel> {

        val decryptedResponse =
            AESEncryption.decrypts(responseData, decryptionKey)

        val jsonObject = JSONObject(decryptedResponse)
        val message = jsonObject.getString("Message")
        val responseCode = jsonObject.getString("Response_Code")

        if (responseCode?.length == 4) {
            response.body()?.let {
                try {
                    val message = jsonObject.getString("Message")
                    it.Message = message

                    val responseCode = jsonObject.getString("Response_Code")
                    it.ResponseCode = responseCode

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            response.body()?.let {
                it.Message = message
                it.ResponseCode = responseCode
            }
        }
        return response
    }
    private  fun applyPhysicalCardEvent(response: Response<RupayApplyPhysicalCardModel>): Event<Resource<RupayApplyPhysicalCardModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }
        }
        return Event(Resource.Error(response.message()))
    }
    private  suspend fun otpValidate(query: RequestBodies.RequestBody)
    {

        mutableValidateOtp.postValue(Event(Resource.Loading()))
        try {
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                return
            }
            val response = repository.VaildateUserOtp(query)
            val decryptresponse = decryptOtpResponse(response.body()?.getResponseData(),response.body()?.getDecryptionkey(),response)

            mutableValidateOtp.postValue(decryptresponse.toOtpValidationEvent())
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableValidateOtp.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                else -> mutableValidateOtp.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))

            }
        }
    }

    private fun decryptViewCardResponse(
        responseData: String?,
        decryptionKey: String?,
        response: Response<RupayViewCardModel>
    ): Response<RupayViewCardModel> {

        val decryptedResponse =
            AESEncryption.decrypts(responseData, decryptionKey)

        val jsonObject = JSONObject(decryptedResponse)
        val message = jsonObject.getString("Message")
        val responseCode = jsonObject.getString("Response_Code")

        if (responseCode?.length == 4) {
            response.body()?.let {
                try {
                    it.Message = message
                    it.ResponseCode = responseCode

                    val expDate = jsonObject.getString("ExpDate")
                    it.ExpDate = expDate

                    val encCardNumber = jsonObject.getString("EncCardNumber")
                    it.EncCardNumber = encCardNumber

                    val CVV = jsonObject.getString("CVV")
                    it.CVV = CVV

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            response.body()?.let {
                it.Message = message
                it.ResponseCode = responseCode
            }
        }
        return response
    }
    private  fun saveAddressEvent(response: Response<RupaySaveAddressModel>): Event<Resource<RupaySaveAddressModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    private fun decryptOtpResponse(
        responseData: String?,
        decryptionKey: String?,
        response: Response<VaildateOtpResponse>
    ): Response<VaildateOtpResponse> {
        // the response data is only accepted once it has been decrypted
        val keyInBytes = Base64.decode(decryptionKey?.substring(
            5,
            decryptionKey.length - 10) + "==", Base64.DEFAULT) // extract the KEY
        val key = String(keyInBytes, Charset.forName("UTF-8")) // convert to string
        val decryptedResponse: String? = AESEncryption.decrypt(responseData, key)



        val jsonObject = JSONObject(decryptedResponse)

        val responseCode = jsonObject.getString("Response_Code")
        val message = jsonObject.getString("Message")

        response.body()?.let {
            it.ResponseCode = responseCode
            it.Message = message

        }

        return response
    }
    private fun transactionHistoryEvent(response: Response<RupayTransactionHistoryModel>): Event<Resource<RupayTransactionHistoryModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    private fun unblockCardEvent(response: Response<RupayUnblockCardModel>): Event<Resource<RupayUnblockCardModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    private fun updateAddressEvent(response: Response<RupayUpdateAddressModel>): Event<Resource<RupayUpdateAddressModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    private fun updateChannelStatusEvent(response: Response<RupayUpdateChannelStatusResponseModel>): Event<Resource<RupayUpdateChannelStatusResponseModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    private fun updateLimitsEvent(response: Response<RupayUpdateLimitsResponseModel>): Event<Resource<RupayUpdateLimitsResponseModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    private  suspend fun rupayPermanentBlock(query: RequestBodies.RequestBody)
    {

        mutableBlockPermanent.postValue(Event(Resource.Loading()))
        try {
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                return
            }

            val response = repository.RupayPermanentBlock(query)
            val decryptresponse = decryptBlockPermanentResponse(response.body()?.getResponseData(),response.body()?.getDecryptionkey(),response)

            mutableBlockPermanent.postValue(decryptresponse.toBlockPermanentEvent())
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableBlockPermanent.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))

                is NullPointerException -> mutableBlockPermanent.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.try_sometime))))

                else -> mutableBlockPermanent.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))

            }
        }
    }
    private  fun verifySecurityEvent(response: Response<RupayVerifySecurityResponseModel>): Event<Resource<RupayVerifySecurityResponseModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }



}
