/*
 * A process-wide singleton that picks and shows one interstitial ad from several sources: Google
 * Mobile Ads, Unity Ads, a MoPub interstitial held by the current BaseAdActivity, and an ad
 * requested through the application. refreshConfig reads flags from AdSettings storage and
 * preloads Google and Unity ads. requestShow first requires a minimum interval since the last ad,
 * then showAd walks a sequence from RandomUtil and shows the first source that is ready. Most
 * outcomes report through the single resultCallback, which each request overwrites, and show
 * callbacks clear application.adShowing and call refreshConfig so the next ad is queued.
 */
package ixbezo.bananaone.util.smartads

import app.model.config.AdConfig
import app.model.config.UnityConfig
import app.model.config.VersionConfig
import app.model.config.among.AmongNetworkFlags
import app.model.config.duration.DurationValues
import app.net.params.NetworkChecker
import app.main.SmartApplication
import app.callback.BooleanCallback
import permission.AdSettings
import permission.AppUtils
import permission.RandomUtil
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import java.util.Date
import ixbezo.bananaone.data.model.AdType
import ixbezo.bananaone.ui.screen.BaseAdActivity

class AdManager private constructor(private val application: SmartApplication) {

    /**
     * Holds the loaded Google interstitial, and non-null means isGoogleReady. It is cleared when a
     * load fails or when a shown ad closes.
     */
    private var interstitialAd: InterstitialAd? = null
    private var adSettings: AmongNetworkFlags? = null
    private var adPolicy: VersionConfig? = null

    /**
     * Counts consecutive Google load failures. At 3, loads stop until 300000 ms (5 minutes) after
     * the stored last-failure time, and then the count resets to 0.
     */
    private var failedLoads: Int = 0
    /**
     * Set while a Google load is in flight so loadAd does not start a second one. Both load
     * callbacks clear it.
     */
    private var loading: Boolean = false
    private var unityLoaded: Boolean = false
    /**
     * Placement id of a loaded Unity ad. While it is non-null, Unity can be chosen in selectAdType
     * and loadUnity does not load again. It is cleared when a show starts or a load fails.
     */
    private var unityPlacement: String? = null
    /**
     * Shared by every request. The last setter wins, and it receives true for a shown ad and false
     * for no ad or a Unity show failure.
     */
    private var resultCallback: BooleanCallback? = null

    /**
     * Every storage!! below needs getInstance to have returned non-null, or it throws
     * NullPointerException.
     */
    private val storage: AdSettings? = AdSettings.factory.getInstance(application)

