/*
 * Runs every card, PIN, OTP and address request the screens need and publishes each outcome on its
 * own LiveData stream of Event-wrapped Resource values. Each operation takes the same path: a
 * public launcher starts a coroutine in viewModelScope, and a private suspend worker posts
 * Loading, checks connectivity and calls one AppRepository method. The worker then passes the
 * reply's responseData and decryptionkey to a decrypt helper and posts whatever an event mapper
 * builds from the result. The decrypt helpers parse the decrypted payload as JSON and write
 * Message, Response_Code and sometimes further fields onto the body Retrofit already parsed, so
 * the Success payload is that same changed object. Workers catch every Throwable and post an Error
 * with one of three strings chosen by exception type, and the only shared state written beyond the
 * streams is GlobalClass.registationMessageRefID1, set after an OTP is generated.
 */
package app.rupay

import android.app.Application
import android.util.Base64

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Login.ResendOtpResponse
import com.ta.jaws.Model.Registration.GenerateOtpResponse
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Rupay.BlockingID
import com.ta.jaws.Model.Rupay.LimitsMaster
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayApplyPhysicalCardModel
import com.ta.jaws.Model.Rupay.RupayBlockPermanentResponseModel
import com.ta.jaws.Model.Rupay.RupayCardGenerationResponseModel
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupayPhysicalCardStatusModel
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

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

