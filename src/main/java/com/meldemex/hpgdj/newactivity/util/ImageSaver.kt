package com.meldemex.hpgdj.newactivity.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.concurrent.Executors

/** Saves images to the device's pictures. */
object ImageSaver {

    /** Results of a save; both run on the main thread. */
    interface Callback {
        fun onSuccess(imagePath: String)
        fun onError(errorMessage: String)
    }

    private val io = Executors.newSingleThreadExecutor()
    private val main: Handler get() = Handler(Looper.getMainLooper())

    /**
     * Writes [bitmap] (PNG for a ".png" name, else JPEG) into the device's shared Pictures folder, off the main
     * thread, and announces it to the media scanner. A name already taken gets a "_n" suffix.
     */
    @JvmStatic
    fun saveImage(context: Context, bitmap: Bitmap, fileName: String, callback: Callback) {
        val app = context.applicationContext
        io.execute {
            val result = runCatching {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                val file = freeFile(dir, fileName)
                val png = fileName.endsWith(".png", ignoreCase = true)
                FileOutputStream(file).use {
                    val format = if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                    check(bitmap.compress(format, 100, it)) { "bitmap could not be compressed" }
                }
                MediaScannerConnection.scanFile(app, arrayOf(file.path), null, null)
                file.path
            }
            main.post {
                result.fold({ callback.onSuccess(it) }, { callback.onError(it.message ?: it.toString()) })
            }
        }
    }

    /** Downloads the picture at [url] and saves it under [fileName] as [saveImage] does. */
    @JvmStatic
    fun saveImageToGallery(context: Context, url: String, fileName: String, callback: Callback) {
        io.execute {
            runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } ?: error("not an image: $url") }
                .fold({ saveImage(context, it, fileName, callback) },
                    { e -> main.post { callback.onError(e.message ?: e.toString()) } })
        }
    }

    private fun freeFile(dir: File, fileName: String): File {
        var file = File(dir, fileName)
        val base = fileName.substringBeforeLast('.')
        val ext = fileName.substringAfterLast('.', "")
        var n = 1
        while (file.exists()) file = File(dir, "${base}_${n++}" + if (ext.isEmpty()) "" else ".$ext")
        return file
    }
}
