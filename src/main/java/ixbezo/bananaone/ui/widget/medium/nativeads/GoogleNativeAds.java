/*
 * Keeps a queue of Google native ads for the native-banner unit and asks the Facebook mediation
 * adapter for its native-banner format. One AdLoader built in the constructor feeds the queue: on
 * load it appends the ad, clears the busy flag, reports TYPE_GG and resets retries; on failure it
 * clears the flag, reports TYPE_GG and counts a retry. takeAd drains the queue oldest first and
 * calls requestAd whenever it finds or leaves it empty. A single shared instance comes from
 * getOrCreate.
 */
package ixbezo.bananaone.ui.widget.medium.nativeads;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import ixbezo.bananaone.data.model.AdType;

import java.util.LinkedList;
import java.util.List;

public final class GoogleNativeAds extends BaseAdLoader{

    private final AdLoadListener listener;
    private AdLoader loader;
    private final List<NativeAd> ads;

    private GoogleNativeAds(Context context, AdLoadListener listener){
        super(context);
        this.listener = listener;
        this.ads = new LinkedList<>();
        buildLoader();
    }

    public static final Companion companion = new Companion();

    public static final class Companion{
        /**
         * Created by the first getOrCreate call; later calls return it and ignore their context
         * and listener.
         */
        private static GoogleNativeAds instance;
        private Companion(){}

        public final GoogleNativeAds getOrCreate(Context context, AdLoadListener onAdsLoadedListener){

            if(instance == null){
                instance = new GoogleNativeAds(context,onAdsLoadedListener);
            }

            return instance;
        }

    }

    public final AdLoadListener getListener() {
        return listener;
    }

    //region AdLoader
    public void buildLoader(){

        // Uses the native-banner unit id, the same value NativeAdManager checks is non-empty
        // before creating this loader.
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(getContext(), getSettings().getGgConfig().getNativeBanner());

        loader = loaderBuilder
            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public final void onNativeAdLoaded(NativeAd nativeAd) {
                    ads.add(nativeAd);
                    setLoading(false);

                    AdLoadListener listener = getListener();
                    if(listener != null){
                        listener.onAdLoaded(AdType.TYPE_GG);
                    }

                    // Resetting after a success gives a later failure streak the full three
                    // attempts.
                    setRetryCount(0);
                }
            })
            .withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);

                    setLoading(false);

                    AdLoadListener listener = getListener();
                    if(listener != null){
                        listener.onAdFailed(AdType.TYPE_GG);
                    }

                    // Failures accumulate; at three, requestAd stops sending requests.
                    setRetryCount(getRetryCount() + 1);
                }

            }).build();
    }

    public void requestAd(){
        // The busy flag keeps a second request from starting before the first one's callback has
        // cleared it.
        if(!isLoading()){


          if(getRetryCount() < getMaxRetries()){

              setLoading(true);

              // The extras are built per request and attached for the Facebook adapter, marking
              // the request as native-banner.
              Bundle extras = new FacebookExtras().setNativeBanner(true).build();

              AdRequest request = new AdRequest.Builder()

                      .addNetworkExtrasBundle(FacebookAdapter.class, extras)

                      .build();

              // Requests up to three ads; each one reaches the queue through onNativeAdLoaded.
              loader.loadAds(request,3);
          }
        }
    }

    public final NativeAd takeAd(){

        NativeAd nativeAd = null;

        // Empty queue yields null and starts a load; taking the last ad also starts one, so the
        // next call may find a fresh ad.
        if(ads.isEmpty()){
            requestAd();
        } else {
            nativeAd = ads.remove(0);

            if(ads.isEmpty()){
                requestAd();
            }
        }

        return nativeAd;
    }

    //endregion
}
