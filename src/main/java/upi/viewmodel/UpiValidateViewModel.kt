/*
 * Checks a UPI virtual payment address with the server and reports progress and outcome through
 * the result LiveData. launchValidateVpa runs requestValidateVpa in viewModelScope; it posts
 * Loading, calls the repository when online and decrypts the payload into the body.
 * toResourceEvent then maps the response to Success or Error. Thrown exceptions are caught and
 * turned into localized Error messages.
 */
package upi.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.UPIService.UPIIDValidate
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

class UpiValidateViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Only this class posts to it; the UI observes the read-only result below.
     */
    private val resultLiveData = MutableLiveData<Event<Resource<UPIIDValidate>>>()
    val result: LiveData<Event<Resource<UPIIDValidate>>> = resultLiveData


    private suspend fun requestValidateVpa(mapRequest: RequestBodies.RequestBody) {
        // Posted before the connectivity check; each branch afterwards posts one final state.
        resultLiveData.postValue(Event(Resource.Loading()))

        try {

            // Without a connection an error is posted after the loading state
            if (Utils.hasInternetConnection(
                            getApplication<GlobalClass>()
                    )
            ) {
                // The body carries responseData and decryptionkey, which are passed to
                // decryptResponse even when null.
                val response = repository.UPIVpaValidate(mapRequest)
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
            // The message is chosen by exception type: network text for IOException, try-sometime
            // text for NullPointerException, and the generic text otherwise, for example when a
            // JSON key is missing.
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
            response: Response<UPIIDValidate>
    ): Response<UPIIDValidate> {

        val mResponse = AESEncryption.decrypts(encResponse, decryptkey)
        val jObj = JSONObject(mResponse)

        // getString throws JSONException when Response_Code, Message or Info is absent, which ends
        // in the generic Error.
        val responseCode = jObj.getString("Response_Code")

        when (responseCode.length) {
            4 -> {
                // A null body returns the response as received, so no fields are set.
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
        // Returns the same Response instance, whose body has been updated in place.
        return response
    }

    /**
     * Each call returns its own Job; all of them post to one result stream.
     */
    fun launchValidateVpa(requestBody: RequestBodies.RequestBody) = viewModelScope.launch {
        requestValidateVpa(requestBody)
    }

    /**
     * A 2xx response with a body yields Success; any other status, or a null body, yields an Error
     * with message() as its text.
     */
    fun Response<UPIIDValidate>.toResourceEvent(): Event<Resource<UPIIDValidate>> {
        if (isSuccessful) {
            body()?.let {
                return Event(Resource.Success(it))
            }
        }
        return Event(Resource.Error(message()))
    }

}
