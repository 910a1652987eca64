/*
 * Tests for native ad slots filled from the in-house campaign served at "/campaigns": the exit
 * dialog shown on back press in MainActivity, the game screen and the lock screen banner. They
 * also cover OwnerPoolManager loading once and the native feature switch. setUp serves one
 * campaign and starts the app before each test. Slots stay GONE until letAdsLoad moves the clock
 * past the point where the ads start. The slot then shows the campaign title on a background
 * colour that depends on the screen, and a click opens the campaign link.
 */
package ixbezo.bananaone.ui.widget.medium;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbenix.litemessages.MainActivity;
import com.calbenix.litemessages.PasswordStore;
import com.calbenix.litemessages.lockscreen.LockScreen;
import com.calbenix.litemessages.util.Prefs;
import com.google.gson.Gson;
import com.liteforface.litemessenger.allmessenger.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import app.main.SmartApplication;
import app.model.config.FeatureConfig;
import ixbezo.bananaone.data.model.AdType;
import ixbezo.bananaone.ui.screen.GamePlayActivity;
import ixbezo.bananaone.ui.widget.medium.nativeads.AdLoadListener;
import ixbezo.bananaone.ui.widget.medium.nativeads.OwnerPoolManager;
import ixbezo.bananaone.util.smartads.AdsTestEnv;
import permission.AdSettings;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NativeAdsTest {
    private StandInServer server;
    private SmartApplication app;

    @Before
    public void setUp() throws Exception {
        AdsTestEnv.resetSingletons();
        server = StandInServer.start();
        // The {SOURCE} and {ADS_TYPE} placeholders are expected to become 1 and native when an ad
        // here is clicked.
        server.serve("/campaigns", "{\"status\":1,\"sign\":\"s\",\"campaings\":[{\"title\":[\"Notes Plus\"],"
                + "\"short_des\":[\"Quick notes\"],\"rate\":4.5,\"action_button\":\"Install\","
                + "\"url\":\"market://details?id=com.example.notes&referrer=src_{SOURCE}_{ADS_TYPE}\"}]}");
        app = AdsTestEnv.startApp(server);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private NativeAdsLayout openExitDialogAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // The back press shows an exit dialog, and getLatestDialog returns the most recently shown
        // dialog, which holds the ad layout.
        return ShadowDialog.getLatestDialog().findViewById(R.id.myNativeAdsLayout);
    }

    /** The ad SDKs start a second after launch; the in-house campaigns load then. */
    private void letAdsLoad() {
        // Two seconds leaves a margin past that start. The extra idle() then runs work that the
        // loads posted at the new clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShown(ViewGroup area, int backgroundColor) {
        assertEquals(View.VISIBLE, area.getVisibility());
        View ad = area.getChildAt(0);
        // The slot's first child is the ad view, and its ColorDrawable background is compared with
        // the resolved colour int.
        assertEquals(ContextCompat.getColor(app, backgroundColor), ((ColorDrawable) ad.getBackground()).getColor());
        assertEquals("Notes Plus", ((TextView) ad.findViewById(ixbezo.bananaone.view.R.id.adTitle)).getText().toString());
    }

    @Test
    public void exitDialogAreaWaitsHiddenThenShowsCampaignInLightColoursAndOpensItsLink() {
        NativeAdsLayout area = openExitDialogAd();
        assertEquals(View.GONE, area.getVisibility());
        letAdsLoad();
        assertShown(area, R.color.background_color_light);
        area.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.notes&referrer=src_1_native", open.getDataString());
    }

    @Test
    public void gameScreenAreaShowsCampaignInDarkColours() {
        // Here the ads load before the game screen is built, unlike the exit dialog test, which
        // opens the screen first and loads afterwards.
        letAdsLoad();
        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, new Intent()
                .putExtra("url_home", "http://127.0.0.1/game").putExtra("title", "Game")).setup().get();
        // The game screen uses the dark background, where the dialog and the lock screen use the
        // light one.
        assertShown(game.findViewById(ixbezo.bananaone.view.Ids.nativeAdsLayout), R.color.background_color_dark);
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void lockScreenOpenedBeforeTheAdsStartShowsCampaignOnceTheyHave() {
        // A saved and enabled passcode makes MainActivity start LockScreen, and that started
        // intent is used to build the lock screen.
        Prefs.init(app);
        PasswordStore.savePassword(app, "1234");
        Prefs.put("PASSCODE", "1234");
        Prefs.put("PasscodeEnable", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LockScreen lock = Robolectric.buildActivity(LockScreen.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup banner = lock.findViewById(R.id.myNativeAdsLayoutBanner);
        assertEquals(View.GONE, banner.getVisibility());
        letAdsLoad();
        assertShown(banner, R.color.background_color_light);
        // Besides the title, the banner's icon has been given a drawable.
        assertNotNull(((ImageView) banner.findViewById(ixbezo.bananaone.view.R.id.adIcon)).getDrawable());
        banner.getChildAt(0).findViewById(ixbezo.bananaone.view.R.id.adAction).performClick();
        assertEquals("market://details?id=com.example.notes&referrer=src_1_native",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyPoolAskedTwiceLoadsItOnce() {
        List<AdType> events = new ArrayList<>();
        OwnerPoolManager pool = new OwnerPoolManager(app, new AdLoadListener() {
            public void onAdLoaded(AdType adType) {
                events.add(adType);
            }

            public void onAdFailed(AdType adType) {
                events.add(null);
            }
        });
        // An empty pool returns null. The second call comes while the first load is pending.
        assertNull(pool.pickAd());
        assertNull(pool.pickAd());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one load event, of type TYPE_OWNER, and no failure, which would add a null,
        // shows that the pool was loaded once.
        assertEquals(singletonList(AdType.TYPE_OWNER), events);
        assertEquals("Notes Plus", pool.pickAd().getTitles().get(0));
    }

    @Test
    public void noAdWhenTheNativeSwitchIsOff() {
        // native 0 switches in-house native ads off while interstitials stay on, so the exit
        // dialog slot stays GONE even after the load time.
        AdSettings.factory.getInstance(app).setInhouseConfig(
                new Gson().fromJson("{\"interstitial\":1,\"native\":0}", FeatureConfig.class));
        NativeAdsLayout area = openExitDialogAd();
        letAdsLoad();
        assertEquals(View.GONE, area.getVisibility());
    }
}
