// Stand-in for the analytics agent SDK: writes each event to the log.
package vendor.analytics.core;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {
    public static void logEvent(String event) {
        Log.i("AnalyticsAgent", event);
    }

    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
