/*
 * Holds one coupon as read from JSON by Gson: its IDs, scheme, department, receiver and account
 * details, image link, balance and validity date. Every property is a nullable String, so a
 * missing key leaves null, and numbers and dates stay as text.
 */
package com.ta.jaws.Merchant.Model.Dranoto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key CouponID fills the property responseData; every other property takes the name of
 * its key.
 */
data class CouponDetails (
    @SerializedName("CouponID")
    var responseData: String?,
    @SerializedName("CouponNo")
    var CouponNo: String?,
    @SerializedName("DepartmentID")
    var DepartmentID: String?,
    @SerializedName("DepartmentName")
    var DepartmentName: String?,
    @SerializedName("SchemeID")
    var SchemeID: String?,
    @SerializedName("SchemeName")
    var SchemeName: String?,
    @SerializedName("ReceiverMobile")
    var ReceiverMobile: String?,
    @SerializedName("ReceiverName")
    var ReceiverName: String?,
    @SerializedName("CouponAccountNo")
    var CouponAccountNo: String?,
    @SerializedName("CitizenID")
    var CitizenID: String?,
    @SerializedName("VoucherType")
    var VoucherType: String?,
    @SerializedName("ImageUrl")
    var ImageUrl: String?,
    @SerializedName("Balance")
    var Balance: String?,
    @SerializedName("DurationTill")
    var DurationTill: String?
    )
