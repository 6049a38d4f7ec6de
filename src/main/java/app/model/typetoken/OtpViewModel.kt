/*
 * Runs every OTP request flow for the app (login, registration, Jan Aadhaar and account closure
 * OTP generation, validation and resend) and publishes each outcome as LiveData for the UI. Each
 * public entry point launches a coroutine in viewModelScope that first posts a loading state and
 * then checks connectivity. It then calls one AppRepository endpoint, decrypts the encrypted
 * payload into the same Retrofit response body, and maps that response to a success or error
 * Resource. Each flow owns one private MutableLiveData, so concurrent flows never share a channel.
 * Login validation and registration OTP generation also write results into GlobalClass static
 * state.
 */
package app.model.typetoken

import android.app.Application
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Login.EmailSmsResponse
import com.ta.jaws.Model.Login.LoginInfo
import com.ta.jaws.Model.Login.ResendOtpResponse
import com.ta.jaws.Model.Login.ValidateLoginOtpResponse
import com.ta.jaws.Model.Profile.ClosureReqOTPValidateModel
import com.ta.jaws.Model.Profile.ClosureReqResendOTP
import com.ta.jaws.Model.Registration.GenerateJanaadharOtpResponse
import com.ta.jaws.Model.Registration.GenerateOtpResponse
import com.ta.jaws.Model.Registration.MemberInfo
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Registration.ValiadteJanaadhaatOtpResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException

/**
 * Needs the Application to be a GlobalClass, because connectivity checks, string lookups and
 * global setters all go through getApplication<GlobalClass>().
 */
