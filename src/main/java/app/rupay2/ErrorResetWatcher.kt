/*
 * Resets a field's error state on every edit. afterTextChanged drops the TextInputLayout's error
 * and the channel box's background, while the other two callbacks do nothing. Any change counts,
 * deleting text included, so the error goes as soon as the user edits the field.
 */
package app.rupay2

import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout

import com.google.android.material.textfield.TextInputLayout

/**
 * Once a limit of the set-PIN dialog is edited, clears its error and takes the reject background
 * off its channel's box. The dialog gives each of its twelve limit fields one of these.
 */
class ErrorResetWatcher(
    private val layout: TextInputLayout,
    private val channelLayout: LinearLayout,
    private val fragment: RupayHomeFragment,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null error also removes the error text shown under the field.
        layout.error = null
        channelLayout.background = null
    }
}

/**
 * Twelve aliases of the one class; each behaves exactly like ErrorResetWatcher.
 */
typealias ErrorResetWatcher1 = ErrorResetWatcher
typealias ErrorResetWatcher2 = ErrorResetWatcher
typealias ErrorResetWatcher3 = ErrorResetWatcher
typealias ErrorResetWatcher4 = ErrorResetWatcher
typealias ErrorResetWatcher5 = ErrorResetWatcher
typealias ErrorResetWatcher6 = ErrorResetWatcher
typealias ErrorResetWatcher7 = ErrorResetWatcher
typealias ErrorResetWatcher8 = ErrorResetWatcher
typealias ErrorResetWatcher9 = ErrorResetWatcher
typealias ErrorResetWatcher10 = ErrorResetWatcher
typealias ErrorResetWatcher11 = ErrorResetWatcher
typealias ErrorResetWatcher12 = ErrorResetWatcher
