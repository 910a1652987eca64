/*
 * Shows a cancelable dialog with a native ad, a visible progress spinner and the given video name;
 * tapping the close text dismisses it.
 */
package com.calbenix.litemessages.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liteforface.litemessenger.allmessenger.R;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;
import ixbezo.bananaone.ui.widget.medium.theme.Theme;
import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle;
import tracking.analytics.core.EventTracker;

public class DownloadingVideoDialog extends Dialog {

    Context context;
    NativeAdsLayout adsLayout;
    ProgressBar loadingProgress;
    int pendingFlag = 0;
    public String link = "";
    public String quality = "";
    Boolean premiumFlag = false;

    public DownloadingVideoDialog(Context context, String videoName, String link, String quality) {
        super(context);
        this.context = context;
        setContentView(R.layout.downloading_dialog);

        // Clears the default window background so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        EventTracker.logEvent("DownloadingVideoDialog");

        adsLayout = (NativeAdsLayout) findViewById(R.id.myNativeAdsLayout);
        adsLayout.setVisibility(View.VISIBLE);
        adsLayout.setAdsConfig(new WidgetStyle().withTheme(Theme.Light));
        loadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
        loadingProgress.setVisibility(View.VISIBLE);
        TextView textClose = (TextView) findViewById(R.id.textClose);
        // Besides this text, setCancelable(true) lets the back key close the dialog; neither path
        // reports a result to any listener.
        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView textVideoName = (TextView) findViewById(R.id.textVideoName);
        // The name is shown as given; a null leaves the TextView empty.
        textVideoName.setText(videoName);

    }
}
