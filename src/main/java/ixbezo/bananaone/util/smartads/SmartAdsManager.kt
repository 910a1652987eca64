/*
 * Owns one MoPub interstitial for a BaseAdActivity and passes the activity's lifecycle on to the
 * MoPub SDK. The interstitial is created in init only when the stored MoPub slot is enabled and
 * has a unit id. resumeAds then loads it, and AdManager reads its isReady state when choosing a
 * source. Back-press requests go to the AdManager singleton, which applies its interval check.
 */
package ixbezo.bananaone.util.smartads

import app.callback.BooleanCallback
import app.model.config.AdSlotConfig
import app.main.SmartApplication
import permission.AdSettings
import com.mopub.common.MoPub
import com.mopub.mobileads.MoPubInterstitial
import ixbezo.bananaone.ui.screen.BaseAdActivity

class SmartAdsManager(private val context: BaseAdActivity) {

    /**
     * Publicly readable so AdManager can check readiness, but only this class sets it.
     */
    var interstitial: MoPubInterstitial? = null
        private set

    fun pauseAds() = MoPub.onPause(context)
    fun resumeAds() {
        MoPub.onResume(context)
        loadInterstitial()
    }

    fun stopAds() = MoPub.onStop(context)
    fun release() {
        interstitial?.destroy()
    }

    fun showAdOnBackPressed(callback: BooleanCallback?) {
        AdManager.obtain(context.application as SmartApplication)!!.requestShow(callback)
    }

    fun showAdOnBackButton(callback: BooleanCallback?) = showAdOnBackPressed(callback)

    /**
     * If the SDK is not initialized, this only starts initialization, and the next resumeAds tries
     * again. A null interstitial is never created here, so a slot that was disabled at
     * construction stays without ads.
     */
    fun loadInterstitial() {
        val application: SmartApplication = context.application as SmartApplication
        val adsSettings = AdSettings.factory.getInstance(application)!!
        val mpSlot: AdSlotConfig? = adsSettings.moPubConfig

        if (MoPub.isSdkInitialized()) {
            if (interstitial != null) {
                if (interstitial!!.isReady) {
                    // already loaded, nothing to do
                } else {
                    val adUnitId = mpSlot!!.full
                    if (!adUnitId.isNullOrEmpty()) {
                        interstitial!!.setAdUnitId(adUnitId)
                        interstitial!!.load()
                    }
                }
            }
        } else {
            application.initMoPub()
        }
    }
    init {
        val s: AdSettings = AdSettings.factory.getInstance(context)!!
        val mpConfig: AdSlotConfig? = s.moPubConfig
        if (mpConfig != null) {
            val adUnitId: String? = mpConfig.full
            if (mpConfig.enable == 1 && !adUnitId.isNullOrEmpty()) {
                interstitial = MoPubInterstitial(context, adUnitId)
            }
        }
    }
}
