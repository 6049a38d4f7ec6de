/*
 * Masks text shown in a view. getTransformation wraps the source in a PassCharSequence that keeps
 * the real text but reports a bullet at every position. Length and sub-ranges follow the source,
 * while every displayed character is a dot. Focus changes are ignored, so the text stays masked
 * whether or not the view has focus.
 */
package com.ta.jaws.Utils.Logical;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Converts visible text to hidden text by showing a dot for every character.
 */
public final class HiddenPassTransformationMethod implements TransformationMethod {

    public final class PassCharSequence implements CharSequence {

        private CharSequence charSequence;

        public PassCharSequence(CharSequence charSequence) {
            this.charSequence = charSequence;
        }

        /**
         * The index is never checked, so any value, even one out of range, returns the bullet.
         */
        public char get(int index) { // cover All the symbols with this paramter
            return getDOT();
        }

        public final char charAt(int index) {
            return get(index);
        }

        /**
         * A sub-range wraps the matching slice of the real text, so copied or measured parts stay
         * masked. A null source yields a wrapper whose length throws.
         */
        public CharSequence subSequence(int start, int end) {
            return new PassCharSequence(charSequence != null ? charSequence.subSequence(start, end) : null);
        }

        public int getLength() {
            if (charSequence == null) {
                throw new NullPointerException();
            }
            return charSequence.length();
        }

        public final int length() {
            return getLength();
        }

        public final CharSequence getCharSequence() {
            return charSequence;
        }

        public final void setCharSequence(CharSequence charSequence) {
            this.charSequence = charSequence;
        }


    }

    /**
     * The bullet character; it is the only character a PassCharSequence ever returns.
     */
    private final char DOT = '\u2022'; // Symbol Value

    public final char getDOT() {
        return DOT;
    }


    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new HiddenPassTransformationMethod.PassCharSequence(source);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }

}
