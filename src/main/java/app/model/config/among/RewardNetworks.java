/*
 * Integer flags per network for the "reward" group of the among section; absent keys read as 0.
 */
package app.model.config.among;

import com.google.gson.annotations.SerializedName;

public final class RewardNetworks {

    @SerializedName("gg")
    private int gg;

    @SerializedName("unity")
    private int unity;

    @SerializedName("mopub")
    private int mopub;

    public final int getUnity() {
        return unity;
    }

}
