/*
 * One entry of the Info list in CouponDetailsResponse, holding the CouponDetails text.
 */
package com.ta.jaws.Merchant.Model.Dranoto

import com.google.gson.annotations.SerializedName

data class InfoItem(

    @field:SerializedName("CouponDetails")
    var couponDetails: String?

)
