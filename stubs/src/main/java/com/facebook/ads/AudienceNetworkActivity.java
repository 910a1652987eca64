// Stand-in for Facebook Audience Network: never fills an ad.
package com.facebook.ads;

public class AudienceNetworkActivity extends android.app.Activity {
}
