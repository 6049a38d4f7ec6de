/*
 * Validates a UPI ID through the repository and publishes the progress and outcome of each request
 * on a LiveData stream. launchVpaPay starts a coroutine that posts Loading, checks connectivity
 * and calls the repository. decryptResponse then copies the decrypted code, message and info into
 * the response body, and toResourceEvent turns the response into Success or Error. Any exception
 * becomes an Error whose localized message depends on the exception type.
 */
package upi.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.UPIService.UPIPayResponseModel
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

class UpiPayViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Written with postValue, so the coroutine need not run on the main thread; observers read it
     * only through result.
     */
    private val resultLiveData = MutableLiveData<Event<Resource<UPIPayResponseModel>>>()
    val result: LiveData<Event<Resource<UPIPayResponseModel>>> = resultLiveData


    private suspend fun requestVpaPay(mapRequest: RequestBodies.RequestBody) {
        // Loading comes first, and every path below then posts exactly one Success or Error.
        resultLiveData.postValue(Event(Resource.Loading()))

        try {

            // Without a connection a network error is posted after the loading state
            if (Utils.hasInternetConnection(
                            getApplication<GlobalClass>()
                    )
            ) {
                // Encrypted payload and key are read from the body; both are null when the body is
                // null.
                val response = repository.UPIPayRequest(mapRequest)
                val fWalletResponse = decryptResponse(
                        response.body()?.responseData,
                        response.body()?.decryptionkey,
                        response
                )

                resultLiveData.postValue(fWalletResponse.toResourceEvent())
            } else {
                resultLiveData.postValue(Event(Resource.Error(
                        getApplication<GlobalClass>().getString(R.string.network_failure)
                )))
            }
        } catch (t: Throwable) {
            // IOException maps to the network-failure text and NullPointerException to the
            // try-sometime text. Anything else, such as a JSONException from parsing in
            // decryptResponse, gets the generic text.
            resultLiveData.postValue(
                    when (t) {
                        is IOException -> Event(Resource.Error(
                                getApplication<GlobalClass>().getString(R.string.network_failure)
                        ))
                        is NullPointerException -> Event(Resource.Error(
                                getApplication<GlobalClass>().getString(R.string.try_sometime)
                        ))
                        else -> Event(Resource.Error(
                                getApplication<GlobalClass>()
                                        .getString(R.string.unable_to_process_request_pls_try_later)
                        ))
                    }
            )
        }
    }

    private fun decryptResponse(
            encResponse: String?,
            decryptkey: String?,
            response: Response<UPIPayResponseModel>
    ): Response<UPIPayResponseModel> {

        // The decrypted text must be a JSON object, or the JSONObject constructor throws and the
        // catch above posts an Error.
        val mResponse = AESEncryption.decrypts(encResponse, decryptkey)
        val jObj = JSONObject(mResponse)

        val responseCode = jObj.getString("Response_Code")

        // Both branches make the same assignments, so a four-character code and a code of any
        // other length are copied alike.
        when (responseCode.length) {
            4 -> {
                // With no body there is nothing to fill, and toResourceEvent will report the
                // unchanged response as an Error.
                val data = response.body() ?: return response
                data.responseCode = responseCode
                data.message = jObj.getString("Message")
                data.info = jObj.getString("Info")

            }
            else -> {
                val data = response.body() ?: return response
                data.responseCode = responseCode
                data.message = jObj.getString("Message")
                data.info = jObj.getString("Info")

            }
        }
        return response
    }

    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared; each call posts to
     * the same result.
     */
    fun launchVpaPay(requestBody: RequestBodies.RequestBody) = viewModelScope.launch {
        requestVpaPay(requestBody)
    }

    /**
     * Success needs both a 2xx status and a non-null body; a 200 with no body or a 500 both become
     * an Error carrying the HTTP status message.
     */
    fun Response<UPIPayResponseModel>.toResourceEvent(): Event<Resource<UPIPayResponseModel>> {
        if (isSuccessful) {
            body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(message()))
    }

}
