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
}
