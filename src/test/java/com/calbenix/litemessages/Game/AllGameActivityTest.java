/*
 * Drives the game list screen and the game player against a StandInServer that answers /games.
 * Each test resets the ad singletons, starts the server and boots the app through AdsTestEnv. It
 * then either opens AllGameActivity and waits for the list to load, or builds GamePlayActivity
 * directly from an intent carrying the extras a list tap sends. The player tests work through the
 * shadow WebView: they read the last loaded URL and headers, and call the WebViewClient and
 * WebChromeClient hooks by hand to stand for page events.
 */
package com.calbenix.litemessages.Game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWebView;

import app.main.SmartApplication;
import ixbezo.bananaone.ui.screen.GamePlayActivity;
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity;
import ixbezo.bananaone.util.smartads.AdsTestEnv;
import ixbezo.bananaone.view.Ids;
import permission.AdSettings;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AllGameActivityTest {
    private StandInServer server;
    private SmartApplication app;
    /**
     * Set by open(), with list looked up from it, so both stay null in tests that only build the
     * player.
     */
    private AllGameActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Reset before the app starts so that singleton state from one test's app does not carry
        // into the next.
        AdsTestEnv.resetSingletons();
        server = StandInServer.start();
        app = AdsTestEnv.startApp(server);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(AllGameActivity.class).setup().get();
        list = activity.findViewById(Ids.recycleview);
        waitLoaded();
    }

    private void waitLoaded() throws InterruptedException {
        View loading = activity.findViewById(Ids.loadingLayout);
        // Blocks until the server has seen at least one /games request and the loading layout is
        // hidden or off screen. Checking received() first keeps the wait from passing before the
        // request was even sent.
        StandInServer.idleUntil(() -> !server.received("/games").isEmpty()
                && (loading.getVisibility() != View.VISIBLE || !loading.isShown()));
    }

    /** Lays the grid out as the screen would and returns the row shown at position. */
    private View row(int position) {
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this pass findViewHolderForAdapterPosition returns null. The 1080 by 4000 box gives the
        // grid room for the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView errorText() {
        TextView text = activity.findViewById(Ids.errorText);
        // Returns null when the error text is not on screen, so tests can assert its absence with
        // assertNull.
        return text.isShown() ? text : null;
    }

    @Test
    public void gridShowsHeaderThenServerGames() throws Exception {
        open();
        // Four items: the header at position 0 plus the server's games, which the test reads as
        // rows 1 to 3.
        assertEquals(4, list.getAdapter().getItemCount());
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertTrue(grid.getSpanCount() >= 2);
        // The header spans the whole row while each game takes one span, so with at least two
        // spans the games sit side by side beneath it.
        assertEquals(grid.getSpanCount(), grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertTrue(row(0).findViewById(Ids.myNativeAdsLayout) != null);
        assertEquals("Block Stack", ((TextView) row(1).findViewById(Ids.myTextViewCategory)).getText().toString());
        assertEquals("Word Find", ((TextView) row(3).findViewById(Ids.myTextViewCategory)).getText().toString());
        // After the list has loaded, AdSettings holds 'standin-log' as the game data header.
        // play() stores the same value directly.
        assertEquals("standin-log", AdSettings.factory.getInstance(app).getGameDataHeader());
        assertTrue(activity.findViewById(Ids.swipeContainer).isEnabled());
    }

    @Test
    public void serverErrorShowsRetryThatReloads() throws Exception {
        // A body that is not JSON makes the load fail, so the error text shows the app's
        // errorMessage string.
        server.serve("/games", "not json");
        open();
        assertEquals(activity.getString(ixbezo.bananaone.view.Strings.errorMessage), errorText().getText().toString());
        server.serve("/games", "{\"data_apps\":{\"list_game\":[{\"title\":\"Solo\",\"url_play\":\"x.example/1\"}]}}");
        activity.findViewById(Ids.retryButton).performClick();
        waitLoaded();
        // Two /games requests prove that the retry button fetched the list again rather than
        // reusing the first result.
        assertEquals(2, server.received("/games").size());
        assertNull(errorText());
        assertEquals("Solo", ((TextView) row(1).findViewById(Ids.myTextViewCategory)).getText().toString());
    }

    @Test
    public void emptyListShowsNoData() throws Exception {
        // An empty list_game array shows 'No data' instead of errorMessage, and the adapter stays
        // at zero with no header row either.
        server.serve("/games", "{\"data_apps\":{\"list_game\":[]}}");
        open();
        assertEquals("No data", errorText().getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensGamePlayWithItsExtras() throws Exception {
        open();
        // Records an ad as shown just now, so the tap is not preceded by an ad screen and the next
        // started activity read below is the player.
        AdSettings.factory.getInstance(app).setLastAdsInAppTime(System.currentTimeMillis());
        row(2).findViewById(Ids.item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), intent.getComponent().getClassName());
        // Row 2 is the second game, and its play path and icon path come back prefixed with the
        // server's base url.
        assertEquals(server.url + "/game/2", intent.getStringExtra("url_home"));
        assertEquals("Sky Run", intent.getStringExtra("title"));
        assertEquals(1, intent.getIntExtra("rotate", -1));
        assertEquals(server.url + "/icon/g2.png", intent.getStringExtra("icon"));
    }

    /**
     * Starts the player directly with the extras a list tap sends, after storing 'standin-log' as
     * the log header value.
     */
    private GamePlayActivity play(String url) {
        AdSettings.factory.getInstance(app).setGameDataHeader("standin-log");
        Intent intent = new Intent(app, GamePlayActivity.class).putExtra("url_home", url)
                .putExtra("title", "Sky Run").putExtra("rotate", 1).putExtra("icon", server.url + "/icon/g2.png");
        return Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
    }

    @Test
    public void gamePageGetsLogHeaderOnlyOnItsOwnHost() {
        GamePlayActivity game = play("game.example/play");
        // A rotate extra of 1 gives a requested orientation of 0, which is the platform's
        // landscape constant.
        assertEquals(0, game.getRequestedOrientation());
        WebView web = game.findViewById(Ids.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://game.example/play", shadow.getLastLoadedUrl());
        assertEquals("standin-log", shadow.getLastAdditionalHttpHeaders().get("log"));

        // A link to another host is loaded without the log header. The shadow may record no header
        // map at all, hence the null check.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/ad");
        assertEquals("http://other.example/ad", shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastAdditionalHttpHeaders() == null
                || !shadow.getLastAdditionalHttpHeaders().containsKey("log"));

        // Host matching ignores case, so the upper-case host still counts as the game's own and
        // gets the header again.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://GAME.example/level2");
        assertEquals("standin-log", shadow.getLastAdditionalHttpHeaders().get("log"));
    }

    /**
     * Minimal WebResourceRequest for the request-based shouldOverrideUrlLoading overload, where
     * only the url and the main-frame flag vary.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    @Test
    public void framesLoadThemselvesAndOtherSchemesOpenOutsideTheGame() {
        GamePlayActivity game = play("http://game.example/play");
        WebView web = game.findViewById(Ids.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A sub-frame request returns false, so the WebView loads it itself. A market: link in the
        // main frame returns true, is handed to an outside activity, and leaves the page where it
        // was. A main-frame http link also returns true, but the client loads it into the same
        // WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, request("http://ads.example/frame", false)));
        assertTrue(client.shouldOverrideUrlLoading(web, request("market://details?id=x.game", true)));
        assertEquals("http://game.example/play", shadowOf(web).getLastLoadedUrl());
        assertEquals("market://details?id=x.game", shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, request("http://game.example/level2", true)));
        assertEquals("http://game.example/level2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fileChosenForThePageGoesBackToIt() {
        GamePlayActivity game = play("http://game.example/play");
        WebView web = game.findViewById(Ids.webView);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // A one-slot array lets the lambda store the uris the page would receive.
        Uri[][] received = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> received[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() {
                        return MODE_OPEN;
                    }

                    public String[] getAcceptTypes() {
                        return new String[]{"image/*"};
                    }

                    public boolean isCaptureEnabled() {
                        return false;
                    }

                    public CharSequence getTitle() {
                        return null;
                    }

                    public String getFilenameHint() {
                        return null;
                    }

                    public Intent createIntent() {
                        return pick;
                    }
                });
        Uri file = Uri.parse("content://media/external/images/1");
        // Feeds the chosen file back as the result of the pick intent, which the player passes on
        // to the page's callback.
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, received[0]);
    }

    @Test
    public void startButtonAfterLoadThenBackClosesGameAtOnceAndListWithAnAd() {
        GamePlayActivity game = play("http://game.example/play");
        WebView web = game.findViewById(Ids.webView);
        View start = game.findViewById(Ids.startGameButton);
        View loading = game.findViewById(Ids.llContainer);
        assertEquals("Sky Run", ((TextView) game.findViewById(Ids.tvText)).getText().toString());
        // The start button stays invisible until the page finishes loading. Clicking it while it
        // is still invisible leaves the loading container showing.
        assertEquals(View.INVISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Progress reported through the chrome client is mirrored onto the seek bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, ((SeekBar) game.findViewById(Ids.seekBar)).getProgress());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://game.example/play");
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // Once the page has finished, the button is shown, and a click hides the loading container
        // to reveal the game.
        assertEquals(View.INVISIBLE, loading.getVisibility());

        // Back in the player finishes it without starting anything. Back on the list, by contrast,
        // starts UtilizeActivity, the same ad screen InterstitialTest expects.
        game.findViewById(Ids.backButton).performClick();
        assertTrue(game.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        Robolectric.buildActivity(AllGameActivity.class).setup().get().onBackPressed();
        assertEquals(UtilizeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
