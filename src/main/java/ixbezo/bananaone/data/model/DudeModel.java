/*
 * Holds one promoted entry that Gson parses from JSON: icons, banners, rating, link, package name,
 * HTML, and lists of title and short-description variants. The random getters pick one variant on
 * each call. It implements Parcelable so an entry can travel inside an Intent or Bundle.
 * writeToParcel and the Parcel constructor must handle the same ten fields in the same order, and
 * CREATOR rebuilds the object from that stream.
 */
package ixbezo.bananaone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import permission.RandomUtil;

public final class DudeModel implements Parcelable {

    /**
     * This is the only instance, since Companion's constructor is private, and it carries no
     * members.
     */
    public static final Companion Companion = new Companion();

    @SerializedName("small_icon")
    private String smallIcon;
    @SerializedName("rate")
    private float rate;
    @SerializedName("feature_banner")
    private String featureBanner;
    @SerializedName("large_banner")
    private String largeBanner;
    @SerializedName("action_button")
    private String actionButton;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("url")
    private String url;
    /**
     * Gson calls the no-argument constructor, so when the JSON has no "title" key this list stays
     * empty rather than null.
     */
    @SerializedName("title")
    private List<String> titles = new ArrayList<>();
    @SerializedName("short_des")
    private List<String> shortDescriptions = new ArrayList<>();
    @SerializedName("html")
    private String html;

    public DudeModel() {
    }

    public final String getActionButton() {
        return actionButton;
    }

    public final void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    public final String getFeatureBanner() {
        return featureBanner;
    }

    public final String getHtml() {
        return html;
    }

    public final String getLargeBanner() {
        return largeBanner;
    }

    /**
     * An empty list gives "", and a one-item list gives its only item without touching RandomUtil.
     * Otherwise the index comes from randomInRange(0, size - 1); for three descriptions it is
     * asked for a value between 0 and 2.
     */
    public final String getRandomShortDescription() {
        if (shortDescriptions.size() > 0) {
            return shortDescriptions.size() == 1 ? shortDescriptions.get(0) : shortDescriptions.get(RandomUtil.instance.randomInRange(0, shortDescriptions.size() - 1));
        } else {
            return "";
        }
    }

    /**
     * Uses the same selection as getRandomShortDescription, applied to titles.
     */
    public final String getRandomTitle() {
        if (titles.size() > 0) {
            return titles.size() == 1 ? titles.get(0) : titles.get(RandomUtil.instance.randomInRange(0, titles.size() - 1));
        } else {
            return "";
        }
    }

    public final float getRate() {
        return rate;
    }

    public final List<String> getShortDescriptions() {
        return shortDescriptions;
    }

    public final String getSmallIcon() {
        return smallIcon;
    }

    public final List<String> getTitles() {
        return titles;
    }

    public final String getUrl() {
        return url;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds only strings, a float and string lists, with no
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.smallIcon);
        parcel.writeFloat(this.rate);
        parcel.writeString(this.featureBanner);
        parcel.writeString(this.largeBanner);
        parcel.writeString(this.actionButton);
        parcel.writeString(this.packageName);
        parcel.writeString(this.url);
        parcel.writeStringList(this.titles);
        parcel.writeStringList(this.shortDescriptions);
        parcel.writeString(this.html);
    }

    protected DudeModel(Parcel in) {
        this.smallIcon = in.readString();
        this.rate = in.readFloat();
        this.featureBanner = in.readString();
        this.largeBanner = in.readString();
        this.actionButton = in.readString();
        this.packageName = in.readString();
        this.url = in.readString();
        // createStringArrayList gives null if a null list was written.
        this.titles = in.createStringArrayList();
        this.shortDescriptions = in.createStringArrayList();
        this.html = in.readString();
    }

    public static final Parcelable.Creator<DudeModel> CREATOR = new Parcelable.Creator<DudeModel>() {
        @Override
        public DudeModel createFromParcel(Parcel in) {
            return new DudeModel(in);
        }

        @Override
        public DudeModel[] newArray(int size) {
            return new DudeModel[size];
        }
    };

    public static final class Companion {

        private Companion() {

        }

    }

}
