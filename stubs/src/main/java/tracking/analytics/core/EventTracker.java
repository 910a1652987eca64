// Stand-in for the event tracking SDK: writes each event to the log.
package tracking.analytics.core;

import android.util.Log;

public class EventTracker {
    public static void logEvent(String event) {
        Log.i("EventTracker", event);
    }
}
