/*
 * Collects settings for a handheld scrolling-text display and launches BulletChatDetailActivity
 * with them. Seek bars, a scroll toggle and two color pickers write into private fields, which
 * keep their defaults until the user changes them. goBulletchat reads those fields and the entered
 * text and passes them all as Intent extras.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.view.ColorPickerDialog

import kotlinx.android.synthetic.main.activity_bulletchat.*

class BulletChatActivity : BaseActivity() {
    // Scroll toggle state, flipped by iv_opengd and sent as the isGD extra.
    private var isGD = false
    // Seek bar progress values; until a bar is moved, these defaults (5 and 4) are what gets sent.
    private var speed: Int = 5
    private var textsize: Int = 4
    // ARGB hex strings with a leading '#'; the pickers rebuild them as "#" plus the picked value.
    private var frontcolor: String = "#FFFFFFFF"
    private var bgcolor = "#FD000001"
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_bulletchat)
        tvTitle.text = "手持弹幕"
    }
    override fun onResume() {
        super.onResume()
        // The setup screen is forced to portrait while visible. The lock is released in onPause,
        // so the next activity can choose its own orientation, and taken again here.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    override fun onPause() {
        super.onPause()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
    override fun initData() {
        sb_textsize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is shown in tv_textsize and stored raw with no scaling, so the receiver
                // gets the bar's value as it is.
                tv_textsize.text = progress.toString()
                textsize = progress
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        sb_speed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_speed.text = progress.toString()
                speed = progress
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

    }
    override fun setListener() {
        // Each tap flips isGD and swaps the icon between the open and close images, so the icon
        // always matches the flag.
        iv_opengd.setOnClickListener {
            if (isGD) {
                iv_opengd.setBackgroundResource(R.mipmap.close)
                isGD = false
            } else {
                if (!isGD) {
                    iv_opengd.setBackgroundResource(R.mipmap.open)
                    isGD = true

                }
            }
        }
        allBack.setOnClickListener { finish() }
        tv_frontcolor.setOnClickListener { showColorPicker() }
        tv_bgcolor.setOnClickListener { showColorPicker1() }
    }
    private fun showColorPicker1() {
        ColorPickerDialog(
            mContext,
            R.color.black,
            "点击中心圆确认",
            object : ColorPickerDialog.OnColorChangedListener {
                override fun colorChanged(color: String?) {
                    // The picker's value arrives without '#', so one is added before parsing; the
                    // swatch's background then previews the choice.
                    bgcolor = "#" + color
                    tv_bgcolor.setBackgroundColor(Color.parseColor(bgcolor))
                }
            }).show()
    }
    private fun showColorPicker() {
        ColorPickerDialog(
            mContext,
            R.color.white,
            "点击中心圆确认",
            object : ColorPickerDialog.OnColorChangedListener {
                override fun colorChanged(color: String?) {
                    frontcolor = "#" + color
                    tv_frontcolor.setBackgroundColor(Color.parseColor(frontcolor))
                }
            }).show()
    }
    // The View parameter is not used; the method only checks the text and starts the detail
    // screen.
    fun goBulletchat(view: View) {
        if (et_bulletchatcontent.text.toString() == "") {
            ToastUtils.showToastLong(mContext, "请输入弹幕内容")
            return
        }
        // The extra keys and value types (Boolean isGD, Int speed and textsize, String colors and
        // content) must match what BulletChatDetailActivity reads.
        var intent = Intent(this, BulletChatDetailActivity::class.java)
        intent.putExtra("isGD", isGD)
        intent.putExtra("speed", speed)
        intent.putExtra("textsize", textsize)
        intent.putExtra("bgcolor", bgcolor)
        intent.putExtra("frontcolor", frontcolor)
        intent.putExtra("content", et_bulletchatcontent.text.toString())
        startActivity(intent)
    }
}
