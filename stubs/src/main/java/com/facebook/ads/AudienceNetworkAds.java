// Stand-in for Facebook Audience Network: never fills an ad.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Initialises nothing here.
     */
    public static void initialize(Context context) {
    }
}
