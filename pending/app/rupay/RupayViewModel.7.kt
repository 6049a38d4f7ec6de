package app.rupay

import android.app.Application
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Registration.GenerateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayCardGenerationResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupaySaveAddressModel
import com.ta.jaws.Model.Rupay.RupayUnblockCardModel
import com.ta.jaws.Model.Rupay.RupayUpdateAddressModel
import com.ta.jaws.Model.Rupay.RupayUpdateLimitsResponseModel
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
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

class RupayViewModel(app: Application) : AndroidViewModel(app){
    private val repository: AppRepository = AppRepository()
    private val mutableCardStatus = MutableLiveData<Event<Resource<getCardStausResponseModel>>>()
    val cardStatus: LiveData<Event<Resource<getCardStausResponseModel>>> = mutableCardStatus
    private val generatePinData = MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>>()
    val generatePin: LiveData<Event<Resource<RupayGeneratePINResponseModel>>> = generatePinData
    private val tripleDesData = MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>()
    private val desDecryption = MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>()
    private val mutableCardGeneration = MutableLiveData<Event<Resource<RupayCardGenerationResponseModel>>>()
    private val mutableUpdateLimits = MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>()
    val updateLimits: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>> = mutableUpdateLimits
    private val mutableUpdateAddress = MutableLiveData<Event<Resource<RupayUpdateAddressModel>>>()
    private val mutableSaveAddress = MutableLiveData<Event<Resource<RupaySaveAddressModel>>>()
    private val mutableViewCard = MutableLiveData<Event<Resource<RupayViewCardModel>>>()
    val viewCard: LiveData<Event<Resource<RupayViewCardModel>>> = mutableViewCard
    private val mutableUnblockCard = MutableLiveData<Event<Resource<RupayUnblockCardModel>>>()
    val unblockCard: LiveData<Event<Resource<RupayUnblockCardModel>>> = mutableUnblockCard

    suspend fun fetchRupay3DES(queryStr : RequestBodies.RequestBody) {
        tripleDesData.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(this@RupayViewModel.getApplication<GlobalClass>())) {
                val response = repository.Rupay3DESEncryption(queryStr)
                val responseDataRaw = response.body()?.responseData
                val decryptionKey = response.body()?.decryptionkey
                val decrypetedresponse = decryptDes3Pin(responseDataRaw, decryptionKey, response)
                tripleDesData.postValue(toDes3Event(decrypetedresponse))
            }
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> tripleDesData.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException -> tripleDesData.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> tripleDesData.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    suspend fun fetchRupay3DESAlternate(queryStr : RequestBodies.RequestBody) {
        desDecryption.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(this@RupayViewModel.getApplication<GlobalClass>())) {
                val response = repository.Rupay3DESEncryption1(queryStr)
                val responseDataRaw = response.body()?.responseData
                val decryptionKey = response.body()?.decryptionkey
                val decrypetedresponse = decryptDes3PinSecondary(responseDataRaw, decryptionKey, response)
                desDecryption.postValue(toDes3EventSecondary(decrypetedresponse))
            }
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> desDecryption.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException -> desDecryption.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> desDecryption.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    fun decryptGenerateOtpResponse(payload: String?, decryptionKey: String?, response: Response<GenerateOtpResponse>):
            Response<GenerateOtpResponse> {
        var decryptedPayload = payload
        try {
            // Drop the first 5 and last 10 characters of the key and restore its Base64 padding
            val sha256keyStr = decryptionKey?.substring(5, decryptionKey.length - 10) + "=="
            val sha256key = Base64.decode(sha256keyStr, Base64.DEFAULT)
            val keyString = String(sha256key, Charset.forName("UTF-8"))
            decryptedPayload = AESEncryption.decrypt(decryptedPayload, keyString)
        } catch (ex: Exception) {
        }
        val responseObj = JSONObject(decryptedPayload)
        val responseCode = responseObj.getString("Response_Code")
        val message = responseObj.getString("Message")
        val messageRefID = responseObj.getString("MessageRefID")
        response.body()?.responseCode = responseCode
        response.body()?.message = message
        response.body()?.messageRefID = messageRefID
        return response
    }

    suspend fun fetchCardGeneration(queryStr : RequestBodies.RequestBody) {
        mutableCardGeneration.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(this@RupayViewModel.getApplication<GlobalClass>())) {
                val response = repository.
                RupayCardGeneration(queryStr)
                val responseDataRaw = response.body()?.responseData
                val decryptionKey = response.body()?.decryptionkey
                val decrypetedresponse = decryptCardGeneration(responseDataRaw, decryptionKey, response)
                mutableCardGeneration.postValue(toCardGenerationEvent(decrypetedresponse))
            }
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> mutableCardGeneration.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException -> mutableCardGeneration.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> mutableCardGeneration.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    fun generateOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        sendGenerateOtp(this@RupayViewModel, body)
    }

    fun changePin(body: RequestBodies.RequestBody) = viewModelScope.launch {
        sendChangePin(this@RupayViewModel, body)
    }
}
