/*
 * Gson fills this response holder by matching the JSON keys named in each SerializedName
 * annotation; all fields are strings, codes included.
 */
package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

data class EmailSmsResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey") //SKey is Decryption Key
    var decryptionkey: String?,
    @SerializedName("Response_Code") //Response Code
    var responseCode: String?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("RequestID") //Request ID
    var requestID: String
)
