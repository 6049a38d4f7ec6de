/*
 * Holds one State value that Gson reads from the JSON key "State".
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class AddressTable(
    @SerializedName("State")
    var State: String
)
