/*
 * Shows one campaign, picked at random, in one of two layouts, also picked at random. onCreateView
 * wraps everything in a FrameLayout container, and populateLayout inflates the chosen layout into
 * it and binds the widgets. If the base class already holds campaigns, it then fills the widgets
 * through onCampaignReady and bindDude; otherwise it calls loadCampaign. selectedIndex and
 * layoutIndex are fragment fields, so a configuration change rebuilds the views but keeps the same
 * campaign and layout. The back control presses back on the activity, and both action controls
 * open the chosen campaign's URL.
 */
package ixbezo.bananaone.ui.screen.fragment;

import android.content.res.Configuration;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.net.params.AppConstants;

import kotlin.jvm.internal.Intrinsics;

import permission.RandomUtil;

import ixbezo.bananaone.data.model.CampaignResponse;
import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.view.DrawableIds;
import ixbezo.bananaone.view.Ids;
import ixbezo.bananaone.view.LayoutIds;

public final class DudeFragment extends BaseFragment implements View.OnClickListener {

    private HashMap viewCache;

    /**
     * Position of the shown campaign in the campaign list, or -1 until onCampaignReady picks one;
     * onClick ignores the action buttons while it is -1.
     */
    private int selectedIndex = -1;
    private ImageView thumbView;
    private ImageView posterView;
    private TextView titleView;
    private TextView subtitleView;
    private RatingBar ratingBar;
    /**
     * Layout resources to choose from; layoutIndex picks one in onCreate and keeps it for the
     * fragment's life.
     */
    private final int[] layouts = new int[]{LayoutIds.dudeFirst, LayoutIds.dudeSecond};
    private Button actionButton;
    /**
     * Index into layouts, set once in onCreate, which runs before onCreateView and so before any
     * populateLayout call.
     */
    private int layoutIndex;

    /**
     * Replaces the container's content with a freshly inflated layout, called from onCreateView
     * and again from onConfigurationChanged. bindViews must run before onCampaignReady, because
     * bindDude dereferences the view fields that bindViews sets.
     */
    private final void populateLayout() {
        FrameLayout container = getContainer();
        Intrinsics.checkNotNull(container);
        container.removeAllViews();
        LayoutInflater inflater = getInflater();
        Intrinsics.checkNotNull(inflater);

        // layoutIndex is set in onCreate, so it is always a valid index into layouts here.
        int layoutId = this.layouts[layoutIndex];

        // With a null root the layout's own layout_width and layout_height are not applied here;
        // addView below gives it the FrameLayout's default params instead.
        View view = inflater.inflate(layoutId, null, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        bindViews(view);
        // Three cases: no response at all, or a response whose list is null or empty, both go to
        // loadCampaign; a non-empty list is bound at once without a new load. The view is attached
        // only after this, so with data present it appears already filled.
        if (this.getCampaignData() != null) {
            CampaignResponse response = getCampaignData();
            Intrinsics.checkNotNull(response);
            Collection campaigns = response.getCampaigns();
            boolean noData = campaigns == null || campaigns.isEmpty();
            if (noData) {
                loadCampaign();
            } else {
                this.onCampaignReady();
            }
        } else {
            loadCampaign();
        }

        container = getContainer();
        Intrinsics.checkNotNull(container);
        container.addView(view);
    }

    /**
     * Drops the widget references and clears viewCache so nothing here holds the destroyed view
     * tree; the next populateLayout sets them again.
     */
    @Override
    public void releaseViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
        thumbView = null;
        posterView = null;
        titleView = null;
        subtitleView = null;
        ratingBar = null;
        actionButton = null;
    }

    /**
     * Copies the campaign at selectedIndex into the widgets: action label, title, short
     * description, rating and two images. Needs non-null campaign data, selectedIndex inside the
     * list and widgets already bound, or a checkNotNull call or the list lookup throws.
     */
    private final void bindDude() {
        Button button = this.actionButton;
        Intrinsics.checkNotNull(button);
        CampaignResponse response = this.getCampaignData();
        Intrinsics.checkNotNull(response);
        List<DudeModel> campaigns = response.getCampaigns();
        Intrinsics.checkNotNull(campaigns);
        button.setText(campaigns.get(selectedIndex).getActionButton());
        TextView textView = this.titleView;
        Intrinsics.checkNotNull(textView);
        response = this.getCampaignData();
        Intrinsics.checkNotNull(response);
        campaigns = response.getCampaigns();
        Intrinsics.checkNotNull(campaigns);
        textView.setText(campaigns.get(selectedIndex).getRandomTitle());
        textView = this.subtitleView;
        Intrinsics.checkNotNull(textView);
        response = this.getCampaignData();
        Intrinsics.checkNotNull(response);
        campaigns = response.getCampaigns();
        Intrinsics.checkNotNull(campaigns);
        textView.setText(campaigns.get(selectedIndex).getRandomShortDescription());
        RatingBar bar = this.ratingBar;
        Intrinsics.checkNotNull(bar);
        response = this.getCampaignData();
        Intrinsics.checkNotNull(response);
        campaigns = response.getCampaigns();
        Intrinsics.checkNotNull(campaigns);
        bar.setRating(campaigns.get(selectedIndex).getRate());
        bar = this.ratingBar;
        Intrinsics.checkNotNull(bar);
        // A step of 0.1 lets a rate such as 3.7 show in tenths of a star.
        bar.setStepSize(0.1F);
        // Picasso shows DrawableIds.drawableFourth while the image loads and keeps it if the load
        // fails. The small icon goes into posterView; the feature banner below goes into
        // thumbView.
        RequestCreator request = Picasso.get().load(this.getCampaignData().getCampaigns().get(selectedIndex).getSmallIcon()).placeholder(DrawableIds.drawableFourth).error(DrawableIds.drawableFourth);
        ImageView poster = this.posterView;
        Intrinsics.checkNotNull(poster);
        request.into(poster);
        request = Picasso.get().load(this.getCampaignData().getCampaigns().get(selectedIndex).getFeatureBanner()).placeholder(DrawableIds.drawableFourth).error(DrawableIds.drawableFourth);
        ImageView thumb = this.thumbView;
        Intrinsics.checkNotNull(thumb);
        request.into(thumb);
    }

