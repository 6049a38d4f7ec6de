package com.ta.jaws.View.WeldaVia

/**
 * Translation callback adapter.
 *
 * Sets the translated text as the hint of the screen's input layout.
 */
private class HintSetter(private val screen: BillAvenueScreenTwo) : (String) -> Unit {
    /**
     * Does nothing when the layout is null; the error state is left unchanged.
     */
    override fun invoke(translatedText: String) {
        screen.textInputLayout?.hint = translatedText
    }
}
