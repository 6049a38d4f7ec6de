package com.ta.jaws.View.WeldaVia

/**
 * Translation callback adapter.
 *
 * Sets the translated text as the hint of the screen's input layout and turns its error display off.
 */
private class HintAndErrorResetter(private val screen: BillAvenueScreenTwo) : (String) -> Unit {
    override fun invoke(translatedText: String) {
        screen.textInputLayout?.hint = translatedText

        // Turns the error display off after the new hint is set; does nothing when the layout is
        // null.
        screen.textInputLayout?.isErrorEnabled = false
    }
}
