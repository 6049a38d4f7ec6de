/*
 * Implements the signature pad's three callbacks, each writing one debug log line under the Form60
 * tag; none of them reads, stores or clears the drawn signature.
 */
package com.ta.jaws.ViewModel.VCIP

import android.util.Log
import com.github.gcacace.signaturepad.views.SignaturePad

/**
 * Logs the signature pad's events. The signature itself is taken only when the user taps Accept.
 */
class SignatureListener : SignaturePad.OnSignedListener {
    override fun onStartSigning() {
        Log.d("Form60", "signing started")
    }

    override fun onSigned() {
        Log.d("Form60", "signed")
    }

    override fun onClear() {
        Log.d("Form60", "signature cleared")
    }
}
