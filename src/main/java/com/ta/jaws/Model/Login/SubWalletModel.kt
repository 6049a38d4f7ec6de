/*
 * Holds one record parsed from JSON, with each property filled from the key named in its
 * SerializedName annotation. Every property is a nullable var, so a missing key leaves null and
 * callers can change a record after parsing.
 */
package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * Balance, the dates and CouponStatus arrive as text rather than numbers or enums. Only isSelected
 * is a Boolean, and its JSON key alone starts lowercase.
 */
data class SubWalletModel(
    @SerializedName("Balance") var balance: String? ,
    @SerializedName("CitizenID") var citizenID: String?,
    @SerializedName("CouponAccountNo") var couponAccountNo: String?,
    @SerializedName("CouponID") var couponID: String?,
    @SerializedName("CouponNo") var couponNo: String?,
    @SerializedName("DepartmentID") var departmentID: String?,
    @SerializedName("DepartmentName") var departmentName: String?,
    @SerializedName("ImageUrl") var imageUrl: String?,
    @SerializedName("ReceiverMobile") var receiverMobile: String?,
    @SerializedName("ReceiverName") var receiverName: String?,
    @SerializedName("SchemeID") var schemeID: String?,
    @SerializedName("SchemeName") var schemeName: String?,
    @SerializedName("VoucherType") var voucherType: String?,
    @SerializedName("Barcode") var barcode: String?,
    @SerializedName("InsertDatetime") var insertDatetime: String?,
    @SerializedName("DurationTill") var durationTill: String?,
    @SerializedName("CouponStatus") var couponStatus: String?,
    @SerializedName("VoucherDescription") var voucherDescription: String?,
    @SerializedName("isSelected") var isSelected: Boolean?,

    )
