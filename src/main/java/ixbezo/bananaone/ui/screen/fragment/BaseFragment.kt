/*
 * Base for ad fragments that fetch a campaign through a per-fragment view model and hand control
 * to the subclass once a usable result arrives. In onCreate it resolves the host activity, the ad
 * settings and the SOURCE argument, then subscribes to the view model's campaign. A null result
 * finishes the host, a missing or empty campaign list backs out through the host, and anything
 * else calls onCampaignReady. onCreate only subscribes, so a subclass must call loadCampaign
 * itself to start the fetch.
 */
package ixbezo.bananaone.ui.screen.fragment

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.net.params.AppConstants
import ixbezo.bananaone.data.model.CampaignResponse
import app.main.SmartApplication
import ixbezo.bananaone.ui.screen.fragment.viewmodel.CampaignViewModel
import ixbezo.bananaone.ui.screen.owner.OwnerBaseActivity
import permission.AdSettings
import permission.AppUtils

abstract class BaseFragment : Fragment() {
    private lateinit var viewModel: CampaignViewModel
    protected lateinit var adSettings: AdSettings
        private set
    protected lateinit var hostActivity: OwnerBaseActivity
        private set
    protected var campaignData: CampaignResponse? = null
    protected var source = 0
        private set
    protected var inflater: LayoutInflater? = null
    protected var container: FrameLayout? = null

    abstract fun onCampaignReady()
    abstract fun releaseViews()

    /**
     * Fills the {SOURCE} and {ADS_TYPE} placeholders before opening the link, e.g. with source 2 a
     * "...?s={SOURCE}" link becomes "...?s=2"; the host flag is set before the link opens.
     */
    fun openUrl(originUrl: String) {
        hostActivity.setFlag(true)
        val url = originUrl.replace("{SOURCE}", "" + source)
            .replace("{ADS_TYPE}", AppConstants.fullType)
        AppUtils.openLink(requireContext(), url)
    }

    protected fun loadCampaign() {
        viewModel.loadCampaign()
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        hostActivity = (requireActivity() as OwnerBaseActivity)
        adSettings = AdSettings.factory.getInstance(requireContext())
        arguments?.let { source = it.getInt("SOURCE") }
        // Bundle.getInt gives 0 for an absent key, so a missing, zero or negative SOURCE all
        // become 1, and source is never below 1 from here on.
        if (source < 1) source = 1

        val factory = CampaignViewModel.CampaignViewModelFactory((hostActivity.application as SmartApplication))
        viewModel = ViewModelProvider(this, factory)[CampaignViewModel::class.java]

        // A campaign list must be present and non-empty before onCampaignReady runs, so subclasses
        // can rely on having campaigns when it is called.
        viewModel.campaign.observe(this) {
            if (it != null) {
                campaignData = it
                if (campaignData?.campaigns == null || campaignData?.campaigns?.isEmpty() == true)
                    hostActivity.onBackPressed()
                else onCampaignReady()
            } else hostActivity.finish()
        }
    }

    /**
     * releaseViews runs on every view teardown, so subclasses should drop their view references
     * there.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
