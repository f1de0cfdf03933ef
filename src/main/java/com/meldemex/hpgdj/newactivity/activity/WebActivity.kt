/*
 * Loads a page into a WebView with JavaScript enabled and a plain WebViewClient, so links open
 * inside the view. Back, from either the key or the title bar, steps through the page history
 * first. The screen closes only when no history is left.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity

/**
 * Shows a web page: extra "data" is its URL, "type" which document it is (0 user agreement,
 * 1 privacy policy, 6 account-cancellation notice), which names the title; other pages take theirs.
 */
class WebActivity : BaseActivity() {
    private lateinit var webView: WebView

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_web)
        webView = findViewById(R.id.web_view)
    }

    override fun initData() {
        val title = findViewById<TextView>(R.id.tvTitle)
        // A missing type reads as -1 and, like any other unknown value, leaves the title empty.
        title.text = when (intent.getIntExtra("type", -1)) {
            0 -> "用户协议"
            1 -> "隐私政策"
            6 -> "注销须知"
            else -> ""
        }
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                // Only an empty title is replaced. The fixed titles stay, and after the first
                // non-empty page title later pages keep it.
                if (title.text.isEmpty()) title.text = pageTitle
            }
        }
        webView.loadUrl(intent.getStringExtra("data") ?: "")
    }

    override fun setListener() {
        // The title-bar button goes through onBackPressed, so it follows the same page history as
        // the back key.
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
