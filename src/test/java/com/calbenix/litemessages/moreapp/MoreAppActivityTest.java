package com.calbenix.litemessages.moreapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import app.main.SmartApplication;
import ixbezo.bananaone.ui.screen.WebviewActivity;
import ixbezo.bananaone.util.smartads.AdsTestEnv;
import ixbezo.bananaone.view.Ids;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MoreAppActivityTest {
    private StandInServer server;
    private SmartApplication app;
    private MoreAppActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // This must run before startApp, so that the lazily created application is built from
        // cleared singletons.
        AdsTestEnv.resetSingletons();
        server = StandInServer.start();
        app = AdsTestEnv.startApp(server);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void open() throws InterruptedException {
        // The request count is taken before the activity is built, so waitLoaded can tell this
        // screen's request from earlier ones. For example, with one request already logged, the
        // wait needs at least two.
        int before = server.received("/more").size();
        activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        list = activity.findViewById(Ids.recycleview);
        waitLoaded(before);
    }

    private void waitLoaded(int before) throws InterruptedException {
        View loading = activity.findViewById(Ids.loadingLayout);
        // A load counts as finished only when a new request has reached the server and the loading
        // layout is no longer shown.
        StandInServer.idleUntil(() -> server.received("/more").size() > before && !loading.isShown());
    }

    private View row(int position) {
        // RecyclerView binds view holders only after a measure and layout pass. A 1080 by 4000
        // pixel box is tall enough to bind positions 0 to 2 here. A position that is not laid out
        // gives a null holder, and reading itemView from it would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsHeaderThenServerApps() throws Exception {
        open();
        // Three items: a header at position 0 that holds the native ad layout, plus the two apps
        // from the server, so app rows start at position 1.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(row(0).findViewById(Ids.myNativeAdsLayout) != null);
        View first = row(1);
        assertEquals("Weather Now", text(first, Ids.title));
        assertEquals("Forecast at a glance", text(first, Ids.description));
        assertEquals(4.2f, ((RatingBar) first.findViewById(Ids.ratingBar)).getRating(), 0.5f);
        assertEquals("Daily Puzzle", text(row(2), Ids.title));
        assertTrue(activity.findViewById(Ids.swipeContainer).isEnabled());
    }

    @Test
    public void serverErrorShowsRetryThatReloads() throws Exception {
        // A body that is not JSON makes the load fail, so the error text appears.
        server.serve("/more", "not json");
        open();
        TextView error = activity.findViewById(Ids.errorText);
        assertTrue(error.isShown());
        assertEquals(activity.getString(ixbezo.bananaone.view.Strings.errorMessage), error.getText().toString());
        // The new payload is served before the retry. Its single app lands at row 1, behind the
        // header.
        server.serve("/more", "{\"datas\":[{\"title\":[\"Solo\"],\"short_des\":[\"d\"],\"url\":\"x\"}]}");
        // The count is taken again after the failed load, so the wait tracks the retry's request
        // and not the first one.
        int before = server.received("/more").size();
        activity.findViewById(Ids.retryButton).performClick();
        waitLoaded(before);
        assertFalse(error.isShown());
        assertEquals("Solo", text(row(1), Ids.title));
    }

    @Test
    public void emptyListShowsNoData() throws Exception {
        server.serve("/more", "{\"datas\":[]}");
        open();
        TextView error = activity.findViewById(Ids.errorText);
        assertTrue(error.isShown());
        // An empty list shows the literal "No data" rather than the errorMessage string used for
        // failures.
        assertEquals("No data", error.getText().toString());
    }

    @Test
    public void rowOpensWebviewAndStoreLinkOpensStore() throws Exception {
        open();
        row(2).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The row click builds the page URL from the server address and /page/4, adding src=1 and
        // type=native as query parameters.
        assertEquals(server.url + "/page/4?src=1&type=native", web.getStringExtra("URL"));

        // getNextStartedActivity pops started intents in order, so the webview intent has already
        // been taken. The next one is the store link of the first app, with referrer 1_native.
        row(1).findViewById(Ids.myButtonAction).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.weather&referrer=1_native", store.getDataString());
    }

    /**
     * Builds WebviewActivity directly with a "URL" extra, without going through the list.
     */
    private WebviewActivity webview(String url) {
        Intent intent = new Intent(app, WebviewActivity.class).putExtra("URL", url);
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void webviewHandsStoreLinksToStoreAndCloses() {
        WebviewActivity page = webview(server.url + "/page/4");
        WebView web = page.findViewById(Ids.myWebview);
        assertEquals(server.url + "/page/4", shadowOf(web).getLastLoadedUrl());

        // A false result means the webview loads the non-store page itself, so nothing is started
        // and the page stays open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url + "/page/5"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());

        String link = "https://play.google.com/store/apps/details?id=com.example.weather";
        // A store link is handed to an ACTION_VIEW intent with the same data, and the page
        // finishes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(link, store.getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void webviewClosesItselfAfterFifteenSeconds() {
        WebviewActivity page = webview(server.url + "/page/4");
        // Idling for 14.9 s and then 0.2 s more brackets the 15 s timer: the page is still open at
        // 14.9 s and finishing by 15.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14900));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(page.isFinishing());
    }
}
