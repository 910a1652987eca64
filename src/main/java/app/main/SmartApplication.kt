/*
 * Sets up the application process: it registers lifecycle callbacks, loads values through
 * KeyManager into AppConstants and SecretStore, and starts several ad SDKs and ad managers. A
 * remote config is fetched on the IO dispatcher, decrypted, parsed with Gson and written into
 * AdSettings by saveData. App-open ads are loaded only after two separate events have both
 * happened, a successful config save and MobileAds initialization; both events call showAppOpenAd.
 * All coroutines run in one Main-dispatcher scope, and it is cancelled in onTerminate. The order
 * of calls in onCreate matters because later steps dereference managers and settings with `!!`.
 */
package app.main

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import androidx.multidex.MultiDex
import app.api.ApiClient
import app.model.config.RemoteConfig
import app.net.params.AppConstants
import app.main.data.remote.params.DeviceUtils
import app.net.params.LocalDataParser
import app.callback.BooleanCallback
import permission.AdSettings
import permission.AppUtils
import permission.SecretStore
import app.main.util.crypto.CryptoHelper
import sdk.ads.permission.crypto.CryptoUtils
import app.main.util.crypto.KeyManager
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.ads.AudienceNetworkActivity
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.gson.Gson
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.adunit.AdUnitActivity
import com.unity3d.services.ads.adunit.AdUnitSoftwareActivity
import com.unity3d.services.ads.adunit.AdUnitTransparentActivity
import com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ixbezo.bananaone.data.model.AdType
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.screen.WebviewActivity
import ixbezo.bananaone.ui.screen.owner.DudeActivity
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity
import ixbezo.bananaone.ui.widget.medium.nativeads.AdLoaderManager
import ixbezo.bananaone.ui.widget.medium.nativeads.NativeAdManager
import ixbezo.bananaone.util.smartads.AdManager
import ixbezo.bananaone.util.smartads.AppOpenManager
import ixbezo.bananaone.util.smartads.SmartAdsController

open class SmartApplication : Application(), Application.ActivityLifecycleCallbacks {
    /**
     * Time in milliseconds of the last successful config refresh. It starts at 0, so the
     * ten-minute check in startInit passes on the first call.
     */
    private var lastInitTime = 0L
    /**
     * Set while a refresh coroutine is running, so a second startInit call made during that time
     * does nothing.
     */
    private var initializing = false


    /**
     * Collects the class names of ad SDK activities and the app's own screens into
     * excludedActivities; addExcludedActivity drops null names.
     */
    private fun registerExcludedActivities() {
        addExcludedActivity(AdUnitActivity::class.java.name)
        addExcludedActivity(AdUnitTransparentActivity::class.java.name)
        addExcludedActivity(AdUnitTransparentSoftwareActivity::class.java.name)
        addExcludedActivity(AdUnitSoftwareActivity::class.java.name)

        addExcludedActivity(UtilizeActivity::class.java.name)
        addExcludedActivity(DudeActivity::class.java.name)
        addExcludedActivity(WebviewActivity::class.java.name)

        addExcludedActivity(AudienceNetworkActivity::class.java.name)
        addExcludedActivity(AdActivity::class.java.name)

        // These MoPub activities are given as literal class-name strings rather than class
        // references.
        addExcludedActivity("com.mopub.mobileads.MoPubActivity")
        addExcludedActivity("com.mopub.mobileads.MraidActivity")
        addExcludedActivity("com.mopub.mobileads.RewardedMraidActivity")
        addExcludedActivity("com.mopub.mobileads.MraidVideoPlayerActivity")


    }

    /**
     * Loaded in onCreate before any other step. Most methods dereference it with `!!` and would
     * throw if they ran earlier.
     */
    private var adSettings: AdSettings? = null


