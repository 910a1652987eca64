/*
 * Holds shared static settings: key text, service URLs, JSON key and type names, cipher key and IV
 * objects, and a list of ad type codes. All of them are mutable statics except adTypes, whose
 * array reference is final although its elements can still be changed.
 */
package app.net.params;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ixbezo.bananaone.view.AdTypes;

public final class AppConstants {

    public static final AppConstants INSTANCE = new AppConstants();

    private AppConstants() {
    }

    public static String aesKeyText = "YOUR_AES_KEY";
    public static String privateKeyText = "privatekey";

    /**
     * Same string that ApiClient passes to Retrofit as its base URL.
     */
    public static String baseUrl = "http://main.example";
    public static String smlUrl = "http://secondary.example";
    public static String updateUrl = "http://versions.example";

    public static String dataKey = "data";

    public static String nativeType = "native";
    private static String notificationType = "notification";
    public static String fullType = "full";

    public static SecretKeySpec keySpec;
    public static IvParameterSpec ivSpec;

    public static final int[] adTypes = new int[]{
            AdTypes.SCREEN, AdTypes.SPLASH,
            AdTypes.GIFT, AdTypes.NOTIFICATION, AdTypes.TIMEOUT,
            AdTypes.REWARDED, AdTypes.BANNER, AdTypes.NATIVE};
}
