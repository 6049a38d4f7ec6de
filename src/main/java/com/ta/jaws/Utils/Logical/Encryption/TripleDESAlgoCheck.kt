/*
 * Builds the encrypted PIN block in steps: the two padding helpers make 16-hex-digit strings,
 * xorHex combines them, hexToByteArray turns the result into 8 bytes, and encrypt runs 3DES over
 * them with the card key. Every helper is a pure function of its arguments.
 */
package com.ta.jaws.Utils.Logical.Encryption

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The RuPay PIN block (ISO 9564 format 0): the padded PIN XORed with the padded mobile number, as
 * 16 hex digits, and the 3DES that turns such a block into the card's encrypted PIN.
 */
class TripleDESAlgoCheck {
    /**
     * For PIN 1234 and mobile 9876543210 the padded values are 041234FFFFFFFFFF and
     * 0000009876543210, and xorHex gives 0412346789ABCDEF.
     */
    companion object {
        /** "0" + PIN length + PIN, filled with F to 16 hex digits: 1234 gives "041234FFFFFFFFFF". */
        fun appendPaddingForPin(pin: String): String = ("0" + pin.length.toString(16) + pin).padEnd(16, 'F')

        /** "0000" + the last 12 digits of the mobile number, zero-filled on the left. */
        fun appendPaddingForMobileNum(mobile: String): String = "0000" + mobile.takeLast(12).padStart(12, '0')

        /** Digit-by-digit XOR of two hex strings of the same length, in upper case. */
        fun xorHex(first: String, second: String): String =
            first.indices.joinToString("") { (first[it].digitToInt(16) xor second[it].digitToInt(16)).toString(16) }.uppercase()

        /**
         * Reads two hex digits per byte, left to right. An odd last digit is dropped, and FF
         * becomes the signed byte -1.
         */
        fun hexToByteArray(hex: String?): ByteArray = ByteArray(hex!!.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

        /** 3DES (DESede/ECB, no padding) of whole 8-byte blocks; a 16-byte key is used as K1 K2 K1. */
        fun encrypt(data: ByteArray, key: ByteArray): ByteArray {
            val cipher = Cipher.getInstance("DESede/ECB/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(if (key.size == 16) key + key.copyOf(8) else key, "DESede"))
            return cipher.doFinal(data)
        }
    }
}
