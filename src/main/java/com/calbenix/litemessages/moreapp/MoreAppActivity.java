/*
 * Hosts a LinearListFragment in the content container of the all-games layout and reuses that
 * layout's toolbar and back image. Back, whether from the image or the system, goes through
 * app.beforeClose.
 */
package com.calbenix.litemessages.moreapp;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.liteforface.litemessenger.allmessenger.R;

import app.callback.BooleanCallback;
import ixbezo.bananaone.ui.screen.BaseAdActivity;
import ixbezo.bananaone.ui.widget.list.LinearListFragment;

/**
 * Lists the more-apps entries in a LinearListFragment, the way AllGameActivity lists the games.
 */
public class MoreAppActivity extends BaseAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_game);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        LinearListFragment appList = new LinearListFragment.Builder().setDefaultIcon(R.drawable.ic_placeholding).build();
        // This runs on every onCreate, including after recreation. replace swaps out any fragment
        // restored into content instead of stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, appList)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    @Override
    public void onBackPressed() {
        app.beforeClose(new BooleanCallback() {
            @Override
            public void onResult(boolean flag) {
                // finish waits for beforeClose to call back and ignores the flag, so the screen
                // closes only after that callback runs.
                finish();
            }
        });
    }
}
