// Stand-in for the Google Mobile Ads SDK: never fills an ad.
package com.google.android.gms.ads;

public class AdActivity extends android.app.Activity {
}
