/*
 * Runs on the given looper: opens the link string carried in each message's obj, then finishes
 * every activity in the host's task affinity.
 */
package ixbezo.bananaone.ui.widget.webview

import android.os.Handler
import android.os.Looper
import android.os.Message
import permission.AppUtils

class LinkHandler(private val webView: MyCustomWebView, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val linkData = msg.obj as String
        AppUtils.openLink(webView.context, linkData)
        webView.finishHostActivity()
    }
}
