/*
 * Holds the Gson-parsed reply to a TPIN request, with the same four leading keys as the other
 * registration responses plus TPIN-specific ones.
 */
package com.ta.jaws.Model.Registration

import com.google.gson.annotations.SerializedName

/**
 * TPINEnabledStatus stays a String here and is not turned into a boolean.
 */
data class ManageTPINResponse (
    @SerializedName("Data") var responseData: String?,
    @SerializedName("Skey") var decryptionkey: String?,
    @SerializedName("Response_Code") var responseCode: String?,
    @SerializedName("Message") var message: String?,
    @SerializedName("TPIN") var TPIN: String?,
    @SerializedName("TPINEnabledStatus") var tPINEnabledStatus: String?,
)
