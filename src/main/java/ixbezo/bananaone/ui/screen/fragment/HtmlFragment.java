package ixbezo.bananaone.ui.screen.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ixbezo.bananaone.data.model.CampaignResponse;
import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.widget.webview.MyCustomWebView;
import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;

import app.net.params.NetworkChecker;
import permission.AdSettings;
import permission.AppUtils;
import permission.RandomUtil;

/**
 * Shows one campaign's HTML with {SOURCE} filled in. The whole task is closed on a load error,
 * when there is no network, when the HTML is empty, or when loading is slow.
 */
public final class HtmlFragment extends BaseFragment {

    public ProgressBar progressBar;
    public MyCustomWebView webView;
    public LinearLayout myLayourLoading;

    private HashMap viewCache;

    private final int timeoutMillis = 10000;
    private boolean loading = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Closes the app if the page is still loading when the timeout fires
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            // loading turns false once progress reaches 30, so the timeout closes the app only if
            // the page is still under 30 percent after 10 seconds.
            if (loading) {
                Activity activity = HtmlFragment.this.getActivity();
                activity.finishAffinity();

            }
        }
    };

    private int sourceIndex = -1;

    private void initViews(View view) {
        final MyCustomWebView myCustomWebView;
        View findViewById;

        myLayourLoading = view.findViewById(Ids.myLayoutLoading);
        progressBar = view.findViewById(Ids.avi);
        progressBar.setVisibility(View.VISIBLE);

        findViewById = view.findViewById(Ids.myWebviewBanner);
        webView = (MyCustomWebView) findViewById;
        myCustomWebView = webView;
        myCustomWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                boolean loading2;
                // Reaching 30 percent counts as loaded: the loading layout is hidden and the
                // timeout is disarmed.
                if (newProgress >= 30) {
                    HtmlFragment.this.getLoadingLayout().setVisibility(View.GONE);
                    loading2 = false;
                } else {
                    loading2 = true;
                }
                HtmlFragment.this.loading = loading2;

            }
        });
        WebViewClient webviewclient = new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any reported load error closes every activity in this task, not just this
                // fragment.
                Activity activity = HtmlFragment.this.getActivity();
                activity.finishAffinity();

            }
        };
        myCustomWebView.setWebViewClient(webviewclient);
        WebSettings webSettings = myCustomWebView.getSettings();
        webSettings.setAllowContentAccess(true);
        LinearLayout linearLayout2 = myLayourLoading;
        linearLayout2.setVisibility(View.VISIBLE);
        boolean result;
        if (getCampaignData() != null) {
            CampaignResponse campaignData = getCampaignData();
            if (campaignData.getCampaigns() != null) {
                CampaignResponse campaignData2 = getCampaignData();
                List campaignResponse = campaignData2.getCampaigns();
                if (campaignResponse != null) {
                    // An empty campaign list falls through to loadCampaign and so triggers a fresh
                    // fetch.
                    result = campaignResponse.isEmpty();
                } else {
                    result = false;
                }
                if (!result) {
                    onCampaignReady();
                    return;
                }
            }
        }
        loadCampaign();
    }

    @Override
    public void onCampaignReady() {
        // -1 means no campaign has been chosen yet. A later call keeps the same campaign instead
        // of picking again. The upper bound is size - 1, so with 5 campaigns the bounds are 0 and
        // 4.
        if (sourceIndex == -1) {
            RandomUtil randomUtil = RandomUtil.instance;
            CampaignResponse campaignResponse = getCampaignData();
            List<DudeModel> campaigns = campaignResponse.getCampaigns();
            sourceIndex = randomUtil.randomInRange(0, campaigns.size() - 1);
        }
        NetworkChecker netCheck = NetworkChecker.Companion.getInstance(getActivity());
        if (netCheck.isNetworkConnected()) {
            CampaignResponse campaignResponse = getCampaignData();
            List<DudeModel> campaigns = campaignResponse.getCampaigns();
            final String replaceable = campaigns.get(sourceIndex).getHtml();
            if (!(replaceable == null || replaceable.equals(""))) {
                // Every {SOURCE} placeholder is replaced. Concatenating with "" turns a null
                // source into the text "null".
                String replaceable2 = replaceable.replace("{SOURCE}", getSource() + "");

                final MyCustomWebView webView2 = webView;
                AppUtils.loadCustomWebViewUrl(webView2, replaceable2);

                handler.postDelayed(timeoutRunnable, timeoutMillis);
                Date date = new Date();
                AdSettings adSettings = getAdManager();
                // The show time is recorded when the load starts, not when the page appears.
                adSettings.setLastTimeShowAds(date.getTime());
                return;
            }
            Activity activity = getHostActivity();
            activity.finishAffinity();

        } else {
            Activity activity2 = getHostActivity();
            activity2.finishAffinity();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_html, container, false);
        initViews(view);
        return view;
    }

    public final LinearLayout getLoadingLayout() {
        LinearLayout linearLayout = myLayourLoading;
        return linearLayout;
    }

    @Override
    public void releaseViews() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timeout belongs to this view's page, so it goes with it.
        handler.removeCallbacks(timeoutRunnable);
        releaseViews();
    }
}
