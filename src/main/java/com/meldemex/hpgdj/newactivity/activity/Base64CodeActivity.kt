/*
 * Converts text to and from Base64 through AesUtil and lets the user copy either side to the
 * clipboard. et_jiemanr holds the plain text and et_basenr the encoded form. Encoding reads the
 * first field and writes the second, and decoding does the reverse. Each button first rejects an
 * empty source field with a toast, and all the work happens in the listeners set in setListener.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.newactivity.util.AesUtil
import com.meldemex.hpgdj.util.ToastUtils

import kotlinx.android.synthetic.main.activity_basecode.*

class Base64CodeActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_basecode)
        tvTitle.text = "Base64 编码"
    }
    override fun initData() {

    }
    override fun setListener() {
        allBack.setOnClickListener { finish() }
        // Copies the encoded field. The clip label is only metadata, and both copy buttons use the
        // same one.
        iv_fuzhibianma.setOnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText("label", et_basenr.text.toString())
            cm.setPrimaryClip(mClipData)
            ToastUtils.showToastLong(mContext,"内容已复制")
        }
        iv_fuzhijiema.setOnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText("label", et_jiemanr.text.toString())
            cm.setPrimaryClip(mClipData)
            ToastUtils.showToastLong(mContext,"内容已复制")
        }
        btn_bianma.setOnClickListener {
            // Only the exact empty string is rejected, so input made only of whitespace is still
            // encoded.
            if (et_jiemanr.text.toString()==""){
                ToastUtils.showToastLong(mContext,"请输入待编码内容")
                return@setOnClickListener
            }
            val encodeString = AesUtil.toBase64(et_jiemanr.text.toString())
            et_basenr.setText(encodeString)
        }
        btn_jiema.setOnClickListener {
            if (et_basenr.text.toString()==""){
                ToastUtils.showToastLong(mContext,"请输入待解码内容")
                return@setOnClickListener
            }
            val decodeString = AesUtil.decodeString(et_basenr.text.toString())
            et_jiemanr.setText(decodeString)
        }
    }
}
