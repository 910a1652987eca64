/*
 * Wraps the "duration" section, whose one key "in" is read as DurationValues.
 */
package app.model.config.duration;

import com.google.gson.annotations.SerializedName;

public final class DurationConfig {

    @SerializedName("in")
    private DurationValues inValues;

    public final DurationValues getIn() {
        return inValues;
    }

}
