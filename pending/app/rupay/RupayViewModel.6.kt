package app.rupay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Login.ResendOtpResponse
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayApplyPhysicalCardModel
import com.ta.jaws.Model.Rupay.RupayBlockPermanentResponseModel
import com.ta.jaws.Model.Rupay.RupayCardGenerationResponseModel
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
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
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Each call below is kept as a mutable/read-only LiveData pair so that observers get read-only
 * handles and only this class posts results.
 */
class RupayViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * As with every lateinit field here, this must be assigned before first use. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: AppRepository

    private lateinit var mutableCardStatus: MutableLiveData<Event<Resource<getCardStausResponseModel>>>
    private lateinit var cardStatus: LiveData<Event<Resource<getCardStausResponseModel>>>
    private lateinit var mutableGeneratePin: MutableLiveData<Event<Resource<RupayGeneratePINResponseModel>>>
    private lateinit var generatePin: LiveData<Event<Resource<RupayGeneratePINResponseModel>>>
    private lateinit var mutableThreeDes: MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>
    private lateinit var mutableThreeDesResult: MutableLiveData<Event<Resource<Rupay3DESResponseModel>>>
    private lateinit var threeDesResult: LiveData<Event<Resource<Rupay3DESResponseModel>>>
    private lateinit var mutableCardGeneration: MutableLiveData<Event<Resource<RupayCardGenerationResponseModel>>>
    private lateinit var cardGeneration: LiveData<Event<Resource<RupayCardGenerationResponseModel>>>
    private lateinit var mutableUpdateLimits: MutableLiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>
    private lateinit var updateLimits: LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>>
    private lateinit var mutableValidateOtp: MutableLiveData<Event<Resource<VaildateOtpResponse>>>
    private lateinit var validateOtp: LiveData<Event<Resource<VaildateOtpResponse>>>
    private lateinit var resendOtp: LiveData<Event<Resource<ResendOtpResponse>>>
    private lateinit var mutableVerifySecurity: MutableLiveData<Event<Resource<RupayVerifySecurityResponseModel>>>
    private lateinit var verifySecurity: LiveData<Event<Resource<RupayVerifySecurityResponseModel>>>
    private lateinit var mutableChangePin: MutableLiveData<Event<Resource<RupayChangePINResponseModel>>>
    private lateinit var changePin: LiveData<Event<Resource<RupayChangePINResponseModel>>>
    private lateinit var mutableForgotPin: MutableLiveData<Event<Resource<RupayForgotPINResponseModel>>>
    private lateinit var forgotPin: LiveData<Event<Resource<RupayForgotPINResponseModel>>>
    private lateinit var mutableUpdateChannelStatus: MutableLiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>>
    private lateinit var updateChannelStatus: LiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>>
    private lateinit var mutablePermanentBlock: MutableLiveData<Event<Resource<RupayBlockPermanentResponseModel>>>
    private lateinit var permanentBlock: LiveData<Event<Resource<RupayBlockPermanentResponseModel>>>
    private lateinit var transactionHistory : LiveData<Event<Resource<RupayTransactionHistoryModel>>>
    private lateinit var updateAddress: LiveData<Event<Resource<RupayUpdateAddressModel>>>
    private lateinit var applyPhysicalCard: LiveData<Event<Resource<RupayApplyPhysicalCardModel>>>
    private lateinit var viewCard: LiveData<Event<Resource<RupayViewCardModel>>>
    private lateinit var mutableUnblockCard: MutableLiveData<Event<Resource<RupayUnblockCardModel>>>
    private lateinit var unblockCard : LiveData<Event<Resource<RupayUnblockCardModel>>>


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
                    response.body()?.ResponseData,
                    response.body()?.Decryptionkey,
                    response
                )
                mutableUnblockCard.postValue(unblockCardEvent(decryptedResponse))


            }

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


    fun unblockCardResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            fetchUnblockCard(body)
        }
    }

    fun updateAddressResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            rupayUpdateAddress(body)
        }
    }

    fun updateChannelResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            rupayUpdateChannel(body)
        }
    }

    fun updateLimitsResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            rupayUpdateLimits(body)
        }
    }

    /**
     * This getter and the ones below return the read-only view, so the UI can observe but never
     * post.
     */
    fun getUpdateAddress(): LiveData<Event<Resource<RupayUpdateAddressModel>>> {
        return updateAddress
    }


    fun getVerifySecurity(): LiveData<Event<Resource<RupayVerifySecurityResponseModel>>> {
        return verifySecurity
    }


    fun viewCardResponse(body: RequestBodies.RequestBody): Job {
        return viewModelScope.launch {
            rupayViewCard(body)
        }
    }

    fun getApplyPhysicalCard(): LiveData<Event<Resource<RupayApplyPhysicalCardModel>>> {
        return applyPhysicalCard
    }
    fun getChangePin(): LiveData<Event<Resource<RupayChangePINResponseModel>>> {
        return changePin
    }

    fun getUnblockCard(): LiveData<Event<Resource<RupayUnblockCardModel>>> {
        return unblockCard
    }

    fun getUpdateChannelStatus(): LiveData<Event<Resource<RupayUpdateChannelStatusResponseModel>>> {
        return updateChannelStatus
    }

    fun getViewCard(): LiveData<Event<Resource<RupayViewCardModel>>> {
        return viewCard
    }

    fun getUpdateLimits(): LiveData<Event<Resource<RupayUpdateLimitsResponseModel>>> {
        return updateLimits
    }

    fun getValidateOtp(): LiveData<Event<Resource<VaildateOtpResponse>>> {
        return validateOtp
    }

}
