package fd

import com.google.gson.annotations.SerializedName

/**
 * Registration check reply: key holds the encrypted reply and iv its wrapped key, the same pair
 * as Data/Skey elsewhere. The decrypted code, message and reference id are written back in.
 */
data class RegisterResponse(
    @SerializedName("Data")
    var key: String?,
    @SerializedName("Skey")
    var iv: String?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("MessageRefID")
    var messageRefID: String?,
    @SerializedName("Response_Code")
    var response_Code: String?
)
