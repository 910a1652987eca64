/*
 * Shows game category items in a grid that reads its column count from the screen width, fed by a
 * view model, and reports scroll and click events to optional listeners. onCreate takes layout and
 * drawable ids from the fragment arguments or built-in defaults, gets MoreGameViewModel, and
 * observes its live data. Each response status sets the swipe container and the loading indicator.
 * A SUCCESS body is stored in pageData and rebuilt into a single CategoryAdapter section.
 * setupList, which needs the view model from onCreate, installs the grid layout manager and scroll
 * listener and asks for the first page. A configuration change recomputes the columns and rebuilds
 * the section from the stored pageData.
 */
package ixbezo.bananaone.ui.widget.list;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.net.params.ApiResponse;
import app.net.params.ResponseStatus;
import app.net.params.SuccessResponse;

import ixbezo.bananaone.data.model.GameListResponse;
import ixbezo.bananaone.ui.widget.adapter.CategoryAdapter;
import ixbezo.bananaone.ui.widget.model.CategoryItem;
import ixbezo.bananaone.ui.widget.more.viewmodel.MoreGameViewModel;
import ixbezo.bananaone.view.R;
import sectioned.recycler.view.adapter.SectionedRecyclerViewAdapter;

public final class GridListFragment extends ListFragment {

    /**
     * Assigned in onCreate; setupList and loadData dereference it, so both depend on onCreate
     * having run first.
     */
    private MoreGameViewModel viewModel;
    /**
     * Replaced by every setupLayoutManager call; the scroll listener reads this field at scroll
     * time, so it always counts against the current manager.
     */
    private GridLayoutManager layoutManager;
    private CategoryAdapter categoryAdapter;
    private Gson gson;
    /**
     * Body of the last SUCCESS response, read both when building the section and when a click is
     * resolved to an item.
     */
    private GameListResponse pageData;

    /**
     * Scratch values the scroll listener refreshes only on scrolls with negative dy.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    /**
     * Extra rows of slack in the end-of-list test: the test passes one row before the last item is
     * reached.
     */
    private final int visibleThreshold = 1;

    /**
     * Each scroll callback is skipped while this is null.
     */
    private ScrollListener pageListener;
    /**
     * May stay null; clicks are then ignored.
     */
    private ItemClickListener itemClickListener;

    private HashMap viewCache;

    /**
     * Can be called at any time, because the click callback reads the field when a click happens
     * rather than when the section is built.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onReachedEnd is raised near the end of the list and on every scroll with positive dy;
     * onLeftEnd is raised when a negative-dy scroll leaves the end region.
     */
    public interface ScrollListener {
        void onReachedEnd();

        void onLeftEnd();
    }

    public interface ItemClickListener {
        void onItemSelected(CategoryItem model);
    }

