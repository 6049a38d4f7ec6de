/*
 * Runs the app version check on a coroutine and publishes its progress and outcome as wrapped
 * events. requestVersionCheck launches makeVersionCheckRequest in viewModelScope. That method
 * posts Loading, checks connectivity and calls the repository. It then decrypts the encrypted
 * fields of the body into the same response object and posts Success or Error. Any throwable on
 * that path becomes a localized error message instead of escaping the coroutine.
 */
package app.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ta.jaws.Model.Splash.VersionCheckResponse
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
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class SplashViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * The mutable source stays private, and observers see only the read-only versionCheckResult.
     */
    private val _versionCheckLiveData =
        MutableLiveData<Event<Resource<VersionCheckResponse>>>()

    val versionCheckResult: LiveData<Event<Resource<VersionCheckResponse>>>
        get() = _versionCheckLiveData

    /**
     * Returns the launched Job, which is cancelled when the view model is cleared.
     */
    fun requestVersionCheck(params: RequestBodies.RequestBody) =
        viewModelScope.launch {
            makeVersionCheckRequest(params)
        }

    @Throws(JSONException::class)
    private fun decryptResponse(
        responseData: String?,
        decryptKey: String?,
        response: Response<VersionCheckResponse>
    ): Response<VersionCheckResponse> {

        // Decrypts with the key delivered in the same response, then parses the result. A missing
        // Message or Response_Code key throws JSONException, and the caller's catch turns it into
        // an error event.
        val decrypted = AESEncryption.decrypts(responseData, decryptKey)
        val json = JSONObject(decrypted)

        val message = json.getString(KEY_MESSAGE)
        val responseCode = json.getString(KEY_RESPONSE_CODE)

        // With a four-character code, message and code are copied first, then the version fields
        // in order. If, say, VersionCode is missing, currentVersion is already set and the
        // remaining fields stay unset, because the exception is only printed. Any other code
        // copies just message and code.
        if (responseCode?.length == 4) {
            response.body()?.let {
                try {
                    it.message = message
                    it.responseCode = responseCode
                    it.currentVersion = json.getString(KEY_CURRENT_VERSION)
                    it.versionCode = json.getString(KEY_VERSION_CODE)
                    it.isForceUpdateNeeded_Andriod =
                        json.getString(KEY_FORCE_UPDATE_ANDROID)
                    it.isForceUpdateNeeded_IOS =
                        json.getString(KEY_FORCE_UPDATE_IOS)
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

    private fun toResourceEvent(
        response: Response<VersionCheckResponse>
    ): Event<Resource<VersionCheckResponse>> {

        // Success requires both an HTTP success and a non-null body. In all other cases the HTTP
        // status message becomes the error.
        return if (response.isSuccessful) {
            response.body()?.let {
                Event(Resource.Success(it))
            } ?: Event(Resource.Error(response.message()))
        } else {
            Event(Resource.Error(response.message()))
        }
    }

    private suspend fun makeVersionCheckRequest(
        params: RequestBodies.RequestBody
    ) {

        // Loading is posted before the connectivity check, so observers see it even when the
        // request fails at once.
        _versionCheckLiveData.postValue(Event(Resource.Loading()))

        try {

            val context = getApplication<GlobalClass>()

            if (!Utils.hasInternetConnection(context)) {
                _versionCheckLiveData.postValue(
                    Event(
                        Resource.Error(
                            context.getString(R.string.network_failure)
                        )
                    )
                )
                return
            }

            var response = repository.VersionCheck(params)

            // decryptResponse changes and returns the same response object, so this reassignment
            // keeps the same instance.
            response = decryptResponse(
                response.body()?.responseData,
                response.body()?.decryptionkey,
                response
            )

            _versionCheckLiveData.postValue(toResourceEvent(response))

        } catch (t: Throwable) {

            // An IOException maps to the network-failure text and a NullPointerException to the
            // try-later text. Everything else, including JSONException from parsing, maps to the
            // generic text.
            val message = when (t) {
                is IOException -> getApplication<GlobalClass>()
                    .getString(R.string.network_failure)

                is NullPointerException -> getApplication<GlobalClass>()
                    .getString(R.string.try_sometime)

                else -> getApplication<GlobalClass>()
                    .getString(R.string.unable_to_process_request_pls_try_later)
            }

            _versionCheckLiveData.postValue(
                Event(Resource.Error(message))
            )
        }
    }

    /**
     * These keys are matched case-sensitively against the decrypted JSON, so they must stay
     * exactly as written.
     */
    companion object {
        private const val KEY_MESSAGE = "Message"
        private const val KEY_RESPONSE_CODE = "Response_Code"
        private const val KEY_CURRENT_VERSION = "CurrentVersion"
        private const val KEY_VERSION_CODE = "VersionCode"
        private const val KEY_FORCE_UPDATE_ANDROID = "IsForceUpdateNeeded_Andriod"
        private const val KEY_FORCE_UPDATE_IOS = "IsForceUpdateNeeded_IOS"
    }
}