// Holds the LiveData for the Rupay card, PIN, OTP and address operations, and the
// helpers that decrypt responses and wrap them as events.
class RupayViewModel(app: Application, private val repository: AppRepository) :
    AndroidViewModel(app){

    /**
     * Writable side of cardStatus, posted to only by requestCardStatus; each fetchCardStatus call
     * yields a Loading post followed by one Success or Error post.
     */
    private val mutableCardStatus: MutableLiveData<Event<Resource<getCardStausResponseModel>>> =
        MutableLiveData()
    /**
     * Each public stream is the same instance as its private MutableLiveData, typed as LiveData so
     * UI code can observe it but never post to it.
     */
    val cardStatus: LiveData<Event<Resource<getCardStausResponseModel>>> = mutableCardStatus

    /**
     * Fed by invokeGeneratePinRequest, the worker started by fetchGeneratePin.
     */
    private val generatePinData: MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>> =
        MutableLiveData()
    val generatePin: LiveData<Event<Resource<RupayGeneratePINResponseModel>>> = generatePinData

    /**
     * Fed by fetchRupay3DES through Rupay3DESEncryption and decryptDes3Pin.
     */
    private val tripleDesData: MutableLiveData<Event<Resource<Rupay3DESResponseModel>>> = MutableLiveData()
    val rupay3Des: LiveData<Event<Resource<Rupay3DESResponseModel>>> = tripleDesData

    /**
     * Same model type as tripleDesData but a separate stream, fed by fetchRupay3DESAlternate
     * through Rupay3DESEncryption1, so the two requests never overwrite each other's result.
     */
    private val desDecryption: MutableLiveData<Event<Resource<Rupay3DESResponseModel>>> = MutableLiveData()
    val rupay3DesAlt: LiveData<Event<Resource<Rupay3DESResponseModel>>> = desDecryption

    /**
     * Fed by requestCardGeneration; on a four-character code its Success payload carries the card
     * fields copied by decryptCardGeneration.
     */
    private val mutableCardGeneration: MutableLiveData<Event<Resource<RupayCardGenerationResponseModel>>> =
        MutableLiveData()
    val cardGeneration: LiveData<Event<Resource<RupayCardGenerationResponseModel>>> =
        mutableCardGeneration

    /**
     * Fed by rupayUpdateLimits, started through updateLimitsResponse.
     */
    private val mutableUpdateLimits: MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>> =
        MutableLiveData()
    val updateLimits: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>> = mutableUpdateLimits

    /**
     * Fed by sendGenerateOtp; a Success posted here follows any update toGenerateOtpEvent made to
     * GlobalClass.registationMessageRefID1.
     */
    private val generateOtpData: MutableLiveData<Event<Resource<GenerateOtpResponse>>> =
        MutableLiveData()
    val generateOtpResponse: LiveData<Event<Resource<GenerateOtpResponse>>> = generateOtpData

    /**
     * Fed by requestValidateOtp, whose errors never use the try_sometime text.
     */
    private val mutableValidateOtp: MutableLiveData<Event<Resource<VaildateOtpResponse>>> =
        MutableLiveData()
    val validateOtp: LiveData<Event<Resource<VaildateOtpResponse>>> = mutableValidateOtp

    /**
     * Fed by requestResendLoginOtp through decryptResendOtp, which falls back to the raw payload
     * when decryption throws.
     */
    private val resendOtpData: MutableLiveData<Event<Resource<ResendOtpResponse>>> = MutableLiveData()
    val resendOtp: LiveData<Event<Resource<ResendOtpResponse>>> = resendOtpData

    /**
     * Fed by requestVerifySecForgotPin, started through verifySecForgotPin; its error texts come
     * from errorText.
     */
    private val mutableVerifySecurity: MutableLiveData<Event<Resource<RupayVerifySecurityResponseModel>>> =
        MutableLiveData()
    val verifySecurity: LiveData<Event<Resource<RupayVerifySecurityResponseModel>>> =
        mutableVerifySecurity

    /**
     * Fed by sendChangePin, started through changePin.
     */
    private val mutableChangePin: MutableLiveData<Event<Resource<RupayChangePINResponseModel>>> =
        MutableLiveData()
    val changePinResponse: LiveData<Event<Resource<RupayChangePINResponseModel>>> = mutableChangePin

    /**
     * Fed by requestForgotPin, started through fetchForgotPin; its error texts come from
     * errorText.
     */
    private val mutableForgotPin: MutableLiveData<Event<Resource<RupayForgotPINResponseModel>>> =
        MutableLiveData()
    val forgotPin: LiveData<Event<Resource<RupayForgotPINResponseModel>>> = mutableForgotPin

    /**
     * Fed by rupayUpdateChannel, started through updateChannelResponse.
     */
    private val mutableUpdateChannelStatus: MutableLiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>> =
        MutableLiveData()
    val updateChannelStatus: LiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>> =
        mutableUpdateChannelStatus

    /**
     * Fed by requestPermanentBlock, started through fetchPermanentBlock.
     */
    private val mutableBlockPermanent: MutableLiveData<Event<Resource<RupayBlockPermanentResponseModel>>> =
        MutableLiveData()
    val permanentBlock: LiveData<Event<Resource<RupayBlockPermanentResponseModel>>> =
        mutableBlockPermanent

    /**
     * Fed by rupayTransHistory; on a four-character code the Success payload also carries info
     * when the decrypted JSON had it.
     */
    private val transactionHistoryData: MutableLiveData<Event<Resource<RupayTransactionHistoryModel>>> =
        MutableLiveData()
    val transactionHistory: LiveData<Event<Resource<RupayTransactionHistoryModel>>> =
        transactionHistoryData

    /**
     * Fed by rupayUpdateAddress; addressinfo is filled only when Info was present in the decrypted
     * JSON.
     */
    private val mutableUpdateAddress: MutableLiveData<Event<Resource<RupayUpdateAddressModel>>> =
        MutableLiveData()
    val updateAddress: LiveData<Event<Resource<RupayUpdateAddressModel>>> = mutableUpdateAddress

    /**
     * Fed by requestSaveAddress; also readable through getSaveAddress, which returns this same
     * stream.
     */
    private val mutableSaveAddress: MutableLiveData<Event<Resource<RupaySaveAddressModel>>> =
        MutableLiveData()
    val saveAddress: LiveData<Event<Resource<RupaySaveAddressModel>>> = mutableSaveAddress

    /**
     * Fed by requestPhysicalCard, started through fetchPhysicalCard.
     */
    private val mutableApplyPhysicalCard: MutableLiveData<Event<Resource<RupayApplyPhysicalCardModel>>> =
        MutableLiveData()
    val applyPhysicalCard: LiveData<Event<Resource<RupayApplyPhysicalCardModel>>> =
        mutableApplyPhysicalCard

    /**
     * Fed by rupayViewCard; a Success may hold card fields only partly filled if
     * decryptViewCardResponse hit a missing key.
     */
    private val mutableViewCard: MutableLiveData<Event<Resource<RupayViewCardModel>>> = MutableLiveData()
    val viewCard: LiveData<Event<Resource<RupayViewCardModel>>> = mutableViewCard

    /**
     * Fed by fetchUnblockCard, started through unblockCardResponse.
     */
    private val mutableUnblockCard: MutableLiveData<Event<Resource<RupayUnblockCardModel>>> =
        MutableLiveData()
    val unblockCard: LiveData<Event<Resource<RupayUnblockCardModel>>> = mutableUnblockCard

    /**
     * Fed by requestPhysicalCardStatus; getPhysicalCardStatus returns this same stream.
     */
    private val mutablePhysicalCardStatus: MutableLiveData<Event<Resource<RupayPhysicalCardStatusModel>>> =
        MutableLiveData()
    val physicalCardStatus: LiveData<Event<Resource<RupayPhysicalCardStatusModel>>> =
        mutablePhysicalCardStatus

    /**
     * Writes the decrypted Message and Response_Code over the parsed body and returns the same
     * Response for requestPhysicalCardStatus to map. Both branches of the length test assign the
     * same two fields; the four-character branch only wraps them in a catch that prints a failure
     * and carries on. Both keys are read before the test, so a missing one throws out of this
     * method with the body unchanged.
     */
    private fun decryptPhysicalCardStatus(encryptedData: String?,
                                          encKey: String?,
                                  responseBody: Response<RupayPhysicalCardStatusModel>): Response<RupayPhysicalCardStatusModel> {
        // decrypts is handed the key exactly as received; only decryptResendOtp,
        // decryptOtpResponse and decryptGenerateOtpResponse trim and Base64-decode their keys
        // before calling decrypt.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        // The decrypted text must be a JSON object. Anything else makes the constructor throw
        // JSONException, which the worker reports with the generic try-later text because it is
        // neither an IOException nor a NullPointerException.
        val jsonObj = JSONObject(decryptData)
        val message = jsonObj.getString("Message")
        val code = jsonObj.getString("Response_Code")

        if (code != null && code.length == 4) {

            try {
                // body() hands back the instance Retrofit already parsed, so these writes change
                // the very object that toPhysicalCardStatusEvent later wraps in Success. With no
                // body the safe calls skip the writes.
                responseBody.body()?.message = message
                responseBody.body()?.responseCode = code
            }catch (ex: Exception){
                ex.printStackTrace()
            }
        } else {
            responseBody.body()?.message = message
            responseBody.body()?.responseCode = code
        }

        return responseBody
    }

    /**
     * Decrypts the resend-OTP payload with a key derived from decryptionkey and copies
     * Response_Code and Message onto the body, with no length test. For example, a 40-character
     * key keeps indices 5 to 29, 25 characters, which then get "==" appended before Base64
     * decoding and are read as UTF-8. Any failure while deriving the key or decrypting is
     * swallowed, and the payload is then parsed as it arrived.
     */
    private fun decryptResendOtp(
        encryptedData: String?,
        encKey: String?,
        responseBody: Response<ResendOtpResponse>
    ): Response<ResendOtpResponse> {
        var decryptData = encryptedData

        try {
            // The Base64 key sits inside padding: 5 characters in front, 10 behind
            val initVector = Base64.decode(
                encKey?.substring(5, encKey.length - 5 - 5) + "==",
                Base64.DEFAULT
            )
            // Reached only if the key decoded. A key shorter than 10 characters makes substring
            // throw first, so decryptData is still the raw payload when parsing starts.
            decryptData = AESEncryption.decrypt(
                encryptedData,
                String(initVector, Charset.forName("UTF-8"))
            )

        } catch (ex: Exception) {
            // Falls back to parsing the data as received
        }

        // This parse has no catch. If neither the decrypted nor the raw text is a JSON object, or
        // a key is missing, the exception leaves the method and requestResendLoginOtp posts the
        // generic error.
        val jsonObj = JSONObject(decryptData)
        val code = jsonObj.getString("Response_Code")
        val message = jsonObj.getString("Message")

        // Copied for every code length, unlike the helpers that branch on a four-character code;
        // with no body the writes are skipped and the response is returned untouched.
        responseBody.body()?.responseCode = code
        responseBody.body()?.message = message
        return responseBody
    }


    /**
     * Turns the decrypted card-status JSON into the fields of the parsed body. A four-character
     * Response_Code makes every card key mandatory: each value is read and both nested lists are
     * parsed before the first assignment, so a missing or malformed key throws with the body
     * unchanged. Unlike the sibling helpers, that failure is rethrown, so requestCardStatus posts
     * an Error instead of a half-filled Success.
     */
    private fun decryptCardStatus(
        response: String?,
        encKeyData: String?,
        responseBody: Response<getCardStausResponseModel>
    ): Response<getCardStausResponseModel> {
        val decryptData = AESEncryption.decrypts(response, encKeyData)
        val jsonObj = JSONObject(decryptData)
        val message = jsonObj.getString("Message")
        val code = jsonObj.getString("Response_Code")

        // Only a code of exactly four characters takes the full path: "1234" reads every card
        // field, while "12" or "12345" falls to the else branch and copies just Message and
        // Response_Code.
        if (code != null && code.length == 4) {
            try {
                // Runs only when Retrofit produced a body. With none, no card key is checked,
                // nothing is thrown and the response is returned as it came.
                responseBody.body()?.let {

                    val cardMessage = jsonObj.getString("Message")
                    val maskedCard = jsonObj.getString("MaskedCard")
                    val encKey = jsonObj.getString("EncKey")
                    val cardStatus = jsonObj.getString("CardStatus")
                    val minLimit = jsonObj.getString("MinLimit")
                    val maxLimit = jsonObj.getString("MaxLimit")
                    val perTrxnLimit = jsonObj.getString("PerTrxnLimit")
                    val perDayLimit = jsonObj.getString("PerDayLimit")
                    val posPerTransaction = jsonObj.getString("POSPerTransaction")
                    val posLimitPerDay = jsonObj.getString("POSLimitPerDay")
                    val posLimitPerMonth = jsonObj.getString("POSLimitPermonth")
                    val online = jsonObj.getString("Online")
                    val nfcLimitPerTransaction = jsonObj.getString("NFCLimitPerTransaction")
                    val nfcLimitPerDay = jsonObj.getString("NFCLimitPerDay")
                    val nfcLimitPerMonth = jsonObj.getString("NFCLimitPermonth")
                    val pos = jsonObj.getString("POS")
                    val nfc = jsonObj.getString("NFC")
                    val atmLimitPerTransaction = jsonObj.getString("ATMLimitPerTransaction")
                    val atmLimitPerDay = jsonObj.getString("ATMLimitPerDay")
                    val atmLimitPerMonth = jsonObj.getString("ATMLimitPermonth")
                    val atm = jsonObj.getString("ATM")
                    val perMonthLimit = jsonObj.getString("PerMonthLimit")
                    val securityQuestion = jsonObj.getString("Security_Question")
                    val securityQuestion2 = jsonObj.getString("Security_Question_2")
                    val securityQuestion3 = jsonObj.getString("Security_Question_3")
                    val allowAccess = jsonObj.getString("Allowaccess")
                    // getString returns the LimitsMaster value as text, whether it was sent as a
                    // nested array or as a string holding one, and Gson parses that text below.
                    val limitsMasterJson = jsonObj.getString("LimitsMaster")

                    val type = object : TypeToken<List<LimitsMaster?>?>() {}.type
                    val gson = Gson()
                    // Gson builds an ArrayList for a List type, which is what lets the result be
                    // declared as ArrayList. A JSON object or other non-array text makes Gson
                    // throw, and the rethrow below turns that into an Error.
                    val limitsMaster: ArrayList<LimitsMaster> = gson.fromJson(limitsMasterJson, type)

                    // BlockingID must be an array whose first element is itself an array of
                    // BlockingID objects, and only that first element is parsed. For [[x, y], [z]]
                    // the result holds x and y and [z] is dropped, while an empty outer array
                    // makes array[0] throw JSONException.
                    val array = JSONArray((jsonObj.getString("BlockingID")))
                    val type2 = object : TypeToken<List<BlockingID?>?>() {}.type
                    val blockingIds: ArrayList<BlockingID> = gson.fromJson(
                        array[0].toString(),
                        type2
                    )

                    // Both keys must be present, their values are not kept
                    jsonObj.getString("LastTrxnDetails")
                    jsonObj.getString("LastSuccessTrxnDetails")

                    // Assignment starts only after every read and both parses above have
                    // succeeded, so on this path the body is either filled completely or left as
                    // parsed.
                    responseBody.body()?.message = cardMessage
                    responseBody.body()?.responseCode = code
                    responseBody.body()?.maskedCard = maskedCard
                    responseBody.body()?.encKey = encKey
                    responseBody.body()?.minLimit = minLimit
                    responseBody.body()?.cardStatus = cardStatus
                    responseBody.body()?.maxLimit = maxLimit
                    responseBody.body()?.perTrxnLimit = perTrxnLimit
                    responseBody.body()?.perDayLimit = perDayLimit

                    responseBody.body()?.posPerTransaction = posPerTransaction
                    responseBody.body()?.posLimitPerDay = posLimitPerDay
                    responseBody.body()?.posLimitPermonth = posLimitPerMonth
                    responseBody.body()?.online = online


                    responseBody.body()?.nfcLimitPerTransaction = nfcLimitPerTransaction
                    responseBody.body()?.nfcLimitPerDay = nfcLimitPerDay
                    responseBody.body()?.nfcLimitPermonth = nfcLimitPerMonth
                    responseBody.body()?.pos = pos
                    responseBody.body()?.nfc = nfc

                    responseBody.body()?.atmLimitPerTransaction = atmLimitPerTransaction
                    responseBody.body()?.atmLimitPerDay = atmLimitPerDay
                    responseBody.body()?.atmLimitPermonth = atmLimitPerMonth
                    responseBody.body()?.atm = atm

                    responseBody.body()?.perMonthLimit = perMonthLimit
                    responseBody.body()?.security_Question = securityQuestion
                    responseBody.body()?.security_Question_2 = securityQuestion2
                    responseBody.body()?.security_Question_3 = securityQuestion3
                    responseBody.body()?.allowaccess = allowAccess

                    responseBody.body()?.limitsMaster = limitsMaster
                    // The one parsed list is wrapped again, so on this path blockingID always
                    // holds exactly one inner list.
                    responseBody.body()?.blockingID = listOf(blockingIds)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Rethrown after printing so the failure reaches requestCardStatus; a
                // JSONException there gets the generic message, not the network one.
                throw ex
            }
        } else {
            // Any other code length copies only Message and Response_Code, and the card fields
            // keep whatever Retrofit parsed from the raw reply.
            responseBody.body()?.message = message
            responseBody.body()?.responseCode = code
        }
        return responseBody
    }

    /**
     * Serves fetchRupay3DES. On a four-character code it copies Message, RPIN and Response_Code.
     * All three are read before any is assigned, so a missing RPIN is printed and swallowed with
     * the body unchanged, and the caller can still post Success carrying the raw-body values.
     * Other code lengths copy only Message and Response_Code.
     */
    private fun decryptDes3Pin(
        response: String?,
        encKeyData: String?,
        responseBody: Response<Rupay3DESResponseModel>
    ): Response<Rupay3DESResponseModel> {

        val decryptData = AESEncryption.decrypts(response, encKeyData)

        val jsonObj = JSONObject(decryptData)
        val message = jsonObj.getString("Message")
        val code = jsonObj.getString("Response_Code")

        if (code != null && code.length == 4) {
            try {
                responseBody.body()?.let {
                    val pinMessage = jsonObj.getString("Message")
                    val rpin = jsonObj.getString("RPIN")
                    val pinCode = jsonObj.getString("Response_Code")
                    responseBody.body()?.message = pinMessage
                    responseBody.body()?.rpin = rpin
                    responseBody.body()?.responseCode = pinCode
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            responseBody.body()?.message = message
            responseBody.body()?.responseCode = code
        }
        return responseBody
    }

    /**
     * Maps the 3DES reply for tripleDesData. Only the HTTP status and the presence of a body
     * decide the outcome: whatever Response_Code the payload carried, a 2xx reply with a body
     * arrives as Success, so observers must read responseCode to tell results apart.
     */
    private fun toDes3Event(response: Response<Rupay3DESResponseModel>): Event<Resource<Rupay3DESResponseModel>> {

        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Same steps as decryptDes3Pin, kept apart for fetchRupay3DESAlternate so the reply from
     * Rupay3DESEncryption1 lands only on desDecryption; a change to one helper does not reach the
     * other.
     */
    private fun decryptDes3PinSecondary(
        response: String?,
        encKeyData: String?,
        responseBody: Response<Rupay3DESResponseModel>
    ): Response<Rupay3DESResponseModel> {

        val decryptData = AESEncryption.decrypts(response, encKeyData)

        val jsonObj = JSONObject(decryptData)
        val message = jsonObj.getString("Message")
        val code = jsonObj.getString("Response_Code")

        if (code != null && code.length == 4) {
            try {
                responseBody.body()?.let {
                    val pinMessage = jsonObj.getString("Message")
                    val rpin = jsonObj.getString("RPIN")
                    val pinCode = jsonObj.getString("Response_Code")
                    responseBody.body()?.message = pinMessage
                    responseBody.body()?.rpin = rpin
                    responseBody.body()?.responseCode = pinCode
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            responseBody.body()?.message = message
            responseBody.body()?.responseCode = code
        }

        return responseBody
    }

    /**
     * Serves requestCardGeneration. On a four-character code it reads nine keys, including
     * CardNumber, CardHash and CardID, before the first assignment. A missing key is printed and
     * swallowed with the body left as parsed, and the caller still posts Success for a 2xx reply.
     * Other code lengths copy only Message and Response_Code.
     */
    private fun decryptCardGeneration(
        response: String?,
        encKeyData: String?,
        responseBody: Response<RupayCardGenerationResponseModel>
    ): Response<RupayCardGenerationResponseModel> {

        val decryptData = AESEncryption.decrypts(response, encKeyData)
        val jsonObj = JSONObject(decryptData)
        val message = jsonObj.getString("Message")
        val code = jsonObj.getString("Response_Code")

        if (code != null && code.length == 4) {

            try {
                responseBody.body()?.let {

                    val cardMessage = jsonObj.getString("Message")
                    val cardCode = jsonObj.getString("Response_Code")
                    val maskedCard = jsonObj.getString("MaskedCard")
                    val cardHash = jsonObj.getString("CardHash")
                    val referenceNumber = jsonObj.getString("ReferenceNumber")
                    val cardNumber = jsonObj.getString("CardNumber")
                    val cardRef = jsonObj.getString("CardRef")
                    val expDate = jsonObj.getString("ExpDate")
                    val cardId = jsonObj.getString("CardID")

                    responseBody.body()?.message = cardMessage
                    responseBody.body()?.responseCode = cardCode
                    responseBody.body()?.maskedCard = maskedCard
                    responseBody.body()?.cardHash = cardHash
                    responseBody.body()?.referenceNumber = referenceNumber
                    responseBody.body()?.cardNumber = cardNumber
                    responseBody.body()?.cardRef = cardRef
                    responseBody.body()?.expDate = expDate
                    responseBody.body()?.cardID = cardId

                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            responseBody.body()?.message = message
            responseBody.body()?.responseCode = code
        }

        return responseBody
    }

    /**
     * Serves sendChangePin. Both paths end with the same two fields set; the four-character path
     * just reads them again from the same JSON object and wraps the writes in a catch.
     */
    private fun decryptChangePin(
        response: String?,
        encKeyData: String?,
        responseBody: Response<RupayChangePINResponseModel>
    ): Response<RupayChangePINResponseModel> {

        val decryptData = AESEncryption.decrypts(response, encKeyData)

        val jsonObj = JSONObject(decryptData)
        val message = jsonObj.getString("Message")
        val code = jsonObj.getString("Response_Code")

        if (code != null && code.length == 4) {

            try {
                responseBody.body()?.let {

                    val pinMessage = jsonObj.getString("Message")
                    val pinCode = jsonObj.getString("Response_Code")
                    responseBody.body()?.message = pinMessage
                    responseBody.body()?.responseCode = pinCode
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            responseBody.body()?.message = message
            responseBody.body()?.responseCode = code
        }

        return responseBody
    }

    /**
     * Serves requestForgotPin. Both paths write the Message and Response_Code read at the top, so
     * the body never gains any other decrypted field.
     */
    private fun decryptForgotPin(
        response: String?,
        encKeyData: String?,
        responseBody: Response<RupayForgotPINResponseModel>
    ): Response<RupayForgotPINResponseModel> {

        val decryptData = AESEncryption.decrypts(response, encKeyData)


        val jsonObj = JSONObject(decryptData)
        val message = jsonObj.getString("Message")
        val code = jsonObj.getString("Response_Code")

        if (code != null && code.length == 4) {

            try {
                responseBody.body()?.let {


                    responseBody.body()?.message = message
                    responseBody.body()?.responseCode = code

                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            responseBody.body()?.message = message
            responseBody.body()?.responseCode = code
        }

        return responseBody
    }

    /**
     * Maps the reply for desDecryption, following the same Success and Error rules as toDes3Event.
     */
    private fun toDes3EventSecondary(response: Response<Rupay3DESResponseModel>): Event<Resource<Rupay3DESResponseModel>> {

        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }



    private fun toCardStatusEvent(response: Response<getCardStausResponseModel>): Event<Resource<getCardStausResponseModel>> {
        // Success needs both a 2xx status and a non-null parsed body. A 2xx with no body, or any
        // non-2xx status, becomes an Error.
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        // The error text is the HTTP reason phrase from the status line, not the server's Message
        // field, and it can be empty.
        return Event(Resource.Error(response.message()))
    }
    /**
     * Worker behind fetchCardStatus. Every post goes to mutableCardStatus: Loading first, then one
     * Success or Error per call, since each path through the try and catch ends in a single post.
     */
    private suspend fun requestCardStatus(body:RequestBodies.RequestBody) {
        // Loading is posted before any work starts. postValue only delivers on the main thread, so
        // if the result is posted before that happens, observers may see only the result.
        mutableCardStatus.postValue(Event(Resource.Loading()))
        try {
            // With no connection, the network failure error follows Loading.
            if (Utils.hasInternetConnection(getApplication<Application>() as GlobalClass)) {
                // For a non-2xx status Retrofit leaves body() null, so decryptCardStatus receives
                // null data and a null key. Its outcome, not the status, then decides whether an
                // exception or toCardStatusEvent's Error is posted.
                val response = repository.RupayGetCardStatus(body)
                // Decryption must run before conversion so the Success payload already holds the
                // copied Message and Response_Code.
                val decryptedData  = decryptCardStatus(response.body()?.responseData, response.body()?.decryptionkey, response)
                mutableCardStatus.postValue(toCardStatusEvent(decryptedData))
            } else throw IOException()
        }catch (t: Throwable) {
            // Failures from the request, decryption, JSON parsing or the GlobalClass cast all land
            // here. IOException maps to the network message and NullPointerException to the
            // try-later message. Everything else, including JSONException, gets the generic
            // message.
            when (t) {
                is IOException -> mutableCardStatus.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException-> mutableCardStatus.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> {
                    mutableCardStatus.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }

    /**
     * Callers must be running on API 19 or later.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptUpdateAddressResponse(encryptedData: String?, encKey: String?, body: Response<RupayUpdateAddressModel>): Response<RupayUpdateAddressModel> {
        // A missing Message or Response_Code throws to the caller before the body is touched.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        // Serves rupayUpdateAddress. Besides the two common fields, a four-character code also
        // copies Info into addressinfo when it is present; other code lengths never touch
        // addressinfo.
        val response = JSONObject(decryptData)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                // Writes onto the parsed body; with no body neither these fields nor addressinfo
                // are stored and the response goes back unchanged.
                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }
                // The inner try means a missing Info leaves addressinfo as it was. Message and
                // responseCode have already been set by then.
                try {
                    body.body()?.addressinfo = response.getString("Info")
                }catch (e:Exception){
                    // address info is optional
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }




    // generate pin
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptGeneratePin(encryptedData: String?, encKey: String?, body: Response<RupayGeneratePINResponseModel>): Response<RupayGeneratePINResponseModel> {
        // Same flow as the card-status decrypt. A missing Message or Response_Code throws before
        // the body changes.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        // Serves invokeGeneratePinRequest. Only Message and Response_Code reach the body; on the
        // four-character path they are read again from the JSON, giving the same values as the
        // locals above.
        val response = JSONObject(decryptData)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = response.getString("Message")
                    this.responseCode = response.getString("Response_Code")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    /**
     * Success needs both a 2xx status and a non-null body. Otherwise the Error carries the HTTP
     * reason phrase.
     */
    private fun toGeneratePinEvent(response: Response<RupayGeneratePINResponseModel>): Event<Resource<RupayGeneratePINResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    //3des
    private fun toTripleDesEvent(response: Response<Rupay3DESResponseModel>): Event<Resource<Rupay3DESResponseModel>> {
        // Success needs both a 2xx status and a non-null body. Otherwise the Error carries the
        // HTTP reason phrase.
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    // generate rupay card
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptGenerateRupayCard(encryptedData: String?, encKey: String?, body: Response<RupayCardGenerationResponseModel>): Response<RupayCardGenerationResponseModel> {
        // Same flow as the card-status decrypt. A missing Message or Response_Code throws before
        // the body changes.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        val response = JSONObject(decryptData)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = response.getString("Message")
                    this.responseCode = response.getString("Response_Code")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    /**
     * Maps the card-generation reply for requestCardGeneration; the body it wraps may hold card
     * fields copied by decryptCardGeneration.
     */
    private fun toGenerateRupayCardEvent(response: Response<RupayCardGenerationResponseModel>): Event<Resource<RupayCardGenerationResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    // region update limits
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptUpdateLimitsResponse(encryptedData: String?, encKey: String?, body: Response<RupayUpdateLimitsResponseModel>): Response<RupayUpdateLimitsResponseModel> {
        // Same flow as the card-status decrypt. A missing Message or Response_Code throws before
        // the body changes.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        // Serves rupayUpdateLimits. Only Message and Response_Code ever reach the body, and they
        // are re-read on the four-character path.
        val response = JSONObject(decryptData)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = response.getString("Message")
                    this.responseCode = response.getString("Response_Code")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    /**
     * Maps the limits reply for rupayUpdateLimits; only message and responseCode on the wrapped
     * body came from the decrypted payload.
     */
    private fun toUpdateLimitResponseEvent(response: Response<RupayUpdateLimitsResponseModel>): Event<Resource<RupayUpdateLimitsResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    // endregion

    // region verify security

    private fun toVerifySecurityEvent(response: Response<RupayVerifySecurityResponseModel>): Event<Resource<RupayVerifySecurityResponseModel>> {
        // Success needs both a 2xx status and a non-null body. Otherwise the Error carries the
        // HTTP reason phrase.
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }


    // regionview rupay card information
    private fun toViewRupayCardInfoEvent(response: Response<RupayViewCardModel>): Event<Resource<RupayViewCardModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }


    // region change rupay card pin

    private fun toChangePinEvent(response: Response<RupayChangePINResponseModel>): Event<Resource<RupayChangePINResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    // endregion

    // region update channel status
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptUpdateChannelStatusResponse(encryptedData: String?, encKey: String?, body: Response<RupayUpdateChannelStatusResponseModel>): Response<RupayUpdateChannelStatusResponseModel> {
        // Same flow as the card-status decrypt, but the already-read values are reused instead of
        // being fetched from the JSON again.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        // Serves rupayUpdateChannel. The body gains only Message and Response_Code, whichever path
        // is taken.
        val response = JSONObject(decryptData)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    private fun toUpdateChannelStatusResponseEvent(response: Response<RupayUpdateChannelStatusResponseModel>): Event<Resource<RupayUpdateChannelStatusResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    // region generate otp
    private fun toGenerateOtpEvent(response: Response<GenerateOtpResponse>): Event<Resource<GenerateOtpResponse>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                val responseCode = result.responseCode
                // The reference is stored only when the code has exactly four characters and the
                // reference is non-empty. In every other case the earlier global value stays.
                // Success is returned whatever the code is.
                if (responseCode != null && responseCode.length == 4) {
                    // remember the message reference of the OTP request
                    if (result.messageRefID?.isNotEmpty() == true) {
                        // This is a process-wide static, so the value outlives this ViewModel and
                        // is shared with every other reader.
                        GlobalClass.registationMessageRefID1 = result.messageRefID
                    }
                }
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    // region resend otp
    private fun toResendOtpEvent(response: Response<ResendOtpResponse>): Event<Resource<ResendOtpResponse>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    // region block card permanently
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptBlockPermanentResponse(encryptedData: String?, encKey: String?, body: Response<RupayBlockPermanentResponseModel>): Response<RupayBlockPermanentResponseModel> {
        // A missing Message or Response_Code throws to the caller before the body is touched.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        // Serves requestPermanentBlock. Both paths write the same two values read above, so the
        // length test only decides whether a failing write is caught.
        val response = JSONObject(decryptData)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    /**
     * Maps the permanent-block reply for requestPermanentBlock.
     */
    private fun toBlockPermanentEvent(response: Response<RupayBlockPermanentResponseModel>): Event<Resource<RupayBlockPermanentResponseModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    // region apply physical card
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptApplyPhysicalCardResponse(encryptedData: String?, encKey: String?, body: Response<RupayApplyPhysicalCardModel>): Response<RupayApplyPhysicalCardModel> {
        // A missing Message or Response_Code throws to the caller before the body is touched.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        // Serves requestPhysicalCard. Only Message and Response_Code are copied, on either path.
        val response = JSONObject(decryptData)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }
    /**
     * Success needs both a 2xx status and a non-null body. Otherwise the Error carries the HTTP
     * reason phrase.
     */
    private fun toPhysicalCardStatusEvent(response: Response<RupayPhysicalCardStatusModel>): Event<Resource<RupayPhysicalCardStatusModel>> {
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    // region save address
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptSaveAddressResponse(encryptedData: String?, encKey: String?, body: Response<RupaySaveAddressModel>): Response<RupaySaveAddressModel> {
        // Same flow as the update-address decrypt, including the optional Info field.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        // Serves requestSaveAddress. Other code lengths leave addressinfo as Retrofit parsed it.
        val response = JSONObject(decryptData)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }
                // A missing Info is ignored, leaving addressinfo unchanged while message and
                // responseCode stay set.
                try {
                    body.body()?.addressinfo = response.getString("Info")
                }catch (e:Exception){
                    // address info is optional
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }

    // region transaction history
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptTransactionHistoryResponse(encryptedData: String?, encKey: String?, body: Response<RupayTransactionHistoryModel>): Response<RupayTransactionHistoryModel> {
        // A missing Message or Response_Code throws to the caller before the body is touched.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        // Serves rupayTransHistory. Codes of other lengths copy just Message and Response_Code,
        // leaving info as parsed from the raw reply.
        val response = JSONObject(decryptData)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                    // Here Info is read without its own try. If it is missing, message and
                    // responseCode are already assigned, info keeps its old value, and the
                    // exception is only printed.
                    this.info = response.getString("Info")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }

    // region unblock card
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptUnblockCardResponse(encryptedData: String?, encKey: String?, body: Response<RupayUnblockCardModel>): Response<RupayUnblockCardModel> {
        // A missing Message or Response_Code throws to the caller before the body is touched.
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        // Serves fetchUnblockCard. Only Message and Response_Code are copied, so the unblock
        // result is read from responseCode.
        val response = JSONObject(decryptData)
        val message = response.getString("Message")
        val rc = response.getString("Response_Code")

        if (rc != null && rc.length == 4) {
            try {

                body.body()?.apply {
                    this.message = message
                    this.responseCode = rc
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            body.body()?.apply {
                this.message = message
                this.responseCode =rc
            }
        }
        return body
    }

    // region forgot pin
    private fun toForgotPinEvent(response: Response<RupayForgotPINResponseModel>): Event<Resource<RupayForgotPINResponseModel>> {
        // Success needs both a 2xx status and a non-null body. Otherwise the Error carries the
        // HTTP reason phrase.
        if (response.isSuccessful) {
            response.body()?.let { result ->
                return Event(Resource.Success(result))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    
    /**
     * Serves requestVerifySecForgotPin. The four-character path reads both keys a second time into
     * shadowing locals before assigning them, while other code lengths reuse the values read at
     * the top. A missing key throws before the length test, leaving the body unchanged.
     */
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
                    it.message = message

                    val responseCode = jsonObject.getString("Response_Code")
                    it.responseCode = responseCode

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            response.body()?.let {
                it.message = message
                it.responseCode = responseCode
            }
        }
        return response
    }
    /**
     * Maps the decrypted apply-physical-card reply for requestPhysicalCard; a 2xx reply with no
     * body falls through to the same Error as a failed status.
     */
    private  fun applyPhysicalCardEvent(response: Response<RupayApplyPhysicalCardModel>): Event<Resource<RupayApplyPhysicalCardModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }
        }
        return Event(Resource.Error(response.message()))
    }
    /**
     * Worker behind validateOtp. Only IOException, including the one thrown when offline, gets the
     * network text; every other failure, a NullPointerException included, gets the generic
     * message.
     */
    private  suspend fun requestValidateOtp(query: RequestBodies.RequestBody)
    {

        mutableValidateOtp.postValue(Event(Resource.Loading()))
        try {
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                throw IOException()
            }
            val response = repository.VaildateUserOtp(query)
            // decryptOtpResponse has no fallback, so any failure inside it, such as a key under 10
            // characters making substring throw, skips the success post and ends in the generic
            // error.
            val decryptresponse = decryptOtpResponse(response.body()?.responseData,response.body()?.decryptionkey,response)

            // toValidateOtpEvent sees the body with the decrypted Response_Code and Message
            // already in place.
            mutableValidateOtp.postValue(toValidateOtpEvent(decryptresponse))
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableValidateOtp.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                else -> mutableValidateOtp.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))

            }
        }
    }

    /**
     * Serves rupayViewCard. Message and Response_Code are set first, then ExpDate, EncCardNumber
     * and CVV one at a time, so a missing card key leaves the earlier fields written and the later
     * ones as parsed. The exception is only printed, and toViewCardEvent still sees the body.
     */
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
                    it.message = message
                    it.responseCode = responseCode

                    val expDate = jsonObject.getString("ExpDate")
                    it.expDate = expDate

                    val encCardNumber = jsonObject.getString("EncCardNumber")
                    it.encCardNumber = encCardNumber

                    val CVV = jsonObject.getString("CVV")
                    it.CVV = CVV

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            response.body()?.let {
                it.message = message
                it.responseCode = responseCode
            }
        }
        return response
    }
    /**
     * Maps the save-address reply; the body it wraps may already carry addressinfo from
     * decryptSaveAddressResponse.
     */
    private  fun saveAddressEvent(response: Response<RupaySaveAddressModel>): Event<Resource<RupaySaveAddressModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    /**
     * Serves requestValidateOtp. Key derivation matches decryptGenerateOtpResponse, but nothing
     * here is caught and no length test applies, so Response_Code and Message are copied whenever
     * a body exists. For example, a 30-character key keeps indices 5 to 19, 15 characters, before
     * "==" is appended.
     */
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



        // Both keys are read before the body is touched, so a missing one throws with the body
        // unchanged.
        val jsonObject = JSONObject(decryptedResponse)

        val responseCode = jsonObject.getString("Response_Code")
        val message = jsonObject.getString("Message")

        response.body()?.let {
            it.responseCode = responseCode
            it.message = message

        }

        return response
    }
    /**
     * Maps the transaction-history reply; Success carries the body whose info may have been filled
     * from the decrypted JSON.
     */
    private fun transactionHistoryEvent(response: Response<RupayTransactionHistoryModel>): Event<Resource<RupayTransactionHistoryModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    /**
     * Maps the unblock reply for fetchUnblockCard; only the HTTP outcome and the presence of a
     * body decide Success.
     */
    private fun unblockCardEvent(response: Response<RupayUnblockCardModel>): Event<Resource<RupayUnblockCardModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    /**
     * Maps the update-address reply for rupayUpdateAddress, with the same Success and Error rules
     * as the other mappers.
     */
    private fun updateAddressEvent(response: Response<RupayUpdateAddressModel>): Event<Resource<RupayUpdateAddressModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }
    /**
     * Maps the channel-status reply for rupayUpdateChannel.
     */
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

    /**
     * Worker behind fetchPermanentBlock, posting only to mutableBlockPermanent. Unlike
     * requestValidateOtp, it reports a NullPointerException with the try_sometime text.
     */
    private  suspend fun requestPermanentBlock(query: RequestBodies.RequestBody)
    {

        mutableBlockPermanent.postValue(Event(Resource.Loading()))
        try {
            if (!Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                throw IOException()
            }

            val response = repository.RupayPermanentBlock(query)
            // decryptBlockPermanentResponse replaces only message and responseCode, so the block
            // outcome is read from responseCode in the Success payload.
            val decryptresponse = decryptBlockPermanentResponse(response.body()?.responseData,response.body()?.decryptionkey,response)

            mutableBlockPermanent.postValue(toBlockPermanentEvent(decryptresponse))
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableBlockPermanent.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))

                is NullPointerException -> mutableBlockPermanent.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.try_sometime))))

                else -> mutableBlockPermanent.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))

            }
        }
    }
    /**
     * Maps the security-answer reply for requestVerifySecForgotPin.
     */
    private  fun verifySecurityEvent(response: Response<RupayVerifySecurityResponseModel>): Event<Resource<RupayVerifySecurityResponseModel>> {

        if (response.isSuccessful)
        {
            response.body()?.let { actionResult ->
                return Event(Resource.Success(actionResult))
            }

        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Posts Loading, then either the decrypted result or one of three error messages. With no
     * connection the network failure message follows Loading.
     */
    private suspend fun requestPhysicalCard(body: RequestBodies.RequestBody) {
        // postValue is used because this suspend function may run off the main thread. Two posts
        // made before the main thread runs collapse into the last one, so observers can miss
        // Loading.
        mutableApplyPhysicalCard.postValue(Event(
            Resource.Loading()
        ))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // Decrypt, map and post form one chain, so nothing from this branch is posted if
                // decryption throws; the catch posts the Error instead.
                val response = repository.RupayPhysicalCard(body)

                // Each field of body() is read null-safely. An empty or unsuccessful body hands
                // null data and a null key to the decrypt step instead of failing here.
                applyPhysicalCardEvent(
                    decryptApplyPhysicalCardResponse(response.body()?.responseData,
                        response.body()?.decryptionkey, response)
                ).let { mutableApplyPhysicalCard.postValue(it) }
            } else throw IOException()
        } catch (t: Throwable) {
            // NullPointerException gets its own message. Any other failure that is not an
            // IOException, including an unassigned repository, maps to the generic message.
            when (t) {
                is IOException -> mutableApplyPhysicalCard.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure
                    ))))
                is NullPointerException -> mutableApplyPhysicalCard.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.try_sometime
                    ))))
                else -> mutableApplyPhysicalCard.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later
                    ))))
            }
        }
    }

    /**
     * Success needs both a 2xx status and a non-null body. A 2xx with no body is reported the same
     * way as a failed status, as an error carrying the HTTP status message.
     */
    private fun toViewCardEvent(response: Response<RupayViewCardModel>): Event<Resource<RupayViewCardModel>> {
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                Event(Resource.Success(body))
            } else {
                Event(Resource.Error(response.message()))
            }
        } else {
            Event(Resource.Error(response.message()))
        }
    }

    /**
     * Follows the same flow as submitPhysicalCard: Loading first, and an error when offline.
     */
    private suspend fun requestPhysicalCardStatus(body: RequestBodies.RequestBody) {
        mutablePhysicalCardStatus.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // Decryption runs before mapping, so Success carries the body whose message and
                // responseCode came from the decrypted payload.
                val response = repository.PhysicalRupayCardStatus(body)

                toPhysicalCardStatusEvent(
                    decryptPhysicalCardStatus(response.body()?.responseData,
                        response.body()?.decryptionkey, response)
                ).let { mutablePhysicalCardStatus.postValue(it) }
            } else throw IOException()
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutablePhysicalCardStatus.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure
                    ))))
                is NullPointerException -> mutablePhysicalCardStatus.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.try_sometime
                    ))))
                else -> mutablePhysicalCardStatus.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later
                    ))))
            }
        }
    }

    /**
     * Follows the same flow as submitPhysicalCard: Loading first, and an error when offline.
     */
    private suspend fun requestSaveAddress(body: RequestBodies.RequestBody) {
        mutableSaveAddress.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // The reply passes through decryptSaveAddressResponse, which may also set
                // addressinfo, before saveAddressEvent wraps it.
                val response = repository.RupaySaveAddressModel(body)

                saveAddressEvent(
                    decryptSaveAddressResponse(response.body()?.responseData,
                        response.body()?.decryptionkey, response)
                ).let { mutableSaveAddress.postValue(it) }
            } else throw IOException()
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableSaveAddress.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure
                    ))))
                is NullPointerException -> mutableSaveAddress.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.try_sometime
                    ))))
                else -> mutableSaveAddress.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later
                    ))))
            }
        }
    }

    /**
     * Worker behind generateOtp. decryptGenerateOtpResponse copies MessageRefID along with the two
     * common fields, and toGenerateOtpEvent may then store it in GlobalClass before the event is
     * posted.
     */
    private suspend fun sendGenerateOtp(body: RequestBodies.RequestBody) {
        generateOtpData.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.GenerateUserOtp(body)

                // A payload without MessageRefID makes getString throw inside
                // decryptGenerateOtpResponse, so the call ends in the generic error and the stored
                // reference keeps its earlier value.
                toGenerateOtpEvent(
                    decryptGenerateOtpResponse(response.body()?.responseData,
                        response.body()?.decryptionkey, response)
                ).let { generateOtpData.postValue(it) }
            } else throw IOException()
        } catch (t: Throwable) {
            // Unlike the other fetches, this one does not split out NullPointerException, so it
            // gets the generic message.
            when (t) {
                is IOException -> generateOtpData.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure
                    ))))
                else -> generateOtpData.postValue(Event(
                    Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later
                    ))))
            }
        }
    }

    /**
     * Posts Loading first, then either the decrypted result or one error message. Any Throwable,
     * including one thrown while decrypting, ends as an Error instead of leaving the coroutine.
     */
    private suspend fun rupayTransHistory(body: RequestBodies.RequestBody) {
        // postValue is used because this suspend function may run off the main thread. If the
        // result is posted before the main thread dispatches, LiveData delivers only the latest
        // value, so observers may never see Loading.
        transactionHistoryData.postValue(Event(Resource.Loading()))
        try {
            // getApplication is cast to GlobalClass, so the app's Application must be that class.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayTransactionHistory(body)
                // body() is read null-safely. A missing body passes null data and a null key, and
                // the whole response is passed as well.
                val result = decryptTransactionHistoryResponse(response.body()?.responseData,
                    response.body()?.decryptionkey,response)
                transactionHistoryData.postValue(transactionHistoryEvent(result))
            } else {
                throw IOException()
            }
        } catch (t: Throwable) {
            // IOException is matched before the catch-all so network failures keep their own
            // message. A NullPointerException gets try_sometime here and in rupayUpdateAddress
            // only.
            when (t) {
                is IOException -> transactionHistoryData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                is NullPointerException -> transactionHistoryData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.try_sometime))))
                else -> transactionHistoryData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }
    /**
     * Worker behind resendLoginOtp. When key handling or decryption throws, decryptResendOtp
     * parses the payload as received, so a reply already in plain JSON can still reach Success.
     */
    private suspend fun requestResendLoginOtp(body: RequestBodies.RequestBody) {
        resendOtpData.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.ResendUserOtp(body)
                val result = decryptResendOtp(response.body()?.responseData,
                    response.body()?.decryptionkey,response)
                // toResendOtpEvent wraps the body after its Response_Code and Message were
                // replaced.
                resendOtpData.postValue(toResendOtpEvent(result))
            } else {
                throw IOException()
            }
        } catch (t: Throwable) {
            // Unlike transaction history and address update, a NullPointerException here falls
            // into the general message.
            when (t) {
                is IOException -> resendOtpData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure))))
                else -> resendOtpData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }
    /**
     * Same flow as rupayTransHistory, with the same error mapping, posting to mutableUpdateAddress.
     */
    private suspend fun rupayUpdateAddress(body: RequestBodies.RequestBody) {
        mutableUpdateAddress.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayUpdateAddress(body)
                val result = decryptUpdateAddressResponse(response.body()?.responseData,
                    response.body()?.decryptionkey,response)
                // updateAddressEvent sees the body after Message, Response_Code and possibly
                // addressinfo were replaced.
                mutableUpdateAddress.postValue(updateAddressEvent(result))
            } else {
                throw IOException()
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableUpdateAddress.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                is NullPointerException -> mutableUpdateAddress.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.try_sometime))))
                else -> mutableUpdateAddress.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }
    /**
     * Same flow as the other calls, posting to mutableChangePin. The error mapping matches
     * resendOtpforLogin.
     */
    private suspend fun sendChangePin(body: RequestBodies.RequestBody) {
        mutableChangePin.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                // The reply goes through decryptChangePin, which touches only message and
                // responseCode, before toChangePinEvent maps it.
                val response = repository.RupayChangePIN(body)
                val result = decryptChangePin(response.body()?.responseData,
                    response.body()?.decryptionkey,response)
                mutableChangePin.postValue(toChangePinEvent(result))
            } else {
                throw IOException()
            }
        } catch (t: Throwable) {
            // As in resendOtpforLogin, a NullPointerException gets the general message, not
            // try_sometime.
            when (t) {
                is IOException -> mutableChangePin.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                else -> mutableChangePin.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    /**
     * Posts Loading, then either the decrypted result or an Error with a user-facing message. Run
     * it through unblockCardResponse so it stays tied to viewModelScope.
     */
    private suspend fun fetchUnblockCard(body: RequestBodies.RequestBody) {
        // postValue works from any thread. If the result is posted before the main thread delivers
        // this value, observers may see only the result.
        mutableUnblockCard.postValue(Event(Resource.Loading()))
        try {
            // The cast sits inside the try, so an Application that is not GlobalClass ends up in
            // the generic error branch below.
            if (Utils.hasInternetConnection(
                    getApplication() as GlobalClass
                )
            ) {
                val response = repository.RupayUnblockCard(body)
                // body() may be null, so both ResponseData and Decryptionkey can arrive as null.
                // The raw response is passed too.
                val decryptedResponse = decryptUnblockCardResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                // Reached only if decryptUnblockCardResponse returned; a missing Message or
                // Response_Code, or decrypted text that is not a JSON object, throws out of it
                // into the catch below.
                mutableUnblockCard.postValue(unblockCardEvent(decryptedResponse))


            } else throw IOException()

        } catch (t: Throwable) {
            // The first matching branch wins. IOException covers network failures,
            // NullPointerException covers missing data, and everything else gets the generic
            // message.
            when (t) {

                is IOException -> {
                    mutableUnblockCard.postValue(
                        Event(
                            Resource.Error(
                                getApplication<GlobalClass>().getString(R.string.network_failure)
                            )
                        )
                    )
                }

                is NullPointerException -> {
                    mutableUnblockCard.postValue(
                        Event(
                            Resource.Error(
                                getApplication<GlobalClass>().getString(R.string.try_sometime)
                            )
                        )
                    )
                }

                else -> {
                    mutableUnblockCard.postValue(
                        Event(
                            Resource.Error(
                                getApplication<GlobalClass>().getString(
                                    R.string.unable_to_process_request_pls_try_later
                                )
                            )
                        )
                    )
                }

            }
        }
    }

    /**
     * Like the other launchers, this returns the Job so the caller can cancel or join it.
     * viewModelScope also cancels it when the ViewModel is cleared.
     */
    fun transactionHistoryResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            rupayTransHistory(body)
        }
    }


    /**
     * Public entry for fetchUnblockCard; results arrive on unblockCard.
     */
    fun unblockCardResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            fetchUnblockCard(body)
        }
    }

    /**
     * Starts rupayUpdateAddress; results arrive on updateAddress.
     */
    fun updateAddressResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            rupayUpdateAddress(body)
        }
    }

    /**
     * Starts rupayUpdateChannel, whose error texts come from errorText; results arrive on
     * updateChannelStatus.
     */
    fun updateChannelResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            rupayUpdateChannel(body)
        }
    }

    /**
     * Starts rupayUpdateLimits; results arrive on updateLimits.
     */
    fun updateLimitsResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            rupayUpdateLimits(body)
        }
    }

    /**
     * Starts rupayViewCard; results arrive on viewCard.
     */
    fun viewCardResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            rupayViewCard(body)
        }
    }

    /**
     * Public and suspending, so another coroutine can await it directly as well as start it
     * through fetchRupay3Des. Either way it posts only to tripleDesData, using Rupay3DESEncryption
     * and decryptDes3Pin.
     */
    suspend fun fetchRupay3DES(queryStr : RequestBodies.RequestBody) {
        tripleDesData.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(this@RupayViewModel.getApplication<GlobalClass>())) {
                val response = repository.Rupay3DESEncryption(queryStr)
                val responseDataRaw = response.body()?.responseData
                val decryptionKey = response.body()?.decryptionkey
                val decrypetedresponse = decryptDes3Pin(responseDataRaw, decryptionKey, response)
                // A body that decryptDes3Pin left unchanged after a missing RPIN still maps to
                // Success for a 2xx reply.
                tripleDesData.postValue(toDes3Event(decrypetedresponse))
            } else throw IOException()
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> tripleDesData.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException -> tripleDesData.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> tripleDesData.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    /**
     * Counterpart of fetchRupay3DES for Rupay3DESEncryption1 and decryptDes3PinSecondary, posting
     * only to desDecryption so rupay3Des and rupay3DesAlt can be observed apart.
     */
    suspend fun fetchRupay3DESAlternate(queryStr : RequestBodies.RequestBody) {
        desDecryption.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(this@RupayViewModel.getApplication<GlobalClass>())) {
                val response = repository.Rupay3DESEncryption1(queryStr)
                val responseDataRaw = response.body()?.responseData
                val decryptionKey = response.body()?.decryptionkey
                val decrypetedresponse = decryptDes3PinSecondary(responseDataRaw, decryptionKey, response)
                desDecryption.postValue(toDes3EventSecondary(decrypetedresponse))
            } else throw IOException()
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> desDecryption.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException -> desDecryption.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> desDecryption.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    /**
     * Public helper used by sendGenerateOtp. Key handling mirrors decryptResendOtp, including the
     * fallback: if deriving the key or decrypting throws, the payload is parsed as received. No
     * length test applies, and three fields are always copied when a body exists, MessageRefID
     * being the one toGenerateOtpEvent later stores globally.
     */
    fun decryptGenerateOtpResponse(payload: String?, decryptionKey: String?, response: Response<GenerateOtpResponse>):
            Response<GenerateOtpResponse> {
        // Stays the raw payload unless decryption finishes, because the empty catch below makes no
        // assignment.
        var decryptedPayload = payload
        try {
            // Drop the first 5 and last 10 characters of the key and restore its Base64 padding
            val sha256keyStr = decryptionKey?.substring(5, decryptionKey.length - 10) + "=="
            val sha256key = Base64.decode(sha256keyStr, Base64.DEFAULT)
            val keyString = String(sha256key, Charset.forName("UTF-8"))
            decryptedPayload = AESEncryption.decrypt(decryptedPayload, keyString)
        } catch (ex: Exception) {
        }
        // All three keys are read before the body changes, so a missing MessageRefID throws to
        // sendGenerateOtp with the body untouched.
        val responseObj = JSONObject(decryptedPayload)
        val responseCode = responseObj.getString("Response_Code")
        val message = responseObj.getString("Message")
        val messageRefID = responseObj.getString("MessageRefID")
        response.body()?.responseCode = responseCode
        response.body()?.message = message
        response.body()?.messageRefID = messageRefID
        return response
    }

    /**
     * Worker behind fetchCardGeneration. It uses decryptCardGeneration, which fills card fields on
     * a four-character code, and posts through toGenerateRupayCardEvent.
     */
    private suspend fun requestCardGeneration(queryStr : RequestBodies.RequestBody) {
        mutableCardGeneration.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(this@RupayViewModel.getApplication<GlobalClass>())) {
                val response = repository.
                RupayCardGeneration(queryStr)
                val responseDataRaw = response.body()?.responseData
                val decryptionKey = response.body()?.decryptionkey
                val decrypetedresponse = decryptCardGeneration(responseDataRaw, decryptionKey, response)
                // A 2xx reply maps to Success even when decryptCardGeneration swallowed a missing
                // card key, so observers may find card fields as Retrofit parsed them.
                mutableCardGeneration.postValue(toGenerateRupayCardEvent(decrypetedresponse))
            } else throw IOException()
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> mutableCardGeneration.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.network_failure))))
                is NullPointerException -> mutableCardGeneration.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.try_sometime))))
                else -> mutableCardGeneration.postValue(Event(Resource.Error(this@RupayViewModel.getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later))))
            }
        }
    }

    /**
     * Returns the launched Job; results arrive on generateOtpResponse.
     */
    fun generateOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        sendGenerateOtp(body)
    }

    /**
     * Returns the launched Job; results arrive on changePinResponse.
     */
    fun changePin(body: RequestBodies.RequestBody) = viewModelScope.launch {
        sendChangePin(body)
    }

    private suspend fun rupayUpdateLimits(encryptBody: RequestBodies.RequestBody?) {
        // Loading is posted before any network work. postValue works from any thread, but if
        // several posts land before the main thread runs, observers see only the last one.
        mutableUpdateLimits.postValue(Event(Resource.Loading()))
        try {
            // The repository is called only when a connection is reported.
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayUpdateLimits(encryptBody)
                // Replace the encrypted payload with its decrypted form before publishing
                val decryptedResponse = decryptUpdateLimitsResponse(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                // The decrypted response, not the raw one, is what gets mapped into the posted
                // Resource.
                mutableUpdateLimits.postValue(toUpdateLimitResponseEvent(decryptedResponse))
            } else throw IOException()
        } catch (t: Throwable) {
            // Each failure becomes a Resource.Error with a user-facing string. IOException maps to
            // the network failure text, NullPointerException to the try-later text, and anything
            // else to the generic message.
            when (t) {
                is IOException -> mutableUpdateLimits.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
                is NullPointerException -> mutableUpdateLimits.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.try_sometime)
                        )
                    )
                )
                else -> mutableUpdateLimits.postValue(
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
     * These wrappers launch in viewModelScope, so the request is cancelled when the view model is
     * cleared. The returned Job lets callers track it.
     */
    fun fetchForgotPin(body: RequestBodies.RequestBody) = viewModelScope.launch { requestForgotPin(body) }
    /**
     * Starts requestVerifySecForgotPin; results arrive on verifySecurity.
     */
    fun verifySecForgotPin(body: RequestBodies.RequestBody) = viewModelScope.launch { requestVerifySecForgotPin(body) }

    /**
     * Starts invokeGeneratePinRequest; results arrive on generatePin.
     */
    fun fetchGeneratePin(body: RequestBodies.RequestBody) = viewModelScope.launch { invokeGeneratePinRequest(body) }
    /**
     * Starts requestPermanentBlock; results arrive on permanentBlock.
     */
    fun fetchPermanentBlock(body: RequestBodies.RequestBody) = viewModelScope.launch { requestPermanentBlock(body) }
    /**
     * Starts requestPhysicalCard; results arrive on applyPhysicalCard.
     */
    fun fetchPhysicalCard(body: RequestBodies.RequestBody) = viewModelScope.launch { requestPhysicalCard(body) }
    /**
     * Starts requestPhysicalCardStatus; results arrive on physicalCardStatus and
     * getPhysicalCardStatus alike.
     */
    fun fetchPhysicalCardStatus(body: RequestBodies.RequestBody) = viewModelScope.launch { requestPhysicalCardStatus(body) }

    /**
     * This is a read-only view of physicalCardStatus, filled by fetchPhysicalCardStatus.
     */
    val getPhysicalCardStatus: LiveData<Event<Resource<RupayPhysicalCardStatusModel>>>
        get() = physicalCardStatus
    /**
     * Returns the saveAddress instance itself, so observers of either name receive the same events
     * from requestSaveAddress.
     */
    val getSaveAddress: LiveData<Event<Resource<RupaySaveAddressModel>>>
        get() = saveAddress
    /**
     * Returns the launched Job, so a caller may cancel or join it.
     */
    fun fetchCardStatus(body: RequestBodies.RequestBody) =
        viewModelScope.launch {
            requestCardStatus(body)
        }

    /**
     * Posts Loading, then either the decrypted result or one error event. It suspends, so it must
     * be called from a coroutine.
     */
    private suspend fun invokeGeneratePinRequest(body: RequestBodies.RequestBody) {
        // postValue can be called off the main thread. If several posts land before the main
        // thread runs, only the last is delivered, so observers may never see Loading.
        generatePinData.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayGenerateCardPIN(body)
                // Both body fields are passed as nullable, and the raw response goes along with
                // them.
                val decryptedResponse = decryptGeneratePin(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                generatePinData.postValue(toGeneratePinEvent(decryptedResponse))
            } else throw IOException()
        } catch (t: Throwable) {
            // The exception type picks the message: IOException gives the network failure text,
            // NullPointerException a try-later prompt, and anything else the generic error.
            generatePinData.postValue(
                when (t) {
                    is IOException -> Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.network_failure)))
                    is NullPointerException -> Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.try_sometime)))
                    else -> Event(Resource.Error(getApplication<GlobalClass>().getString(
                        R.string.unable_to_process_request_pls_try_later)))
                }
            )
        }
    }

    /**
     * Launches fetchRupay3DES; results arrive on rupay3Des.
     */
    fun fetchRupay3Des(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchRupay3DES(body)
    }
    /**
     * Launches fetchRupay3DESAlternate; results arrive on rupay3DesAlt.
     */
    fun fetchRupay3DesAlt(body: RequestBodies.RequestBody) = viewModelScope.launch {
        fetchRupay3DESAlternate(body)
    }

    /**
     * Starts requestCardGeneration; results arrive on cardGeneration.
     */
    fun fetchCardGeneration(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestCardGeneration(body)
    }

    /**
     * Starts requestResendLoginOtp; results arrive on resendOtp.
     */
    fun resendLoginOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestResendLoginOtp(body)
    }

    /**
     * Starts requestSaveAddress; results arrive on saveAddress.
     */
    fun saveRupayAddress(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestSaveAddress(body)
    }

    /**
     * Shares its name with the validateOtp LiveData, which Kotlin allows: a call with a body
     * starts requestValidateOtp, while property access reads the stream.
     */
    fun validateOtp(body: RequestBodies.RequestBody) = viewModelScope.launch {
        requestValidateOtp(body)
    }

    // Success with a body becomes a success event, anything else an error carrying the HTTP message.
    fun toValidateOtpEvent(response: Response<VaildateOtpResponse>): Event<Resource<VaildateOtpResponse>> {
        // A successful response with a null body also falls through to the error branch.
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Event(Resource.Success(resultResponse))
            }
        }
        return Event(Resource.Error(response.message()))
    }


    // Channel status, view card, security answer and forgot PIN: same flow as the workers above.
    private suspend fun rupayUpdateChannel(body: RequestBodies.RequestBody) {
        mutableUpdateChannelStatus.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayUpdateChannelStatus(body)
                // Decrypt, map and post sit in one expression, so if decryption throws, nothing
                // from this line is posted and errorText supplies the message.
                mutableUpdateChannelStatus.postValue(updateChannelStatusEvent(decryptUpdateChannelStatusResponse(response.body()?.responseData, response.body()?.decryptionkey, response)))
            } else throw IOException()
        } catch (t: Throwable) {
            // errorText gives the same three-way mapping that the longer workers spell out inline.
            mutableUpdateChannelStatus.postValue(Event(Resource.Error(errorText(t))))
        }
    }

    private suspend fun rupayViewCard(body: RequestBodies.RequestBody) {
        mutableViewCard.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayViewCard(body)
                // toViewCardEvent receives the body after decryptViewCardResponse copied whatever
                // card fields it read before any failure.
                mutableViewCard.postValue(toViewCardEvent(decryptViewCardResponse(response.body()?.responseData, response.body()?.decryptionkey, response)))
            } else throw IOException()
        } catch (t: Throwable) {
            mutableViewCard.postValue(Event(Resource.Error(errorText(t))))
        }
    }

    private suspend fun requestVerifySecForgotPin(body: RequestBodies.RequestBody) {
        mutableVerifySecurity.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayVerifySecurity(body)
                // verifySecurityEvent maps the body that decryptVerifySecurityResponse updated; a
                // missing Message or Response_Code throws first and becomes the generic error.
                mutableVerifySecurity.postValue(verifySecurityEvent(decryptVerifySecurityResponse(response.body()?.responseData, response.body()?.decryptionkey, response)))
            } else throw IOException()
        } catch (t: Throwable) {
            mutableVerifySecurity.postValue(Event(Resource.Error(errorText(t))))
        }
    }

    private suspend fun requestForgotPin(body: RequestBodies.RequestBody) {
        mutableForgotPin.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.RupayForgotPIN(body)
                // decryptForgotPin replaces only message and responseCode before toForgotPinEvent
                // wraps the body.
                mutableForgotPin.postValue(toForgotPinEvent(decryptForgotPin(response.body()?.responseData, response.body()?.decryptionkey, response)))
            } else throw IOException()
        } catch (t: Throwable) {
            mutableForgotPin.postValue(Event(Resource.Error(errorText(t))))
        }
    }

    /**
     * Chooses the resource id by exception type, checking IOException first, then
     * NullPointerException; everything else, JSONException included, gets the generic text.
     * getString resolves the chosen id against the GlobalClass application.
     */
    private fun errorText(t: Throwable): String = getApplication<GlobalClass>().getString(when (t) {
        is IOException -> R.string.network_failure
        is NullPointerException -> R.string.try_sometime
        else -> R.string.unable_to_process_request_pls_try_later
    })
}
