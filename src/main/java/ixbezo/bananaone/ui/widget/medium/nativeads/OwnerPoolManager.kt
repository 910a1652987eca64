/*
 * Fills a pool with in-house campaign ads and hands out random entries from it. loadAds runs only
 * when no load is in flight and fewer than maxRetries failures have piled up. It fails at once if
 * the settings are not initialised or the network is down. Otherwise it fetches campaigns in a
 * coroutine on the main dispatcher. Every outcome is reported to the listener as TYPE_OWNER.
 * pickAd starts a load and returns null while the pool is empty.
 */
package ixbezo.bananaone.ui.widget.medium.nativeads

import android.content.Context
import app.net.params.NetworkChecker
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import permission.AdSettings
import permission.RandomUtil
import ixbezo.bananaone.data.model.AdType
import ixbezo.bananaone.data.model.CampaignResponse
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.widget.medium.ads.AdsUtils

class OwnerPoolManager(context: Context, private val listener: AdLoadListener) : BaseAdLoader(context) {
	private val ads: MutableList<DudeModel> = ArrayList()

	public override fun loadAds() {
		// retryCount is only reset by a successful load. With maxRetries 3, three failed attempts
		// in a row make every later call a no-op.
		if (!isLoading && retryCount < maxRetries) {
			val adSettings: AdSettings = AdSettings.factory.getInstance(context)!!

			// A failed precondition counts as a retry and reports failure synchronously, before
			// any coroutine starts.
			if (!adSettings.isInitDone) {
				retryCount++
				isLoading = false
				listener.onAdFailed(AdType.TYPE_OWNER)
				return
			}

			val checker = NetworkChecker.getInstance(context)!!

			if (!checker.isNetworkConnected) {
				retryCount++
				isLoading = false
				listener.onAdFailed(AdType.TYPE_OWNER)
				return
			}

			// This is set before launching, so calls made during the fetch stop at the guard
			// above.
			isLoading = true
			scope.launch {
				val campaignModel: CampaignResponse? = AdsUtils.loadCampaign(context)
				val config = settings.inhouseConfig

				// Success needs a non-empty campaign list and an inhouse config whose native value
				// is non-zero. Any other result counts as a failure.
				if (campaignModel != null && campaignModel.campaigns!!.isNotEmpty() && config != null && config.getNative() != 0) {
					if (!campaignModel.campaigns!!.isEmpty()) {
						// The pool is appended to and never cleared, so each successful load adds
						// its campaigns again.
						ads.addAll(campaignModel.campaigns!!)
						retryCount = 0
					} else {
						retryCount++
					}

					isLoading = false
					listener.onAdLoaded(AdType.TYPE_OWNER)
				} else {
					retryCount++
					isLoading = false
					listener.onAdFailed(AdType.TYPE_OWNER)
				}
			}
		}
	}

	public override fun refresh() {
		loadAds()
	}

	fun pickAd(): DudeModel? {
		if (ads.isEmpty()) {
			loadAds()
			return null
		}

		// The index lies between 0 and size - 1. For example, a pool of 4 ads uses 0 and 3 as
		// bounds.
		return ads.get(RandomUtil.instance.randomInRange(0, ads.size - 1))
	}

	private var job: CompletableJob = Job()
	/**
	 * The coroutine runs on the main thread, so the pool mutation and the listener callbacks
	 * happen there too.
	 */
	private val scope = CoroutineScope(Dispatchers.Main + job)
}
