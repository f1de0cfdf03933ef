package com.meldemex.hpgdj.tools

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * setup() runs create, start and resume before the activity is returned.
 */
inline fun <reified T : Activity> launch(intent: Intent? = null): T =
    Robolectric.buildActivity(T::class.java, intent).setup().get()

/** Runs the main looper for [ms] of simulated time (animations, posted frames, layout). */
fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Waits (real time) until [cond] holds, running the main looper meanwhile: for work done off it. */
fun waitFor(cond: () -> Boolean) {
    // The deadline is 10 seconds of real time. The final assert turns a timeout into a failure
    // instead of a hang.
    val end = System.currentTimeMillis() + 10_000
    // Each pass advances the looper 10 ms and also sleeps 10 ms, so both posted and background
    // work move on.
    while (!cond() && System.currentTimeMillis() < end) { idle(10); Thread.sleep(10) }
    assertTrue("condition not met in time", cond())
}

/**
 * Depth-first, each parent before its children.
 */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** Taps the view showing [text] (a button that only has a layout onClick). */
fun Activity.tap(text: String) {
    // The first exact text match wins. No match throws NoSuchElementException.
    window.decorView.all().first { it is TextView && it.text.toString() == text }.performClick()
    idle()
}

/** Robolectric leaves the window's app visibility off, so views that wait to be seen (TextClock) stay idle. */
fun <T : Activity> T.appVisible(): T = apply { (window.decorView.parent as android.view.ViewRootImpl).dispatchAppVisibility(true); idle() }

/**
 * Null until some toast has been shown.
 */
fun toast(): String? = ShadowToast.getTextOfLatestToast()
