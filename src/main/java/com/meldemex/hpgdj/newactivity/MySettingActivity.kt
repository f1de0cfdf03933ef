/*
 * setListener wires four rows: back, preference, favourite wallpapers and cancellation. Only the
 * cancellation screen is started for a result, which onActivityResult reads.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.meldemex.hpgdj.R

/**
 * Settings: browsing preference, favourite wallpapers and account cancellation. Cancellation answers 1 when it cleared the
 * session; settings then closes as well.
 */
class MySettingActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_mysetting)
        findViewById<TextView>(R.id.tvTitle).text = "设置"
    }

    override fun initData() {
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ll_setting_preference).setOnClickListener {
            PreferenceActivity.startActivity(this)
        }
        findViewById<LinearLayout>(R.id.ll_setting_collection).setOnClickListener {
            CollectionWallPaperActivity.startActivity(this)
        }
        findViewById<LinearLayout>(R.id.ll_setting_logout).setOnClickListener {
            // Started for a result under REQUEST_LOGOUT.
            startActivityForResult(Intent(this, AccountLogoutActivity::class.java), REQUEST_LOGOUT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 closes this screen; 1 is not RESULT_OK (-1), and backing out (0)
        // leaves settings open.
        if (requestCode == REQUEST_LOGOUT && resultCode == 1) finish()
    }

    companion object {
        /**
         * Tells the cancellation result apart from other requests.
         */
        const val REQUEST_LOGOUT = 300
    }
}
