/*
 * Integer timing values for the "in" group of the duration section, each 0 when its key is absent.
 */
package app.model.config.duration;

import com.google.gson.annotations.SerializedName;

public final class DurationValues {

    /**
     * The JSON key is spelled "refesh_data" and must match the stored JSON exactly.
     */
    @SerializedName("refesh_data")
    private int refreshData;

    @SerializedName("duration")
    private int duration;

    @SerializedName("duration_open_app")
    private int durationOpenApp;

    public final int getDurationOpenApp() {
        return durationOpenApp;
    }

    public final int getDuration() {
        return duration;
    }

}
