/*
 * Gson fills this from a JSON reply; the "datas" array becomes the DudeModel list returned by
 * getDudes, beside version, show, status and error fields.
 */
package ixbezo.bananaone.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DudesResponse {

    @SerializedName("more_ver")
    private String moreVersion;
    @SerializedName("show_now")
    private int showNow;
    @SerializedName("status")
    private int status;
    @SerializedName("error")
    private int error;

    @SerializedName("datas")
    private List<DudeModel> dudes;

    public final List<DudeModel> getDudes() {
        return dudes;
    }

}
