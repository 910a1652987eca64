/*
 * Gson target for a response whose "data" key holds a string; getData returns null if the key is
 * absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DataResponse {

    @SerializedName("data")
    @Expose
    private String data;

    public final String getData() {
        return data;
    }

}
