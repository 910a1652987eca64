/*
 * Ties an app-wide interstitial ad and startup flow to a screen's lifecycle, and afterwards offers
 * an update prompt or an app suggestion dialog. onCreate stores the SmartApplication, marks this
 * activity as current, builds a SmartAdsManager that listens to its interstitial, and asks the
 * application to load an ad. Subclasses call startAds, which sends the application's startup
 * success or failure to onAdLoaded or onAdDismissed; both end in checkUpdateOrSuggest.
 * showInterstitial keeps a one-shot DismissCallback, and the listener methods keep the
 * application's adShowing flag in step with what is on screen. The lifecycle methods forward
 * pause, resume and stop to the manager, and onDestroy releases it.
 */
package ixbezo.bananaone.ui.screen

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.net.params.LocalDataParser
import app.main.SmartApplication
import app.dialog.SuggestAppDialog
import app.dialog.UpdateAppDialog
import permission.AdSettings
import permission.AppUtils
import permission.RandomUtil
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.util.smartads.SmartAdsManager

open class BaseAdActivity : AppCompatActivity(), MoPubInterstitial.InterstitialAdListener {
    @JvmField
    protected var app: SmartApplication? = null
    var adManager: SmartAdsManager? = null
        private set

    private var updateDialog: UpdateAppDialog? = null
    private var dismissCallback: DismissCallback? = null

    @JvmField
    protected var context: Context? = null

    protected open fun onAdLoaded() {
        checkUpdateOrSuggest()
    }

    protected open fun onAdDismissed() {
        checkUpdateOrSuggest()
    }

