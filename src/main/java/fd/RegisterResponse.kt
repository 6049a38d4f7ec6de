package fd

import com.google.gson.annotations.SerializedName

/**
 * Registration check reply: responseData holds the encrypted reply and decryptionkey its wrapped
 * key, the same pair as Data/Skey elsewhere. The decrypted code, message and reference id are
 * written back in.
 */
data class RegisterResponse(
    @SerializedName("Data")
    var responseData: String?,
    @SerializedName("Skey")
    var decryptionkey: String?,
    @SerializedName("Message")
    var message: String?,
    @SerializedName("MessageRefID")
    var messageRefID: String?,
    @SerializedName("Response_Code")
    var response_Code: String?
)
