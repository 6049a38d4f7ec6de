package com.ta.jaws.Utils.Logical;

import android.content.Context;
import android.content.res.Color;
import android.content.res.TypedArray;

/**
 * Description :Logical Operations link Random Color Generation for Text Insertion/
 */
public final class ToTitleCase {

    public static final ToTitleCase INSTANCE = new ToTitleCase();

    private ToTitleCase() {
    }

    /**
     * @param typeColor - Based upon The Word is Chosen...Specific Colors are allocated....
     * @return Random Color
     */
    public final int getRandomMaterialColor(String typeColor, Context context) {
        int returnColor = Color.GRAY;
        // Looks up an integer-array resource named "mdcolor_" plus typeColor in this app's
        // package; an id of 0 means it is absent and gray is kept.
        int arrayId = context.getResources().getIdentifier("mdcolor_" + typeColor, "array", context.getPackageName());
        if (arrayId != 0) {
            TypedArray colors = context.getResources().obtainTypedArray(arrayId);
            // Math.random() is below 1, so the index stays within 0 to length - 1.
            int index = (int) (Math.random() * (double) colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // Returns the array to the resource pool, so it must not be read after this.
            colors.recycle();
        }
        return returnColor;
    }

    // Capitalizes the first letter of each word and leaves the other letters unchanged
    public final String toTitleCaseElectricty(String input) {
        // Null in gives null out. "hELLO wORLD" becomes "HELLO WORLD".
        if (input == null) {
            return null;
        } else {
            boolean space = true;
            StringBuilder builder = new StringBuilder(input);
            int len = builder.length();

            for (int i = 0; i < len; ++i) {
                char c = builder.charAt(i);
                if (space) {
                    if (!Character.isWhitespace(c)) {
                        // Character.toTitleCase differs from toUpperCase for a few digraph
                        // letters.
                        builder.setCharAt(i, Character.toTitleCase(c));
                        space = false;
                    }
                } else {
                    if (Character.isWhitespace(c)) {
                        space = true;
                    }
                }
            }
            return builder.toString();
        }
    }

    /**
     * Also lowercases every other letter, and only whitespace starts a new word: "hELLO o'NEIL"
     * becomes "Hello O'neil".
     */
    public final String toTitleCase(String input) {
        if (input == null) {
            return null;
        }
        boolean space = true;
        StringBuilder builder = new StringBuilder(input);
        int len = builder.length();
        for (int i = 0; i < len; ++i) {
            char c = builder.charAt(i);
            boolean blankSpace = Character.isWhitespace(c);
            if (space) {
                if (!blankSpace) {
                    builder.setCharAt(i, Character.toTitleCase(c));
                    space = false;
                }
            } else if (blankSpace) {
                space = true;
            } else {
                builder.setCharAt(i, Character.toLowerCase(c));
            }
        }

        return builder.toString();
    }
}
