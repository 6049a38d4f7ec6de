/*
 * Holds one service provider entry read from JSON. Each property is bound by @field:SerializedName
 * to the exact key shown, so Gson matches that key rather than the Kotlin property name. Every
 * property is nullable and mutable, and a key missing from the payload leaves its property null.
 */
package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Amounts and charges are kept as strings, so callers must parse them; only BillFetchEnabled is
 * typed Boolean. Serializable allows Java object serialization of whole instances.
 */
data class ServiceProviderDetails(
	@field:SerializedName("Value") var value: String?,
	@field:SerializedName("Text")  var text: String?,
	@field:SerializedName("MiniAmount") var MiniAmount : String?,
	@field:SerializedName("MaxAmount") var MaxAmount: String?,
	@field:SerializedName("BBPSData") var BBPSData: String?,
	@field:SerializedName("Integration") var Integration: String?,
	@field:SerializedName("billerSupportBillValidation") var billerSupportBillValidation: String?,
	@field:SerializedName("BillFetchEnabled") var BillFetchEnabled: Boolean?,
	@field:SerializedName("Charges") var Charges: String?,
	@field:SerializedName("ChargesType") var ChargesType: String?,
	@field:SerializedName("billerAdhoc") var billerAdhoc: String?,
	@field:SerializedName("billerPaymentExactness") var billerPaymentExactness: String?,
	@field:SerializedName("rechargeAmountInValidationRequest") var rechargeAmountInValidationRequest: String?,
	@field:SerializedName("paymentChannelInfo") var paymentChannelInfo: String?,
	@field:SerializedName("billerPaymentModes") var billerPaymentModes: String?,
) : Serializable
