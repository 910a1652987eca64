package app.main.util.crypto

import android.content.Context

/**
 * Stands where the decoder of the app's hidden strings was. By this project's rules it decodes
 * nothing: every call returns null, and the callers' own error handling takes over.
 */
object KeyManager {
    fun init(context: Context) {}

    /**
     * Always null whatever the input, so callers must handle a null result.
     */
    fun decode(data: ByteArray): String? = null
}
