/*
 * Collects stateless input checks for form fields, each returning true when the field's content is
 * acceptable. The text checks read the field with ?.text.toString(), so a null field reads as the
 * four-character text "null" rather than as empty. On failure a check sets the message on the
 * TextInputLayout and moves focus to the field. When callers chain checks with &&, the first
 * failing field gets focus and later ones are not examined. Most checks clear an earlier error
 * with isErrorEnabled = false on success, but validateAadhaarFormat, validateEmptyEditText,
 * validateIfsc and validateBankAccountNumber leave it in place.
 */
package com.ta.jaws.Utils.Logical

import android.graphics.Color
import android.text.TextUtils
import android.util.Patterns
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner

import com.google.android.material.textfield.TextInputLayout

object Validator {
    // Returns true if the string contains a character that is neither a letter nor a space
    fun containsNonLetter(s: String): Boolean {
        val num = s.length
        for (i in 0 until num) {
            // Any Unicode letter or space separator is accepted, so a digit, hyphen or apostrophe
            // makes this return true. An empty string returns false.
            if (!Character.isLetter(s[i]) && !Character.isSpaceChar(s[i])) {
                return true
            }
        }
        return false
    }

    private fun isValidEmail(target: String): Boolean {
        // Patterns.EMAIL_ADDRESS must match the whole string, not just a part of it.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    fun validateAadhaarFormat(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?, emptyaadhaarerror: String, invalidaadhaarerror: String): Boolean {
        var x=inputEditText?.text.toString()
        // Hyphens are stripped first, so "1234-5678-9012" is checked as "123456789012".
        x = x.replace("-","")
        if (x.isEmpty()) {
            textInputLayout?.error = emptyaadhaarerror
            inputEditText?.requestFocus()
            return false
        }
        else if (!Verhoeff.validateVerhoeff(x) || x.contains("999999999999",true)) {
            textInputLayout?.error = invalidaadhaarerror
            inputEditText?.requestFocus()
            return false
        }

        return true
    }
    fun validateAmount(inputEditText: AppCompatEditText?,textInputLayout: TextInputLayout?,errorMessage1:String):Boolean{
        val input=inputEditText?.text.toString()
        // Non-numeric text falls back to 0.00 and so fails like zero does; any decimal point fails
        // too. For example "abc", "0" and "12.5" are rejected, while "150" passes.
        if(input.isEmpty() || (input.toDoubleOrNull() ?: 0.00)==0.00 || input.contains(".",true)){
            textInputLayout?.error= errorMessage1
            inputEditText?.requestFocus()
            return false
        }
        textInputLayout?.isErrorEnabled=false
        return true
    }
    fun validateBankAccountNumber(inputEditTextFirst:AppCompatEditText?,textInputLayoutFirst:TextInputLayout?,
                                  inputEditTextSecond:AppCompatEditText?,textInputLayoutSecond:TextInputLayout?,
                                  errorMessage1:String, errorMessage2:String, errorMessage3:String):Boolean{
        // Both fields must be non-empty before they are compared. Because of short-circuiting, an
        // empty first field stops the check before the second field is examined.
        if(validateEmptyEditText(inputEditTextFirst,textInputLayoutFirst,errorMessage1) && validateEmptyEditText(inputEditTextSecond,textInputLayoutSecond,errorMessage2)){
            // The mismatch error goes on the second field, the one the user types to confirm the
            // first.
            if(inputEditTextFirst?.text.toString() != inputEditTextSecond?.text.toString()){
                textInputLayoutSecond?.error= errorMessage3
                inputEditTextSecond?.requestFocus()
                return false
            }
            return true
        }
        return false
    }
    fun validateBanks(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?, errorMessage1: String): Boolean {
        val input=inputEditText?.text.toString()
        // In effect this fails when the text is empty or contains either "Other Banks" or "Major
        // Banks". The last clause adds no further case.
        if((input.isNotEmpty() && (input.contains("Other Banks") || input.contains("Major Banks")) || input.isEmpty() || (input.contains("Other Banks") && input.contains("Major Banks")))){
            textInputLayout?.error=errorMessage1
            inputEditText?.requestFocus()
            return false
        }
        textInputLayout?.isErrorEnabled=false
        return true
    }
    fun validateDescription(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?, errorMessage1: String,errorMessage2: String): Boolean {
        val input=inputEditText?.text.toString()
        // Text shorter than three characters fails: empty text gets errorMessage1, and one or two
        // characters get errorMessage2.
        if (input.length < 3) {
            if (input.isEmpty()){
                textInputLayout?.error=errorMessage1
            }
            else
                textInputLayout?.error = errorMessage2
            inputEditText?.requestFocus()
            return false
        }
        textInputLayout?.isErrorEnabled=false
        return true
    }

    fun validateEmail(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?, errorMessage1: String): Boolean {
        val input=inputEditText?.text.toString()
        if (input.isEmpty() || !isValidEmail(input)) {
            textInputLayout?.error =errorMessage1
            inputEditText?.requestFocus()
            return false
        }
        textInputLayout?.isErrorEnabled = false
        return true
    }
    fun validateEmptyEditText(input: AppCompatEditText?, textInputLayout: TextInputLayout?, emptyError:String): Boolean {
        val text=input?.text.toString()
        if (text.isEmpty()) {
            textInputLayout?.error =emptyError
            input?.requestFocus()
            return false
        }
        return true
    }

