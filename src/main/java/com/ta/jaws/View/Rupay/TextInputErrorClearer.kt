/*
 * Text watcher that hides the error on the given TextInputLayout as soon as its text changes.
 */
package com.ta.jaws.View.Rupay

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.textfield.TextInputLayout

class TextInputErrorClearer(private val layout: TextInputLayout) : TextWatcher {
   override fun afterTextChanged(s: Editable) {
      // No implementation needed
   }
   override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      // No implementation needed
   }
   override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      // Fires on every edit, deletions included, so any change to the field clears an error that
      // is showing.
      layout.isErrorEnabled = false
   }
}
