package com.ta.jaws.View.WeldaVia

import android.widget.Toast
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator
import com.ta.jaws.R

/**
 * TranslateHintCoroutine.kt
 *
 * Purpose: Translates a field hint and sets it on the screen's Hindi input layout.
 * A translation that contains the date-of-birth label is replaced by the localized date-of-birth hint.
 * Important outputs: Updated hint text on the input layout or failure detail shown to the user.
 */
internal fun translateHintCoroutine(
        translator: FirebaseTranslator,
        text: String,
        screen: BillAvenueScreenTwo
) {
    // Translation is asynchronous, so the hint changes after this function returns; exactly one
    // listener runs.
    translator.translate(text)
            .addOnSuccessListener { translatedText -> updateHint(screen, translatedText) }
            .addOnFailureListener { exception -> showError(screen, exception) }
}

private fun updateHint(screen: BillAvenueScreenTwo, translatedText: String) {
    // Substring match: any translation containing the localized dob label gets the fixed
    // date-of-birth hint instead.
    if (translatedText.contains(screen.resources.getString(R.string.dob))) {
        screen.hindiTextInputLayout?.hint = screen.resources.getString(R.string.dateofbirth)
    } else {
        screen.hindiTextInputLayout?.hint = translatedText
    }
}

private fun showError(screen: BillAvenueScreenTwo, e: Exception) {
    // Shows the raw exception text for the long duration.
    Toast.makeText(screen.applicationContext, e.toString(), Toast.LENGTH_LONG).show()
}
