/*
 * Shows one line of text full screen in landscape, styled entirely from intent extras. initView
 * fixes the window and orientation, then reads the extras. initData applies them to one of two
 * views in the layout and hides the other: a MarqueeTextView that scrolls when isGD is true, or a
 * plain TextView otherwise. The back area closes the screen only on a second tap that comes within
 * 300 ms of the previous one.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.view.MarqueeTextView

class BulletChatDetailActivity : BaseActivity() {

    /**
     * Chooses between the scrolling view and the static view; it stays false when the extra is
     * absent.
     */
    private var isGD = false
    /**
     * Time of the last tap on the back area that did not close the screen. Starting at 0 means the
     * first tap only records its time.
     */
    private var lastBackPressTime: Long = 0
    private var speed = 5
    private var textsize = 4
    private var frontcolor = "#ffFFFFFF"
    private var bgcolor = "#FD000001"
    private var content = ""
    private val DOUBLE_CLICK_INTERVAL: Long = 300 // 双击间隔时间（毫秒）

    override fun initView(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView, so these calls have to stay
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setContentView(R.layout.activity_bulletchatdetail)
        isGD = getIntent().getBooleanExtra("isGD", false)
        speed = getIntent().getIntExtra("speed", 5)
        textsize = getIntent().getIntExtra("textsize", 4)
        // These three extras are required: the !! throws if any of them is missing, so the field
        // defaults above are never used for them.
        frontcolor = getIntent().getStringExtra("frontcolor")!!
        bgcolor = getIntent().getStringExtra("bgcolor")!!
        content = getIntent().getStringExtra("content")!!
    }

    override fun initData() {

        if (isGD) {
            findViewById<MarqueeTextView>(R.id.tv_bcdetail).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_bcdetailstop).setVisibility(View.GONE)
            findViewById<MarqueeTextView>(R.id.tv_bcdetail).setText(content)
            findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundColor(Color.parseColor(bgcolor))
            findViewById<MarqueeTextView>(R.id.tv_bcdetail).setTextColor(Color.parseColor(frontcolor))
            // The integer extra is used directly in scaled pixels, so the default of 4 gives 4sp
            // text.
            findViewById<MarqueeTextView>(R.id.tv_bcdetail).setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize.toFloat())
            findViewById<MarqueeTextView>(R.id.tv_bcdetail).setmSpeed(speed)
            findViewById<MarqueeTextView>(R.id.tv_bcdetail).startScroll()
        } else {
            findViewById<MarqueeTextView>(R.id.tv_bcdetail).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_bcdetailstop).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_bcdetailstop).setText(content)
            findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundColor(Color.parseColor(bgcolor))
            findViewById<TextView>(R.id.tv_bcdetailstop).setTextColor(Color.parseColor(frontcolor))
            findViewById<TextView>(R.id.tv_bcdetailstop).setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize.toFloat())
        }
    }

    override fun setListener() {
        findViewById<RelativeLayout>(R.id.rl_back_bcd).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                // Taps at 1000 and 1250 ms are 250 ms apart and close the screen. Taps at 1000 and
                // 1400 ms only move the stored time to 1400.
                if (currentTime - lastBackPressTime < DOUBLE_CLICK_INTERVAL) {
                    finish()
                } else {
                    lastBackPressTime = currentTime
                }
            }
        })

    }
}
