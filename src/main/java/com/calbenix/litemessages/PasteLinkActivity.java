/*
 * Lets the user paste a video link and pass it on. onCreate builds a full-screen layout, reads the
 * "from" extra, colours the toolbar from the saved theme, shows the help dialog until its exit has
 * been tapped once, and sets up the native ad. onResume fills the input from the clipboard
 * whenever the clip holds "http". Tapping get-video checks that the link mentions facebook or fb.
 * It then either opens MainActivity with the link (when from is 1) or returns the link as this
 * screen's result. Both back actions ask for an ad and then close the screen.
 */
package com.calbenix.litemessages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.dialog.ChoiceListener;
import com.calbenix.litemessages.util.Prefs;

import app.callback.BooleanCallback;
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;
import ixbezo.bananaone.ui.widget.medium.ads.WidgetStyle;
import ixbezo.bananaone.ui.widget.medium.theme.Theme;
import vendor.analytics.core.AnalyticsAgent;

public class PasteLinkActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    ImageView clearButton;
    private LinearLayout toolbar;
    Button getVideoButton;
    private ImageButton homeButton;
    NativeAdsLayout adsLayout;
    TextInputEditText linkInput;
    /**
     * onCreate resets this to -1 and, when extras exist, reads "from", which is 0 if that key is
     * absent. Only 1 makes onClick open MainActivity; any other value sends a result back.
     */
    int sourceFrom = -1;
    /**
     * Read from the "Theme" preference (default 0) in onCreate, just before applyTheme uses it.
     */
    int themeIndex;

    /**
     * Indexes 0–8 select a toolbar colour, as in MainActivity; other values leave the layout's colour unchanged.
     */
    public void applyTheme() {
        // Does nothing until onCreate has found the toolbar.
        if (this.toolbar != null) {
            if (this.themeIndex == 0) {
                this.toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else if (this.themeIndex == 1) {
                this.toolbar.setBackgroundColor(getResources().getColor(R.color.color_pink));
            } else if (this.themeIndex == 2) {
                this.toolbar.setBackgroundColor(Color.RED);
            } else if (this.themeIndex == 3) {
                this.toolbar.setBackgroundColor(getResources().getColor(R.color.color_green_drak));
            } else if (this.themeIndex == 4) {
                this.toolbar.setBackgroundColor(getResources().getColor(R.color.color_lime));
            } else if (this.themeIndex == 5) {
                this.toolbar.setBackgroundColor(getResources().getColor(R.color.color_yellow));
            } else if (this.themeIndex == 6) {
                this.toolbar.setBackgroundColor(getResources().getColor(R.color.color_cyan));
            } else if (this.themeIndex == 7) {
                this.toolbar.setBackgroundColor(getResources().getColor(R.color.color_purple));
            } else if (this.themeIndex == 8) {
                this.toolbar.setBackgroundColor(getResources().getColor(R.color.color_slate));
            }
        }
    }

    public void onBackPressed() {
        // The callback records when an ad was actually shown, under "PauseMain". finish is called
        // as soon as showAdOnBackPressed returns, not from the callback.
        getAdManager().showAdOnBackPressed(new BooleanCallback() {
            @Override
            public void onResult(boolean shown) {
                if (shown) {
                    Prefs.put("PauseMain", Long.valueOf(System.currentTimeMillis()));
                }
            }
        });
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getVideoBtn:
                String link = this.linkInput.getText().toString();
                AnalyticsAgent.logEvent("PasteLinkGetVideo");
                // The link is lower-cased first, so text containing "FB." or "Facebook." passes.
                // Empty text, or text with neither fragment, shows the toast and leaves the screen
                // open.
                if (link.length() <= 0 || (!link.toLowerCase().contains("facebook.") && !link.toLowerCase().contains("fb."))) {
                    Toast.makeText(this, "Video link is invalid!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only from == 1 starts MainActivity with the link. Every other value, including
                // -1 and 0, returns the link to the caller.
                if (this.sourceFrom == 1) {
                    Intent intent = new Intent(this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("VideosUrl", link);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Only this path clears "SHOWLOCK"; the MainActivity path leaves it unchanged.
                    Prefs.put("SHOWLOCK", Boolean.valueOf(false));
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("VideosUrl", link);
                    // The caller receives the link under "VideosUrl".
                    setResult(RESULT_OK, resultIntent);
                }
                // Both paths close this screen once the link has been handed off.
                finish();
                return;
            case R.id.imageButtonBack:
                // This follows the same ad-then-finish order as onBackPressed, using the
                // back-button ad call.
                getAdManager().showAdOnBackButton(new BooleanCallback() {
                    @Override
                    public void onResult(boolean shown) {
                        if (shown) {
                            Prefs.put("PauseMain", Long.valueOf(System.currentTimeMillis()));
                        }
                    }
                });
                finish();
                return;
            case R.id.imageClose:
                // Only the input is cleared; the clipboard stays as it is, so the next onResume
                // can fill the input again.
                this.linkInput.setText("");
                return;
            case R.id.imageHome:
                // The home button reopens the help, and its exit stores false under
                // "ShowHelpPaste" here too.
                new HelpDialog(this, new ChoiceListener() {
                    @Override
                    public void onChoice(int choice) {
                        Prefs.put("ShowHelpPaste", Boolean.valueOf(false));
                    }
                }).show();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AnalyticsAgent.logEvent("PasteLinkActivity_start");
        setContentView((int) R.layout.activity_paste_link);
        this.toolbar = (LinearLayout) findViewById(R.id.toolbarID);
        this.backButton = (ImageButton) findViewById(R.id.imageButtonBack);
        this.backButton.setOnClickListener(this);
        this.homeButton = (ImageButton) findViewById(R.id.imageHome);
        this.homeButton.setOnClickListener(this);
        this.getVideoButton = (Button) findViewById(R.id.getVideoBtn);
        this.getVideoButton.setOnClickListener(this);
        this.linkInput = (TextInputEditText) findViewById(R.id.tfLink);
        this.clearButton = (ImageView) findViewById(R.id.imageClose);
        this.clearButton.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle leaves sourceFrom at -1.
        this.sourceFrom = -1;
        if (extras != null) {
            this.sourceFrom = extras.getInt("from");
        }
        // All three callbacks are empty, so typing triggers nothing here.
        this.linkInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Prefs.get returns an Object that is cast to Integer, so the "Theme" value must have been
        // stored as an Integer.
        this.themeIndex = ((Integer) Prefs.get("Theme", Integer.valueOf(0))).intValue();
        applyTheme();
        // The help shows on each creation until its exit is tapped once, which stores false under
        // "ShowHelpPaste".
        if (((Boolean) Prefs.get("ShowHelpPaste", Boolean.valueOf(true))).booleanValue()) {
            new HelpDialog(this, new ChoiceListener() {
                @Override
                public void onChoice(int choice) {
                    Prefs.put("ShowHelpPaste", Boolean.valueOf(false));
                }
            }).show();
        }
        this.adsLayout = (NativeAdsLayout) findViewById(R.id.connectNativeAdsLayout);
        // The ad layout is made visible and given the light widget theme.
        this.adsLayout.setVisibility(View.VISIBLE);
        this.adsLayout.setAdsConfig(new WidgetStyle().withTheme(Theme.Light));
    }

    public void onResume() {
        super.onResume();
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService("clipboard");
        String text = "";
        ClipData primaryClip;
        // A missing clipboard service or an empty clip leaves text as "", so the input is not
        // touched.
        if (!(clipboardManager == null || (primaryClip = clipboardManager.getPrimaryClip()) == null)) {
            ClipData.Item firstItem = primaryClip.getItemAt(0);
            if (firstItem != null) {
                // non-text clips (e.g. URIs) have no text
                CharSequence itemText = firstItem.getText();
                if (itemText != null) {
                    text = itemText.toString();
                }
            }
        }
        // Any clip containing "http" replaces whatever was typed, on every resume. The facebook/fb
        // check happens only when get-video is tapped.
        if (text.contains("http")) {
            this.linkInput.setText(text);
        }
    }
}
