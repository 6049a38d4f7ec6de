package com.ta.jaws.Model.dranoTo

import com.google.gson.annotations.SerializedName
import org.json.JSONArray

/**
 * Voucher list reply (CouponDetails path). The decrypted code, message, mobile number and the
 * "Info" array of vouchers are written in after decryption.
 */
data class DranotoListResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Response_Code")
    var responseCode: String?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("Mobilenumber")
    var mobilenumber: String?,
    @Transient
    var vouchersInfo: JSONArray?
)
