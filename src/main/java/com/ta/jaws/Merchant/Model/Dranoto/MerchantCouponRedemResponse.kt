package com.ta.jaws.Merchant.Model.Dranoto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson leaves missing JSON keys null despite Kotlin types.
 */
data class MerchantCouponRedemResponse(
	@field:SerializedName("Data")
	var ResponseData: String?,
	@field:SerializedName("Skey")
	var Decryptionkey: String?,
	@field:SerializedName("Response_Code")
	var ResponseCode: String?,
	@field:SerializedName("Message")
	var Message: String?,
	@field:SerializedName("UniqueID")
	var UniqueID: String?
)
