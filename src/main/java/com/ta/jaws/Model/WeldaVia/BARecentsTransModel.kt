/*
 * Holds a response parsed by Gson, with the JSON keys Data, Skey, Response_Code, Message and Info
 * mapped to nullable strings.
 */
package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

data class BARecentsTransModel(

    @SerializedName("Data")
    var responseData :String?,

    @SerializedName("Skey")
    var decryptionkey  :String?,

    @SerializedName("Response_Code")
    var responseCode  :String?,

    @SerializedName("Message")
    var message :String?,

    @SerializedName("Info")
    var info :String?
)
