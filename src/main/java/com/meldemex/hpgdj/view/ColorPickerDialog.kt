/*
 * Builds the picker in code: a title over a square hue wheel. The inner Wheel keeps no colour of
 * its own. It reads and writes the dialog's color field and redraws its centre with it. A tap that
 * starts and ends in the centre calls confirm, which passes the colour to the listener and then
 * closes the dialog.
 */
package com.meldemex.hpgdj.view

import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * A hue ring around a centre circle that previews the chosen colour. Touching the ring picks a hue;
 * tapping the centre confirms: the listener gets the colour as 8 hex digits (AARRGGBB, no '#') and the
 * dialog closes. The start colour is given as a colour resource.
 */
class ColorPickerDialog(
    context: Context,
    @ColorRes initialColorRes: Int,
    private val title: String,
    private val listener: OnColorChangedListener,
) : Dialog(context) {

    interface OnColorChangedListener {
        fun colorChanged(color: String?)
    }

    /**
     * Starts as the resolved resource colour; pick later replaces it with a fully saturated, fully
     * bright hue.
     */
    private var color = ContextCompat.getColor(context, initialColorRes)

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundColor(Color.WHITE)
            val pad = (16 * density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        root.addView(TextView(context).apply {
            text = title
            setTextColor(Color.DKGRAY)
            gravity = Gravity.CENTER
        })
        val size = (240 * density).toInt()
        root.addView(Wheel(context), LinearLayout.LayoutParams(size, size))
        setContentView(root)
    }

    private fun confirm() {
        // %08X writes the ARGB int as unsigned upper-case hex; for example, opaque red prints
        // FFFF0000.
        listener.colorChanged(String.format("%08X", color))
        dismiss()
    }

    private inner class Wheel(context: Context) : View(context) {
        /**
         * Stops sit at 0, 60, … 360 degrees; the seventh equals the first, so the gradient closes
         * with no seam at 3 o'clock.
         */
        private val hues = IntArray(7) { Color.HSVToColor(floatArrayOf((it * 60f) % 360f, 1f, 1f)) }
        private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        private val centre = Paint(Paint.ANTI_ALIAS_FLAG)
        private var downInCentre = false

        private fun radius() = minOf(width, height) / 2f
        /**
         * The ring is 0.3 of the radius wide, so its inner edge lies at 0.7; the centre circle, at
         * 0.35, leaves a gap inside it.
         */
        private fun ringWidth() = radius() * 0.3f
        private fun centreRadius() = radius() * 0.35f

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            ring.shader = SweepGradient(w / 2f, h / 2f, hues, null)
            ring.strokeWidth = ringWidth()
        }

        override fun onDraw(canvas: Canvas) {
            val cx = width / 2f
            val cy = height / 2f
            // A stroke straddles its path, so drawing it half a width in keeps the ring inside the
            // view.
            canvas.drawCircle(cx, cy, radius() - ringWidth() / 2, ring)
            centre.color = color
            canvas.drawCircle(cx, cy, centreRadius(), centre)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            val dx = event.x - width / 2f
            val dy = event.y - height / 2f
            // Any touch outside the centre, on the ring or in a corner, counts as a hue pick.
            val inCentre = hypot(dx, dy) <= centreRadius()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Where the gesture began decides it: a drag that starts on the ring never
                    // confirms, and one that starts in the centre never changes the hue.
                    downInCentre = inCentre
                    if (!inCentre) pick(dx, dy)
                }
                MotionEvent.ACTION_MOVE -> if (!downInCentre) pick(dx, dy)
                MotionEvent.ACTION_UP -> if (downInCentre && inCentre) performClick()
            }
            return true
        }

        override fun performClick(): Boolean {
            super.performClick()
            confirm()
            return true
        }

        /** The hue at the touched angle, clockwise from 3 o'clock as the ring's gradient runs. */
        private fun pick(dx: Float, dy: Float) {
            // With y growing downward, atan2 gives a clockwise angle in -180..180; adding 360 and
            // taking the remainder maps it to 0..360. For example, straight up is -90, which
            // becomes 270.
            val deg = (Math.toDegrees(atan2(dy, dx).toDouble()).toFloat() + 360f) % 360f
            color = Color.HSVToColor(floatArrayOf(deg, 1f, 1f))
            invalidate()
        }
    }
}