    /**
     * Picks the campaign on the first call only; later calls, such as one from a rebuild after a
     * configuration change, rebind the same campaign.
     */
    @Override
    public void onCampaignReady() {
        if (selectedIndex == -1) {
            RandomUtil random = RandomUtil.instance;
            CampaignResponse response = getCampaignData();
            Intrinsics.checkNotNull(response);
            List<DudeModel> campaigns = response.getCampaigns();
            Intrinsics.checkNotNull(campaigns);
            // With 5 campaigns last is 4, so the pick comes from randomInRange(0, 4).
            int last = campaigns.size() - 1;
            selectedIndex = random.randomInRange(0, last);
        }
        this.bindDude();
    }

    /**
     * Looks up the widgets in the newly inflated view and registers this fragment as click
     * listener for back, action and actionAlt. The action button's background gets a tint picked
     * at random from the colour resources in AppConstants.adTypes each time this runs, so a
     * rebuild can change the colour.
     */
    private final void bindViews(View view) {
        View found = view.findViewById(Ids.thumb);
        thumbView = (ImageView) found;
        view.findViewById(Ids.back).setOnClickListener(this);
        Button button = view.findViewById(Ids.action);
        actionButton = button;
        Intrinsics.checkNotNull(actionButton);
        actionButton.setOnClickListener(this);
        view.findViewById(Ids.actionAlt).setOnClickListener(this);
        // BlendModeColorFilter exists from API 29 (Q); older versions use the PorterDuff overload
        // of setColorFilter with the same SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Button target = this.actionButton;
            Intrinsics.checkNotNull(target);
            Drawable background = target.getBackground();
            Intrinsics.checkNotNullExpressionValue(background, "actionBt!!.background");
            background.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(this.requireContext(), AppConstants.adTypes[RandomUtil.instance.randomInRange(0, AppConstants.adTypes.length - 1)]), BlendMode.SRC_ATOP));
        } else {
            Button target = this.actionButton;
            Intrinsics.checkNotNull(target);
            target.getBackground().setColorFilter(ContextCompat.getColor(this.requireContext(), AppConstants.adTypes[RandomUtil.instance.randomInRange(0, AppConstants.adTypes.length - 1)]), PorterDuff.Mode.SRC_ATOP);
        }
        found = view.findViewById(Ids.title);
        titleView = (TextView) found;
        found = view.findViewById(Ids.subtitle);
        subtitleView = (TextView) found;
        RatingBar bar = view.findViewById(Ids.rating);
        ratingBar = bar;
        Intrinsics.checkNotNull(ratingBar);
        ratingBar.setStepSize(0.1F);
        found = view.findViewById(Ids.poster);
        posterView = (ImageView) found;
    }

    /**
     * Returns the FrameLayout container rather than the inflated layout, so populateLayout can
     * swap the content later while the fragment's root view stays the same.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        setContainer(new FrameLayout(this.requireActivity()));
        setInflater(inflater);
        this.populateLayout();
        return getContainer();
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        int id = view.getId();
        if (id == Ids.back) {
            ComponentActivity activity = this.getActivity();
            Intrinsics.checkNotNull(activity);
            activity.onBackPressed();
        } else if ((id == Ids.action || id == Ids.actionAlt) && selectedIndex != -1) {
            // A campaign is picked only once its data has loaded; until then the click does nothing.
            String url = this.getCampaignData().getCampaigns().get(selectedIndex).getUrl();
            Intrinsics.checkNotNull(url);
            openUrl(url);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // Rebuilding on configuration change picks up orientation-specific layout resources.
        // selectedIndex and layoutIndex keep the same campaign and layout.
        this.populateLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the two entries in layouts this is randomInRange(0, 1).
        layoutIndex = RandomUtil.instance.randomInRange(0, this.layouts.length - 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }
}
