/*
 * Text watcher that turns off the error display of the given TextInputLayout whenever its text
 * changes.
 */
package com.ta.jaws.View.Rupay

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.textfield.TextInputLayout

class TextInputErrorResetter(private val layout: TextInputLayout) : TextWatcher {
   override fun afterTextChanged(s: Editable) {
      //Do nothing
   }

   override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      //Do nothing
   }

   override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      // Only this callback acts; each edit, including deletions, clears an error that is showing.
      layout.isErrorEnabled = false
   }
}
