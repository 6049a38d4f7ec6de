/*
 * Holds one JSON object of account figures as a read-only record, mapped by Gson with no logic of
 * its own.
 */
package com.ta.jaws.Model.LoadMoney

import com.google.gson.annotations.SerializedName

data class UserLimits(

    @SerializedName("AccountNumber") val AccountNumber: String,
    @SerializedName("AvailableDayLoading") val AvailableDayLoading: Double,
    @SerializedName("AvailableDayLoadingLimitCount") val AvailableDayLoadingLimitCount: Int,
    @SerializedName("AvailableDayTransfer") val availableDayTransfer: Double,
    @SerializedName("AvailableDayTransferLimitCount") val AvailableDayTransferLimitCount: Int,
    @SerializedName("AvailableFTBenLimit") val AvailableFTBenLimit: Int,
    @SerializedName("AvailableIMPSBenLimit") val AvailableIMPSBenLimit: Int,
    @SerializedName("AvailableMonthLoading") val AvailableMonthLoading: Double,
    @SerializedName("AvailableMonthTransfer") val availableMonthTransfer: Double,
    @SerializedName("AvailableUnRegMonthTransfer") val AvailableUnRegMonthTransfer: Double,
    @SerializedName("AvailableYearLoading") val AvailableYearLoading: Double,
    @SerializedName("CustomerDayLoading") val CustomerDayLoading: Double,
    @SerializedName("CustomerDayLoadingLimitCount") val CustomerDayLoadingLimitCount: Int,
    @SerializedName("CustomerDayTransfer") val CustomerDayTransfer: Double,
    @SerializedName("CustomerDayTransferLimitCount") val customerDayTransferLimitCount: Int,
    @SerializedName("CustomerMonthLoading") val CustomerMonthLoading: Double,
    @SerializedName("CustomerMonthTransfer") val CustomerMonthTransfer: Double,
    @SerializedName("CustomerUnRegMonthTransfer") val CustomerUnRegMonthTransfer: Double,
    @SerializedName("CustomerYearLoading") val CustomerYearLoading: Double,
    @SerializedName("FTBenLimit") val FTBenLimit: Int,
    @SerializedName("IMPSBenLimit") val IMPSBenLimit: Int,
    @SerializedName("KYCStatus") val KYCStatus: Int,
    @SerializedName("MAXDayLoadingLimit") val MAXDayLoadingLimit: Double,
    @SerializedName("MAXDayLoadingLimitCount") val MAXDayLoadingLimitCount: Int,
    @SerializedName("MAXDayTransferLimit") val MAXDayTransferLimit: Double,
    @SerializedName("MAXDayTransferLimitCount") val MAXDayTransferLimitCount: Int,
    @SerializedName("MAXMonthLoadingLimit") val MAXMonthLoadingLimit: Double,
    @SerializedName("MAXMonthTransferLimit") val MAXMonthTransferLimit: Double,
    @SerializedName("MAXMonthUnRegTransferLimit") val MAXMonthUnRegTransferLimit: Double,
    @SerializedName("MAXYearLoadingLimit") val MAXYearLoadingLimit: Double,
    @SerializedName("MaxFTBenLimit") val MaxFTBenLimit: Int,
    @SerializedName("MaxIMPSBenLimit") val MaxIMPSBenLimit: Int,
    @SerializedName("NotificationCount") val NotificationCount: Int,
    @SerializedName("WalletBalance") val WalletBalance: Double
)
