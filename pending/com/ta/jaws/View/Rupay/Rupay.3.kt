package com.ta.jaws.View.Rupay

import android.view.View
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
import app.rupay2.RupayUnblockCardFragment
import app.rupay2.RupayUpdateLimitsFragment
import app.ixmetia.IxmeTiaAdapter
import app.rupay2.RupayTransactionHistoryFragment
import com.ta.jaws.Model.Rupay.getCardStausResponseModel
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
import org.json.JSONArray
import org.json.JSONObject

class Rupay : BaseActivity(),
    RupayConsentFragment.RupayConsentListener,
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
      private lateinit var encryptedPin: String
      private lateinit var perDayLimitAmount: String
      private lateinit var perMonthLimitAmount: String

      // Stores the card status, limits, blocking list and security questions returned for the RuPay card
      private fun onCardStatusResult(event: Event<Resource<getCardStausResponseModel>>) {
            when (val resourceEvent = event.contentIfNotHandled) {
                  is Resource.Success -> {
                        Dialogs.hideProgressDialog()
                        resourceEvent.data?.let {
                              if (it.responseCode.equals("99723", ignoreCase = true)) {
                                    Dialogs.showLogoutAlert(this)
                              } else if (it.responseCode?.length == 4) {
                                    GlobalClass.rupayCardStausResponseModel = it
                                    GlobalClass.rupayCardStatus = it.cardStatus
                                    GlobalClass.rupayCardMaskedNumber = it.maskedCard
                                    GlobalClass.rupayPerDayLimit = it.perDayLimit
                                    GlobalClass.rupayPerTrxnLimit = it.perTrxnLimit
                                    GlobalClass.rupayPerMonthLimit = it.perMonthLimit
                                    GlobalClass.rupayMinLimit = it.minLimit
                                    GlobalClass.rupayMaxLimit = it.maxLimit
                                    GlobalClass.rupayPOSPerTransaction = it.posPerTransaction
                                    GlobalClass.rupayPOSLimitPerDay = it.posLimitPerDay
                                    GlobalClass.rupayPOSLimitPermonth = it.posLimitPermonth
                                    GlobalClass.rupayNFCLimitPerTransaction = it.nfcLimitPerTransaction
                                    GlobalClass.rupayNFCLimitPerDay = it.nfcLimitPerDay
                                    GlobalClass.rupayNFCLimitPermonth = it.nfcLimitPermonth
                                    GlobalClass.rupayOnline = it.online
                                    GlobalClass.rupayATM = it.atm
                                    GlobalClass.rupayPOS = it.pos
                                    GlobalClass.rupayNFC = it.nfc
                                    GlobalClass.encKey = it.encKey
                                    GlobalClass.rupayATMLimitPerTransaction = it.atmLimitPerTransaction
                                    GlobalClass.rupayATMLimitPerDay = it.atmLimitPerDay
                                    GlobalClass.rupayATMLimitPermonth = it.atmLimitPermonth

                                    //limits if condition
                                    try {
                                          val limitsMasterArray = it.limitsMaster!!
                                          for (i in 0..<limitsMasterArray.size) {
                                                val limitModes = limitsMasterArray[i].mode!!.trim().toString()
                                                val limitType = limitsMasterArray[i].limitType!!
                                                val minLimit = limitsMasterArray[i].minLimit.toString()
                                                val maxLimit = limitsMasterArray[i].maxLimit.toString()
                                                if (limitModes.equals("Online", ignoreCase = true) && limitType.equals("Per Transaction", ignoreCase = true)) {
                                                      GlobalClass.onlineLimitPerTransactionMIN = minLimit
                                                      GlobalClass.onlineLimitPerTransactionMAX = maxLimit
                                                }
                                                if (limitModes.equals("Online", ignoreCase = true) && limitType.equals("Per Day", ignoreCase = true)) {
                                                      GlobalClass.onlineLimitPerDayMIN = minLimit
                                                      GlobalClass.onlineLimitPerDayMAX = maxLimit
                                                }
                                                if (limitModes.equals("Online", ignoreCase = true) && limitType.equals("Per Month", ignoreCase = true)) {
                                                      GlobalClass.onlineLimitPerMonthMIN = minLimit
                                                      GlobalClass.onlineLimitPerMonthMAX = maxLimit
                                                }
                                                if (limitModes.equals("POS", ignoreCase = true) && limitType.equals("Per Transaction", ignoreCase = true)) {
                                                      GlobalClass.POSLimitPerTransactionMIN = minLimit
                                                      GlobalClass.POSLimitPerTransactionMAX = maxLimit
                                                }
                                                if (limitModes.equals("POS", ignoreCase = true) && limitType.equals("Per Day", ignoreCase = true)) {
                                                      GlobalClass.POSLimitPerDayMIN = minLimit
                                                      GlobalClass.POSLimitPerDayMAX = maxLimit
                                                }
                                                if (limitModes.equals("POS", ignoreCase = true) && limitType.equals("Per Month", ignoreCase = true)) {
                                                      GlobalClass.POSLimitPerMonthMIN = minLimit
                                                      GlobalClass.POSLimitPerMonthMAX = maxLimit
                                                }
                                                if (limitModes.equals("NFC", ignoreCase = true) && limitType.equals("Per Transaction", ignoreCase = true)) {
                                                      GlobalClass.NFCLimitPerTransactionMIN = minLimit
                                                      GlobalClass.NFCLimitPerTransactionMAX = maxLimit
                                                }
                                                if (limitModes.equals("NFC", ignoreCase = true) && limitType.equals("Per Day", ignoreCase = true)) {
                                                      GlobalClass.NFCLimitPerDayMIN = minLimit
                                                      GlobalClass.NFCLimitPerDayMAX = maxLimit
                                                }
                                                if (limitModes.equals("NFC", ignoreCase = true) && limitType.equals("Per Month", ignoreCase = true)) {
                                                      GlobalClass.NFCLimitPerMonthMIN = minLimit
                                                      GlobalClass.NFCLimitPerMonthMAX = maxLimit
                                                }
                                                if (limitModes.equals("ATM", ignoreCase = true) && limitType.equals("Per Transaction", ignoreCase = true)) {
                                                      GlobalClass.ATMLimitPerTransactionMIN = minLimit
                                                      GlobalClass.ATMLimitPerTransactionMAX = maxLimit
                                                }
                                                if (limitModes.equals("ATM", ignoreCase = true) && limitType.equals("Per Day", ignoreCase = true)) {
                                                      GlobalClass.ATMLimitPerDayMIN = minLimit
                                                      GlobalClass.ATMLimitPerDayMAX = maxLimit
                                                }
                                                if (limitModes.equals("ATM", ignoreCase = true) && limitType.equals("Per Month", ignoreCase = true)) {
                                                      GlobalClass.ATMLimitPerMonthMIN = minLimit
                                                      GlobalClass.ATMLimitPerMonthMAX = maxLimit
                                                }
                                          }
                                    } catch (e: Exception) {
                                          e.printStackTrace()
                                    }
                                    //blocking list
                                    try {
                                          it.blockingID!!.let { blockingIds ->
                                                if (blockingIds.isNotEmpty()) {
                                                      GlobalClass.rupayBlockID = blockingIds
                                                }
                                          }
                                          GlobalClass.rupayAllowAccess = it.allowaccess

                                    } catch (e: Exception) {
                                          e.printStackTrace()
                                    }
                                    //security questions
                                    val mainArray = JSONArray()
                                    val jsonObject = JSONObject()
                                    try {
                                          val firstSecurityQuestion = it.security_Question
                                          val secondSecurityQuestion = it.security_Question_2
                                          val thirdSecurityQuestion = it.security_Question_3
                                          jsonObject.put("QuestionDefault", "Choose Security Question")
                                          jsonObject.put("SecurityQuestion0", firstSecurityQuestion)
                                          jsonObject.put("SecurityQuestion1", secondSecurityQuestion)
                                          jsonObject.put("SecurityQuestion2", thirdSecurityQuestion)
                                          mainArray.put(jsonObject)
                                          GlobalClass.rupayUser_Selected_SecurityQuestions = mainArray
                                    } catch (e: Exception) {
                                          e.printStackTrace()
                                    }
                                    openRupayFragmentForCode(it.cardStatus, it.message.toString())

                              } else {
                                    Dialogs.showWarningAlertwithFinish(
                                          this,
                                          getString(R.string.oops),
                                          it.message.toString(), getString(R.string.dismiss),
                                          clickOutSide = false,
                                          clickBack = false,
                                          showCancel = false
                                    )
                              }
                        }
                  }

                  is Resource.Error -> {
                        Dialogs.hideProgressDialog()
                        resourceEvent.message?.let { message ->
                              Dialogs.showErrorMessagewithFinish(this, getString(R.string.oops), message, clickOutSide = false, clickBack = false)
                        }
                  }

                  is Resource.Loading -> {

                  }

                  else -> {
                  }
            }
      }

      private fun showRupayPinDialog() {
            val rupayPinAlertDialog = Dialogs.getRupayPINFromUser(this, "", getString(R.string.confirmyourrupaypin), getString(R.string.enteryourrupaypin), getString(R.string.cancel), getString(R.string.confirm), "Enter your RuPay PIN", getString(R.string.forgotrupaypinclicktoreset))
            Dialogs.forgotRpinText?.setOnClickListener(View.OnClickListener { view: View? ->
            })

            Dialogs.btn_rpin_utility_confirm_button?.setOnClickListener(View.OnClickListener { view: View? ->
                  if (Dialogs.et_rpin_utility_confirmRpin?.text.toString().length != 4) {
                        Dialogs.input_layout_rpin_utility_confirmRpin?.setError(getString(R.string.enter_valid_rupay_pin))
                        Dialogs.et_rpin_utility_confirmRpin?.requestFocus()
                        return@OnClickListener
                  } else {
                        rupayPinAlertDialog?.dismiss()
                  }
                  val rPinWith16Digits = TripleDESAlgoCheck.appendPaddingForPin(Dialogs.et_rpin_utility_confirmRpin?.text.toString())
                  val mobileNumberWith16Digits = TripleDESAlgoCheck.appendPaddingForMobileNum(GlobalClass.mobilenumber!!)
                  encryptedPin = TripleDESAlgoCheck.xorHex(rPinWith16Digits, mobileNumberWith16Digits)
                  requestPinValidation(encryptedPin)
            })

            rupayPinAlertDialog?.show()

      }

      private fun sendUpdateLimitsRequest(pin: String, limitAmount: String, perDayLimitAmount: String, perMonthLimitAmount: String, message: String) {
            val jsonObject = JSONObject()
            jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_RuPayTransactionLimitUpdate")
            jsonObject.put("Platform", "2")
            jsonObject.put("ReferenceNumber", GlobalClass.rupayRefNo)
            jsonObject.put("PerTrxnLimit", convertStringTypeDecimalToInteger(GlobalClass.getrupayonlinePerTrxnTemp()!!).toString())
            jsonObject.put("PerDayLimit", convertStringTypeDecimalToInteger(GlobalClass.getrupayonlinePerDayTemp()!!).toString())
            jsonObject.put("PerMonthLimit", convertStringTypeDecimalToInteger(GlobalClass.getrupayonlinePerMonthTemp()!!).toString())
            jsonObject.put("POSPerTransaction", convertStringTypeDecimalToInteger(GlobalClass.getrupayposPerTrxnTemp()!!).toString())
            jsonObject.put("POSPerday", convertStringTypeDecimalToInteger(GlobalClass.getrupayposPerDayTemp()!!).toString())
            jsonObject.put("POSPerMonth", convertStringTypeDecimalToInteger(GlobalClass.getrupayposPerMonthTemp()!!).toString())
            jsonObject.put("NFCPOSPerday", convertStringTypeDecimalToInteger(GlobalClass.getrupaynfcPerDayTemp()!!).toString())
            jsonObject.put("NFCPerTransaction", convertStringTypeDecimalToInteger(GlobalClass.getrupaynfcPerTrxnTemp()!!).toString())
            jsonObject.put("NFCPerMonth", convertStringTypeDecimalToInteger(GlobalClass.getrupaynfcPerMonthTemp()!!).toString())
            jsonObject.put("ATMPerTransaction", convertStringTypeDecimalToInteger(GlobalClass.getrupayatmPerTrxnTemp()!!).toString())
            jsonObject.put("ATMPOSPerday", convertStringTypeDecimalToInteger(GlobalClass.getrupayatmPerDayTemp()!!).toString())
            jsonObject.put("ATMPerMonth", convertStringTypeDecimalToInteger(GlobalClass.getrupayatmPerMonthTemp()!!).toString())
            jsonObject.put("CardNumber", GlobalClass.rupayCardMaskedNumber)
            jsonObject.put("R_PIN", pin)
            jsonObject.put("ApplicationType", "1")
            jsonObject.put("MachineID", GlobalClass.deviceID1)
            jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
            jsonObject.put("SessionID", GlobalClass.sessionID)
            jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
            jsonObject.put("Date", GlobalClass.date)

            val encryptionRequest = EncryptionRequest(this)
            val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
            val encryptedKey = encryptionRequest.encryptSessionKey()
            Dialogs.showProgressDialog(this)

            val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")
            getRupayViewModel().updateLimitsResponse(requestBody)
            getRupayViewModel().getUpdateLimits().observe(this) {
                  when (val resourceEvent = it?.contentIfNotHandled) {
                        is Resource.Success -> {
                              Dialogs.hideProgressDialog()
                              resourceEvent.data?.let {
                                    if (it.responseCode.equals("99723", ignoreCase = true)) {
                                          Dialogs.showLogoutAlert(this)
                                    } else if (it.responseCode?.length == 4) {
                                          it.message?.let {
                                                updateLimitsAndShowSuccess(it, message, limitAmount, perDayLimitAmount, perMonthLimitAmount)
                                          }
                                    } else {
                                          Dialogs.showWarningAlertwithFinish(
                                                this,
                                                getString(R.string.oops),
                                                it.message.toString(), getString(R.string.dismiss),
                                                clickOutSide = false,
                                                clickBack = false,
                                                showCancel = false
                                          )
                                    }
                              }
                        }

                        is Resource.Error -> {
                              Dialogs.hideProgressDialog()
                              resourceEvent.message?.let { message ->
                                    Dialogs.showErrorMessagewithFinish(this, getString(R.string.oops), message, clickOutSide = false, clickBack = false)
                              }
                        }

                        is Resource.Loading -> {

                        }

                        else -> {
                        }
                  }

            }
      }

      private fun sendTransactionHistoryRequest(fromDate: String, toDate: String, message: String) {
            val jsonObject = JSONObject()
            jsonObject.put("SessionID", GlobalClass.sessionID)
            jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Get_Rupay_Payment_Details_Report")
            jsonObject.put("Mobilenumber", GlobalClass.mobilenumber)
            jsonObject.put("Date", GlobalClass.date)
            jsonObject.put("From_Date", fromDate)
            jsonObject.put("To_Date", toDate)
            jsonObject.put("ApplicationType", "1")
            jsonObject.put("MachineID", GlobalClass.deviceID1)
            jsonObject.put("GeoLocation", GlobalClass.geoLocation1)
            jsonObject.put("Platform", "2")

            val encryptionRequest = EncryptionRequest(this)
            val encryptedData = encryptionRequest.encryptData(jsonObject.toString())
            val encryptedKey = encryptionRequest.encryptSessionKey()
            Dialogs.showProgressDialog(this)
            val requestBody = RequestBodies.RequestBody(encryptedKey!!, encryptedData!!, "2")
            getRupayViewModel().transactionHistoryResponse(requestBody)
            getRupayViewModel().getTransactionHistory().observe(this) { event ->
                  onTransactionHistoryResult(event)
            }
      }
}
