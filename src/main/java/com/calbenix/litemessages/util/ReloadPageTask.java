/*
 * A Runnable that calls reloadPage on the given MainActivity, on whichever thread runs it.
 */
package com.calbenix.litemessages.util;

import com.calbenix.litemessages.MainActivity;

/**
 * Reloads the page of the given activity
 * */
public class ReloadPageTask implements Runnable {
    private final MainActivity activity;
    public ReloadPageTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.reloadPage();
    }
}
