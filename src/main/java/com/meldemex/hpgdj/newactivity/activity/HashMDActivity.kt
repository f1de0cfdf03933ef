/*
 * Computes an MD5 hash of the entered text and lets the user copy it. The hash button rejects
 * empty input with a toast. Otherwise it passes the text with the charset name "UTF-8" to
 * UtilBox.MD5 and shows the result in tv_hash. The copy icon reads tv_hash back, so it copies
 * whatever that view currently shows.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox

class HashMDActivity : BaseActivity() {
    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_hashmd)
        findViewById<TextView>(R.id.tvTitle).text = "MD5 哈希"
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        findViewById<TextView>(R.id.btn_gomd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only an exactly empty string is rejected; whitespace-only text is still hashed.
                if (findViewById<EditText>(R.id.et_hash).text.toString().equals("")) {
                    ToastUtils.showToastLong(mContext, "请输入待HASH的内容")
                    return
                }
                findViewById<TextView>(R.id.tv_hash).text =
                    UtilBox.MD5(findViewById<EditText>(R.id.et_hash).text.toString(), "UTF-8")
            }
        })

        findViewById<ImageView>(R.id.iv_fuzhi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val cmb: ClipboardManager =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // The text goes on the system clipboard as plain text under the label "label",
                // replacing the previous primary clip.
                cmb.setPrimaryClip(
                    ClipData.newPlainText(
                        "label",
                        findViewById<TextView>(R.id.tv_hash).text
                    )
                )
                ToastUtils.showToastLong(mContext, "内容已复制")
            }
        })
    }
}
