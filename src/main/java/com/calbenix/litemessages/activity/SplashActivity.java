/*
 * Gates entry to MainActivity on a stored policy acceptance. If AcceptedPolicy is already set, a
 * short tick countdown on the main Handler opens MainActivity and finishes. Otherwise the accept
 * layout appears, and its start button stores the flag and opens MainActivity at once. The policy
 * title opens PolicyActivity with a bundled HTML asset, and onDestroy cancels any pending tick.
 */
package com.calbenix.litemessages.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.BaseActivity;
import com.calbenix.litemessages.MainActivity;
import com.calbenix.litemessages.util.Prefs;

import tracking.analytics.core.EventTracker;

public class SplashActivity extends BaseActivity {

    LinearLayout policyText;
    LinearLayout acceptPolicyLayout;
    TextView titlePolicy;
    Button btnStart;

    private int counter = 0;
    private int maxCount = 2;
    private final int delay = 100;

    private Handler handler = new Handler();
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            counter++;
            // With maxCount 2 and delay 100, the run at 100 ms makes counter 1 and reposts, and
            // the run at 200 ms makes it 2 and launches, so MainActivity opens about 200 ms after
            // onCreate.
            if (counter == maxCount) {
                launchMain();
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(tick, delay);
            }
        }
    };

    private void launchMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Each tick is delay ms long.
     */
    private void startCountdown(int tickCount) {
        // tickCount must be at least 1: counter is 1 after the first tick and only grows, so 0 or
        // less never matches and ticks repeat until onDestroy removes them.
        maxCount = tickCount;
        handler.postDelayed(tick, delay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        EventTracker.logEvent("SplashActivity");

        policyText = (LinearLayout) findViewById(R.id.policyText);
        acceptPolicyLayout = (LinearLayout) findViewById(R.id.acceptPolicyLayout);
        btnStart = (Button) findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prefs.put("AcceptedPolicy", true);
                EventTracker.logEvent("AcceptedPolicy");
                launchMain();
            }
        });

        titlePolicy = (TextView) findViewById(R.id.titlePolicy);
        titlePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, PolicyActivity.class);
                intent.putExtra("link", "file:///android_asset/privacy_policy.html");
                intent.putExtra("title", "Terms of service");
                startActivity(intent);
            }
        });

        // The cast expects a Boolean under this key; the false default means a first run shows the
        // policy layout.
        Boolean accepted = (Boolean) Prefs.get("AcceptedPolicy", false);
        if (accepted) {
            startCountdown(maxCount);
        } else {
            EventTracker.logEvent("SplashActivity_first");
            acceptPolicyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending tick so launchMain cannot fire after the activity is gone, for example
        // when the user leaves during the countdown.
        handler.removeCallbacks(tick);
    }
}
