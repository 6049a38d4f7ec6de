/*
 * Gson fills these nullable fields from a coupon details reply, matching each JSON key named in
 * SerializedName rather than the property name.
 */
package com.ta.jaws.Merchant.Model.Dranoto

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Only responseData and decryptionkey lack defaults, so Kotlin callers must pass both.
 */
data class CouponDetailsResponse(
	@field:SerializedName("Data")
	var responseData: String?,
	@field:SerializedName("Skey")
	var decryptionkey: String?,
	@field:SerializedName("Response_Code")
	var responseCode: String? = null,
	@field:SerializedName("Message")
	var message: String? = null,
	@field:SerializedName("Info")
	var info: ArrayList<InfoItem?>? = null,
	@field:SerializedName("Mobilenumber")
	var mobilenumber: String? = null
)
