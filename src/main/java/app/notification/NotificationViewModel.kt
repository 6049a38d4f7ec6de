/*
 * Fetches the user's notification list from a repository, decrypts the payload carried inside the
 * response and publishes each outcome through LiveData wrapped in Event and Resource. Each public
 * launch method starts a coroutine in viewModelScope. That coroutine posts Loading, checks
 * connectivity and calls the repository. It then runs a parser that decrypts the payload and
 * writes the fields back into the same response body, and maps the response to Success or Error.
 * Two parallel flows with the same structure feed notifications and removeNotifications, each with
 * its own parser and mapper. Exceptions thrown anywhere in the try block, including decryption and
 * JSON parsing, become Error events carrying a localized string.
 */
package app.notification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.Home.NoficationsResponse
import com.ta.jaws.Model.Home.NotiicationInfo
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
import java.net.SocketException

/**
 * The application is cast to GlobalClass wherever it is used, both to check connectivity and to
 * read string resources.
 */
class NotificationViewModel(app: Application, private val appRepository: AppRepository) : AndroidViewModel(app) {

    /**
     * Written only by loadNotifications, through postValue, which LiveData allows from a
     * background thread; observers read it through the read-only notifications property.
     */
    private val _notifications = MutableLiveData<Event<Resource<NoficationsResponse>>>()
    val notifications: LiveData<Event<Resource<NoficationsResponse>>> = _notifications

    /**
     * Written only by loadRemoveNotifications, so its results never mix with those of the list
     * flow.
     */
    private val _removeNotifications = MutableLiveData<Event<Resource<NoficationsResponse>>>()
    val removeNotifications: LiveData<Event<Resource<NoficationsResponse>>> = _removeNotifications

    /**
     * Returns the launched Job, which viewModelScope cancels when the ViewModel is cleared.
     */
    fun launchUserNotifications(body: RequestBodies.RequestBody) = viewModelScope.launch {
        loadNotifications(body)
    }

    fun launchRemoveNotifications(body: RequestBodies.RequestBody) = viewModelScope.launch {
        loadRemoveNotifications(body)
    }

    // Decrypts the payload and copies its fields into the response body
    private fun parseNotificationsResponse(encryptedData: String?, decryptionKey: String?,
        response: Response<NoficationsResponse>): Response<NoficationsResponse> {
        // The encrypted text and its key both come from the same response body that this method
        // then mutates.
        val decrypted = AESEncryption.decrypts(encryptedData, decryptionKey)
        // JSONObject throws if the decrypted text is not valid JSON; the caller's catch turns that
        // into the generic "unable to process" message.
        val body = JSONObject(decrypted)
        val Response_Code = body.getString("Response_Code")

        // The full branch runs only when the code is exactly four characters long: "ABCD" copies
        // the message, count and list, while "ABC" takes the else branch and copies only the code
        // and message.
        if (Response_Code.length == 4) {
            response.body()?.responseCode = Response_Code
            response.body()?.message = body.getString("Message")
            response.body()?.notificationCount = body.getString("Notification_Count")

            // getString throws if "Info" is missing and otherwise returns a non-null string, so
            // the let block below runs whenever this line succeeds.
            val notificationinfo = body.getString("Info")
            val gson = Gson()
            val loginTokenDetails =
                notificationinfo?.let {
                    // Gson parses the JSON array text into a list of NotiicationInfo using the
                    // TypeToken's generic type, because a plain class literal would lose the
                    // element type.
                    gson.fromJson<ArrayList<NotiicationInfo>>(
                        it,
                        object : TypeToken<List<NotiicationInfo>>() {}.type
                    )
                }

            response.body()?.notificationinfo = loginTokenDetails as ArrayList<NotiicationInfo>?


        } else {
            // On the short-code path the count and list keep whatever values the server body
            // already held.
            if (response.body() != null) {
                response.body()?.responseCode = Response_Code
                response.body()?.message = body.getString("Message")
            }
        }

        return response
    }

