/*
 * Holds the "info" section on app versions: force_update and live flags, a versioncode number and
 * a nextone string. Missing integers read as 0 and a missing nextone as null, and the keys must
 * match the annotations exactly.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

public final class VersionConfig {

    @SerializedName("force_update")
    private int forceUpdate;

    @SerializedName("live")
    private int live;

    @SerializedName("nextone")
    private String nextOne;

    @SerializedName("versioncode")
    private int versionCode;

    public final int getForceUpdate() {
        return forceUpdate;
    }

    public final int getLive() {
        return live;
    }

    public final String getNextOne() {
        return nextOne;
    }

    public final int getVersionCode() {
        return versionCode;
    }

}
