/*
 * Holds a card status response that Gson builds from JSON, with each property bound to its JSON
 * key by @SerializedName instead of by its Kotlin name. All limit, channel and flag values arrive
 * as nullable strings, so callers must parse or compare them as text and handle null. Data and
 * Skey are kept as raw strings next to the plain fields, and nothing here decodes or checks them.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties reflectively, so the non-null type of blockingID does not ensure a
 * value when its key is absent. The List<Any> fields get Gson's untyped forms: JSON objects become
 * LinkedTreeMap and numbers become Double.
 */
data class getCardStausResponseModel(

    @SerializedName("Data")
    var responseData: String?,

    @SerializedName("Skey")
    var decryptionkey: String?,

    @SerializedName("ATM")
    var atm: String?,

    @SerializedName("ATMLimitPerDay")
    var atmLimitPerDay: String?,

    @SerializedName( "ATMLimitPerTransaction")
    var atmLimitPerTransaction: String?,

    @SerializedName( "ATMLimitPermonth")
    var atmLimitPermonth: String?,

    @SerializedName( "Allowaccess")
    var allowaccess: String?,

    @SerializedName( "BlockingID")
    var blockingID: List<List<BlockingID>>,

    @SerializedName( "CardStatus")
    var cardStatus: String?,

    @SerializedName( "EncKey")
    var encKey: String?,

    @SerializedName( "LastSuccessTrxnDetails")
    var lastSuccessTrxnDetails: List<Any>?,

    @SerializedName( "LastTrxnDetails")
    var lastTrxnDetails: List<Any>?,

    @SerializedName( "LimitsMaster")
    var limitsMaster: List<LimitsMaster>?,

    @SerializedName( "MaskedCard")
    var maskedCard: String?,

    @SerializedName( "MaxLimit")
    var maxLimit: String?,

    @SerializedName( "Message")
    var message: String?,

    @SerializedName( "MinLimit")
    var minLimit: String?,

    @SerializedName( "NFC")
    var nfc: String?,

    @SerializedName( "NFCLimitPerDay")
    var nfcLimitPerDay: String?,

    @SerializedName( "NFCLimitPerTransaction")
    var nfcLimitPerTransaction: String?,

    @SerializedName( "NFCLimitPermonth")
    var nfcLimitPermonth: String?,

    @SerializedName( "Online")
    var online: String?,

    @SerializedName( "POS")
    var pos: String?,

    @SerializedName( "POSLimitPerDay")
    var posLimitPerDay: String?,

    @SerializedName( "POSLimitPermonth")
    var posLimitPermonth: String?,

    @SerializedName( "POSPerTransaction")
    var posPerTransaction: String?,

    @SerializedName( "PerDayLimit")
    var perDayLimit: String?,

    @SerializedName( "PerMonthLimit")
    var perMonthLimit: String?,

    @SerializedName("PerTrxnLimit")
    var perTrxnLimit: String?,

    @SerializedName("Response_Code")
    var responseCode: String?,

    @SerializedName("Security_Question")
    var security_Question: String?,

    @SerializedName("Security_Question_2")
    var security_Question_2: String?,

    @SerializedName("Security_Question_3")
    var security_Question_3: String?
)
