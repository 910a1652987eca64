/*
 * Shows DudeModel entries in a vertical list fed by MoreAppViewModel, using the same argument
 * keys, defaults and status handling as the grid variant. IDLE is treated like LOADING here, and
 * this variant registers no click or scroll callbacks. onCreate also gets an AdSettings instance
 * for the context. Each SUCCESS copies the dudes into a list owned by the fragment and wraps that
 * list in a single DudeAdapter section.
 */
package ixbezo.bananaone.ui.widget.list;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import permission.AdSettings;
import app.net.params.ApiResponse;
import app.net.params.ResponseStatus;
import app.net.params.SuccessResponse;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.data.model.DudesResponse;
import ixbezo.bananaone.ui.widget.adapter.DudeAdapter;
import ixbezo.bananaone.ui.widget.more.viewmodel.MoreAppViewModel;
import ixbezo.bananaone.view.R;
import sectioned.recycler.view.adapter.SectionedRecyclerViewAdapter;

public final class LinearListFragment extends ListFragment {

    private MoreAppViewModel viewModel;

    private LinearLayoutManager layoutManager;
    private AdSettings adSettings;
    private DudeAdapter dudeAdapter;
    /**
     * The same list object is cleared, refilled and passed to every DudeAdapter this fragment
     * builds.
     */
    private List<DudeModel> items = new ArrayList<>();

    private DudesResponse pageData;

    private HashMap viewCache;

    /**
     * Clears items and all sections before deciding anything, so the noData path leaves both
     * empty. Null pageData, null dudes or empty dudes all show the noData message.
     */
    private void populateAdapter() {
        items.clear();
        SectionedRecyclerViewAdapter adapter = getAdapter();
        adapter.removeAllSections();
        if (pageData != null) {
            Collection collection = pageData.getDudes();
            if (!(collection == null || collection.isEmpty())) {
                // hideLoading runs here only when the list is non-empty. The SUCCESS branch
                // has already called it before this.
                hideLoading();
                items.addAll(pageData.getDudes());
                Context context = getContext();
                dudeAdapter = new DudeAdapter(context, items, getHeaderLayoutId(), getItemLayoutId(), getDefaultIconId(), getAdsPlaceId());
                getAdapter().addSection(dudeAdapter);
            } else {
                showErrorMessage(getString(R.string.noData));
            }
        } else {
            showErrorMessage(getString(R.string.noData));
        }
        // Runs on every path so the removed sections are reflected even when nothing is added.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void setupList() {
        super.setupList();
        // LinearLayoutManager built from a context alone lays items out vertically.
        layoutManager = new LinearLayoutManager(getActivity());
        getBinding().recycleview.setLayoutManager(layoutManager);
        // Routed through loadData, so the first request takes the same path as later reloads.
        loadData(ResponseStatus.LOADING);
    }

    @Override
    public void loadData(ResponseStatus status) {
        viewModel.loadMore(status);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Context context = requireContext();
        adSettings = AdSettings.factory.getInstance(context);
        Bundle fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            setAdsPlaceId(fragmentArgs.getInt("KEY_ADS_PLACE", R.drawable.ads_place));
            setItemLayoutId(fragmentArgs.getInt("KEY_ITEM_ID", R.layout.linear_item));
            setHeaderLayoutId(fragmentArgs.getInt("KEY_HEADER_ID", R.layout.header));
            setDefaultIconId(fragmentArgs.getInt("KEY_DEFAULT_ICON", R.drawable.default_icon));
            setThemeEnabled(fragmentArgs.getBoolean("KEY_THEME"));
        } else {
            setAdsPlaceId(R.drawable.ads_place);
            setItemLayoutId(R.layout.linear_item);
            setHeaderLayoutId(R.layout.header);
            setDefaultIconId(R.drawable.default_icon);
            setThemeEnabled(false);
        }

        Activity activity = requireActivity();
        Application application = activity.getApplication();
        MoreAppViewModel.MoreAppViewModelFactory factory = new MoreAppViewModel.MoreAppViewModelFactory(application);
        // Fragment-scoped, so a recreated instance receives the same view model and its last
        // live-data value.
        viewModel = new ViewModelProvider(this, factory).get(MoreAppViewModel.class);
        viewModel.getAppsLiveData().observe(this, new Observer<ApiResponse<DudesResponse>>() {
            @Override
            public final void onChanged(ApiResponse<DudesResponse> apiResponse) {
                ResponseStatus status = apiResponse.getStatus();
                switch (status) {
                    case LOADING:
                    // IDLE is handled like LOADING: the loader is shown and pull-to-refresh stays
                    // disabled until a result arrives.
                    case IDLE:
                        showLoading();
                        getBinding().swipeContainer.setEnabled(false);
                        getBinding().swipeContainer.setRefreshing(false);
                        break;
                    // Only the swipe spinner is shown; the container's enabled state is left
                    // unchanged.
                    case REFRESH:
                        hideLoading();
                        getBinding().swipeContainer.setRefreshing(true);
                        break;
                    case SUCCESS:
                        getBinding().swipeContainer.setEnabled(true);
                        getBinding().swipeContainer.setRefreshing(false);
                        hideLoading();
                        // Assumes every SUCCESS response is a SuccessResponse; any other type
                        // throws ClassCastException.
                        pageData = ((SuccessResponse<DudesResponse>) apiResponse).getBody();
                        populateAdapter();
                        break;
                    case ERROR:
                        getBinding().swipeContainer.setEnabled(true);
                        getBinding().swipeContainer.setRefreshing(false);
                        hideLoading();
                        showError();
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
     * Ids default to -1, meaning "not set"; build skips those ids so that onCreate uses its
     * defaults.
     */
    public static final class Builder {
        private int adsPlace = -1;
        private int itemId = -1;
        private int defaultIcon = -1;
        private int headerId = -1;
        private boolean theme;

        public final Builder setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }


        /**
         * KEY_THEME is written in every case, so getArguments is never null for a fragment made
         * here.
         */
        public final LinearListFragment build() {
            LinearListFragment fragment = new LinearListFragment();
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
