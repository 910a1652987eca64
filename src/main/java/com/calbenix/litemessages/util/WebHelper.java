package com.calbenix.litemessages.util;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The download folder, the WebView's cookies and the date format of the media list.
 */
public class WebHelper {
    /**
     * Empty until setBaseDir is called.
     */
    public static String baseDir = "";

    public static void setBaseDir(String dir) {
        baseDir = dir;
    }

    /**
     * Lets the WebView keep the site's cookies, third-party ones included, before it loads url.
     */
    public static void setupCookies(String url, WebView webView) {
        // Accepting cookies applies process-wide, third-party cookies only to this WebView; url is
        // not used.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Writes the current cookies to storage at once.
        cookieManager.flush();
    }

    public static DateFormat getDateFormat() {
        // A new instance on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    }
}
