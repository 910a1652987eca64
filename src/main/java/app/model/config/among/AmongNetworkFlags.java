/*
 * Integer flags for the "in" group of the among section: an overall enable plus one value each for
 * gg, unity, mopub and owner. Gson leaves absent keys at 0, and the getters return the raw numbers
 * without interpreting them.
 */
package app.model.config.among;

import com.google.gson.annotations.SerializedName;

public final class AmongNetworkFlags {

    @SerializedName("enable")
    private int enable;

    @SerializedName("gg")
    private int gg;

    @SerializedName("unity")
    private int unity;

    @SerializedName("mopub")
    private int mopub;

    @SerializedName("owner")
    private int owner;

    public final int getEnable() {
        return enable;
    }

    public final int getGg() {
        return gg;
    }

    public final int getMopub() {
        return mopub;
    }

    public final int getOwner() {
        return owner;
    }

    public final int getUnity() {
        return unity;
    }

}
