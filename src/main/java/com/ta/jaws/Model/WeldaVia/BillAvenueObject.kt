/*
 * Describes one named parameter parsed by Gson: its data type, optionality, length bounds and
 * pattern, all kept as strings, even the lengths.
 */
package com.ta.jaws.Model.WeldaVia

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a no-argument constructor exists and missing keys stay null.
 */
data class BillAvenueObject (

    @SerializedName("paramName")
    var paramName: String?=null,

    @SerializedName("dataType")
    var dataType: String?=null,

    @SerializedName("isOptional")
    var isOptional: String?=null,

    @SerializedName("minLength")
    var minLength: String?=null,

    @SerializedName("maxLength")
    var maxLength: String?=null,

    @SerializedName("regEx")
    var regEx:String?=null
)
