/*
 * Exercises MainActivity, the web wrapper screen. Toolbar, floating and drawer buttons load pages
 * into its WebView or start other screens, and the back key walks through the drawer, the page
 * history and then an exit dialog. Stored Prefs keys pick the colour theme and hold the session.
 * Prefs is initialised on the test application before each test, and only the more-apps test
 * starts a live server. Pages are read from the shadow WebView's last loaded URL, and dialogs from
 * the latest shadow dialog.
 */
package com.calbenix.litemessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;

import androidx.core.view.GravityCompat;

import com.calbenix.litemessages.Game.AllGameActivity;
import com.calbenix.litemessages.activity.ByebyeActivity;
import com.calbenix.litemessages.lockscreen.SettingPassActivity;
import com.calbenix.litemessages.moreapp.MoreAppActivity;
import com.calbenix.litemessages.util.Prefs;
import com.calbenix.litemessages.util.ThemeHelper;
import com.calbenix.litemessages.video.VideoFolder;
import com.calbenix.litemessages.webbridge.JsBridge;
import com.liteforface.litemessenger.allmessenger.R;

import java.io.InputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ixbezo.bananaone.util.smartads.AdsTestEnv;
import permission.AdSettings;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {
    /**
     * The user agent the home button is expected to restore.
     */
    private static final String UA = "Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30";
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AdsTestEnv.resetSingletons();
        server = StandInServer.start();
        server.close();
        Prefs.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Returns the last URL loaded into the WebView, including the javascript: URLs the screen uses
     * to run script.
     */
    private String page() {
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private void nav(int id) {
        main.navigationView.getMenu().performIdentifierAction(id, 0);
    }

    private void assertStarted(Class<?> expected) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Lets the drawer's slide finish, as the next frames would. */
    private boolean drawerOpen() {
        // Each step advances the main looper clock by 400 ms and then lets the drawer move by
        // calling computeScroll. The helper is used both after opening and after closing the
        // drawer.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            main.drawerLayout.computeScroll();
        }
        return main.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    private boolean interstitialAnswered() {
        // A positive PauseMain means the interstitial request was answered and closed.
        return (Long) Prefs.get("PauseMain", 0L) > 0;
    }

    @Test
    public void toolbarButtons() {
        open();
        assertFalse(interstitialAnswered());
        // Even with no ad server, the videos button answers the interstitial and loads the watch
        // page.
        click(R.id.imageButtonVideos);
        assertEquals("https://m.facebook.com/watch", page());
        assertTrue(interstitialAnswered());

        main.webView.getSettings().setUserAgentString("other");
        // The home button resets a changed user agent back to UA.
        click(R.id.imageHome);
        assertEquals("https://m.facebook.com/", page());
        assertEquals(UA, main.webView.getSettings().getUserAgentString());

        CookieManager.getInstance().setAcceptCookie(false);
        // The messenger button turns cookie acceptance back on.
        click(R.id.imageMessenger);
        assertEquals("https://m.facebook.com/messages/", page());
        assertTrue(CookieManager.getInstance().acceptCookie());

        click(R.id.imageButtonPlus);
        // The plus button starts PasteLinkActivity for a result with request code 1002, which
        // resultsFromOtherScreens answers.
        assertEquals(1002, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertStarted(PasteLinkActivity.class);
        click(R.id.imageButtonTheme);
        assertStarted(VideoFolder.class);

        // PauseMain is cleared first so that a positive value afterwards shows this click answered
        // the interstitial. With no saved more-apps list, More starts nothing.
        Prefs.put("PauseMain", 0L);
        click(R.id.imageButtonMore);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(interstitialAnswered());

        // Theme 1 is read again when the activity is recreated and colours both the drawer header
        // and the toolbar pink.
        Prefs.put("Theme", 1);
        controller.recreate();
        main = controller.get();
        click(R.id.imageMenuLeft);
        assertTrue(drawerOpen());
        int pink = main.getResources().getColor(R.color.color_pink);
        assertEquals(pink, ((ColorDrawable) main.findViewById(R.id.headerLayout).getBackground()).getColor());
        assertEquals(pink, ((ColorDrawable) main.toolBarLayout.getBackground()).getColor());
    }

    @Test
    public void moreButtonOpensMoreAppsWhenSaved() throws Exception {
        // This test starts a live server so the app can fetch its apps list, and the wait ends
        // once AdSettings holds that list.
        server = StandInServer.start();
        AdSettings settings = AdSettings.factory.getInstance(AdsTestEnv.startApp(server));
        StandInServer.idleUntil(() -> settings.getAppsForApp().length() > 0);
        assertTrue(InterstitialHelper.getMoreApps().size() > 0);
        open();
        click(R.id.imageButtonMore);
        assertStarted(MoreAppActivity.class);
    }

    @Test
    public void floatingButtons() {
        open();
        main.findViewById(R.id.fab2).performClick();
        // fab2 and fab3 load two different feed views, and fab1 scrolls the page to the top
        // through a javascript: URL.
        assertEquals("https://m.facebook.com/home.php?sk=h_nor&refid=7", page());
        main.findViewById(R.id.fab3).performClick();
        assertEquals("https://m.facebook.com/home.php?sk=h_chr", page());
        main.findViewById(R.id.fab1).performClick();
        assertEquals("javascript:scroll(0,0)", page());
    }

    @Test
    public void pasteHintFollowsClipboard() {
        open();
        View hint = main.findViewById(R.id.tvPaste);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each case pairs a clipboard text with the expected visibility, where 0 is VISIBLE and 8
        // is GONE. Only the full https link on the site's www host shows the hint, even with a
        // mixed-case host. Another host, a link without a scheme, or empty text hides it.
        String[][] cases = {{"https://www.Facebook.com/watch?v=1", "0"}, {"https://example.com/v", "8"},
                {"www.facebook.com/v", "8"}, {"", "8"}};
        for (String[] c : cases) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", c[0]));
            // Pausing and resuming makes the activity read the clipboard again.
            controller.pause().resume();
            assertEquals(c[0], Integer.parseInt(c[1]), hint.getVisibility());
        }
    }

    @Test
    public void backClosesDrawerGoesBackThenShowsExitDialog() {
        open();
        click(R.id.imageMenuLeft);
        assertTrue(drawerOpen());
        shadowOf(main.webView).setCanGoBack(true);
        // Back first closes the open drawer without touching the history, then goes back in the
        // WebView while it can.
        main.onBackPressed();
        assertFalse(drawerOpen());
        assertEquals(0, shadowOf(main.webView).getGoBackInvocations());
        main.onBackPressed();
        assertEquals(1, shadowOf(main.webView).getGoBackInvocations());

        shadowOf(main.webView).setCanGoBack(false);
        // With no history left, back shows an exit dialog. Its tvTitle1 link opens the store page
        // and leaves the activity running, while btnOK starts ByebyeActivity and finishes main.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.tvTitle1).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getData().toString().split("&")[0]);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        Intent bye = shadowOf(main).getNextStartedActivity();
        assertEquals(ByebyeActivity.class.getName(), bye.getComponent().getClassName());
        assertTrue(main.isFinishing());

        ByebyeActivity byebye = Robolectric.buildActivity(ByebyeActivity.class, bye).setup().get();
        // ByebyeActivity finishes itself between 1.9 and 2.1 seconds after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(byebye.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(byebye.isFinishing());
    }

    @Test
    public void drawerItems() {
        // nav_online loads whatever URL is saved under ONLINE_URL.
        Prefs.put("ONLINE_URL", "https://m.facebook.com/buddylist.php?mine");
        open();
        nav(R.id.nav_online);
        assertEquals("https://m.facebook.com/buddylist.php?mine", page());
        nav(R.id.nav_newsfeed);
        assertEquals("https://m.facebook.com/home.php?sk=h_chr", page());
        nav(R.id.nav_messages);
        assertEquals("https://m.facebook.com/messages/", page());
        nav(R.id.nav_game);
        assertStarted(AllGameActivity.class);
        nav(R.id.nav_moreApp);
        assertStarted(MoreAppActivity.class);
        nav(R.id.nav_videosdownload);
        assertStarted(VideoFolder.class);
        nav(R.id.nav_pascode);
        assertStarted(SettingPassActivity.class);

        nav(R.id.nav_Rate);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        // With activity checking on and nothing able to handle the market URL, the rate item
        // starts nothing and does not fail the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        nav(R.id.nav_Rate);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void colourThemeChoiceIsStoredAndApplied() {
        open();
        nav(R.id.nav_colorThemes);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog has one row for each entry in ThemeHelper.colorNames. Choosing row 4 saves
        // Theme 4, and once the main looper runs, the activity the controller holds shows a lime
        // toolbar.
        assertEquals(ThemeHelper.colorNames.length, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(4);
        assertEquals(4, (int) (Integer) Prefs.get("Theme", 0));
        shadowOf(Looper.getMainLooper()).idle();
        main = controller.get();
        assertEquals(main.getResources().getColor(R.color.color_lime), ((ColorDrawable) main.toolBarLayout.getBackground()).getColor());
    }

    @Test
    public void themeIndexGivesStylesheetAndColour() throws Exception {
        // Both sheets and colours are indexed by theme number, in the same order as
        // ThemeHelper.colorNames.
        String[] sheets = {"default.css", "deeppurplestyle.css", "redstyle.css", "greenstyle.css", "limestyle.css",
                "yellowstyle.css", "cyanstyle.css", "purplestyle.css"};
        int[] colours = {R.color.colorPrimary, R.color.color_pink, 0, R.color.color_green_drak, R.color.color_lime,
                R.color.color_yellow, R.color.color_cyan, R.color.color_purple};
        for (int i = 0; i < ThemeHelper.colorNames.length; i++) {
            Prefs.put("Theme", i);
            open();
            // Theme 2 has no colour resource in this table, and its toolbar is expected to be
            // opaque red, 0xFFFF0000.
            int colour = colours[i] == 0 ? 0xFFFF0000 : main.getResources().getColor(colours[i]);
            assertEquals(colour, ((ColorDrawable) main.toolBarLayout.getBackground()).getColor());
            // A finished page makes the activity inject the theme's stylesheet from assets. The
            // stylesheet is Base64-encoded without line breaks and decoded in the page with
            // window.atob.
            shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, "https://m.facebook.com/");
            InputStream in = main.getAssets().open(sheets[i]);
            byte[] css = new byte[in.available()];
            in.read(css);
            assertTrue(sheets[i], page().contains("window.atob('" + Base64.encodeToString(css, Base64.NO_WRAP) + "')"));
        }
    }

    @Test
    public void logoutClearsSessionAfterConfirmation() {
        // Confirming logout with the positive button removes the site's cookies, blanks the stored
        // UserID and AccessToken, and finishes the activity once the main looper has run.
        Prefs.put("UserID", "42");
        Prefs.put("AccessToken", "token");
        open();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=42");
        nav(R.id.nav_fb_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CookieManager.getInstance().getCookie("https://m.facebook.com"));
        assertEquals("", Prefs.get("UserID", "x"));
        assertEquals("", Prefs.get("AccessToken", "x"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void resultsFromOtherScreens() {
        open();
        click(R.id.imageButtonPlus);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // A RESULT_OK (-1) reply carrying VideosUrl loads that URL into the WebView.
        shadowOf(main).receiveResult(request, -1, new Intent().putExtra("VideosUrl", "https://m.facebook.com/watch/?v=7"));
        assertEquals("https://m.facebook.com/watch/?v=7", page());

        JsBridge.friendRequestsCount = 3;
        // Request code 7, here sent with result 0 and no data, resets the friend request counter
        // to zero.
        main.onActivityResult(7, 0, null);
        assertEquals(0, JsBridge.friendRequestsCount);
    }

    @Test
    public void copyrightedUrls() {
        open();
        assertTrue(main.isCopyrightedUrl("https://www.youtube.com/watch?v=1"));
        assertTrue(main.isCopyrightedUrl("https://video.google.com/x.mp4"));
        assertFalse(main.isCopyrightedUrl("https://youtube.com"));
        assertFalse(main.isCopyrightedUrl(null));
    }
}
