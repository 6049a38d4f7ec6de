/*
 * Turns an encrypted backend reply back into text. decrypts first recovers the AES key from the
 * wrapped Skey string, then hands it and the Base64 payload to decrypt, which runs the cipher and
 * reads the plain bytes as UTF-8.
 */
package com.ta.jaws.Utils.Logical.Encryption

import android.util.Base64
import com.ta.jaws.Utils.JawsConstants
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts the backend's replies. `Data` is Base64 of AES (ECB, PKCS5 padding) under the reply's
 * key; `Skey` carries that key as Base64 without its "==", wrapped in JawsConstants.FIRSTDELIMITER
 * characters before and SECONDDELIMITER characters after.
 */
object AESEncryption {

    /** Unwraps the key from [skey], then decrypts [data] with it. */
    fun decrypts(data: String?, skey: String?): String {
        val wrapped = skey!!
        val key = String(
            Base64.decode(
                wrapped.substring(JawsConstants.FIRSTDELIMITER, wrapped.length - JawsConstants.SECONDDELIMITER) + "==",
                Base64.DEFAULT
            ),
            Charsets.UTF_8
        )
        return decrypt(data, key)
    }

    /** Decrypts [data] with the bare [key]. */
    fun decrypt(data: String?, key: String?): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The key's UTF-8 bytes are the raw AES key, so they must be 16, 24 or 32 bytes long or
        // init throws InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key!!.toByteArray(Charsets.UTF_8), "AES"))
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
