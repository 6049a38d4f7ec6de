/*
 * Maps Data, Skey, Response_Code and Message from JSON, and unlike the other response models every
 * field here is nullable.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayApplyPhysicalCardModel(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("Message")
    var message: String?
)
