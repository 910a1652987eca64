package com.calbenix.litemessages;

import java.util.ArrayList;
import java.util.List;

import app.callback.BooleanCallback;
import app.net.params.LocalDataParser;
import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.data.model.DudesResponse;
import ixbezo.bananaone.util.smartads.AdManager;

/**
 * The app's door to the SDK's interstitials and to the saved more-apps list.
 */
public final class InterstitialHelper {

    private InterstitialHelper() {
    }

    /**
     * Shows an interstitial when the configured duration since the last one has passed; the
     * callback hears whether one was shown.
     */
    public static void showInterstitial(BooleanCallback callback) {
        MainApplication app = MainApplication.getInstance();
        app.setInterstitialCallback(callback);
        AdManager.Companion.obtain(app).requestShow(callback);
    }

    /**
     * Asked for by the person, so no duration applies.
     */
    public static void showRewardedAd(BooleanCallback callback) {
        MainApplication app = MainApplication.getInstance();
        app.setRewardedCallback(callback);
        AdManager.Companion.obtain(app).showAd(callback);
    }

    public static List<DudeModel> getMoreApps() {
        List<DudeModel> apps = new ArrayList<>();
        // Never returns null: an empty list stands for no saved data, no entries or a parse
        // failure.
        try {
            DudesResponse saved = LocalDataParser.parseConfig(MainApplication.getInstance());
            if (saved != null && saved.getDudes() != null) {
                apps.addAll(saved.getDudes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apps;
    }
}
