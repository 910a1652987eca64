/*
 * Robolectric tests of the splash screen's two launch paths. Before the policy is accepted, the
 * splash shows its accept layout. On that path the policy title opens PolicyActivity on a bundled
 * asset page, and the start button stores AcceptedPolicy and opens MainActivity on the mobile
 * site. Once AcceptedPolicy is true, the layout is hidden and the splash moves on to MainActivity
 * by itself after a delay on the main looper. Each test starts its own server and closes it
 * afterwards.
 */
package com.calbenix.litemessages.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbenix.litemessages.MainActivity;
import com.calbenix.litemessages.util.Prefs;
import com.liteforface.litemessenger.allmessenger.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import ixbezo.bananaone.util.smartads.AdsTestEnv;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AdsTestEnv.resetSingletons();
        server = StandInServer.start();
        Prefs.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Takes the next started intent and checks its target class; if nothing was started, the null
     * intent makes the check fail.
     */
    private static Intent next(android.app.Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstRunShowsPolicyThenStartOpensHomePage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.acceptPolicyLayout).getVisibility());

        splash.findViewById(R.id.titlePolicy).performClick();
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, next(splash, PolicyActivity.class)).setup().get();
        assertEquals("Terms of service", ((TextView) policy.findViewById(R.id.policyTitle)).getText().toString());
        String page = shadowOf((WebView) policy.findViewById(R.id.policyWebView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy.html", page);
        policy.getAssets().open(page.substring("file:///android_asset/".length())).close();

        splash.findViewById(R.id.btnStart).performClick();
        // The start button stores the acceptance before finishing, so the next launch takes the
        // other path.
        assertTrue((Boolean) Prefs.get("AcceptedPolicy", false));
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash, MainActivity.class)).setup().get();
        assertEquals("https://m.facebook.com/", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void laterRunGoesOnToMainAfterCountdown() {
        Prefs.put("AcceptedPolicy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.acceptPolicyLayout).getVisibility());
        // Nothing starts at once: the move to MainActivity waits on the main looper's clock.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the main looper's clock by 250 ms runs the delayed start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
