/*
 * Abstract base for list screens built on a data-binding layout with a RecyclerView, a
 * SwipeRefreshLayout and a LoadingWidget. onCreateView inflates that binding, passes themeEnabled
 * to it and calls setupList. setupList installs a SectionedRecyclerViewAdapter, hides the loading
 * widget, turns off the pull gesture and routes retry and refresh to the subclass's loadData with
 * LOADING or REFRESH. Subclasses store layout, icon and ad place ids through the protected
 * setters, drive the loading widget through the show and hide helpers, and release their own views
 * in releaseViews, called from onDestroyView.
 */
package ixbezo.bananaone.ui.widget.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.params.ResponseStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import permission.AppUtils;

import ixbezo.bananaone.view.binding.RecyclerFragmentBinding;
import sectioned.recycler.view.adapter.SectionedRecyclerViewAdapter;

public abstract class ListFragment extends Fragment {

    private SectionedRecyclerViewAdapter adapter;
    private int defaultIconId;
    private int headerLayoutId;
    private int itemLayoutId;
    private int adsPlaceId;
    /**
     * Passed to the binding's setLoading in onCreateView, so setThemeEnabled must be called before
     * the view is created to have any effect.
     */
    private boolean themeEnabled;


    /**
     * Screen size in pixels, set by initScreenSize and null until then.
     */
    private Point screenSize;

    public static final ListFragment.Companion Companion = new ListFragment.Companion((DefaultConstructorMarker) null);

    /**
     * Null before onCreateView; after that it keeps the last binding, which no shown code clears.
     */
    public final RecyclerFragmentBinding getBinding() {
        return this.binding;
    }

    /**
     * This and the other show or hide helpers need onCreateView to have run, or checkNotNull
     * throws.
     */
    protected final void showLoading() {
        RecyclerFragmentBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        current.loadingWidget.showLoading();
    }

    protected final void showError() {
        RecyclerFragmentBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        current.loadingWidget.showError();
    }

    protected final void showErrorMessage(String message) {
        RecyclerFragmentBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        current.loadingWidget.showErrorMessage(message);
    }

    /**
     * unbind releases the binding's listeners; the null check covers a fragment destroyed before
     * its view was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewDataBinding dataBinding = this.binding;
        if (dataBinding != null) {
            Intrinsics.checkNotNull(dataBinding);
            dataBinding.unbind();
        }

    }

    /**
     * Must be called before getScreenWidthDp, which dereferences screenSize.
     */
    protected final void initScreenSize() {
        Point size = new Point(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
        this.screenSize = size;
    }

    // Screen dimension for the current orientation in dp, never less than 360.
    protected final int getScreenWidthDp() {
        int size;
        Resources resource = getResources();
        Intrinsics.checkNotNullExpressionValue(resource, "resources");
        // Landscape takes the larger stored side and portrait the smaller, so the value fits the
        // current orientation even if initScreenSize ran in the other one. For 1080 x 2340 px that
        // is 2340 in landscape and 1080 in portrait.
        if (AppUtils.isLandscape(resource)) {
            Point point = this.screenSize;
            Intrinsics.checkNotNull(point);
            size = kotlin.ranges.RangesKt.coerceAtLeast(point.x, point.y);
        } else {
            Point point = this.screenSize;
            Intrinsics.checkNotNull(point);
            size = kotlin.ranges.RangesKt.coerceAtMost(point.x, point.y);
        }
        int position = size;

        float sizePx = (float) position;

        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

        // The cast truncates, so 392.7 dp becomes 392; a result below 360, such as 320, is raised
        // to 360 below.
        position = (int) AppUtils.pxToDp(sizePx, context);

        if (position < 360) {
            return 360;
        } else {
            return position;
        }
    }

    protected final void hideLoading() {
        RecyclerFragmentBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        current.loadingWidget.hide();
    }

    /**
     * Needs the binding from onCreateView. An override that skips this one leaves the adapter null
     * and the retry and refresh listeners unset.
     */
    protected void setupList() {
        RecyclerFragmentBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        current.loadingWidget.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    ListFragment.this.loadData(ResponseStatus.LOADING);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        // getAdapter returns null until this line has run.
        this.adapter = new SectionedRecyclerViewAdapter();

        current = this.binding;
        Intrinsics.checkNotNull(current);
        RecyclerView recyclerView = current.recycleview;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding!!.recycleview");
        recyclerView.setAdapter(this.adapter);
        this.hideLoading();
        current = this.binding;
        Intrinsics.checkNotNull(current);
        SwipeRefreshLayout refreshLayout = current.swipeContainer;
        Intrinsics.checkNotNullExpressionValue(refreshLayout, "binding!!.swipeContainer");
        // The pull gesture stays off unless a subclass enables the SwipeRefreshLayout again, so
        // onRefresh below runs only after that.
        refreshLayout.setEnabled(false);
        current = this.binding;
        Intrinsics.checkNotNull(current);
        refreshLayout = current.swipeContainer;
        Intrinsics.checkNotNullExpressionValue(refreshLayout, "binding!!.swipeContainer");
        refreshLayout.setRefreshing(false);
        current = this.binding;
        Intrinsics.checkNotNull(current);
        current.swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                try {
                    ListFragment.this.loadData(ResponseStatus.REFRESH);
                } catch (Exception exception) {
                    // Unlike retry, a failed refresh also switches the widget to the error panel.
                    exception.printStackTrace();
                    ListFragment.this.showError();
                }
            }
        });

    }

    protected final SectionedRecyclerViewAdapter getAdapter() {
        return this.adapter;
    }

    protected final void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    protected final int getItemLayoutId() {
        return this.itemLayoutId;
    }

    protected final void setHeaderLayoutId(int headerLayoutId) {
        this.headerLayoutId = headerLayoutId;
    }

    protected final int getHeaderLayoutId() {
        return this.headerLayoutId;
    }

    protected final void setDefaultIconId(int defaultIconId) {
        this.defaultIconId = defaultIconId;
    }

    protected final int getDefaultIconId() {
        return this.defaultIconId;
    }

    protected final void setAdsPlaceId(int adsPlaceId) {
        this.adsPlaceId = adsPlaceId;
    }

    protected final int getAdsPlaceId() {
        return this.adsPlaceId;
    }

    public abstract void loadData(ResponseStatus responseStatus);

    protected final void setThemeEnabled(boolean themeEnabled) {
        this.themeEnabled = themeEnabled;
    }

    private RecyclerFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment framework adds the returned root to
        // container itself.
        this.binding = RecyclerFragmentBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNull(this.binding);
        // The binding must exist before setupList, which reads it throughout.
        this.binding.setLoading(this.themeEnabled);
        this.setupList();
        ViewDataBinding dataBinding = this.binding;
        Intrinsics.checkNotNull(dataBinding);
        return dataBinding.getRoot();
    }

    /**
     * Subclasses drop their view references here; it runs after super.onDestroyView.
     */
    public abstract void releaseViews();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    /**
     * Holds no members; the constructor taking a marker only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
