// Stand-in for the MoPub SDK: never fills an ad.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
    }
}
