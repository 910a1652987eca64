/*
 * Runs as a full-screen activity that stays open until the passcode from PasswordStore is typed
 * into the BlurLockView. This activity receives the view's input callbacks. A correct entry clears
 * the SHOWLOCK preference and finishes, while a wrong entry shows a toast. A native banner ad
 * loads only on tall displays.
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

/**
 * Asks for the saved passcode before the app can be used
 * */
public class LockScreen extends Activity implements BlurLockView.OnPasswordInputListener {

    BlurLockView lockView;
    NativeBannerAd adBanner;

    @Override
    public void input(String value) {
    }

    @Override
    public void correct(String value) {
        Prefs.put("SHOWLOCK", false);
        finish();
    }

    @Override
    public void incorrect(String value) {
        Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
    }

    /**
     * Overriding without calling super swallows back presses. In this class, only a correct
     * passcode calls finish.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Converts using the horizontal physical dpi rather than the density bucket. At an xdpi of
     * 320, 1920 px gives round(1920 / 2.0) = 960.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lock_screen_activity);
        lockView = (BlurLockView) findViewById(R.id.blurlockview);
        lockView.setOnPasswordInputListener(this);
        lockView.setType(PasswordType.NUMBER, true);
        lockView.setTitle("Input Password");
        lockView.setCorrectPassword(PasswordStore.getPassword(this));
        lockView.setRightButton("Clear");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        adBanner = (NativeBannerAd) findViewById(R.id.myNativeAdsLayoutBanner);
        // The ad loads only when the converted screen height exceeds 640. On shorter screens the
        // banner is removed from the layout.
        if (pxToDp(displayMetrics.heightPixels) > 640) {
            adBanner.loadAd(new WidgetStyle().withTheme(Theme.Light));
        } else {
            adBanner.setVisibility(View.GONE);
        }
    }
}
