/*
 * Text helpers for display. getRandomMaterialColor picks a random color from an app resource array
 * chosen by name. The two title-case methods walk a copy of the string once, with a flag that is
 * true at the start and after whitespace. The color helper needs a Context for resources, while
 * the string helpers are pure and keep the length of the input.
 */
package com.ta.jaws.Utils.Logical

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color

/**
 * Description :Logical Operations link Random Color Generation for Text Insertion/
 */
object ToTitleCase {

    /**
     * @param typeColor - Based upon The Word is Chosen...Specific Colors are allocated....
     * @return Random Color
     */
    fun getRandomMaterialColor(typeColor: String, context: Context): Int {
        // This is also the result when the chosen item is not a color, since getColor falls back
        // to this default.
        var returnColor = Color.GRAY
        // Looks up an integer-array resource named "mdcolor_" plus typeColor in this app's
        // package; an id of 0 means it is absent and gray is kept.
        val arrayId = context.resources.getIdentifier("mdcolor_$typeColor", "array", context.packageName)
        if (arrayId != 0) {
            val colors: TypedArray = context.resources.obtainTypedArray(arrayId)
            // Math.random() is below 1, so the index stays within 0 to length - 1.
            val index = (Math.random() * colors.length().toDouble()).toInt()
            // With ten colors and a random draw of 0.73, the index is 7.
            returnColor = colors.getColor(index, Color.GRAY)
            // Returns the array to the resource pool, so it must not be read after this.
            colors.recycle()
        }
        return returnColor
    }

    // Capitalizes the first letter of each word and leaves the other letters unchanged
    fun toTitleCaseElectricty(input: String?): String? {
        // Null in gives null out. "hELLO wORLD" becomes "HELLO WORLD".
        if (input == null) {
            return null
        } else {
            // Starting true makes the first non-whitespace character the first letter of a word;
            // leading spaces are skipped unchanged.
            var space = true
            val builder = StringBuilder(input)
            val len = builder.length

            for (i in 0 until len) {
                val c = builder[i]
                if (space) {
                    if (!Character.isWhitespace(c)) {
                        // Character.toTitleCase differs from toUpperCase for a few digraph
                        // letters.
                        builder.setCharAt(i, Character.toTitleCase(c))
                        space = false
                    }
                } else {
                    if (Character.isWhitespace(c)) {
                        space = true
                    }
                }
            }
            return builder.toString()
        }
    }

    /**
     * Also lowercases every other letter, and only whitespace starts a new word: "hELLO o'NEIL"
     * becomes "Hello O'neil".
     */
    fun toTitleCase(input: String?): String? {
        // An empty string gives an empty string, as the loop does not run.
        if (input == null) {
            return null
        }
        var space = true
        val builder = StringBuilder(input)
        val len = builder.length
        for (i in 0 until len) {
            val c = builder[i]
            val blankSpace = Character.isWhitespace(c)
            if (space) {
                if (!blankSpace) {
                    builder.setCharAt(i, Character.toTitleCase(c))
                    space = false
                }
            } else if (blankSpace) {
                space = true
            } else {
                // Letters inside a word are lowercased, so all-capital words lose their capitals.
                builder.setCharAt(i, Character.toLowerCase(c))
            }
        }

        return builder.toString()
    }
}
