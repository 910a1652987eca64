/*
 * Keeps a queue of MoPub native ads for the configured native unit, able to draw either Facebook
 * mediated ads with a media view or MoPub static ads. buildLoader creates the MoPubNative client
 * with a listener that appends each loaded ad, resets retries and reports TYPE_MOPUB, or on
 * failure advances the retry count and reports TYPE_MOPUB, then registers the two renderers.
 * requestAd starts one request at a time while under the retry limit, and takeAd pops the oldest
 * ad, requesting more when the queue is or becomes empty. Instances come from the public
 * constructor, not a shared getOrCreate.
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
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class MoPubFacebookLoader extends BaseAdLoader {

    private final AdLoadListener listener;
    private MoPubNative mopubNative;
    private final List<NativeAd> ads;

    public MoPubFacebookLoader(Context context, AdLoadListener listener){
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
                // TOO_MANY_REQUESTS jumps the count straight to getMaxRetries, so requestAd sends
                // nothing more; other errors add one, so a count of 0 reaches the limit of 3 after
                // three such failures.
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
                // A success clears the count, letting later failures start again from zero.
                setRetryCount(0);
                AdLoadListener listener = getListener();
                if(listener != null){
                    listener.onAdLoaded(AdType.TYPE_MOPUB);
                }
            }
        };

        // requireNonNull throws when no native unit is configured, so construction fails rather
        // than building a client without a unit.
        mopubNative = new MoPubNative(getContext(), Objects.requireNonNull(getSettings().getMoPubConfig().getNative()), nativeListener);

        // Build the binders to show your Facebook ad in MoPub mediation
        final FacebookAdRenderer.FacebookViewBinder facebookBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(LayoutIds.facebookNativeAd)
                .titleId(Ids.title)
                .textId(Ids.text)
                .mediaViewId(Ids.media)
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

        // Both renderers are registered so either ad kind can be drawn: Facebook ads with the
        // media-view layout, static MoPub ads with the MoPub layout.
        mopubNative.registerAdRenderer(facebookRenderer);
        mopubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(staticBinder));
    }

    public void requestAd(){
        // The busy flag allows one request in flight; it is cleared only by onNativeLoad or
        // onNativeFail.
        if(!isLoading()){

            if (getRetryCount() < getMaxRetries()) {

                setLoading(true);

                // Asks for the five assets the layouts bind: title, text, icon, main image and
                // call-to-action text.
                final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                RequestParameters mopubAdsRequest = new RequestParameters.Builder()
                        .desiredAssets(desiredAssets)
                        .build();

                mopubNative.makeRequest(mopubAdsRequest);
            }
        }
    }

    /**
     * Returns null and starts a request on an empty queue; taking the last queued ad also starts
     * one.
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
