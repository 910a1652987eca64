/*
 * Keeps an ApiResponse<GameListResponse> in LiveData, starting at IdleResponse, and refreshes it
 * on request. loadMore follows the same guard-then-launch pattern as the app list, but fetches
 * with the true flag. It decodes the payload with UrlSafeBase64 and parses the result as a JSON
 * object. It then lets Gson map the string in its "data_apps" field to GameListResponse. A
 * non-null result stores its headerLog in AdSettings when one is present and is published as
 * SuccessResponse. Every failure ends as ErrorResponse(null).
 */
package ixbezo.bananaone.ui.widget.more.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.model.DataResponse
import app.net.params.ApiResponse
import app.net.params.ErrorResponse
import app.net.params.IdleResponse
import app.net.params.ResponseStatus
import app.net.params.StateResponse
import app.net.params.SuccessResponse
import sdk.ads.app.repository.MoreFuncRepository
import permission.AdSettings
import ixbezo.bananaone.data.model.GameListResponse
import ixbezo.bananaone.ui.widget.util.UrlSafeBase64

class MoreGameViewModel(val app: Application) : AndroidViewModel(app) {
    val repository: MoreFuncRepository = MoreFuncRepository(app)
    val gamesLiveData = MutableLiveData<ApiResponse<GameListResponse>>()

    init {
        gamesLiveData.value = IdleResponse()
    }

    fun loadMore(status: ResponseStatus) {
        // A repeated call made while LOADING or REFRESH is shown is ignored rather than queued.
        if (gamesLiveData.value!!.status != ResponseStatus.LOADING && gamesLiveData.value!!.status != ResponseStatus.REFRESH) {
            gamesLiveData.value = StateResponse(status)
            viewModelScope.launch {
                var dataResponse: DataResponse? = null
                try {
                    val data = repository.loadMoreData(true)
                    if (data != null) {
                        dataResponse = data
                    }
                } catch (e: Exception) {
                }
                if (dataResponse != null) {
                    try {
                        // A null payload throws here, inside the try, so it ends as the error
                        // value instead of crashing.
                        val encryptedData = dataResponse.data!!
                        val decrypted = UrlSafeBase64.decode(encryptedData)
                        val json = JSONObject(decrypted)
                        val data =
                            Gson().fromJson<GameListResponse?>(
                                json.optString("data_apps"),
                                GameListResponse::class.java
                            )
                        if (data != null) {
                            // The header is optional, and a response without one is still
                            // published as a success.
                            if (data.headerLog != null) {
                                AdSettings.factory.getInstance(app)!!.setGameDataHeader(data.headerLog)
                            }
                            gamesLiveData.value = SuccessResponse(data)
                            return@launch
                        }
                    } catch (e: Exception) {
                    }
                }
                // This also releases the loading guard so that the user can retry.
                gamesLiveData.value = ErrorResponse(null)
            }
        }
    }

    class MoreGameViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(MoreGameViewModel::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            return MoreGameViewModel(application) as T
        }
    }
}
