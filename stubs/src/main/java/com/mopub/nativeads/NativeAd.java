// Stand-in for the MoPub SDK: never fills an ad.
package com.mopub.nativeads;

public class NativeAd {
    public android.view.View createAdView(android.content.Context context, android.view.ViewGroup parent) {
        // A blank view; MoPub renders the ad layout.
        return new android.view.View(context);
    }

    public void renderAdView(android.view.View view) {
    }

    public void prepare(android.view.View view) {
    }
}
