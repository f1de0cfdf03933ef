package com.meldemex.hpgdj.newactivity.util

/** Saves images to the device's pictures. */
object ImageSaver {
}
