/*
 * Lets the user enter a password on a BlurLockView and passes it to ConfirmPassActivity as the
 * "PASS" extra for re-entry. The expected value is looked up the same way as on the confirm
 * screen: the "PASSCODE" preference, then the "PASS" extra, then "1111". When a non-empty password
 * is already known, a matching entry is saved to PasswordStore and the preference, and
 * MainActivity is started instead. The lock view is set up last in onCreate, after the ad banner.
 */
package com.calbenix.litemessages.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.MainActivity;
import com.calbenix.litemessages.PasswordStore;
import com.calbenix.litemessages.util.Prefs;
import com.zlok.blurlockview.BlurLockView;
import com.zlok.blurlockview.PasswordType;

import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle;
import ixbezo.bananaone.ui.widget.medium.banner.NativeBannerAd;
import ixbezo.bananaone.ui.widget.medium.theme.Theme;

/**
 * Lets the user create a new password
 * */
public class CreatePassActivity extends Activity implements BlurLockView.OnPasswordInputListener, BlurLockView.OnLeftButtonClickListener {

    /**
     * The known password, or null when none is stored or passed in; null sends every entry on to
     * the confirm screen.
     */
    String savedPasscode;
    BlurLockView lockView;
    NativeBannerAd adBanner;

    /**
     * Hands the new password to ConfirmPassActivity, which uses it as its expected value, then
     * closes this screen.
     */
    private void openConfirmPass(String password){
        Intent lockIntent = new Intent(CreatePassActivity.this, ConfirmPassActivity.class);
        lockIntent.putExtra("TITLE", "Confirm password");
        lockIntent.putExtra("PASS", password);
        startActivity(lockIntent);
        finish();
    }


    private void setupLockView(String title){
        lockView = (BlurLockView) findViewById(R.id.blurlockview);

        lockView.setOnPasswordInputListener(this);
        lockView.setOnLeftButtonClickListener(this);
        lockView.setType(PasswordType.NUMBER, true);
        if (title!=null) {
            lockView.setTitle(title);
        } else{
            lockView.setTitle("Input Password");
        }
        // With savedPasscode null, "1111" only selects which callback runs; both forward to
        // openConfirmPass.
        if (savedPasscode !=null)
            lockView.setCorrectPassword(savedPasscode);
        else lockView.setCorrectPassword("1111");
        lockView.setRightButton("Clear");
        lockView.setLeftButton("Cancel");
        // Overrides the activity as the left-button listener, so Cancel finishes this screen and
        // the empty onClick below is unused.
        lockView.setOnLeftButtonClickListener(new BlurLockView.OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

    }


    @Override
    public void input(String value) {

    }

    @Override
    public void correct(String value) {
        // Path for a known, non-empty password: the entry is saved and MainActivity opens.
        // Example: "PASSCODE" holds "4321" and the user types "4321".
        if (savedPasscode !=null && savedPasscode.length()>0) {
            PasswordStore.savePassword(this, value);
            Prefs.put("PASSCODE", value);
            Intent intent = new Intent(CreatePassActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

        }else openConfirmPass(value);



    }

    @Override
    public void incorrect(String value) {
        // With a known password, a wrong entry shows a toast and the user retries; with none, the
        // entry goes on to confirmation.
        if (savedPasscode != null)
            Toast.makeText(this, "Password does not match", Toast.LENGTH_LONG).show();
        else openConfirmPass(value);
    }


    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick() {
    }

    /**
     * Pixels divided by xdpi / 160; for example, 1440 px at xdpi 320 gives 720 dp.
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
        String passSaved = (String) Prefs.get("PASSCODE", "");

        setContentView(R.layout.lock_screen_activity);
        String title   = getIntent().getStringExtra("TITLE");
        savedPasscode = getIntent().getStringExtra("PASS");
        // The stored preference wins over the "PASS" extra whenever it is non-empty.
        if (!passSaved.equals(""))
            savedPasscode = passSaved;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int heightInDp = pxToDp(displayMetrics.heightPixels);

        adBanner = (NativeBannerAd) findViewById(R.id.myNativeAdsLayoutBanner);
        adBanner.setVisibility(View.VISIBLE);
        if (heightInDp>640) {
            adBanner.loadAd(new WidgetStyle()
                    .withTheme(Theme.Light));
        }else {
            adBanner.setVisibility(View.GONE);
        }
        // Needs the layout set above and the title and savedPasscode resolved earlier in this
        // method.
        setupLockView(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
