/*
 * Holds the "inhouse" entry of the network config as integer flags, one per key such as
 * interstitial, native, show_now and html5, and Gson leaves any absent key at 0. The getters
 * return the raw integers, so callers decide how to read each value.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

public final class FeatureConfig {

    @SerializedName("interstitial")
    private int interstitial;

    @SerializedName("native")
    private int nativeAd;

    @SerializedName("show_now")
    private int showNow;

    @SerializedName("html5")
    private int html5;

    @SerializedName("ads_suggestion_app")
    private int adsSuggestionApp;

    @SerializedName("ads_messages_app")
    private int adsMessagesApp;

    public final int getAdsSuggestionApp() {
        return adsSuggestionApp;
    }

    public final int getHtml5() {
        return html5;
    }

    public final int getInterstitial() {
        return interstitial;
    }

    public final int getNative() {
        return nativeAd;
    }

    public final int getShowNow() {
        return showNow;
    }

}
