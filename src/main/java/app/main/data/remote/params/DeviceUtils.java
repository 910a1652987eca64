package app.main.data.remote.params;

import android.content.Context;

import permission.AdSettings;
import permission.AppUtils;

/**
 * The install's device id: made once at random and kept in AdSettings under "device_id".
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        AdSettings settings = AdSettings.factory.getInstance(context);
        String id = settings.getDeviceId();
        // An empty stored id counts as missing, so a new one is made and saved, and later calls
        // return that one.
        if (id == null || id.isEmpty()) {
            id = AppUtils.randomUuid();
            settings.setDeviceId(id);
        }
        return id;
    }
}
