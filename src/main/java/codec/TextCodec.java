/*
 * Decodes Base64 text with Android's DEFAULT flags; malformed input throws
 * IllegalArgumentException.
 */
package codec;

import android.util.Base64;

/**
 * Turns the Base64 text that code embeds back into its bytes.
 */
public final class TextCodec {

    private TextCodec() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
