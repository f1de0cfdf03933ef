package com.meldemex.hpgdj.newactivity.util

import android.util.Base64

/** Encoding helpers (Base64, AES). */
object AesUtil {

    // --- Base64 (tools tab; decodeString also turns the server's Base64 key back into text) ---

    /** The UTF-8 bytes of [content] as Base64, on one line. */
    @JvmStatic
    fun toBase64(content: String): String =
        Base64.encodeToString(content.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /** Decodes Base64 [content] into UTF-8 text; input that is not Base64 gives "". */
    @JvmStatic
    fun decodeString(content: String): String =
        try {
            String(Base64.decode(content, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            ""
        }
}
