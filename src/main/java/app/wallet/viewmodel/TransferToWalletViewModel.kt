/*
 * Runs five encrypted wallet requests (balance enquiry, beneficiary KYC status, funding limits,
 * wallet transfer and beneficiary transfer) and publishes each outcome to its own LiveData for the
 * UI. Each public entry point launches a coroutine that posts Loading, checks connectivity, calls
 * the repository, decrypts the returned payload into the response body and then posts Success or
 * Error. Network, socket and any other thrown failures become Error events carrying a localized
 * message. The five flows share no state except the application context and repository, so they
 * can run side by side, but repeated calls to one flow post into the same LiveData.
 */
package app.wallet.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Home.BalancEnquiryResponse
import com.ta.jaws.Model.LoadMoney.FundingLimitResponse
import com.ta.jaws.Model.LoadMoney.UserLimits
import com.ta.jaws.Model.WalletFT.BeneficaryWalletStatusResponse
import com.ta.jaws.Model.WalletFT.WalletTransferBeneficaryInfo
import com.ta.jaws.Model.WalletFT.WalletTransferBeneficaryResponse
import com.ta.jaws.Model.WalletFT.WalletTransferResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies.RequestBody
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils

import java.io.IOException
import java.net.SocketException

import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.Response

/**
 * Takes the repository through its constructor rather than building it. AndroidViewModel supplies
 * the application, which is read back as GlobalClass for connectivity checks and error strings.
 */
