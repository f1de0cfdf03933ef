package com.meldemex.hpgdj

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import server.AppServer
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths
import java.time.Duration

/**
 * The program's start (not a test: surefire leaves it out; the README's run command runs it through
 * JUnitCore). It starts the server stand-in on the port of the app's server_base_url setting, then the
 * app under Robolectric on a phone's screen and storage from the manifest's launcher activity, follows
 * every activity the app starts (handing results back to the activity that asked for one; intents for
 * the phone's own screens are printed), and reads commands from standard input, printing after each
 * the toasts shown, the current activity and the texts on screen:
 *   tap <id> | tapText <text> | type <id> <text> | back | swipe up|down|left|right | allow | deny
 *   | pick <image file> | launch | wait <ms> | shot <file.png> | show | quit
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class AppRunner {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** Who asked for each activity's result, with the request; and the phone's screens' requests, by action. */
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()
    private val pending = HashMap<String?, Pair<Activity, Intent>>()
    /**
     * ShadowToast keeps a toast's text in a private field; reflection reads it for the printout.
     */
    private val toastText = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }
    /**
     * How many shown toasts were printed already, so show prints only the new ones.
     */
    private var toasts = 0

    @Test
    fun run() {
        // The first colon followed by digits is the port (the scheme's "://" has no digits), e.g.
        // ":8080/" gives 8080; a URL without a port makes !! throw.
        val port = Regex(":(\\d+)").find(app.getString(R.string.server_base_url))!!.groupValues[1].toInt()
        val server = AppServer(Paths.get("stubs/server/data"))
        server.start(port)
        // Gives the app an external storage directory to use.
        ShadowEnvironment.addExternalDir("sdcard")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher activity comes from the manifest by class name, so nothing here names an
        // activity.
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        start(launcher, launch)
        settle()
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            // limit 3 keeps the rest as one part, so "type id some words" keeps the spaces in the
            // text.
            val parts = line.split(" ", limit = 3)
            try {
                // Unknown commands print the list. wait runs whole 50 ms steps, rounding down:
                // wait 120 runs two, below 50 none. show does nothing itself, since show runs
                // after every command.
                when (parts[0]) {
                    "quit" -> break
                    "tap" -> find(parts[1])?.let { tap(it) } ?: println("no view $line")
                    "tapText" -> tapText(line.substringAfter(" "))
                    "type" -> (find(parts[1], empty = true) as? EditText)?.setText(parts.getOrElse(2) { "" }) ?: println("no field $line")
                    "back" -> stack.lastOrNull()?.get()?.onBackPressed()
                    "swipe" -> swipe(parts[1])
                    "allow", "deny" -> answer(parts[0] == "allow")
                    "pick" -> pending.remove(Intent.ACTION_PICK)?.let { (caller, asked) ->
                        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(parts[1]))))
                    } ?: println("no image pick")
                    "launch" -> start(launcher, Intent(launch))
                    "wait" -> repeat(parts[1].toInt() / 50) { idle() }
                    "shot" -> shot(parts[1])
                    "show" -> {}
                    else -> println("commands: tap <id> | tapText <text> | type <id> <text> | back | swipe up|down|left|right" +
                        " | allow | deny | pick <image file> | launch | wait <ms> | shot <file> | show | quit")
                }
            } catch (e: Exception) {
                // A failing command prints its error and the loop goes on; settle and show still
                // run.
                println("error: $e")
            }
            settle()
            show()
        }
        // Reached on quit or at the end of input.
        server.stop()
    }

    private fun start(cls: Class<out Activity>, intent: android.content.Intent) {
        // The current top is paused and stopped before the new one is built, as on a device; it
        // stays on the stack.
        stack.lastOrNull()?.pause()?.stop()
        // setup takes the new activity through create, start, resume and visible.
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Lets 50 ms pass, on the app's clock and on the wall clock (for the network). */
    private fun idle() {
        // Both clocks are needed: the looper's for posted work and animations, the wall clock for
        // server replies on other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    /** Runs the main looper until the network has answered, following started and finished activities. */
    private fun settle() {
        // 40 rounds of 50 ms, so every command is followed by at least 2 s on both clocks.
        repeat(40) {
            idle()
            // Only one started intent is taken per round; a burst of starts is handled over later
            // rounds.
            val next = shadowOf(app).nextStartedActivityForResult
            val caller = stack.lastOrNull()?.get()
            // No component means an implicit intent for a screen outside the app (a picker, the
            // permission request). It is printed, and when a result is expected it is kept by
            // action for pick, allow or deny.
            if (next != null && next.intent.component == null) {
                println("started ${next.intent}")
                // Keyed by action, so a second request with the same action replaces the first.
                if (next.requestCode >= 0 && caller != null) pending[next.intent.action] = caller to next.intent
            } else if (next != null) {
                // An in-app activity is built on top; if a result was asked for, the new activity
                // remembers who asked.
                start(Class.forName(next.intent.component!!.className).asSubclass(Activity::class.java), next.intent)
                if (next.requestCode >= 0 && caller != null) callers[stack.last().get()] = caller to next.intent
            }
            // Filtered into a copy first, since the loop removes from the stack.
            for (c in stack.filter { it.get().isFinishing }) {
                val top = c === stack.last()
                stack.remove(c)
                // Only the top one is still resumed; the ones below were stopped when covered.
                if (top) c.pause().stop()
                c.destroy()
                // The one now on top restarts, gets its result, then resumes: the result comes
                // before onResume, as on a device.
                val back = if (top) stack.lastOrNull()?.restart() else null
                // Not delivered if the caller has been destroyed since.
                callers.remove(c.get())?.takeIf { !it.first.isDestroyed }?.let { (by, asked) ->
                    shadowOf(by).receiveResult(asked, shadowOf(c.get()).resultCode, shadowOf(c.get()).resultIntent)
                }
                back?.resume()
            }
        }
    }

    /** The user's answer to the pending permission request, handed back as the system does. */
    private fun answer(grant: Boolean) {
        // Permission requests arrive as an implicit intent with this action; answering hands back
        // the names and per-name results as the framework's result extras.
        val (caller, asked) = pending.remove(PackageManager.ACTION_REQUEST_PERMISSIONS) ?: return println("no permission request")
        val names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Only a grant changes the granted set; a denial leaves it as it was.
        if (grant) shadowOf(app).grantPermissions(*names)
        val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    }

    /** A fling through the top window's centre: real touch events, 10 ms apart, over a third of the window. */
    private fun swipe(way: String) {
        // An unknown direction makes !! throw, and the loop prints the error.
        val (dx, dy) = mapOf("up" to (0 to -1), "down" to (0 to 1), "left" to (-1 to 0), "right" to (1 to 0))[way]!!
        val w = windows().last()
        val t = SystemClock.uptimeMillis()
        // Eleven events, i = -5..5: down, nine moves, up, 10 ms apart. Each step moves 1/30 of the
        // window, 10/30 in all, centred. E.g. up on a 780 px window goes from y 520 to 260.
        for (i in -5..5) {
            val action = when (i) { -5 -> MotionEvent.ACTION_DOWN; 5 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Every event carries the same down time, so they form one gesture.
            val e = MotionEvent.obtain(t, t + (i + 5) * 10, action, w.width / 2f + dx * i * w.width / 30f, w.height / 2f + dy * i * w.height / 30f, 0)
            w.dispatchTouchEvent(e)
            e.recycle()
        }
    }

    /** Every window's root view, the topmost last (activities, dialogs, popups). */
    private fun windows(): List<View> {
        // WindowManagerGlobal is a hidden class reached by reflection; it lists every root view in
        // the process, dialogs' and popups' included.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val names = global.getMethod("getViewRootNames").invoke(instance) as Array<*>
        return names.mapNotNull { global.getMethod("getRootView", String::class.java).invoke(instance, it) as View? }
            .filter { it.isShown }
    }

    private fun all(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    /** The topmost shown view with that id; with [empty], the first empty field of them (a list's rows share ids). */
    private fun find(idName: String, empty: Boolean = false): View? {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        // Searched from the topmost window, so a dialog's view wins over the activity's view with
        // the same id.
        val views = windows().reversed().flatMap { all(it) }.filter { it.id == id && it.isShown }
        // With empty, rows of identical fields fill in order: each type goes to the first still
        // empty; when none is empty, the first is used.
        return views.firstOrNull { empty && it is EditText && it.text.isEmpty() } ?: views.firstOrNull()
    }

    private fun tapText(text: String) {
        // Compared with newlines as spaces, as show prints texts, so a printed text can be typed
        // back.
        windows().reversed().asSequence().flatMap { all(it).asSequence() }
            .firstOrNull { it is TextView && it.isShown && it.text.toString().replace("\n", " ") == text }
            ?.let { tap(it) } ?: println("no text $text")
    }

    /** A finger's tap on [found]: the nearest clickable view holding it, or for a list's row the list's item click. */
    private fun tap(found: View) {
        var v: View? = found
        while (v != null && !v.isClickable) {
            val list = v.parent as? AdapterView<*>
            if (list != null) {
                // A row in an AdapterView is usually not clickable itself; the list's item click
                // is what a finger there would cause.
                val position = list.getPositionForView(v)
                list.performItemClick(v, position, list.getItemIdAtPosition(position))
                return
            }
            v = v.parent as? View
        }
        // With no clickable ancestor, nothing happens.
        v?.performClick()
    }

    private fun show() {
        val shown = shadowOf(app).shownToasts
        // Prints only the toasts shown since the last call.
        for (t in shown.drop(toasts)) println("toast: " + toastText.get(shadowOf(t)))
        toasts = shown.size
        println("== " + (stack.lastOrNull()?.get()?.javaClass?.name ?: "(no activity)"))
        for (w in windows()) {
            // One line per window, its non-blank texts in tree order.
            val texts = all(w).filter { it is TextView && it.isShown && it.text.isNotBlank() }
                .map { (it as TextView).text.toString().replace("\n", " ") }
            if (texts.isNotEmpty()) println(texts.joinToString(" | "))
        }
        // Flushed so a process driving stdin sees the output before sending its next command.
        System.out.flush()
    }

    /** The screen: every window drawn in order, smaller ones (dialogs) centred over the first. */
    private fun shot(file: String) {
        val roots = windows()
        // Sized to the largest window, at least 1 px since createBitmap rejects a zero size.
        val w = roots.maxOf { it.width }.coerceAtLeast(1)
        val h = roots.maxOf { it.height }.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in roots) {
            canvas.save()
            // Smaller windows are centred over the largest.
            canvas.translate((w - root.width) / 2f, (h - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        // PNG is lossless, so the quality value has no effect.
        FileOutputStream(File(file)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved $file")
    }
}
