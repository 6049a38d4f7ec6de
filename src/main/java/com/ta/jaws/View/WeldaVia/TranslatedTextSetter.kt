package com.ta.jaws.View.WeldaVia

import kotlin.jvm.internal.Ref

/**
 * Translation result capture handler for one layout field.
 *
 * Stores the translated text into the associated mutable reference.
 */
private class TranslatedTextSetter(
        private val ref: Ref.ObjectRef<String>
) : (String) -> Unit {
    /**
     * Overwrites any earlier value, so the last delivered translation wins.
     */
    override fun invoke(translatedText: String) {
        ref.element = translatedText
    }
}
