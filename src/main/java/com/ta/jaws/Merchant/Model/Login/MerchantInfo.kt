/*
 * Maps each Info element's UserDetails key to a nullable string.
 */
package com.ta.jaws.Merchant.Model.Login

import com.google.gson.annotations.SerializedName

data class MerchantInfo(
    @SerializedName("UserDetails")
 var userDetails: String?
    )
