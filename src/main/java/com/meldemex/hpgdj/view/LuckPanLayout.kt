package com.meldemex.hpgdj.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.random.Random

/**
 * Holds the RotatePan (plus the pointer at the top and the start button) and spins it onto a sector.
 */
class LuckPanLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface AnimationEndListener {
        fun endAnimation(position: Int)
    }

    private var listener: AnimationEndListener? = null
    private var spinning = false

    fun setAnimationEndListener(l: AnimationEndListener) {
        listener = l
    }

    /**
     * Spins the pan several turns, easing out, and stops with sector [pos] under the pointer; a
     * negative [pos] picks a random sector. The spin starts after [delay] ms. Taps while spinning are
     * ignored.
     */
    fun rotate(pos: Int, delay: Int) {
        // Uses the first RotatePan child; with none, rotate does nothing.
        val pan = (0 until childCount).map { getChildAt(it) }.filterIsInstance<RotatePan>().firstOrNull() ?: return
        val count = pan.panCount()
        // A pan with no sectors, or a spin already running, makes the call a no-op.
        if (spinning || count <= 0) return
        // pos % count wraps an out-of-range index, e.g. 9 on an 8-sector pan stops on sector 1.
        val target = if (pos < 0) Random.nextInt(count) else pos % count
        // Starting from the angle within one turn keeps the spin's length the same on every call.
        // E.g. 8 sectors (45 each), target 2: (360 - 90) % 360 = 270, end = 2160 + 270 = 2430.
        val start = pan.rotation % 360
        // Sector i is centred at i * sweep clockwise from the top; turning the pan back by that
        // brings it under the pointer.
        val end = 360f * TURNS + (360f - target * pan.sweep()) % 360f
        // Cleared only in onAnimationEnd, which follows a cancel as well.
        spinning = true
        ObjectAnimator.ofFloat(pan, View.ROTATION, start, end).apply {
            duration = SPIN_MS
            startDelay = delay.toLong()
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    spinning = false
                    // Hands back the resolved sector, so a random pick is learned here.
                    listener?.endAnimation(target)
                }
            })
            start()
        }
    }

    private companion object {
        const val TURNS = 6
        const val SPIN_MS = 3000L
    }
}
