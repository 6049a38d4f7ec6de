/*
 * Runs two encrypted requests, calendar insert and PAN verification, and publishes each outcome
 * through LiveData. A public start method launches a viewModelScope coroutine that calls a private
 * suspend worker. The worker posts Loading, checks connectivity, calls AppRepository, decrypts and
 * parses the payload, and copies the decoded fields onto the response body. A handle method then
 * turns the HTTP response into an Event-wrapped Success or Error. The two flows keep separate
 * state and can run in any order.
 */
package app.solvanex.status

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ta.jaws.Model.Registration.PanVerificationResponse
import com.ta.jaws.Model.VCIP.VcipCalenderInfo
import com.ta.jaws.Model.VCIP.VcipCalenderResponse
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

class TordarexDetailsViewModel(
    app: Application,
    private val appRepository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Mutable backing holder that only this class posts to, while observers get the read-only view
     * below.
     */
    private val _panVerification = MutableLiveData<Event<Resource<PanVerificationResponse>>>()
    val panVerificationLiveData : LiveData<Event<Resource<PanVerificationResponse>>>
        get() = _panVerification

    /**
     * Same pattern for the calendar flow, with one holder per flow so their states never mix.
     */
    private val _vcipcalender = MutableLiveData<Event<Resource<VcipCalenderResponse>>>()
    val vcipCalenderLiveData : LiveData<Event<Resource<VcipCalenderResponse>>>
        get() = _vcipcalender

    /**
     * Posts Loading first so observers can show progress before any network work, then follows it
     * with a Success or Error.
     */
    private suspend fun insertcalender(body: RequestBodies.RequestBody){
        _vcipcalender.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<Application>() as GlobalClass)) {
                val response = appRepository.VCIPinsert(body)
                // The payload arrives encrypted; it is decrypted with the key sent alongside it.
                val encrypteddata = response.body()?.responseData
                val Decryption_key = response.body()?.decryptionkey
                val decryptedData = AESEncryption.decrypts(encrypteddata, Decryption_key)
                // A payload that is not valid JSON throws here and ends in the catch as the
                // generic try-later error.
                val result = JSONObject(decryptedData)
                // The length picks the branch. A four-character code such as "0000" also loads the
                // calendar list, while a code like "E1" only copies code and message.
                val recId = result.getString("Response_Code")
                if (recId != null && recId.length == 4) {
                    response.body()?.responseCode = recId
                    response.body()?.message = result.getString("Message")

                    if (response.body() != null) {
                        val calanderinfo = result.getString("Info")
                        // The TypeToken subclass keeps the generic list type at runtime, which
                        // Gson needs to build VcipCalenderInfo elements instead of untyped maps.
                        val token = VcipCalenderInfoListToken().type

                        // Info holds a JSON array as a string, and Gson turns it into the list.
                        val cal_info= Gson().fromJson<ArrayList<VcipCalenderInfo>>(calanderinfo,token)
                        response.body()?.vcipCalenderInfo=cal_info
                    }

                }
                else {
                    response.body()?.responseCode=recId
                    response.body()?.message=result.getString("Message")
                }
                // Runs for both branches, so a 2xx reply carrying a code of another length still
                // reaches observers as Success with that code in the body.
                _vcipcalender.postValue(handleCalenderResponse(response))
            } else {
                // Without connectivity the repository is never called.
                _vcipcalender.postValue(Event(Resource.Error((getApplication<Application>() as GlobalClass).getString(
                    R.string.network_failure))))
            }
        } catch (t:Throwable){
            // IOException means the transport failed, while anything else, such as a JSON parse
            // error, gets the try-later message.
            when (t){
                is IOException -> _vcipcalender.postValue(Event(Resource.Error((getApplication<Application>() as GlobalClass).getString(
                    R.string.network_failure)))
                )
                else -> _vcipcalender.postValue(Event(Resource.Error((getApplication<Application>() as GlobalClass).getString(
                    R.string.unable_to_process_request_pls_try_later)))
                )
            }
        }
    }
    /**
     * Same flow as insertcalender, except that on the four-character branch it also copies Name,
     * RRN and Info.
     */
    private suspend fun panVerification(body: RequestBodies.RequestBody){
        _panVerification.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication<Application>() as GlobalClass)) {
                val response = appRepository.panVerifcation(body)
                val encrypteddata = response.body()?.responseData
                val Decryption_key = response.body()?.decryptionkey
                val decryptedData = AESEncryption.decrypts(encrypteddata, Decryption_key)
                val result = JSONObject(decryptedData)
                val recId = result.getString("Response_Code")
                if (recId != null && recId.length == 4) {
                    response.body()?.responseCode = recId
                    response.body()?.message = result.getString("Message")
                    response.body()?.name = result.getString("Name")
                    response.body()?.rrn = result.getString("RRN")
                    // Info is kept as one raw string in a single-item list and is not parsed.
                    response.body()?.info = listOf(result.getString("Info"))
                }
                else {
                    response.body()?.responseCode=recId
                    response.body()?.message=result.getString("Message")
                }
                _panVerification.postValue(handlePanVerificationResponse(response))
            } else {
                _panVerification.postValue(Event(Resource.Error((getApplication<Application>() as GlobalClass).getString(
                    R.string.network_failure))))
            }
        } catch (t:Throwable){
            when (t){
                is IOException -> _panVerification.postValue(Event(Resource.Error((getApplication<Application>() as GlobalClass).getString(
                    R.string.network_failure)))
                )
                else -> _panVerification.postValue(Event(Resource.Error((getApplication<Application>() as GlobalClass).getString(
                    R.string.unable_to_process_request_pls_try_later)))
                )
            }
        }
    }

    /**
     * Success needs both a 2xx status and a non-null body; otherwise the error carries the HTTP
     * status message.
     */
    private fun handleCalenderResponse(response: Response<VcipCalenderResponse>): Event<Resource<VcipCalenderResponse>>
    {
        if (response.isSuccessful){
            response.body()?.let { resultResponse ->
                return Event(Resource.Success(resultResponse))
            }
        }
        return Event(Resource.Error(response.message()))
    }


    private fun handlePanVerificationResponse(response: Response<PanVerificationResponse>): Event<Resource<PanVerificationResponse>>
    {
        if (response.isSuccessful){
            response.body()?.let { resultResponse ->
                return Event(Resource.Success(resultResponse))
            }
        }
        return Event(Resource.Error(response.message()))
    }

    /**
     * Each call starts a new coroutine and returns its Job, which is cancelled when the ViewModel
     * is cleared.
     */
    fun startCalenderLiveData(body: RequestBodies.RequestBody) = viewModelScope.launch {
        insertcalender(body)
    }
    fun startPanVerificationLiveData(body: RequestBodies.RequestBody) = viewModelScope.launch {
        panVerification(body)
    }
}
