// Stand-in for the MoPub SDK: never fills an ad.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
