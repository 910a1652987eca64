/*
 * Runs on the given Looper and, for any message whatever its content, asks the web view to finish
 * its host activity.
 */
package ixbezo.bananaone.ui.widget.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class WebViewHandler extends Handler {
	final MyCustomWebView webView;

	WebViewHandler(MyCustomWebView webView, Looper looper) {
		super(looper);
		this.webView = webView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.webView.finishHostActivity();
	}
}
