/*
 * Root Gson type of the remote config, whose top-level keys map to nested sections: "among" to
 * AmongConfig, "network" to NetworkConfig, "info" to VersionConfig and "duration" to
 * DurationConfig. A missing section comes back null, so each level of the tree needs its own null
 * check.
 */
package app.model.config;

import app.model.config.among.AmongConfig;
import app.model.config.duration.DurationConfig;
import com.google.gson.annotations.SerializedName;

public final class RemoteConfig {

    @SerializedName("among")
    private AmongConfig among;

    @SerializedName("network")
    private NetworkConfig network;

    @SerializedName("info")
    private VersionConfig info;

    @SerializedName("duration")
    private DurationConfig duration;

    public final AmongConfig getAmong() {
        return among;
    }

    public final VersionConfig getInfo() {
        return info;
    }

    public final DurationConfig getDuration() {
        return duration;
    }

    public final NetworkConfig getNetwork() {
        return network;
    }

}
