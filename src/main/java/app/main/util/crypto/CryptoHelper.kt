package app.main.util.crypto

import android.app.Application
import android.content.Context
import android.content.Intent
import app.api.ApiClient
import app.main.data.remote.params.DeviceUtils
import app.net.params.ApiParams
import app.net.params.AppConstants
import com.google.gson.Gson
import ixbezo.bananaone.data.model.CampaignResponse
import ixbezo.bananaone.ui.screen.owner.DudeActivity
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import permission.AdSettings
import permission.AppUtils
import sdk.ads.app.repository.MoreFuncRepository
import sdk.ads.permission.crypto.CryptoUtils

/**
 * The calls to the app's server after start-up, and the start of an in-house interstitial.
 */
object CryptoHelper {

    /**
     * The token hashes the current time in whole seconds, so it changes every second; e.g.
     * 12345678 ms hashes the string "12345".
     */
    private fun token() = AppUtils.md5("${System.currentTimeMillis() / 1000}")

    // Sends the install report (ad-info request); an accepted report is not sent again.
    suspend fun storeInstallReferrer(context: Context) = withContext(Dispatchers.IO) {
        // Called only for its side effect: the device id is created and stored before the request
        // is built.
        DeviceUtils.getDeviceId(context)
        val response = ApiClient.companion.getInstance().api!!
            .fetchStatus(AppConstants.updateUrl, ApiParams.buildAdInfoRequest(context), token())
        // Any other status leaves the flag unset; an error here reaches the caller, as this
        // function has no catch.
        if (response.status == 1) AdSettings.factory.getInstance(context).setInstallSuccess(true)
    }

    // Opens the in-house interstitial: the HTML campaign when the config's html5 switch is on.
    fun requestAds(context: Context, source: Int) {
        // A missing config counts as off, so the non-HTML screen is used.
        if (AdSettings.factory.getInstance(context).inhouseConfig?.html5 == 1) {
            // NEW_TASK lets this start from a context that is not an activity, such as the
            // application.
            context.startActivity(Intent(context, DudeActivity::class.java).putExtra("SOURCE", source)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            UtilizeActivity.start(context, source)
        }
    }

    // Fetches the campaigns, kept encrypted for LocalDataParser, and their sign.
    suspend fun loadCampaigns(context: Context) = withContext(Dispatchers.IO) {
        try {
            val data = ApiClient.companion.getInstance().api!!
                .fetchData(AppConstants.smlUrl, ApiParams.buildAdRequest(context), token()).data!!
            // The data is decrypted here only to check the status and read the sign; it is stored
            // as it came.
            val campaign = Gson().fromJson(CryptoUtils.decrypt(data), CampaignResponse::class.java)
            if (campaign.status == 1) {
                val settings = AdSettings.factory.getInstance(context)
                settings.campaignData = data
                settings.sign = campaign.sign
            }
        } catch (e: Exception) {
            // Any failure, including a null api or null data, leaves the stored campaign and sign
            // unchanged.
            e.printStackTrace()
        }
    }

    // Fetches the more-apps data, kept encrypted for LocalDataParser.
    suspend fun reloadSettings(context: Context) {
        try {
            // This function does not switch to the IO dispatcher itself, unlike the two fetches
            // above.
            val data = MoreFuncRepository(context.applicationContext as Application).loadMoreData(false).data
            AdSettings.factory.getInstance(context).setAppsForApp(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
