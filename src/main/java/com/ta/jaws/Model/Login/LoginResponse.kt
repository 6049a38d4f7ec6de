/*
 * Carries a login reply that Gson parses from JSON, with each @SerializedName fixing the JSON key,
 * so renaming a property leaves parsing unchanged.
 */
package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, so any key missing from the JSON leaves that property null.
 */
data class LoginResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("MessageRefID")
    var messageRefID: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("aadhaarId")
    var aadhaarId: String?,
    @SerializedName("displayName")
    var displayName: String?,
    @SerializedName("janaadhaarId")
    var janaadhaarId: String?,
    @SerializedName("janaadhaarMId")
    var janaadhaarMId: String?,
    @SerializedName("mobile")
    var mobile: String?
)
