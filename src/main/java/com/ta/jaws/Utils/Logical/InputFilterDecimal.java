package com.ta.jaws.Utils.Logical;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Used for Editext InputMethod
 *
 */
public final class InputFilterDecimal extends DigitsKeyListener {
    private final int beforeDecimal;
    private final int afterDecimal;

    /**
     * Allows unsigned input with a decimal point; beforeDecimal and afterDecimal cap the digits on
     * each side of it.
     */
    public InputFilterDecimal(int beforeDecimal, int afterDecimal) {
        super(false, (boolean) (Boolean.TRUE));
        this.beforeDecimal = beforeDecimal;
        this.afterDecimal = afterDecimal;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks the text as it would read after source replaces dest from dstart to dend; returning
        // "" drops the typed text, and returning the replaced range keeps it, so a deletion or
        // replacement that breaks a limit is refused as well.
        String part = (new StringBuilder(dest)).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        String temp = part;
        // A field holding only "." or only "0" is refused.
        if (temp.equals(".")) {
            return "";
        } else if (temp.equals("0")) {
            return "";
        }
        // With limits 5 and 2, "12345.67" passes, while "123456" and "1.234" are refused.
        if (temp.indexOf('.') != -1) {
            part = temp.substring(0, temp.indexOf('.'));
            if (part.length() > this.beforeDecimal) {
                return dest.subSequence(dstart, dend);
            } else {
                part = temp.substring(temp.indexOf('.') + 1);
                if (part.length() > this.afterDecimal) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else if (temp.length() > this.beforeDecimal) {
            return dest.subSequence(dstart, dend);
        }

        return super.filter(source, start, end, dest, dstart, dend);
    }
}
