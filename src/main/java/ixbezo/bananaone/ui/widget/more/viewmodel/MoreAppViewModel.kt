/*
 * Keeps an ApiResponse<DudesResponse> in LiveData and fills it from MoreFuncRepository on request.
 * The value starts as IdleResponse. loadMore publishes the caller's status, fetches data with the
 * false flag, and stores the returned payload through AdSettings. It then reads it back with
 * LocalDataParser.parseConfig, which gives SuccessResponse or otherwise ErrorResponse(null). The
 * nested factory creates the view model only for its own class.
 */
package ixbezo.bananaone.ui.widget.more.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.model.DataResponse
import app.net.params.ApiResponse
import app.net.params.ErrorResponse
import app.net.params.IdleResponse
import app.net.params.LocalDataParser
import app.net.params.ResponseStatus
import app.net.params.StateResponse
import app.net.params.SuccessResponse
import sdk.ads.app.repository.MoreFuncRepository
import permission.AdSettings
import ixbezo.bananaone.data.model.DudesResponse

class MoreAppViewModel(val app: Application) : AndroidViewModel(app) {
    val repository: MoreFuncRepository = MoreFuncRepository(app)
    val appsLiveData = MutableLiveData<ApiResponse<DudesResponse>>()

    init {
        appsLiveData.value = IdleResponse()
    }

    /**
     * Calls are dropped while the current status is LOADING or REFRESH, so only one fetch runs at
     * a time. The !! relies on init having set a value.
     */
    fun loadMore(status: ResponseStatus) {
        if (appsLiveData.value!!.status != ResponseStatus.LOADING && appsLiveData.value!!.status != ResponseStatus.REFRESH) {
            appsLiveData.value = StateResponse(status)
            viewModelScope.launch {
                var dataResponse: DataResponse? = null
                try {
                    // Any exception from the repository is swallowed and leaves dataResponse null,
                    // which falls through to the error value.
                    val data = repository.loadMoreData(false)
                    if (data != null) {
                        dataResponse = data
                    }
                } catch (e: Exception) {
                }
                if (dataResponse != null) {
                    try {
                        val json = dataResponse.data
                        // The payload has to be written before parseConfig runs, because the
                        // config is then read from the app rather than taken from the response.
                        AdSettings.factory.getInstance(app)!!.setAppsForApp(json)
                        val config = LocalDataParser.parseConfig(app)
                        if (config != null) {
                            appsLiveData.value = SuccessResponse(config)
                            return@launch
                        }
                    } catch (e: Exception) {
                    }
                }
                // This is reached on a failed fetch, a thrown exception or a null config. It also
                // clears the LOADING/REFRESH guard so that a later loadMore can run.
                appsLiveData.value = ErrorResponse(null)
            }
        }
    }

    class MoreAppViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class throws instead of receiving a MoreAppViewModel cast to the
            // wrong type.
            if (!modelClass.isAssignableFrom(MoreAppViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            return MoreAppViewModel(application) as T
        }
    }
}
