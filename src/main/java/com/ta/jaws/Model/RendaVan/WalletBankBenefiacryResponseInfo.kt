/*
 * Describes one beneficiary entry that Gson builds from each element of the Info array, with type,
 * name, bank, account number, IFSC, mobile number, MMID and a user-defined limit.
 */
package com.ta.jaws.Model.RendaVan

import com.google.gson.annotations.SerializedName

/**
 * All values stay nullable strings, so numeric-looking fields such as the limit arrive unparsed,
 * and missing keys become null.
 */
data class WalletBankBenefiacryResponseInfo(
    @SerializedName("ID")
    val ID : String?,
    @SerializedName("BeneficiaryType")
    val beneficiaryType : String?,
    @SerializedName("BeneficiaryName")
    val beneficiaryName : String?,
    @SerializedName("BeneficiaryBank")
    val beneficiaryBank : String?,
    @SerializedName("BeneficiaryAccountNumber")
    val beneficiaryAccountNumber : String?,
    @SerializedName("BeneficiaryIFSC")
    val beneficiaryIFSC : String?,
    @SerializedName("BeneficiaryMobileNumber")
    val beneficiaryMobileNumber : String?,
    @SerializedName("BeneficiaryMMID")
    val beneficiaryMMID : String?,
    @SerializedName("UserDefinedLimit")
    val UserDefinedLimit : String?

)
