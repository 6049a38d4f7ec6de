/*
 * Maps the JSON arrays "Table" and "Table1" onto lists of AddressTable and AddressTable1 rows.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Addressinfo(
    @SerializedName("Table")
    var AddressTable: ArrayList<AddressTable>,
    @SerializedName("Table1")
    var AddressTable1: ArrayList<AddressTable1>
)
