/*
 * A LinearLayout that shows one ad taken from the application's ad loader manager, or hides itself
 * when there is none. setAdsConfig is the entry point: it stores the style and either renders an
 * ad the loader already holds, or registers this view as the loader's listener and stays hidden
 * until onAdLoaded or onAdFailed is called. Both callbacks detach the listener before they act. A
 * loader registration therefore leads to at most one reaction here, and setAdsConfig must be
 * called again to wait for another ad.
 */
package ixbezo.bananaone.ui.widget.medium

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.main.SmartApplication
import com.google.android.gms.ads.nativead.NativeAd
import ixbezo.bananaone.data.model.AdType
import ixbezo.bananaone.ui.widget.medium.ads.AdsRenderer
import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle
import ixbezo.bananaone.ui.widget.medium.nativeads.AdLoadListener
import ixbezo.bananaone.ui.widget.medium.theme.Theme

class NativeAdsLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    AdLoadListener {
    private var adsConfig: WidgetStyle? = null

    /**
     * Replaces any earlier ad, so repeated renders never stack views. A null style falls back to a
     * light-theme WidgetStyle.
     */
    private fun renderAd(config: WidgetStyle?, model: Any) {
        var adsConfig = config

        removeAllViews()

        adsConfig = adsConfig ?: WidgetStyle().withTheme(Theme.Light)

        setVisibility(View.VISIBLE)

        val adView: View

        // A NativeAd is built by createAdView with this layout as parent. Any other model goes
        // through inflateAd instead.
        if (model is NativeAd) adView =
            AdsRenderer.createAdView(this, model, adsConfig) else adView = AdsRenderer.inflateAd(
            getContext(),
            model, adsConfig, false
        )

        // The ad view fills the whole layout.
        this.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Detaching first stops the loader from calling back into this view, which is now hidden.
     */
    override fun onAdFailed(adType: AdType?) {
        val smartApplication = getContext().getApplicationContext() as SmartApplication

        if (smartApplication.adLoaderManager != null) {
            val loader = smartApplication.adLoaderManager!!
            loader.setListener(null)
        }

        setVisibility(View.GONE)
    }

    fun setAdsConfig(config: WidgetStyle?) {
        // A null config becomes a default WidgetStyle, so adsConfig is non-null for later renders.
        this.adsConfig = config ?: WidgetStyle()

        val smartApplication = getContext().getApplicationContext() as SmartApplication

        if (smartApplication.adLoaderManager != null) {
            val loader = smartApplication.adLoaderManager!!
            val ad = loader.loadedAd
            // The listener is cleared before the check. It is set again below only when no ad is
            // ready yet.
            loader.setListener(null)

            if (ad != null) {
                renderAd(adsConfig, ad)
            } else {
                // The view waits hidden. onAdLoaded will show it, and onAdFailed will keep it
                // hidden.
                loader.setListener(this)
                setVisibility(View.GONE)
            }
        } else {
            setVisibility(View.GONE)
        }
    }

    override fun onAdLoaded(adType: AdType?) {
        val smartApplication = getContext().getApplicationContext() as SmartApplication

        if (smartApplication.adLoaderManager != null) {
            val loader = smartApplication.adLoaderManager!!

            // The ad is read from the loader rather than passed in, so a null loadedAd here still
            // ends in GONE.
            val ad = loader.loadedAd
            loader.setListener(null)

            if (ad != null) {
                renderAd(adsConfig, ad)
            } else {
                setVisibility(View.GONE)
            }
        } else {
            setVisibility(View.GONE)
        }
    }
}