class TransferToWalletViewModel(
    app: Application,
    private val appRepository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Each request type keeps a private MutableLiveData paired with a read-only LiveData getter,
     * so only this class can post while observers only read. Values are wrapped in Event and
     * Resource, so one stream carries Loading, Success and Error states.
     */
    private val walletTransferData = MutableLiveData<Event<Resource<WalletTransferResponse>>>()
    val walletTransferResult: LiveData<Event<Resource<WalletTransferResponse>>>
        get() = walletTransferData


    /**
     * Written by transferWalletByRaast and carries the beneficiary transfer result, including the
     * parsed Info list.
     */
    private val walletTransferByRaastData =
        MutableLiveData<Event<Resource<WalletTransferBeneficaryResponse>>>()
    val walletTransferByRaastResult: LiveData<Event<Resource<WalletTransferBeneficaryResponse>>>
        get() = walletTransferByRaastData


    /**
     * Written by kycStatusOfBeneficary. On a four-character response code it holds the
     * beneficiary's mobile number, KYC status and name.
     */
    private val beneficaryKyc =
        MutableLiveData<Event<Resource<BeneficaryWalletStatusResponse>>>()
    val getBeneficaryKyc: LiveData<Event<Resource<BeneficaryWalletStatusResponse>>>
        get() = beneficaryKyc

    /**
     * Written by fundingLimitReq. On a four-character response code it holds the list of user
     * limits.
     */
    private val fundingLimit =
        MutableLiveData<Event<Resource<FundingLimitResponse>>>()
    val getFundingLimit: LiveData<Event<Resource<FundingLimitResponse>>>
        get() = fundingLimit

    /**
     * Written only by balanceEnquiry. Its result carries Balance and LedgerBalance on a
     * four-character response code.
     */
    private val balanceEnquiryData = MutableLiveData<Event<Resource<BalancEnquiryResponse>>>()
    val checkBalanceEnquiry: LiveData<Event<Resource<BalancEnquiryResponse>>>
        get() = balanceEnquiryData


    /**
     * Follows the pattern every request here uses: post Loading, check connectivity, call the
     * repository, decrypt and parse the body in place, then map the Response to an Event.
     */
    private suspend fun balanceEnquiry(requestBody: RequestBody)
    {
        // postValue hands the value to the main thread. If the result is posted before that
        // hand-off runs, LiveData delivers only the latest value, so an observer may never see
        // Loading.
        balanceEnquiryData.postValue(Event(Resource.Loading()))
        try
        {
            // When offline, the repository is never called and only a network_failure Error is
            // posted.
            if(Utils.hasInternetConnection(getApplication())) {
                val response = appRepository.balanceEnquiry(requestBody)
                // Parsing runs before the HTTP success check in toBalanceEnquiryEvent. A
                // JSONException from malformed or incomplete decrypted text falls to the generic
                // branch of the catch below.
                val parsedResponse = parseBalanceEnquiry(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                // Success is posted only when the HTTP call succeeded and the body is non-null.
                // Otherwise the Error carries the HTTP status message.
                balanceEnquiryData.postValue(toBalanceEnquiryEvent(parsedResponse))

            }else{
                balanceEnquiryData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))

            }
        }catch (t:Throwable)
        {
            // Branches are tried in order, so the first type that matches the throwable picks the
            // message. Anything that is not an IOException, including JSON parsing failures, gets
            // the generic try-later text.
            when (t) {
                is IOException -> balanceEnquiryData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
                is SocketException ->
                    balanceEnquiryData.postValue(
                        Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error))))

                else -> {
                    balanceEnquiryData.postValue(
                        Event(Resource.Error(getApplication<GlobalClass>().getString(
                            R.string.unable_to_process_request_pls_try_later))))
                }
            }
        }
    }

    // Decrypts the encrypted payload and copies its fields into the response body.
    private fun parseBalanceEnquiry(
        responseData: String?,
        key: String? , response: Response<BalancEnquiryResponse> ): Response<BalancEnquiryResponse> {
        val result = AESEncryption.decrypts(responseData,key)
        val outerJson = JSONObject(result)
        val responseCode = outerJson.getString("Response_Code")
        // Only the length of Response_Code is tested. A four-character code such as "1234" also
        // copies Balance and LedgerBalance, while a two-character code copies just the code and
        // Message. Any key missing from the decrypted JSON makes getString throw.
        if(responseCode.length==4){
            response.body()?.responseCode = responseCode
            response.body()?.message = outerJson.getString("Message")
            response.body()?.balance = outerJson.getString("Balance")
            response.body()?.ledgerBalance = outerJson.getString("LedgerBalance")

        }else{
            response.body()?.responseCode = responseCode
            response.body()?.message = outerJson.getString("Message")
        }
        // Returns the same Response object it received. The body was mutated in place, so the
        // caller's response and the return value are the same instance.
        return response
    }
    /**
     * Decrypts the payload and copies the KYC fields into the body. With a four-character
     * Response_Code it also reads Mobilenumber, KYC and Name; otherwise it reads only the code and
     * Message.
     */
    private  fun parseBeneficaryWalletStatus(
        responseData: String?,
        key: String? ,
        response: Response<BeneficaryWalletStatusResponse>
    ): Response<BeneficaryWalletStatusResponse> {
        val result = AESEncryption.decrypts(responseData,key)
        val outerJson = JSONObject(result)
        val responseCode = outerJson.getString("Response_Code")
        if(responseCode.length==4){
            response.body()?.responseCode = responseCode
            response.body()?.message = outerJson.getString("Message")
            response.body()?.mobileNumber = outerJson.getString("Mobilenumber")
            response.body()?.kycStatus = outerJson.getString("KYC")
            response.body()?.name = outerJson.getString("Name")
        }else{
            response.body()?.responseCode = responseCode
            response.body()?.message = outerJson.getString("Message")
        }
        return response
    }

    /**
     * Decrypts the funding-limit payload. With a four-character Response_Code, the UserLimits
     * value, which is itself a JSON string, is deserialized into a list of UserLimits.
     */
    private  fun parseFundingLimit(
        responseData: String?,
        key: String? ,
        response: Response<FundingLimitResponse>
    ): Response<FundingLimitResponse> {
        val result = AESEncryption.decrypts(responseData,key)
        val outerJson = JSONObject(result)
        val responseCode = outerJson.getString("Response_Code")
        if(responseCode.length==4){
            response.body()?.responseCode = responseCode
            response.body()?.message = outerJson.getString("Message")
            // getString returns UserLimits as text, which Gson then parses again. The TypeToken
            // subclass preserves the generic List<UserLimits> type that erasure would otherwise
            // lose.
            val data = Gson().fromJson<ArrayList<UserLimits>>(outerJson.getString("UserLimits"), UserLimitsListType().type)
            response.body()?.userLimits = data
        }else{
            response.body()?.responseCode = responseCode
            response.body()?.message = outerJson.getString("Message")
        }
        return response
    }

    /**
     * Same flow as balanceEnquiry, but the catch only separates IOException from everything else.
     */
    private suspend fun kycStatusOfBeneficary(requestBody: RequestBody) {
        beneficaryKyc.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.BeneficaryKycStatus(requestBody)
                val parsedResponse = parseBeneficaryWalletStatus(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                // The extension converter checks isSuccessful and a non-null body before posting
                // Success.
                beneficaryKyc.postValue(parsedResponse.toBeneficaryWalletStatusEvent())
            } else {
                beneficaryKyc.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> beneficaryKyc.postValue(Event(Resource.Error(getApplication<GlobalClass>()
                    .getString(
                        R.string.network_failure
                    ))))
                else -> {
                    beneficaryKyc.postValue(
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
     * Same flow as balanceEnquiry. Results land in fundingLimit, which shares its name with the
     * public launcher fundingLimit(body); the two are told apart by their call shape.
     */
    private suspend fun fundingLimitReq(requestBody: RequestBody) {
        fundingLimit.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.FundingLimit(requestBody)
                val parsedResponse = parseFundingLimit(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                fundingLimit.postValue(parsedResponse.toFundingLimitEvent())
            } else {
                fundingLimit.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
            }
        } catch (t: Throwable) {
            // An IOException, and any subclass of it, takes the network_failure branch because it
            // is listed first.
            when (t) {
                is IOException -> fundingLimit.postValue(Event(Resource.Error(getApplication<GlobalClass>()
                    .getString(
                        R.string.network_failure
                    ))))
                is SocketException ->
                    fundingLimit.postValue(
                        Event(
                            Resource.Error(
                                getApplication<GlobalClass>().getString(R.string.socket_error)
                            )
                        )
                    )
                else -> {
                    fundingLimit.postValue(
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
     * Anonymous-subclass trick for Gson: extending TypeToken captures List<UserLimits> at runtime
     * for parseFundingLimit.
     */
    class UserLimitsListType : TypeToken<List<UserLimits>>()

    /**
     * Posts to walletTransferByRaastData. The decrypted Info field is parsed as a JSON array of
     * WalletTransferBeneficaryInfo.
     */
    private suspend fun transferWalletByRaast(requestBody: RequestBody)
    {
        walletTransferByRaastData.postValue(Event(Resource.Loading()))
        try
        {
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.WalletFundTransferBeneficary(requestBody)
                val parsedResponse = parseWalletbyRaastTransfer(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                // Failed HTTP status or a null body yields an Error holding the HTTP reason
                // phrase, not the decrypted Message.
                walletTransferByRaastData.postValue(parsedResponse.toWalletTransferRaastEvent())

            }else{
                walletTransferByRaastData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
            }
        }catch (t:Throwable)
        {
            when(t)
            {
                is IOException -> walletTransferByRaastData.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(
                                R.string.network_failure
                            )
                        )
                    )
                )
                else -> {
                    walletTransferByRaastData.postValue(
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
     * Posts to walletTransferData. Unlike the beneficiary transfer, Info is kept as a raw string
     * rather than parsed into objects.
     */
    private suspend fun transferWallet(requestBody: RequestBody)
    {
        walletTransferData.postValue(Event(Resource.Loading()))
        try
        {
            if(Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = appRepository.WalletFundTransfer(requestBody)
                val parsedResponse = parseWalletTransfer(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                // Delegates the success and null-body checks to toWalletTransferEvent.
                walletTransferData.postValue(parsedResponse.toWalletTransferEvent())

            }else{
                walletTransferData.postValue(Event(Resource.Error(getApplication<GlobalClass>().getString(
                    R.string.network_failure))))
            }
        }catch (t:Throwable)
        {
            when(t)
            {
                is IOException -> walletTransferData.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(
                                R.string.network_failure
                            )
                        )
                    )
                )
                else -> {
                    walletTransferData.postValue(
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
     * Decrypts the transfer payload. On a four-character code it stores Info verbatim in
     * walletTransferInfo; otherwise it stores only Response_Code and Message.
     */
    private  fun parseWalletTransfer(
        responseData: String?,
        key: String? ,
        response: Response<WalletTransferResponse>
    ): Response<WalletTransferResponse> {
        val result = AESEncryption.decrypts(responseData,key)
        val outerJson = JSONObject(result)
        val responseCode = outerJson.getString("Response_Code")
        if(responseCode.length==4){
            response.body()?.responseCode = responseCode
            response.body()?.message = outerJson.getString("Message")
            response.body()?.walletTransferInfo = outerJson.getString("Info")

        }else{
            response.body()?.responseCode = responseCode
            response.body()?.message = outerJson.getString("Message")
        }
        return response
    }

    /**
     * Decrypts the beneficiary transfer payload. On a four-character Response_Code, Info is read
     * as a JSON string and deserialized into a list of WalletTransferBeneficaryInfo.
     */
    private  fun parseWalletbyRaastTransfer(
        responseData: String?,
        key: String? ,
        response: Response<WalletTransferBeneficaryResponse>
    ): Response<WalletTransferBeneficaryResponse> {
        val result = AESEncryption.decrypts(responseData,key)
        val outerJson = JSONObject(result)
        val responseCode = outerJson.getString("Response_Code")
        if(responseCode.length==4){
            response.body()?.responseCode = responseCode
            response.body()?.message = outerJson.getString("Message")
            // Uses the private TypeToken subclass below so Gson knows the element type of the
            // list.
            val data = Gson().fromJson<ArrayList<WalletTransferBeneficaryInfo>>(outerJson.getString("Info"), WalletTransferBeneficaryInfoListType().type)
            response.body()?.walletTransferBeneficaryInfo = data

        }else{
            response.body()?.responseCode = responseCode
            response.body()?.message = outerJson.getString("Message")
        }
        return response
    }

    /**
     * The early return inside let fires only when the response is successful and the body is
     * non-null. Every other case falls through to an Error built from message().
     */
    private fun Response<WalletTransferResponse>.toWalletTransferEvent(): Event<Resource<WalletTransferResponse>>
    {
        if(isSuccessful){
            body()?.let { result->
                return Event(Resource.Success(result))
            }
        }
        // message() is the HTTP reason phrase, which some servers send empty, so this Error text
        // may be blank.
        return Event(Resource.Error(message()))
    }

    /**
     * Holds the generic type List<WalletTransferBeneficaryInfo> for Gson in
     * parseWalletbyRaastTransfer.
     */
    private class WalletTransferBeneficaryInfoListType :
        TypeToken<List<WalletTransferBeneficaryInfo>>()

    /**
     * Same success rule as toWalletTransferEvent, applied to the KYC status response.
     */
    private fun Response<BeneficaryWalletStatusResponse>.toBeneficaryWalletStatusEvent(): Event<Resource<BeneficaryWalletStatusResponse>>
    {
        if(isSuccessful){
            body()?.let { result->
                return Event(Resource.Success(result))
            }
        }
        return Event(Resource.Error(message()))
    }

    /**
     * Same success rule, applied to the funding limit response.
     */
    private fun Response<FundingLimitResponse>.toFundingLimitEvent(): Event<Resource<FundingLimitResponse>>
    {
        if(isSuccessful){
            body()?.let { result->
                return Event(Resource.Success(result))
            }
        }
        return Event(Resource.Error(message()))
    }

    /**
     * Same success rule, applied to the beneficiary transfer response.
     */
    private fun Response<WalletTransferBeneficaryResponse>.toWalletTransferRaastEvent(): Event<Resource<WalletTransferBeneficaryResponse>>
    {
        if(isSuccessful){
            body()?.let { result->
                return Event(Resource.Success(result))
            }
        }
        return Event(Resource.Error(message()))
    }

    /**
     * Unlike the other converters, this is a public function taking the Response as a parameter
     * rather than a private extension. The outcome is the same: Success needs both an HTTP success
     * and a non-null body.
     */
    fun toBalanceEnquiryEvent(response: Response<BalancEnquiryResponse>): Event<Resource<BalancEnquiryResponse>>
    {
        if(response.isSuccessful){
            response.body()?.let { result->
                return Event(Resource.Success(result))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Each launcher starts a new coroutine in viewModelScope, which is cancelled when the
     * ViewModel is cleared. Calling one twice runs two requests that both post into the same
     * LiveData, in whatever order they finish.
     */
    fun walletTransfer(body: RequestBody) = viewModelScope.launch { transferWallet(body) }
    fun walletTransferBeneficary(body: RequestBody) = viewModelScope.launch { transferWalletByRaast(body) }
    fun beneficaryKycStatus(body: RequestBody) = viewModelScope.launch { kycStatusOfBeneficary(body) }
    fun enquiryBalance(body: RequestBody) = viewModelScope.launch { balanceEnquiry(body) }
    fun fundingLimit(body: RequestBody) = viewModelScope.launch { fundingLimitReq(body) }

}
