/*
 * Wraps one private SharedPreferences file with typed getters and setters keyed by fixed strings,
 * plus per-AdType keys built by appending the enum constant name. Config objects are written as
 * Gson JSON; a null config is stored as an empty string, which the matching getter turns back into
 * null. Every write commits synchronously. One shared instance is created lazily through the
 * static factory field and read back with getInstance.
 */
package permission;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.model.config.AdConfig;
import app.model.config.AdSlotConfig;
import app.model.config.FeatureConfig;
import app.model.config.UnityConfig;
import app.model.config.VersionConfig;
import app.model.config.among.AmongNetworkFlags;
import app.model.config.among.RewardNetworks;
import app.model.config.duration.DurationValues;
import ixbezo.bananaone.data.model.AdType;

/**
 * Settings stored in SharedPreferences; config objects are kept as Gson JSON strings.
 */
public final class AdSettings {

    /**
     * Null until factory.getInstance(Context) runs; the static getInstance only returns this
     * field, so calling it first yields null.
     */
    private static AdSettings instance;

    private final SharedPreferences prefs;
    private final Gson gson;
    /**
     * The only Factory, since its constructor is private; it creates the shared instance on first
     * use and keeps it afterwards.
     */
    public static final AdSettings.Factory factory = new AdSettings.Factory();

    public static final AdSettings getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance outright; setting null makes the next factory call build a new
     * one.
     */
    public static final void setInstance(AdSettings settings) {
        instance = settings;
    }

    private AdSettings(Context context) {
        // Changing the file name leaves every stored value behind in the old file.
        prefs = context.getSharedPreferences("fucking_pref", Context.MODE_PRIVATE);
        // One Gson object serves every config read and write.
        gson = new Gson();
    }

    /**
     * Missing keys read as false; a key holding another type makes SharedPreferences throw
     * ClassCastException.
     */
    public final boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public final int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    /**
     * Missing timestamps read as 0, so a time that was never set looks like the epoch start.
     */
    public final long getLong(String key) {
        return this.prefs.getLong(key, 0L);
    }

    /**
     * Missing strings read as "", which the config getters below treat the same as a cleared
     * config.
     */
    public final String getString(String key) {
        return this.prefs.getString(key, "");
    }

