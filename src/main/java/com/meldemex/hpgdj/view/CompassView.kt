/*
 * Draws the dial from one field, the heading given to setAzimuth, which also asks for a redraw.
 * The rim is drawn fixed. Everything else sits between save and restore, turned by minus the
 * heading, so the red 北 and the red needle half keep pointing north.
 */
package com.meldemex.hpgdj.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A compass dial: the card turns by the heading so its N points to the north. */
class CompassView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var azimuth = 0f
    private val density = resources.displayMetrics.density
    private val rim = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.DKGRAY
    }
    private val letters = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 20 * resources.displayMetrics.scaledDensity
    }
    private val needle = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4 * density }

    /** The heading in degrees clockwise from north. */
    fun setAzimuth(degrees: Float) {
        azimuth = degrees
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val r = minOf(width, height) / 2f - rim.strokeWidth
        canvas.drawCircle(cx, cy, r, rim)
        canvas.save()
        // For example, heading 90 (facing east) turns the card a quarter turn anticlockwise, so 北
        // moves to the left and 东 to the top.
        canvas.rotate(-azimuth, cx, cy)
        // Twelve ticks, 30 degrees apart; their rotations add up to 360, so the canvas is back at
        // north for the labels.
        for (deg in 0 until 360 step 30) {
            canvas.drawLine(cx, cy - r, cx, cy - r + 10 * density, rim)
            canvas.rotate(30f, cx, cy)
        }
        listOf("北", "东", "南", "西").forEachIndexed { i, s ->
            letters.color = if (i == 0) Color.RED else Color.DKGRAY
            canvas.drawText(s, cx, cy - r + 34 * density, letters)
            canvas.rotate(90f, cx, cy)
        }
        needle.color = Color.RED
        canvas.drawLine(cx, cy, cx, cy - r * 0.55f, needle)
        needle.color = Color.GRAY
        canvas.drawLine(cx, cy, cx, cy + r * 0.55f, needle)
        canvas.restore()
    }
}
