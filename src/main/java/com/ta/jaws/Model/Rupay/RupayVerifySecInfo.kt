/*
 * Gson reads only the Response_Code key into this holder's single nullable field.
 */
package com.ta.jaws.Model.Rupay

import com.google.gson.annotations.SerializedName

data class RupayVerifySecInfo(
        @field:SerializedName("Response_Code")
        var Response_Code: String?
)
