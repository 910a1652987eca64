/*
 * Application class that installs MultiDex before onCreate, keeps itself as a static instance once
 * created, and starts the analytics agent with logging on.
 */
package com.calbenix.litemessages;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.main.SmartApplication;
import ixbezo.bananaone.data.model.DudeModel;
import androidx.multidex.MultiDex;
import vendor.analytics.core.AnalyticsAgent;

public class MainApplication extends SmartApplication {
    /**
     * This is null until onCreate runs, so getInstance returns null if it is called earlier.
     */
    private static MainApplication instance = null;
    private static int activeCount = 0;

    public static void acquire() {
        // acquire and release move the shared counter by one each, and onCreate resets it to zero.
        activeCount++;
    }

    public static void release() {
        activeCount--;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    List<DudeModel> dudes = new ArrayList();

    private void clearResources() {
    }

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installing here, before onCreate, lets classes from secondary dex files load when the
        // app starts.
        MultiDex.install(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activeCount = 0;
        new AnalyticsAgent.Builder().withLogEnabled(true).build(this, "YOUR_ANALYTICS_API_KEY");
    }

    @Override
    public void onTerminate() {
        clearResources();
        super.onTerminate();
    }
}
