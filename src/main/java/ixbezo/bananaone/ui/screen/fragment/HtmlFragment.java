/*
 * Picks one campaign at random and shows its HTML in a custom WebView; any failure to show it
 * closes the whole app with finishAffinity. initViews sets up the loading overlay, a chrome client
 * that auto-confirms JavaScript alerts and tracks progress, and a client that closes the app on
 * load errors. It then either uses campaign data already held or calls loadCampaign.
 * onCampaignReady fills in the source, loads the page, starts a 10-second timeout and records the
 * display time in AdSettings. The timeout reads the loading flag, which clears once progress
 * reaches 30, and onDestroyView cancels the timeout.
 */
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

public final class HtmlFragment extends BaseFragment {

    public ProgressBar progressBar;
    public MyCustomWebView webView;
    public LinearLayout loadingLayout;

    private HashMap viewCache;

    /**
     * 10000 ms: if progress has not reached 30 within 10 seconds of the load, timeoutRunnable
     * closes every activity in the task affinity.
     */
    private final int timeoutMillis = 10000;
    /**
     * Starts true, so a page that never reports progress still counts as loading when the timeout
     * fires.
     */
    private boolean loading = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Closes the app if the page is still loading when the timeout fires
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            if (loading) {
                Activity activity = HtmlFragment.this.getActivity();
                activity.finishAffinity();

            }
        }
    };

    /**
     * -1 means no campaign has been chosen yet; once set, later onCampaignReady calls reuse the
     * same campaign.
     */
    private int selectedIndex = -1;

    private void initViews(View view) {
        loadingLayout = view.findViewById(Ids.myLayoutLoading);
        progressBar = view.findViewById(Ids.avi);
        progressBar.setVisibility(View.VISIBLE);

        webView = view.findViewById(Ids.myWebviewBanner);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming dismisses the alert with no dialog shown, and returning true tells
                // the WebView the alert was handled.
                result.confirm();
                return true;

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                boolean stillLoading;
                // Example: a progress of 10 keeps loading true, while 30 or more hides the overlay
                // and sets it false; a later report below 30 would set it back to true.
                if (newProgress >= 30) {
                    HtmlFragment.this.getLoadingLayout().setVisibility(View.GONE);
                    stillLoading = false;
                } else {
                    stillLoading = true;
                }
                HtmlFragment.this.loading = stillLoading;

            }
        });
        WebViewClient webviewclient = new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload also reports errors for sub-resources, so one failed image or
                // script can close the app.
                super.onReceivedError(view, request, error);
                Activity activity = HtmlFragment.this.getActivity();
                activity.finishAffinity();

            }
        };
        webView.setWebViewClient(webviewclient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        loadingLayout.setVisibility(View.VISIBLE);
        boolean isEmpty;
        // Campaign data is used directly only when its list is non-empty; null data or an empty
        // list goes to loadCampaign.
        if (getCampaignData() != null) {
            CampaignResponse campaignData = getCampaignData();
            if (campaignData.getCampaigns() != null) {
                CampaignResponse campaignData2 = getCampaignData();
                List campaignResponse = campaignData2.getCampaigns();
                if (campaignResponse != null) {
                    isEmpty = campaignResponse.isEmpty();
                } else {
                    isEmpty = false;
                }
                if (!isEmpty) {
                    onCampaignReady();
                    return;
                }
            }
        }
        loadCampaign();
    }

    @Override
    public void onCampaignReady() {
        if (selectedIndex == -1) {
            RandomUtil randomUtil = RandomUtil.instance;
            CampaignResponse campaignResponse = getCampaignData();
            List<DudeModel> campaigns = campaignResponse.getCampaigns();
            // The bounds are 0 and size - 1, e.g. 0 and 4 for five campaigns.
            selectedIndex = randomUtil.randomInRange(0, campaigns.size() - 1);
        }
        NetworkChecker netCheck = NetworkChecker.Companion.getInstance(getActivity());
        if (netCheck.isNetworkConnected()) {
            CampaignResponse campaignResponse = getCampaignData();
            List<DudeModel> campaigns = campaignResponse.getCampaigns();
            final String html = campaigns.get(selectedIndex).getHtml();
            if (!(html == null || html.equals(""))) {
                // Every {SOURCE} placeholder is replaced; the + "" turns the source into a string,
                // and a null becomes "null".
                String page = html.replace("{SOURCE}", getSource() + "");

                AppUtils.loadCustomWebViewUrl(webView, page);

                // The timeout starts only after the page load has been requested.
                handler.postDelayed(timeoutRunnable, timeoutMillis);
                Date date = new Date();
                AdSettings adSettings = getAdSettings();
                // Stored as milliseconds since the epoch.
                adSettings.setLastTimeShowAds(date.getTime());
                return;
            }
            // Missing or empty HTML closes the app the same way as having no network.
            Activity activity = getHostActivity();
            activity.finishAffinity();

        } else {
            Activity activity = getHostActivity();
            activity.finishAffinity();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_html, container, false);
        initViews(view);
        return view;
    }

    /**
     * Read by the chrome client to hide the overlay once progress reaches 30.
     */
    public final LinearLayout getLoadingLayout() {
        return loadingLayout;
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
