package com.ta.jaws.View.Rupay

import ab.p3_2
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import app.rupay.RupayViewModel
import app.rupay2.ChangeRupayPinFragment
import app.rupay2.ForgotRupayPinFragment
import app.rupay2.RupayAddressFragment
import app.rupay2.RupayBlockCardFragment
import app.rupay2.RupayConsentFragment
import app.rupay2.RupayFilterFragment
import app.rupay2.RupayHomeFragment
import app.rupay2.RupayLimitsFragment
import app.rupay2.RupayPermanentBlockFragment
import app.rupay2.RupaySecurityQuestionsFragment
import app.rupay2.RupayTransactionHistoryFragment
import app.rupay2.RupayUnblockCardFragment
import app.rupay2.RupayUpdateLimitsFragment
import app.ixmetia.IxmeTiaAdapter
import com.google.android.material.textfield.TextInputLayout
import com.ta.jaws.Model.Rupay.RupayCardGenerationResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupayTransactionHistoryModel
import com.ta.jaws.Model.Rupay.RupayUnblockCardModel
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.Event
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Logical.Encryption.TripleDESAlgoCheck
import com.ta.jaws.Utils.Logical.SelectDateFragment
import com.ta.jaws.Utils.Resource
import com.ta.jaws.View.Home.HomeActivity
import org.json.JSONObject
import ua.j0_2
import ua.k
import ua.t_2
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