    /**
     * Runs only while AdSettings does not yet report a successful install capture. On an OK
     * response it saves the referrer and closes the connection, then persists it through
     * CryptoHelper. A non-OK code only closes the connection, and a RemoteException prints its
     * trace before closing.
     */
    private fun catchInstallReferrer() {
        if (!adSettings!!.isInstallSuccess()) {
            try {
                referrerClient = InstallReferrerClient.newBuilder(this).build()
                referrerClient!!.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {

                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            try {
                                val referrerDetails =
                                    referrerClient!!.installReferrer
                                if (referrerDetails != null) {
                                    adSettings!!.setReferer(referrerDetails.installReferrer)
                                }
                                referrerClient!!.endConnection()
                                // The store runs in the app scope after the connection is closed,
                                // and any exception it throws is swallowed.
                                scope.launch {
                                    try {
                                        CryptoHelper.storeInstallReferrer(this@SmartApplication);
                                    } catch (ignore: Exception) {

                                    }
                                }

                            } catch (e: RemoteException) {
                                e.printStackTrace()
                                referrerClient!!.endConnection()
                            }
                        } else {
                            referrerClient!!.endConnection()
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() {}
                })
            } catch (ex: Exception) {
                // When building or connecting the client throws, the referrer is still persisted
                // through CryptoHelper, using whatever AdSettings already holds.
                scope.launch {
                    try {
                        CryptoHelper.storeInstallReferrer(this@SmartApplication);
                    } catch (ignore: Exception) {

                    }
                }
            }

        }
    }


    private var appOpenManager: AppOpenManager? = null
    /**
     * Needs both isInitDone, which saveData sets, and adsEnabled, which the MobileAds callback
     * sets. Both paths call this method, so the second of the two to finish starts loading. The
     * AppOpenManager is created once and reused, but the loaders start again on every call that
     * passes the check.
     */
    private fun showAppOpenAd() {
        if (adSettings!!.isInitDone && adsEnabled) {
            if (appOpenManager == null) {
                appOpenManager = AppOpenManager(this)
            }
            adLoaderManager!!.startLoading()
            nativeAdManager!!.initialize()
            appOpenManager?.loadAd()
        }
    }

    /**
     * Runs one second after onCreate through delayedInitTask. Audience Network is initialized
     * without waiting, and the rest of the ad loading waits for the MobileAds completion callback.
     */
    private fun initAdSdks() {
        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(initializationStatus: InitializationStatus) {

                adsEnabled = true
                showAppOpenAd()
                loadInterstitialAd()
            }
        })
    }


    /**
     * Only refreshes the AdManager config once MobileAds has reported completion. It is also
     * called after a Unity "video" placement finishes.
     */
    fun loadInterstitialAd() {
        if (adsEnabled) {
            adManager!!.refreshConfig()
        }
    }

    /**
     * Has to run before startInit and before the MobileAds callback, because showAppOpenAd
     * dereferences both managers with `!!`.
     */
    private fun initManagers() {

        adLoaderManager = AdLoaderManager.companion.obtain(this)
        nativeAdManager = NativeAdManager.companion.getOrCreate(this)
    }

    /**
     * The listener passes MoPub readiness on to all three managers. Each of them must already
     * exist when MoPub calls back.
     */
    private fun createMopubInitListener(): SdkInitializationListener {
        return object : SdkInitializationListener {
            // Start loading ads once MoPub is ready
            override fun onInitializationFinished() {
                adManager!!.refreshConfig()
                adLoaderManager!!.loadMopub()
                nativeAdManager!!.initMoPub()
            }
        }
    }

    /**
     * Starts Unity only when the Unity config has a non-empty `full` id and either among config
     * has a `unity` value above zero. For example, appAmong.unity = 0 and rewardAmong.unity = 2 is
     * enough. An SDK that is already initialized is left alone.
     */
    fun initUnityAds() {
        val settings = adSettings!!
        val config = settings.unityConfig
        val amongNetworkFlags = settings.appAmongConfig
        val rewardNetworkFlags = settings.rewardAmongConfig
        if (config != null) {
            val gameId = config.full
            if (gameId != null && gameId.isNotEmpty()) {

                if ((amongNetworkFlags != null && amongNetworkFlags.unity > 0) || (rewardNetworkFlags != null && rewardNetworkFlags.unity > 0)) {
                    if (!UnityAds.isInitialized()) {
                        UnityAds.initialize(this, gameId, false, true, unityInitListener)
                    }
                }
            }
        }
    }

    /**
     * Reads AdSettings again through its factory instead of using the cached field, and does
     * nothing when MoPub is already initialized.
     */
    fun initMoPub() {
        val settings = AdSettings.factory.getInstance(this)!!
        val mopubConfig = settings.moPubConfig
        if (mopubConfig != null && !MoPub.isSdkInitialized()) {
            val nativeUnitId = mopubConfig.native
            var configuration: SdkConfiguration? = null
            // The `native` unit id takes priority and adds the "native_banner" mediated-network
            // flag. `full` is used only when `native` is null or empty, and if both are missing
            // the SDK is not initialized.
            if (!nativeUnitId.isNullOrEmpty()) {
                val map = HashMap<String, String>()
                map["native_banner"] = true.toString()
                configuration = SdkConfiguration.Builder(nativeUnitId).withLegitimateInterestAllowed(false)
                    .withMediatedNetworkConfiguration("javaClass", map).build()
            } else {
                val adUnitId = mopubConfig.full
                if (!adUnitId.isNullOrEmpty()) {
                    configuration = SdkConfiguration.Builder(adUnitId).withLegitimateInterestAllowed(false).build()
                }
            }
            if (configuration != null) {
                MoPub.initializeSdk(this, configuration, createMopubInitListener())
            }
        }
    }

    /**
     * Writes the parsed config into AdSettings on the Default dispatcher. The network, among and
     * duration sections are each skipped when null. `info` is always written, even when null, and
     * setInitDone(true) is always the last step. It always returns true, and the caller ignores
     * the result.
     */
    suspend fun saveData(config: RemoteConfig): Boolean {
        val settings = adSettings
        return withContext(Dispatchers.Default) {

            if (config.network != null) {
                settings!!.setGgConfig(config.network!!.gg)
                settings.unityConfig = config.network!!.unity
                settings.setInhouseConfig(config.network!!.inhouse)
                settings.moPubConfig = config.network!!.mopub
            }
            if (config.among != null) {
                settings!!.setAppAmongConfig(config.among!!.`in`)
                settings.setRewardAmongConfig(config.among!!.reward)
            }
            if (config.duration != null) {
                settings!!.setInDuraConfig(config.duration!!.`in`)
            }
            settings!!.appInfoConfig = config.info
            settings.setInitDone(true)
            true
        }
    }

    /**
     * Receives the Unity rewarded-placement events in UnityAdsCallbacks.
     */
    private var adCallback: SmartAdsController.SmartAdsListener? = null

    /**
     * A single slot shared by interstitial, rewarded and in-house requests, so the most recent
     * setter replaces any earlier callback. A finished Unity "video" placement reports true to it.
     */
    var pendingCallback: BooleanCallback? = null
        private set

    fun setInterstitialCallback(cb: BooleanCallback?) {
        pendingCallback = cb
        adManager!!.setInterstitialCallback(pendingCallback)
    }

    fun setRewardedCallback(cb: BooleanCallback?) {
        pendingCallback = cb
        adManager!!.setRewardedCallback(pendingCallback)
    }

    /**
     * An in-house ad is requested only when inhouse.interstitial == 1, among.enable == 1 and
     * among.owner > 0. In that case the callback is stored and adShowing is set. Otherwise the
     * callback gets false at once, but only when no ad is marked as showing; when one is showing,
     * the callback is not called at all.
     */
    fun requestAdIfEligible(cb: BooleanCallback?) {
        val settings = adSettings
        val inhouseConfig = settings!!.inhouseConfig
        val amongNetworkFlags = settings.appAmongConfig
        if (inhouseConfig != null && inhouseConfig.interstitial == 1 && amongNetworkFlags != null && amongNetworkFlags.enable == 1 && amongNetworkFlags.owner > 0) {
            pendingCallback = cb
            CryptoHelper.requestAds(this, 1)
            adShowing = true
        } else if (!adShowing && cb != null) {
            cb.onResult(false)
        }
    }

    /**
     * Hands the callback to AdManager.requestShow; beforeClose below does exactly the same.
     */
    fun beforeOpen(cb: BooleanCallback?) {
        adManager!!.requestShow(cb)
    }

    fun beforeClose(cb: BooleanCallback?) {
        adManager!!.requestShow(cb)
    }

    // Refreshes the remote config at most once every ten minutes
    fun startInit() {
        // The window is 10 * 60 * 1000 = 600,000 ms. Only a success updates lastInitTime, so after
        // a failure the next call retries as soon as initializing is cleared.
        if (System.currentTimeMillis() - lastInitTime > 10 * 60 * 1000 && !initializing) {
            initializing = true
            scope.launch {
                try {
                    // The fetch switches to IO and saveData switches to Default, then the
                    // coroutine returns to Main for the listener calls.
                    val result = fetchRemoteConfig()
                    if (result == null) {
                        isInitialized = false
                        startupListener?.onInitFailure()
                    } else {
                        saveData(result)
                        startupListener?.onInitSuccess()
                        isInitialized = true
                        lastInitTime = System.currentTimeMillis();

                    }
                    // This runs whether the fetch succeeded or not. It still needs
                    // adSettings.isInitDone, which may already be true from earlier data.
                    showAppOpenAd()
                    CryptoHelper.loadCampaigns(this@SmartApplication);
                    CryptoHelper.reloadSettings(this@SmartApplication);
                } catch (e: Exception) {
                    isInitialized = false
                    showAppOpenAd()
                    startupListener?.onInitFailure()
                }
                // Cleared after both the success path and the exception path, so later calls are
                // allowed again.
                initializing = false;
            }
        }
    }

    /**
     * Returns null when the request throws, when the response is null, or when decrypting or
     * parsing fails. No exception reaches the caller. It depends on onCreate having set baseUrl
     * and gson.
     */
    suspend fun fetchRemoteConfig(): RemoteConfig? {
        return withContext(Dispatchers.IO) {
            var config: RemoteConfig? = null
            try {
                val apiService = ApiClient.companion.getInstance().api!!
                val response = apiService.fetchData(
                    AppConstants.baseUrl,
                    DeviceUtils.getDeviceId(this@SmartApplication),
                    AppUtils.md5("" + System.currentTimeMillis() / 1000)
                )
                if (response != null) {
                    try {
                        val data = response.data
                        val decrypted = CryptoUtils.decrypt(data!!)
                        config = gson!!.fromJson(decrypted, RemoteConfig::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (ignore: Exception) {
                // a failed request leaves the result null
            }
            config
        }
    }

    /**
     * Returns an empty list when the parsed data or its `dudes` list is null or empty. It returns
     * null only when parsing throws.
     */
    fun getDudeModels(): List<DudeModel>? {
        var list: List<DudeModel>? = null
        try {
            val dudeModels = LocalDataParser.parseConfig(this)
            val result = ArrayList<DudeModel>()
            if (dudeModels?.dudes != null) {
                if (!dudeModels.dudes!!.isEmpty()) {
                    for (model in dudeModels.dudes!!) {
                        result.add(model)
                    }
                }
            }
            list = result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate and before other app classes are loaded.
        MultiDex.install(base)
    }

    protected fun addExcludedActivity(name: String?) {
        if (name != null) {
            excludedActivities.add(name)
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // currentActivity holds the most recently started or resumed activity. None of the pause,
        // stop or destroy callbacks clear it.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)

        // This step must come first, because catchInstallReferrer and startInit both dereference
        // adSettings.
        adSettings = AdSettings.factory.getInstance(this)

        // Each decoded value uses `!!`. A null result throws, and the catch then skips every
        // assignment after it.
        try {
            val keyManager = KeyManager
            keyManager.init(this)
            val ivValue = keyManager.decode("".toByteArray(Charsets.UTF_8))!!
            AppConstants.privateKeyText = ivValue
            val keyValue = keyManager.decode("".toByteArray(Charsets.UTF_8))!!
            AppConstants.aesKeyText = keyValue
            val configPath = keyManager.decode(
                "".toByteArray(Charsets.UTF_8)
            )!!
            AppConstants.baseUrl = configPath
            val backupPath = keyManager.decode(
                "".toByteArray(Charsets.UTF_8)
            )!!
            AppConstants.smlUrl = backupPath
            val fallbackPath = keyManager.decode(
                "".toByteArray(Charsets.UTF_8)
            )!!
            AppConstants.updateUrl = fallbackPath
            // The IV and the AES key spec are built from the UTF-8 bytes of the two decoded
            // strings.
            AppConstants.ivSpec = IvParameterSpec(AppConstants.privateKeyText.toByteArray(Charsets.UTF_8))
            AppConstants.keySpec = SecretKeySpec(AppConstants.aesKeyText.toByteArray(Charsets.UTF_8), "AES")
            val secretStore = SecretStore.INSTANCE
            val moreUrl = keyManager.decode(
                "".toByteArray(Charsets.UTF_8)
            )!!
            secretStore.setMoreUrl(moreUrl)
            val gameUrl = keyManager.decode(
                "".toByteArray(Charsets.UTF_8)
            )!!
            secretStore.setGameUrl(gameUrl)
            val messageUrl = keyManager.decode(
                ""
                    .toByteArray(Charsets.UTF_8)
            )!!
            secretStore.setMessageUrl(messageUrl)
            val signKey = keyManager.decode(
                ""
                    .toByteArray(Charsets.UTF_8)
            )!!
            secretStore.setSignKey(signKey)
            AppConstants.dataKey = "datas"
        } catch (e: Exception) {
            e.printStackTrace();
        }

        // Gson and AdManager are created before startInit, because the config fetch and the later
        // ad calls dereference them.
        gson = Gson()
        adManager = AdManager.obtain(this)
        UnityAds.addListener(unityListener)
        initManagers()
        catchInstallReferrer()
        startInit()
        registerExcludedActivities()
        // Ad SDK initialization is delayed by 1000 ms on the main looper through delayedInitTask.
        handler.postDelayed(delayedInitTask, 1000)
    }

    private val delayedInitTask =
        Runnable {
            initAdSdks()
        }

    /**
     * Android calls onTerminate only in emulated processes, so on real devices this cleanup does
     * not run.
     */
    override fun onTerminate() {
        if (adManager != null) {
            adManager!!.release()
            adManager = null
        }
        if (rewardedAdManager != null) {
            rewardedAdManager!!.show()
            rewardedAdManager = null
        }


        UnityAds.removeListener(unityListener)
        // Cancelling the SupervisorJob cancels every coroutine launched in scope, including a
        // pending config refresh or referrer store.
        coroutineJob.cancel()
        currentActivity = null
        super.onTerminate()
    }

    private var referrerClient: InstallReferrerClient? = null

    private var adManager: AdManager? = null

    private var rewardedAdManager: SmartAdsController? = null

    var adLoaderManager: AdLoaderManager? = null
        private set

    var nativeAdManager: NativeAdManager? = null
        private set

    /**
     * Filled by registerExcludedActivities in onCreate, and subclasses can add to it through
     * addExcludedActivity.
     */
    val excludedActivities: MutableList<String> = ArrayList()

    /**
     * Shows the result of the most recent startInit: true after a save, false after a null result
     * or an exception.
     */
    var isInitialized: Boolean = false

    /**
     * adsEnabled becomes true only in the MobileAds completion callback. adShowing is set by
     * requestAdIfEligible and cleared by Unity error and finish events.
     */
    var adsEnabled = false
    var adShowing = false
    var shouldRewardOnImpression = false

    /**
     * Both Unity initialization results are ignored.
     */
    private val unityInitListener: IUnityAdsInitializationListener = object : IUnityAdsInitializationListener {
        override fun onInitializationComplete() {}

        override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {}
    }

    /**
     * Receives Unity Ads events for the interstitial and rewarded placements.
     */
    private val unityListener = UnityAdsCallbacks()

    private inner class UnityAdsCallbacks : IUnityAdsListener {
        override fun onUnityAdsError(code: UnityAds.UnityAdsError, message: String) {
            adShowing = false
            if (message.contains("rewardedVideo") && adCallback != null) {
                adCallback!!.onLoaded()
            }
        }

        // A finished "video" placement clears adShowing, reports true to pendingCallback and
        // reloads the interstitial config.
        override fun onUnityAdsFinish(zoneId: String, result: UnityAds.FinishState) {
            adShowing = false
            if (zoneId == "video") {
                if (pendingCallback != null) {
                    pendingCallback!!.onResult(true)
                }
                loadInterstitialAd()
            } else if (zoneId == "rewardedVideo" && adCallback != null) {
                if (result === UnityAds.FinishState.COMPLETED) {
                    adCallback!!.onError(AdType.TYPE_UNITY, 20, "Coins")
                } else {
                    adCallback!!.onClosed()
                }
            }
        }

        override fun onUnityAdsStart(zoneId: String) {
            if (zoneId == "rewardedVideo" && adCallback != null) {
                adCallback!!.onStarted()
            }
        }

        override fun onUnityAdsReady(zoneId: String) {
            if (zoneId == "rewardedVideo" && adCallback != null) {
                adCallback!!.onClosed()
            }
        }
    }

    private var gson: Gson? = null

    var currentActivity: Activity? = null
    /**
     * Because the job is a SupervisorJob, one failing child coroutine does not cancel the others
     * in scope.
     */
    private var coroutineJob: Job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + coroutineJob)

    private var startupListener: StartupListener? = null

    /**
     * Receives the outcome of each startInit run. It is called on the main dispatcher, and a null
     * listener is skipped.
     */
    fun setStartupListener(startupListener: StartupListener?) {
        this.startupListener = startupListener
    }

    interface StartupListener {
        fun onInitSuccess()
        fun onInitFailure()
    }

    companion object
}
