/*
 * Loads ad-slot campaigns through LocalDataParser.parseAdSlots on the Default dispatcher, off the
 * caller's thread.
 */
package sdk.ads.app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.net.params.LocalDataParser
import app.main.SmartApplication

class InHouseAdsRepository(
    val application: SmartApplication
) {

    suspend fun getCampaign() = withContext(Dispatchers.Default) {
        LocalDataParser.parseAdSlots(application)
    }

}
