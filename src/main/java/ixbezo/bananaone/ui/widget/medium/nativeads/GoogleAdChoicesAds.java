/*
 * Keeps a queue of Google native ads for the main native unit, with the AdChoices icon placed top
 * right. The constructor builds one AdLoader whose callbacks append each loaded ad, clear the busy
 * flag and report TYPE_GG to the listener. takeAd pops the oldest ad and calls requestAd whenever
 * the queue is or becomes empty, so it refills while being drained. A single shared instance comes
 * from getOrCreate.
 */
package ixbezo.bananaone.ui.widget.medium.nativeads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import ixbezo.bananaone.data.model.AdType;

import java.util.LinkedList;
import java.util.List;

public final class GoogleAdChoicesAds extends BaseAdLoader{

    private final AdLoadListener listener;
    private AdLoader loader;
    private final List<NativeAd> ads;

    private GoogleAdChoicesAds(Context context, AdLoadListener listener){
        super(context);
        this.listener = listener;
        this.ads = new LinkedList<>();
        buildLoader();
    }

    public static final Companion companion = new Companion();

    public static final class Companion{
        /**
         * The first getOrCreate call fixes the context and listener; later calls return this
         * instance and ignore their arguments.
         */
        private static GoogleAdChoicesAds instance;
        private Companion(){}

        public final GoogleAdChoicesAds getOrCreate(Context context, AdLoadListener onAdsLoadedListener){

            if(instance == null){
                instance = new GoogleAdChoicesAds(context,onAdsLoadedListener);
            }

            return instance;
        }

    }

    public final AdLoadListener getListener() {
        return listener;
    }

    //region AdLoader
    public void buildLoader(){
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
        builder.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT);

        AdLoader.Builder loaderBuilder = new AdLoader.Builder(getContext(), getSettings().getGgConfig().getNative());
        loaderBuilder.withNativeAdOptions(builder.build());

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

                    // A success resets the counter, so a new streak of failures again gets three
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

                    // Each failure adds one; once the count reaches three, requestAd sends nothing
                    // more.
                    setRetryCount(getRetryCount() + 1);
                }

            }).build();
    }

    public void requestAd(){
        // Skips while a batch is in flight, so at most one request runs at a time, and stops at
        // the retry limit.
        if(!isLoading()){

            if(getRetryCount() < getMaxRetries()){

                setLoading(true);

                // Asks for up to three ads in one batch; each arrives separately through
                // onNativeAdLoaded.
                loader.loadAds(new AdRequest.Builder().build(),3);
            }

        }
    }

    /**
     * Returns null on an empty queue after starting a request; with two queued ads, the first call
     * returns one, the second returns the last and starts a refill.
     */
    public final NativeAd takeAd(){

        NativeAd nativeAd = null;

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
