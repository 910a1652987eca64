/*
 * Holds the "among" section with two flag groups, "in" read as AmongNetworkFlags and "reward" as
 * RewardNetworks; either is null when absent.
 */
package app.model.config.among;

import com.google.gson.annotations.SerializedName;

public final class AmongConfig {

    @SerializedName("in")
    private AmongNetworkFlags inNetwork;

    @SerializedName("reward")
    private RewardNetworks reward;

    public final AmongNetworkFlags getIn() {
        return inNetwork;
    }

    public final RewardNetworks getReward() {
        return reward;
    }

}
