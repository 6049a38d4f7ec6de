/*
 * Four network calls here follow one pattern. A public fetch method launches a coroutine that runs
 * a private load method. The load method posts Loading, checks connectivity, calls the repository,
 * decrypts responseData with the decryptionkey carried in the same body, and parses the decrypted
 * text as JSON. A four-character Response_Code copies the full set of fields into the body, and
 * any other code copies only the code and message. A response adapter then turns the Retrofit
 * response into a Success or Error event, and any exception becomes an Error event holding a
 * localized string.
 */
package app.rendavan

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ta.jaws.Model.RendaVan.BankTransferResponse
import com.ta.jaws.Model.RendaVan.ImpsChargesResponse
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponse
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo
import com.ta.jaws.Model.LoadMoney.FundingLimitResponse
import com.ta.jaws.Model.LoadMoney.UserLimits
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.Utils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException
import java.net.SocketException

/**
 * ViewModel for the bank fund transfer flows: beneficiary list, IMPS charges, bank transfer
 * and funding limits. Each response carries an AES-encrypted payload that is decrypted here
 * and copied into the response body.
 */
class FundTransferViewModel(
    app: Application,
    private val repository: AppRepository
) : AndroidViewModel(app) {
	// ------------------------------------------------------------------
	// #region LiveData backing fields
	// ------------------------------------------------------------------
	private val _walletBankBeneficiaryResult =
		MutableLiveData<Event<Resource<WalletBankBenefiacryResponse>>>()
	/**
	 * Exposed read-only so only this class posts values. Each call produces Loading and then one
	 * Success or Error. Because postValue is used, a fast result can replace Loading before an
	 * observer sees it.
	 */
	val walletBankBeneficiaryResult: LiveData<Event<Resource<WalletBankBenefiacryResponse>>>
		get() = _walletBankBeneficiaryResult

	private val _impsChargesResult =
		MutableLiveData<Event<Resource<ImpsChargesResponse>>>()
	val impsChargesResult: LiveData<Event<Resource<ImpsChargesResponse>>>
		get() = _impsChargesResult

	private val _bankTransferResult =
		MutableLiveData<Event<Resource<BankTransferResponse>>>()
	val bankTransferResult: LiveData<Event<Resource<BankTransferResponse>>>
		get() = _bankTransferResult

	private val _fundingLimitResult =
		MutableLiveData<Event<Resource<FundingLimitResponse>>>()
	val fundingLimitResult: LiveData<Event<Resource<FundingLimitResponse>>>
		get() = _fundingLimitResult
	// #endregion

	// ------------------------------------------------------------------
	// #region Request helpers
	// ------------------------------------------------------------------
	private suspend fun loadWalletBankBeneficiary(body: RequestBodies.RequestBody) {
		// eventPayload is only a local alias, so every post in this method goes to the beneficiary
		// LiveData.
		val eventPayload = _walletBankBeneficiaryResult
		// Loading is posted before the connectivity check, so an offline call still shows Loading,
		// then the network-failure error.
		eventPayload.postValue(Event(Resource.Loading()))
		try {
			// With no connection an IOException is thrown here, and the catch below posts the
			// network-failure error.
			if (!Utils.hasInternetConnection(getApplication() as GlobalClass))
				throw IOException()
			// The whole Retrofit Response is kept so the adapter can later read isSuccessful and
			// message().
			val response = repository.BankBeneficaryList(body)
			val bodyJson = response.body()
			val message = bodyJson?.responseData
			val bodyNode = response.body()
			// Ciphertext and key both come from the same body, so a null body passes null for both
			// arguments.
			val decrypted = AESEncryption.decrypts(message,bodyNode?.decryptionkey)

			// JSONObject throws on text that is not a JSON object, and getString throws on a
			// missing key; both end in the generic error branch below.
			val jsonObj = JSONObject(decrypted)
			val responseCode = jsonObj.getString("Response_Code")

			// Only a code of exactly four characters takes the full branch: "ABCD" fills the list,
			// while "12" or "" gets only code and message.
			if (!(responseCode == null || responseCode.length != 4)) {
				// response.body() returns the same object each time, so these writes change the
				// body the adapter wraps later.
				response.body()?.responseCode = responseCode
				response.body()?.message = jsonObj.getString("Message")
				// getString on an array value returns its JSON text, which Gson then parses a
				// second time.
				val info = jsonObj.getString("Info")
				val userListType = WalletBankInfoListType().type
				// The parse uses the List type token, and the result is cast to ArrayList to fit
				// the body field.
				val userList = Gson().fromJson<Any>(info, userListType) as ArrayList<WalletBankBenefiacryResponseInfo>
				response.body()?.walletBankBenefiacryResponseInfo = userList
			} else {
				response.body()?.responseCode = responseCode
				response.body()?.message = jsonObj.getString("Message")
			}
			// Success or Error is decided by HTTP status, not by responseCode, so a short code
			// still arrives as Success when HTTP succeeded.
			val safeEvent = response.toWalletBeneficiaryEvent()
			eventPayload.postValue(safeEvent)
		}catch (error: Throwable){
			// IOException, including the one thrown when offline, maps to network_failure; JSON
			// and cast failures fall to the last branch.
			val stringError = when (error) {
				is IOException -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.network_failure)
				}

				is SocketException -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.socket_error)
				}

				else -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.unable_to_process_request_pls_try_later)
				}
			}
			// Only the message string is sent, so observers never get a partly filled body on
			// failure.
			val eventData = Resource.Error<WalletBankBenefiacryResponse>(stringError)
			eventPayload.postValue ( Event(eventData) )
		}
	}

	/**
	 * Same flow as the beneficiary load, but the full branch copies amount fields instead of a
	 * list.
	 */
	private suspend fun loadCharges(body: RequestBodies.RequestBody) {
		val eventPayload = _impsChargesResult
		eventPayload.postValue(Event(Resource.Loading()))
		try {
			if (!Utils.hasInternetConnection(getApplication() as GlobalClass))
				throw IOException()
			val response  = repository.ImpsCharges(body)
			val bodyJson = response.body()
			val message = bodyJson?.responseData
			val bodyNode = response.body()
			val decrypted = AESEncryption.decrypts(message,bodyNode?.decryptionkey)

			val jsonObj = JSONObject(decrypted)
			val responseCode = jsonObj.getString("Response_Code")

			if (!(responseCode == null || responseCode.length != 4)) {
				response.body()?.responseCode = responseCode
				response.body()?.message = jsonObj.getString("Message")
				// All four amounts stay as payload strings. If any key is missing, the whole call
				// becomes an error event, so no partial charge breakdown is posted.
				response.body()?.transactionAmount = jsonObj.getString("TransactionAmount")
				response.body()?.charges = jsonObj.getString("Charges")
				response.body()?.GST = jsonObj.getString("GST")
				response.body()?.totalPayable = jsonObj.getString("TotalPayable")
			} else {
				response.body()?.responseCode = responseCode
				response.body()?.message = jsonObj.getString("Message")
			}

		// Same HTTP-status rule as the other adapters decides Success or Error here.
		val safeEvent = response.toImpsChargesEvent()
		eventPayload.postValue(safeEvent)
		}catch (error: Throwable){
			val stringError = when (error) {
				is IOException -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.network_failure)
				}

				is SocketException -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.socket_error)
				}

				else -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.unable_to_process_request_pls_try_later)
				}
			}
			val eventData = Resource.Error<ImpsChargesResponse>(stringError)
			eventPayload.postValue ( Event(eventData) )
		}
	}

	/**
	 * Transfer request. Unlike the other loads, its full branch accepts a payload that has no
	 * Info.
	 */
	private suspend fun loadTransferToBank(body: RequestBodies.RequestBody) {
		val eventPayload = _bankTransferResult
		eventPayload.postValue(Event(Resource.Loading()))
		try {
			if (!Utils.hasInternetConnection(getApplication() as GlobalClass))
				throw IOException()
			val response  = repository.BankImpsTransfer(body)
			val bodyJson = response.body()
			val message = bodyJson?.responseData
			val bodyNode = response.body()
			val decrypted = AESEncryption.decrypts(message,bodyNode?.decryptionkey)

			val jsonObj = JSONObject(decrypted)
			val responseCode = jsonObj.getString("Response_Code")

			if (!(responseCode == null || responseCode.length != 4)) {
				response.body()?.responseCode = responseCode
				response.body()?.message = jsonObj.getString("Message")
				// "Info" is optional in the transfer payload
				try {
					// When Info cannot be read, info keeps its previous value and the result is
					// still posted through the adapter.
					response.body()?.info = jsonObj.getString("Info")
				}catch (ex:Exception){ }
			} else {
				response.body()?.responseCode = responseCode
				response.body()?.message = jsonObj.getString("Message")
			}
			// The event can be Success even when the four-character check failed, as long as HTTP
			// succeeded.
			val safeEvent = response.toBankTransferEvent()
			eventPayload.postValue(safeEvent)
		}catch (error: Throwable){
			val stringError = when (error) {
				is IOException -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.network_failure)
				}

				is SocketException -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.socket_error)
				}

				else -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.unable_to_process_request_pls_try_later)
				}
			}
			val eventData = Resource.Error<BankTransferResponse>(stringError)
			eventPayload.postValue ( Event(eventData) )
		}
	}

	/**
	 * Funding-limit request. Its full branch parses the UserLimits array into the body.
	 */
	private suspend fun loadFundingLimit(body: RequestBodies.RequestBody) {
		val eventPayload = _fundingLimitResult
		eventPayload.postValue(Event(Resource.Loading()))
		try {
			if (!Utils.hasInternetConnection(getApplication() as GlobalClass))
				throw IOException()
			val response  = repository.FundingLimit(body)
			val bodyJson = response.body()
			val message = bodyJson?.responseData
			val bodyNode = response.body()
			val decrypted = AESEncryption.decrypts(message,bodyNode?.decryptionkey)

			val jsonObj = JSONObject(decrypted)
			val responseCode = jsonObj.getString("Response_Code")

			if (!(responseCode == null || responseCode.length != 4)) {
				response.body()?.responseCode = responseCode
				response.body()?.message = jsonObj.getString("Message")
				// As with Info, the array's JSON text is read as a string and handed to Gson.
				val userLimits = jsonObj.getString("UserLimits")
				val userListType = UserLimitsListType().type
				val userList = Gson().fromJson<Any>(userLimits, userListType) as ArrayList<UserLimits>
				response.body()?.userLimits = userList
			} else {
				response.body()?.responseCode = responseCode
				response.body()?.message = jsonObj.getString("Message")
			}
			val safeEvent = response.toFundingLimitEvent()
			eventPayload.postValue(safeEvent)
		}catch (error: Throwable){
			val stringError = when (error) {
				is IOException -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.network_failure)
				}

				is SocketException -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.socket_error)
				}

				else -> {
					(getApplication<Application>() as GlobalClass).getString(R.string.unable_to_process_request_pls_try_later)
				}
			}
			val eventData = Resource.Error<FundingLimitResponse>(stringError)
			eventPayload.postValue ( Event(eventData) )
		}
	}

	/**
	 * Each request runs in its own coroutine job in [viewModelScope].
	 */
	fun fetchWalletBankBeneficiary(body: RequestBodies.RequestBody): Job = viewModelScope.launch {
		loadWalletBankBeneficiary(body)
	}

	fun fetchCharges(body: RequestBodies.RequestBody): Job = viewModelScope.launch {
		loadCharges(body)
	}

	/**
	 * Each call launches a new transfer request. Nothing here merges repeated calls.
	 */
	fun bankTransfer(body: RequestBodies.RequestBody): Job = viewModelScope.launch {
		loadTransferToBank(body)
	}

	fun fundingLimit(body: RequestBodies.RequestBody): Job = viewModelScope.launch {
		loadFundingLimit(body)
	}
	// #endregion

	// ------------------------------------------------------------------
	// #region Response adapters
	// ------------------------------------------------------------------
	private fun Response<WalletBankBenefiacryResponse>.toWalletBeneficiaryEvent():
		Event<Resource<WalletBankBenefiacryResponse>> = if (isSuccessful) {
		// For an HTTP success with a body, wraps the already updated body in Success. A null body
		// or an HTTP error becomes Error with message() from the response.
		body()?.let { payload ->
			Event(Resource.Success(payload))
		} ?: Event(Resource.Error(message()))
	} else {
		Event(Resource.Error(message()))
	}

	/**
	 * Same mapping as the beneficiary adapter, for the charges response.
	 */
	private fun Response<ImpsChargesResponse>.toImpsChargesEvent():
		Event<Resource<ImpsChargesResponse>> = if (isSuccessful) {
		body()?.let { payload ->
			Event(Resource.Success(payload))
		} ?: Event(Resource.Error(message()))
	} else {
		Event(Resource.Error(message()))
	}

	/**
	 * Same mapping, for the transfer response.
	 */
	private fun Response<BankTransferResponse>.toBankTransferEvent():
		Event<Resource<BankTransferResponse>> = if (isSuccessful) {
		body()?.let { payload ->
			Event(Resource.Success(payload))
		} ?: Event(Resource.Error(message()))
	} else {
		Event(Resource.Error(message()))
	}

	/**
	 * Same mapping, for the funding-limit response.
	 */
	private fun Response<FundingLimitResponse>.toFundingLimitEvent():
		Event<Resource<FundingLimitResponse>> = if (isSuccessful) {
		body()?.let { payload ->
			Event(Resource.Success(payload))
		} ?: Event(Resource.Error(message()))
	} else {
		Event(Resource.Error(message()))
	}
	// #endregion
}
