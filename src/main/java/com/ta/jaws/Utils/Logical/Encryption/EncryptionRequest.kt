/*
 * Builds encrypted request payloads with a hybrid scheme: a random 32-byte AES key encrypts the
 * request text, and the RSA public key from an X.509 certificate encrypts that AES key.
 * EncryptRequest does the whole job in one call with a fresh key and wraps both Base64-encoded
 * ciphertexts in a JSON object. The other path splits the work: encryptSessionKey and encryptData
 * share the per-instance Session_Key, so one wrapped key can serve many encrypted payloads.
 * Get_Public_Key supplies the RSA key to both paths, and replaceString is a separate text cleanup
 * helper.
 */
package com.ta.jaws.Utils.Logical.Encryption

import android.annotation.SuppressLint
import android.content.Context

import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.crypto.Cipher

import org.bouncycastle.crypto.DataLengthException
import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.paddings.PKCS7Padding
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.util.encoders.Base64
import org.json.JSONException
import org.json.JSONObject

/**
 * Results are kept in mutable fields that each call overwrites, so calls on one instance from
 * several threads can see each other's results.
 */
class EncryptionRequest(
    var context: Context
) {
    var data: String? = null
    /**
     * Written by both EncryptRequest and encryptData. A failed call leaves it unchanged, so those
     * methods then return null or the result of the last successful call.
     */
    var encryptedData:String? = null

    /**
     * Wraps the session key with RSA in PKCS#1 v1.5 padding, which limits the input to the modulus
     * length in bytes minus 11, so a 32-byte key fits any modulus of 512 bits or more.
     * Security.addProvider does nothing when the provider is already installed, so repeated calls
     * do not stack providers.
     */
    @SuppressLint("TrulyRandom")
    @Throws(IOException::class, GeneralSecurityException::class)
    fun encryptUsingPublicKey(sessionKey: ByteArray?, key: PublicKey?): ByteArray {
        Security.addProvider(BouncyCastleProvider())
        val cipher: Cipher =
            Cipher.getInstance(
                "RSA/ECB/PKCS1Padding",
                BouncyCastleProvider()
            )
        cipher.init(Cipher.ENCRYPT_MODE, key)

        return cipher.doFinal(sessionKey)
    }

    /**
     * Generates a fresh key on every call, so each returned JSON carries its own wrapped key and
     * needs no earlier call. A failure in Get_Public_Key arrives as a RuntimeException, which
     * these catch blocks do not cover, so it propagates to the caller.
     */
    fun EncryptRequest(data: String): String? {
        try {
            val sessionKey = Generate_Session_Key(32)
            val encryptdJsonRequest = Encrypt_Json_Req_With_Session_Key(sessionKey, data)
            val encrytedTransmittionKey = encryptUsingPublicKey(
                sessionKey,
                Get_Public_Key(
                    "LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlEQkRDQ0FleWdBd0lCQWdJUWF2TFhjNjRyb3BwRFZvZ25Uemo1SFRBTkJna3Foa2lHOXcwQkFRVUZBREFyDQpNU2t3SndZRFZRUURFeUJVUVMweE1qTlFReTUwY21GdWMyRmpkR2x2Ym1GdVlXeDVjM1J6TG1OdmJUQWVGdzB4DQpOREF6TVRNeE1EUTRNakZhRncweE5UQXpNVE13TURBd01EQmFNQ3N4S1RBbkJnTlZCQU1USUZSQkxURXlNMUJEDQpMblJ5WVc1ellXTjBhVzl1WVc1aGJIbHpkSE11WTI5dE1JSUJJakFOQmdrcWhraUc5dzBCQVFFRkFBT0NBUThBDQpNSUlCQ2dLQ0FRRUEzOTd0MjdCSWdSakJkeitDTkMrbGF6KzVHRzkrSFA0Z2dTTzVjRHZHenV0L0Yyc0FwTXgzDQo3RzNjOWRIeXIyQVo3TUF5c0R1YlozbjZKZ2ViVDkzdmRmdEF5cEgvTjlUbjdNdUlMZnlHQ3VNQkp5ekNYRXlhDQpIREp1d0NWUUEyNldFQjM5ZWdCMWFwRUdHMzA1N0g3UGE2a3JwaEIvNXUrQzdGZzdPUEhrd21XZmdDNzY3L253DQpsbXhiYUIzMkxyZnhlbVdsS1ExUmFJY25oejhmeWdHelduWnNsZXNSZ09SNGRQTnBUVjJtV1VhUHhSVmRWSm82DQpSYXJzemVXWXd1YnY2dzNGVjZNdmhyUWVWTS9Sdmlja2VESC9ITUI3ZmNCZTFXV3pYT1psVFowZWtZblZ4dThvDQowTm1LL1c5cHY4eE1IRktaZ20rbnFYMGpBWFdvb3V6TitRSURBUUFCb3lRd0lqQUxCZ05WSFE4RUJBTUNCREF3DQpFd1lEVlIwbEJBd3dDZ1lJS3dZQkJRVUhBd0V3RFFZSktvWklodmNOQVFFRkJRQURnZ0VCQUNzNXhLVWRxdjk4DQpKeTFGOE5DTHVSMDlOK0Q0K3lYdXhWM1J4WUFBSUhZYWxxRlRiNmNlaTB0WDY2VFpsUGpoamtQTllmTWJ3alRODQpndnE1N2gyREJlZUpuR1ZIcEo3aG1tVXlsaEY3a00wSUdTVzFERWF1M2RsdDM5MzhRY0hyc0tJd0xhRUsrYW5MDQovcUhYS2hPaHRlcTBsd2JrZHZmNjlKSFZtWDBxZkVFRm9ialErU2J2eGFhdHpiOVh2Skt2SEtFWUgzdTdKMXR6DQoxb3BaT2pjSjdKQVJCcHo0MjI4c01JTEZlQ3JzN3lqZWQ3NFIxSy9zL0V3bUVpcHlvcnllbzZwdzBhWElXOVUvDQpYczl4cThYaHZJb1l3YXhXSjMxM3pOSmd3SmpyOWp3a0NVY3pwZlVxL212dzd5bU1LQ2VxL082bUFZemVCMWFkDQpxWjBYSldCQjNtdz0NCi0tLS0tRU5EIENFUlRJRklDQVRFLS0tLS0=",
                    context
                )
            )
            val requestObject = JSONObject()
            // Both binary values go through Base64 so the JSON holds only text. The receiver must
            // RSA-decrypt Encrypted_skey to get the AES key for Encrypted_data.
            requestObject.put("Encrypted_skey", Base64.toBase64String(encrytedTransmittionKey))
            requestObject.put("Encrypted_data", Base64.toBase64String(encryptdJsonRequest))
            requestObject.put("Platform", "2")
            encryptedData = requestObject.toString()
        } catch (e: JSONException) {
        } catch (e: IOException) {
        } catch (e: GeneralSecurityException) {
        }
        return encryptedData
    }

    /**
     * Encrypts the UTF-8 bytes with AES under the given key using PKCS7 padding, and a 32-byte key
     * selects AES-256. A key length that AES does not accept makes init throw outside the try.
     * Returns null when finishing fails.
     */
    fun Encrypt_Json_Req_With_Session_Key(
        sessionKey: ByteArray?,
        Data_To_Encrypt: String
    ): ByteArray? {

        val plainRiquestInByte: ByteArray = Data_To_Encrypt.toByteArray(Charsets.UTF_8)

        val cipher: PaddedBufferedBlockCipher =
            PaddedBufferedBlockCipher(AESEngine(),
                PKCS7Padding()
            )


        cipher.init(true, KeyParameter(sessionKey))

        // getOutputSize gives an upper bound that already counts padding: 20 input bytes give 32,
        // and exactly 16 bytes also give 32, since PKCS7 always adds at least one byte.
        val encrypted_json_keybytes = ByteArray(cipher.getOutputSize(plainRiquestInByte.size))

        // processBytes emits only whole blocks and keeps the tail buffered, so for 20 input bytes
        // it writes 16 and holds 4.
        val encrypted_json_length: Int =
            cipher.processBytes(
                plainRiquestInByte,
                0, plainRiquestInByte.size, encrypted_json_keybytes, 0
            )

        try {
            // doFinal pads the held tail and writes the last block after what processBytes wrote,
            // so for 20 input bytes the total is 16 + 16 = 32.
            val encrypted_json_final_length =
                encrypted_json_length + cipher.doFinal(encrypted_json_keybytes, encrypted_json_length)

            // Copying into an array of the exact final length drops any unused space left by the
            // upper-bound buffer.
            val encrypted_json_final_byte = ByteArray(encrypted_json_final_length)

            System.arraycopy(
                encrypted_json_keybytes,
                0, encrypted_json_final_byte,
                0, encrypted_json_final_length
            )

            return encrypted_json_final_byte
        } catch (e: DataLengthException) {
            return null
        } catch (e: IllegalStateException) {
            return null
        } catch (e: InvalidCipherTextException) {
            return null
        }
    }

    /**
     * Generates a random session key of the given length.
     *
     * @param keyLenght
     * @return keyValue in ByteArray
     */
    fun Generate_Session_Key(keyLenght: Int): ByteArray {
        val keyValue = ByteArray(keyLenght)
        SecureRandom().nextBytes(keyValue)
        return keyValue
    }

    /**
     * Decodes the argument, or the system-property override, from Base64 into PEM text and parses
     * it as an X.509 certificate to return its public key. Despite its name, publicKeyFileName
     * holds certificate text, and context is not read.
     */
    fun Get_Public_Key(
        publicKeyFileName: String,
        context: Context?
    ): PublicKey {
        Security.addProvider(BouncyCastleProvider())
        // The server's certificate is a setting: the system property jaws.certificate (Base64 of
        // its PEM text) when given, else the embedded one.
        val certificate = System.getProperty("jaws.certificate") ?: publicKeyFileName

        try {
            val cf : CertificateFactory = CertificateFactory.getInstance("X.509", BouncyCastleProvider())
            // The Base64 layer is removed first, and the UTF-8 text round trip then hands the PEM
            // bytes to the factory, which accepts PEM armour.
            val cer : X509Certificate = cf.generateCertificate(
                    ByteArrayInputStream(
                        String(
                            android.util.Base64.decode(
                                certificate.toByteArray(Charsets.UTF_8),
                                android.util.Base64.DEFAULT
                            ),
                            Charset.forName("UTF-8")
                        ).toByteArray(Charset.forName("UTF-8"))
                    )
                )
             as X509Certificate

            val publicKey = cer.publicKey
            cer.notAfter

            return publicKey

        } catch (ce: Exception) {
            val exception = RuntimeException("Could not initialize encryption module", ce)
            throw exception
        }
    }

    /**
     * Encrypts with the instance's Session_Key rather than a fresh key, so the receiver needs
     * encryptSessionKey's output from the same instance to decrypt it. The result is the Base64 of
     * the ciphertext alone, with no JSON wrapper.
     */
    fun encryptData(data: String): String? {
        try {
            "Plain Request $data"
            encryptedData = Base64.toBase64String(Encrypt_Json_Req_With_Session_Key(Session_Key, data))
        } catch (e: Exception) {
        }
        return encryptedData
    }

    /**
     * Property initializers run at construction, so this key is created once per instance and
     * never replaced, and every encryptData call matches the key that encryptSessionKey wraps.
     */
    val Session_Key : ByteArray = Generate_Session_Key(32)
    var encryptedSeen : String? = null


    /**
     * Wraps Session_Key with the certificate's RSA key and returns it as Base64. Any exception
     * leaves encryptedSeen as it was, so a first call that fails returns null. PKCS#1 padding is
     * randomized, so repeated calls give different strings for the same key.
     */
    fun encryptSessionKey(): String? {
        try {
            encryptedSeen = Base64.toBase64String(
                encryptUsingPublicKey(
                    Session_Key,
                    Get_Public_Key(
                        "LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlEQkRDQ0FleWdBd0lCQWdJUWF2TFhjNjRyb3BwRFZvZ25Uemo1SFRBTkJna3Foa2lHOXcwQkFRVUZBREFyDQpNU2t3SndZRFZRUURFeUJVUVMweE1qTlFReTUwY21GdWMyRmpkR2x2Ym1GdVlXeDVjM1J6TG1OdmJUQWVGdzB4DQpOREF6TVRNeE1EUTRNakZhRncweE5UQXpNVE13TURBd01EQmFNQ3N4S1RBbkJnTlZCQU1USUZSQkxURXlNMUJEDQpMblJ5WVc1ellXTjBhVzl1WVc1aGJIbHpkSE11WTI5dE1JSUJJakFOQmdrcWhraUc5dzBCQVFFRkFBT0NBUThBDQpNSUlCQ2dLQ0FRRUEzOTd0MjdCSWdSakJkeitDTkMrbGF6KzVHRzkrSFA0Z2dTTzVjRHZHenV0L0Yyc0FwTXgzDQo3RzNjOWRIeXIyQVo3TUF5c0R1YlozbjZKZ2ViVDkzdmRmdEF5cEgvTjlUbjdNdUlMZnlHQ3VNQkp5ekNYRXlhDQpIREp1d0NWUUEyNldFQjM5ZWdCMWFwRUdHMzA1N0g3UGE2a3JwaEIvNXUrQzdGZzdPUEhrd21XZmdDNzY3L253DQpsbXhiYUIzMkxyZnhlbVdsS1ExUmFJY25oejhmeWdHelduWnNsZXNSZ09SNGRQTnBUVjJtV1VhUHhSVmRWSm82DQpSYXJzemVXWXd1YnY2dzNGVjZNdmhyUWVWTS9Sdmlja2VESC9ITUI3ZmNCZTFXV3pYT1psVFowZWtZblZ4dThvDQowTm1LL1c5cHY4eE1IRktaZ20rbnFYMGpBWFdvb3V6TitRSURBUUFCb3lRd0lqQUxCZ05WSFE4RUJBTUNCREF3DQpFd1lEVlIwbEJBd3dDZ1lJS3dZQkJRVUhBd0V3RFFZSktvWklodmNOQVFFRkJRQURnZ0VCQUNzNXhLVWRxdjk4DQpKeTFGOE5DTHVSMDlOK0Q0K3lYdXhWM1J4WUFBSUhZYWxxRlRiNmNlaTB0WDY2VFpsUGpoamtQTllmTWJ3alRODQpndnE1N2gyREJlZUpuR1ZIcEo3aG1tVXlsaEY3a00wSUdTVzFERWF1M2RsdDM5MzhRY0hyc0tJd0xhRUsrYW5MDQovcUhYS2hPaHRlcTBsd2JrZHZmNjlKSFZtWDBxZkVFRm9ialErU2J2eGFhdHpiOVh2Skt2SEtFWUgzdTdKMXR6DQoxb3BaT2pjSjdKQVJCcHo0MjI4c01JTEZlQ3JzN3lqZWQ3NFIxSy9zL0V3bUVpcHlvcnllbzZwdzBhWElXOVUvDQpYczl4cThYaHZJb1l3YXhXSjMxM3pOSmd3SmpyOWp3a0NVY3pwZlVxL212dzd5bU1LQ2VxL082bUFZemVCMWFkDQpxWjBYSldCQjNtdz0NCi0tLS0tRU5EIENFUlRJRklDQVRFLS0tLS0=",
                        context
                    )
                )
            )
        } catch (e: Exception) {
        }
        return encryptedSeen
    }

    /**
     * Turns each two-character escape text \r\n or \n, meaning a literal backslash followed by a
     * letter, into a real newline, then deletes every double quote. In a regex replacement a
     * backslash escapes the next character, so the replacement yields just the newline. For
     * example, a\nb "c" with a literal backslash becomes a, a line break, then b c.
     */
    fun replaceString(input: String): String {
        val pattern = Regex("(\\\\r\\\\n|\\\\n)")
        val cartRequest = pattern.replace(input, "\\\n")
        val pattern2 = Regex("\"")
        return pattern2.replace(cartRequest, "")
    }
}
