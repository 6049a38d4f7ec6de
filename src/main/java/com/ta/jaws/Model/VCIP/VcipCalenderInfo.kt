package com.ta.jaws.Model.VCIP

import com.google.gson.annotations.SerializedName

/**
 * Fields bind by their SerializedName JSON keys, not property names. All are nullable because Gson
 * leaves absent keys null, bypassing Kotlin's null checks.
 */
data class VcipCalenderInfo(
    @SerializedName("Data")
    var responseData:String?,

    @SerializedName("Skey")
    var decryptionkey:String?,

    @SerializedName("Date")
    val Date:String?,

    @SerializedName("Day")
    val Day:String?,

    @SerializedName("Remarks")
    val Remarks:String?,

    @SerializedName("Slot1")
    val Slot1:String?,

    @SerializedName("Slot2")
    val Slot2:String?,

    @SerializedName("Slot3")
    val Slot3:String?,

    @SerializedName("Slot4")
    val Slot4:String?,

    @SerializedName("Slot5")
    val Slot5:String?,

    @SerializedName("Slot6")
    val Slot6:String?,

    @SerializedName("Slot7")
    val Slot7:String?,

    @SerializedName("Slot8")
    val Slot8:String?,

    @SerializedName("Slotinfo")
    val Slotinfo:String?
)
