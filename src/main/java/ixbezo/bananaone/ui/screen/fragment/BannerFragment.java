/*
 * Shows up to six campaign banners as scaled cards in a ViewPager. Picasso loads the current
 * card's large banner as the page background, and Blurry draws a blurred copy of it on top.
 * onCreateView and onConfigurationChanged both call rebuildLayout, which inflates a fresh layout
 * into the shared container, binds its views, and then either uses campaign data already held by
 * BaseFragment through onCampaignReady or calls loadCampaign. onCampaignReady fills dudes once,
 * and setupPager then builds the adapter and listeners; each page selection updates currentPage
 * and reloads the background. The back button and an empty campaign list both call the host's
 * onBackPressed.
 */
package ixbezo.bananaone.ui.screen.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import jp.wasabeef.blurry.Blurry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixbezo.bananaone.data.model.CampaignResponse;
import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.ui.widget.pager.CardPagerAdapter;
import ixbezo.bananaone.ui.widget.pager.CardScaleListener;
import ixbezo.bananaone.view.AdTypes;
import ixbezo.bananaone.view.DrawableIds;
import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;

import permission.RandomUtil;

public final class BannerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cap on the number of cards; a larger list is cut to a random run of exactly this many
     * consecutive campaigns.
     */
    private final int visibleCount = 6;
    /**
     * Only touched by releaseViews, which clears it when it is non-null.
     */
    private HashMap viewCache;
    private ViewPager viewPager;

    private ImageView imageView;
    private RelativeLayout backgroundLayout;
    /**
     * Index into dudes of the selected card; both bindViews and setupPager reset it to 0.
     */
    private int currentPage;
    private CardPagerAdapter adapter;
    private CardScaleListener primaryScroller;
    private CardScaleListener secondaryScroller;
    /**
     * Items are added only while the list is empty, so a rebuild after a configuration change
     * reuses the same cards.
     */
    private List<DudeModel> dudes = new ArrayList<>();
    // Picasso holds its targets weakly, so the background target is kept here while it loads.
    private Target backgroundTarget;

    private void rebuildLayout() {
        FrameLayout frameContainer = getContainer();
        // Clearing first ensures each rebuild leaves exactly one inflated layout in the container.
        frameContainer.removeAllViews();
        LayoutInflater inflater = getInflater();
        // Inflated with no parent; it is added to the container only after the campaign handling
        // below has run.
        View view = inflater.inflate(LayoutIds.fragment_banner, null, false);
        bindViews(view);
        // isEmpty starts true, so a null campaign list counts as empty and triggers loadCampaign.
        boolean isEmpty = true;
        CampaignResponse campaignData;
        if (getCampaignData() != null) {
            campaignData = getCampaignData();
            List campaigns = campaignData.getCampaigns();
            if (campaigns != null) {
                isEmpty = campaigns.isEmpty();
            }
            if (!isEmpty) {
                onCampaignReady();
            } else {
                loadCampaign();
            }
        } else {
            loadCampaign();
        }
        // Attaching comes last, so onCampaignReady and setupPager work on views that are not yet
        // in the container.
        getContainer().addView(view);
    }

    private void setupPager() {
        FragmentActivity activity = requireActivity();
        this.adapter = new CardPagerAdapter(activity, this.dudes);
        this.viewPager.setAdapter(this.adapter);
        this.primaryScroller = new CardScaleListener(this.viewPager, this.adapter);
        this.secondaryScroller = new CardScaleListener(this.viewPager, this.adapter);
        this.primaryScroller.setScaleEnabled(true);
        this.secondaryScroller.setScaleEnabled(true);
        // reverse is false, so pages draw in their normal order while secondaryScroller transforms
        // each one as it scrolls.
        this.viewPager.setPageTransformer(false, this.secondaryScroller);
        // Only onPageSelected does any work; the scroll callbacks are left empty.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                BannerFragment bannerFragment = BannerFragment.this;
                bannerFragment.currentPage = position;
                bannerFragment.loadBackground();
            }
        });
        this.currentPage = 0;
        // onPageSelected fires only on later changes, so the first card's background is loaded
        // here directly.
        loadBackground();
    }

    private void bindViews(View view) {
        this.viewPager = view.findViewById(Ids.viewPager);
        this.imageView = view.findViewById(Ids.imgBlur);
        this.backgroundLayout = view.findViewById(Ids.layoutBackground);
        // The fragment itself is the click listener; onClick checks for this button's id.
        view.findViewById(Ids.btnBack).setOnClickListener(this);
        this.currentPage = 0;
    }

    private void loadBackground() {
        // Needs a non-empty dudes list with currentPage in range; onCampaignReady returns before
        // setupPager when there are no campaigns.
        final String bannerUrl = this.dudes.get(this.currentPage).getLargeBanner();
        // Each call replaces the held target, so only the most recent background request stays
        // strongly referenced.
        backgroundTarget = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A recycled bitmap is skipped, which leaves the placeholder background in place.
                if (!bitmap.isRecycled()) {
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), bitmap));

                    // Blurred copy of the banner shown behind the pager
                    Blurry.with(requireContext()).radius(10).sampling(8).async()
                            .color(ContextCompat.getColor(requireContext(), AdTypes.blurOverlay)).animate().from(bitmap)
                            .into(imageView);
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // The placeholder drawable serves as the background until the bitmap arrives.
                backgroundLayout.setBackground(placeHolderDrawable);
            }

            // On failure Picasso passes the error drawable here; it is ignored, so the background
            // keeps the placeholder set in onPrepareLoad.
            @Override
            public void onBitmapFailed(Exception e, Drawable drawable) {
            }
        };
        // The same drawable serves as placeholder and error image.
        Picasso.get().load(bannerUrl)
                .error(DrawableIds.placeholder)
                .placeholder(DrawableIds.placeholder)
                .into(backgroundTarget);
    }

    @Override
    public void onCampaignReady() {
        if (this.dudes.isEmpty()) {
            CampaignResponse campaignResponse = getCampaignData();
            List<DudeModel> allCampaigns = campaignResponse.getCampaigns();
            // Example: with 10 campaigns, start comes from randomInRange(0, 4); if start is 3, the
            // campaigns at indices 3 through 8 are added.
            if (allCampaigns.size() > visibleCount) {
                RandomUtil randomUtil = RandomUtil.instance;
                CampaignResponse campaignResponse2 = getCampaignData();
                List<DudeModel> randomSource = campaignResponse2.getCampaigns();
                // Take a random window of visibleCount consecutive campaigns
                int start = randomUtil.randomInRange(0, randomSource.size() - visibleCount);
                int end = visibleCount + start;
                while (start < end) {
                    this.dudes.add(getCampaignData().getCampaigns().get(start));
                    start++;
                }
            } else {
                // With six or fewer campaigns, all of them are used in their original order.
                CampaignResponse campaignResponse2 = getCampaignData();
                List<DudeModel> campaignList = campaignResponse2.getCampaigns();
                // With no campaigns, the host is asked to go back and no pager is set up.
                if (campaignList.size() == 0) {
                    ComponentActivity activity = getHostActivity();
                    activity.onBackPressed();
                    return;
                }
                this.dudes.addAll(getCampaignData().getCampaigns());
            }
        }
        setupPager();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Ids.btnBack) {
            ComponentActivity activity = getActivity();
            activity.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A full rebuild re-inflates the layout for the new configuration; dudes is already
        // filled, so onCampaignReady goes straight to setupPager with a new adapter.
        rebuildLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // The FrameLayout is stored through BaseFragment so rebuildLayout can swap its content;
        // the container itself is what gets returned.
        setContainer(new FrameLayout(activity));
        setInflater(inflater);
        rebuildLayout();
        return getContainer();
    }

    @Override
    public void releaseViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the base class has torn down the view.
        releaseViews();
    }

}
