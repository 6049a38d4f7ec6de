/*
 * Defines the one body type that nearly every RetrofitAPI call posts.
 */
package com.ta.jaws.Network

import com.google.gson.annotations.SerializedName

/**
 * The encrypted request envelope: the RSA-wrapped session key, the AES-encrypted JSON and the
 * platform, under the names EncryptionRequest.EncryptRequest and JawsConstants give them.
 */
class RequestBodies {
    /**
     * The SerializedName keys, not the property names, set the JSON keys, so a property can be
     * renamed without changing them.
     */
    data class RequestBody(
        @SerializedName("Encrypted_skey") val skey: String?,
        @SerializedName("Encrypted_data") val dataV2: String?,
        @SerializedName("Platform") val pfid: String?
    )
}
