// Stand-in for the Unity Ads SDK: never fills an ad.
package com.unity3d.services.ads.adunit;

public class AdUnitSoftwareActivity extends android.app.Activity {
}
