/*
 * Sends a version-check request through AppRepository to BackendStub, with its JSON encrypted by
 * EncryptionRequest. It then decrypts the reply's Data field with its Skey through AESEncryption.
 * A second test clears the certificate setting and expects the call to fail.
 */
package com.ta.jaws

import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.Utils.Logical.Encryption.AESEncryption
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The encrypted envelope between the app and the backend, both ways. */
@RunWith(RobolectricTestRunner::class)
class EnvelopeTest {

    private fun body(json: JSONObject): RequestBodies.RequestBody {
        val request = EncryptionRequest(RuntimeEnvironment.getApplication())
        // Wraps the session key and the encrypted JSON into one body; the third argument is passed
        // through unchanged.
        return RequestBodies.RequestBody(request.encryptSessionKey(), request.encryptData(json.toString()), "2")
    }

    @Test
    fun theServerReadsTheRequestAndTheAppReadsTheReply() {
        AppTestSupport.server()
        val json = JSONObject().put("ReqType", "Jan_Aadhaar_eWallet_Version_Check")
            .put("Version_No", "1.5").put("MachineID", "device-1").put("Platform", "2")

        // runBlocking lets the repository call finish inside the plain JUnit method.
        val response = runBlocking { AppRepository().VersionCheck(body(json)) }

        // responseData and decryptionkey are the reply's Data and Skey; decrypting them yields the
        // JSON checked below.
        val reply = JSONObject(AESEncryption.decrypts(response.body()!!.responseData, response.body()!!.decryptionkey))
        assertEquals("1000", reply.getString("Response_Code"))
        assertEquals("7", reply.getString("VersionCode"))
    }

    @Test
    fun aSessionKeyWrappedForAnotherCertificateIsRefused() {
        AppTestSupport.server()
        val json = JSONObject().put("ReqType", "Jan_Aadhaar_eWallet_Version_Check")
        // Without the setting, the key is wrapped for the embedded certificate, whose private
        // key the stand-in does not hold.
        System.clearProperty("jaws.certificate")

        val response = runBlocking { AppRepository().VersionCheck(body(json)) }

        // isSuccessful is false for any HTTP status outside 200 to 299, so this passes whichever
        // error status BackendStub sends.
        assertFalse(response.isSuccessful)
    }
}
