/*
 * Groups the per-network sections of the remote config: "gg" maps to AdConfig, "unity" to
 * UnityConfig, "mopub" to AdSlotConfig and "inhouse" to FeatureConfig. An absent section is
 * returned as null.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

public final class NetworkConfig {

    @SerializedName("gg")
    private AdConfig gg;

    @SerializedName("unity")
    private UnityConfig unity;

    @SerializedName("mopub")
    private AdSlotConfig mopub;

    @SerializedName("inhouse")
    private FeatureConfig inhouse;

    public final AdConfig getGg() {
        return gg;
    }

    public final AdSlotConfig getMopub() {
        return mopub;
    }

    public final FeatureConfig getInhouse() {
        return inhouse;
    }

    public final UnityConfig getUnity() {
        return unity;
    }

}
