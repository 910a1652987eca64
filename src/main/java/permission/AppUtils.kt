/*
 * Collects static helpers for the ad and web screens: permission and network queries, device and
 * display values, package checks, hashing, and launching store or web pages. getNetworkType and
 * NetworkChecker both require ACCESS_NETWORK_STATE through hasPermissions, and openLink asks
 * NetworkChecker before it starts any activity. Campaign data comes from AdSettings and
 * LocalDataParser. Each activity launch adds FLAG_ACTIVITY_NEW_TASK so that a non-Activity context
 * can start it.
 */
package permission

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.net.params.LocalDataParser
import app.net.params.NetworkChecker
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.screen.WebviewActivity
import ixbezo.bananaone.ui.widget.webview.MyCustomWebView
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.UUID

object AppUtils {

    @JvmStatic
    fun getNetworkType(context: Context): String {
        try {
            if (hasPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                val mgr: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    // Below M the first network in CONNECTED state wins, and its typeName is
                    // returned as the platform spells it.
                    for (network in mgr.allNetworkInfo) {
                        if (network.state == NetworkInfo.State.CONNECTED) {
                            return network.typeName
                        }
                    }
                } else {
                    val network: Network? = mgr.activeNetwork
                    if (network != null) {
                        // A null capabilities object throws here and is caught below, which gives
                        // the empty result.
                        val nc: NetworkCapabilities = mgr.getNetworkCapabilities(network)!!
                        return if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            "Mobile"
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            "Wifi"
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            "Vpn"
                        } else "Undified"
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Empty when the permission is missing, no network is active, or any lookup throws.
        return ""
    }

    @JvmStatic
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The prefix test is case-sensitive, so manufacturer "abc" with model "abc X1" gives "Abc
        // X1", while model "ABC X1" gives "Abc ABC X1".
        return if (model.startsWith(manufacturer)) {
            capitalizeFirst(model)
        } else capitalizeFirst(manufacturer) + " " + model
    }

    private fun capitalizeFirst(model: String?): String {
        if (!model.isNullOrEmpty()) {
            val first = model[0]
            // Only the first character changes, so "x1" becomes "X1" and the rest keeps its case.
            return if (Character.isUpperCase(first)) {
                model
            } else {
                Character.toUpperCase(first) + model.substring(1)
            }
        } else return ""
    }

    @JvmStatic
    fun hasPermissions(
        context: Context?,
        vararg permissions: String?
    ): Boolean {
        // Below M, or with a null context, permissions count as granted; an empty list also
        // returns true, and a null entry throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission!!
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    @JvmStatic
    fun canRequestPermissions(
        context: Context?,
        vararg permissions: String?
    ): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                // Needs an Activity context for the cast, and returns false as soon as any
                // permission should show a rationale.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission!!)) {
                    return false
                }
            }
        }
        return true
    }

    @JvmStatic
    fun isLollipopOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    @JvmStatic
    fun isLandscape(resources: Resources): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun pxToDp(px: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // Divides by the density scale; at 480 dpi the scale is 480 / 160 = 3, so 30 px becomes 10
        // dp, and dpToPx multiplies by the same scale.
        return px / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    @JvmStatic
    fun isPackageInstalled(packageName: String?, context: Context): Boolean {
        return try {
            val pm = context.packageManager
            // getApplicationInfo throws when the package is absent, so any exception, including
            // one from a null name, is read as not installed.
            pm.getApplicationInfo(packageName!!, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun randomUuid(): String {
        return UUID.randomUUID().toString()
    }

    @JvmStatic
    fun md5(source: String): String? {
        try {
            // Create MD5 Hash
            val digest = MessageDigest
                .getInstance("MD5")
            // Kotlin's toByteArray uses UTF-8 by default.
            digest.update(source.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuffer()
            for (aMessageDigest in messageDigest) {
                // Adding 0x100 forces three hex digits, and dropping the first keeps the leading
                // zero; byte 0x0A gives 266, then "10a", then "0a".
                val h = ((aMessageDigest.toInt() and 0xFF) + 0x100).toString(16).substring(1)
                hexString.append(h)
            }
            return hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        // Reads the system display metrics rather than those of a context, so no context is
        // needed.
        return Resources.getSystem().displayMetrics.heightPixels
    }

    @JvmStatic
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    @JvmStatic
    fun getDudeList(context: Context): List<DudeModel> {
        val setting = AdSettings.factory.getInstance(context)!!
        val campaignData = setting.campaignData
        val list: MutableList<DudeModel> = ArrayList()
        // An empty list is returned when campaign data is null or empty, when the parsed campaigns
        // are missing or empty, or when parsing throws.
        if (campaignData != null && campaignData != "") {
            try {
                val campaign = LocalDataParser.parseAdSlots(context)
                if (campaign?.campaigns != null && !campaign.campaigns!!.isEmpty()) {
                    list.addAll(campaign.campaigns!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    @JvmStatic
    @Throws(Exception::class)
    fun getVersionCode(context: Context): Int {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // toInt keeps only the low 32 bits of the long version code.
            pInfo.longVersionCode.toInt()
        } else {
            pInfo.versionCode
        }
    }

    @JvmStatic
    fun openStore(context: Context, packageName: String) {
        try {
            // Tries the store app's market scheme first, with the current Unix seconds appended as
            // a time parameter.
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName&time=" + Date().time / 1000))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app handles the market scheme, the same page opens as an https link; a
            // failure here is not caught.
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        String.format(
                            "https://play.google.com/store/apps/details?id=%s&time=%s",
                            packageName, Date().time / 1000
                        )
                    )
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    @JvmStatic
    fun openLink(context: Context, link: String?) {
        val isNetworkAccess =
            NetworkChecker.getInstance(context)!!.isNetworkConnected
        // Nothing happens when the device is offline or the link is null.
        if (isNetworkAccess && link != null) {
            if (link.contains("play.google.com/store") || link.contains("market://details?id=")) {
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Store links go to whatever app handles them, and NO_HISTORY keeps that activity
                // out of the back stack once the user leaves it; other links open in
                // WebviewActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                context.startActivity(intent)
            } else {
                openInWebView(context, link)
            }
        }
    }

    @JvmStatic
    fun openInWebView(context: Context, link: String?) {
        if (link != null) {
            val intent = Intent(context, WebviewActivity::class.java)
            val extras = Bundle()
            // WebviewActivity receives the link under the "URL" extra key.
            extras.putString("URL", link)
            intent.putExtras(extras)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun loadWebViewUrl(webView: WebView, link: String?) {
        webView.loadUrl(link!!)
    }

    @JvmStatic
    fun loadCustomWebViewUrl(myCustomWebView: MyCustomWebView, link: String?) {
        myCustomWebView.loadUrl(link!!)
    }
}
