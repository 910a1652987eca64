// Stand-in for the MoPub SDK: never fills an ad.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
