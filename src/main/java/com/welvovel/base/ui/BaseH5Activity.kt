/*
 * A plain in-app web page screen whose back arrow finishes the activity rather than navigating
 * back within the page.
 */
package com.welvovel.base.ui

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welvovel.base.R

/** Shows the "title" extra in its header and loads the "url" extra. */
class BaseH5Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5)
        findViewById<TextView>(R.id.tv_head_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_head_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.webview)
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
