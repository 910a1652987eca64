/*
 * Gson fills this from a JSON reply: the "campaings" array becomes DudeModel entries, next to a
 * sign string and a status code.
 */
package ixbezo.bananaone.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CampaignResponse {

    /**
     * Gson reads the key exactly as spelled here, whatever the field is called.
     */
    @SerializedName("campaings")
    private List<DudeModel> campaigns;

    @SerializedName("sign")
    private String sign;

    @SerializedName("status")
    private int status;

    public final List<DudeModel> getCampaigns() {
        return campaigns;
    }

    public final String getSign() {
        return sign;
    }

    public final int getStatus() {
        return status;
    }

}
