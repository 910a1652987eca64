package ixbezo.bananaone.ui.widget.medium.ads;

import android.content.Context;

import app.net.params.LocalDataParser;
import ixbezo.bananaone.data.model.CampaignResponse;

/**
 * Reads the in-house campaigns that the app saved from its server.
 */
public final class AdsUtils {

    private AdsUtils() {
    }

    /**
     * Null when nothing is saved or the saved text cannot be read.
     */
    public static CampaignResponse loadCampaign(Context context) {
        // Any failure while parsing is printed and turned into null, so callers must handle null.
        try {
            return LocalDataParser.parseAdSlots(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
