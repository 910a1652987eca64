/*
 * Shows a full-screen farewell message with no title bar and closes itself after two seconds; back
 * presses are swallowed, so only the timer ends it.
 */
package com.calbenix.litemessages.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.liteforface.litemessenger.allmessenger.R;

import ixbezo.bananaone.ui.screen.BaseAdActivity;

public class ByebyeActivity extends BaseAdActivity {
    ImageView loadingView;
    TextView messageView;
    String messages[] = new String[]{"See you again.", "See you soon.", "Bye Bye"};

    /**
     * Left empty so the back key cannot close the screen before the 2000 ms timer finishes it.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_byebye);

        loadingView = (ImageView) findViewById(R.id.loading);

        messageView = (TextView) findViewById(R.id.text);
        // Only the first of the three messages is ever shown.
        messageView.setText(messages[0]);
        // Created in onCreate, the Handler runs finish on the main thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }


}
