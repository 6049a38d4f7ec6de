/*
 * Immutable value pairing a menu entry's classnames and name with an integer resources value.
 */
package com.ta.jaws.Merchant.Model.Home

data class MerchantHomeMenuItems (val classnames: String,val name: String, val resources:Int)
{

}
