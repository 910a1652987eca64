/*
 * Turns a Google Mobile Ads NativeAd, a MoPub NativeAd or an in-house DudeModel campaign into a
 * View styled by a WidgetStyle. The Google and in-house paths inflate layouts that share view ids
 * and fill text, rating and colours through applyStyle, then set the icon. They differ in how
 * clicks work: the Google content is registered with a NativeAdView that handles them, while the
 * campaign view gets its own listener that opens the campaign link. MoPub ads skip applyStyle and
 * use their own renderer.
 */
package ixbezo.bananaone.ui.widget.medium.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import app.net.params.AppConstants;
import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.view.DrawableIds;
import ixbezo.bananaone.view.R;
import permission.AppUtils;

/**
 * Builds the view of one loaded native ad in the colours of a WidgetStyle.
 */
public final class AdsRenderer {

    private AdsRenderer() {
    }

    public static View createAdView(ViewGroup parent, NativeAd ad, WidgetStyle style) {
        Context context = parent.getContext();
        NativeAdView adView = new NativeAdView(context);
        // adView is passed as the parent only for layout params, and the content is added further
        // down. The asset views are registered before setNativeAd, which binds the ad to the views
        // already set.
        View content = LayoutInflater.from(context).inflate(R.layout.ads_native_view, adView, false);
        Double rating = ad.getStarRating();
        applyStyle(content, style, ad.getHeadline(), ad.getBody(), ad.getCallToAction(),
                rating != null ? rating.floatValue() : 0f);
        ImageView icon = content.findViewById(R.id.adIcon);
        // Without an icon asset, the image view keeps whatever the layout gives it.
        if (ad.getIcon() != null) {
            icon.setImageDrawable(ad.getIcon().getDrawable());
        }
        adView.addView(content);
        adView.setHeadlineView(content.findViewById(R.id.adTitle));
        adView.setBodyView(content.findViewById(R.id.adBody));
        adView.setIconView(icon);
        adView.setCallToActionView(content.findViewById(R.id.adAction));
        adView.setNativeAd(ad);
        return adView;
    }

    /**
     * Renders a MoPub ad through its own renderer, or an in-house campaign in the medium or the
     * banner layout.
     */
    public static View inflateAd(Context context, Object model, WidgetStyle style, boolean banner) {
        // Any model that is not a MoPub ad is cast to DudeModel below, so any other type throws
        // ClassCastException.
        if (model instanceof com.mopub.nativeads.NativeAd) {
            com.mopub.nativeads.NativeAd mopubAd = (com.mopub.nativeads.NativeAd) model;
            // The view is created, then filled, then prepared, in that order.
            View view = mopubAd.createAdView(context, null);
            mopubAd.renderAdView(view);
            mopubAd.prepare(view);
            return view;
        }
        final DudeModel dude = (DudeModel) model;
        // The banner flag only picks the layout. Both layouts go through applyStyle and the icon
        // lookup, so both must hold the same view ids.
        final View view = LayoutInflater.from(context)
                .inflate(banner ? R.layout.ads_native_banner : R.layout.ads_native_view, null, false);
        applyStyle(view, style, dude.getRandomTitle(), dude.getRandomShortDescription(),
                dude.getActionButton(), dude.getRate());
        ImageView icon = view.findViewById(R.id.adIcon);
        // A null or empty icon URL sets the placeholder directly, and a failed load falls back to
        // the same placeholder.
        if (!TextUtils.isEmpty(dude.getSmallIcon())) {
            Picasso.get().load(dude.getSmallIcon()).placeholder(DrawableIds.iconPlaceholder)
                    .error(DrawableIds.iconPlaceholder).into(icon);
        } else {
            icon.setImageResource(DrawableIds.iconPlaceholder);
        }
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = dude.getUrl();
                // A null URL makes the click do nothing. Otherwise {SOURCE} is replaced by 1 and
                // {ADS_TYPE} by AppConstants.nativeType, so a link ending in src={SOURCE} opens
                // with src=1.
                if (url != null) {
                    AppUtils.openLink(v.getContext(), url.replace("{SOURCE}", "1")
                            .replace("{ADS_TYPE}", AppConstants.nativeType));
                }
            }
        };
        // Both the whole view and the action button open the same link.
        view.setOnClickListener(open);
        view.findViewById(R.id.adAction).setOnClickListener(open);
        return view;
    }

    /**
     * The WidgetStyle colours are resource ids, resolved against the view's context. Every id
     * looked up here must exist in the inflated layout, or findViewById returns null and the call
     * on it throws.
     */
    private static void applyStyle(View view, WidgetStyle style, String title, String body,
                                   String action, float rating) {
        Context context = view.getContext();
        view.setBackgroundColor(ContextCompat.getColor(context, style.getBackgroundColor()));
        TextView titleView = view.findViewById(R.id.adTitle);
        titleView.setText(title);
        titleView.setTextColor(ContextCompat.getColor(context, style.getTitleColor()));
        TextView bodyView = view.findViewById(R.id.adBody);
        bodyView.setText(body);
        bodyView.setTextColor(ContextCompat.getColor(context, style.getBodyColor()));
        ((TextView) view.findViewById(R.id.adBadge)).setTextColor(ContextCompat.getColor(context, style.getIconColor()));
        view.findViewById(R.id.adDivider).setBackgroundColor(ContextCompat.getColor(context, style.getDividerColor()));
        Button actionView = view.findViewById(R.id.adAction);
        actionView.setText(action);
        actionView.setBackgroundColor(ContextCompat.getColor(context, style.getButtonColor()));
        ((RatingBar) view.findViewById(R.id.adRating)).setRating(rating);
    }
}
