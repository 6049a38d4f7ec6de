package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

/**
 * Gson bypasses the Kotlin constructor, so any key missing from the JSON leaves its field null.
 * Balance is text and must be parsed before arithmetic. Fields are var so isSelected can be
 * changed after parsing; it also reads the "isSelected" key.
 */
data class SubWalletModel(
    @SerializedName("Balance") var Balance: String? ,
    @SerializedName("CitizenID") var CitizenID: String?,
    @SerializedName("CouponAccountNo") var CouponAccountNo: String?,
    @SerializedName("CouponID") var CouponID: String?,
    @SerializedName("CouponNo") var CouponNo: String?,
    @SerializedName("DepartmentID") var DepartmentID: String?,
    @SerializedName("DepartmentName") var DepartmentName: String?,
    @SerializedName("ImageUrl") var ImageUrl: String?,
    @SerializedName("ReceiverMobile") var ReceiverMobile: String?,
    @SerializedName("ReceiverName") var ReceiverName: String?,
    @SerializedName("SchemeID") var SchemeID: String?,
    @SerializedName("SchemeName") var SchemeName: String?,
    @SerializedName("VoucherType") var VoucherType: String?,
    @SerializedName("Barcode") var Barcode: String?,
    @SerializedName("InsertDatetime") var InsertDatetime: String?,
    @SerializedName("DurationTill") var DurationTill: String?,
    @SerializedName("CouponStatus") var CouponStatus: String?,
    @SerializedName("VoucherDescription") var VoucherDescription: String?,
    @SerializedName("isSelected") var isSelected: Boolean?,

    )
