/*
 * Callbacks a native ad source fires when its load for an AdType succeeds or fails.
 */
package ixbezo.bananaone.ui.widget.medium.nativeads;

import ixbezo.bananaone.data.model.AdType;

public interface AdLoadListener {
    void onAdLoaded(AdType adType);
    void onAdFailed(AdType adType);
}
