/*
 * Each call to setTranslateListener builds translator options from the two language codes and
 * starts a new asynchronous translation of the same text. The listener hears back later through
 * the task's success or failure callback.
 */
package com.ta.jaws.Utils

import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions

/**
 * Translates [text] from [from] to [to] ("hi" is Hindi; "auto" and any other code are taken as
 * English) with the Firebase ML translator, and reports the result to the listener.
 */
class TranslateAPI(private val from: String, private val to: String, private val text: String) {

    interface TranslateListener {
        fun onSuccess(translatedText: String)
        fun onFailure(errorText: String)
    }

    fun setTranslateListener(listener: TranslateListener) {
        val options = FirebaseTranslatorOptions.Builder()
            .setSourceLanguage(language(from))
            .setTargetLanguage(language(to))
            .build()
        FirebaseNaturalLanguage.getInstance().getTranslator(options).translate(text)
            .addOnSuccessListener { listener.onSuccess(it) }
            .addOnFailureListener { listener.onFailure(it.message ?: text) }
    }

    private fun language(code: String) = if (code == "hi") FirebaseTranslateLanguage.HI else FirebaseTranslateLanguage.EN
}
