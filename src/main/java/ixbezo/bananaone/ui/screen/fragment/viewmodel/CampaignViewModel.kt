/*
 * Loads one in-house campaign through the repository in a coroutine and publishes the result in
 * LiveData for observers such as BaseFragment. The nested factory lets ViewModelProvider build it
 * with the application it needs.
 */
package ixbezo.bananaone.ui.screen.fragment.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import sdk.ads.app.repository.InHouseAdsRepository
import ixbezo.bananaone.data.model.CampaignResponse
import app.main.SmartApplication

class CampaignViewModel(private val application: SmartApplication) : AndroidViewModel(application) {

    private val repository = InHouseAdsRepository(application)
    private var campaignLiveData = MutableLiveData<CampaignResponse?>()
    val campaign: MutableLiveData<CampaignResponse?>
        get() = campaignLiveData

    fun loadCampaign() {
        // viewModelScope runs on the main thread, so setting value directly is allowed. The job is
        // cancelled when the model is cleared. A null from the repository is posted as it is, and
        // BaseFragment treats it as a reason to finish the host.
        viewModelScope.launch {
            val data = repository.getCampaign()
            campaignLiveData.value = data
        }
    }


   class CampaignViewModelFactory(private val application: SmartApplication) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only CampaignViewModel or a supertype of it can be requested; anything else throws.
            if (modelClass.isAssignableFrom(CampaignViewModel::class.java)) {
                return CampaignViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
