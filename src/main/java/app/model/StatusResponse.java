/*
 * Gson target for a response carrying an integer "status"; a missing key leaves getStatus at 0.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StatusResponse {

    @SerializedName("status")
    @Expose
    private int status;

    public final int getStatus() {
        return status;
    }

}
