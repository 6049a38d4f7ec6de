package app.rupay

import android.app.Application
import android.util.Base64

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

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
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource

import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

// Holds the LiveData for the Rupay card, PIN, OTP and address operations, and the
// helpers that decrypt responses and wrap them as events.
class RupayViewModel(app: Application, private val appRepository: AppRepository) :
    AndroidViewModel(app){

    private val _cardStatus: MutableLiveData<Event<Resource<getCardStausResponseModel>>> =
        MutableLiveData()
    val cardStatus: LiveData<Event<Resource<getCardStausResponseModel>>> = _cardStatus

    private val _generatePin: MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>> =
        MutableLiveData()
    val generatePin: LiveData<Event<Resource<RupayGeneratePINResponseModel>>> = _generatePin

    private val _des3: MutableLiveData<Event<Resource<Rupay3DESResponseModel>>> = MutableLiveData()
    val des3: LiveData<Event<Resource<Rupay3DESResponseModel>>> = _des3

    private val _des32: MutableLiveData<Event<Resource<Rupay3DESResponseModel>>> = MutableLiveData()
    val des32: LiveData<Event<Resource<Rupay3DESResponseModel>>> = _des32

    private val _cardGeneration: MutableLiveData<Event<Resource<RupayCardGenerationResponseModel>>> =
        MutableLiveData()
    val cardGeneration: LiveData<Event<Resource<RupayCardGenerationResponseModel>>> =
        _cardGeneration

    private val _updateLimits: MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>> =
        MutableLiveData()
    val updateLimits: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>> = _updateLimits

    private val _generateOtp: MutableLiveData<Event<Resource<GenerateOtpResponse>>> =
        MutableLiveData()
    val generateOtp: LiveData<Event<Resource<GenerateOtpResponse>>> = _generateOtp

    private val _validateOtp: MutableLiveData<Event<Resource<VaildateOtpResponse>>> =
        MutableLiveData()
    val validateOtp: LiveData<Event<Resource<VaildateOtpResponse>>> = _validateOtp

    private val _resendOtp: MutableLiveData<Event<Resource<ResendOtpResponse>>> = MutableLiveData()
    val resendOtp: LiveData<Event<Resource<ResendOtpResponse>>> = _resendOtp

    private val _verifySecurity: MutableLiveData<Event<Resource<RupayVerifySecurityResponseModel>>> =
        MutableLiveData()
    val verifySecurity: LiveData<Event<Resource<RupayVerifySecurityResponseModel>>> =
        _verifySecurity

    private val _changePin: MutableLiveData<Event<Resource<RupayChangePINResponseModel>>> =
        MutableLiveData()
    val changePin: LiveData<Event<Resource<RupayChangePINResponseModel>>> = _changePin

    private val _forgotPin: MutableLiveData<Event<Resource<RupayForgotPINResponseModel>>> =
        MutableLiveData()
    val forgotPin: LiveData<Event<Resource<RupayForgotPINResponseModel>>> = _forgotPin

    private val _updateChannelStatus: MutableLiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>> =
        MutableLiveData()
    val updateChannelStatus: LiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>> =
        _updateChannelStatus

    private val _blockPermanent: MutableLiveData<Event<Resource<RupayBlockPermanentResponseModel>>> =
        MutableLiveData()
    val blockPermanent: LiveData<Event<Resource<RupayBlockPermanentResponseModel>>> =
        _blockPermanent

    private val _transactionHistory: MutableLiveData<Event<Resource<RupayTransactionHistoryModel>>> =
        MutableLiveData()
    val transactionHistory: LiveData<Event<Resource<RupayTransactionHistoryModel>>> =
        _transactionHistory

    private val _updateAddress: MutableLiveData<Event<Resource<RupayUpdateAddressModel>>> =
        MutableLiveData()
    val updateAddress: LiveData<Event<Resource<RupayUpdateAddressModel>>> = _updateAddress

    private val _saveAddress: MutableLiveData<Event<Resource<RupaySaveAddressModel>>> =
        MutableLiveData()
    val saveAddress: LiveData<Event<Resource<RupaySaveAddressModel>>> = _saveAddress

    private val _applyPhysicalCard: MutableLiveData<Event<Resource<RupayApplyPhysicalCardModel>>> =
        MutableLiveData()
    val applyPhysicalCard: LiveData<Event<Resource<RupayApplyPhysicalCardModel>>> =
        _applyPhysicalCard

    private val _viewCard: MutableLiveData<Event<Resource<RupayViewCardModel>>> = MutableLiveData()
    val viewCard: LiveData<Event<Resource<RupayViewCardModel>>> = _viewCard

    private val _unblockCard: MutableLiveData<Event<Resource<RupayUnblockCardModel>>> =
        MutableLiveData()
    val unblockCard: LiveData<Event<Resource<RupayUnblockCardModel>>> = _unblockCard

    private val _getPhysicalCardStatus: MutableLiveData<Event<Resource<RupayPhysicalCardStatusModel>>> =
        MutableLiveData()
    val physicalCardStatus: LiveData<Event<Resource<RupayPhysicalCardStatusModel>>> =
        _getPhysicalCardStatus

    private fun decryptPhysicalCardStatus(encryptedData: String,
                                          encKey: String,
                                  responseBody: Response<RupayPhysicalCardStatusModel>): Response<RupayPhysicalCardStatusModel> {
        val decryptData = AESEncryption.decrypts(encryptedData, encKey)
        val jsonObj = JSONObject(decryptData)
        val message = jsonObj.getString("Message")
        val code = jsonObj.getString("Response_Code")

        if (code != null && code.length == 4) {

            try {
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

    private fun decryptResendOtp(
        encryptedData: String,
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
            decryptData = AESEncryption.decrypt(
                encryptedData,
                String(initVector, Charset.forName("UTF-8"))
            )

        } catch (ex: Exception) {
            // Falls back to parsing the data as received
        }

        val jsonObj = JSONObject(decryptData)
        val code = jsonObj.getString("Response_Code")
        val message = jsonObj.getString("Message")

        responseBody.body()?.responseCode = code
        responseBody.body()?.message = message
        return responseBody
    }


    private fun decryptCardStatus(
        response: String,
        encKeyData: String,
        responseBody: Response<getCardStausResponseModel>
    ): Response<getCardStausResponseModel> {
        val decryptData = AESEncryption.decrypts(response, encKeyData)
        val jsonObj = JSONObject(decryptData)
        val message = jsonObj.getString("Message")
        val code = jsonObj.getString("Response_Code")

        if (code != null && code.length == 4) {
            try {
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
                    val limitsMasterJson = jsonObj.getString("LimitsMaster")

                    val type = object : TypeToken<List<LimitsMaster?>?>() {}.type
                    val gson = Gson()
                    val limitsMaster: ArrayList<LimitsMaster> = gson.fromJson(limitsMasterJson, type)

                    val array = JSONArray((jsonObj.getString("BlockingID")))
                    val type2 = object : TypeToken<List<BlockingID?>?>() {}.type
                    val blockingIds: ArrayList<BlockingID> = gson.fromJson(
                        array[0].toString(),
                        type2
                    )

                    // Both keys must be present, their values are not kept
                    jsonObj.getString("LastTrxnDetails")
                    jsonObj.getString("LastSuccessTrxnDetails")

                    responseBody.body()?.message = cardMessage
                    responseBody.body()?.responseCode = code
                    responseBody.body()?.maskedCard = maskedCard
                    responseBody.body()?.encKey = encKey
                    responseBody.body()?.minLimit = minLimit
                    responseBody.body()?.cardStatus = cardStatus
                    responseBody.body()?.maxLimit = maxLimit
                    responseBody.body()?.perTrxnLimit = perTrxnLimit
                    responseBody.body()?.perDayLimit = perDayLimit

                    responseBody.body()?.POSPerTransaction = posPerTransaction
                    responseBody.body()?.POSLimitPerDay = posLimitPerDay
                    responseBody.body()?.POSLimitPermonth = posLimitPerMonth
                    responseBody.body()?.online = online


                    responseBody.body()?.NFCLimitPerTransaction = nfcLimitPerTransaction
                    responseBody.body()?.NFCLimitPerDay = nfcLimitPerDay
                    responseBody.body()?.NFCLimitPermonth = nfcLimitPerMonth
                    responseBody.body()?.POS = pos
                    responseBody.body()?.NFC = nfc

                    responseBody.body()?.ATMLimitPerTransaction = atmLimitPerTransaction
                    responseBody.body()?.ATMLimitPerDay = atmLimitPerDay
                    responseBody.body()?.ATMLimitPermonth = atmLimitPerMonth
                    responseBody.body()?.ATM = atm

                    responseBody.body()?.perMonthLimit = perMonthLimit
                    responseBody.body()?.Security_Question = securityQuestion
                    responseBody.body()?.Security_Question_2 = securityQuestion2
                    responseBody.body()?.Security_Question_3 = securityQuestion3
                    responseBody.body()?.Allowaccess = allowAccess

                    responseBody.body()?.limitsMaster = limitsMaster
                    responseBody.body()?.BlockingID = listOf(blockingIds)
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

    private fun decryptDes3Pin(
        response: String,
        encKeyData: String,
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
                    responseBody.body()?.RPIN = rpin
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

    private fun toDes3Event(response: Response<Rupay3DESResponseModel>): Event<Resource<Rupay3DESResponseModel>> {

        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    private fun decryptDes3PinSecondary(
        response: String,
        encKeyData: String,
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
                    responseBody.body()?.RPIN = rpin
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

    private fun decryptCardGeneration(
        response: String,
        encKeyData: String,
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

    private fun decryptChangePin(
        response: String,
        encKeyData: String,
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

    private fun decryptForgotPin(
        response: String,
        encKeyData: String,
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

    private fun toDes3EventSecondary(response: Response<Rupay3DESResponseModel>): Event<Resource<Rupay3DESResponseModel>> {

        if (response.isSuccessful) {
            response.body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(response.message()))
    }


}