    private val unityShowListener: IUnityAdsShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?, message: String?
        ) {
            // Even a failed show refreshes config, so a new Unity ad can load, and then reports
            // false.
            application.adShowing = false
            refreshConfig()
            resultCallback?.onResult(false)
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            // Clearing the placement when the show starts lets the refreshConfig after completion
            // load a fresh Unity ad.
            unityPlacement = null
        }

        override fun onUnityAdsShowClick(placementId: String?) {}

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            application.adShowing = false
            refreshConfig()
            resultCallback?.onResult(true)
        }
    }

    private val unityLoadListener: IUnityAdsLoadListener = object : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String?) {
            unityLoaded = false
            unityPlacement = placementId
        }

        override fun onUnityAdsFailedToLoad(
            placementId: String?,
            error: UnityAds.UnityAdsLoadError?, message: String?
        ) {
            unityPlacement = null
            unityLoaded = false
        }
    }

    /**
     * Example: after the third failure at time T, calls before T + 300000 ms skip the load, and
     * the first call at or after that time resets failedLoads and loads. adUnit must be non-null.
     */
    private fun loadAd(adUnit: String?) {
        if (loading) {
            return
        }

        val ggAdLoadTimeout = 300000

        if (failedLoads >= 3) {
            val lastFailedLoad = storage!!.getLastFailedLoad(AdType.TYPE_GG)
            if (Date().time - lastFailedLoad >= ggAdLoadTimeout) {
                failedLoads = 0
            }
        }

        if (failedLoads < 3) {
            loading = true
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                application.applicationContext, adUnit!!, adRequest, gmsLoadCallback
            )
        }
    }

    /**
     * Returns the first source in RandomUtil's sequence that has an ad ready, keeping sequence
     * order. A null or empty sequence, or no ready source, gives TYPE_EMPTY. Example: with the
     * sequence [UNITY, GG], no Unity placement and a loaded Google ad, the result is TYPE_GG.
     */
    private fun selectAdType(): AdType {
        val adSequence: List<AdType>? = RandomUtil.instance.loadAds(application)

        adSequence?.let {
            if (it.isNotEmpty()) {
                for (y in it) {
                    when (y) {
                        AdType.TYPE_GG -> if (isGoogleReady()) return AdType.TYPE_GG
                        AdType.TYPE_UNITY -> if (unityPlacement != null) return AdType.TYPE_UNITY
                        AdType.TYPE_OWNER -> if (isOwnerReady()) return AdType.TYPE_OWNER
                        AdType.TYPE_MOPUB -> {
                            // MoPub readiness comes from the current activity's own manager, so it
                            // counts only when the application's current activity is a
                            // BaseAdActivity.
                            if (application.currentActivity is BaseAdActivity) {
                                val act: BaseAdActivity = application.currentActivity as BaseAdActivity
                                val mp = act.adManager?.interstitial
                                if (mp != null && mp.isReady) return AdType.TYPE_MOPUB
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

        return AdType.TYPE_EMPTY
    }


    private val gmsLoadCallback: InterstitialAdLoadCallback =
        object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                loading = false
                interstitialAd = null
                // Only the failure that brings the count to 3 stamps the time, because loadAd
                // makes no more attempts after that. loadAd measures the 5-minute wait from this
                // stamp.
                failedLoads++
                if (failedLoads >= 3) {
                    storage!!.setLastFailedLoad(AdType.TYPE_GG, Date().time)
                }
            }

            override fun onAdLoaded(p0: InterstitialAd) {
                super.onAdLoaded(p0)
                loading = false
                interstitialAd = p0
                // Attaching gmsCallback here is what sends dismiss and show-failure events back to
                // onAdClosed.
                interstitialAd?.fullScreenContentCallback = gmsCallback
                failedLoads = 0
                // This timestamp is what preloadIfNeeded compares against to decide whether a
                // loaded ad is reloaded.
                storage!!.setLastAdsLoaded(AdType.TYPE_GG, Date().time)
            }
        }

    private val gmsCallback = object : FullScreenContentCallback() {
        override fun onAdFailedToShowFullScreenContent(p0: AdError) {
            super.onAdFailedToShowFullScreenContent(p0)
            // Goes through onAdClosed just like a dismissal, so the ad is discarded and the caller
            // receives true.
            application.adShowing = false
            onAdClosed()
        }

        override fun onAdDismissedFullScreenContent() {
            application.adShowing = false
            onAdClosed()
            super.onAdDismissedFullScreenContent()
        }
    }

    private fun isGoogleReady(): Boolean {
        return interstitialAd != null
    }

    private fun isOwnerReady(): Boolean {
        val hasData: Boolean = !AppUtils.getDudeList(application).isEmpty()
        return if (hasData) {
            val chk = NetworkChecker.getInstance(application)!!
            chk.isNetworkConnected
        } else {
            false
        }
    }


    /**
     * Loads a Google interstitial only when the stored slot has a unit id, the network flag gg is
     * positive, the policy has live set to 1 and the slot is enabled. An ad that is already loaded
     * is reloaded only if the last successful load was more than 1500000 ms (25 minutes) ago.
     */
    private fun preloadIfNeeded() {
        val ggConfig: AdConfig? = storage!!.ggConfig
        if (ggConfig != null && !ggConfig.full.isNullOrEmpty()) {
            if (adSettings != null && adSettings!!.gg > 0) {
                if (adPolicy != null && adPolicy!!.live == 1) {
                    if (ggConfig.enable == 1) {
                        if (interstitialAd != null) {
                            val lastAdsLoaded = storage!!.getLastAdsLoaded(AdType.TYPE_GG)
                            val ggAdThreshold = 1500000
                            if (Date().time - lastAdsLoaded > ggAdThreshold) {
                                loadAd(ggConfig.full)
                            }
                        } else {
                            loadAd(ggConfig.full)
                        }
                    }
                }
            }
        }
    }

    /**
     * If Unity is not initialized, this only asks the application to initialize it, and the load
     * waits for a later refreshConfig. Once Unity is initialized, both stored configs must be
     * present because of the !! below. No load starts while a placement is held.
     */
    private fun loadUnity() {
        if (UnityAds.isInitialized()) {
            val unityConfig: UnityConfig? = storage!!.unityConfig
            val networkEnableConfig: AmongNetworkFlags? = storage!!.appAmongConfig
            val canLoad: Boolean = !unityLoaded && unityPlacement == null

            if (canLoad && unityConfig!!.enable != 0 && UnityAds.isInitialized() &&
                networkEnableConfig!!.unity > 0
            ) {
                // The placement id that was loaded comes back through onUnityAdsAdLoaded and is
                // stored in unityPlacement.
                val videoPlacementId = "video"
                UnityAds.load(videoPlacementId, unityLoadListener)
            }
        } else {
            application.initUnityAds()
        }
    }

    /**
     * Reports false unless an ad is showing right now, since that ad's own callback will report.
     * Config is always refreshed.
     */
    private fun notifyNoAd() {
        if (!application.adShowing) resultCallback?.onResult(false)
        refreshConfig()
    }

    /**
     * The used Google ad is dropped before the refresh, so preloadIfNeeded sees null and loads a
     * new one.
     */
    private fun onAdClosed() {
        interstitialAd = null
        resultCallback?.onResult(true)
        refreshConfig()
    }

    private fun showUnity() {
        application.adShowing = true
        val ts = Date().time
        // Stamps the start of the interval before showing, so requestShow measures from this show.
        AdSettings.factory.getInstance(application.currentActivity!!)!!.lastAdsInAppTime = ts
        UnityAds.show(application.currentActivity, unityPlacement, unityShowListener)
    }

    fun release() {}

    fun setInterstitialCallback(callback: BooleanCallback?) {
        resultCallback = callback
    }

    /**
     * Writes the same field as setInterstitialCallback, so interstitial and rewarded requests
     * share one callback.
     */
    fun setRewardedCallback(callback: BooleanCallback?) {
        resultCallback = callback
    }

    /**
     * Reloads the flags from storage on each call. Nothing preloads unless the among config has
     * enable set to 1.
     */
    fun refreshConfig() {
        adSettings = storage!!.appAmongConfig
        adPolicy = storage!!.appInfoConfig
        if (adSettings != null && adSettings!!.enable == 1) {
            preloadIfNeeded()
            loadUnity()
        }
    }

    /**
     * Shows an ad only if at least duration seconds have passed since lastAdsInAppTime, and a
     * missing or non-positive duration means no ad. Example: with a duration of 60 and the last ad
     * 45 s ago, 45 < 60, so the caller gets false.
     */
    fun requestShow(callback: BooleanCallback?){

        val inDuraCfg: DurationValues? = storage!!.inDuraConfig
        resultCallback = callback

        val lastInappsTime = storage!!.lastAdsInAppTime
        val nowDateMs = Date().time
        val durationLimit = inDuraCfg?.duration?:0
        if(durationLimit <= 0) {
            notifyNoAd()
            return
        }
        // Converts milliseconds to whole seconds, truncated toward zero.
        val timeSinceLast = ((nowDateMs - lastInappsTime) / 1000).toInt()

        if (timeSinceLast < durationLimit) {
            notifyNoAd()
        } else {
            showAd(callback)
        }
    }

    /**
     * Skips the interval check that requestShow applies and picks the source through selectAdType.
     */
    fun showAd(callback: BooleanCallback?) {
        val nowDateMs = Date().time
        val settings = storage!!.appAmongConfig
        resultCallback = callback

        val type = selectAdType()

        if (type != AdType.TYPE_EMPTY && settings != null && settings.enable == 1) {
            // The per-type counter goes up as soon as a source is selected, before the show is
            // tried, so it also counts tries that end in notifyNoAd.
            val currentCount = storage!!.getCountInType(type)
            storage!!.setCountInType(type, currentCount + 1)

            when (type) {
                AdType.TYPE_GG -> {
                    if (interstitialAd != null && application.currentActivity != null) {
                        interstitialAd?.show(application.currentActivity!!)
                        application.adShowing = true
                        storage!!.lastAdsInAppTime = nowDateMs
                    } else {
                        notifyNoAd()
                    }
                }

                AdType.TYPE_MOPUB -> {
                    val act = application.currentActivity
                    val mInterstitial = if (act is BaseAdActivity) act.adManager?.interstitial
                    else null
                    if (act is BaseAdActivity && mInterstitial != null && mInterstitial.isReady) {
                        // This path reports through the local callback when the ad finishes, not
                        // through resultCallback, and it does not change adShowing.
                        act.showInterstitial(object : BaseAdActivity.DismissCallback {
                            override fun onAdFinished() {
                               callback?.onResult(true)
                            }
                        })
                        storage!!.lastAdsInAppTime = nowDateMs
                    } else {
                        notifyNoAd()
                    }
                }

                AdType.TYPE_OWNER -> {
                    // The result is left to the application, which gets the callback directly.
                    application.requestAdIfEligible(callback)
                    storage!!.lastAdsInAppTime = nowDateMs
                    refreshConfig()
                }

                AdType.TYPE_UNITY -> {
                    // currentActivity is checked here because showUnity dereferences it with !!.
                    if (unityPlacement != null && application.currentActivity != null) {
                        showUnity()
                    } else {
                        notifyNoAd()
                    }
                }

                else -> {
                    notifyNoAd()
                }
            }
        } else {
            notifyNoAd()
        }
    }

    companion object {

        /**
         * Created on the first obtain and then reused, so later calls ignore their argument.
         */
        private var instance: AdManager? = null

        fun obtain(smartApplication: SmartApplication): AdManager? {
            if (instance == null) {
                instance = AdManager(smartApplication)
            }
            return instance
        }
    }
}
