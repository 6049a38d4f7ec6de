/*
 * Runs a PAN verification request and reports its progress and outcome to observers through a
 * LiveData stream. verifyPan launches panVerification in viewModelScope. That method posts
 * Loading, checks connectivity and calls the repository. It then decrypts the payload into JSON
 * and copies its fields onto the response body, and resultResponse wraps that body as Success or
 * Error. Every state is wrapped in Event, and exceptions are mapped to localized error strings, so
 * each call ends with one Success or Error being posted.
 */
package app.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Registration.PanVerificationResponse
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import java.io.IOException
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

class VerifyPanViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Written only inside this class; observers read it through result as a read-only LiveData.
     */
    private val mutableResult =
        MutableLiveData<Event<Resource<PanVerificationResponse>>>()

    val result: LiveData<Event<Resource<PanVerificationResponse>>> get() = mutableResult


    private suspend fun panVerification(body: RequestBodies.RequestBody) {
        mutableResult.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<GlobalClass>())) {
                val response = repository.panVerifcation(body)
                val hexvalue = response.body()?.responseData
                // The encrypted responseData and its decryptionkey both come from the same body;
                // if the decrypted text is not a JSON object, JSONObject throws and the generic
                // error branch handles it.
                val bhim = AESEncryption.decrypts(hexvalue, response.body()?.decryptionkey)
                val jsonObj = JSONObject(bhim)
                // getString throws when the key is absent, so a payload without Response_Code ends
                // as the generic error rather than reaching the null check.
                val getResponseCode = jsonObj.getString("Response_Code")
                // A four-character response code carries the full verification details

                if (getResponseCode != null && getResponseCode.length == 4) {
                    // The values are written into the body object itself, so the instance later
                    // wrapped in Success carries them; a null body skips every write.
                    response.body()?.responseCode = getResponseCode
                    response.body()?.message = jsonObj.getString("Message")
                    response.body()?.name = jsonObj.getString("Name")
                    response.body()?.rrn = jsonObj.getString("RRN")
                    // Info arrives as one string and is stored as a one-element list.
                    response.body()?.info = listOf(jsonObj.getString("Info"))
                } else {
                    // Codes of any other length set only the code and message; name, rrn and info
                    // keep whatever the body already held.
                    response.body()?.responseCode = getResponseCode
                    response.body()?.message = jsonObj.getString("Message")

                }
                mutableResult.postValue(resultResponse(response))
            } else {
                // Without a connection no request is made.
                mutableResult.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(R.string.network_failure)
                        )
                    )
                )
            }

        } catch (t: Throwable) {
            // IOException shares the offline message, while any other throwable, including JSON
            // parsing failures, gets the generic retry message.
            when (t) {
                is IOException -> {
                    mutableResult.postValue(
                        Event(
                            Resource.Error(
                                getApplication<GlobalClass>().getString(R.string.network_failure)
                            )
                        )
                    )
                }
                else -> {
                    mutableResult.postValue(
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
     * Success requires a 2xx status and a non-null body; otherwise Error carries the HTTP status
     * message.
     */
    private fun resultResponse(response: Response<PanVerificationResponse>): Event<Resource<PanVerificationResponse>> {
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Event(Resource.Success(resultResponse))
            } ?: return Event(Resource.Error(response.message()))
        } else {
            return Event(Resource.Error(response.message()))
        }
    }

    /**
     * Returns the launched Job, which is cancelled when the ViewModel is cleared.
     */
    fun verifyPan(body: RequestBodies.RequestBody) = viewModelScope.launch {
        panVerification(body)
    }
}
