package com.meldemex.hpgdj.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that scrolls from right to left across the view for ever, at any text size and
 * without focus (unlike the stock ellipsize marquee).
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var mSpeed = 5
    private var running = false
    private var placed = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            if (width > 0) {
                // Measured on every frame, so text changed while scrolling takes effect.
                val textWidth = paint.measureText(text.toString()).toInt()
                // Step in dp per frame; 0 still moves, at the slowest pace.
                val step = maxOf(1, (maxOf(mSpeed, 1) * resources.displayMetrics.density).toInt())
                // On the first frame, and once the text has fully left on the left, it restarts
                // with its start at the view's right edge (scrollX = -width).
                if (!placed || scrollX > textWidth) {
                    scrollTo(-width, 0)
                    placed = true
                } else {
                    scrollTo(scrollX + step, 0)
                }
            }
            // Re-posts every 16 ms while running, even at width 0, so scrolling begins once the
            // view is laid out.
            postDelayed(this, FRAME_MS)
        }
    }

    init {
        setSingleLine(true)
        // Keeps the line from wrapping, so scrollTo can move the text past the view's edges.
        setHorizontallyScrolling(true)
        ellipsize = null
    }

    fun setmSpeed(speed: Int) {
        mSpeed = speed
    }

    fun startScroll() {
        // Repeated calls do nothing while running; detaching only pauses the loop and attaching
        // again resumes it.
        if (running) return
        running = true
        placed = false
        post(tick)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (running) {
            // Removed before posting so two loops never run at once.
            removeCallbacks(tick)
            post(tick)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