    /**
     * Each call adds one more listener to the recycler view; setupList calls it once.
     */
    private void setupScrollListener() {
        getBinding().recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy < 0) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Example: 20 items with 8 on screen and first visible position 12 gives 12 <=
                    // 13, so onReachedEnd fires; with first visible position 5, the test 12 <= 6
                    // fails and onLeftEnd fires.
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                        if (pageListener != null) {
                            pageListener.onReachedEnd();
                        }
                    } else {
                        if (pageListener != null) {
                            pageListener.onLeftEnd();
                        }

                    }
                } else if (dy > 0) {
                    if (pageListener != null) {
                        pageListener.onReachedEnd();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the recycler content from pageData. Old sections are removed first. A null
     * pageData, null games or empty games shows the noData message and leaves no section;
     * otherwise one CategoryAdapter section holds all games.
     */
    private void populateAdapter() {
        SectionedRecyclerViewAdapter adapter = getAdapter();
        adapter.removeAllSections();
        if (pageData != null) {
            Collection collection = pageData.getGames();
            if (!(collection == null || collection.isEmpty())) {
                List<CategoryItem> models = pageData.getGames();
                int headerLayout = getHeaderLayoutId();
                int itemLayout = getItemLayoutId();
                int placeholder = getDefaultIconId();
                int adsPlace = getAdsPlaceId();
                // Resolves a position against pageData as it is at click time. The position is
                // used directly as an index into the games list, so it must be an item index and
                // not a header row.
                CategoryAdapter.OnItemClickListener onItemSelected = new CategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (itemClickListener != null) {
                            ItemClickListener itemClickListener = GridListFragment.this.itemClickListener;
                            GameListResponse pageData = GridListFragment.this.pageData;
                            List<CategoryItem> games = pageData.getGames();
                            itemClickListener.onItemSelected(games.get(position));
                        }

                    }
                };
                categoryAdapter = new CategoryAdapter(models, headerLayout, itemLayout, placeholder, adsPlace, onItemSelected);

                getAdapter().addSection(categoryAdapter);
            } else {
                showErrorMessage(getString(R.string.noData));
            }
        } else {
            showErrorMessage(getString(R.string.noData));
        }
        // Runs in every branch, so removing the old sections is shown even when only the noData
        // message results.
        getAdapter().notifyDataSetChanged();
    }

    private void setupLayoutManager() {
        //get columns depending on dimen set in config resources
        int screenWidth = getScreenWidthDp();
        float posterWidthPx = getResources().getDimension(R.dimen.poster_width);
        Resources resources = getResources();
        // Converts the poster width from pixels to dp so it can be compared with the width from
        // getScreenWidthDp. Example: 300px at density 2.0 gives 150, and a width of 400 then yields
        // 2 columns.
        int posterSize = (int) (posterWidthPx / resources.getDisplayMetrics().density);
        // A width smaller than posterSize gives 0 here, which the clamp on the next line raises
        // to 2.
        int columns = screenWidth / posterSize;
        columns = columns < 2 ? 2 : columns;
        // The span count is fixed when the manager is created, which is why a configuration change
        // builds a new manager instead of reusing this one.
        layoutManager = new GridLayoutManager(getActivity(), columns);
        // Final copy captured by the lookup below. With 3 columns, a header spans 3 cells and each
        // item spans 1.
        final int spanCount = columns;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                SectionedRecyclerViewAdapter adapter = GridListFragment.this.getAdapter();
                // header rows take the whole row
                return adapter.getSectionItemViewType(position) != SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 1 : spanCount;
            }
        });

        // Replaces any manager set by an earlier call on the same recycler view.
        getBinding().recycleview.setLayoutManager(layoutManager);
    }

    @Override
    protected void setupList() {
        super.setupList();
        gson = new Gson();
        initScreenSize();
        setupLayoutManager();
        setupScrollListener();
        viewModel.loadMore(ResponseStatus.LOADING);
    }

    @Override
    public void loadData(ResponseStatus status) {
        viewModel.loadMore(status);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupLayoutManager();
        populateAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            setAdsPlaceId(fragmentArgs.getInt("KEY_ADS_PLACE", R.drawable.ads_place));
            setItemLayoutId(fragmentArgs.getInt("KEY_ITEM_ID", R.layout.grid_item));
            setHeaderLayoutId(fragmentArgs.getInt("KEY_HEADER_ID", R.layout.header));
            setDefaultIconId(fragmentArgs.getInt("KEY_DEFAULT_ICON", R.drawable.default_icon));
            setThemeEnabled(fragmentArgs.getBoolean("KEY_THEME"));
        } else {
            setAdsPlaceId(R.drawable.ads_place);
            setItemLayoutId(R.layout.grid_item);
            setHeaderLayoutId(R.layout.header);
            setDefaultIconId(R.drawable.default_icon);
            setThemeEnabled(false);
        }

        Activity activity = requireActivity();
        Application application = activity.getApplication();
        MoreGameViewModel.MoreGameViewModelFactory factory = new MoreGameViewModel.MoreGameViewModelFactory(application);
        // Scoped to this fragment, so a recreated fragment instance receives the same view model
        // and its last live-data value.
        viewModel = new ViewModelProvider(this, factory).get(MoreGameViewModel.class);

        // Bound to the fragment lifecycle, so updates are delivered only while the fragment is at
        // least started, and observation is removed when it is destroyed.
        viewModel.getGamesLiveData().observe(this, new Observer<ApiResponse<GameListResponse>>() {
            @Override
            public final void onChanged(ApiResponse<GameListResponse> apiResponse) {
                ResponseStatus status = apiResponse.getStatus();
                // Statuses without a case leave the UI unchanged.
                switch (status) {
                    case LOADING:
                        showLoading();
                        // Pull-to-refresh is disabled during the initial load and enabled again by
                        // SUCCESS or ERROR.
                        getBinding().swipeContainer.setEnabled(false);
                        getBinding().swipeContainer.setRefreshing(false);
                        break;
                    case SUCCESS:
                        getBinding().swipeContainer.setEnabled(true);
                        getBinding().swipeContainer.setRefreshing(false);
                        hideLoading();
                        // The cast relies on SUCCESS responses being SuccessResponse instances;
                        // any other type throws ClassCastException here.
                        pageData = ((SuccessResponse<GameListResponse>) apiResponse).getBody();
                        populateAdapter();
                        break;
                    case ERROR:
                        getBinding().swipeContainer.setEnabled(true);
                        getBinding().swipeContainer.setRefreshing(false);
                        hideLoading();
                        showError();
                        break;
                    // Shows the swipe spinner in place of the full loader; the container's enabled
                    // state is left as it was.
                    case REFRESH:
                        hideLoading();
                        getBinding().swipeContainer.setRefreshing(true);
                        break;
                }
            }
        });
    }

    @Override
    public void releaseViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    /**
     * Uses -1 as the "not set" value for each id, so build writes only the ids that were set and
     * onCreate's defaults fill in the rest.
     */
    public static final class Builder {
        private int adsPlace = -1;
        private int itemId = -1;
        private int headerId = -1;
        private int defaultIcon = -1;
        private boolean theme;

        public final Builder setItemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public final Builder setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        /**
         * The theme flag is always written, so the built fragment always has arguments and
         * onCreate takes the argument branch.
         */
        public final GridListFragment build() {
            GridListFragment fragment = new GridListFragment();
            Bundle bundle = new Bundle();
            if (adsPlace != -1) {
                bundle.putInt("KEY_ADS_PLACE", adsPlace);
            }
            if (itemId != -1) {
                bundle.putInt("KEY_ITEM_ID", itemId);
            }
            if (defaultIcon != -1) {
                bundle.putInt("KEY_DEFAULT_ICON", defaultIcon);
            }
            bundle.putBoolean("KEY_THEME", theme);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
