/*
 * Holds one category entry that Gson fills from the JSON keys url_play, icon, rotate and title.
 * CategoryAdapter reads the title and icon URL, and rotate is returned by getRotation.
 */
package ixbezo.bananaone.ui.widget.model;

import com.google.gson.annotations.SerializedName;

public final class CategoryItem {

    public final int getRotation() {
        return rotate;
    }

    @SerializedName("url_play")
    private String playUrl;

    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("rotate")
    private int rotate;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }



    @SerializedName("title")
    private String title;

}
