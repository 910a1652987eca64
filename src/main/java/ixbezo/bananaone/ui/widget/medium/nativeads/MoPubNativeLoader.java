/*
 * Queues MoPub native ads for the native unit and is the MoPub source NativeAdManager creates,
 * starts with one requestAd, and draws from through takeAd. The listener built in buildLoader
 * appends each loaded ad, resets retries and reports TYPE_MOPUB, or on failure advances the retry
 * count and reports TYPE_MOPUB. requestAd allows one request at a time under the retry limit and
 * marks each as native-banner through local extras. takeAd pops the oldest ad and requests more
 * when the queue is or becomes empty.
 */
package ixbezo.bananaone.ui.widget.medium.nativeads;

import android.content.Context;

import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import ixbezo.bananaone.data.model.AdType;
import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * MoPub loader for the native slot, rendering Facebook native banners or static MoPub ads.
 */
public final class MoPubNativeLoader extends BaseAdLoader {

    private final AdLoadListener listener;
    private MoPubNative mopubNative;
    private final List<NativeAd> ads;

    public MoPubNativeLoader(Context context, AdLoadListener listener){
        super(context);

        this.listener = listener;
        this.ads = new LinkedList<>();

        buildLoader();
    }

    public final AdLoadListener getListener() {
        return listener;
    }

    //region AdLoader
    public void buildLoader(){

        MoPubNative.MoPubNativeNetworkListener nativeListener = new  MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // TOO_MANY_REQUESTS sets the count to the limit at once, ending requests; any
                // other error adds one, so three ordinary failures in a row also reach the limit
                // of 3.
                setRetryCount(errorCode == NativeErrorCode.TOO_MANY_REQUESTS ? getMaxRetries() : getRetryCount() + 1);
                setLoading(false);
                AdLoadListener listener = getListener();
                if(listener != null){
                    listener.onAdFailed(AdType.TYPE_MOPUB);
                }
            }

            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                ads.add(nativeAd);
                setLoading(false);
                // Resetting on success gives a later failure streak the full three attempts.
                setRetryCount(0);
                AdLoadListener listener = getListener();
                if(listener != null){
                    listener.onAdLoaded(AdType.TYPE_MOPUB);
                }
            }
        };

        // Uses the native unit that NativeAdManager checks and the SDK is initialised with; throws
        // if none is configured, so construction fails instead of building a loader with no unit.
        mopubNative = new MoPubNative(getContext(), Objects.requireNonNull(getSettings().getMoPubConfig().getNative()), nativeListener);

        // Build the binders to show your Facebook ad in MoPub mediation
        final FacebookAdRenderer.FacebookViewBinder facebookBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(LayoutIds.facebookNativeBannerAd)
                .titleId(Ids.title)
                .textId(Ids.text)
                .adIconViewId(Ids.icon)
                .adChoicesRelativeLayoutId(Ids.adChoices)
                .advertiserNameId(Ids.advertiserName)
                .callToActionId(Ids.callToAction)
                .build();

        FacebookAdRenderer facebookRenderer = new FacebookAdRenderer(facebookBinder);

        ViewBinder staticBinder = new ViewBinder.Builder(LayoutIds.mopubNativeAd)
                .mainImageId(Ids.media) // media
                .iconImageId(Ids.icon)
                .titleId(Ids.title)
                .callToActionId(Ids.callToAction)
                .privacyInformationIconImageId(Ids.privacyIcon)
                .textId(Ids.text)
                .addExtra("sponsoredtext", Ids.sponsoredText)
                .addExtra("sponsoredimage", Ids.sponsoredImage)
                .build();

        // The Facebook binder here has no media view and uses the native-banner layout; the static
        // binder still binds a main image.
        mopubNative.registerAdRenderer(facebookRenderer);
        mopubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(staticBinder));
    }

    public void requestAd(){
        // The busy flag keeps a single request in flight until one of the listener callbacks
        // clears it.
        if(!isLoading()){

            if (getRetryCount() < getMaxRetries()) {

                setLoading(true);

                final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                // The extras map is rebuilt and set on the client right before each request, so
                // every request carries native_banner set to true.
                final Map<String, Object> requestExtras = new HashMap<>();
                requestExtras.put("native_banner", true);
                mopubNative.setLocalExtras(requestExtras);

                RequestParameters mopubAdsRequest = new RequestParameters.Builder()
                        .desiredAssets(desiredAssets)
                        .build();

                // The result arrives later through onNativeLoad or onNativeFail, not as a return
                // value.
                mopubNative.makeRequest(mopubAdsRequest);
            }
        }
    }

    public final NativeAd takeAd(){

        NativeAd nativeAd = null;

        // An empty queue yields null and starts a request; taking the last ad also starts one, so
        // the queue refills while it is drained.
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