class OtpViewModel(
    app: Application,
    private val appRepository: AppRepository
) : AndroidViewModel(app) {
    /**
     * Each request flow pairs a private mutable holder, written only by its suspend worker below,
     * with a public read-only view. Values are wrapped in Event so an observer can handle each
     * result once.
     */
    private val _validateLoginOtpResponse=MutableLiveData<Event<Resource<ValidateLoginOtpResponse>>>()
    val loginOtpLive:LiveData<Event<Resource<ValidateLoginOtpResponse>>> = _validateLoginOtpResponse

    private val _generateJanAadhaarOtpResponse=MutableLiveData<Event<Resource<GenerateJanaadharOtpResponse>>>()
    val janAadhaarGenerateLive=_generateJanAadhaarOtpResponse

    private val _validateJanAadhaarOtpResponse=MutableLiveData<Event<Resource<ValiadteJanaadhaatOtpResponse>>>()
    val janAadhaarValidateLive=_validateJanAadhaarOtpResponse

    private val _resendLoginOtpResponse=MutableLiveData<Event<Resource<ResendOtpResponse>>>()
    val resendLoginOtpLive:LiveData<Event<Resource<ResendOtpResponse>>> = _resendLoginOtpResponse

    private val _generateOtpResponse=MutableLiveData<Event<Resource<GenerateOtpResponse>>>()
    val generateOtpLive:LiveData<Event<Resource<GenerateOtpResponse>>> = _generateOtpResponse

    private val _validateOtpResponse=MutableLiveData<Event<Resource<VaildateOtpResponse>>>()
    val validateOtpLive:LiveData<Event<Resource<VaildateOtpResponse>>> = _validateOtpResponse

    private val _emailSmsResponse=MutableLiveData<Event<Resource<EmailSmsResponse>>>()
    val emailSmsLive:LiveData<Event<Resource<EmailSmsResponse>>> = _emailSmsResponse

    private val _closureReqValidateResponse = MutableLiveData<Event<Resource<ClosureReqOTPValidateModel>>>()
    val closureValidateLive:LiveData<Event<Resource<ClosureReqOTPValidateModel>>> = _closureReqValidateResponse

    private val _closureReqResendResponse=MutableLiveData<Event<Resource<ClosureReqResendOTP>>>()
    val closureResendLive:LiveData<Event<Resource<ClosureReqResendOTP>>> = _closureReqResendResponse

    /**
     * These public wrappers launch in viewModelScope, so in-flight requests are cancelled when the
     * ViewModel is cleared. Each returns the Job and delegates to one private suspend worker.
     */
    fun getResendClosureOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        resendClosureOtp(body)
    }

    fun getValidateClosureOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        validateClosureOtp(body)
    }

    fun resendLoginOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        resendLoginOtpSuspend(body)
    }

    fun validateJanAadhaarOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        janAadhaarOtpValidate(body)
    }

    fun validateOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        otpValidate(body)
    }

    fun validateLoginOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        loginOtpValidate(body)
    }

    fun emailSms(body: RequestBodies.RequestBody) = viewModelScope.launch {
        smsEmail(body)
    }

    fun generateJanAadhaarOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        janAadhaarOtpGenerate(body)
    }

    fun generateOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        otpGenerate(body)
    }

    /**
     * Order matters: Loading is posted first, then the response is decrypted and mutated in place,
     * and only then is it classified. Because postValue hands values to the main thread, an
     * observer that has not yet run may see only the final value.
     */
    private suspend fun resendClosureOtp(body: RequestBodies.RequestBody) {
        _closureReqResendResponse.postValue(Event(Resource.Loading()))
        try {
            // When offline, no request is made and the network_failure message is posted directly
            // as an error.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.AccountClosureResendOTP(body)
                // The encrypted payload and its key both come from the raw body. If the body is
                // null, both arguments are null and the decrypt helper still runs.
                val decryptedResponse = decryptClosureResendOtpResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                _closureReqResendResponse.postValue(handleClosureResendOTPResponse(decryptedResponse))
            } else {
                _closureReqResendResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }

        } catch (t: Throwable) {
            // A JSONException from a missing field in the decrypted payload is neither IOException
            // nor SocketException, so it ends up in the generic unable-to-process error.
            when (t) {
                is IOException ->  _closureReqResendResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is java.net.SocketException ->  _closureReqResendResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))))
                else ->  _closureReqResendResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    /**
     * Same flow as the closure resend worker, but against the closure validation endpoint, and its
     * result goes to the closure validate holder.
     */
    private suspend fun validateClosureOtp(body: RequestBodies.RequestBody){
        _closureReqValidateResponse.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.ValidateAccountClosureOTP(body)
                val decryptedResponse = decryptClosureValidateOtpResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                _closureReqValidateResponse.postValue(handleClosureValidateOTPResponse(decryptedResponse))
            } else {
                _closureReqValidateResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }

        } catch (t: Throwable) {
            when (t) {
                is IOException ->  _closureReqValidateResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is java.net.SocketException ->  _closureReqValidateResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))))
                else ->  _closureReqValidateResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }

    }

    /**
     * Success depends only on the HTTP status and a non-null body, not on the decrypted
     * Response_Code. Observers must inspect responseCode themselves. Any other case yields an
     * error carrying the HTTP status message.
     */
    fun handleClosureResendOTPResponse(response: Response<ClosureReqResendOTP>): Event<Resource<ClosureReqResendOTP>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    fun handleClosureValidateOTPResponse(response: Response<ClosureReqOTPValidateModel>): Event<Resource<ClosureReqOTPValidateModel>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Decrypts with the key passed exactly as received, then copies Response_Code and Message from
     * the resulting JSON into the existing body object and returns the same Response instance.
     */
    private fun decryptClosureResendOtpResponse(IncomingResponseArr: String?, IncomingPublicKey: String?, apiResponse: Response<ClosureReqResendOTP>): Response<ClosureReqResendOTP> {
        val valueToReturn = AESEncryption.decrypts(IncomingResponseArr, IncomingPublicKey)

        val resultJsonObject = JSONObject(valueToReturn)

        val responseCode = resultJsonObject.getString("Response_Code")
        // Info is read only when the code is exactly four characters, for example "1234". A code
        // such as "E1" takes the else branch and leaves info unchanged.
        if (responseCode != null && responseCode.length == 4) {
            apiResponse.body()?.let {
                it.responseCode = responseCode
                it.message = resultJsonObject.getString("Message")
                // getJSONObject throws if Info is absent or not a JSON object, which turns the
                // whole call into the generic error.
                it.info = resultJsonObject.getJSONObject("Info")
            }
        } else {
            apiResponse.body()?.let {
                it.responseCode = responseCode
                it.message = resultJsonObject.getString("Message")
            }
        }
        return apiResponse
    }

    /**
     * Uses the same decryption call as the closure resend helper. Here both branches copy only the
     * code and the message, so this model never receives Info.
     */
    private fun decryptClosureValidateOtpResponse(IncomingResponseArr: String?, IncomingPublicKey: String?, apiResponse: Response<ClosureReqOTPValidateModel>): Response<ClosureReqOTPValidateModel> {
        val valueToReturn = AESEncryption.decrypts(IncomingResponseArr, IncomingPublicKey)

        val resultJsonObject = JSONObject(valueToReturn)

        val responseCode = resultJsonObject.getString("Response_Code")
        if (responseCode != null && responseCode.length == 4) {
            apiResponse.body()?.let {
                it.responseCode = responseCode
                it.message = resultJsonObject.getString("Message")
            }
        } else {
            apiResponse.body()?.let {
                it.responseCode = responseCode
                it.message = resultJsonObject.getString("Message")
            }
        }
        return apiResponse
    }


    /**
     * Turns the decrypted resend response into an event in the same way as the other handlers. It
     * gets no special handling of the response code.
     */
    private fun handleResendLoginOtpResponse(response: Response<ResendOtpResponse>): Event<Resource<ResendOtpResponse>> {
        if(response.isSuccessful){
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }

        return Event(Resource.Error(response.message()))
    }

    /**
     * Unlike the closure helpers, this one derives the key from the received string before calling
     * AESEncryption.decrypt rather than decrypts.
     */
    private fun decryptResendLoginOtpResponse(IncomingResponseArr: String?, publicKey: String?, response: Response<ResendOtpResponse>): Response<ResendOtpResponse> {
        // The received key loses its first 5 and last 10 characters, gets "==" appended, and is
        // Base64-decoded with flags 0 (DEFAULT). For a 40-character key, substring(5, 30) keeps 25
        // characters. A key shorter than 15 characters makes substring throw, which surfaces as
        // the generic error.
        val keyInBytes = Base64.decode(publicKey?.substring(5,publicKey.length.minus(10))+"==",0)
        val IncomingPublicKey = String(keyInBytes, charset("UTF-8"))
        // The decoded bytes are read as UTF-8 text and that text is the key argument. Message is
        // always copied, whatever the code length.
        val valueToReturn = AESEncryption.decrypt(IncomingResponseArr, IncomingPublicKey)

        val resultJsonObject = JSONObject(valueToReturn)

        val responseCode=resultJsonObject.getString("Response_Code")
        val message=resultJsonObject.getString("Message")
        response.body()?.let {
            it.responseCode=responseCode
            it.message=message
        }
        return response
    }

    /**
     * Public handler for registration OTP validation. It uses the same status-and-body rule as the
     * other handlers.
     */
    fun handleValidateOtpResponse(response: Response<VaildateOtpResponse>): Event<Resource<VaildateOtpResponse>> {

        if(response.isSuccessful){
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }

        return Event(Resource.Error(response.message()))
    }

    /**
     * Uses the same key derivation as the resend helper, the 5-and-10-character trim plus "=="
     * padding. It then overwrites only responseCode and message on the body.
     */
    private fun decryptValidateOtpResponse(IncomingResponseArr: String?, publicKey: String?, response: Response<VaildateOtpResponse>): Response<VaildateOtpResponse> {
        val keyInBytes = Base64.decode(publicKey?.substring(5,publicKey.length.minus(10))+"==",0)
        val IncomingPublicKey = String(keyInBytes, charset("UTF-8"))
        val valueToReturn = AESEncryption.decrypt(IncomingResponseArr, IncomingPublicKey)

        val resultJsonObject = JSONObject(valueToReturn)

        val responseCode=resultJsonObject.getString("Response_Code")
        val message=resultJsonObject.getString("Message")
        response.body()?.let {
            it.responseCode=responseCode
            it.message=message
        }
        return response
    }

    /**
     * Login validation is the only flow whose decrypt step writes global state, so a successful
     * four-character code changes GlobalClass even before the handler runs.
     */
    private fun decryptLoginOtpResponse(IncomingResponseArr: String?, IncomingPublicKey: String?, apiResponse: Response<ValidateLoginOtpResponse>): Response<ValidateLoginOtpResponse> {
        val valueToReturn = AESEncryption.decrypts(IncomingResponseArr, IncomingPublicKey)
        val jsonObject = JSONObject(valueToReturn)

        val responseCode = jsonObject.getString("Response_Code")
        val message = jsonObject.getString("Message")
        // On a four-character code, Info holds a JSON array of login records. The other branch
        // stores only the code and message, leaving loginInfo as delivered.
        if(responseCode != null && responseCode.length==4){
            val resObj = jsonObject.getString("Info")
            val myArrray = JSONArray(resObj)
            // The array is stored globally before the body is touched, so GlobalClass is updated
            // even when the body is null.
            GlobalClass.setLoginData(myArrray)

            val listType = object : TypeToken<List<LoginInfo?>?>() {}.type
            // The same Info text is parsed a second time with Gson into a typed list through a
            // TypeToken, because a generic List type cannot be passed as a plain class. A
            // malformed array throws here after setLoginData has already run.
            val loginMember: ArrayList<LoginInfo> = Gson().fromJson(resObj, listType)
            apiResponse.body()?.responseCode=jsonObject.getString("Response_Code")
            apiResponse.body()?.message=jsonObject.getString("Message")
            apiResponse.body()?.loginInfo=loginMember
        }else{
            apiResponse.body()?.responseCode=jsonObject.getString("Response_Code")
            apiResponse.body()?.message=jsonObject.getString("Message")

        }
        return apiResponse
    }

    /**
     * Maps the Jan Aadhaar OTP generation response by HTTP status and body only.
     */
    private fun handleGenerateJanAadhaarOtpResponse(response: Response<GenerateJanaadharOtpResponse>): Event<Resource<GenerateJanaadharOtpResponse>> {
        if(response.isSuccessful){
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Uses the raw-key decrypts call. On a four-character code it also copies the TID field, which
     * getString requires, so a missing TID fails the whole request.
     */
    private fun decryptGenerateJanAadhaarOtpResponse(IncomingResponseArr: String?, IncomingPublicKey: String?, response: Response<GenerateJanaadharOtpResponse>): Response<GenerateJanaadharOtpResponse> {
        val valueToReturn = AESEncryption.decrypts(IncomingResponseArr, IncomingPublicKey)

        val resultJsonObject = JSONObject(valueToReturn)
        val responseCode = resultJsonObject.getString("Response_Code")
        if (responseCode != null && responseCode.length == 4) {
            response.body()?.let {
                it.responseCode = responseCode
                it.tid = resultJsonObject.getString("TID")
                it.message = resultJsonObject.getString("Message")
            }
        } else {
            response.body()?.let {
                it.responseCode = responseCode
                it.message = resultJsonObject.getString("Message")
            }
        }
        return response
    }

    /**
     * Public handler for the email and SMS request. Success requires only a successful status and
     * a non-null body.
     */
    fun handleEmailSmsResponse(response: Response<EmailSmsResponse>): Event<Resource<EmailSmsResponse>> {
        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Uses the Base64-derived key. Code and message are always set, and RequestID is read only
     * inside the four-character-code check.
     */
    private fun decryptEmailSmsResponse(IncomingResponseArr: String?, publicKey: String?, apiResponse: Response<EmailSmsResponse>): Response<EmailSmsResponse> {
        val keyInBytes = Base64.decode(publicKey?.substring(5,publicKey.length.minus(10))+"==",0)
        val IncomingPublicKey = String(keyInBytes, charset("UTF-8"))
        val valueToReturn = AESEncryption.decrypt(IncomingResponseArr, IncomingPublicKey)

        val resultJsonObject=JSONObject(valueToReturn)
        val responseCode= resultJsonObject.getString("Response_Code")
        val message= resultJsonObject.getString("Message")
        apiResponse.body()?.let {
            it.responseCode=responseCode
            it.message=message
            // A code such as "E1" skips RequestID, so requestID keeps whatever value the raw body
            // held.
            if(responseCode!=null&&responseCode.length==4){
                it.requestID=resultJsonObject.getString("RequestID")

            }
        }
        return apiResponse
    }

    /**
     * Besides classifying the response, this handler records the registration message reference
     * for later steps. The result is still Success even when nothing is recorded.
     */
    private fun handleGenerateOtpResponse(apiResponse: Response<GenerateOtpResponse>): Event<Resource<GenerateOtpResponse>> {

        if(apiResponse.isSuccessful){
            apiResponse.body()?.let {
                val responseCode=it.responseCode
                // The reference is stored only when the code is four characters and the ID is
                // non-empty. For example, code "1234" with ID "R1" is stored, while code "1234"
                // with "" is skipped.
                if(responseCode!=null&&responseCode.length==4){
                    if(!it.messageRefID.isNullOrEmpty()){
                        GlobalClass.setRegistationMessageRefID1(it.messageRefID)
                    }
                }

                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(apiResponse.message()))
    }

    /**
     * Public decrypt helper using the trimmed Base64 key. MessageRefID is copied regardless of the
     * response code.
     */
    fun decryptGenerateOtpResponse(IncomingResponseArr: String?, publicKey: String?, response: Response<GenerateOtpResponse>): Response<GenerateOtpResponse> {
        val keyInBytes = Base64.decode(publicKey?.substring(5,publicKey.length.minus(10))+"==",0)
        val IncomingPublicKey = String(keyInBytes, charset("UTF-8"))
        val valueToReturn = AESEncryption.decrypt(IncomingResponseArr, IncomingPublicKey)

        val resultJsonObject = JSONObject(valueToReturn)

        val responseCode=resultJsonObject.getString("Response_Code")
        val message=resultJsonObject.getString("Message")
        // optString returns an empty string when MessageRefID is absent, so a missing field never
        // throws here. It is then skipped by the non-empty check in the handler.
        val messageRefId=resultJsonObject.optString("MessageRefID")
        response.body()?.let {
            it.responseCode=responseCode
            it.message=message
            it.messageRefID=messageRefId
        }
        return response
    }

    /**
     * Maps the decrypted Jan Aadhaar validation response. As in every handler, an HTTP failure
     * yields the status message rather than the payload's Message.
     */
    private fun handleValidateJanAadhaarOtpResponse(apiResponse: Response<ValiadteJanaadhaatOtpResponse>): Event<Resource<ValiadteJanaadhaatOtpResponse>> {
        if(apiResponse.isSuccessful){
            apiResponse.body()?.let {
                return Event(Resource.Success(it))
            }
        }

        return Event(Resource.Error(apiResponse.message()))
    }

    /**
     * Same key derivation as the other decrypt calls, with Base64.DEFAULT written out, which
     * equals the 0 flag used elsewhere. On a four-character code it also fills info and
     * memberInfo.
     */
    private fun decryptValidateJanAadhaarOtpResponse(IncomingResponseArr: String?, publicKey: String?, apiResponse: Response<ValiadteJanaadhaatOtpResponse>): Response<ValiadteJanaadhaatOtpResponse> {
        val keyInBytes = Base64.decode(publicKey?.substring(5,publicKey.length.minus(10)) + "==",Base64.DEFAULT)
        val IncomingPublicKey = String(keyInBytes, charset("UTF-8"))
        val valueToReturn = AESEncryption.decrypt(IncomingResponseArr, IncomingPublicKey)

        val resultJsonObject = JSONObject(valueToReturn)

        val responseCode = resultJsonObject.getString("Response_Code")
        val message = resultJsonObject.getString("Message")
        if(responseCode !=null && responseCode.length==4){
            apiResponse.body()?.let {
                it.responseCode = responseCode
                it.message= message

                // Info and MemberInfo are both required on the four-character path. MemberInfo is
                // read as text and deserialized by Gson into a single MemberInfo object.
                it.info=resultJsonObject.getString("Info")
                val memberInfo = resultJsonObject.getString("MemberInfo")
                val listType =object : TypeToken<MemberInfo>(){}.type
                val Members:MemberInfo = Gson().fromJson(memberInfo,listType)
                it.memberInfo=Members
            }
        }else{
            apiResponse.body()?.let {
                it.responseCode=responseCode
                it.message=message
            }
        }
        return apiResponse
    }

    /**
     * The final step of login validation. The login records were already stored globally during
     * decryption, so this only wraps the body.
     */
    private fun handleValidateLoginOtpResponse(response: Response<ValidateLoginOtpResponse>): Event<Resource<ValidateLoginOtpResponse>> {
        if(response.isSuccessful){
            response.body()?.let {

                return Event(Resource.Success(it))
            }
        }

        return Event(Resource.Error(response.message()))
    }

    /**
     * Resend login OTP flow. Its catch has no socket-specific branch, so any non-IO failure,
     * including JSON or key errors, becomes the generic message.
     */
    private suspend fun resendLoginOtpSuspend(body: RequestBodies.RequestBody){

        _resendLoginOtpResponse.postValue(Event(Resource.Loading()))

        try {
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())){
                val response=appRepository.ResendUserOtp(body)
                val decryptedResponse=decryptResendLoginOtpResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                _resendLoginOtpResponse.postValue(handleResendLoginOtpResponse(decryptedResponse))
            }else{
                _resendLoginOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }

        }catch (t:Throwable){
            // IOException maps to the network failure text and everything else to the generic
            // request failure text.
            when(t){
                is IOException->{
                    _resendLoginOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))

                }
                else->{
                    _resendLoginOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))

                }
            }
        }
    }

    /**
     * Jan Aadhaar validation flow. Its result carries member details parsed during decryption, and
     * errors are mapped by exception type as in the closure flows.
     */
    private suspend fun janAadhaarOtpValidate(body:RequestBodies.RequestBody){
        _validateJanAadhaarOtpResponse.postValue(Event(Resource.Loading()))
        try {
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())){
                val response=appRepository.ValidateUserJanAadhaarOtp(body)
                val decryptedResponse=decryptValidateJanAadhaarOtpResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                _validateJanAadhaarOtpResponse.postValue(handleValidateJanAadhaarOtpResponse(decryptedResponse))
            }else{
                _validateJanAadhaarOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))

            }
        }catch (t:Throwable){
            when(t){
                is IOException ->{
                    _validateJanAadhaarOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                }
                is java.net.SocketException ->{
                    _validateJanAadhaarOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))))
                }
                else->{
                    _validateJanAadhaarOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }

    /**
     * Login validation flow. A decryption or parsing failure after setLoginData may leave global
     * login data updated while the UI receives an error.
     */
    private suspend fun loginOtpValidate(body: RequestBodies.RequestBody){
        _validateLoginOtpResponse.postValue(Event(Resource.Loading()))
        try {
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())){
                val response= appRepository.userLoginOtp(body)
                val decryptedResponse=decryptLoginOtpResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                _validateLoginOtpResponse.postValue(handleValidateLoginOtpResponse(decryptedResponse))
            }else{
                _validateLoginOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        }catch (t:Throwable){
            when(t){
                is IOException ->{
                    _validateLoginOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                }
                 else->{
                    _validateLoginOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }

    /**
     * Jan Aadhaar OTP generation flow, posting to the generate holder. It follows the same
     * loading, connectivity, decrypt and handle order as the other workers.
     */
    private suspend fun janAadhaarOtpGenerate(body: RequestBodies.RequestBody) {
        _generateJanAadhaarOtpResponse.postValue(
            Event(
                Resource.Loading())
        )
        try {

            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {

                val response = appRepository.userGenerateJanAadhaarOtp(body)
                val decryptedResponse = decryptGenerateJanAadhaarOtpResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                _generateJanAadhaarOtpResponse.postValue(handleGenerateJanAadhaarOtpResponse(decryptedResponse))

            } else {
                _generateJanAadhaarOtpResponse.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure)))
                )
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> _generateJanAadhaarOtpResponse.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure)))
                )
                else -> _generateJanAadhaarOtpResponse.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later)))
                )
            }

        }
    }

    /**
     * Registration OTP validation flow. It reuses the public decrypt and handle helpers for this
     * response type.
     */
    private suspend fun otpValidate(body: RequestBodies.RequestBody){

        _validateOtpResponse.postValue(Event(Resource.Loading()))
        try {
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())){
                val response=appRepository.VaildateUserOtp(body)
                val decryptedResponse=decryptValidateOtpResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                _validateOtpResponse.postValue(handleValidateOtpResponse(decryptedResponse))
            }else{
                _validateOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }

        }catch (t:Throwable){
            when(t){
                is IOException->_validateOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                else-> {
                    _validateOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))

                }
            }
        }
    }

    /**
     * Email and SMS flow. It reports socket failures separately and always tries decryption before
     * classifying by HTTP status.
     */
    private suspend fun smsEmail(body: RequestBodies.RequestBody){
        _emailSmsResponse.postValue(Event(Resource.Loading()))

        try {
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())){

                val response=appRepository.EmailSms(body)
                val decryptedResponse=decryptEmailSmsResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                _emailSmsResponse.postValue(handleEmailSmsResponse(decryptedResponse))

            }else{
                _emailSmsResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        }catch (t:Throwable){
            when(t){
                is IOException ->{
                    _emailSmsResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                }
                is java.net.SocketException ->{
                    _emailSmsResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))))
                }
                else->{
                    _emailSmsResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }

    /**
     * Registration OTP generation flow. Decryption fills messageRefID first, so the handler can
     * store it globally, so the decrypt call must precede the handle call.
     */
    private suspend fun otpGenerate(body: RequestBodies.RequestBody){
        _generateOtpResponse.postValue(Event(Resource.Loading()))
        try {
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())){
                val response= appRepository.GenerateUserOtp(body)
                val decryptedResponse=decryptGenerateOtpResponse(response.body()?.responseData, response.body()?.decryptionkey, response)
                _generateOtpResponse.postValue(handleGenerateOtpResponse(decryptedResponse))
            }
            else{_generateOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))

            }

        } catch(t:Throwable) {
            when(t){
                is IOException ->{
                    _generateOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                }
                else->{
                    _generateOtpResponse.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }


}
