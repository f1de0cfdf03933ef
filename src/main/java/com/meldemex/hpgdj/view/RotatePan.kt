package com.meldemex.hpgdj.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The lucky-draw wheel: [panCount] equal sectors, sector 0 centred at the top, numbered clockwise,
 * each labelled with its name. LuckPanLayout spins it.
 */
class RotatePan @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var names: List<String> = emptyList()
    private var num = 0
    /**
     * Four colours repeated round the wheel; with the rule in onDraw, 5 sectors get 0, 1, 2, 3, 1.
     */
    private val colors = intArrayOf(0xFFFFC107.toInt(), 0xFFFF7043.toInt(), 0xFF66BB6A.toInt(), 0xFF42A5F5.toInt())
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }
    private val oval = RectF()

    fun setNames(names: ArrayList<String>) {
        // Copied, so later changes to the caller's list leave the labels alone.
        this.names = ArrayList(names)
        invalidate()
    }

    fun setPanNum(n: Int) {
        num = n
        invalidate()
    }

    /** The number of sectors now drawn. */
    fun panCount(): Int = num

    /** Degrees one sector spans. */
    fun sweep(): Float = if (num > 0) 360f / num else 360f

    override fun onDraw(canvas: Canvas) {
        // No sectors, nothing drawn.
        if (num <= 0) return
        val r = minOf(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        oval.set(cx - r, cy - r, cx + r, cy + r)
        val sweep = sweep()
        for (i in 0 until num) {
            // The last sector never takes the first one's colour, so neighbours always differ.
            fill.color = colors[if (num % colors.size == 1 && i == num - 1) 1 else i % colors.size]
            // drawArc counts from 3 o'clock; -90 moves to the top and -sweep / 2 centres sector i
            // at i * sweep. E.g. 4 sectors: sector 0 spans -135 to -45.
            canvas.drawArc(oval, -90f - sweep / 2 + i * sweep, sweep, true, fill)
            canvas.save()
            // The label is drawn at the top, 0.65 of the radius out, in a frame turned into its
            // sector.
            canvas.rotate(i * sweep, cx, cy)
            // A missing name leaves the sector blank.
            canvas.drawText(names.getOrElse(i) { "" }, cx, cy - r * 0.65f, text)
            canvas.restore()
        }
    }
}
