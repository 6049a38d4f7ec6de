/*
 * Gson fills this holder from a coupon redemption reply, keyed by the SerializedName names.
 */
package com.ta.jaws.Merchant.Model.Dranoto

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so Kotlin callers must pass all five.
 */
data class MerchantCouponRedemResponse(
	@field:SerializedName("Data")
	var responseData: String?,
	@field:SerializedName("Skey")
	var decryptionkey: String?,
	@field:SerializedName("Response_Code")
	var responseCode: String?,
	@field:SerializedName("Message")
	var message: String?,
	@field:SerializedName("UniqueID")
	var uniqueID: String?
)
