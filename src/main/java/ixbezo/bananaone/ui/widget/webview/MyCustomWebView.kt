/*
 * Sets up a JavaScript-enabled, non-caching, full-size WebView and exposes a bridge object to page
 * scripts under the name mobileWorld. Bridge methods are invoked off the UI thread, so each call
 * is turned into a message for a handler on the main looper. Close posts an empty message to
 * WebViewHandler. goLink posts the link to LinkHandler, which opens it and then finishes the
 * host's task.
 */
package ixbezo.bananaone.ui.widget.webview

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.content.ContextCompat
import ixbezo.bananaone.view.AdTypes

class MyCustomWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    /**
     * Both handlers are bound to the main looper, so their work runs on the UI thread and not on
     * the thread the JavaScript bridge calls on.
     */
    private val closeHandler: Handler = WebViewHandler(this, Looper.getMainLooper())
    private val linkHandler: Handler = LinkHandler(this, Looper.getMainLooper())

    init {
        configureWebView()
    }

    /**
     * Casts the view's context to Activity, so the view must be created with an activity context
     * or this throws ClassCastException.
     */
    fun finishHostActivity() {
        (context as Activity).finishAffinity()
    }

    private fun configureWebView() {
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.builtInZoomControls = false
        settings.domStorageEnabled = true
        settings.useWideViewPort = false
        settings.loadsImagesAutomatically = true
        settings.javaScriptCanOpenWindowsAutomatically = true

        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        setBackgroundColor(ContextCompat.getColor(context, AdTypes.overlayColor))
        isVerticalScrollBarEnabled = false
        isScrollContainer = false
        isHorizontalScrollBarEnabled = false
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val webAppInterface = WebAppInterface(context)
        // Page scripts reach the bridge as window.mobileWorld and call Close() or goLink(url) on
        // it.
        addJavascriptInterface(webAppInterface, "mobileWorld")
    }

    inner class WebAppInterface(private val appContext: Context) {

        // Method names are called by name from the page's JavaScript.
        @JavascriptInterface
        fun Close() {
            closeHandler.sendEmptyMessage(0)
        }

        @JavascriptInterface
        fun goLink(link: String?) {
            val message = linkHandler.obtainMessage()
            message.obj = link
            linkHandler.sendMessage(message)
        }
    }
}
