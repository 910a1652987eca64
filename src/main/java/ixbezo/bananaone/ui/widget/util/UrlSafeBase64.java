package ixbezo.bananaone.ui.widget.util;

import java.io.UnsupportedEncodingException;

/**
 * Singleton wrapper for URL-safe Base64; padding '=' is left as Base64Coder produces it.
 */
public final class UrlSafeBase64 {
    public static final UrlSafeBase64 INSTANCE = new UrlSafeBase64();

    // Standard Base64, then '+' and '/' swapped for the URL-safe '-' and '_'
    public final String encode(String data) throws Exception, UnsupportedEncodingException {
        return new Base64Coder().encode(data).replace('+', '-').replace('/', '_');
    }

    private UrlSafeBase64() {
    }

    // Restores '+' and '/' before standard Base64 decoding
    public static final String decode(String data) throws Exception {
        return new Base64Coder().decode(data.replace('-', '+').replace('_', '/'));
    }
}
