/*
 * Carries a funding limit reply parsed by Gson: response code and message, the Data and Skey
 * strings, a list of UserLimits, and the funding limit and balance kept as text.
 */
package com.ta.jaws.Model.LoadMoney

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class FundingLimitResponse(

    @field:SerializedName("Data")
    var responseData: String?,

    @field:SerializedName("Skey")
    var decryptionkey: String?,

    @field:SerializedName("Response_Code")
    var responseCode: String?,

    @field:SerializedName("Message")
    var message: String?,

    @field:SerializedName("UserLimits")
    var userLimits: ArrayList<UserLimits>,

    @field:SerializedName("FundingLimit")
    var fundingLimit: String?,

    @field:SerializedName("Balance")
    var balance: String?
)
