// Stand-in for the MoPub SDK: never fills an ad.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class MoPubNative {
    private final MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(Object renderer) {
    }

    public void setLocalExtras(Map<String, Object> extras) {
    }

    public void makeRequest(RequestParameters parameters) {
        // Always fails with no fill; the real SDK may call onNativeLoad.
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL));
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
