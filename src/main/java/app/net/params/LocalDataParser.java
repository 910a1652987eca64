/*
 * Reads configuration that AdSettings stores as encrypted strings, decrypts it with CryptoUtils
 * and turns it into model objects or a list. parseConfig and parseSuggestion read the apps-for-app
 * string, while parseAdSlots and parseCampaignPackages read the campaign string, and each treats
 * an empty stored string as no data. Failure handling differs: parseConfig returns null on a Gson
 * error, parseCampaignPackages swallows every exception, and parseAdSlots and parseSuggestion let
 * exceptions reach the caller. parseCampaignPackages is an instance method reached through
 * INSTANCE; the others are static.
 */
package app.net.params;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.AdSettings;
import sdk.ads.permission.crypto.CryptoUtils;

import ixbezo.bananaone.data.model.CampaignResponse;
import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.data.model.DudesResponse;

public final class LocalDataParser {

    public static final LocalDataParser INSTANCE = new LocalDataParser();

    private LocalDataParser() {
        //ignore creating
    }

    public static final DudesResponse parseConfig(Context context) {
        try {
            // A null context, settings object or saved string makes Intrinsics.checkNotNull throw
            // NullPointerException, which the outer catch rethrows unchanged.
            Intrinsics.checkNotNull(context);
            AdSettings settings = AdSettings.factory.getInstance(context);
            Intrinsics.checkNotNull(settings);
            String savedConfig = settings.getAppsForApp();
            Intrinsics.checkNotNull(savedConfig);
            if (savedConfig.length() > 0) {
                Gson gson = new Gson();
                String json = CryptoUtils.decrypt(savedConfig);
                // Only exceptions from Gson parsing map to null; a failure in decrypt reaches the
                // outer catch and propagates.
                try {
                    return gson.fromJson(json, DudesResponse.class);
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached; it only tells the
            // compiler that the method cannot fall through.
            throw sneakyThrow(thrown);
        }
    }


    public static final CampaignResponse parseAdSlots(Context context) throws Exception {
        Intrinsics.checkNotNull(context);
        AdSettings settings = AdSettings.factory.getInstance(context);
        Intrinsics.checkNotNull(settings);
        String savedConfig = settings.getCampaignData();
        Intrinsics.checkNotNull(savedConfig);
        if (savedConfig.length() > 0) {
            String json = CryptoUtils.decrypt(savedConfig);
            // Unlike parseConfig, a Gson parse error here is not caught and reaches the caller.
            return new Gson().fromJson(json, CampaignResponse.class);
        } else {
            return null;
        }
    }

    public final List<String> parseCampaignPackages(Context context) {
        Intrinsics.checkNotNull(context);
        AdSettings settings = AdSettings.factory.getInstance(context);
        Intrinsics.checkNotNull(settings);
        String savedConfig = settings.getCampaignData();
        // Created before the checks, so every path, including an empty stored string or a caught
        // exception, returns a list rather than null.
        List<String> packages = new ArrayList<>();
        Intrinsics.checkNotNull(savedConfig);
        if (savedConfig.length() > 0) {
            try {
                String json = CryptoUtils.decrypt(savedConfig);
                JSONObject obj = new JSONObject(json);
                // Throws, and so yields an empty list, when the array key is absent. The key is
                // spelled "campaings", and it must match the stored JSON exactly.
                JSONArray array = obj.getJSONArray("campaings");
                if (array.length() > 0) {
                    for (int i = 0, leng = array.length(); i < leng; i++) {
                        JSONObject element = array.getJSONObject(i);
                        // optString gives "" when package_name is missing, so such an entry adds
                        // an empty string. If reading an element throws, the packages already
                        // added are still returned.
                        packages.add(element.optString("package_name"));
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packages;
    }


    public static final DudeModel parseSuggestion(Context context) throws Exception {
        Intrinsics.checkNotNull(context);
        AdSettings settings = AdSettings.factory.getInstance(context);
        Intrinsics.checkNotNull(settings);
        String savedConfig = settings.getAppsForApp();
        Intrinsics.checkNotNull(savedConfig);
        if (savedConfig.length() > 0) {
            String json = CryptoUtils.decrypt(savedConfig);
            // optJSONObject returns null when datas_suggestion is absent or not an object, and the
            // method then returns null.
            JSONObject suggestObj = new JSONObject(json).optJSONObject("datas_suggestion");
            if (suggestObj != null) {
                DudeModel model = new DudeModel();
                // The model's title and description lists must already exist; one value is
                // appended to each, and button, pk and url_go fill the action button, package name
                // and URL.
                List<String> titles = model.getTitles();
                Intrinsics.checkNotNull(titles);
                titles.add(suggestObj.optString("title"));
                List<String> descriptions = model.getShortDescriptions();
                Intrinsics.checkNotNull(descriptions);
                descriptions.add(suggestObj.optString("content"));
                model.setActionButton(suggestObj.optString("button"));
                model.setPackageName(suggestObj.optString("pk"));
                model.setUrl(suggestObj.optString("url_go"));
                return model;
            }
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // unchanged, whatever its type.
        throw (T) thrown;
    }

}
