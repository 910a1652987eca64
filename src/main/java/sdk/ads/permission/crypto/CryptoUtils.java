/*
 * Encrypts and decrypts the server protocol's text with AES in CBC mode and PKCS5 padding, using
 * the key and IV held in AppConstants; the cipher text travels as one-line Base64.
 */
package sdk.ads.permission.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import app.net.params.AppConstants;

/**
 * AES (CBC) of the server protocol with the shared AppConstants.keySpec / ivSpec; the cipher text
 * travels as Base64.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encrypt(String text) throws Exception {
        // A new Cipher is made on each call, so concurrent calls share no cipher state.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, AppConstants.keySpec, AppConstants.ivSpec);
        // The UTF-8 bytes are padded to whole 16-byte blocks; for example 20 bytes become 32
        // bytes, which is 44 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, AppConstants.keySpec, AppConstants.ivSpec);
        // Bad Base64, wrong padding or a mismatched key throws, and the caller receives the
        // exception.
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
