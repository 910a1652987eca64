/*
 * Reports whether the device has a usable network connection, through one shared instance obtained
 * from getInstance. The check returns false without the ACCESS_NETWORK_STATE permission. Below
 * Android M it uses the older NetworkInfo API, and from M on it uses the transport capabilities of
 * the active network.
 */
package app.net.params

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import permission.AppUtils

class NetworkChecker private constructor(private val context: Context) {

    val isNetworkConnected: Boolean
        get() {
            if (!AppUtils.hasPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)) return false
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below M the result is whether the active network reports itself connected; with
                // no active network the getter falls through to false.
                val activeNetwork = connectivityManager.activeNetworkInfo
                if (activeNetwork != null) {
                    return activeNetwork.isConnected
                }
            } else {
                val activeNetwork = connectivityManager.activeNetwork
                if (activeNetwork != null) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                    // Only cellular, Wi-Fi, VPN and Wi-Fi Aware transports count as connected, so
                    // any other transport, or none known, reports false.
                    return networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE))
                }
            }
            return false
        }

    companion object {

        /**
         * Created on the first getInstance call and then kept, so the context passed first is the
         * one every later check uses.
         */
        private var instance: NetworkChecker? = null

        fun getInstance(context: Context): NetworkChecker? {
            if (instance == null) {
                instance = NetworkChecker(context)
            }
            return instance
        }
    }
}
