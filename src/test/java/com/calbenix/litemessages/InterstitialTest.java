/*
 * Tests the interstitial path: whether a request for an ad starts UtilizeActivity or answers the
 * callback at once, and what closing that ad screen records. Each test resets the ad singletons
 * and runs its own StandInServer, then starts the app against it through AdsTestEnv. One test
 * first replaces /campaigns with an empty campaign list.
 */
package com.calbenix.litemessages;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calbenix.litemessages.util.Prefs;
import com.liteforface.litemessenger.allmessenger.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import app.main.SmartApplication;
import ixbezo.bananaone.ui.screen.owner.UtilizeActivity;
import ixbezo.bananaone.util.smartads.AdsTestEnv;
import permission.AdSettings;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InterstitialTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AdsTestEnv.resetSingletons();
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void videosButtonShowsInHouseCampaignAndReportsWhenClosed() throws Exception {
        SmartApplication app = AdsTestEnv.startApp(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the activities started while MainActivity was being set up, so the next one read
        // is the one the button click started.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.imageButtonVideos).performClick();

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(UtilizeActivity.class.getName(), shown.getComponent().getClassName());
        // The ad screen receives SOURCE 1, and PauseMain is still 0 while the ad is up.
        assertEquals(1, shown.getIntExtra("SOURCE", 0));
        assertEquals(0L, (long) (Long) Prefs.get("PauseMain", 0L));

        ActivityController<UtilizeActivity> screen = Robolectric.buildActivity(UtilizeActivity.class, shown).setup();
        screen.get().onBackPressed();
        // Backing out of the ad screen and destroying it stores a positive PauseMain and clears
        // the app's ad-showing flag.
        screen.pause().stop().destroy();
        assertTrue((Long) Prefs.get("PauseMain", 0L) > 0);
        assertFalse(app.getAdShowing());
    }

    @Test
    public void screenWithoutAnInterstitialReportsTheAdFinishedAtOnce() throws Exception {
        AdsTestEnv.startApp(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Boolean> finished = new ArrayList<>();
        // The callback has already run by the time showInterstitial returns, with no ad screen in
        // between.
        main.showInterstitial(() -> finished.add(true));
        assertEquals(singletonList(true), finished);
    }

    @Test
    public void requestTooSoonReportsFalseAtOnce() throws Exception {
        SmartApplication app = AdsTestEnv.startApp(server);
        // A last ad shown 10 seconds ago counts as too soon: the result is false at once and no
        // activity starts.
        AdSettings.factory.getInstance(app).setLastAdsInAppTime(System.currentTimeMillis() - 10000);
        List<Boolean> results = new ArrayList<>();
        InterstitialHelper.showInterstitial(results::add);
        assertEquals(singletonList(false), results);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void nothingToShowReportsFalseAtOnce() throws Exception {
        // An empty campaign list leaves nothing to show, so the answer is false at once and no
        // activity starts.
        server.serve("/campaigns", "{\"status\":1,\"sign\":\"s\",\"campaings\":[]}");
        SmartApplication app = AdsTestEnv.startApp(server);
        List<Boolean> results = new ArrayList<>();
        InterstitialHelper.showInterstitial(results::add);
        assertEquals(singletonList(false), results);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
