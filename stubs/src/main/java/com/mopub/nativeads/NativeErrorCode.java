// Stand-in for the MoPub SDK: never fills an ad.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL, TOO_MANY_REQUESTS
}
