/*
 * Tests for the in-house campaign screens: a fragment showing one campaign, a pager fragment of
 * campaign cards, and the DudeActivity HTML page. The CAMPAIGN template, with its html field
 * filled in, is served at "/campaigns". startApp then waits until the app has stored the campaign
 * data. Fragments are attached to a bare OwnerBaseActivity with a SOURCE argument of 1. The
 * template URL's {SOURCE} and {ADS_TYPE} placeholders are expected to become 1 and full, which
 * gives LINK. The HTML tests cover placeholder substitution in the page URL, a ten-second loading
 * timeout, leaving the page early, the script bridge and empty html.
 */
package ixbezo.bananaone.ui.screen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import app.main.SmartApplication;
import ixbezo.bananaone.ui.screen.owner.DudeActivity;
import ixbezo.bananaone.ui.screen.owner.OwnerBaseActivity;
import ixbezo.bananaone.ui.widget.webview.MyCustomWebView;
import ixbezo.bananaone.util.smartads.AdsTestEnv;
import ixbezo.bananaone.view.Ids;
import permission.AdSettings;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CampaignScreensTest {
    /**
     * The %s is the html slot filled by String.format, so a literal % anywhere else in this JSON
     * would have to be written as %%.
     */
    private static final String CAMPAIGN = "{\"status\":1,\"sign\":\"s\",\"campaings\":[{\"title\":[\"Notes Plus\"],"
            + "\"short_des\":[\"Quick notes\"],\"rate\":4.5,\"action_button\":\"Install\",\"html\":\"%s\","
            + "\"url\":\"market://details?id=com.example.notes&referrer=src_{SOURCE}_{ADS_TYPE}\"}]}";
    /**
     * The template URL with {SOURCE} replaced by 1 and {ADS_TYPE} by full.
     */
    private static final String LINK = "market://details?id=com.example.notes&referrer=src_1_full";
    private StandInServer server;
    private SmartApplication app;

    @Before
    public void setUp() throws Exception {
        AdsTestEnv.resetSingletons();
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private <F extends BaseFragment> F add(F fragment) {
        Bundle args = new Bundle();
        args.putInt("SOURCE", 1);
        fragment.setArguments(args);
        OwnerBaseActivity host = Robolectric.buildActivity(OwnerBaseActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when this method
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private <F extends BaseFragment> F show(String html, F fragment) throws Exception {
        // The campaign must be served before startApp, because startApp waits until campaign data
        // has been stored.
        server.serve("/campaigns", String.format(CAMPAIGN, html));
        app = AdsTestEnv.startApp(server);
        add(fragment);
        StandInServer.idleUntil(() -> fragment.getCampaignData() != null);
        return fragment;
    }

    private void assertOpensLink(View action, BaseFragment fragment) {
        action.performClick();
        // The link is started through the application context, and after the click the host
        // activity's flag is set.
        assertEquals(LINK, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(((OwnerBaseActivity) fragment.requireActivity()).isFlag());
    }

    @Test
    public void singleCampaignScreenBindsItsCampaign() throws Exception {
        DudeFragment fragment = show("", new DudeFragment());
        View view = fragment.requireView();
        assertEquals("Notes Plus", ((TextView) view.findViewById(Ids.title)).getText().toString());
        assertEquals("Quick notes", ((TextView) view.findViewById(Ids.subtitle)).getText().toString());
        TextView action = view.findViewById(Ids.action);
        assertEquals("Install", action.getText().toString());
        assertOpensLink(action, fragment);
    }

    @Test
    public void actionTappedWhileNoCampaignHasLoadedDoesNothing() throws Exception {
        app = AdsTestEnv.startApp(server);
        // Overwrites the stored campaign data with an empty string after startup, so the fragment
        // finds no campaign.
        AdSettings.factory.getInstance(app).setCampaignData("");
        DudeFragment fragment = add(new DudeFragment());
        shadowOf(Looper.getMainLooper()).idle();
        // With no campaign, the fragment finishes its host.
        assertTrue(fragment.requireActivity().isFinishing());
        fragment.requireView().findViewById(Ids.action).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void actionOpensNothingWhileTheNetworkIsLost() throws Exception {
        DudeFragment fragment = show("", new DudeFragment());
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Setting null capabilities on the active network undoes the Wi-Fi reported by startApp,
        // which looks like a lost network.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), null);
        fragment.requireView().findViewById(Ids.action).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pagerScreenShowsCampaignCards() throws Exception {
        BannerFragment fragment = show("", new BannerFragment());
        ViewPager pager = fragment.requireView().findViewById(Ids.viewPager);
        // The pager holds one card per campaign, and the template holds one.
        assertEquals(1, pager.getAdapter().getCount());
        View card = pager.getChildAt(0);
        assertEquals("Notes Plus", ((TextView) card.findViewById(Ids.titleTextView)).getText().toString());
        assertOpensLink(card.findViewById(Ids.actionButton), fragment);
    }

    @Test
    public void htmlPageLoadsCampaignPageAndClosesWhenStillLoadingAfterTenSeconds() throws Exception {
        DudeActivity page = showHtml("http://127.0.0.1/html/{SOURCE}");
        MyCustomWebView web = page.findViewById(Ids.myWebviewBanner);
        // {SOURCE} in the html value is replaced with 1 before the page is loaded.
        assertEquals("http://127.0.0.1/html/1", shadowOf(web).getLastLoadedUrl());
        // Nine seconds and then one more brackets the 10 s timeout: the page is open at 9 s and
        // finishing at 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void htmlPageLeftWhileLoadingLeavesNoTimeoutBehind() throws Exception {
        ActivityController<DudeActivity> page = openHtml("http://127.0.0.1/html/{SOURCE}");
        page.pause().stop().destroy();
        // Idles past the 10 s timeout after the page is destroyed, so any timer still posted would
        // run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(page.get().isDestroyed());
    }

    @Test
    public void htmlPageScriptOpensLinkAndCloses() throws Exception {
        DudeActivity page = showHtml("http://127.0.0.1/html/{SOURCE}");
        MyCustomWebView web = page.findViewById(Ids.myWebviewBanner);
        ((MyCustomWebView.WebAppInterface) shadowOf(web).getJavascriptInterface("mobileWorld")).goLink(LINK);
        // Runs anything the bridge call posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LINK, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void htmlPageClosesOnEmptyHtml() throws Exception {
        // Empty html makes the page finish at once; openHtml's wait ends through its isFinishing
        // branch.
        assertTrue(showHtml("").isFinishing());
    }

    private DudeActivity showHtml(String html) throws Exception {
        return openHtml(html).get();
    }

    /**
     * Returns the controller rather than the activity, so callers can drive the lifecycle further.
     */
    private ActivityController<DudeActivity> openHtml(String html) throws Exception {
        server.serve("/campaigns", String.format(CAMPAIGN, html));
        app = AdsTestEnv.startApp(server);
        ActivityController<DudeActivity> controller =
                Robolectric.buildActivity(DudeActivity.class, new Intent().putExtra("SOURCE", 1)).setup();
        DudeActivity page = controller.get();
        // The wait ends on either outcome, because a page that finishes at once never loads a URL.
        StandInServer.idleUntil(() -> page.isFinishing()
                || shadowOf((MyCustomWebView) page.findViewById(Ids.myWebviewBanner)).getLastLoadedUrl() != null);
        return controller;
    }
}
