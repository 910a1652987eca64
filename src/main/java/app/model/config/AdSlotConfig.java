/*
 * Holds the "mopub" entry of the network config, with an enable flag and string unit identifiers,
 * and decides whether native ads may be shown.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

public final class AdSlotConfig {

    @SerializedName("enable")
    private int enable;

    @SerializedName("banner")
    private String banner;

    @SerializedName("full")
    private String full;

    @SerializedName("reward")
    private String reward;

    @SerializedName("native")
    private String nativeAd;

    @SerializedName("medium_rectangle")
    private String mediumRectangle;

    public final int getEnable() {

        return enable;
    }


    public final String getFull() {
        return full;
    }

    public final String getMediumRectangle() {
        return mediumRectangle;
    }


    public final String getNative() {
        return nativeAd;
    }

    /**
     * True only when enable is exactly 1 and the native identifier is non-empty: enable 1 with ""
     * or null gives false, and enable 2 gives false whatever the identifier.
     */
    public final boolean isNativeEnabled() {
        return enable == 1 && nativeAd != null && nativeAd.length() > 0;
    }
}
