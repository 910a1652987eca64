/*
 * Gson fills this from a JSON reply: "list_game" becomes CategoryItem entries and "header_log" a
 * string, both read through the getters.
 */
package ixbezo.bananaone.data.model;

import com.google.gson.annotations.SerializedName;

import ixbezo.bananaone.ui.widget.model.CategoryItem;

import java.util.List;

public final class GameListResponse  {

    @SerializedName("header_log")
    private String headerLog;

    @SerializedName("list_game")
    private List<CategoryItem> games;

    public final List<CategoryItem> getGames() {
        return games;
    }

    public final String getHeaderLog(){
        return headerLog;
    }

}
