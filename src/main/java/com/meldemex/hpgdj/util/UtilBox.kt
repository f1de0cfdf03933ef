package com.meldemex.hpgdj.util

import java.nio.charset.Charset
import java.security.MessageDigest
import kotlin.random.Random

/** The app's static helpers, called from Kotlin and Java. */
object UtilBox {

    // --- tools tab: MD5 and unique random numbers ---

    /** Lower-case hex MD5 digest of [content]'s bytes in [charset]. */
    @JvmStatic
    fun MD5(content: String, charset: String): String =
        MessageDigest.getInstance("MD5").digest(content.toByteArray(Charset.forName(charset)))
            .joinToString("") { "%02x".format(it) }

    /**
     * [count] distinct random integers in [min, max] (both ends included), in random order.
     * Floyd's sampling: exact, O(count), no retry loop; count 0 gives an empty list.
     */
    @JvmStatic
    fun getUniqueRandomNumbers(min: Int, max: Int, count: Int): List<Int> {
        if (count <= 0) return emptyList()
        val n = max.toLong() - min.toLong() + 1
        require(count <= n) { "count $count exceeds the ${maxOf(n, 0)} numbers in [$min, $max]" }
        val picked = LinkedHashSet<Long>()
        for (j in n - count until n) {
            val t = Random.nextLong(j + 1)
            picked.add(if (t in picked) j else t)
        }
        return picked.map { (min + it).toInt() }.shuffled()
    }
}
