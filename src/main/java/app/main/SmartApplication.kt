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
import app.net.params.ApiParams
import app.main.data.remote.params.DeviceUtils
import app.net.params.LocalDataParser
import app.callback.BooleanCallback
import permission.AdSettings
import app.main.util.HashUtils
import permission.SecretStore
import app.main.util.crypto.CryptoHelper
import app.main.util.crypto.CryptoUtils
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

class SmartApplication : Application(), Application.ActivityLifecycleCallbacks {
    private var lastInitTime = 0L
    private var initializing = false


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

        addExcludedActivity("com.mopub.mobileads.MoPubActivity")
        addExcludedActivity("com.mopub.mobileads.MraidActivity")
        addExcludedActivity("com.mopub.mobileads.RewardedMraidActivity")
        addExcludedActivity("com.mopub.mobileads.MraidVideoPlayerActivity")


    }

    private var pre: AdSettings? = null


    private fun catchInstallReferrer() {
        if (!pre!!.isReferrerCaptured()) {
            try {
                referrerClient = InstallReferrerClient.newBuilder(this).build()
                referrerClient!!.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {

                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            try {
                                val referrerDetails =
                                    referrerClient!!.installReferrer
                                if (referrerDetails != null) {
                                    pre!!.setInstallReferrer(referrerDetails.installReferrer)
                                }
                                referrerClient!!.endConnection()
                                scope.launch {
                                    try {
                                        CryptoHelper.storeInstallReferrer(this@SmartApplication);
                                    } catch (ignore: Exception) {

                                    }
                                }

                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() {}
                })
            } catch (ex: Exception) {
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
    private fun showAppOpenAd() {
        if (pre!!.isAdsActive && adsEnabled) {
            if (appOpenManager == null) {
                appOpenManager = AppOpenManager(this)
            }
            bannerLoader!!.startLoading()
            interstitialLoader!!.initialize()
            appOpenManager?.loadAd()
        }
    }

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


    fun loadInterstitialAd() {
        if (adsEnabled) {
            cacheManager!!.loadAds()
        }
    }

    private fun initManagers() {

        bannerLoader = AdLoaderManager.Companion.create(this)
        interstitialLoader = NativeAdManager.Companion.create(this)
    }

    private fun createMopubInitListener(): SdkInitializationListener {
        return object : SdkInitializationListener {
            // Start loading ads once MoPub is ready
            override fun onInitializationFinished() {
                cacheManager!!.loadAds()
                bannerLoader!!.loadMopub()
                interstitialLoader!!.initMoPub()
            }
        }
    }

    fun initUnityAds() {
        val per = pre!!
        val config = per.unityConfig
        val amongNetworkFlags = per.amongNetworkFlags
        val rewardNetworkFlags = per.rewardNetworks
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

    fun initMoPub() {
        val settings = AdSettings.getInstance(this)!!
        val mopubConfig = settings.mopubConfig
        if (mopubConfig != null && !MoPub.isSdkInitialized()) {
            val nativeUnitId = mopubConfig.nativeUnitId
            var configuration: SdkConfiguration? = null
            if (!nativeUnitId.isNullOrEmpty()) {
                val map = HashMap<String, String>()
                map["native_banner"] = true.toString()
                configuration = SdkConfiguration.Builder(nativeUnitId).withLegitimateInterestAllowed(false)
                    .withMediatedNetworkConfiguration("javaClass", map).build()
            } else {
                val adUnitId = mopubConfig.adUnitId
                if (!adUnitId.isNullOrEmpty()) {
                    configuration = SdkConfiguration.Builder(adUnitId).withLegitimateInterestAllowed(false).build()
                }
            }
            if (configuration != null) {
                MoPub.initializeSdk(this, configuration, createMopubInitListener())
            }
        }
    }

    suspend fun saveData(config: RemoteConfig): Boolean {
        val per = pre
        return withContext(Dispatchers.Default) {

            if (config.network != null) {
                per!!.setGg(config.network!!.gg)
                per.unity = config.network!!.unity
                per.setInhouse(config.network!!.inhouse)
                per.mopub = config.network!!.mopub
            }
            if (config.among != null) {
                per!!.setAmongIn(config.among!!.`in`)
                per.setAmongReward(config.among!!.reward)
            }
            if (config.duration != null) {
                per!!.setDurationIn(config.duration!!.`in`)
            }
            per!!.info = config.info
            per.setConfigSaved(true)
            true
        }
    }

    private var adCallback: SmartAdsController.SmartAdsListener? = null

    var pendingCallback: BooleanCallback? = null
        private set

    fun setInterstitialCallback(cb: BooleanCallback?) {
        pendingCallback = cb
        cacheManager!!.setInterstitialCallback(pendingCallback)
    }

    fun setRewardedCallback(cb: BooleanCallback?) {
        pendingCallback = cb
        cacheManager!!.setRewardedCallback(pendingCallback)
    }

    fun requestAdIfEligible(cb: BooleanCallback?) {
        val per = pre
        val enable = per!!.featureConfig
        val active = per.amongNetworkFlags
        if (enable != null && enable.interstitial == 1 && active != null && active.enable == 1 && active.owner > 0) {
            pendingCallback = cb
            CryptoHelper.requestAds(this, 1)
            adShowing = true
        } else if (!adShowing && cb != null) {
            cb.onResult(false)
        }
    }

    // Refreshes the remote config at most once every ten minutes
    fun startInit() {
        if (System.currentTimeMillis() - lastInitTime > 10 * 60 * 1000 && !initializing) {
            initializing = true
            scope.launch {
                try {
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
                    showAppOpenAd()
                    CryptoHelper.loadKeys(this@SmartApplication);
                    CryptoHelper.reloadSettings(this@SmartApplication);
                } catch (e: Exception) {
                    isInitialized = false
                    showAppOpenAd()
                    startupListener?.onInitFailure()
                }
                initializing = false;
            }
        }
    }

    suspend fun fetchRemoteConfig(): RemoteConfig? {
        return withContext(Dispatchers.IO) {
            var config: RemoteConfig? = null
            try {
                val apiService = ApiClient.getInstance()!!.apiService!!
                val response = apiService.fetchConfig(
                    ApiParams.configPath,
                    DeviceUtils.getDeviceId(this@SmartApplication),
                    HashUtils.hash("" + System.currentTimeMillis() / 1000)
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

    fun getDudeModels(): List<DudeModel>? {
        var list: List<DudeModel>? = null
        try {
            val dudeModels = LocalDataParser.getModels(this)
            val result = ArrayList<DudeModel>()
            if (dudeModels?.models != null) {
                if (!dudeModels.models!!.isEmpty()) {
                    for (model in dudeModels.models!!) {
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
        MultiDex.install(base)
    }

    protected fun addExcludedActivity(name: String?) {
        if (name != null) {
            excludedActivities.add(name)
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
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

        pre = AdSettings.getInstance(this)

        try {
            val keyManager = KeyManager
            keyManager.init(this)
            val ivValue = keyManager.decode("".toByteArray(Charsets.UTF_8))!!
            ApiParams.ivValue = ivValue
            val keyValue = keyManager.decode("".toByteArray(Charsets.UTF_8))!!
            ApiParams.keyValue = keyValue
            val configPath = keyManager.decode(
                "".toByteArray(Charsets.UTF_8)
            )!!
            ApiParams.configPath = configPath
            val backupPath = keyManager.decode(
                "".toByteArray(Charsets.UTF_8)
            )!!
            ApiParams.backupPath = backupPath
            val fallbackPath = keyManager.decode(
                "".toByteArray(Charsets.UTF_8)
            )!!
            ApiParams.fallbackPath = fallbackPath
            ApiParams.ivSpec = IvParameterSpec(ApiParams.ivValue.toByteArray(Charsets.UTF_8))
            ApiParams.keySpec = SecretKeySpec(ApiParams.keyValue.toByteArray(Charsets.UTF_8), "AES")
            val secretStore = SecretStore
            val clientId = keyManager.decode(
                "".toByteArray(Charsets.UTF_8)
            )!!
            secretStore.setClientId(clientId)
            val clientSecret = keyManager.decode(
                "".toByteArray(Charsets.UTF_8)
            )!!
            secretStore.setClientSecret(clientSecret)
            val baseUrl = keyManager.decode(
                ""
                    .toByteArray(Charsets.UTF_8)
            )!!
            secretStore.setBaseUrl(baseUrl)
            val token = keyManager.decode(
                ""
                    .toByteArray(Charsets.UTF_8)
            )!!
            secretStore.setToken(token)
            ApiParams.dataField = "datas"
        } catch (e: Exception) {
            e.printStackTrace();
        }

        gson = Gson()
        cacheManager = AdManager.create(this)
        UnityAds.addListener(unityListener)
        initManagers()
        catchInstallReferrer()
        startInit()
        registerExcludedActivities()
        handler.postDelayed(delayedInitTask, 1000)
    }

    private val delayedInitTask =
        Runnable {
            initAdSdks()
        }

    override fun onTerminate() {
        if (cacheManager != null) {
            cacheManager!!.release()
            cacheManager = null
        }
        if (rewardedAdManager != null) {
            rewardedAdManager!!.show()
            rewardedAdManager = null
        }


        UnityAds.removeListener(unityListener)
        coroutineJob.cancel()
        currentActivity = null
        super.onTerminate()
    }

    private var referrerClient: InstallReferrerClient? = null

    private var cacheManager: AdManager? = null

    private var rewardedAdManager: SmartAdsController? = null

    var bannerLoader: AdLoaderManager? = null
        private set

    var interstitialLoader: NativeAdManager? = null
        private set

    val excludedActivities: MutableList<String> = ArrayList()

    var isInitialized: Boolean = false

    var adsEnabled = false
    var adShowing = false
    var shouldRewardOnImpression = false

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
    private var coroutineJob: Job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + coroutineJob)

    private var startupListener: StartupListener? = null

    fun setStartupListener(startupListener: StartupListener?) {
        this.startupListener = startupListener
    }

    interface StartupListener {
        fun onInitSuccess()
        fun onInitFailure()
    }

    companion object
}
