/*
 * Configures a WebView for a purchase page with JavaScript, DOM storage and wide-viewport layout,
 * and turns page-load start and finish events into overridable hooks. Subclasses override
 * onPageStarted or onPageFinished instead of installing their own WebViewClient, because replacing
 * webViewClient would stop those hooks from firing. Console messages from the page go to the debug
 * log.
 */
package com.payu.payusdk.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

open class LUPurchaseView : WebView {
    /**
     * Holds this same view so the anonymous clients can reach the hooks; it is set in init.
     */
    private var purchaseView: LUPurchaseView? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        purchaseView = this
        with(settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setDomStorageEnabled(true)
            useWideViewPort = true
            loadWithOverviewMode = true
        }

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                purchaseView?.onPageFinished(view, url)
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                purchaseView?.onPageStarted(view, url, favicon)
                super.onPageStarted(view, url, favicon)
            }
        }

        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                Log.d("LUPurchaseView", "ConsoleMessage: " + cm.message())
                // Returning true marks the message as handled, so the WebView does not log it
                // itself.
                return true
            }
        }
    }

    open fun onPageFinished(view: WebView, url: String) {}

    open fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {}
}
