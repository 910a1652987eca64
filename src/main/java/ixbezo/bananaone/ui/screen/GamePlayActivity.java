/*
 * Shows a web game in a WebView, using the URL, title, icon and rotation passed as Intent extras.
 * onCreate reads the extras, sets up the WebView and loads the home URL with a "log" header, while
 * a loading panel shows a progress bar fed by the chrome client. When the page finishes or fails,
 * a start button appears and pageLoaded is set; pressing the button then hides the panel.
 * Main-frame navigations are taken over: non-web schemes go to other apps, and only pages on the
 * home host receive the header. A file chooser request from the page is answered through
 * onActivityResult.
 */
package ixbezo.bananaone.ui.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import permission.AdSettings;

import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle;
import ixbezo.bananaone.ui.widget.medium.theme.Theme;
import ixbezo.bananaone.view.DrawableIds;
import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;
import ixbezo.bananaone.view.binding.ActivityGamePlayBinding;

public final class GamePlayActivity extends BaseAdActivity implements View.OnClickListener {

    public static final Companion Companion = new Companion();

    private int rotation;
    private String url;
    private String icon;
    /**
     * Holds the pending answer for the page's file chooser; at most one is held, and it is cleared
     * once answered.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Set when loading finishes or fails; after that progress updates stop and the start button
     * can dismiss the loading panel.
     */
    private boolean pageLoaded;
    private ActivityGamePlayBinding binding;

    /**
     * Request code for the file chooser activity; onActivityResult matches it before answering
     * filePathCallback, and Companion exposes it.
     */
    private static int requestCode = 1001;

    private class MyWebChromeClient extends WebChromeClient {

        public MyWebChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming at once lets the page's script go on, and returning true means no dialog
            // is shown.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress == 100) {
                binding.myWebview.loadUrl("javascript:_fully_loaded()");
                binding.myWebview.setVisibility(View.VISIBLE);
            }

            // The bar is updated before pageLoaded is set, so the final 100 still reaches it;
            // after that, progress from later navigations is ignored.
            if (!pageLoaded) {
                updateProgress(progress);
            }

            if (progress == 100) {
                pageLoaded = true;
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // A request that is still pending is answered with null, so the page's earlier chooser
            // ends before the new callback replaces it.
            if (GamePlayActivity.this.filePathCallback != null) {
                GamePlayActivity.this.filePathCallback.onReceiveValue(null);
                GamePlayActivity.this.filePathCallback = null;
            }

            GamePlayActivity.this.filePathCallback = filePathCallback;
            Intent takePictureIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                takePictureIntent = fileChooserParams.createIntent();
            }

            try {
                // The result comes back through onActivityResult with this request code.
                startActivityForResult(takePictureIntent, requestCode);
            } catch (ActivityNotFoundException e) {
                // With no app to pick a file, the callback is dropped, and false hands the request
                // back to the WebView's default handling.
                GamePlayActivity.this.filePathCallback = null;
                return false;
            }

