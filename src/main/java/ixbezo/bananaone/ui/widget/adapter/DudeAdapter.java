/*
 * Shows a list of DudeModel entries as one section of a sectioned RecyclerView, under a header
 * that hosts a native ads layout. Layout choice, holder creation and the header bind work the same
 * way as in CategoryAdapter. Each row shows the text from getRandomTitle and
 * getRandomShortDescription, an icon and a rating. Tapping the row or its action button calls
 * openLink. openLink fills the link's placeholder tokens and calls setFlag(true) when the context
 * is a UtilizeActivity, then passes the finished link to AppUtils.openLink.
 */
package ixbezo.bananaone.ui.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.net.params.AppConstants;
import permission.AppUtils;

import sectioned.recycler.view.adapter.ItemSection;
import sectioned.recycler.view.adapter.SectionParams;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity;
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;
import ixbezo.bananaone.ui.widget.medium.theme.Theme;
import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle;
import ixbezo.bananaone.view.DrawableIds;
import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;

public final class DudeAdapter extends ItemSection {

    private final int extraSize;

    private final Context context;

    private final List<DudeModel> items;

    /**
     * The context is kept for opening links, so it must stay usable for as long as rows can be
     * tapped. placeholder is the drawable resource shown while a remote icon loads or after the
     * load fails.
     */
    public DudeAdapter(Context context, List<DudeModel> items, int mainLayout, int itemLayout, int placeholder, int extraSize) {

        // -1 selects the default layouts
        super(SectionParams.builder()
                .itemLayout(itemLayout == -1 ? LayoutIds.dudeItem : itemLayout)
                .headerLayout(mainLayout == -1 ? LayoutIds.nativeAdsHeader : mainLayout)
                .build());

        this.context = context;
        this.items = items;
        this.extraSize = extraSize;
        this.placeholderRes = placeholder;
    }

    /**
     * Each String.replace swaps every occurrence of its token. For example, a URL ending in
     * ?s={SOURCE}&t={ADS_TYPE} becomes ?s=1&t= followed by AppConstants.nativeType. The activity
     * flag is set before the link is opened.
     */
    private final void openLink(DudeModel item) {
        String placement = item.getUrl();
        String url = placement.replace("{SOURCE}", "1");
        String link = url.replace("{ADS_TYPE}", AppConstants.nativeType);
        Context ctx = this.context;
        if (ctx instanceof UtilizeActivity) {
            ((UtilizeActivity)ctx).setFlag(true);
        }

        AppUtils.openLink(this.context, link);
    }

    @Override
    public int getItemsTotal() {
        // This count must equal the rows bound, since onBindItemViewHolder reads items at the
        // given position.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new DudeViewHolder(v);
    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
        return new DudeAdViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        // The header theme is fixed to Light on every bind, whatever the host's theme.
        DudeAdViewHolder adViewHolder = (DudeAdViewHolder)holder;
        adViewHolder.getAdsLayout()
                .setAdsConfig(new WidgetStyle()
                        .withTheme(Theme.Light));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        DudeViewHolder itemHolder = (DudeViewHolder)holder;

        // With a null or empty list nothing is bound, so a recycled row keeps the text, icon and
        // click handlers from its last bind.
        if (items != null &&  !items.isEmpty()){
            DudeModel item = items.get(position);
            itemHolder.getDescriptionView().setText(item.getRandomShortDescription());
            itemHolder.getTitleView().setText(item.getRandomTitle());
            // A null or empty icon string skips the network load and shows the bundled default
            // icon, with no placeholder or error image. Otherwise placeholderRes covers both the
            // loading case and the failed case.
            if (item.getSmallIcon() != null && !item.getSmallIcon().equals("")){
                Picasso.get()
                        .load(item.getSmallIcon())
                        .placeholder(placeholderRes)
                        .error(placeholderRes)
                        .into(itemHolder.getIconView());
            }else {
                Picasso.get()
                        .load(DrawableIds.defaultIcon)
                        .into(itemHolder.getIconView());
            }

            // getRate goes straight to the RatingBar; the bar's own star count and step size
            // decide how the value is drawn.
            itemHolder.getRatingBar().setRating(item.getRate());
            // The action button and the whole row open the same link. Each listener captures the
            // item from this bind, so a recycled row opens the link of the item it now shows.
            itemHolder.getActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DudeAdapter.this.openLink(item);
                }
            });

            itemHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DudeAdapter.this.openLink(item);
                }
            });
        }
    }

    /**
     * Holder for a DudeModel item
     *
     */
    public final class DudeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;

        private final RatingBar ratingBar;

        private final TextView titleView;
        private final TextView descriptionView;

        private final Button actionButton;

        private final View rootView;

        /**
         * Every child view is looked up once per holder. The row listener goes on the view with id
         * root, which is found inside itemView rather than being itemView itself.
         */
        public DudeViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(Ids.root);
            this.descriptionView = itemView.findViewById(Ids.description);
            this.titleView = itemView.findViewById(Ids.title);
            this.iconView = itemView.findViewById(Ids.icon);
            this.ratingBar = itemView.findViewById(Ids.ratingBar);
            this.actionButton = itemView.findViewById(Ids.myButtonAction);

        }

        public final TextView getDescriptionView() {
            return this.descriptionView;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final Button getActionButton() {
            return actionButton;
        }

        public final RatingBar getRatingBar() {
            return this.ratingBar;
        }

        public final View getRootView() {
            return this.rootView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }


    /**
     * Holder for the native ads header
     */
    public static final class DudeAdViewHolder extends RecyclerView.ViewHolder {

        private NativeAdsLayout adsLayout;

        /**
         * Only the native ads layout is kept from the header view.
         */
        public DudeAdViewHolder(View v) {
            super(v);
            this.adsLayout = v.findViewById(Ids.myNativeAdsLayout);
        }

        public final NativeAdsLayout getAdsLayout() {
            return this.adsLayout;
        }
    }

    private final int placeholderRes;

}
