/*
 * Shows one ad from the application-wide NativeAdManager inside this layout, and stays GONE while
 * none is ready. loadAd stores a style and tries showNextAd at once; if the manager has no ad, the
 * view registers itself through setListener and tries again when onAdLoaded arrives. showNextAd
 * clears the listener on every attempt, so one load event leads to at most one retry unless loadAd
 * runs again. onAdFailed also clears the listener and hides the view.
 */
package ixbezo.bananaone.ui.widget.medium.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAd;

import app.main.SmartApplication;
import ixbezo.bananaone.data.model.AdType;
import ixbezo.bananaone.ui.widget.medium.ads.AdsRenderer;
import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle;
import ixbezo.bananaone.ui.widget.medium.nativeads.AdLoadListener;
import ixbezo.bananaone.ui.widget.medium.nativeads.NativeAdManager;

/**
 * Banner-sized native ad from the application's native banner loader; hidden until an ad is
 * loaded.
 */
public final class NativeBannerAd extends LinearLayout implements AdLoadListener {
    /**
     * Used by every later render, so each ad shown after a load event keeps the style given to the
     * last loadAd call.
     */
    private WidgetStyle style = new WidgetStyle();

    public NativeBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cast means this view only works when the application is a SmartApplication; the manager
     * may still be null, and each caller checks for that.
     */
    private NativeAdManager getLoader() {
        return ((SmartApplication) getContext().getApplicationContext()).getNativeAdManager();
    }

    /**
     * Shows a ready ad at once; otherwise waits hidden for the loader's next event.
     */
    public final void loadAd(WidgetStyle style) {
        // A null style falls back to the defaults, so the renderers never receive null.
        this.style = style != null ? style : new WidgetStyle();
        if (!showNextAd()) {
            NativeAdManager loader = getLoader();
            if (loader != null) {
                loader.setListener(this);
            }
        }
    }

    private boolean showNextAd() {
        NativeAdManager loader = getLoader();
        Object ad = null;
        if (loader != null) {
            ad = loader.nextAd();
            // Cleared whether or not an ad came back, so the view gets no further events until
            // loadAd registers it again.
            loader.setListener(null);
        }
        if (ad == null) {
            setVisibility(View.GONE);
            return false;
        }
        removeAllViews();
        setVisibility(View.VISIBLE);
        // Google NativeAd objects are built with this view as parent; any other ad object is
        // inflated from the context with the stored style.
        View adView = ad instanceof NativeAd ? AdsRenderer.createAdView(this, (NativeAd) ad, style)
                : AdsRenderer.inflateAd(getContext(), ad, style, true);
        // Full width and only as tall as the ad's content.
        addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }

    @Override
    public void onAdLoaded(AdType adType) {
        // If another consumer already took the ad, nextAd returns null and the view simply stays
        // hidden.
        showNextAd();
    }

    @Override
    public void onAdFailed(AdType adType) {
        NativeAdManager loader = getLoader();
        if (loader != null) {
            loader.setListener(null);
        }
        setVisibility(View.GONE);
    }
}
