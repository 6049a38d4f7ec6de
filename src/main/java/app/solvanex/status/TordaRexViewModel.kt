/*
 * Fetches calendar and statement data through the repository, decrypts each encrypted payload and
 * exposes the outcome to the UI as LiveData. A public request method launches a coroutine in
 * viewModelScope. The matching load method posts Loading, checks connectivity, calls the
 * repository, passes the raw Response to a decrypt helper that rewrites fields of its body in
 * place, and then maps that Response to Success or Error. The calendar and statement paths share
 * only the application context, and each publishes only to its own LiveData.
 */
package app.solvanex.status

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ta.jaws.Model.VCIP.VcipCalenderInfo
import com.ta.jaws.Model.VCIP.VcipCalenderResponse
import com.ta.jaws.Model.VCIP.VcipGetStatementInfo
import com.ta.jaws.Model.VCIP.VcipGetStatementResponse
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
 * The Application is cast to GlobalClass for connectivity checks and string lookups, so it has to
 * be that type or those casts throw.
 */
class TordaRexViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {

    /**
     * Each private mutable holder backs the public read-only view below it, so only this class can
     * post values.
     */
    private val mutableStatement = MutableLiveData<Event<Resource<VcipGetStatementResponse>>>()
    val statement: LiveData<Event<Resource<VcipGetStatementResponse>>> = mutableStatement
    private val mutableCalender = MutableLiveData<Event<Resource<VcipCalenderResponse>>>()
    val calender: LiveData<Event<Resource<VcipCalenderResponse>>> = mutableCalender



