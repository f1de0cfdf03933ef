/*
 * Flips a stored teen-mode flag on each button tap and shows the current state in the status text
 * and the button label. The flag and its start time are written together on every tap. Turning the
 * mode on again therefore restarts the time from that moment.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.utils.LocalDataConfigImpl

/**
 * Teen mode (青少年模式), turned on and off here. On: "isqsn" true and "qsnStartTime" now (ms), from which
 * MainActivity counts the day's use against its 60-minute limit; off: "isqsn" false, "qsnStartTime" 0.
 */
class TeenagersActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_teenagers)
        findViewById<TextView>(R.id.tvTitle).text = "青少年模式"
        findViewById<TextView>(R.id.tv_qsn_tip).text =
            "开启后，每日累计使用时长不超过60分钟，达到上限后需关闭青少年模式才能继续使用。"
    }

    override fun initData() {
        show()
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btn_qsn).setOnClickListener {
            val config = LocalDataConfigImpl.getLocalDataConfigImpl()
            // The new state is the stored one negated. A missing key reads as off, so the first
            // tap turns the mode on.
            val on = !config.getBoolean("isqsn", false)
            config.setBoolean("isqsn", on)
            config.setLong("qsnStartTime", if (on) System.currentTimeMillis() else 0L)
            ToastUtils.showToastLong(this, if (on) "青少年模式已开启" else "青少年模式已关闭")
            // show() reads the flag back from storage instead of using on, so the screen reflects
            // what was saved.
            show()
        }
    }

    private fun show() {
        val on = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("isqsn", false)
        findViewById<TextView>(R.id.tv_qsn_status).text = if (on) "青少年模式已开启" else "青少年模式未开启"
        findViewById<TextView>(R.id.btn_qsn).text = if (on) "关闭青少年模式" else "开启青少年模式"
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TeenagersActivity::class.java))
        }
    }
}
