/*
 * Holds one summary row of payment and reversal counts and amounts, for today and in total, each
 * read by Gson from a same-named JSON key.
 */
package com.ta.jaws.Merchant.Model.Reports

import com.google.gson.annotations.SerializedName

/**
 * Every figure is a nullable String, so counts and amounts need parsing before any arithmetic.
 */
data class MerchantPaymentSummaryTable(
    @SerializedName("TodayPayAmount")
    var TodayPayAmount: String?,
    @SerializedName("TodayPayments")
    var TodayPayments: String?,
    @SerializedName("TodayReversals")
    var TodayReversals: String?,
    @SerializedName("TodayReversalsAmount")
    var TodayReversalsAmount: String?,
    @SerializedName("TotalPayAmount")
    var TotalPayAmount: String?,
    @SerializedName("TotalPayments")
    var TotalPayments: String?,
    @SerializedName("TotalReversals")
    var TotalReversals: String?,
    @SerializedName("TotalReversalsAmount")
    var TotalReversalsAmount: String?,
)
