/*
 * Describes one bank record read from JSON through Gson, where each @SerializedName key maps a
 * response field onto a nullable property, so a key missing from the payload is left as null.
 */
package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "Logo" lands in url. Only responseData, decryptionkey and bankCode are var and can
 * be reassigned after parsing; the rest are read-only.
 */
data class BankMasterList(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Pk_Id")
    val Pk_Id: String?,
    @SerializedName("BankName")
    val bankName: String?,
    @SerializedName("NBIN")
    val NBIN: String?,
    @SerializedName("IFSC")
    val IFSC: String?,
    @SerializedName("BankType")
    val BankType: String?,
    @SerializedName("IsActive")
    val  IsActive: Boolean?,
    @SerializedName("NodeStatus")
    val NodeStatus: String?,
    @SerializedName("Logo")
    val url: String?,
    @SerializedName("Batch")
    val batch: String?,
    @SerializedName("BankCode")
    var bankCode: String?
)
