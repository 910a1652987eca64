/*
 * Encrypts and decrypts strings with AES in CBC mode without padding, using a key and IV obtained
 * from KeyManager.decode at construction. Because the cipher adds no padding, encrypt pads the
 * text with spaces to a 16-byte multiple before encrypting and Base64-encodes the result. decrypt
 * reverses this and trims the surrounding whitespace. Failures in either direction are rethrown as
 * a plain Exception whose message includes the input.
 */
package ixbezo.bananaone.ui.widget.util

import android.util.Base64
import app.main.util.crypto.KeyManager
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher {
    private var iv = "IV_PLACEHOLDER"
    private var key = "KEY_PLACEHOLDER"

    private val ivSpec: IvParameterSpec
    private val keySpec: SecretKeySpec
    /**
     * Stays null if getInstance fails. The later cipher!! then throws inside the try and is
     * reported as an [encrypt] or [decrypt] error.
     */
    private var cipher: Cipher? = null

    init {
        iv = KeyManager.decode("FQcCU1pZUgkGUVABVQANAkAFVgZaWVxbAAYGDg9cAVY=".toByteArray())!!
        key = KeyManager.decode("VlpcDQILDlMAUUoZTlVaUANYCFgCCwABBgYcFhQJVgQ=".toByteArray())!!

        ivSpec = IvParameterSpec(iv.toByteArray())
        keySpec = SecretKeySpec(key.toByteArray(), "AES")

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding")
        } catch (e: Exception) {
        }
    }

    @Throws(Exception::class)
    fun decrypt(encrypted: String?): String {
        var cipherString = ""
        if (encrypted != null && encrypted.isNotEmpty()) {
            try {
                // The cipher is re-initialised on every call because one instance is shared by
                // both directions.
                cipher!!.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                // With NoPadding, the decoded bytes must be a multiple of 16 long or doFinal
                // throws.
                cipherString = String(cipher!!.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), Charset.forName("UTF-8"))
            } catch (e: Exception) {
                throw Exception("[decrypt] " + e.message + " {" + encrypted + "}")
            }
        } else {
            throw Exception("Empty string")
        }

        // Strip leading and trailing whitespace, including the space padding added before encryption
        var i = 0
        var len = cipherString.length - 1
        var tmp = false

        // Example: for "  ab " (len starts at 4), i advances to 2 and the scan flips to the end,
        // where len drops to 3 and stops at 'b', so the result is "ab". An all-whitespace string
        // ends with an empty result.
        while (i <= len) {
            val exp = if (!tmp) cipherString[i] <= ' ' else cipherString[len] <= ' '

            if (!tmp) {
                if (!exp) {
                    tmp = true
                } else {
                    ++i
                }
            } else {
                if (!exp) {
                    break
                }
                --len
            }
        }
        return cipherString.subSequence(i, len + 1).toString()
    }

    @Throws(Exception::class)
    fun encrypt(text: String?): String {
        // Null or empty input fails before the try, so its message has no [encrypt] prefix.
        if (!(text != null && text.isNotEmpty())) {
            throw Exception("Empty string")
        }

        try {
            cipher!!.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            val encrypted = cipher!!.doFinal(padToBlockSize(text).toByteArray(Charset.forName("UTF-8")))
            return Base64.encodeToString(encrypted, Base64.DEFAULT)
        } catch (e: Exception) {
            throw Exception("[encrypt] " + e.message + " {" + text + "}")
        }
    }

    companion object {
        // Appends spaces up to the next multiple of 16 UTF-8 bytes; a whole block is added when
        // already aligned
        private fun padToBlockSize(s: String): String {
            var ss = s
            // The count uses UTF-8 bytes, not characters, and each space is one byte. A 20-byte
            // input gets 12 spaces, giving 32 bytes.
            for (i in 0 until 16 - ss.toByteArray(Charset.forName("UTF-8")).size % 16) {
                ss += " "
            }
            return ss
        }
    }
}
