/*
 * Runs five remote calls (registration, TPIN management, TPIN change, Aadhaar token generation and
 * logout) and gives each outcome to the UI through its own LiveData. Each public method launches a
 * coroutine in viewModelScope that calls a private suspend flow. That flow posts Loading, checks
 * connectivity and calls AppRepository. It then decrypts the body's responseData with the body's
 * decryptionkey, copies fields from the decrypted JSON back onto the same body, and posts Success
 * or Error. The flows share only the repository and the application, and exceptions become
 * localized error strings instead of being rethrown.
 */
package app.auth

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ta.jaws.Model.Home.UserLogoutResponse
import com.ta.jaws.Model.Registration.GenerateAadhaarTokenResponse
import com.ta.jaws.Model.Registration.ManageTPINResponse
import com.ta.jaws.Model.Registration.RegistationResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils

import kotlinx.coroutines.launch

import java.io.IOException
import java.net.SocketException

import org.json.JSONObject

import retrofit2.Response

/**
 * Because the constructor takes an AppRepository besides the Application, the default
 * AndroidViewModel factory cannot build this class, so callers need a factory that supplies the
 * repository.
 */
class TpinViewModel(app:Application, private val repository: AppRepository) : AndroidViewModel(app){

    /**
     * Each private MutableLiveData is written only by its own flow. The public LiveData beside it
     * is the same object, typed read-only, so observers can watch it but cannot post to it.
     */
    private val _registration: MutableLiveData<Event<Resource<RegistationResponse>>> = MutableLiveData()
    val registrationResult: LiveData<Event<Resource<RegistationResponse>>> = _registration

    private val manageTpin : MutableLiveData<Event<Resource<ManageTPINResponse>>> = MutableLiveData()
    val manageTpinResult : LiveData<Event<Resource<ManageTPINResponse>>> = manageTpin

    /**
     * Change and manage results share the ManageTPINResponse type but use separate streams, so a
     * change result never reaches observers of manageTpinResult.
     */
    private val changeTpin : MutableLiveData<Event<Resource<ManageTPINResponse>>> = MutableLiveData()
    val changeTpinResult : LiveData<Event<Resource<ManageTPINResponse>>> = changeTpin

    /**
     * This property shares its name with the private suspend function getAadhaarToken. Kotlin
     * resolves a call to the function and a bare reference to the property.
     */
    private val getAadhaarToken: MutableLiveData<Event<Resource<GenerateAadhaarTokenResponse>>> = MutableLiveData()
    val aadhaarTokenResult: LiveData<Event<Resource<GenerateAadhaarTokenResponse>>> = getAadhaarToken

    /**
     * The public function logoutUser(jRequestBody) has the same name as this property. In the same
     * way, a call resolves to the function and a bare reference to this field.
     */
    private val logoutUser : MutableLiveData<Event<Resource<UserLogoutResponse>>> = MutableLiveData()
    val logoutResult : LiveData<Event<Resource<UserLogoutResponse>>> = logoutUser

    /**
     * The returned Job belongs to viewModelScope, so it is cancelled when the ViewModel is
     * cleared, and a cancelled flow may post only Loading.
     */
    fun registerUser(jRequestBody: RequestBodies.RequestBody) = viewModelScope.launch {
        userRegistration(jRequestBody)
    }

