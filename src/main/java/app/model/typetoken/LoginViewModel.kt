/*
 * Runs three encrypted request flows (user login, merchant details and merchant login) and
 * publishes each outcome through its own LiveData. A launch method starts a coroutine in
 * viewModelScope. The matching private suspend method posts Loading, calls the repository,
 * decrypts the body's responseData with its decryptionkey, copies the parsed JSON fields onto that
 * same response body, and turns the response into a Success or Error event. Lost connectivity and
 * thrown exceptions become Error events carrying localized strings, so callers only observe the
 * exposed LiveData. Only the login flow also records the mobile number and message reference id in
 * GlobalClass.
 */
package app.model.typetoken

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Merchant.Model.Login.MerchantDetailsResponse
import com.ta.jaws.Merchant.Model.Login.MerchantInfo
import com.ta.jaws.Model.Login.LoginResponse
import com.ta.jaws.Model.Login.MerchantData
import com.ta.jaws.Model.Login.MerchantLoginResponse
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

class LoginViewModel(app: Application, private val appRepository: AppRepository) : AndroidViewModel(app) {

    /**
     * Each flow keeps a private mutable holder, written with postValue, plus a read-only view of
     * it. The getters at the end of the class expose only the views, so observers cannot post
     * values themselves.
     */
    private val loginResult = MutableLiveData<Event<Resource<LoginResponse>>>()
    private val loginResultLiveData: LiveData<Event<Resource<LoginResponse>>> = loginResult

    private val merchantLoginResult = MutableLiveData<Event<Resource<MerchantLoginResponse>>>()
    private val merchantLoginResultLiveData: LiveData<Event<Resource<MerchantLoginResponse>>> = merchantLoginResult

    private val merchantDetailsResult = MutableLiveData<Event<Resource<MerchantDetailsResponse>>>()
    private val merchantDetailsResultLiveData: LiveData<Event<Resource<MerchantDetailsResponse>>> = merchantDetailsResult

