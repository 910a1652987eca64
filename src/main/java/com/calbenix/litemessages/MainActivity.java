/*
 * Wraps the mobile Facebook site in a WebView and adds a toolbar, floating buttons, a navigation
 * drawer, theme styling, a passcode lock check and downloads of videos and images. onCreate sets
 * up the views and the WebView. Its client injects the theme CSS into each finished page and tags
 * inline videos so that a tap calls processVideo through the "FBDownloader" JavaScript interface;
 * processVideo checks the page host, handleVideo records the link, and showDownloadOptions offers
 * to play or download it. Downloads are queued with DownloadManager, and when storage permission
 * is missing onRequestPermissionsResult retries the source named by downloadSource. The
 * "PauseMain" timestamp, written on pause, stop and destroy, lets onResume run the lock check
 * again after more than five minutes away.
 */
package com.calbenix.litemessages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.Game.AllGameActivity;
import com.calbenix.litemessages.activity.ByebyeActivity;
import com.calbenix.litemessages.dialog.ChoiceListener;
import com.calbenix.litemessages.dialog.DownloadVideoDialog;
import com.calbenix.litemessages.dialog.DownloadingVideoDialog;
import com.calbenix.litemessages.dialog.MessageDialog;
import com.calbenix.litemessages.lockscreen.LockScreen;
import com.calbenix.litemessages.lockscreen.SettingPassActivity;
import com.calbenix.litemessages.moreapp.MoreAppActivity;
import com.calbenix.litemessages.util.Prefs;
import com.calbenix.litemessages.util.ReloadPageTask;
import com.calbenix.litemessages.util.ThemeHelper;
import com.calbenix.litemessages.util.WebHelper;
import com.calbenix.litemessages.video.VideoFolder;
import com.calbenix.litemessages.webbridge.JsBridge;
import permission.AppUtils;
import app.callback.BooleanCallback;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener
{
    public static final CharSequence[] themeNames = {"Blue", "Pink", "Red", "Green", "Lime", "Yellow", "Cyan", "Purple", "Slate"};
    /**
     * Request code for the Lollipop-style file chooser started in onShowFileChooser and matched in
     * onActivityResult.
     */
    static int fileChooserRequest = 1001;
    /**
     * Request code for PasteLinkActivity. On RESULT_OK, onActivityResult loads the "VideosUrl"
     * extra that activity returns.
     */
    static int pasteLinkRequest = 1002;
    Boolean isReturnPending;
    Boolean isLockShowing = true;
    Boolean isThemeReady;
    Context context;
    /**
     * Stored theme index, read from the "Theme" preference in onCreate. It indexes themeStyleFiles
     * in onPageFinished and picks the colours in applyThemeColors and ThemeHelper.applyTheme.
     */
    int themeIndex;
    RelativeLayout mainLayout;
    public DrawerLayout drawerLayout;
    public LinearLayout toolBarLayout;
    /**
     * Set only when the menu button opens the drawer, so applyThemeColors does nothing before
     * that.
     */
    public RelativeLayout headerLayout;
    private ImageButton messengerButton;
    private ImageButton plusButton;
    private ImageButton videosButton;
    private ImageButton menuButton;
    private ImageButton homeButton;
    private TextView titleText;
    public NavigationView navigationView;
    private ImageView logoImage;
    private ImageView coverImage;
    Boolean isLoggingOut;
    /**
     * Progress dialog shown after a download is queued while permission is held. downloadReceiver
     * dismisses it when DownloadManager reports a completed download.
     */
    DownloadingVideoDialog downloadDialog;
    private ImageButton themeButton;
    private ImageButton moreButton;
    private TextView fbNameText;
    private ImageView homeImageButton;
    Boolean isLoadDone;
    public WebView webView;
    private ProgressBar progressBar;
    /**
     * URL of the page the app last navigated to on purpose. handleVideo ignores any video link
     * equal to it, and onCreate falls back to homeUrl when it is empty.
     */
    String currentUrl;
    /**
     * Last SD video link passed to handleVideo. onRequestPermissionsResult downloads it again once
     * permission is granted.
     */
    String videoUrl;

    /**
     * Callback for the legacy openFileChooser overloads, which use request code 1. It is answered
     * once in onActivityResult and then cleared.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Callback for onShowFileChooser. At most one is pending, because a new chooser first answers
     * the old one with null.
     */
    public ValueCallback<Uri[]> filePathCallback;

    private TextView pasteLinkText;
    /**
     * Checked before every download and requested with code 10101. The grant result comes back in
     * onRequestPermissionsResult.
     */
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    Boolean passcodeEnabled = false;
    ArrayList<?> pendingItems = new ArrayList<>();
    private String lastUrl = "";
    private Runnable reloadTask = new ReloadPageTask(this);
    private int topHeight = 200;
    private String facebookUrl = "https://m.facebook.com";
    private String facebookHomeUrl = "https://m.facebook.com";
    /**
     * The four URLs below are built from facebookUrl when the object is created, so changing
     * facebookUrl's initializer changes all of them.
     */
    final String homeUrl = facebookUrl + "/";
    final String accessTokenUrl = facebookUrl + "/?access_token=";
    final String messagesUrl = facebookUrl + "/messages/";
    final String watchUrl = facebookUrl + "/watch";
    /**
     * Set to true when the download options appear and back to false when downloadVideo starts.
     */
    boolean isDownloading;
    /**
     * Names the source of the pending download so it can be retried after a permission grant: 2 is
     * SD, 3 is HD, 4 is audio, and 0 means nothing set. onCreate and onResume reset it to 0.
     */
    int downloadSource;

    /**
     * CSS asset names opened by injectStyle. onPageFinished uses entry themeIndex, so the stored
     * theme must be a valid index here or the lookup throws ArrayIndexOutOfBoundsException.
     */
    String[] themeStyleFiles = new String[]{

            "default.css", "deeppurplestyle.css", "redstyle.css",
            "greenstyle.css", "limestyle.css", "yellowstyle.css"
            , "cyanstyle.css", "purplestyle.css", "blackstyle.css", "deeporangestyle.css",
            "orangestyle.css", "amberstyle.css", "yellowstyle.css"
            , "limestyle.css", "lightgreenstyle.css", "tealstyle.css"
    };

    /**
     * Tells the user that storage permission was refused. With isSettings true the second button
     * opens this app's system settings page; with false it asks for the permissions again with
     * code 10101. The button labelled cancel only closes the dialog.
     */
    private void showPermissionDialog(boolean isSettings) {
        String negative = isSettings ? "Go Setting" : "Try again";
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(this)).setTitle("Permission denied!").setMessage("This app need permission to run. Try again?").setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isSettings) {
                    MainActivity.this.openAppSettings();
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, MainActivity.storagePermissions, 10101);
                }
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Shown when Back has no history left. Choice 0 opens this package's store listing through
     * AppUtils.openStore, and any other choice starts ByebyeActivity and finishes this activity.
     */
    private void showExitDialog() {
        final MessageDialog dialog = new MessageDialog(this, getString(R.string.rate_me), getString(R.string.exit), getString(R.string.rate_now), 0);
        dialog.setListener(new ChoiceListener() {
            public void onChoice(int choice) {
                if (choice == 0) {
                    AppUtils.openStore(MainActivity.this, MainActivity.this.getPackageName());
                } else {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, ByebyeActivity.class));
                    MainActivity.this.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Queues url with DownloadManager as videoName inside a "LiteMessagesDownloaded" folder under
     * the app's external downloads directory. Without storage permission it only asks for it and
     * returns. The retry then depends on downloadSource, which callers set before calling here.
     */
    private void downloadVideo(String url, final String videoName) {
        isDownloading = false;
        if (!AppUtils.hasPermissions(this, storagePermissions)) {
            requestStoragePermission();
            return;
        }
        File destinationFolder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "LiteMessagesDownloaded");
        // mkdir creates only this last folder. Its parent comes from getExternalFilesDir, which
        // returns a directory that already exists.
        if (!destinationFolder.exists()) {
            destinationFolder.mkdir();
        }
        try {
            // "download" is the value of Context.DOWNLOAD_SERVICE.
            final DownloadManager manager = (DownloadManager) getSystemService("download");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType("video/mp4");
            // The file URI repeats the folder path built above. For example, videoName "SD_FB"
            // plus the current millis plus ".mp4" lands in LiteMessagesDownloaded with that exact
            // name.
            request.setDestinationUri(Uri.parse("file://" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "LiteMessagesDownloaded" + File.separator + videoName));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            manager.enqueue(request);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error Download " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), getString(R.string.added_to_queue), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the system app-details screen for this package, where the user can grant storage
     * permission by hand.
     */
    private void openAppSettings() {
        startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName())));
    }

    private void initViews() {
    }

    private void initListeners() {
    }

    /**
     * Order matters here. setContentView must come before every findViewById, SHOWLOCK is reset
     * before checkPasscodeLock runs, and the WebView client and base directory are set before the
     * first loadUrl. The download receiver registered here is removed in onDestroy.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        String baseDir;
        super.onCreate(savedInstanceState);
        this.downloadSource = 0;
        setContentView(R.layout.activity_main);
        this.context = this;
        this.isLoggingOut = false;
        this.isReturnPending = false;
        this.isThemeReady = true;
        this.isLoadDone = true;
        this.isLockShowing = true;
        // Prefs.get returns an Object, so the stored theme is cast to Integer, with 0 as the
        // default.
        this.themeIndex = ((Integer) Prefs.get("Theme", 0)).intValue();
        this.currentUrl = "";
        // Launch extras may carry a start URL under "VideosUrl". When it is non-empty, the paste
        // bar is hidden and that page is loaded instead of homeUrl.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.currentUrl = extras.getString("VideosUrl");
        }
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // No toolbar is passed. The toggle only tracks drawer open and close, and syncState
        // matches its indicator to the drawer's current state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        this.navigationView = (NavigationView) findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        this.toolBarLayout = (LinearLayout) findViewById(R.id.toolBarID);
        this.messengerButton = (ImageButton) findViewById(R.id.imageMessenger);
        this.plusButton = (ImageButton) findViewById(R.id.imageButtonPlus);
        this.videosButton = (ImageButton) findViewById(R.id.imageButtonVideos);
        this.menuButton = (ImageButton) findViewById(R.id.imageMenuLeft);
        this.homeButton = (ImageButton) findViewById(R.id.imageHome);
        this.themeButton = (ImageButton) findViewById(R.id.imageButtonTheme);
        this.moreButton = (ImageButton) findViewById(R.id.imageButtonMore);
        this.titleText = (TextView) findViewById(R.id.textTitle);
        // Looks up the same view ID as homeButton, so the two setOnClickListener calls below
        // install the same listener on one view.
        this.homeImageButton = (ImageButton) findViewById(R.id.imageHome);
        this.homeImageButton.setOnClickListener(this);
        this.messengerButton.setOnClickListener(this);
        this.plusButton.setOnClickListener(this);
        this.videosButton.setOnClickListener(this);
        this.themeButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.pasteLinkText = (TextView) findViewById(R.id.tvPaste);
        // Clearing SHOWLOCK makes checkPasscodeLock treat the lock as not yet shown, so a fresh
        // start can show the lock screen.
        Prefs.put("SHOWLOCK", false);
        String pass = (String) Prefs.get("PASSCODE", "");
        // With no stored passcode the lock is switched off, so checkPasscodeLock never locks
        // without a code to enter.
        if (pass.equals("")) {
            Prefs.put("PasscodeEnable", false);
        }
        RelativeLayout pasteLayout = (RelativeLayout) findViewById(R.id.pastelayout);
        if (this.currentUrl.length() > 0 && pasteLayout != null) {
            pasteLayout.setVisibility(View.GONE);
        }
        ((FloatingActionButton) findViewById(R.id.fab1)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MainActivity.this.webView != null) {
                    MainActivity.this.webView.loadUrl("javascript:scroll(0,0)");
                    MainActivity.this.setTopOffset(MainActivity.this.getResources().getDimensionPixelSize(R.dimen.top_height_web));
                }
            }
        });
        ((FloatingActionButton) findViewById(R.id.fab2)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MainActivity.this.webView != null) {
                    MainActivity.this.currentUrl = "https://m.facebook.com/home.php?sk=h_nor&refid=7";
                    MainActivity.this.webView.loadUrl("https://m.facebook.com/home.php?sk=h_nor&refid=7");
                    MainActivity.this.setTopOffset(MainActivity.this.getResources().getDimensionPixelSize(R.dimen.top_height_web));
                }
            }
        });
        ((FloatingActionButton) findViewById(R.id.fab3)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MainActivity.this.webView != null) {
                    MainActivity.this.webView.loadUrl("https://m.facebook.com/home.php?sk=h_chr");
                    MainActivity.this.currentUrl = "https://m.facebook.com/home.php?sk=h_chr";
                    MainActivity.this.setTopOffset(MainActivity.this.getResources().getDimensionPixelSize(R.dimen.top_height_web));
                }
            }
        });
        checkPasscodeLock();
        initViews();
        final String packageName = getPackageName();
        this.webView = (WebView) findViewById(R.id.webView2);
        // Some settings below are set twice with the same value; the later call has no further
        // effect.
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // A fixed user-agent string. The home button sets the same string again before it loads
        // homeUrl.
        this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");
        // Exposes this activity to page JavaScript as "FBDownloader". From API 17, pages can call
        // only methods annotated @JavascriptInterface, here processVideo.
        this.webView.addJavascriptInterface(this, "FBDownloader");
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        this.progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        // Stays hidden until just before the first load. onPageFinished and onReceivedError hide
        // it again.
        this.progressBar.setVisibility(View.INVISIBLE);
        this.webView.setWebChromeClient(new MyWebChromeClient());
        // Passed to WebHelper.setBaseDir before the first page load.
        baseDir = PackageUtils.getBaseDir(packageName);
        this.webView.setWebViewClient(
                new WebViewClient() {
                    // Runs for every resource the page loads and injects the video-tagging script
                    // again each time. The script finds each div whose data-sigil contains
                    // "inlineVideo" and deletes the sigil so the element is tagged only once. It
                    // then reads src and videoID from the JSON in data-store and sets an onClick
                    // that passes both to FBDownloader.processVideo.
                    public void onLoadResource(WebView webView, String url) {
                        URL resourceUrl;
                        try {
                            resourceUrl = new URL(url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            resourceUrl = null;
                        }
                        ((Integer) Prefs.get("service", 1)).intValue();
                        if (resourceUrl != null && (resourceUrl.getPath().endsWith(".mp4") || resourceUrl.getPath().endsWith(".mp4/") || url.contains(".mp4?"))) {
                            url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                        }
                        // Tag inline videos so that tapping one hands its source to processVideo
                        MainActivity.this.webView.loadUrl("javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;var jsonData = JSON.parse(el[i].dataset.store);console.log(el[i].dataset.store);el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
                        MainActivity.this.webView.loadUrl("javascript:( window.onload=prepareVideo;)()");
                    }

                    // Injects the theme CSS into each finished page. When the page URL itself is
                    // an mp4 link with a query, it goes to handleVideo with the text between the
                    // last '/' and the last '.' as the name. For example, ".../clip_42.mp4?x=1"
                    // gives "clip_42", provided the query holds no '/' or '.'.
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        MainActivity.this.injectStyle(MainActivity.this.themeStyleFiles[MainActivity.this.themeIndex]);
                        if (url.contains(".mp4?")) {
                            MainActivity.this.handleVideo(url, url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
                        }
                        MainActivity.this.progressBar.setVisibility(View.GONE);
                    }

                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    // This older overload reports main-frame load errors. Hiding the progress bar
                    // stops it from spinning after a failed load.
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        MainActivity.this.progressBar.setVisibility(View.GONE);
                    }

                    // Returns false for video links, so the WebView loads them itself and
                    // onPageFinished can pass them to handleVideo. Any other link is loaded here
                    // by hand and true is returned. Links that contain both "intent" and
                    // "messenger" are sent to the stored "URL_MESSAGE" page, or messagesUrl by
                    // default, and that later load replaces the earlier one.
                    @SuppressLint("InlinedApi")
                    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                        boolean res = true;
                        if (extension != null) {
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            // For example, "clip.mp4" gives extension "mp4" and MIME type
                            // "video/mp4", so res becomes false. A link with no extension gives an
                            // empty extension and a null MIME type, so it is loaded here.
                            if (mimeType != null && (mimeType.toLowerCase().contains("video") || extension.toLowerCase().contains("mov") || extension.toLowerCase().contains("mp4"))) {
                                res = false;
                            }
                            if (res) {
                                webview.loadUrl(url);
                            }
                        }
                        if (url.contains("intent") && url.contains("messenger")) {
                            String messageUrl = (String) Prefs.get("URL_MESSAGE", MainActivity.this.messagesUrl);
                            MainActivity.this.currentUrl = messageUrl;
                            webview.loadUrl(messageUrl);
                        }
                        return res;
                    }
                }
        );
        // Makes long presses on the WebView reach onCreateContextMenu, which offers image
        // downloads.
        registerForContextMenu(this.webView);

        startAds();
        initListeners();
        // DownloadManager sends this broadcast when a download finishes. The receiver is removed
        // in onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        Prefs.put("fb_api_login", 0);
        ((Integer) Prefs.get("fb_api_login", 0)).intValue();
        // With no start URL from the intent extras, the first page is homeUrl.
        if (this.currentUrl.length() == 0) {
            this.currentUrl = homeUrl;
        }
        WebHelper.setBaseDir(baseDir);
        this.progressBar.setVisibility(View.VISIBLE);
        this.webView.loadUrl(this.currentUrl);
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            public void onVisibilityChanged(boolean visible) {
            }
        });
        onViewsReady();
        // Applies the stored theme through ThemeHelper after every view is looked up.
        ThemeHelper.applyTheme(this, this.themeIndex);
    }


    /**
     * Colours the drawer header and the drawer items for theme index 0 to 8, with one colour per
     * theme. Any other index falls back to colorPrimary, the same as 0. Nothing happens while
     * headerLayout is still null, that is, before the menu button has opened the drawer once.
     */
    public void applyThemeColors(int index) {
        if (this.headerLayout != null) {
            ColorStateList colorStateList;
            if (index == 0) {
                headerLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // All four states map to the same colour, so items look the same whether enabled,
                // disabled, unchecked or pressed.
                int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary)};
                navigationView.setItemTextColor(colorStateList = new ColorStateList(states, colors));
                navigationView.setItemIconTintList(colorStateList);
            } else if (index == 1) {
                headerLayout.setBackgroundColor(getResources().getColor(R.color.color_pink));
                int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{getResources().getColor(R.color.color_pink), getResources().getColor(R.color.color_pink), getResources().getColor(R.color.color_pink), getResources().getColor(R.color.color_pink)};
                navigationView.setItemTextColor(colorStateList = new ColorStateList(states, colors));
                navigationView.setItemIconTintList(colorStateList);
            } else if (index == 2) {
                headerLayout.setBackgroundColor(Color.RED);
                int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{Color.RED, Color.RED, Color.RED, Color.RED};
                navigationView.setItemTextColor(colorStateList = new ColorStateList(states, colors));
                navigationView.setItemIconTintList(colorStateList);
            } else if (index == 3) {
                headerLayout.setBackgroundColor(getResources().getColor(R.color.color_green_drak));
                int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{getResources().getColor(R.color.color_green_drak), getResources().getColor(R.color.color_green_drak), getResources().getColor(R.color.color_green_drak), getResources().getColor(R.color.color_green_drak)};
                navigationView.setItemTextColor(colorStateList = new ColorStateList(states, colors));
                navigationView.setItemIconTintList(colorStateList);
            } else if (index == 4) {
                headerLayout.setBackgroundColor(getResources().getColor(R.color.color_lime));
                int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{getResources().getColor(R.color.color_lime), getResources().getColor(R.color.color_lime), getResources().getColor(R.color.color_lime), getResources().getColor(R.color.color_lime)};
                navigationView.setItemTextColor(colorStateList = new ColorStateList(states, colors));
                navigationView.setItemIconTintList(colorStateList);
            } else if (index == 5) {
                headerLayout.setBackgroundColor(getResources().getColor(R.color.color_yellow));
                int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{getResources().getColor(R.color.color_yellow), getResources().getColor(R.color.color_yellow), getResources().getColor(R.color.color_yellow), getResources().getColor(R.color.color_yellow)};
                navigationView.setItemTextColor(colorStateList = new ColorStateList(states, colors));
                navigationView.setItemIconTintList(colorStateList);
            } else if (index == 6) {
                headerLayout.setBackgroundColor(getResources().getColor(R.color.color_cyan));
                int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{getResources().getColor(R.color.color_cyan), getResources().getColor(R.color.color_cyan), getResources().getColor(R.color.color_cyan), getResources().getColor(R.color.color_cyan)};
                navigationView.setItemTextColor(colorStateList = new ColorStateList(states, colors));
                navigationView.setItemIconTintList(colorStateList);
            } else if (index == 7) {
                headerLayout.setBackgroundColor(getResources().getColor(R.color.color_purple));
                int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{getResources().getColor(R.color.color_purple), getResources().getColor(R.color.color_purple), getResources().getColor(R.color.color_purple), getResources().getColor(R.color.color_purple)};
                navigationView.setItemTextColor(colorStateList = new ColorStateList(states, colors));
                navigationView.setItemIconTintList(colorStateList);
            } else if (index == 8) {
                headerLayout.setBackgroundColor(getResources().getColor(R.color.color_slate));
                int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{getResources().getColor(R.color.color_slate), getResources().getColor(R.color.color_slate), getResources().getColor(R.color.color_slate), getResources().getColor(R.color.color_slate)};
                navigationView.setItemTextColor(colorStateList = new ColorStateList(states, colors));
                navigationView.setItemIconTintList(colorStateList);
            } else {
                headerLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary)};
                navigationView.setItemTextColor(colorStateList = new ColorStateList(states, colors));
                navigationView.setItemIconTintList(colorStateList);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        final WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
        // The menu appears only when an image is long-pressed.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.setHeaderTitle("Download Image...");
            menu.setHeaderIcon(R.drawable.download);
            final String fileName = "fb_" + System.currentTimeMillis() + ".jpg";
            File photoFolder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "FacebookPhoto");
            if (!photoFolder.exists()) {
                photoFolder.mkdir();
            }
            menu.add(0, 1, 0, "Click to download").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // Without storage permission the click only asks for it. The user must
                    // long-press again after granting, because nothing records this image for a
                    // retry.
                    if (!AppUtils.hasPermissions(MainActivity.this, storagePermissions)) {
                        MainActivity.this.requestStoragePermission();
                        return false;
                    } else if (URLUtil.isValidUrl(hitTestResult.getExtra())) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(hitTestResult.getExtra()));
                        request.setDestinationUri(Uri.parse("file://" + MainActivity.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "FacebookPhoto" + File.separator + fileName));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        ((DownloadManager) MainActivity.this.getSystemService("download")).enqueue(request);
                        // The toast appears as soon as the request is queued; DownloadManager
                        // finishes the transfer later.
                        Toast.makeText(MainActivity.this, "Image Downloaded Successfully...", Toast.LENGTH_LONG).show();
                        return false;
                    } else {
                        Toast.makeText(MainActivity.this, "Image Download Error...", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer, menu);
        return true;
    }

    /**
     * Stamps "PauseMain" like onPause and onStop, then unregisters the receiver that onCreate
     * registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Prefs.put("PauseMain", Long.valueOf(System.currentTimeMillis()));
        if (this.downloadReceiver != null) {
            unregisterReceiver(this.downloadReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        Prefs.put("PauseMain", Long.valueOf(System.currentTimeMillis()));
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!AppUtils.canRequestPermissions(this, storagePermissions)) {
            showPermissionDialog(false);
        } else if (!AppUtils.hasPermissions(this, storagePermissions)) {
            showPermissionDialog(true);
        } else {
            // Retries the pending download that downloadSource names: the HD link, the audio link,
            // or else the last SD videoUrl.
            String currentFullHDLink = (String) Prefs.get("HD_VIDEO_LINK", "");
            String audioLink = (String) Prefs.get("AUDIO_VIDEO_LINK", "");
            // For example, downloadSource 3 with an empty "HD_VIDEO_LINK" skips the HD branch and
            // falls through to the SD retry of videoUrl.
            if (this.downloadSource == 3 && currentFullHDLink.length() > 0) {
                downloadVideo(currentFullHDLink, "HD_FB" + System.currentTimeMillis() + ".mp4");
            } else if (this.downloadSource == 4 && audioLink.length() > 0) {
                downloadVideo(audioLink, "Audio_FB" + System.currentTimeMillis() + ".mp3");
            } else {
                final String videoName = "SD_FB" + System.currentTimeMillis() + ".mp4";
                downloadVideo(this.videoUrl, videoName);
                // Only the SD branch clears downloadSource. The HD and audio branches leave it as
                // it was until onResume resets it.
                this.downloadSource = 0;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String clipboardText;
        ClipData firstClipData;
        this.downloadSource = 0;
        long packResumeTime = ((Long) Prefs.get("PauseMain", 0L)).longValue();
        if (System.currentTimeMillis() - packResumeTime > 300000) {
            checkPasscodeLock();
        }
        Prefs.put("PauseMain", 0L);
        ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
        // Each step can be null: no clipboard service, no clip, no first item, or an item with no
        // text. Any of these counts as an empty clipboard.
        if (clipboard == null || (firstClipData = clipboard.getPrimaryClip()) == null || firstClipData.getItemAt(0) == null
                || firstClipData.getItemAt(0).getText() == null) {
            clipboardText = "";
        } else {
            clipboardText = firstClipData.getItemAt(0).getText().toString();
        }
        if (!clipboardText.contains("http") || !clipboardText.toLowerCase().contains("facebook")) {
            this.pasteLinkText.setVisibility(View.GONE);
        } else {
            this.pasteLinkText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MainApplication.acquire();
        if (this.isReturnPending.booleanValue()) {
            this.isReturnPending = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Prefs.put("PauseMain", Long.valueOf(System.currentTimeMillis()));
        MainApplication.release();
    }

    /**
     * Called from page JavaScript by the tags the onLoadResource script sets. WebView runs such
     * calls on a background thread, so the work moves to the UI thread, where the WebView's URL
     * can be read. Videos are handled only while the current page passes isFacebookPage.
     */
    @JavascriptInterface
    public void processVideo(final String url, final String videoID) {
        runOnUiThread(new Runnable() {
            public void run() {
                WebView view = MainActivity.this.webView;
                if (view != null && MainActivity.this.isFacebookPage(view.getUrl())) {
                    MainActivity.this.handleVideo(url, videoID);
                }
            }
        });
    }

    /**
     * Accepts only https pages on the domain of facebookUrl or one of its subdomains. The domain
     * is the host with its first label removed, so "m.example.com" gives "example.com". A host of
     * "example.com" or "x.example.com" passes, but "notexample.com" fails because the suffix test
     * includes the leading dot. A null URL, a URL with no host, or any other scheme returns false.
     */
    private boolean isFacebookPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        String host = page.getHost();
        String baseHost = Uri.parse(this.facebookUrl).getHost();
        if (host == null || baseHost == null || !"https".equalsIgnoreCase(page.getScheme())) {
            return false;
        }
        String domain = baseHost.substring(baseHost.indexOf('.') + 1).toLowerCase();
        host = host.toLowerCase();
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Skips the URL the app itself navigated to. Otherwise it stores the link in videoUrl and in
     * the "NAME_VIDEO" and "URI_VIDEO" preferences, then opens the download options on the UI
     * thread.
     */
    private void handleVideo(final String url, final String videoID) {
        ((Integer) Prefs.get("service", 1)).intValue();
        if (!url.equals(this.currentUrl)) {
            this.videoUrl = url;
            Prefs.put("NAME_VIDEO", videoID + ".mp4");
            Prefs.put("URI_VIDEO", url);
            runOnUiThread(new Runnable() {
                public void run() {
                    String path = "HD_" + videoID + ".mp4";
                    String path2 = WebHelper.baseDir + File.separator + path;
                    MainActivity.this.showDownloadOptions(url, videoID, false);
                }
            });
        }
    }

    /**
     * Compares the class's canonical name, ignoring case, with each running task's base activity.
     * So it returns true only when that activity is the base of a task visible to getRunningTasks.
     */
    protected Boolean isActivityRunning(Class activityClass) {
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService("activity");
        for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes all WebView cookies, asynchronously from Lollipop on, clears the stored "UserID" and
     * "AccessToken", clears the WebView cache including disk files, and finishes the activity.
     */
    protected void logout() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                public void onReceiveValue(Boolean aBoolean) {
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
        Prefs.put("UserID", "");
        Prefs.put("AccessToken", "");
        if (this.webView != null) {
            this.webView.clearCache(true);
        }
        finish();
    }

    /**
     * When AppUtils reports that the permissions cannot be requested, it shows the retry dialog.
     * Otherwise it asks the system, and the answer comes back in onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        if (!AppUtils.canRequestPermissions(this, storagePermissions)) {
            showPermissionDialog(false);
        } else {
            ActivityCompat.requestPermissions(this, storagePermissions, 10101);
        }
    }

    /**
     * Passes lastUrl to onUrlSet, which is an empty hook in this class.
     */
    public void reloadPage() {
        onUrlSet(this.lastUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == fileChooserRequest) {
            if (this.filePathCallback == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                this.filePathCallback.onReceiveValue(results);
            }
            this.filePathCallback = null;
        } else if (requestCode == 1) {
            if (this.fileUploadCallback == null) {
                return;
            }
            // Any result other than RESULT_OK, or a missing intent, gives null.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            this.fileUploadCallback.onReceiveValue(result);
            this.fileUploadCallback = null;
        }
        if (requestCode == 1042) {
            return;
        }
        if (requestCode == pasteLinkRequest) {
            if (resultCode == RESULT_OK) {
                String videosUrl = intent.getStringExtra("VideosUrl");
                if (videosUrl.length() > 0) {
                    this.webView.loadUrl(videosUrl);
                }
            }
        } else {
            JsBridge.resetFriendRequestsCount();
        }
    }

    /**
     * Closes an open drawer first. Next it goes back in the WebView history, calling goBack right
     * away without waiting for the interstitial's result. With no history left it shows the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = this.drawerLayout;
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        if (this.webView.canGoBack()) {
            InterstitialHelper.showInterstitial(new BooleanCallback() {
                public void onResult(boolean success) {
                    if (success) {
                        Prefs.put("PauseMain", Long.valueOf(System.currentTimeMillis()));
                    }
                }
            });
            this.webView.goBack();
        } else {
            showExitDialog();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_newsfeed) {
            String url = (String) Prefs.get("FB_RECENT_STORY", "https://m.facebook.com/home.php?sk=h_chr");
            this.currentUrl = url;
            this.webView.loadUrl(url);
        } else if (id == R.id.nav_messages) {
            // Sets up cookies for the messages page through WebHelper before it loads, as the
            // messenger toolbar button also does.
            WebHelper.setupCookies(this.messagesUrl, this.webView);
            this.currentUrl = this.messagesUrl;
            this.webView.loadUrl(this.messagesUrl);
        } else if (id == R.id.nav_game) {
            startActivity(new Intent(this, AllGameActivity.class));
        } else if (id == R.id.nav_moreApp) {
            startActivity(new Intent(this, MoreAppActivity.class));
        } else if (id == R.id.nav_videosdownload) {
            // Clears SHOWLOCK and records LOCK_TIME before opening the downloaded-videos folder.
            Prefs.put("SHOWLOCK", false);
            Prefs.put("LOCK_TIME", System.currentTimeMillis());
            startActivity(new Intent(this, VideoFolder.class));
        } else if (id == R.id.nav_colorThemes) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.menu_theme));
            builder.setCancelable(true);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
            // Preselects the stored theme. A choice saves the new index and recreates the
            // activity, so onCreate reads it again.
            int index = ((Integer) Prefs.get("Theme", 0)).intValue();
            builder.setSingleChoiceItems(ThemeHelper.colorNames, index, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int index) {
                    Prefs.put("Theme", Integer.valueOf(index));
                    MainActivity.this.recreate();
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (id == R.id.nav_pascode) {
            Prefs.put("PauseMain", Long.valueOf(System.currentTimeMillis()));
            startActivity(new Intent(this, SettingPassActivity.class));
        } else if (id == R.id.nav_online) {
            // The "online" page loads at once. The ad callback only updates the lock preferences
            // when the ad succeeds.
            InterstitialHelper.showInterstitial(new BooleanCallback() {
                public void onResult(boolean success) {
                    if (success) {
                        Prefs.put("SHOWLOCK", false);
                        Prefs.put("LOCK_TIME", Long.valueOf(System.currentTimeMillis()));
                    }
                }
            });

            WebHelper.setupCookies(this.messagesUrl, this.webView);
            String onlineUrl = (String) Prefs.get("ONLINE_URL", "https://m.facebook.com/buddylist.php");
            this.currentUrl = onlineUrl;
            this.webView.loadUrl(onlineUrl);
        } else if (id == R.id.nav_fb_logout) {
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(this)).setTitle(getString(R.string.logout)).setMessage(R.string.are_you_sure_you_want_to_log_out).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.logout();
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } else if (id == R.id.nav_Rate) {
            openPlayStore();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Does nothing when the passcode is off or empty. If the LockScreen is not running and
     * SHOWLOCK is false, it sets SHOWLOCK and starts it. If SHOWLOCK is true but no LockScreen
     * task is found, it only clears the flag, so the lock shows at the next check rather than this
     * one.
     */
    void checkPasscodeLock() {
        Long lockTime = (Long) Prefs.get("LOCK_TIME", 0L);
        Long currentTime = Long.valueOf(System.currentTimeMillis());
        this.passcodeEnabled = (Boolean) Prefs.get("PasscodeEnable", false);
        String passCode = (String) Prefs.get("PASSCODE", "");
        this.isLockShowing = (Boolean) Prefs.get("SHOWLOCK", false);
        if (!this.passcodeEnabled.booleanValue() || passCode == null || passCode.length() <= 0) {
            return;
        }
        if (!isActivityRunning(LockScreen.class).booleanValue() && !this.isLockShowing.booleanValue()) {
            Prefs.put("SHOWLOCK", true);
            startActivity(new Intent(this, LockScreen.class));
        } else if (!isActivityRunning(LockScreen.class).booleanValue()) {
            Prefs.put("SHOWLOCK", false);
        }
    }

    /**
     * Opens this package in the store app. With no app to handle "market:" links,
     * ActivityNotFoundException is caught and nothing happens.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        int id = view.getId();
        if (id != R.id.imageHome) {
            switch (id) {
                case R.id.imageButtonGame:
                    startActivity(new Intent(this, AllGameActivity.class));
                    return;
                case R.id.imageButtonMore:
                    if (InterstitialHelper.getMoreApps().size() > 0) {
                        startActivity(new Intent(this, MoreAppActivity.class));
                        return;
                    } else {
                        InterstitialHelper.showRewardedAd(new BooleanCallback() {
                            public void onResult(boolean isEarned) {
                                Prefs.put("PauseMain", Long.valueOf(System.currentTimeMillis()));

                            }
                        });
                        return;
                    }
                case R.id.imageButtonPlus:
                    startActivityForResult(new Intent(this, PasteLinkActivity.class), pasteLinkRequest);
                    return;
                case R.id.imageButtonTheme:
                    Prefs.put("PauseMain", Long.valueOf(System.currentTimeMillis()));
                    startActivity(new Intent(this, VideoFolder.class));
                    return;
                case R.id.imageButtonVideos:
                    this.currentUrl = this.watchUrl;
                    this.webView.loadUrl(this.watchUrl);
                    InterstitialHelper.showInterstitial(new BooleanCallback() {
                        public void onResult(boolean isEarned) {
                            Prefs.put("PauseMain", Long.valueOf(System.currentTimeMillis()));
                        }
                    });
                    setTopOffset(getResources().getDimensionPixelSize(R.dimen.top_height_web));
                    return;
                default:
                    switch (id) {
                        case R.id.imageMenuLeft:
                            this.drawerLayout.openDrawer(Gravity.LEFT);
                            // Header views are looked up each time the drawer opens and are
                            // coloured right away, so a theme change shows the next time the
                            // drawer opens.
                            this.headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
                            this.coverImage = (ImageView) findViewById(R.id.imageCover);
                            this.logoImage = (ImageView) findViewById(R.id.myImageViewLogo);
                            this.fbNameText = (TextView) findViewById(R.id.tv_fbname);
                            applyThemeColors(this.themeIndex);
                            return;
                        case R.id.imageMessenger:
                            WebHelper.setupCookies(this.messagesUrl, this.webView);
                            this.currentUrl = this.messagesUrl;
                            this.webView.loadUrl(this.messagesUrl);
                            return;
                        default:
                            return;
                    }
            }
        } else {
            this.currentUrl = this.homeUrl;
            WebSettings settings = this.webView.getSettings();

            settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");

            this.webView.loadUrl(homeUrl);
        }
    }

    /**
     * Reads the whole CSS asset into a buffer sized by available(), Base64-encodes it, and has the
     * page append a style element to its head. If the asset is missing, the IOException is printed
     * and the page stays unstyled.
     */
    private void injectStyle(String styleName) {
        try {
            InputStream inputStream = getAssets().open(styleName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // NO_WRAP keeps the CSS on one line, free of quotes and line breaks that would break
            // the JavaScript string literal. The page decodes it with window.atob.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            this.webView.loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + encoded + "');parent.appendChild(style)})()");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles page alerts, load progress and file choosers for the WebView.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                MainActivity.this.webView.loadUrl("javascript:_fully_loaded()");
                MainActivity.this.webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (MainActivity.this.filePathCallback != null) {
                MainActivity.this.filePathCallback.onReceiveValue(null);
                MainActivity.this.filePathCallback = null;
            }
            MainActivity.this.filePathCallback = filePathCallback;
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = fileChooserParams.createIntent();
            }
            try {
                MainActivity.this.startActivityForResult(intent, MainActivity.fileChooserRequest);
                return true;
            } catch (ActivityNotFoundException e) {
                MainActivity.this.filePathCallback = null;
                return false;
            }
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            MainActivity.this.fileUploadCallback = valueCallback;
            Intent i = new Intent("android.intent.action.GET_CONTENT");
            i.addCategory("android.intent.category.OPENABLE");
            i.setType("*/*");
            MainActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            MainActivity.this.fileUploadCallback = uploadMsg;
            Intent i = new Intent("android.intent.action.GET_CONTENT");
            i.addCategory("android.intent.category.OPENABLE");
            i.setType("*/*");
            MainActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            MainActivity.this.fileUploadCallback = uploadMsg;
            Intent i = new Intent("android.intent.action.GET_CONTENT");
            i.addCategory("android.intent.category.OPENABLE");
            i.setType("*/*");
            MainActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

    }

    /**
     * Returns true when the URL text contains "google.com/" or "youtube.com/" anywhere. A null URL
     * returns false.
     */
    boolean isCopyrightedUrl(String url) {
        if (url == null || (!url.contains("google.com/") && !url.contains("youtube.com/"))) {
            return false;
        }
        return true;
    }

    /**
     * Blocked URLs get a toast and return at once. Otherwise a dialog offers these choices: 1
     * plays the trimmed URL in VideoControllerActivity, 2 downloads it as SD, 3 downloads the
     * stored "HD_VIDEO_LINK", and 4 downloads the stored "AUDIO_VIDEO_LINK" as an mp3.
     */
    public void showDownloadOptions(final String url, final String videoName, boolean which) {

        this.isDownloading = true;
        final String trimmedUrl = url.trim();
        if (isCopyrightedUrl(trimmedUrl)) {
            Toast.makeText(getApplicationContext(), "Cannot download copyrighted material", Toast.LENGTH_SHORT).show();
            try {
                throw new Exception("copyrighted material: " + trimmedUrl);
            } catch (Exception e) {
                return;
            }
        } else {
            DownloadVideoDialog dialog = new DownloadVideoDialog(this, true, true, true, 0, url, videoName);
            dialog.setListener(new ChoiceListener() {
                public void onChoice(int choice) {
                    if (choice == 1) {
                        Intent intent = new Intent(MainActivity.this.context, VideoControllerActivity.class);
                        intent.putExtra("video", trimmedUrl);
                        MainActivity.this.startActivity(intent);
                    } else if (choice == 2) {
                        // Set before downloadVideo so that, if permission has to be requested
                        // first, onRequestPermissionsResult retries the right source.
                        MainActivity.this.downloadSource = 2;
                        final String fileName = "SD_FB" + System.currentTimeMillis() + ".mp4";
                        MainActivity.this.downloadVideo(trimmedUrl, fileName);
                        // downloadVideo returns early without permission, so the progress dialog
                        // appears only when the request was actually queued.
                        if (AppUtils.hasPermissions(MainActivity.this, storagePermissions)) {
                            MainActivity.this.downloadDialog = new DownloadingVideoDialog(MainActivity.this, fileName, fileName, "");
                            MainActivity.this.downloadDialog.show();
                        }

                    } else if (choice == 3) {
                        MainActivity.this.downloadSource = 3;
                        String currentFullHDLink = (String) Prefs.get("HD_VIDEO_LINK", "");
                        final String fileName = "HD_FB" + System.currentTimeMillis() + ".mp4";
                        // An empty HD link skips the download and its progress dialog.
                        if (currentFullHDLink.length() > 0) {
                            MainActivity.this.downloadVideo(currentFullHDLink, fileName);
                        }
                        if (currentFullHDLink.length() > 0 && AppUtils.hasPermissions(MainActivity.this, storagePermissions)) {
                            MainActivity.this.downloadDialog = new DownloadingVideoDialog(MainActivity.this, fileName, fileName, "");
                            MainActivity.this.downloadDialog.show();
                        }

                    } else if (choice == 4) {
                        MainActivity.this.downloadSource = 4;
                        final String audioLink = (String) Prefs.get("AUDIO_VIDEO_LINK", "");
                        final String fileName = "Audio_FB" + System.currentTimeMillis() + ".mp3";
                        MainActivity.this.downloadVideo(audioLink, fileName);
                        if (AppUtils.hasPermissions(MainActivity.this, storagePermissions)) {
                            MainActivity.this.downloadDialog = new DownloadingVideoDialog(MainActivity.this, fileName, fileName, "");
                            MainActivity.this.downloadDialog.show();
                        }

                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Created when the activity object is created, so it is already non-null when onCreate
     * registers it. Each completion broadcast dismisses the current progress dialog, if there is
     * one.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            intent.getLongExtra("extra_download_id", -1L);
            if (MainActivity.this.downloadDialog != null) {
                MainActivity.this.downloadDialog.dismiss();
            }
        }
    };

    /**
     * Called by the floating buttons and the videos button with the top_height_web dimension; the
     * body here is empty.
     */
    public void setTopOffset(int offset) {
    }

    public void onViewsReady() {
    }

    public void onUrlSet(String url) {
    }


}
