package com.ta.jaws.Merchant.Model.Dranoto

import com.google.gson.annotations.SerializedName

/**
 * Unlike CouponDetailsResponse, "Info" is a plain string here, not a list of items.
 */
data class MerchantPassWordChangeModel(
	@field:SerializedName("Data")
	var ResponseData: String?,
	@field:SerializedName("Skey")
	var Decryptionkey: String?,
	@field:SerializedName("Response_Code")
	var ResponseCode: String? = null,
	@field:SerializedName("Message")
	var Message: String? = null,
	@field:SerializedName("Info")
	var info: String? = null
)