class Rupay : BaseActivity(), RupayConsentFragment.RupayConsentListener,
    RupayHomeFragment.RupayHomeListener,
    RupayLimitsFragment.RupayChangeLimitListener,
    RupaySecurityQuestionsFragment.RupayCardGenerateInterface,
    RupayUpdateLimitsFragment.RupayUpdateLimitsInterface,
    ForgotRupayPinFragment.ForgotPinInterface,
    ChangeRupayPinFragment.ChangePinListener,
    RupayBlockCardFragment.RupayBlockUnblockListener,
    RupayPermanentBlockFragment.RupayPermanentBlockInterface,
    RupayAddressFragment.RupayApplyPhysicalInterface,
    IxmeTiaAdapter.TransactionActionListener,
    SelectDateFragment.PopulateDateInfoInterface,
    RupayTransactionHistoryFragment.FilterInterface,
    RupayFilterFragment.FilterListener,
    RupayUnblockCardFragment.OtpSubmitListener,
    RupaySecurityQuestionsFragment.RupaySecurityQuestionsInterface {
    /**
     * This must be assigned before any request function runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rupayViewModel: RupayViewModel
    /**
     * This holds the PIN block built in onChangePinConfirmClick. It stays null until a matching
     * PIN is confirmed.
     */
    private var encryptedPin: String? = null
    private var lastSessionKey: String? = null
    private var cardNumber: String? = null

    companion object {

        /**
         * Handlers in the companion take the activity as a parameter. On success this one
         * refreshes the card status instead of showing a message.
         */
        private fun onPinGeneratedResult(rupay: Rupay, event: Event<*>) {
            event.getContentIfNotHandled()?.let {
                // The cast checks only for Resource, because generics are erased; a payload of
                // another type fails later, when its fields are read.
                when (val response = it as Resource<RupayGeneratePINResponseModel>) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessagewithFinish(
                                rupay,
                                rupay.getString(R.string.oops),
                                it,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let {
                            // Response code 99723 ends the session
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else if (it.responseCode?.length == 4) {
                                rupay.requestCardStatus()
                            } else {
                                Dialogs.showWarningAlertwithFinish(
                                    rupay, rupay!!.getString(R.string.oops),
                                    it!!.message.toString(),
                                    rupay!!.getString(R.string.dismiss), false, false
                                )

                            }
                        }
                    }
                }
            }
        }

        private fun onTransactionHistoryResult(rupay: Rupay, event: Event<*>) {
            event.getContentIfNotHandled()?.let {
                when (val response = it as Resource<RupayTransactionHistoryModel>) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {

                            Dialogs.showErrorMessagewithFinish(
                                rupay,
                                rupay.getString(R.string.oops),
                                it,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let {
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else if (it.responseCode?.length == 4) {
                                // History info is stored globally before the fragment is created.
                                GlobalClass.rupayTransHistoryInfo = it.info
                                rupay?.replaceFragment(
                                    RupayTransactionHistoryFragment(),
                                    "Transaction History"
                                )
                            } else {
                                Dialogs.showWarningAlertwithFinish(
                                    rupay,
                                    rupay!!.getString(R.string.oops),
                                    it!!.message.toString(),
                                    rupay!!.getString(R.string.dismiss),
                                    false,
                                    false
                                )

                            }
                        }
                    }
                }
            }
        }

        /**
         * On success this shows the server message as a toast before storing the reference number.
         */
        private fun onCardGenerationResult(rupay: Rupay, event: Event<*>) {
            event.getContentIfNotHandled()?.let {
                when (val response = it as Resource<RupayCardGenerationResponseModel>) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessagewithFinish(
                                rupay,
                                rupay.getString(R.string.oops),
                                it,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let {
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else if (it.responseCode?.length == 4) {
                                Toast.makeText(rupay, it.message, Toast.LENGTH_LONG).show()
                                GlobalClass.rupayRefNo = it.referenceNumber
                                // The reference number is kept globally for later card requests,
                                // such as the unblock request. Card status is fetched only when
                                // that number is present and non-empty.
                                if (GlobalClass.rupayRefNo != null && GlobalClass.rupayRefNo!!.length > 0) {
                                   rupay.requestCardStatus()
                                }
                            } else {
                                Dialogs.showWarningAlertwithFinish(
                                    rupay, rupay!!.getString(R.string.oops),
                                    it!!.message.toString(),
                                    rupay!!.getString(R.string.dismiss), false, false)

                            }
                        }
                    }

                }
            }
        }

        private fun onUnblockCardResult(rupay: Rupay, event: Event<*>) {
            // A null from getContentIfNotHandled leaves the screen unchanged. The same happens for
            // any result whose data is null, even an Error.
            var response = event.getContentIfNotHandled() as Resource<RupayUnblockCardModel?>?
            var valueResponse = response?.data

            if (response != null && valueResponse != null) {
                when (response) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {
                            Dialogs.showErrorMessage(
                                rupay,
                                rupay!!.getString(R.string.oops),
                                it,
                                false
                            )
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        if (valueResponse.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(rupay)
                        } else if (valueResponse.responseCode?.length == 4) {
                            Dialogs.hideProgressDialog()
                            // A successful unblock shows a success alert that redirects to
                            // HomeActivity.
                            Dialogs.showSuccessAlertwithRedirect(
                                rupay,
                                rupay!!.getString(R.string.success),
                                valueResponse.message!!,
                                rupay!!.getString(R.string.ok),
                                HomeActivity::class.java,
                                false
                            )

                        } else if (valueResponse.responseCode?.length == 5) {
                            Dialogs.hideProgressDialog()
                            rupay.hideKeyBoard(rupay!!.currentFocus)
                            Dialogs.showWarningAlertwithFinish(rupay,
                                rupay!!.getString(R.string.oops),
                                valueResponse!!.message.toString(),
                                rupay!!.getString(R.string.dismiss),
                                false,
                                true)
                        }
                    }
                }
            }
        }

        private fun onChangePinConfirmClick(
            etNewPin: AppCompatEditText, etConfirmNewPin: AppCompatEditText,
            inputLayoutConfNewRupaypin: TextInputLayout, rupay: Rupay, dialog: AlertDialog, view: View
        ) {
            // On a mismatch the error is shown on the confirm field, which gets focus, and the
            // dialog stays open.
            if (etNewPin.text.toString() != etConfirmNewPin.text.toString()) {
                inputLayoutConfNewRupaypin.error = rupay.getString(R.string.pin_mismatch)
                etConfirmNewPin.requestFocus()
            } else {
                try {
                    // The padded PIN is XORed with the padded mobile number
                    val firstStep = TripleDESAlgoCheck.appendPaddingForPin(etNewPin.text.toString())
                    val secondStep =
                        TripleDESAlgoCheck.appendPaddingForMobileNum(GlobalClass.mobilenumber!!)
                    // The XOR result is kept on the activity and then passed to
                    // requestEncryption3DES.
                    rupay.encryptedPin = TripleDESAlgoCheck.xorHex(firstStep, secondStep)

                    // The dialog closes only after the PIN block has been built, so a padding
                    // failure leaves the user on the dialog.
                    dialog.dismiss()

                    rupay.requestEncryption3DES(rupay.encryptedPin!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private fun onTransactionHistoryReloaded(rupay: Rupay, event: Event<*>) {
            event.getContentIfNotHandled()?.let {
                when (val response = it as Resource<RupayTransactionHistoryModel>) {
                    is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        response.message?.let {

                            Dialogs.showErrorMessagewithFinish(rupay, rupay!!.getString(R.string.oops),
                                it, false)
                        }
                    }

                    is Resource.Loading -> {
                    }

                    is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        response.data?.let {
                            if (it.responseCode.equals("99723", ignoreCase = true)) {
                                Dialogs.showLogoutAlert(rupay)
                            } else if (it.responseCode?.length == 4) {
                                GlobalClass.rupayTransHistoryInfo = it.info
                                // The reload path adds a new history fragment on top of the stack.
                                // The first load replaces the current one.
                                rupay?.addFragment(RupayTransactionHistoryFragment(), "Transaction History")
                            } else {
                                Dialogs.showWarningAlertwithFinish(rupay, rupay!!.getString(R.string.oops),
                                    it!!.message.toString(), rupay!!.getString(R.string.dismiss),
                                    false, false)

                            }
                        }
                    }
                }
            }
        }

        private fun dismissDialogClick(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

    }

    private fun generateReceiptPdf(dateTime: String, orderID: String, description: String, amount: String) {
        var document = k()
        // The file is named by the current time to the second plus ".pdf", for example a
        // 15-character stamp followed by ".pdf".
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis())
        // From API 26 the receipt goes to the app-specific pictures directory, which needs no
        // storage permission. Older versions write to the external storage root.
        val fileName = if (android.os.Build.VERSION.SDK_INT >= 26) {
            "${getExternalFilesDir(Environment.DIRECTORY_PICTURES)}/$timeStamp" + ".pdf"
        } else {
            "${Environment.getExternalStorageDirectory()}/$timeStamp" + ".pdf"
        }

        // Any Throwable, including a failed file open, is printed. In that case neither the toast
        // nor openPdf runs.
        try {
            p3_2.i0(document, FileOutputStream(fileName))
            document.a()

            val txt =
                "\n\n\n\n\nTransaction Details \n" + GlobalClass.walletHolderName1 + " \n" +
                        GlobalClass.mobilenumber + "\n\n"
            var drawable = resources.getDrawable(R.drawable.ic_logo_324)
            // The logo must be a bitmap resource. Any other drawable type fails this cast, and the
            // catch below ends the receipt.
            var bitmap = (drawable as BitmapDrawable).bitmap
            var stream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            var byteArray = stream.toByteArray()
            var image = t_2.w0((byteArray))
            image.f1(250f, 750f)
            image.d1(850f, 78f)
            document.f(image!!)

            document.f(j0_2(txt))
            val txt2 =
                "Order ID : $orderID \n" + "Description : $description \n" +
                        "Txn Date & Time : $dateTime \n" + "Amount : \u20B9$amount" + "\n\n"
            document.f(db.b_2())
            document.f(j0_2(txt2))
            document.f(db.b_2())
            document.f(j0_2("Sample Wallet Services \n" +
                    "Customer Care Number: +910000000000 \n" + "Email: care@wallet.example ")
            )
            drawable = resources.getDrawable(R.drawable.tapoweredby)
            bitmap = (drawable as BitmapDrawable).bitmap
            stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            byteArray = stream.toByteArray()
            image = t_2.w0(byteArray)
            image!!.f1(200f, 100f)
            image!!.d1(850f, 78f)
            document.f(image!!)
            // The file is closed before it is announced and opened.
            document.close()

            Toast.makeText(this, "$timeStamp.pdf\nis saved to\n$fileName", Toast.LENGTH_LONG).show()
            openPdf(fileName)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun requestUnblockCard(pinUnblock: String) {
        val userObj = JSONObject()
        userObj.put("ReqType", "Jan_Aadhaar_eWallet_RuPayUnblockRequest")
        // Each !! throws before the progress dialog is shown or any request is sent, so a missing
        // global stops the request here.
        userObj.put("Mobilenumber", GlobalClass.mobilenumber!!)
        userObj.put("ReferenceNumber", GlobalClass.rupayRefNo!!)
        userObj.put("R_PIN", pinUnblock)
        userObj.put("CardNumber", GlobalClass.rupayCardMaskedNumber)
        userObj.put("Platform", "2")
        userObj.put("SessionID", GlobalClass.sessionID!!)
        userObj.put("ApplicationType", "1")
        userObj.put("GeoLocation", GlobalClass.geoLocation1!!)
        userObj.put("MachineID", GlobalClass.deviceID1!!)

        val encryptionObj = EncryptionRequest(this)
        val data = userObj.toString()
        val encryptedData = encryptionObj.encryptData(data)
        val skey = encryptionObj.encryptSessionKey()

        // The progress dialog is hidden by onUnblockCardResult, and only on the Error path or on
        // four- or five-character codes.
        Dialogs.showProgressDialog(this)

        val encryptionRequestObj = RequestBodies.RequestBody(skey!!, encryptedData!!, "2")
        this@Rupay.hideKeyBoard(this@Rupay.currentFocus)

        rupayViewModel.unblockCardResponse(encryptionRequestObj)


        // The observer is registered after the request is started. Results go through
        // onUnblockCardResult, which ignores content that is already taken.
        this.rupayViewModel.getUnblockCard().observe(this) {
            onUnblockCardResult(this, it)
        }
    }

    private fun requestPaymentReport(From_Date: String, To_date: String, date: String) {
        val userObj = JSONObject()

        // Unlike the other requests, this one uses no !!. JSONObject.put with a null value removes
        // the key, so missing globals are left out of the request instead of throwing.
        userObj.put("SessionID", GlobalClass.sessionID)

        userObj.put("ReqType", "Jan_Aadhaar_eWallet_Get_Rupay_Payment_Details_Report")
        userObj.put("Mobilenumber", GlobalClass.mobilenumber)
        userObj.put("Date", GlobalClass.date)
        userObj.put("From_Date", From_Date)
        userObj.put("To_Date", To_date)
        userObj.put("ApplicationType", "1")
        userObj.put("MachineID", GlobalClass.deviceID1)
        userObj.put("GeoLocation", GlobalClass.geoLocation1)
        userObj.put("Platform", "2")
        val encryptionObj = EncryptionRequest(this)
        val encryptedData =
            encryptionObj.encryptData(userObj.toString())
        val encryptedKey = encryptionObj.encryptSessionKey()
        Dialogs.showProgressDialog(this)

        val encryptionRequestObj = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")
        rupayViewModel.transactionHistoryResponse(encryptionRequestObj)

        rupayViewModel.getTransactionHistory().observe(this) {
            onTransactionHistoryReloaded(this, it)
        }
    }

    private fun validateOtp(it: String) {
        val userObj = JSONObject()
        userObj.put("ReqType", "Jan_Aadhaar_eWallet_ValidateOTP")
        // As with unblocking, a null global stops the request before the progress dialog appears.
        userObj.put("Mobilenumber", GlobalClass.mobilenumber!!)
        userObj.put("MessageRefID", GlobalClass.registationMessageRefID1!!)
        userObj.put("OTP", it)
        userObj.put("Platform", "2")
        userObj.put("ApplicationType", "1")
        userObj.put("GeoLocation", GlobalClass.geoLocation1!!)
        userObj.put("MachineID", GlobalClass.deviceID1!!)

        val encryptionObj = EncryptionRequest(this)
        val data = userObj.toString()
        val encryptedData = encryptionObj.encryptData(data)
        val skey = encryptionObj.encryptSessionKey()

        Dialogs.showProgressDialog(this)

        val encryptionRequestObj = RequestBodies.RequestBody(skey!!, encryptedData!!, "2")
        this@Rupay.hideKeyBoard(this@Rupay.currentFocus)

        rupayViewModel.validateOtp(encryptionRequestObj)

        rupayViewModel.getValidateOtp().observe(this) {
            onOtpValidationResult(this, it)
        }
    }


}
