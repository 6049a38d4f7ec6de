/*
 * Holds the JSON reply to a card generation request, which Gson fills by matching each quoted key
 * in SerializedName to its property.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, so a reply that lacks a key yields null for that property.
 */
data class RupayCardGenerationResponseModel(
    @SerializedName("Data")
    var responseData : String?,

    @SerializedName("Skey")
    var decryptionkey:String?,

    @SerializedName("Message")
    var message:String?,

    @SerializedName("Response_Code")
    var responseCode :String?,

    @SerializedName("MaskedCard")
    var maskedCard:String?,

    @SerializedName("CardHash")
    var cardHash:String?,

    @SerializedName("ReferenceNumber")
    var referenceNumber:String?,

    @SerializedName("CardNumber")
    var cardNumber:String?,

    @SerializedName("CardRef")
    var cardRef:String?,

    @SerializedName("ExpDate")
    var expDate:String?,

    @SerializedName("CardID")
    var cardID:String?
)
