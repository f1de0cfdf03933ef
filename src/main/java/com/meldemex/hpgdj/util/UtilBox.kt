package com.meldemex.hpgdj.util

/** The app's static helpers, called from Kotlin and Java. */
object UtilBox {
}
