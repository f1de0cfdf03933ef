package com.meldemex.hpgdj.newactivity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.meldemex.hpgdj.R

/** The web tab: shows the page whose address comes in the "param1" argument. */
class MyWebFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_myweb, container, false)
        val webView = view.findViewById<WebView>(R.id.wv_myweb)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links open inside the tab instead of an outside browser.
        webView.webViewClient = WebViewClient()
        val url = arguments?.getString("param1")
        if (!url.isNullOrEmpty()) webView.loadUrl(url)
        return view
    }
}
