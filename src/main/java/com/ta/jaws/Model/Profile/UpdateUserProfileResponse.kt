/*
 * Holds the Gson-parsed reply to a user-profile update; each property takes the JSON key named in
 * its @SerializedName, and a key missing from the JSON leaves that property null.
 */
package com.ta.jaws.Model.Profile

import com.google.gson.annotations.SerializedName

data class UpdateUserProfileResponse(

    @SerializedName("Data")
    var responseData       : String?,
    @SerializedName("Skey")
    var decryptionkey      : String?,
    @SerializedName("Info")
    var info     : ArrayList<UpdateUserProfileInfo>?,
    @SerializedName("Message")
    var message       : String?,
    @SerializedName("Response_Code")
    var responseCode: String?

)