    /**
     * Takes a boxed Boolean; a null value throws NullPointerException on unboxing before anything
     * is written.
     */
    public final void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value.booleanValue());
        // commit writes to disk before returning, so the value is persisted when this method ends,
        // at the cost of blocking the calling thread.
        editor.commit();
    }

    public final void putInt(String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public final void putLong(String key, long value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public final AmongNetworkFlags getAppAmongConfig() {
        String jsValue = this.getString("KEY_AppAmong_CONFIG");
        // An empty string gives null. Malformed JSON makes
        // Gson throw, and nothing here catches it. The other config getters follow the same rule.
        return jsValue != null && jsValue.length() != 0 ? this.gson.fromJson(jsValue, AmongNetworkFlags.class) : null;
    }

    public final VersionConfig getAppInfoConfig() {
        String jsValue = this.getString("KEY_AppInfo_CONFIG");
        return jsValue != null && jsValue.length() != 0 ? this.gson.fromJson(jsValue, VersionConfig.class) : null;
    }

    public final String getAppsForApp() {
        return this.getString("KEY_AppsForApp");
    }

    public final String getCampaignData() {
        return this.getString("KEY_CampaignData");
    }

    /**
     * The key includes the enum constant name, so each AdType keeps its own counter; missing
     * counts read as 0.
     */
    public final int getCountInType(AdType adType) {
        return this.getInt("CountInType_" + adType.name(), 0);
    }

    public final String getDeviceId() {
        return this.getString("device_id");
    }

    public final AdConfig getGgConfig() {
        String jsValue = this.getString("KEY_GG_CONFIG");
        return jsValue != null && jsValue.length() != 0 ? this.gson.fromJson(jsValue, AdConfig.class) : null;
    }

    public final String getGameDataHeader() {
        return this.getString("key_game_data_header");
    }

    public final DurationValues getInDuraConfig() {
        String jsValue = this.getString("KEY_InDura_CONFIG");
        return jsValue != null && jsValue.length() != 0 ? this.gson.fromJson(jsValue, DurationValues.class) : null;
    }

    public final boolean isInitDone() {
        return this.getBoolean("Key_Init_done");
    }

    public final boolean isInstallSuccess() {
        return this.getBoolean("INSTALL_SUCCESS");
    }

    public final long getLastAdsInAppTime() {
        return this.getLong("LastAdsInAppTime");
    }

    /**
     * Same per-type key scheme: TYPE_GG reads "Key_LastAdsLoaded_TYPE_GG".
     */
    public final long getLastAdsLoaded(AdType adType) {
        return this.getLong("Key_LastAdsLoaded_" + adType.name());
    }

    /**
     * Written by setLastAdsOpenAppTime, which uses the same key.
     */
    public final long getLastAdsOpenAppTime() {
        return this.getLong("lastAdsOpenAppTime");
    }

    public final long getLastFailedLoad(AdType adType) {
        return this.getLong("LAST_TIME_Failed_load_" + adType.name());
    }

    public final AdSlotConfig getMoPubConfig() {
        String jsValue = this.getString("KEY_MoPub_CONFIG");
        return jsValue != null && jsValue.length() != 0 ? this.gson.fromJson(jsValue, AdSlotConfig.class) : null;
    }

    public final FeatureConfig getInhouseConfig() {
        String jsValue = this.getString("KEY_MyAss_CONFIG");
        return jsValue != null && jsValue.length() != 0 ? this.gson.fromJson(jsValue, FeatureConfig.class) : null;
    }

    public final String getReferer() {
        return this.getString("Referer");
    }

    public final RewardNetworks getRewardAmongConfig() {
        String jsValue = this.getString("KEY_RewardAmong_CONFIG");
        return jsValue != null && jsValue.length() != 0 ? this.gson.fromJson(jsValue, RewardNetworks.class) : null;
    }

    public final String getSign() {
        return this.getString("key_Sign");
    }

    public final String getTopMax() {
        return this.getString("TOOP_MAX");
    }

    public final UnityConfig getUnityConfig() {
        String jsValue = this.getString("KEY_Unity_CONFIG");
        return jsValue != null && jsValue.length() != 0 ? this.gson.fromJson(jsValue, UnityConfig.class) : null;
    }

    /**
     * A null config writes an empty string rather than removing the key, so getAppAmongConfig then
     * returns null; the other config setters follow the same pattern.
     */
    public final void setAppAmongConfig(AmongNetworkFlags config) {
        if (config != null) {
            this.putString("KEY_AppAmong_CONFIG", this.gson.toJson(config));
        } else {
            this.putString("KEY_AppAmong_CONFIG", "");
        }
    }

    public final void setAppInfoConfig(VersionConfig config) {
        if (config != null) {
            this.putString("KEY_AppInfo_CONFIG", this.gson.toJson(config));
        } else {
            this.putString("KEY_AppInfo_CONFIG", "");
        }
    }

    /**
     * Plain strings are stored as given; a null value removes the entry, so later reads return the
     * "" default.
     */
    public final void setAppsForApp(String listApp) {
        this.putString("KEY_AppsForApp", listApp);
    }

    public final void setCampaignData(String data) {
        this.putString("KEY_CampaignData", data);
    }

    /**
     * Overwrites the counter; RandomUtil.loadAds zeroes every listed type's counter once their
     * summed priorities reach 50.
     */
    public final void setCountInType(AdType adType, int count) {
        this.putInt("CountInType_" + adType.name(), count);
    }

    public final void setDeviceId(String deviceId) {
        this.putString("device_id", deviceId);
    }

    public final void setGgConfig(AdConfig config) {
        if (config != null) {
            this.putString("KEY_GG_CONFIG", this.gson.toJson(config));
        } else {
            this.putString("KEY_GG_CONFIG", "");
        }
    }

    public final void setGameDataHeader(String header) {
        this.putString("key_game_data_header", header);
    }

    public final void setInDuraConfig(DurationValues config) {
        if (config != null) {
            this.putString("KEY_InDura_CONFIG", this.gson.toJson(config));
        } else {
            this.putString("KEY_InDura_CONFIG", "");
        }
    }

    /**
     * Read back by isInitDone, which gives false until this has stored true.
     */
    public final void setInitDone(boolean isDone) {
        this.putBoolean("Key_Init_done", isDone);
    }

    public final void setInstallSuccess(boolean install) {
        this.putBoolean("INSTALL_SUCCESS", install);
    }

    public final void setLastAdsInAppTime(long time) {
        this.putLong("LastAdsInAppTime", time);
    }

    public final void setLastAdsLoaded(AdType adType, long time) {
        this.putLong("Key_LastAdsLoaded_" + adType.name(), time);
    }

    public final void setLastAdsOpenAppTime(long time) {
        this.putLong("lastAdsOpenAppTime", time);
    }

    public final void setLastTimeShowAds(long time) {
        this.putLong("LAST_TIME_SHOW_ADS", time);
    }

    public final void setLastFailedLoad(AdType adType, long time) {
        this.putLong("LAST_TIME_Failed_load_" + adType.name(), time);
    }

    public final void setInhouseConfig(FeatureConfig config) {
        if (config != null) {
            this.putString("KEY_MyAss_CONFIG", this.gson.toJson(config));
        } else {
            this.putString("KEY_MyAss_CONFIG", "");
        }
    }

    public final void setMoPubConfig(AdSlotConfig config) {
        if (config != null) {
            this.putString("KEY_MoPub_CONFIG", this.gson.toJson(config));
        } else {
            this.putString("KEY_MoPub_CONFIG", "");
        }
    }

    public final void setReferer(String referer) {
        this.putString("Referer", referer);
    }

    public final void setRewardAmongConfig(RewardNetworks config) {
        if (config != null) {
            this.putString("KEY_RewardAmong_CONFIG", this.gson.toJson(config));
        } else {
            this.putString("KEY_RewardAmong_CONFIG", "");
        }
    }

    public final void setSign(String sign) {
        this.putString("key_Sign", sign);
    }

    public final void setTopMax(String topMax) {
        this.putString("TOOP_MAX", topMax);
    }

    public final void setUnityConfig(UnityConfig config) {
        if (config != null) {
            this.putString("KEY_Unity_CONFIG", this.gson.toJson(config));
        } else {
            this.putString("KEY_Unity_CONFIG", "");
        }
    }

    /**
     * Holds no state of its own; it only guards creation of the shared AdSettings.
     */
    public final static class Factory {

        private Factory() {

        }

        /**
         * The Context is used only when no instance exists; later calls return the existing one
         * and ignore their argument.
         */
        public final AdSettings getInstance(Context context) {
            if (AdSettings.getInstance() == null) {
                AdSettings.setInstance(new AdSettings(context));
            }
            return AdSettings.getInstance();
        }
    }
}
