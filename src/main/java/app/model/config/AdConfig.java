/*
 * Holds the "gg" entry of the network config as Gson fills it: an integer enable flag and one
 * string unit identifier per ad format, keyed by the names in the annotations. A missing string
 * key stays null and a missing enable stays 0.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

public final class AdConfig {

    @SerializedName("app_id")
    private String appId;

    @SerializedName("enable")
    private int enable;

    @SerializedName("banner")
    private String banner;

    @SerializedName("full")
    private String full;

    @SerializedName("rewarded_interstitial")
    private String rewardedInterstitial;

    /**
     * native is a Java keyword, so the field cannot carry that name; getNative exposes it.
     */
    @SerializedName("native")
    private String nativeAd;

    @SerializedName("native_banner")
    private String nativeBanner;

    @SerializedName("reward")
    private String reward;

    @SerializedName("app_open")
    private String appOpen;

    public final String getAppOpen() {
        return appOpen;
    }

    public final int getEnable() {
        return enable;
    }

    public final String getFull() {
        return full;
    }

    public final String getNative() {
        return nativeAd;
    }

    public final String getNativeBanner() {
        return nativeBanner;
    }

}
