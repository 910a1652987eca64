package ixbezo.bananaone.ui.screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;

import app.net.params.NetworkChecker;
import permission.AppUtils;

public final class WebviewActivity extends AppCompatActivity {

    private WebView webView;

    private String url;


    /**
     * 15000 ms, so 15 seconds after the load starts finishRunnable ends the activity whatever
     * state the page is in.
     */
    private final int timeoutMillis = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public final void run() {
            // A plain finish with no version check, unlike the other exit paths in this class.
            WebviewActivity.this.finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_webview);
        this.webView = findViewById(Ids.myWebview);
        WebViewClient webviewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // An empty URL sets result to true, which skips the store check and falls through
                // to the final return false.
                if (url.length() == 0) {
                    result = true;
                } else {
                    result = false;
                }
                if (!result) {
                    // Matching is by substring, so any URL containing either pattern, such as a
                    // play.google.com/store/apps/details link, is handed to the store.
                    if (!url.contains("play.google.com/store")) {
                        if (!url.contains("market://details?id=")) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                    // Store links are handed off to the store and this screen closes
                    AppUtils.openLink(WebviewActivity.this, url);
                    // finishAndRemoveTask also drops the task from recents; it exists only from
                    // API 21, so older devices fall back to finish.
                    if (AppUtils.isLollipopOrLater()) {
                        WebviewActivity.this.finishAndRemoveTask();
                    } else {
                        WebviewActivity.this.finish();
                    }
                    // The store has the link, so the WebView does not load it.
                    return true;
                }

                // Returning false lets the WebView load the URL.
                return false;
            }
        };
        this.webView.setWebViewClient(webviewClient);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // getString gives null when the key is absent, and the null check further down then
            // routes that case to closing.
            this.url = extras.getString("URL");
        } else if (AppUtils.isLollipopOrLater()) {
            finishAndRemoveTask();
        } else {
            finish();
        }

        // Connectivity is checked once, here; a connection lost during loading does not close the
        // screen.
        NetworkChecker netCheck = NetworkChecker.Companion.getInstance(this);
        if (netCheck.isNetworkConnected()) {
            if (this.url != null) {
                boolean isEmpty;
                if (!this.url.equals("")) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }
                if (!isEmpty) {
                    AppUtils.loadWebViewUrl(this.webView, this.url);

                    // The timeout is started only on this path; every other path finishes at once.
                    handler.postDelayed(finishRunnable, timeoutMillis);
                    return;
                }
            }
            if (AppUtils.isLollipopOrLater()) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        } else if (AppUtils.isLollipopOrLater()) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the pending callback keeps finishRunnable from calling finish after the
        // activity is gone, for example when the user leaves before 15 seconds.
        handler.removeCallbacks(finishRunnable);

    }

}
