/*
 * Gson target wrapping a single JSON string field keyed Column1.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class Table(

    @SerializedName("Column1")
    var Column1 : String
)
