/*
 * Combines the MoPub and Google native sources and an owner-pool fallback behind one nextAd call,
 * and relays their load events to one listener. initialize sets up MoPub when the SDK and config
 * allow, creates the Google loader only when the app is live, Google ads are enabled and a
 * native-banner unit is set, and always builds and refreshes the fallback pool. nextAd alternates
 * which network source is tried first and falls back to the pool when both give nothing. The
 * manager comes from getOrCreate and listens to every source it creates; before initialize, nextAd
 * returns null.
 */
package ixbezo.bananaone.ui.widget.medium.nativeads;

import com.mopub.common.MoPub;

import app.model.config.AdConfig;
import app.model.config.AdSlotConfig;
import app.model.config.VersionConfig;
import app.main.SmartApplication;
import permission.AdSettings;
import ixbezo.bananaone.data.model.AdType;

import java.util.Objects;

public final class NativeAdManager implements AdLoadListener {

    private final SmartApplication context;
    private final AdSettings settings;
    private OwnerPoolManager fallbackLoader;
    private MoPubNativeLoader mopubLoader;
    private GoogleNativeAds googleLoader;
    private AdLoadListener listener;
    /**
     * Set when Google reports or is ruled out in initialize; events arriving earlier are not
     * passed on.
     */
    private boolean forwardEvents;
    private boolean mopubDone;
    private boolean ownerDone;
    /**
     * Counts alternateAd calls; its parity picks which source goes first.
     */
    private int callCount;

    private NativeAdManager(SmartApplication context){
        super();
        this.context = context;
        AdSettings dataConfig = AdSettings.factory.getInstance(context);
        Objects.requireNonNull(dataConfig);
        this.settings = dataConfig;
    }

    public static final Companion companion = new Companion();


    public static final class Companion{
        private static NativeAdManager instance;
        private Companion(){}

        public final NativeAdManager getOrCreate(SmartApplication context){

            if(instance == null){
                instance = new NativeAdManager(context);
            }

            return instance;
        }

    }

    //region FallbackLoader

    private Object alternateAd(){

        Object adItem = null;

        // Even counts try MoPub first, odd counts Google first: calls 0, 1, 2 start with MoPub,
        // Google, MoPub. The count advances even when no ad is found, and an empty first source
        // falls through to the other.
        if(callCount % 2 == 0){
            callCount++;

            if(mopubLoader != null){
                adItem = mopubLoader.takeAd();
            }


            if(adItem == null && googleLoader != null){
                adItem = googleLoader.takeAd();
            }

        } else {
            callCount++;

            if(googleLoader != null){
                adItem = googleLoader.takeAd();
            }

            if(adItem == null && mopubLoader != null){
                adItem = mopubLoader.takeAd();
            }
        }

        return adItem;
    }

    private void dispatchEvent(final AdType type){

        if(type != null){
            switch (type){

                case TYPE_GG: forwardEvents = true;
                    break;

                case TYPE_MOPUB: mopubDone = true;
                    break;

                case TYPE_OWNER: ownerDone = true;
                    break;
            }
        }

        // Events reach the listener only once the Google source has reported
        if(forwardEvents){
            // Every event, loaded or failed, is passed on as onAdLoaded with its source type; a
            // null type is also passed on.
            AdLoadListener listener = this.listener;
            if(listener != null){
                listener.onAdLoaded(type);
            }
        }

    }

    @Override
    public void onAdLoaded(AdType adType) {
        dispatchEvent(adType);
    }

    @Override
    public void onAdFailed(AdType adType) {
        dispatchEvent(adType);
    }

    public final void initialize(){

        AdConfig adConfig = settings.getGgConfig();
        VersionConfig versionConfig = settings.getAppInfoConfig();
        initMoPub();

        // Any failed check turns forwarding on at once because no Google loader will report; only
        // when all pass is the loader created, and its first event turns forwarding on.
        if(versionConfig == null || versionConfig.getLive() != 1){
            forwardEvents = true;
        }
        else if(adConfig == null || adConfig.getEnable() != 1){
            forwardEvents = true;
        }
        else if(adConfig.getNativeBanner() == null || adConfig.getNativeBanner().length() == 0){
            forwardEvents = true;
        }
        else {
            googleLoader = GoogleNativeAds.companion.getOrCreate(context, this);
        }

        fallbackLoader = new OwnerPoolManager(context, this);
        fallbackLoader.refresh();
    }

    public final void initMoPub() {
        AdSlotConfig slotConfig = settings.getMoPubConfig();
        // An unusable MoPub source is marked done through dispatchEvent; the null check on
        // mopubLoader keeps a repeated call from building a second loader.
        if(!MoPub.isSdkInitialized() || slotConfig == null || !slotConfig.isNativeEnabled() || slotConfig.getNative() == null || slotConfig.getNative().length() == 0){
            dispatchEvent(AdType.TYPE_MOPUB);
        } else if(mopubLoader == null) {
            mopubLoader = new MoPubNativeLoader(context, this);
            mopubLoader.requestAd();
        }
    }

    public final Object nextAd(){
        Object adItem = alternateAd();

        if(adItem == null){
            // Reached when neither network source has a queued ad; with no pool it returns null.
            adItem = fallbackLoader != null ? fallbackLoader.pickAd() : null;
        }

        return adItem;
    }


    public final void setListener(AdLoadListener listener) {
        this.listener = listener;
    }
}