    fun validateIfsc(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?, invalidIfscError: String): Boolean {
        val x=inputEditText?.text.toString()
        // The whole text must be 11 characters: four from [a-z|A-Z], a literal 0, then six letters
        // or digits. For example "ABCD0123456" passes, and empty text fails.
        if(!"[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$".toRegex().matches(x))
        {
            textInputLayout?.error = invalidIfscError
            inputEditText?.requestFocus()
            return false
        }
        return true
    }

    fun validateIndianPincode(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?, errorMessage1: String): Boolean {
        val text=inputEditText?.text.toString()
        // Only the length is checked here, not whether the characters are digits.
        if (text.isEmpty() || text.length != 6) {
            textInputLayout?.error = errorMessage1
            inputEditText?.requestFocus()
            return false
        }
        textInputLayout?.isErrorEnabled = false
        return true
    }
    fun validateMobile(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?, errorMessage1: String): Boolean {
        // The number must start with 6, 7, 8 or 9 and be followed by nine digits. So "9876543210"
        // passes and "5876543210" fails.
        val expression="^[6789]\\d{9}$"
        val pattern= expression.toRegex()
        val input=inputEditText?.text.toString()
        // The wrong-length path and the pattern-mismatch path show the same message.
        if(input.length == 10){
            if(!pattern.matches(input)){
                textInputLayout?.error=errorMessage1
                inputEditText?.requestFocus()
                return false
            }
            textInputLayout?.isErrorEnabled=false
            return true
        }
        textInputLayout?.error = errorMessage1
        inputEditText?.requestFocus()
        return false
    }
    fun validateMobileNumbers(inputEditText1: AppCompatEditText?, textInputLayout1: TextInputLayout?,
                             inputEditText2: AppCompatEditText?, textInputLayout2: TextInputLayout?,
                             errorMessage1:String,errorMessage2:String):Boolean{
        // Both numbers are validated with errorMessage1, and errorMessage2 is used only when both
        // are valid but differ.
        if(validateMobile(inputEditText1,textInputLayout1,errorMessage1) && validateMobile(inputEditText2,textInputLayout2,errorMessage1)){
            if(inputEditText1?.text.toString() != inputEditText2?.text.toString()){
                textInputLayout2?.error=errorMessage2
                inputEditText2?.requestFocus()
                return false
            }
            return true
        }
        return false
    }

    fun validateName(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?, errorMessage1: String): Boolean {
        val input=inputEditText?.text.toString()
        if(input.isEmpty() || containsNonLetter(input)){
            textInputLayout?.error=errorMessage1
            inputEditText?.requestFocus()
            return false
        }
        textInputLayout?.isErrorEnabled=false
        return true
    }

    /**
     * A null count never equals a length, so that case always fails.
     */
    fun validateNumberofChars(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?,count:Int?,errorMessage1: String): Boolean {
        val input=inputEditText?.text.toString()
        if(input.isEmpty() || input.length != count){
            textInputLayout?.error=errorMessage1
            inputEditText?.requestFocus()
            return false
        }
        textInputLayout?.isErrorEnabled=false
        return true
    }

    fun validatePAN(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?, errorMessage1: String,errorMessage2: String): Boolean {
        // The text must be ten characters: three uppercase letters, a literal P, one uppercase
        // letter, four digits and one uppercase letter. For example "ABCPD1234E" passes; lowercase
        // input fails.
        val expression= "[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}"
        val pattern=expression.toRegex()
        val input=inputEditText?.text.toString()
        if(input.isEmpty()){
            textInputLayout?.error=errorMessage1
            inputEditText?.requestFocus()
            return false
        }
        else if(!pattern.matches(input)){
            textInputLayout?.error=errorMessage2
            inputEditText?.requestFocus()
            return false
        }
        textInputLayout?.isErrorEnabled=false
        return true
    }
    fun validateRupayPIN(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?, errorMessage1: String): Boolean {
        val input=inputEditText?.text.toString()
        // Only the length of four is checked, not whether the characters are digits.
        if (input.isEmpty() || input.length != 4) {
            textInputLayout?.error =errorMessage1
            inputEditText?.requestFocus()
            return false
        }
        textInputLayout?.isErrorEnabled = false
        return true
    }

    fun validateSelfMobile(inputEditText: AppCompatEditText?, textInputLayout: TextInputLayout?,userSelfMobNo:String,errorMessage1:String):Boolean{
        // The check fails when the entered text exactly equals the given userSelfMobNo.
        if(inputEditText?.text.toString() == userSelfMobNo){
            textInputLayout?.error=errorMessage1
            inputEditText?.requestFocus()
            return false
        }
        textInputLayout?.isErrorEnabled=false
        return true
    }
    fun validateSpinner(spinner: AppCompatSpinner?, message:String):Boolean{
        // Position 0 counts as no choice made, and a null spinner passes. The message is written
        // in red into the selected item's view, which must be a TextView, instead of on a
        // TextInputLayout.
        if (spinner != null && spinner.selectedItemPosition == 0){
            val errorText=spinner.selectedView as TextView
            errorText.text=message
            errorText.setTextColor(Color.RED)
            return false
        }
    return true
    }
}
