/*
 * Lets the user pick one of two options on a settings screen. initView sets the layout and title,
 * and setListener wires the back row and the two option rows. Tapping an option stores 1 or 2 in
 * index and swaps the backgrounds, so only the tapped row is highlighted. Nothing in this file
 * reads or saves index.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.meldemex.hpgdj.R

class PreferenceActivity : BaseActivity() {
    /**
     * Stays 0 until a row is tapped; ll_btn_nan sets 1 and ll_btn_nv sets 2, and the last tap
     * wins.
     */
    var index: Int = 0
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_preference)
        val tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.text = "浏览偏好"
    }

    override fun initData() {

    }

    /**
     * findViewById only finds these rows if the layout from initView has already been set.
     */
    override fun setListener() {
        val allBack = findViewById<LinearLayout>(R.id.allBack)
        allBack!!.setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_btn_nan).setOnClickListener {
            index = 1
            findViewById<LinearLayout>(R.id.ll_btn_nan)
                .setBackgroundResource(R.drawable.btn_bg_nan)
            // The other row is reset to plain white rather than its own drawable, so tapping nan
            // and then nv leaves nan white and nv with btn_bg_nv.
            findViewById<LinearLayout>(R.id.ll_btn_nv)
                .setBackgroundColor(Color.WHITE)
        }
        findViewById<LinearLayout>(R.id.ll_btn_nv).setOnClickListener {
            index = 2
            findViewById<LinearLayout>(R.id.ll_btn_nv)
                .setBackgroundResource(R.drawable.btn_bg_nv)
            findViewById<LinearLayout>(R.id.ll_btn_nan)
                .setBackgroundColor(Color.WHITE)
        }
    }

    companion object {
        /**
         * Lets Java code call PreferenceActivity.startActivity(context) without going through
         * Companion.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PreferenceActivity::class.java))
        }
    }
}
