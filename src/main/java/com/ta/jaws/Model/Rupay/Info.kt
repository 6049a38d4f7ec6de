/*
 * Maps the JSON arrays "Table" and "Table1" onto lists of Table and Table1 rows.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Info(
    @SerializedName("Table")
    var Table: ArrayList<Table>,
    @SerializedName("Table1")
    var Table1: ArrayList<Table1>
)
