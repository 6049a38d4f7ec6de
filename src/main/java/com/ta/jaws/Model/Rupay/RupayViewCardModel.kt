/*
 * Gson target for a JSON response about a card, mapping its capitalized keys onto properties.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Only Data and Skey are declared nullable, but Gson sets fields reflectively and still leaves the
 * others null when their keys are absent.
 */
data class RupayViewCardModel(

    @SerializedName("Data")
    var responseData: String?,

    @SerializedName("Skey")
    var decryptionkey: String?,

    @SerializedName("Message")
    var message: String,

    @SerializedName("Response_Code")
    var responseCode: String,

    @SerializedName("ExpDate")
    var expDate: String,

    @SerializedName("EncCardNumber")
    var encCardNumber: String,

    @SerializedName("CVV")
    var CVV: String


)
