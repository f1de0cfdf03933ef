package com.meldemex.hpgdj.newactivity.util

/** Encoding helpers (Base64, AES). */
object AesUtil {
}
