package com.ta.jaws.Model.RendaVan

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, including UserDefinedLimit and ID, so callers must handle null
 * and parse the limit themselves before doing any arithmetic or comparison.
 */
data class WalletBankBenefiacryResponseInfo(
    @SerializedName("ID")
    val ID : String?,
    @SerializedName("BeneficiaryType")
    val BeneficiaryType : String?,
    @SerializedName("BeneficiaryName")
    val BeneficiaryName : String?,
    @SerializedName("BeneficiaryBank")
    val BeneficiaryBank : String?,
    @SerializedName("BeneficiaryAccountNumber")
    val BeneficiaryAccountNumber : String?,
    @SerializedName("BeneficiaryIFSC")
    val BeneficiaryIFSC : String?,
    @SerializedName("BeneficiaryMobileNumber")
    val BeneficiaryMobileNumber : String?,
    @SerializedName("BeneficiaryMMID")
    val BeneficiaryMMID : String?,
    @SerializedName("UserDefinedLimit")
    val UserDefinedLimit : String?

)
