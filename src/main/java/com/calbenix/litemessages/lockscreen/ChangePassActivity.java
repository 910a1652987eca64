/*
 * Takes the user through changing the stored numeric password on a full-screen BlurLockView in
 * three steps: enter the old password, enter a new one, then confirm it. The lock view's correct
 * and incorrect callbacks read and advance the field step. The confirmed value is written to both
 * PasswordStore and the "PASSCODE" preference. Cancel writes the password read at start back and
 * closes. A native ad banner is shown only on screens taller than 640 dp.
 */
package com.calbenix.litemessages.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.PasswordStore;
import com.calbenix.litemessages.util.Prefs;
import com.zlok.blurlockview.BlurLockView;
import com.zlok.blurlockview.PasswordType;

import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle;
import ixbezo.bananaone.ui.widget.medium.banner.NativeBannerAd;
import ixbezo.bananaone.ui.widget.medium.theme.Theme;

public class ChangePassActivity extends Activity implements BlurLockView.OnPasswordInputListener, BlurLockView.OnLeftButtonClickListener {

    String passcode;
    BlurLockView lockView;

    /**
     * Current step: stepFirst, stepSecond or stepThird. It is set to stepFirst in onCreate before
     * the lock view is built.
     */
    int step;
    int stepFirst = 1;
    int stepSecond = 2;
    int stepThird = 3;


    NativeBannerAd adBanner;

    private void setupLockView(){
        lockView = (BlurLockView) findViewById(R.id.blurlockview);

        lockView.setOnPasswordInputListener(this);
        lockView.setOnLeftButtonClickListener(this);
        lockView.setType(PasswordType.NUMBER, true);
        lockView.setTitle("Input old PassWord");
        lockView.setCorrectPassword(passcode);
        lockView.setRightButton("Clear");
        lockView.setLeftButton("Cancel");

    }

    @Override
    public void input(String value) {

    }

    @Override
    public void correct(String value) {
        // After step one the expected password is still the old one. Whether the next entry
        // reaches correct or incorrect therefore depends only on whether it equals the old
        // password. Both callbacks handle step two the same way.
        if (step==stepFirst){
            lockView.setTitle("Input new Password");
            lockView.setType(PasswordType.NUMBER, true);
            step = stepSecond;
        }else if (step==stepSecond){
            lockView.setTitle("Confirm new Password");
            lockView.setType(PasswordType.NUMBER, true);
            // The new value becomes the expected password, so the confirmation entry must match it
            // to reach correct.
            lockView.setCorrectPassword(value);
            step = stepThird;

        } else if (step == stepThird){
            PasswordStore.savePassword(this, value);
            Prefs.put("PASSCODE", value);
            finish();
        }
    }

    @Override
    public void incorrect(String value) {
        if (step==stepFirst || step==stepThird){
            Toast.makeText(ChangePassActivity.this, "Password not match", Toast.LENGTH_SHORT).show();


        }else  if (step==stepSecond){

            // Same as the step-two branch of correct. A new password that differs from the old one
            // arrives here and is accepted the same way.
            lockView.setTitle("Confirm new Password");
            lockView.setType(PasswordType.NUMBER, true);
            lockView.setCorrectPassword(value);
            step = stepThird;


        }


    }

    /**
     * Empty, so Back does not leave the screen; only Cancel or the final step closes it.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Uses the horizontal physical dpi, not the density bucket. For example, 1920 px at xdpi 480
     * gives 1920 / (480 / 160) = 640 dp.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        passcode = PasswordStore.getPassword(this);
        setContentView(R.layout.lock_screen_activity);
        step = stepFirst;
        setupLockView();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightInDp = pxToDp(displayMetrics.heightPixels);

        adBanner = (NativeBannerAd) findViewById(R.id.myNativeAdsLayoutBanner);
        adBanner.setVisibility(View.VISIBLE);
        // The test is strictly greater, so a height of exactly 640 dp hides the banner.
        if (heightInDp>640) {
            adBanner.loadAd(new WidgetStyle()
                    .withTheme(Theme.Light));
        }else {
            adBanner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick() {
        PasswordStore.savePassword(this, passcode);
        finish();

    }
}
