/*
 * Gson reads a password change reply into these nullable fields by their SerializedName keys.
 */
package com.ta.jaws.Merchant.Model.Dranoto

import com.google.gson.annotations.SerializedName

/**
 * Info here is one string, unlike the InfoItem list in CouponDetailsResponse.
 */
data class MerchantPassWordChangeModel(
	@field:SerializedName("Data")
	var responseData: String?,
	@field:SerializedName("Skey")
	var decryptionkey: String?,
	@field:SerializedName("Response_Code")
	var responseCode: String? = null,
	@field:SerializedName("Message")
	var message: String? = null,
	@field:SerializedName("Info")
	var info: String? = null
)
