package com.meldemex.hpgdj.newactivity.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Encoding helpers (Base64, AES). */
object AesUtil {

    // --- AES (the eCPM report payload) ---

    /**
     * AES/CBC/PKCS5 of the UTF-8 [content] with the UTF-8 bytes of [key] (16, 24 or 32 of them) as
     * the key and its first 16 bytes as the IV; the cipher text as Base64 on one line. The server
     * reverses it with the same key (the decoded per-user "vi").
     */
    @JvmStatic
    fun cbcEncode(key: String, content: String): String {
        val k = key.toByteArray(Charsets.UTF_8)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(k, "AES"), IvParameterSpec(k.copyOf(16)))
        return Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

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
