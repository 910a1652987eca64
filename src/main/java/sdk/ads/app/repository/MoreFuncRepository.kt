/*
 * Fetches remote data on the IO dispatcher through the shared ApiClient, and the launch state
 * chooses the endpoint and payload. A first launch sends the game URL with the time token, while
 * later launches send the more URL with the encrypted update request. Both calls pass an MD5 of
 * the current Unix seconds as the third argument.
 */
package sdk.ads.app.repository

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.ApiClient
import app.model.DataResponse
import app.net.params.ApiParams
import permission.AppUtils
import sdk.ads.permission.Signer

class MoreFuncRepository(
    val application: Application
) {

    suspend fun loadMoreData(
        isFirstLaunch: Boolean
    ): DataResponse = withContext(Dispatchers.IO) {
        if (isFirstLaunch) {
            ApiClient.companion.getInstance().api!!.fetchData(
                Signer.getGameUrl(),
                ApiParams.buildTimeToken(application),
                AppUtils.md5("${System.currentTimeMillis() / 1000}")
            )
        } else {
            ApiClient.companion.getInstance().api!!.fetchData(
                Signer.getMoreUrl(),
                ApiParams.buildUpdateRequest(application),
                AppUtils.md5("${System.currentTimeMillis() / 1000}")
            )
        }
    }

}
