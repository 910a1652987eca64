/*
 * Holds the "unity" network entry: an integer enable flag, 0 when absent, and a "full" string
 * identifier, null when absent.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

public final class UnityConfig {

    @SerializedName("enable")
    private int enable;

    @SerializedName("full")
    private String full;

    public final int getEnable() {
        return enable;
    }

    public final String getFull() {
        return full;
    }

}
