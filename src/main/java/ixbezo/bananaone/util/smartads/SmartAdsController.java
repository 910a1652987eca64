/*
 * Declares show and the SmartAdsListener callbacks for start, load, error (with ad type, code and
 * message) and close events.
 */
package ixbezo.bananaone.util.smartads;

import ixbezo.bananaone.data.model.AdType;

public final class SmartAdsController {


    public final void show() {
        throw null;
    }


    public interface SmartAdsListener {
        void onClosed();

        void onError(AdType adType, int errorCode, String message);

        void onLoaded();

        void onStarted();
    }
}
