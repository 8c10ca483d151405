package io.openinstall.j;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class a {

    /**
     * Base64 decoding of the text with the given android.util.Base64 flags; "" when the text does
     * not decode.
     */
    public static String a(String text, int flags) {
        try {
            return new String(Base64.decode(text, flags), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
