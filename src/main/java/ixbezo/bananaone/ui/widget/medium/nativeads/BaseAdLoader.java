/*
 * Holds the state every native ad loader here shares: the context, the ad settings looked up once
 * from it, a busy flag and a retry counter with a fixed limit of three. Subclasses change the flag
 * and counter through the final setters around each request and callback.
 */
package ixbezo.bananaone.ui.widget.medium.nativeads;

import android.content.Context;

import java.util.Objects;

import permission.AdSettings;

public abstract class BaseAdLoader {

    private final Context context;
    private final AdSettings settings;
    private final int maxRetries = 3;
    private int retryCount;
    private boolean loading;

    public BaseAdLoader(Context context){

        this.context = context;

        // If the lookup yields null, requireNonNull throws and no loader is built, so getSettings
        // never returns null.
        AdSettings dataConfig = AdSettings.factory.getInstance(context);
        Objects.requireNonNull(dataConfig);
        this.settings = dataConfig;
    }

    public void loadAds() {
    }

    public void refresh() {
    }

    public final AdSettings getSettings() {
        return settings;
    }

    public final Context getContext() {
        return context;
    }

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
