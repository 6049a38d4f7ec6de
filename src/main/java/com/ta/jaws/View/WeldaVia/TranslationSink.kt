package com.ta.jaws.View.WeldaVia

import kotlin.jvm.internal.Ref

/**
 * Translation result capture handler for one layout field.
 *
 * Stores the translated text into the associated mutable reference.
 */
private class TranslationSink(private val ref: Ref.ObjectRef<String>) : (String) -> Unit {
    /**
     * Replaces the previous value; until a translation arrives, the reference keeps its old
     * content.
     */
    override fun invoke(translatedText: String) {
        ref.element = translatedText
    }
}
