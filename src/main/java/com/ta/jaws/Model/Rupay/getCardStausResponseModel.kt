package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class getCardStausResponseModel(

    @SerializedName("Data")
    var responseData: String?,

    @SerializedName("Skey")
    var decryptionkey: String?,

    @SerializedName("ATM")
    var ATM: String?,

    @SerializedName("ATMLimitPerDay")
    var ATMLimitPerDay: String?,

    @SerializedName( "ATMLimitPerTransaction")
    var ATMLimitPerTransaction: String?,

    @SerializedName( "ATMLimitPermonth")
    var ATMLimitPermonth: String?,

    @SerializedName( "Allowaccess")
    var Allowaccess: String?,

    @SerializedName( "BlockingID")
    var BlockingID: List<List<BlockingID>>,

    @SerializedName( "CardStatus")
    var CardStatus: String?,

    @SerializedName( "EncKey")
    var EncKey: String?,

    @SerializedName( "LastSuccessTrxnDetails")
    var LastSuccessTrxnDetails: List<Any>?,

    @SerializedName( "LastTrxnDetails")
    var LastTrxnDetails: List<Any>?,

    @SerializedName( "LimitsMaster")
    var LimitsMaster: List<LimitsMaster>?,

    @SerializedName( "MaskedCard")
    var MaskedCard: String?,

    @SerializedName( "MaxLimit")
    var MaxLimit: String?,

    @SerializedName( "Message")
    var message: String?,

    @SerializedName( "MinLimit")
    var MinLimit: String?,

    @SerializedName( "NFC")
    var NFC: String?,

    @SerializedName( "NFCLimitPerDay")
    var NFCLimitPerDay: String?,

    @SerializedName( "NFCLimitPerTransaction")
    var NFCLimitPerTransaction: String?,

    @SerializedName( "NFCLimitPermonth")
    var NFCLimitPermonth: String?,

    @SerializedName( "Online")
    var Online: String?,

    @SerializedName( "POS")
    var POS: String?,

    @SerializedName( "POSLimitPerDay")
    var POSLimitPerDay: String?,

    @SerializedName( "POSLimitPermonth")
    var POSLimitPermonth: String?,

    @SerializedName( "POSPerTransaction")
    var POSPerTransaction: String?,

    @SerializedName( "PerDayLimit")
    var PerDayLimit: String?,

    @SerializedName( "PerMonthLimit")
    var PerMonthLimit: String?,

    @SerializedName("PerTrxnLimit")
    var PerTrxnLimit: String?,

    @SerializedName("Response_Code")
    var responseCode: String?,

    @SerializedName("Security_Question")
    var Security_Question: String?,

    @SerializedName("Security_Question_2")
    var Security_Question_2: String?,

    @SerializedName("Security_Question_3")
    var Security_Question_3: String?
)
