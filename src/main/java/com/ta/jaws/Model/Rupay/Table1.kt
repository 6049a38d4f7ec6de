/*
 * Gson target for a flat JSON object of thirteen fields, each bound by the exact key in its
 * @SerializedName, including mixed casings like Mobilenumber and Poiname.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null String, yet Gson fills them reflectively, so a missing key leaves null
 * there; Amount and InsertDatetime are kept as raw text with no parsing.
 */
data class Table1(
    @SerializedName("Amount")
    var Amount : String,

    @SerializedName("Category")
    var Category : String,

    @SerializedName("EntityName")
    var EntityName : String,

    @SerializedName("InsertDatetime")
    var InsertDatetime : String,

    @SerializedName("Mobilenumber")
    var Mobilenumber : String,

    @SerializedName("Narration")
    var Narration : String,

    @SerializedName("OrderID")
    var OrderID : String,

    @SerializedName("Poiname")
    var Poiname : String,

    @SerializedName("RRN")
    var RRN : String,

    @SerializedName("ResponseDesc")
    var ResponseDesc : String,

    @SerializedName("RupayCardRefNo")
    var RupayCardRefNo : String,

    @SerializedName("TrxnStatus")
    var TrxnStatus : String,

    @SerializedName("UniqueID")
    var UniqueID : String
)
