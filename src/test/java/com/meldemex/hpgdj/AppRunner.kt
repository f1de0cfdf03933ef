package com.meldemex.hpgdj

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import server.AppServer
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths
import java.time.Duration

/**
 * The program's start (not a test: surefire leaves it out; the README's run command runs it through
 * JUnitCore). It starts the server stand-in on the port of the app's server_base_url setting, then the
 * app under Robolectric from the manifest's launcher activity, follows every activity the app starts,
 * and reads commands from standard input, printing after each the current activity and the texts on
 * screen:
 *   tap <id> | tapText <text> | type <id> <text> | back | wait <ms> | shot <file.png> | show | quit
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()

    @Test
    fun run() {
        val port = Regex(":(\\d+)").find(app.getString(R.string.server_base_url))!!.groupValues[1].toInt()
        val server = AppServer(Paths.get("stubs/server/data"))
        server.start(port)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch)
        settle()
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val parts = line.split(" ", limit = 3)
            try {
                when (parts[0]) {
                    "quit" -> break
                    "tap" -> find(parts[1])?.performClick() ?: println("no view $line")
                    "tapText" -> tapText(line.substringAfter(" "))
                    "type" -> (find(parts[1]) as? EditText)?.setText(parts.getOrElse(2) { "" }) ?: println("no field $line")
                    "back" -> stack.lastOrNull()?.get()?.onBackPressed()
                    "wait" -> repeat(parts[1].toInt() / 50) { idle() }
                    "shot" -> shot(parts[1])
                    "show" -> {}
                    else -> println("commands: tap <id> | tapText <text> | type <id> <text> | back | wait <ms> | shot <file> | show | quit")
                }
            } catch (e: Exception) {
                println("error: $e")
            }
            settle()
            show()
        }
        server.stop()
    }

    private fun start(cls: Class<out Activity>, intent: android.content.Intent) {
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Lets 50 ms pass, on the app's clock and on the wall clock (for the network). */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    /** Runs the main looper until the network has answered, following started and finished activities. */
    private fun settle() {
        repeat(40) {
            idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                start(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
            }
            for (c in stack.filter { it.get().isFinishing }) {
                val top = c === stack.last()
                stack.remove(c)
                if (top) c.pause().stop()
                c.destroy()
                if (top) stack.lastOrNull()?.restart()?.resume()
            }
        }
    }

    /** Every window's root view, the topmost last (activities, dialogs, popups). */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val names = global.getMethod("getViewRootNames").invoke(instance) as Array<*>
        return names.mapNotNull { global.getMethod("getRootView", String::class.java).invoke(instance, it) as View? }
            .filter { it.isShown }
    }

    private fun all(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    private fun find(idName: String): View? {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        return windows().reversed().asSequence().mapNotNull { it.findViewById<View>(id) }.firstOrNull { it.isShown }
    }

    private fun tapText(text: String) {
        var v: View? = windows().reversed().asSequence().flatMap { all(it).asSequence() }
            .firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
        while (v != null && !v.isClickable) v = v.parent as? View
        v?.performClick() ?: println("no text $text")
    }

    private fun show() {
        println("== " + (stack.lastOrNull()?.get()?.javaClass?.name ?: "(no activity)"))
        for (w in windows()) {
            val texts = all(w).filter { it is TextView && it.isShown && it.text.isNotBlank() }
                .map { (it as TextView).text.toString().replace("\n", " ") }
            if (texts.isNotEmpty()) println(texts.joinToString(" | "))
        }
        System.out.flush()
    }

    /** The screen: every window drawn in order, smaller ones (dialogs) centred over the first. */
    private fun shot(file: String) {
        val roots = windows()
        val w = roots.maxOf { it.width }.coerceAtLeast(1)
        val h = roots.maxOf { it.height }.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in roots) {
            canvas.save()
            canvas.translate((w - root.width) / 2f, (h - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        FileOutputStream(File(file)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved $file")
    }
}