    private suspend fun manageUserTpin(jRequestBody:  RequestBodies.RequestBody) {
        // postValue hands the value to the main thread, and values posted before it runs collapse
        // to the last one. A fast Error can therefore replace Loading before observers see it.
        manageTpin.postValue(Event(Resource.Loading()))
        try {
            // When offline, the flow posts network_failure at once and never reaches the
            // repository.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.TpinManagement(jRequestBody)
                // Decryption runs before toManageTpinEvent checks isSuccessful, and it reads the
                // encrypted payload and key from the body. The returned Response is the same
                // object with its body fields overwritten.
                val decryptedResponse = decryptManageTpinResponse(response.body()?.responseData,response.body()?.decryptionkey, response)
                manageTpin.postValue(toManageTpinEvent(decryptedResponse))
            } else {
                manageTpin.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                return
            }
        } catch (t: Throwable) {
            // Only IOException is singled out here. SocketException, a subclass, also reports
            // network_failure. A JSONException thrown while parsing the decrypted text is not an
            // IOException, so it posts unable_to_process_request_pls_try_later.
            when (t) {
                is IOException -> manageTpin.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
                else -> manageTpin.postValue(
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
     * Follows the same Loading, connectivity, repository, decrypt and convert sequence as
     * manageUserTpin, posting to _registration.
     */
    private suspend fun userRegistration(jRequestBody :  RequestBodies.RequestBody) {
        _registration.postValue(Event(Resource.Loading()))
            try {
                if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                    val response = repository.UsersRegistation(jRequestBody)
                    // decryptRegistrationResponse copies only Response_Code and Message, whatever
                    // the code's length.
                    val decryptedResponse = decryptRegistrationResponse(response.body()?.responseData,response.body()?.decryptionkey, response)
                    _registration.postValue(toRegistrationEvent(decryptedResponse))
                } else {
                    _registration.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                    return
                }
            } catch (t: Throwable) {
                when (t) {
                    is IOException -> _registration.postValue(
                        Event(
                            Resource.Error(
                                getApplication<GlobalClass>().getString(R.string.network_failure)
                            )
                        )
                    )
                    else -> _registration.postValue(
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
     * A Response_Code of exactly four characters, for example "ABCD", copies Message, AADHAAR,
     * UID_Token and RefNo onto the body as well. A two-character code copies only the code and
     * Message. The same Response is returned with its body mutated, or left unchanged if the body
     * is null.
     */
    private fun decryptAadhaarResponse(base64EncryptedData: String?, decryptionKey: String?, response: Response<GenerateAadhaarTokenResponse>)
            : Response<GenerateAadhaarTokenResponse> {
        val str = AESEncryption.decrypts(base64EncryptedData, decryptionKey)
        // getString throws JSONException when a key is absent, so a decrypted payload missing
        // AADHAAR on the four-character path fails the whole call. The caller's catch then reports
        // unable_to_process_request_pls_try_later.
        val json = JSONObject(str)
        val responseCode = json.getString("Response_Code")
        if(responseCode != null && responseCode.length == 4){
            response.body()?.let{
                it.responseCode = responseCode
                it.message = json.getString("Message")
                it.aadhaar = json.getString("AADHAAR")
                it.uidtoken = json.getString("UID_Token")
                it.referencenumber = json.getString("RefNo")
            }
        }else{
            response.body()?.let {
                it.responseCode = responseCode
                it.message = json.getString("Message")
            }
        }
        return response
    }

    /**
     * Uses the same four-character split as decryptManageTpinResponse. Only on that path does it
     * copy TPIN and TPINEnabledStatus; otherwise it copies just the code and Message.
     */
    private fun decryptChangeTpinResponse(base64EncryptedData: String?, decryptionKey:String?, response:Response<ManageTPINResponse>)
            : Response<ManageTPINResponse> {
        val str = AESEncryption.decrypts(base64EncryptedData, decryptionKey)
        val json = JSONObject(str)
        val responseCode = json.getString("Response_Code")
        if(responseCode != null && responseCode.length == 4){
            response.body()?.let{
                it.responseCode = json.getString("Response_Code")
                it.message = json.getString("Message")
                it.TPIN = json.getString("TPIN")
                it.tPINEnabledStatus = json.getString("TPINEnabledStatus")
            }
        }else{
            response.body()?.let {
                it.responseCode = json.getString("Response_Code")
                it.message = json.getString("Message")
            }
        }
        return response
    }

    /**
     * Logout has no length check and always copies Response_Code into response_Code along with
     * Message.
     */
    private fun decryptLogoutResponse(base64EncryptedData: String?, key: String?, response: Response<UserLogoutResponse>)
            : Response<UserLogoutResponse> {
        val str = AESEncryption.decrypts(base64EncryptedData, key)
        val json = JSONObject(str)
        response.body()?.let {
            it.response_Code = json.getString("Response_Code")
            it.message = json.getString("Message")
        }
        return response
    }

    /**
     * Unlike the TPIN and Aadhaar decoders, this one never branches on the code, so every
     * registration reply gets only the code and Message.
     */
    private fun decryptRegistrationResponse(base64EncryptedData: String?, key:String?, response: Response<RegistationResponse>) : Response< RegistationResponse> {
        val str = AESEncryption.decrypts(base64EncryptedData, key )
        val json = JSONObject(str)
        val responseCode = json.getString("Response_Code")
        response.body()?.let{
            it.responseCode = json.getString("Response_Code")
            it.message = json.getString("Message")
        }
        return response
    }

    private fun decryptManageTpinResponse(base64EncryptedData: String?, decryptionKey:String?, response:Response<ManageTPINResponse>) : Response<ManageTPINResponse> {
        val str = AESEncryption.decrypts(base64EncryptedData, decryptionKey)
        val json = JSONObject(str)
        val responseCode = json.getString("Response_Code")
        if(responseCode != null && responseCode.length == 4){
            response.body()?.let{
                it.responseCode = json.getString("Response_Code")
                it.message = json.getString("Message")
                it.TPIN = json.getString("TPIN")
                it.tPINEnabledStatus = json.getString("TPINEnabledStatus")
            }
        }else{
            response.body()?.let {
                it.responseCode = json.getString("Response_Code")
                it.message = json.getString("Message")
            }
        }
        return response
    }

    /**
     * Shared by the Aadhaar token flow: it posts Loading, checks connectivity, calls
     * repository.AadhaarToken, decrypts and then converts.
     */
    private suspend fun getAadhaarToken(jRequestBody:  RequestBodies.RequestBody) {
        getAadhaarToken.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.AadhaarToken(jRequestBody)
                val decryptedResponse = decryptAadhaarResponse(response.body()?.responseData,response.body()?.decryptionkey, response)
                getAadhaarToken.postValue(toAadhaarTokenEvent(decryptedResponse))
            } else {
                getAadhaarToken.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                return
            }
        } catch (t: Throwable) {
            // SocketException has to come before IOException because it is a subclass. Swapped,
            // the IOException branch would match first, and socket_error would never be posted.
            when (t) {
                is SocketException -> getAadhaarToken.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.socket_error)
                        )
                    )
                )
                is IOException -> getAadhaarToken.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
                else -> getAadhaarToken.postValue(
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
     * Retrofit's isSuccessful means a 2xx status. A 2xx response whose body is null falls through
     * to Error, just as a non-2xx response does. The error text is response.message(), the HTTP
     * reason phrase, which can be empty.
     */
    private fun toAadhaarTokenEvent(response: Response<GenerateAadhaarTokenResponse>): Event<Resource<GenerateAadhaarTokenResponse>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same conversion for the change-TPIN stream. Success carries the body the decoder already
     * mutated.
     */
    private fun toChangeTpinEvent(response: Response<ManageTPINResponse>): Event<Resource<ManageTPINResponse>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same conversion for logout. A null body or non-2xx status becomes Error with the reason
     * phrase.
     */
    private fun toLogoutEvent(response: Response<UserLogoutResponse>): Event<Resource<UserLogoutResponse>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same conversion for registration. Only the code and message were overwritten on the body it
     * wraps.
     */
    private fun toRegistrationEvent(response: Response<RegistationResponse>): Event<Resource<RegistationResponse>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same conversion for manage-TPIN. The body may carry TPIN fields, depending on the code
     * length in decryptManageTpinResponse.
     */
    private fun toManageTpinEvent(response: Response<ManageTPINResponse>): Event<Resource<ManageTPINResponse>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Posts Loading, checks connectivity, then calls repository.logoutUser and decodes the reply
     * with decryptLogoutResponse.
     */
    private suspend fun logout(jRequestBody:  RequestBodies.RequestBody) {
        logoutUser.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.logoutUser(jRequestBody)
                val decryptedResponse = decryptLogoutResponse(response.body()?.responseData,response.body()?.decryptionkey, response)
                logoutUser.postValue(toLogoutEvent(decryptedResponse))
            } else {
                // Like the other flows, logout posts network_failure when offline, so Loading does
                // not stay the last value.
                logoutUser.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                return
            }
        } catch (t: Throwable) {
            // As in getAadhaarToken, socket_error is checked before the broader IOException
            // branch. Anything else, including JSON failures, posts
            // unable_to_process_request_pls_try_later.
            when (t) {
                is SocketException -> logoutUser.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.socket_error)
                        )
                    )
                )
                is IOException -> logoutUser.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
                else -> logoutUser.postValue(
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
     * Each call starts a new coroutine, so two quick calls can run at once, and whichever posts
     * last sets the value observers see.
     */
    fun generateAadhaarToken(jRequestBody: RequestBodies.RequestBody)= viewModelScope.launch {
        getAadhaarToken(jRequestBody)
    }

    fun changeTpin(jRequestBody: RequestBodies.RequestBody) = viewModelScope.launch {
        changeUserTpin(jRequestBody)
    }

    /**
     * Mirrors manageUserTpin but calls repository.ChangeTpinManagement and posts to changeTpin.
     */
    private suspend fun changeUserTpin(jRequestBody: RequestBodies.RequestBody) {
        changeTpin.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.ChangeTpinManagement(jRequestBody)
                val decryptedResponse = decryptChangeTpinResponse(response.body()?.responseData,response.body()?.decryptionkey, response)
                changeTpin.postValue(toChangeTpinEvent(decryptedResponse))
            } else {
                changeTpin.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                return
            }
        } catch (t: Throwable) {
            // No separate SocketException branch here, so socket failures report network_failure.
            when (t) {
                is IOException -> changeTpin.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
                else -> changeTpin.postValue(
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
     * The returned Job lets the caller cancel or wait for logout. The result itself arrives only
     * through logoutResult.
     */
    fun logoutUser(jRequestBody: RequestBodies.RequestBody)= viewModelScope.launch {
        logout(jRequestBody)
    }

    /**
     * Entry point for manageTpinResult. The work runs in manageUserTpin on viewModelScope.
     */
    fun manageTpin(jRequestBody: RequestBodies.RequestBody) = viewModelScope.launch {
        manageUserTpin(jRequestBody)
    }

}
