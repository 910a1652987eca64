/*
 * Turns text into standard Base64 of its UTF-8 bytes and back.
 */
package ixbezo.bananaone.ui.widget.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 of UTF-8 text, on one line.
 */
public final class Base64Coder {

    /**
     * NO_WRAP keeps the output on one line, however long the text.
     */
    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decode(String data) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
