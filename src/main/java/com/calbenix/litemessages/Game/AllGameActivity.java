/*
 * Lists games in a grid fragment and opens the chosen one in GamePlayActivity. onCreate inflates
 * activity_all_game, then setupViews wires the toolbar and back image, builds the grid and commits
 * it into R.id.content. A selection opens only from the callback given to app.beforeOpen. Every
 * back route ends in onBackPressed, which finishes only from the callback given to
 * app.beforeClose.
 */
package com.calbenix.litemessages.Game;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.liteforface.litemessenger.allmessenger.R;

import app.callback.BooleanCallback;
import ixbezo.bananaone.ui.screen.BaseAdActivity;
import ixbezo.bananaone.ui.screen.GamePlayActivity;
import ixbezo.bananaone.ui.widget.list.GridListFragment;
import ixbezo.bananaone.ui.widget.model.CategoryItem;

public class AllGameActivity extends BaseAdActivity implements  View.OnClickListener {

    private Toolbar toolbar;
    private GridListFragment gameList;
    ImageView imageBack;

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        // The toolbar must be found before it is passed on.
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above; called before
        // setSupportActionBar it could return null.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        imageBack = (ImageView) findViewById(R.id.imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gameList = new GridListFragment.Builder().setDefaultIcon(R.drawable.ic_placeholding).setItemId(R.layout.item_game_item_custom).build();
        gameList.setItemClickListener(new GridListFragment.ItemClickListener() {
            @Override
            public void onItemSelected(final CategoryItem game) {
                app.beforeOpen(new BooleanCallback() {
                    @Override
                    public void onResult(boolean proceed) {
                        // The flag is not read: the game opens whenever beforeOpen calls back, and
                        // not before.
                        openGamePlay(game);
                    }
                });
            }
        });



        // The fragment goes into R.id.content, which must exist in activity_all_game.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace drops any fragment already in the container, so the grid is the only one shown
        // there.
        transaction.replace(R.id.content, gameList)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    private void openGamePlay(CategoryItem game) {
        // The extra keys are the only contract with GamePlayActivity, so renaming one here means
        // renaming it where that screen reads it.
        Intent intent = new Intent(this, GamePlayActivity.class);
        intent.putExtra("url_home", game.getPlayUrl());
        intent.putExtra("title", game.getTitle());
        intent.putExtra("rotate", game.getRotation());
        intent.putExtra("icon", game.getIconUrl());
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        app.beforeClose(new BooleanCallback() {
            @Override
            public void onResult(boolean flag) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // A home press still reaches super after onBackPressed, so both handle the same item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Other view ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.imageBack:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_game);

        setupViews();
    }
}