    /**
     * Success needs both an HTTP 2xx status and a non-null body; otherwise the HTTP reason phrase
     * from response.message() becomes the error text. The decrypted Response_Code is not checked
     * here, so a failure code inside the JSON still arrives as Success and observers must read
     * responseCode themselves.
     */
    private fun loginResponseToEvent(response: Response<LoginResponse>): Event<Resource<LoginResponse>> {
        if (response.isSuccessful) {
            response.body()?.let { repsonseResult ->
                if (repsonseResult.mobile?.isNotEmpty() == true) GlobalClass.setMobilenumber(repsonseResult.mobile!!)
                if (repsonseResult.messageRefID?.isNotEmpty() == true) GlobalClass.setLoginMessageRefID1(repsonseResult.messageRefID)
                return Event(Resource.Success(repsonseResult))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same mapping as loginResponseToEvent, but with no GlobalClass side effects;
     * merchantLoginResponseToEvent below is identical for the merchant login type.
     */
    private fun merchantDetailsResponseToEvent(response: Response<MerchantDetailsResponse>): Event<Resource<MerchantDetailsResponse>> {
        if (response.isSuccessful) {
            response.body()?.let { repsonseResult ->
                return Event(Resource.Success(repsonseResult))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    private fun merchantLoginResponseToEvent(response: Response<MerchantLoginResponse>): Event<Resource<MerchantLoginResponse>> {
        if (response.isSuccessful) {
            response.body()?.let { repsonseResult ->
                return Event(Resource.Success(repsonseResult))
            }
        }
        return Event(Resource.Error(response.message()))
    }


    /**
     * Returns the launched Job, which is tied to viewModelScope and so is cancelled when the
     * ViewModel is cleared.
     */
    fun launchLogin(body: RequestBodies.RequestBody) = viewModelScope.launch {
        loginEncrypt(body)
    }

    fun launchMerchantDetails(body: RequestBodies.RequestBody) = viewModelScope.launch {
        merchantDetailsEncrypt(body)
    }


    fun launchMerchantLogin(body: RequestBodies.RequestBody) = viewModelScope.launch {
        merchantLoginEncrypt(body)
    }


    private suspend fun loginEncrypt(body: RequestBodies.RequestBody) {
        // Loading is posted before the connectivity check, so observers see it even when the
        // request is skipped. Because postValue hands values to the main thread, a Loading
        // followed quickly by a result may be merged, with only the result delivered.
        loginResult.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.loginencrptUser(body);
                // The decrypt step mutates and returns the same Response object, so response and
                // response1 share one body, and the event built next sees the decrypted fields.
                val response1 = decryptLoginResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                loginResult.postValue(loginResponseToEvent(response1))
            } else {
                loginResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // An IOException from the network call maps to network_failure and a
            // NullPointerException maps to try_sometime. Anything else goes to the generic request
            // error, including the JSONException thrown when the decrypted text is not valid JSON
            // or lacks a key that is read.
            when (t) {
                is IOException -> loginResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException -> loginResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> {
                    loginResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }


    /**
     * Follows loginEncrypt step for step, but writes to merchantDetailsResult and decrypts with
     * the MerchantInfo list parser.
     */
    private suspend fun merchantDetailsEncrypt(body: RequestBodies.RequestBody) {
        merchantDetailsResult.postValue(Event(Resource.Loading()))
        try {
            // Without a connection the network failure error is posted
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.MerchantDetailsResponse(body)
                val response1 = decryptMerchantDetailsResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                merchantDetailsResult.postValue(merchantDetailsResponseToEvent(response1))
            } else {
                merchantDetailsResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> merchantDetailsResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException -> merchantDetailsResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> {
                    merchantDetailsResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }


    /**
     * Same sequence again for merchant login, posting to merchantLoginResult.
     */
    private suspend fun merchantLoginEncrypt(body: RequestBodies.RequestBody) {
        merchantLoginResult.postValue(Event(Resource.Loading()))
        try {
            // Without a connection the network failure error is posted
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.MerchantResponse(body);
                val response1 = decryptMerchantLoginResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                merchantLoginResult.postValue(merchantLoginResponseToEvent(response1))
            } else {
                merchantLoginResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> merchantLoginResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException -> merchantLoginResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> {
                    merchantLoginResult.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }


    /*******************************************************************************************************************
     ********************************************** MERCHANT DETAILS DECRYPTION ****************************************
     *******************************************************************************************************************/

    fun decryptMerchantDetailsResponse(responseData: String?, decryptionkey: String?, response: Response<MerchantDetailsResponse>): Response<MerchantDetailsResponse> {
        // Decrypts responseData with decryptionkey and parses the resulting text as one JSON
        // object. Message and Response_Code must both be present, or getString throws
        // JSONException, which the caller's catch turns into the generic error.
        val respomse = AESEncryption.decrypts(responseData, decryptionkey);
        val jsonObject = JSONObject(respomse)
        val responsemessage = jsonObject.getString("Message");
        val responsecode = jsonObject.getString("Response_Code");

        // A four-character code such as "1001" selects the full parse. Any other length, such as
        // "12", copies only Message and Response_Code onto the body and leaves merchantInfo as it
        // was.
        if (responsecode != null && responsecode.length == 4) {

            // When the HTTP body is null, nothing is written and the response is returned
            // unchanged.
            response.body()?.let {

                val message = jsonObject.getString("Message")
                val code = jsonObject.getString("Response_Code")
                // getString hands back the Info value as JSON text, which Gson then reads as a
                // list. A missing Info key throws instead of producing an empty list.
                var responseinfo = jsonObject.getString("Info")
                it.message = message
                it.responseCode = code

                // The anonymous TypeToken subclass keeps the generic List element type at runtime,
                // so Gson builds MerchantInfo objects rather than maps. The cast that follows
                // relies on Gson's default List implementation being ArrayList.
                val listype = object : TypeToken<List<MerchantInfo?>?>() {}.type
                it.merchantInfo = Gson().fromJson<Any>(responseinfo, listype) as ArrayList<MerchantInfo>

            }

        } else {
            response.body()?.let {

                it.message = responsemessage

                it.responseCode = responsecode
            }
        }

        return response
    }


    /*******************************************************************************************************************
     ********************************************** MERCHANT LOGIN DECRYPTION ****************************************
     *******************************************************************************************************************/

    fun decryptMerchantLoginResponse(responseData: String?, decryptionkey: String?, response: Response<MerchantLoginResponse>): Response<MerchantLoginResponse> {
        // Same steps as decryptMerchantDetailsResponse, except that Info is parsed into a
        // MerchantData list stored in merchantdata.
        val respomse = AESEncryption.decrypts(responseData, decryptionkey);
        val jsonObject = JSONObject(respomse)
        val responsemessage = jsonObject.getString("Message");
        val responsecode = jsonObject.getString("Response_Code");

        if (responsecode != null && responsecode.length == 4) {

            response.body()?.let {


                val message = jsonObject.getString("Message")
                val code = jsonObject.getString("Response_Code")
                var responseinfo = jsonObject.getString("Info")
                it.message = message
                it.responseCode = code

                // The element type here is MerchantData; it must match the field it is assigned
                // to, or the elements will not be the expected class.
                val listype = object : TypeToken<List<MerchantData?>?>() {}.type
                it.merchantdata = Gson().fromJson<Any>(responseinfo, listype) as ArrayList<MerchantData>

            }
        } else {
            response.body()?.let {

                it.message = responsemessage

                it.responseCode = responsecode
            }
        }

        return response
    }


    /*******************************************************************************************************************
     ********************************************** LOGIN DECRYPTION ***************************************************
     *******************************************************************************************************************/

    fun decryptLoginResponse(responseData: String?, decryptionkey: String?, response: Response<LoginResponse>): Response<LoginResponse> {
        // Login decryption reads flat top-level keys instead of an Info list.
        val respomse = AESEncryption.decrypts(responseData, decryptionkey);
        val mainjob = JSONObject(respomse)

        val responsemessage = mainjob.getString("Message");
        val responsecode = mainjob.getString("Response_Code");


        // For a four-character code, all six extra keys (MessageRefID, aadhaarId, displayName,
        // janaadhaarId, janaadhaarMId, mobile) must exist. Every getString runs before any
        // assignment, so one missing key throws JSONException, no field is copied, and the login
        // ends with the generic error.
        if (responsecode != null && responsecode.length == 4) {
            response.body()?.let {

                val messageRefID = mainjob.getString("MessageRefID");
                val aadhaarId = mainjob.getString("aadhaarId");
                val displayName = mainjob.getString("displayName");
                val janaadhaarId = mainjob.getString("janaadhaarId");
                val janaadhaarMId = mainjob.getString("janaadhaarMId");
                val mobile = mainjob.getString("mobile");


                it.message = responsemessage
                it.messageRefID = messageRefID
                it.responseCode = responsecode
                it.aadhaarId = aadhaarId
                it.displayName = displayName
                it.janaadhaarId = janaadhaarId
                it.janaadhaarMId = janaadhaarMId
                // The mobile and messageRefID set here are what loginResponseToEvent later stores
                // in GlobalClass when they are non-empty.
                it.mobile = mobile


            }

        } else {
            // For other code lengths only message and responseCode change. mobile and messageRefID
            // keep whatever the body already held, and loginResponseToEvent stores them only if
            // they are non-empty.
            response.body()?.let {

                it.message = responsemessage

                it.responseCode = responsecode
            }
        }

        return response
    }


    /**
     * Public read-only accessors; their observers receive the Loading, Success and Error events
     * posted by the flows above.
     */
    val loginLiveData get() = loginResultLiveData

    val merchantDetailsLiveData get() = merchantDetailsResultLiveData

    val merchantLoginLiveData get() = merchantLoginResultLiveData

}