    /**
     * Follows the same rules as parseNotificationsResponse. It mutates the response body in place
     * and returns the same Response object.
     */
    private fun parseRemoveNotificationsResponse(encryptedData: String?, decryptionKey: String?,
        response: Response<NoficationsResponse>): Response<NoficationsResponse> {

        val decrypted = AESEncryption.decrypts(encryptedData, decryptionKey)

        val body = JSONObject(decrypted)
        val Response_Code = body.getString("Response_Code")

        if (Response_Code.length == 4) {
            response.body()?.responseCode = Response_Code
            response.body()?.message = body.getString("Message")
            response.body()?.notificationCount = body.getString("Notification_Count")
            val notificationinfo = body.getString("Info")
            val gson = Gson()
            val loginTokenDetails =
                notificationinfo?.let {
                    gson.fromJson<ArrayList<NotiicationInfo>>(
                        it,
                        object : TypeToken<List<NotiicationInfo>>() {}.type
                    )
                }

            response.body()?.notificationinfo = loginTokenDetails as ArrayList<NotiicationInfo>?
        } else {
            if (response.body() != null) {
                response.body()?.responseCode = Response_Code
                response.body()?.message = body.getString("Message")
            }
        }

        return response
    }

    private suspend fun loadNotifications(body: RequestBodies.RequestBody) {
        // Loading is posted before the try block, so observers see it even when the connectivity
        // check or request fails.
        _notifications.postValue(Event(Resource.Loading()))

        try {
            if (Utils.hasInternetConnection(getApplication<Application>() as GlobalClass)) {
                // A suspend call; exceptions it throws land in the catch block below.
                val response = appRepository.userNotification(body)
                val encryptedData = response.body()?.responseData
                val decryptionKey = response.body()?.decryptionkey

                val processedResponse =
                    parseNotificationsResponse(encryptedData, decryptionKey, response)
                // Parsing has already run at this point, so a successful response carries the
                // decrypted fields by the time it is wrapped in Success.
                _notifications.postValue(processedResponse.toNotificationsEvent())
            } else {
                _notifications.postValue(Event(Resource.Error((getApplication<Application>() as GlobalClass).getString(R.string.network_failure))))
            }
        } catch (err: Throwable) {
            // Branches are tested in order and the first match wins; any other Throwable, such as
            // a cast, JSON or decryption failure, gets the generic message.
            val errorMsg = when (err) {
                is IOException -> (getApplication<Application>() as GlobalClass).getString(R.string.network_failure)
                is SocketException -> (getApplication<Application>() as GlobalClass).getString(R.string.socket_error)
                else -> (getApplication<Application>() as GlobalClass).getString(R.string.unable_to_process_request_pls_try_later)
            }
            _notifications.postValue(Event(Resource.Error(errorMsg)))
        }
    }

    private suspend fun loadRemoveNotifications(body: RequestBodies.RequestBody) {
        _removeNotifications.postValue(Event(Resource.Loading()))

        try {
            if (Utils.hasInternetConnection(getApplication<Application>() as GlobalClass)) {
                // The request body passed to launchRemoveNotifications is forwarded unchanged to
                // userNotification.
                val response = appRepository.userNotification(body)
                val encryptedData = response.body()?.responseData
                val decryptionKey = response.body()?.decryptionkey

                val processedResponse =
                    parseRemoveNotificationsResponse(encryptedData, decryptionKey, response)
                // The result goes only to the removal stream.
                _removeNotifications.postValue(processedResponse.toRemoveNotificationsEvent())
            } else {
                _removeNotifications.postValue(Event(Resource.Error((getApplication<Application>() as GlobalClass).getString(R.string.network_failure))))
            }
        } catch (err: Throwable) {
            val errorMsg = when (err) {
                is IOException -> (getApplication<Application>() as GlobalClass).getString(R.string.network_failure)
                is SocketException -> (getApplication<Application>() as GlobalClass).getString(R.string.socket_error)
                else -> (getApplication<Application>() as GlobalClass).getString(R.string.unable_to_process_request_pls_try_later)
            }
            _removeNotifications.postValue(Event(Resource.Error(errorMsg)))
        }
    }

    /**
     * A successful response with a body becomes Success. A successful response whose body is null,
     * or an unsuccessful one, becomes Error with the HTTP status message.
     */
    private fun Response<NoficationsResponse>.toNotificationsEvent(): Event<Resource<NoficationsResponse>> {
        return if (isSuccessful) {
            body()?.let { Event(Resource.Success(it)) }
                ?: Event(Resource.Error(message()))
        } else {
            Event(Resource.Error(message()))
        }
    }

    /**
     * Applies the same Success and Error rules as toNotificationsEvent, for the removal stream.
     */
    private fun Response<NoficationsResponse>.toRemoveNotificationsEvent(): Event<Resource<NoficationsResponse>> {
        return if (isSuccessful) {
            body()?.let { Event(Resource.Success(it)) }
                ?: Event(Resource.Error(message()))
        } else {
            Event(Resource.Error(message()))
        }
    }
}
