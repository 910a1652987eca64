/*
 * Base screen for the app's activities, built on the ad-capable base activity. It holds page,
 * query and counter fields for subclasses, opens a session store in onCreate and keeps the options
 * menu handed to onCreateOptionsMenu.
 */
package com.calbenix.litemessages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import ixbezo.bananaone.ui.screen.BaseAdActivity;
import vendor.storage.core.SessionStore;

@SuppressLint("Registered")
public class BaseActivity extends BaseAdActivity {
    protected boolean isHidden = false;
    protected boolean isLoaded = false;
    protected boolean isReady = false;
    protected String lastQuery = "";
    protected String lastSource = "";
    protected String lastSubtitle = "";
    protected String lastTitle = "";
    protected int loadCount = 0;
    protected Menu menu;
    protected String pageTitle = "";
    protected int pendingCount = 0;
    protected int retryCount = 0;
    protected SessionStore sessionStore;

    public void setPageTitle(String title) {
        this.pageTitle = title;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.lastTitle = "";
        this.lastQuery = "";
        this.lastSource = "";
        this.lastSubtitle = "";
        // A new store is created on every onCreate, so subclasses can use sessionStore only after
        // calling super.onCreate.
        this.sessionStore = new SessionStore(SessionStore.StorageType.REALM, this, "session_1");
    }

    @SuppressLint({"RestrictedApi"})
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so subclasses can change its items later; returning true lets it be
        // shown.
        this.menu = menu;
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }

    public void handleUrl(String url) {
    }
}