    private suspend fun loadCalender(body: RequestBodies.RequestBody) {
        // postValue hands the value to the main thread, and a later post before that dispatch
        // replaces it, so observers may see the final result without ever seeing Loading.
        mutableCalender.postValue(Event(Resource.Loading()))
        try {
            // When offline, the network failure error follows Loading.
            if (Utils.hasInternetConnection(getApplication() as GlobalClass)) {
                val calenderResponse = repository.VCIPgetCalendar(body)
                // Decryption runs before the HTTP status is checked, so an unsuccessful response
                // is still decrypted, and any failure there ends in the catch block instead of
                // producing an Error built from message().
                val response9 = decryptCalender(
                    calenderResponse.body()?.responseData,
                    calenderResponse.body()?.decryptionkey,
                    calenderResponse
                )
                // toCalenderEvent turns a 2xx response with a body into Success and every other
                // response into Error.
                mutableCalender.postValue(response9.toCalenderEvent())
            } else {
                mutableCalender.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(
                                R.string.network_failure
                            )
                        )
                    )
                )
            }
        } catch (t: Throwable) {
            // Only IOException is reported as a network failure. Anything else, including a JSON
            // exception from a missing "Response_Code", "Message" or "Info" key, becomes the
            // generic try-later message.
            when (t) {
                is IOException -> mutableCalender.postValue(
                    Event(
                        Resource.Error(
                            getApplication<GlobalClass>().getString(
                                R.string.network_failure
                            )
                        )
                    )
                )
                else -> mutableCalender.postValue(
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

    /**
     * Follows the same Loading, connectivity, decrypt and map sequence as loadCalender, but for
     * the statement request and its own LiveData.
     */
    private suspend fun loadVcipData(body: RequestBodies.RequestBody) {
        mutableStatement.postValue(Event(Resource.Loading()))
        try {
            if (Utils.hasInternetConnection(getApplication() as GlobalClass)) {
                val response = repository.VCIPgetStatement(body)
                val response6 = decryptStatement(
                    response.body()?.responseData,
                    response.body()?.decryptionkey,
                    response
                )
                mutableStatement.postValue(response6.toStatementEvent())
            } else {
                mutableStatement.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
            }
        } catch (t: Throwable) {
            when (t) {
                is IOException -> mutableStatement.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.network_failure))))
                is SocketException -> mutableStatement.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.socket_error)))
                )
                else -> mutableStatement.postValue(
                    Event(Resource.Error(getApplication<GlobalClass>().getString(R.string.unable_to_process_request_pls_try_later)))
                )
            }
        }
    }

    // Decrypts the payload and copies code, message and (on a 4-character code) the info list into the body
    private fun decryptStatement(data: String?, key: String?, response: Response<VcipGetStatementResponse>): Response<VcipGetStatementResponse> {
        val decryptKycData = AESEncryption.decrypts(data, key)
        val jsonObject = JSONObject(decryptKycData)
        // getString throws when the key is absent, so a payload without a response code aborts the
        // whole load into the caller's catch block.
        val responseCode: String = jsonObject.getString("Response_Code")
        // Only a code of exactly four characters also parses "Info". For a code of any other
        // length, the body gets the new code and message while vcipGetStatementInfo keeps whatever
        // it already held.
        if (responseCode != null && responseCode.length == 4) {
            response.body()?.responseCode = responseCode
            response.body()?.message = jsonObject.getString("Message")
            val info: String = jsonObject.getString("Info")
            // The anonymous TypeToken subclass keeps the generic List element type available at
            // runtime, which Gson needs in order to build VcipGetStatementInfo objects instead of
            // plain maps.
            val itemType = object : TypeToken<List<VcipGetStatementInfo?>?>() {}.type
            response.body()?.vcipGetStatementInfo =
                Gson().fromJson(info, itemType) as java.util.ArrayList<VcipGetStatementInfo>
        } else {
            response.body()?.responseCode = responseCode
            response.body()?.message = jsonObject.getString("Message")
        }
        return response
    }

    /**
     * Mirrors decryptStatement for the calendar response and fills vcipCalenderInfo from "Info"
     * under the same four-character rule.
     */
    private fun decryptCalender(data: String?, key: String?, response: Response<VcipCalenderResponse>): Response<VcipCalenderResponse> {
        val decryptKycData = AESEncryption.decrypts(data, key)
        val jsonObject = JSONObject(decryptKycData)
        val responseCode: String = jsonObject.getString("Response_Code")
        if (responseCode != null && responseCode.length == 4) {
            response.body()?.responseCode = responseCode
            response.body()?.message = jsonObject.getString("Message")
            val info: String = jsonObject.getString("Info")
            val itemType = object : TypeToken<List<VcipCalenderInfo?>?>() {}.type
            response.body()?.vcipCalenderInfo =
                Gson().fromJson(info, itemType) as java.util.ArrayList<VcipCalenderInfo>
        } else {
            response.body()?.responseCode = responseCode
            response.body()?.message = jsonObject.getString("Message")
        }
        return response
    }


    /**
     * A 2xx status with a null body still becomes an Error, and that Error carries the HTTP status
     * message.
     */
    private fun Response<VcipCalenderResponse>.toCalenderEvent(): Event<Resource<VcipCalenderResponse>> {
        return if (isSuccessful) {
            body()?.let { it ->
                Event(Resource.Success(it))
            } ?: Event(Resource.Error(message()))
        } else Event(Resource.Error(message()))
    }

    /**
     * Maps the statement Response to Success or Error exactly as toCalenderEvent does for the
     * calendar.
     */
    private fun Response<VcipGetStatementResponse>.toStatementEvent(): Event<Resource<VcipGetStatementResponse>> {
        return if (isSuccessful) {
            body()?.let { it ->
                Event(Resource.Success(it))
            } ?: Event(Resource.Error(message()))
        } else Event(Resource.Error(message()))
    }

    /**
     * Each call starts a new coroutine that is cancelled with the ViewModel. Repeated calls are
     * not merged, so overlapping requests post to the same LiveData in whatever order they finish.
     */
    fun requestCalender(body: RequestBodies.RequestBody) = viewModelScope.launch {
        loadCalender(body)
    }

    /**
     * Returns the launched Job, so a caller can cancel or join the statement request.
     */
    fun requestVcipData(body: RequestBodies.RequestBody) = viewModelScope.launch {
        loadVcipData(body)
    }

}
