/*
 * Describes one entry of the list held under the "Info" key.
 */
package com.ta.jaws.Model.Login

import com.google.gson.annotations.SerializedName

data class MerchantData(
    @SerializedName("UserDetails")
    var userDetails: String?,
    @SerializedName("dranoToSchemes")
    var dranoToSchemes: String?
)
