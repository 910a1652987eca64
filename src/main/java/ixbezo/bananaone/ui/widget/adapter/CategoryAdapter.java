/*
 * Shows a list of CategoryItem entries as one section of a sectioned RecyclerView, under a header
 * that hosts a native ads layout. The constructor picks the item and header layouts, and the
 * section library gets holders from getItemViewHolder and getHeaderViewHolder. The bind methods
 * then fill those holders. The header gets a light-themed ads style. Each row gets its title and
 * an icon loaded by Picasso, plus a click handler that reports the row position to the listener
 * passed to the constructor.
 */
package ixbezo.bananaone.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import sectioned.recycler.view.adapter.ItemSection;
import sectioned.recycler.view.adapter.SectionParams;

import ixbezo.bananaone.ui.widget.model.CategoryItem;
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;
import ixbezo.bananaone.ui.widget.medium.theme.Theme;
import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle;
import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;

public final class CategoryAdapter extends ItemSection {

    private final int extraSize;

    private final OnItemClickListener clickListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    private final List<CategoryItem> items;

    /**
     * items is stored as given, so its size when rows are bound is what getItemsTotal reports.
     * placeholder is a drawable resource, shown while an icon loads and again if the load fails.
     */
    public CategoryAdapter(List<CategoryItem> items,  int mainLayout,  int itemLayout, int placeholder, int extraSize, OnItemClickListener onClick) {

        // -1 selects the default layouts
        super(SectionParams.builder()
                .itemLayout(itemLayout == -1 ? LayoutIds.categoryItem : itemLayout)
                .headerLayout(mainLayout == -1 ? LayoutIds.nativeAdsHeader : mainLayout)
                .build());

        this.items = items;
        this.extraSize = extraSize;
        this.clickListener = onClick;
        this.placeholderRes = placeholder;
    }

    /**
     * Row click handlers reach the listener through this accessor when the row is tapped, not when
     * it is bound.
     */
    public static final OnItemClickListener getClickListener(CategoryAdapter adapter) {
        return adapter.clickListener;
    }

    @Override
    public int getItemsTotal() {
        // This count must match items, since onBindItemViewHolder indexes items by the position it
        // receives.
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new CategoryViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
        return new CategoryAdViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        CategoryAdViewHolder adViewHolder = (CategoryAdViewHolder) holder;
        // Each header bind passes the ads layout a new WidgetStyle whose theme is fixed to Light.
        adViewHolder.getAdsLayout()
                .setAdsConfig(new WidgetStyle()
                        .withTheme(Theme.Light));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder itemHolder = (CategoryViewHolder) holder;
        // The listener is replaced on every bind, so a recycled row reports the position it was
        // last bound to; for example, a view rebound from position 7 to 2 then reports 2.
        itemHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                CategoryAdapter.getClickListener(CategoryAdapter.this).onItemClick(position);
            }
        });

        // With a null or empty list no text or icon is set, but the click listener above is still
        // attached.
        if (items != null &&  !items.isEmpty()){
            CategoryItem item = items.get(position);
            itemHolder.getTitleView().setText(item.getTitle());

            // Picasso uses placeholderRes both while loading and as the error image, so a failed
            // icon load leaves the placeholder showing.
            Picasso.get()
                    .load(items.get(position).getIconUrl())
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .into(itemHolder.getIconView());
        }
    }


    /**
     * Looks up the title, icon and clickable container once per holder, so binding does not repeat
     * findViewById.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView  titleView;
        private RoundedImageView iconView;
        private  ConstraintLayout itemLayout;

        public CategoryViewHolder(View v) {
            super(v);
            this.titleView = v.findViewById(Ids.myTextViewCategory);
            this.iconView = v.findViewById(Ids.myImageViewIcon);
            this.itemLayout = v.findViewById(Ids.item);

        }

        public final RoundedImageView getIconView() {
            return this.iconView;
        }

        public final ConstraintLayout getItemLayout() {
            return itemLayout;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }


    /**
     * Only the native ads layout is kept from the header view.
     */
    public static final class CategoryAdViewHolder extends RecyclerView.ViewHolder {
        private NativeAdsLayout adsLayout;

        public CategoryAdViewHolder(View v) {
            super(v);
            this.adsLayout = v.findViewById(Ids.myNativeAdsLayout);

        }

        public final NativeAdsLayout getAdsLayout() {
            return this.adsLayout;
        }
    }



    private final int placeholderRes;

}
