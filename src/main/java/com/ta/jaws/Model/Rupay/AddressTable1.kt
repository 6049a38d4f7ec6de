/*
 * Holds one District value that Gson reads from the JSON key "District".
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class AddressTable1(
    @SerializedName("District")
    var District: String
)
