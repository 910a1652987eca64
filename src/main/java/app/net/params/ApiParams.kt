/*
 * Builds the request payloads for the app's network calls, each as a JSONObject that is serialized
 * and then encoded. buildTimeToken returns UrlSafeBase64 text, and the four other builders pass
 * the JSON text to CryptoUtils.encrypt and return its result. All payloads share "pk", the calling
 * package name, and "time", the current Unix time in whole seconds, and most add device and
 * settings values read from AdSettings. Each call reads the clock again, so two calls in a row can
 * differ in "time".
 */
package app.net.params

import android.content.Context
import android.os.Build
import android.util.Base64
import org.json.JSONObject
import permission.AdSettings
import permission.AppUtils
import sdk.ads.permission.Signer
import sdk.ads.permission.crypto.CryptoUtils
import ixbezo.bananaone.ui.widget.util.UrlSafeBase64
import java.util.ArrayList
import java.util.Date

object ApiParams {
    @JvmStatic
    fun buildTimeToken(context: Context): String {
        // Integer division turns milliseconds into seconds, so 1234567 ms becomes 1234; here it is
        // stored as a string, while the ad requests store it as a number.
        val time = Date().time / 1000
        val json = JSONObject()
        json.put("time", "" + time)
        json.put("pk", context.packageName)
        return UrlSafeBase64.INSTANCE.encode(json.toString())
    }

    @JvmStatic
    fun buildAdRequest(context: Context): String {
        val json = JSONObject()
        json.put("ad_id", AdSettings.factory.getInstance(context)!!.deviceId)
        json.put("pk", context.packageName)
        json.put("sdk_ver", "4")
        json.put("infor", "")
        json.put("time", Date().time / 1000)

        return CryptoUtils.encrypt(json.toString())
    }

    @JvmStatic
    fun buildAdInfoRequest(context: Context): String {
        val setting = AdSettings.factory.getInstance(context)
        val json = JSONObject()
        json.put("ad_id", setting!!.deviceId)
        json.put("pk", context.packageName)
        json.put("sdk_ver", "4")
        json.put("referrer", setting.referer)
        json.put("model", AppUtils.getDeviceName())
        json.put("os_version", Build.VERSION.RELEASE)
        json.put("network", AppUtils.getNetworkType(context))
        json.put("time", Date().time / 1000)

        return CryptoUtils.encrypt(json.toString())
    }

    @JvmStatic
    fun buildPackageListRequest(context: Context): String {
        val pkList = LocalDataParser.INSTANCE.parseCampaignPackages(context)
        val installedPk = ArrayList<String>()

        // Keeps only the campaign packages installed on the device, in the order LocalDataParser
        // returned them.
        if (pkList.isNotEmpty()) {
            for (i in pkList.indices) {
                if (AppUtils.isPackageInstalled(pkList[i], context)) {
                    installedPk.add(pkList[i])
                }
            }
        }

        // Joins the installed names with commas and no trailing comma, so ["a.b", "c.d"] gives
        // "a.b,c.d", and no installed package gives an empty string.
        var pkListString = ""
        if (installedPk.size > 0) {
            for (i in installedPk.indices) {
                pkListString += installedPk[i]
                if (i != installedPk.size - 1) {
                    pkListString += ","
                }
            }
        }

        val pk = pkListString.toByteArray(Charsets.UTF_8)
        // Base64.DEFAULT wraps long output and appends a newline, which becomes part of the
        // "pk_list" value.
        val pkencoded = Base64.encodeToString(pk, Base64.DEFAULT)

        val setting = AdSettings.factory.getInstance(context)!!
        val json = JSONObject()
        json.put("ad_id", setting.deviceId)
        json.put("pk", context.packageName)
        json.put("sign", setting.sign)
        json.put("pk_list", pkencoded)
        json.put("sdk_ver", "4")
        json.put("time", Date().time / 1000)
        return CryptoUtils.encrypt(json.toString())
    }

    @JvmStatic
    fun buildUpdateRequest(context: Context): String {
        // Falls back to version code 1 when the lookup throws, so the request is still built.
        var versionCode = 1
        try {
            versionCode = AppUtils.getVersionCode(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return CryptoUtils.encrypt(
            JSONObject().apply {
                put("time", "${Date().time / 1000}")
                put("pk", context.packageName)
                put("more_ver", "")
                put("sign", Signer.getSign())
                put("code", versionCode)
            }.toString()
        )
    }
}