            return true;
        }

    }

    /**
     * Builds the "log" header from AdSettings' game data header. It throws NullPointerException
     * when the settings or that header is null, so every load that sends headers needs the header
     * present.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        AdSettings settings = AdSettings.factory.getInstance(this);
        String log;
        if (settings != null) {
            log = settings.getGameDataHeader();
        } else {
            log = null;
        }
        headers.put("log", Objects.requireNonNull(log));
        return headers;
    }

    /**
     * Returns true only when both URLs are present and their hosts match ignoring case; a URL with
     * no host never matches.
     */
    private boolean isHomeHost(String target) {
        if (this.url == null || target == null) {
            return false;
        }
        String homeHost = Uri.parse(this.url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return homeHost != null && homeHost.equalsIgnoreCase(targetHost);
    }

    /**
     * The "log" header goes only to pages on the home host; other hosts load with no extra
     * headers.
     */
    private void loadWithHeaders(WebView view, String target) {
        if (isHomeHost(target)) {
            view.loadUrl(target, buildHeaders());
        } else {
            view.loadUrl(target);
        }
    }

    /**
     * A link that is not a web page goes to the app that handles its scheme.
     */
    private boolean openOtherScheme(String target) {
        // http and https links return false so the WebView loads them. Any other scheme returns
        // true even when no app takes it, so the link is dropped rather than loaded in the page.
        if (URLUtil.isNetworkUrl(target)) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Ids.backButton) {
            this.onBackPressed();
        } else {
            // The start button hides the loading panel only after pageLoaded is set; taps before
            // that do nothing.
            if (view.getId() == Ids.startGameButton && pageLoaded) {
                this.hideLoading();
            }

        }
    }

    private void hideLoading() {
        LinearLayout layoutLoading = binding.layoutLoading;
        layoutLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Configures the WebView once per onCreate: JavaScript and DOM storage are on, the page is
     * fitted to the screen width, media may start without a tap, and both clients are installed.
     */
    private void setupWebView() {
        binding.ivIcon.setOnClickListener(this);
        WebView webView = binding.myWebview;
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every main-frame navigation is taken over so the home-host header rule is applied
                // to each one; frames load by themselves.
                if (!request.isForMainFrame()) {
                    return false;
                }
                if (!openOtherScheme(request.getUrl().toString())) {
                    loadWithHeaders(view, request.getUrl().toString());
                }
                // Returning true means the WebView does not load the URL itself, because
                // loadWithHeaders has already started the load.
                return true;
            }

            @Override
            @SuppressLint(value = {"InlinedApi"})
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The older callback gives no frame information, so every URL it receives takes
                // the same path.
                if (!openOtherScheme(url)) {
                    loadWithHeaders(view, url);
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                URL resourceUrl;
                try {
                    resourceUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    resourceUrl = null;
                }

                // The media checks below have no effect; their results are not used.
                if (resourceUrl != null) {
                    String path = resourceUrl.getPath();
                    if (!StringsKt.endsWith(path, ".mp4", false)) {
                        path = resourceUrl.getPath();
                        StringsKt.endsWith(path, ".mp4/", false);
                    }
                }

                if (!StringsKt.startsWith(url, ".jpg", false)) {
                    StringsKt.startsWith(url, ".mp4", false);
                }

            }

            @Override
            public void onReceivedError(WebView view,
                                        int errorCode,
                                        String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load still shows the start button and ends progress updates, so the
                // player is not left on the loading panel.
                showStartButton();
                pageLoaded = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showStartButton();
                // Either this or progress reaching 100 sets pageLoaded, whichever comes first.
                pageLoaded = true;
                view.loadUrl("javascript:myFunction()");
            }
        });
    }

    /**
     * Requires extras holding "url_home"; title, icon and rotate may be missing, and a missing
     * rotate reads as 0 and so gives portrait.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        String urlHome = extras.getString("url_home");
        this.setTitle(extras.getString("title"));
        this.rotation = extras.getInt("rotate");
        this.icon = extras.getString("icon");
        if (!StringsKt.startsWith(urlHome, "https://", false) && !StringsKt.startsWith(urlHome, "http://", false)) {
            urlHome = "http://" + urlHome;
        }

        boolean hasUrl;
        int orientation;
        if (urlHome.length() > 0) {
            hasUrl = true;
        } else {
            hasUrl = false;
        }

        if (hasUrl) {
            this.url = urlHome;
        }

        // A rotate value of 1 selects landscape; every other value selects portrait.
        if (this.rotation != 1) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        this.setRequestedOrientation(orientation);
    }

    /**
     * The first load always sends the header, whatever the host, and the loading panel shows while
     * it runs.
     */
    private void loadPage() {
        binding.myWebview.loadUrl(this.url, buildHeaders());
        this.showLoading();
    }

    private void showStartButton() {
        Button startButton = binding.myButtonStartGame;
        startButton.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        LinearLayout layoutLoading = binding.layoutLoading;
        layoutLoading.setVisibility(View.VISIBLE);
        Button startButton = binding.myButtonStartGame;
        startButton.setVisibility(View.INVISIBLE);
        // The start button's click listener is attached here, so showLoading must run before the
        // button can respond.
        binding.myButtonStartGame.setOnClickListener(this);
        SeekBar progressBar = binding.myProgressBar;
        // The bar starts at 0 and is disabled so the player cannot drag it; only updateProgress
        // moves it.
        progressBar.setProgress(0);
        progressBar = binding.myProgressBar;
        progressBar.setEnabled(false);
        TextView titleView = binding.myTextViewTitle;
        titleView.setText(this.getTitle());
        Picasso.get().load(this.icon).placeholder(DrawableIds.iconPlaceholder).error(DrawableIds.iconPlaceholder).into(binding.ivImage);
    }

    private void updateProgress(int progress) {
        SeekBar progressBar = binding.myProgressBar;
        progressBar.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first because loadPage needs url to be set.
        this.readIntentExtras();
        super.onCreate(savedInstanceState);
        // The no-title window feature must be requested before the content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Everything after this uses binding, so setupWebView and loadPage must follow it.
        binding = DataBindingUtil.setContentView(this, LayoutIds.activityGamePlay);
        this.setupWebView();
        this.loadPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file picked in the chooser, or null when none was, goes back to the page.
        if (requestCode == GamePlayActivity.requestCode && filePathCallback != null) {
            Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(picked == null ? null : new Uri[]{picked});
            // The callback is cleared after one answer, as the WebView expects one reply per
            // request.
            filePathCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // binding stays null when onCreate did not reach setContentView.
        if (binding != null) {
            binding.myWebview.destroy();
            binding.unbind();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause to the WebView, which stops its extra page processing until onResume.
        binding.myWebview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.myWebview.onResume();

        // The ad widget gets a dark-theme style on every resume.
        binding.adsLayout.setAdsConfig(new WidgetStyle().withTheme(Theme.Dark));

    }

    /**
     * Gives static access to the file chooser request code.
     */
    public static final class Companion {

        private Companion() {
        }

        public final int getRequestCode() {
            return requestCode;
        }

    }

}
