package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * JSON key "ID" fills serviceID. Every field is nullable because absent keys stay null;
 * IsPrefundedMerchant arrives as text, not a boolean.
 */
data class ServicesIDList (
    @SerializedName("ID") val serviceID: String?,
    @SerializedName("ServiceName") val serviceName: String?,
    @SerializedName("Platform") val Platform: String?,
    @SerializedName("MerchantID") val MerchantID: String?,
    @SerializedName("BTID") val BTID: String?,
    @SerializedName("IsActive") val IsActive: Boolean?,
    @SerializedName("InsertDatetime") val InsertDatetime: String?,
    @SerializedName("IsPrefundedMerchant") val IsPrefundedMerchant: String?
)
