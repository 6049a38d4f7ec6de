/*
 * One calendar entry that Gson builds from each element of VcipCalenderResponse's Info array:
 * date, day, remarks, eight slot strings and slot info.
 */
package com.ta.jaws.Model.VCIP

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so Gson leaves it null when its key is missing from the JSON.
 */
data class VcipCalenderInfo(
    @SerializedName("Data")
    var responseData:String?,

    @SerializedName("Skey")
    var decryptionkey:String?,

    @SerializedName("Date")
    val date:String?,

    @SerializedName("Day")
    val day:String?,

    @SerializedName("Remarks")
    val Remarks:String?,

    @SerializedName("Slot1")
    val slot1:String?,

    @SerializedName("Slot2")
    val slot2:String?,

    @SerializedName("Slot3")
    val slot3:String?,

    @SerializedName("Slot4")
    val slot4:String?,

    @SerializedName("Slot5")
    val slot5:String?,

    @SerializedName("Slot6")
    val slot6:String?,

    @SerializedName("Slot7")
    val slot7:String?,

    @SerializedName("Slot8")
    val slot8:String?,

    @SerializedName("Slotinfo")
    val slotinfo:String?
)