    /**
     * Compares the installed version with the configured one. For example, installed 5 and
     * configured 7 shows the update dialog, while installed 7 shows a suggestion. Nothing is shown
     * when there is no config.
     */
    private fun checkUpdateOrSuggest() {
        val settings = AdSettings.factory.getInstance(this)!!
        val config = settings.appInfoConfig
        // Stays 0 if the lookup throws, so a failed lookup fails the greater-than-zero test and
        // leads to a suggestion rather than an update prompt.
        var versionCode = 0
        try {
            versionCode = AppUtils.getVersionCode(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (config != null) {
            if (versionCode > 0 && versionCode < config.versionCode) {
                showUpdateDialog()
            } else {
                showSuggestion()
            }
        }
    }

    /**
     * handles application startup process
     */
    private fun setupApplication() {
        app = application as SmartApplication
        app!!.currentActivity = this
        setupInterstitialAd()
        app!!.loadInterstitialAd()
    }

    /**
     * The manager's interstitial may be null; then no listener is attached, and showInterstitial
     * runs its callback at once.
     */
    private fun setupInterstitialAd() {
        adManager = SmartAdsManager(this)
        if (adManager!!.interstitial != null) {
            adManager!!.interstitial!!.setInterstitialAdListener(this)
        }
    }

    //---------------------------Ads Listener--------------------------------------------
    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {}

    /**
     * Clears the showing flag, runs the pending callback and drops it so a later dismissal cannot
     * repeat it, then asks the application for the next ad.
     */
    override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
        app!!.adShowing = false
        dismissCallback?.let {
            it.onAdFinished()
            dismissCallback = null
        }
        app!!.loadInterstitialAd()
    }

    override fun onInterstitialFailed(
        interstitial: MoPubInterstitial,
        errorCode: MoPubErrorCode
    ) {
        // Only the flag is reset here; any pending dismiss callback is left in place.
        app!!.adShowing = false
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial) {
        app!!.adShowing = true
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial) {}

    //------------------------------------------------------------------------

    /**
     * displays update version dialog
     */
    private fun showUpdateDialog() {
        updateDialog = (UpdateAppDialog.Companion).obtain()
        // Shows the dialog only when it has no dialog yet or is hidden, so a visible one is not
        // shown a second time.
        if (updateDialog!!.dialog == null || updateDialog!!.isHidden) {
            updateDialog!!.show(supportFragmentManager, "UpdateDialog")
        }
    }

    fun showInterstitial(callback: DismissCallback?) {
        // Replaces any earlier callback.
        dismissCallback = callback
        adManager?.let {
            // Without an interstitial nothing is shown, so the callback runs at once.
            if (it.interstitial == null) {
                dismissCallback = null
                callback?.onAdFinished()
            } else it.interstitial!!.show()
        }
    }

    /**
     * displays suggestion dialog
     */
    protected fun showSuggestion() {
        // The flag works as a once-only guard: the first call sets it, and every later call skips
        // the whole suggestion step.
        if (!app!!.shouldRewardOnImpression) {
            app!!.shouldRewardOnImpression = true
            val settings = AdSettings.factory.getInstance(this)!!
            val feature = settings.inhouseConfig!!
            // A feature counts as enabled only when its value is exactly 1.
            val adsSuggestion = feature.adsSuggestionApp == 1
            val otherSuggestion = feature.showNow == 1
            if (adsSuggestion || otherSuggestion) {
                try {
                    //prior interstitial suggestion
                    val suggestion =
                        LocalDataParser.parseSuggestion(
                            context
                        )
                    // The parsed in-house suggestion takes priority; the return skips the randomly
                    // picked alternative.
                    if (adsSuggestion && suggestion != null) {
                        (SuggestAppDialog.Companion).newInstance(suggestion, true)
                            .show(supportFragmentManager, "Suggest")
                        return
                    }

                    //other
                    val config =
                        LocalDataParser.parseConfig(this)
                    if (config != null && config.dudes != null && config.dudes!!.isNotEmpty() && otherSuggestion) {
                        val dudes: MutableList<DudeModel> =
                            ArrayList()
                        dudes.addAll(config.dudes!!)
                        if (dudes.isNotEmpty()) {
                            // The bounds 0 and size - 1 match the list's indices, for example 0
                            // and 2 for three entries.
                            val item =
                                RandomUtil.instance.randomInRange(0, dudes.size - 1)
                            (SuggestAppDialog.Companion).newInstance(
                                dudes[item],
                                false
                            ).show(supportFragmentManager, "Suggest")
                        }
                    }
                } catch (e: Exception) {
                    // Parse or config errors are swallowed, so no dialog appears.
                    e.printStackTrace()
                }
            }
        }
    }

    protected fun startAds() {
        // The listener is registered before startInit so that the init result reaches this
        // activity.
        app!!.setStartupListener(object : SmartApplication.StartupListener {
            override fun onInitSuccess() {
                onAdLoaded()
            }

            override fun onInitFailure() {
                onAdDismissed()
            }
        })
        // If startup has already finished, the check runs now as well.
        if (app!!.isInitialized) {
            checkUpdateOrSuggest()
        }
        app!!.startInit()

        // The mediation provider is set before initializeSdk, as AppLovin expects; the init
        // listener ignores the result.
        AppLovinSdk.getInstance(this).setMediationProvider("max")
        AppLovinSdk.getInstance(this).initializeSdk(SdkInitListener)
    }

    private object SdkInitListener : AppLovinSdk.SdkInitializationListener {
        override fun onSdkInitialized(config: AppLovinSdkConfiguration?) {
        }
    }

    //------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setupApplication()
    }

    override fun onPause() {
        super.onPause()
        adManager?.let {
            it.pauseAds()
        }
    }

    override fun onResume() {
        super.onResume()
        adManager?.let {
            it.resumeAds()
        }
    }

    override fun onStop() {
        super.onStop()
        adManager?.let {
            it.stopAds()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity's listener from the application so that startup events no longer
        // call into a destroyed screen.
        app!!.setStartupListener(null)
        if (updateDialog != null) {
            if (updateDialog!!.dialog != null && !updateDialog!!.isHidden) {
                updateDialog!!.dismiss()
            }
            // Clears the dialog's stored instance after dismissing it.
            updateDialog!!.clearInstance()
        }
        dismissCallback = null
        adManager!!.release()
    }

    interface DismissCallback {
        fun onAdFinished()
    }
}
