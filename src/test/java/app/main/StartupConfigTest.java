/*
 * Robolectric tests of the startup sequence against StandInServer: a config request, then
 * campaigns and the more-apps list, each answer saved in AdSettings or local data. The first test
 * checks that every config section is parsed and that each request carries the expected fields.
 * Others check that a campaigns answer without a list keeps the saved campaigns for the exit ad,
 * that MoPub starts with a native unit, and that startup failure is reported without blocking the
 * activity.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calbenix.litemessages.MainActivity;
import com.mopub.common.MoPub;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import app.net.params.LocalDataParser;
import ixbezo.bananaone.util.smartads.AdsTestEnv;
import permission.AdSettings;
import permission.AppUtils;
import sdk.ads.permission.crypto.CryptoUtils;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartupConfigTest {
    /**
     * Each section of this config maps to one getter checked below, for example network.gg.full to
     * getGgConfig().getFull() and duration.in.duration_open_app to getDurationOpenApp().
     */
    private static final String CONFIG = "{\"network\":{\"gg\":{\"enable\":1,\"full\":\"gg-full\"},"
            + "\"unity\":{\"enable\":1,\"full\":\"unity-game\"},\"mopub\":{\"enable\":1,\"native\":\"mp-native\"},"
            + "\"inhouse\":{\"interstitial\":1,\"native\":1,\"html5\":1,\"ads_suggestion_app\":1}},"
            + "\"among\":{\"in\":{\"enable\":1,\"owner\":3},\"reward\":{\"unity\":2}},"
            + "\"duration\":{\"in\":{\"duration\":45,\"duration_open_app\":90}},"
            + "\"info\":{\"force_update\":1,\"live\":1,\"nextone\":\"market://details?id=x.next\",\"versioncode\":7}}";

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
    public void startSavesConfigThenCampaignsAndMoreApps() throws Exception {
        server.serve("/config", CONFIG);
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        AdSettings s = AdSettings.factory.getInstance(app);
        // Both saved values have to be present, since campaigns and more-apps are requested only
        // after the config.
        StandInServer.idleUntil(() -> s.getAppsForApp().length() > 0 && s.getCampaignData().length() > 0);

        // The config request sends the device id as datas and a token of 32 lowercase hex
        // characters.
        assertEquals(s.getDeviceId(), server.received("/config").get(0).datas);
        assertTrue(server.received("/config").get(0).token.matches("[0-9a-f]{32}"));
        assertTrue(app.isInitialized() && s.isInitDone());
        assertEquals("gg-full", s.getGgConfig().getFull());
        assertEquals("unity-game", s.getUnityConfig().getFull());
        assertEquals("mp-native", s.getMoPubConfig().getNative());
        assertEquals(1, s.getInhouseConfig().getHtml5());
        assertEquals(3, s.getAppAmongConfig().getOwner());
        assertEquals(2, s.getRewardAmongConfig().getUnity());
        assertEquals(45, s.getInDuraConfig().getDuration());
        assertEquals(90, s.getInDuraConfig().getDurationOpenApp());
        assertEquals(7, s.getAppInfoConfig().getVersionCode());
        assertEquals(1, s.getAppInfoConfig().getForceUpdate());
        assertEquals("market://details?id=x.next", s.getAppInfoConfig().getNextOne());

        // The campaigns request is encrypted; its decoded JSON names the package and the device
        // id.
        JSONObject adRequest = new JSONObject(server.received("/campaigns").get(0).decoded);
        assertEquals(app.getPackageName(), adRequest.getString("pk"));
        assertEquals(s.getDeviceId(), adRequest.getString("ad_id"));
        assertEquals(2, LocalDataParser.parseAdSlots(app).getCampaigns().size());
        assertEquals("Notes Plus", AppUtils.getDudeList(app).get(0).getTitles().get(0));
        assertEquals("standin-campaign-sign", s.getSign());

        assertEquals("standin-sign", new JSONObject(server.received("/more").get(0).decoded).getString("sign"));
        assertEquals("Daily Puzzle", LocalDataParser.parseConfig(app).getDudes().get(1).getTitles().get(0));
        assertEquals("Try Weather Now", LocalDataParser.parseSuggestion(app).getTitles().get(0));
    }

    @Test
    public void campaignsAnswerWithoutListKeepsSavedCampaignsForTheAds() throws Exception {
        // A campaigns answer without a campaign list must leave the saved data untouched.
        server.serve("/campaigns", "{\"status\":0}");
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        AdSettings s = AdSettings.factory.getInstance(app);
        // The saved data is encrypted the same way the app stores it, so it can be compared byte
        // for byte afterwards.
        String saved = CryptoUtils.encrypt("{\"status\":1,\"sign\":\"old\",\"campaings\":[{\"title\":[\"Notes Plus\"]}]}");
        s.setCampaignData(saved);
        AdsTestEnv.startApp(server);
        // /more is requested after campaigns, so its arrival shows the campaigns answer has been
        // handled.
        StandInServer.idleUntil(() -> !server.received("/more").isEmpty());
        assertEquals(saved, s.getCampaignData());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pressing back brings up the exit ad dialog; two seconds of idling let it be built from
        // the saved campaign.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView title = ShadowDialog.getLatestDialog().findViewById(ixbezo.bananaone.view.R.id.adTitle);
        assertEquals("Notes Plus", title.getText().toString());
    }

    @Test
    public void mopubWithANativeUnitStartsAndTheExitAdStillShows() throws Exception {
        // The config's mopub section has only a native unit, and MoPub must still initialise with
        // it.
        server.serve("/config", CONFIG);
        AdsTestEnv.startApp(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MoPub.isSdkInitialized());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = ShadowDialog.getLatestDialog().findViewById(ixbezo.bananaone.view.R.id.adTitle);
        // The exit ad must still show a non-empty title after MoPub starts.
        assertFalse(title.getText().toString().isEmpty());
    }

    @Test
    public void serverDownAppStartsAllTheSame() throws Exception {
        // The server is closed before the application exists, so every startup request fails.
        server.close();
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        // Index 0 records success and index 1 records failure.
        boolean[] told = new boolean[2];
        app.setStartupListener(new SmartApplication.StartupListener() {
            public void onInitSuccess() {
                told[0] = true;
            }

            public void onInitFailure() {
                told[1] = true;
            }
        });
        StandInServer.idleUntil(() -> told[1]);

        assertTrue(told[1]);
        // On failure the app is neither initialised nor marked as done, yet MainActivity still
        // starts and is not finishing.
        assertFalse(told[0] || app.isInitialized());
        assertFalse(AdSettings.factory.getInstance(app).isInitDone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
    }
}
