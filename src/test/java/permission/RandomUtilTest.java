/*
 * Tests for RandomUtil's ordering of ad networks. An AdSpec carries a type, a limit and a count.
 * With low counts the first network is drawn at random, weighted by limit. With higher counts,
 * networks are sorted by count divided by limit in ascending order. loadAds builds the specs from
 * saved settings, leaves out networks without an enabled config, resets counts once their total
 * reaches fifty, and returns null when the network mix is disabled.
 */
package permission;

import static ixbezo.bananaone.data.model.AdType.TYPE_GG;
import static ixbezo.bananaone.data.model.AdType.TYPE_MOPUB;
import static ixbezo.bananaone.data.model.AdType.TYPE_OWNER;
import static ixbezo.bananaone.data.model.AdType.TYPE_UNITY;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import app.model.config.AdConfig;
import app.model.config.AdSlotConfig;
import app.model.config.FeatureConfig;
import app.model.config.among.AmongNetworkFlags;
import ixbezo.bananaone.data.model.AdSpec;
import ixbezo.bananaone.data.model.AdType;
import ixbezo.bananaone.util.smartads.AdsTestEnv;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RandomUtilTest {
    private final RandomUtil random = RandomUtil.instance;

    @Before
    public void setUp() throws Exception {
        // The singletons are cleared so the settings used in the config test are built fresh.
        AdsTestEnv.resetSingletons();
    }

    @Test
    public void lowCountsDrawTheFirstNetworkWeightedByLimit() {
        int ownerFirst = 0;
        // With 2000 draws, about 500 should put owner first. The 380 to 620 bounds leave room for
        // random spread.
        for (int i = 0; i < 2000; i++) {
            List<AdType> order = random.selectAds(new ArrayList<>(asList(
                    new AdSpec(TYPE_GG, 3, 1), new AdSpec(TYPE_OWNER, 1, 2))));
            // With two networks, whichever is drawn first is followed by the other, so only these
            // two orders can occur.
            if (order.get(0) == TYPE_OWNER) {
                ownerFirst++;
                assertEquals(asList(TYPE_OWNER, TYPE_GG), order);
            } else {
                assertEquals(asList(TYPE_GG, TYPE_OWNER), order);
            }
        }
        // limit 1 of 4: about a quarter of the draws
        assertTrue("owner first " + ownerFirst, ownerFirst > 380 && ownerFirst < 620);
    }

    @Test
    public void higherCountsOrderByCountPerLimit() {
        // ratios: owner 3/2 = 1.5, gg 1/4 = 0.25, unity 4/8 = 0.5
        assertEquals(asList(TYPE_GG, TYPE_UNITY, TYPE_OWNER), random.selectAds(new ArrayList<>(asList(
                new AdSpec(TYPE_OWNER, 2, 3), new AdSpec(TYPE_GG, 4, 1), new AdSpec(TYPE_UNITY, 8, 4)))));
    }

    @Test
    public void savedConfigPicksEnabledNetworksAndCountsRestartAtFifty() {
        Context context = RuntimeEnvironment.getApplication();
        AdSettings settings = AdSettings.factory.getInstance(context);
        Gson gson = new Gson();
        settings.setAppAmongConfig(gson.fromJson("{\"enable\":1,\"gg\":2,\"unity\":5,\"mopub\":1,\"owner\":3}", AmongNetworkFlags.class));
        settings.setInhouseConfig(gson.fromJson("{\"interstitial\":1}", FeatureConfig.class));
        settings.setGgConfig(gson.fromJson("{\"enable\":1}", AdConfig.class));
        settings.setMoPubConfig(gson.fromJson("{\"enable\":0}", AdSlotConfig.class));
        // unity has no config of its own and mopub's is off: both are left out
        settings.setCountInType(TYPE_OWNER, 32);
        settings.setCountInType(TYPE_GG, 17);
        settings.setCountInType(TYPE_MOPUB, 7);
        // 49 counts: gg 17/2 before owner 32/3
        assertEquals(asList(TYPE_GG, TYPE_OWNER), random.loadAds(context));
        // Below fifty, loadAds leaves the counts as they were.
        assertEquals(32, settings.getCountInType(TYPE_OWNER));

        // 33 plus 17 makes 50, which triggers the reset. After the reset only membership is
        // checked, not order.
        settings.setCountInType(TYPE_OWNER, 33);
        List<AdType> order = random.loadAds(context);
        assertEquals(2, order.size());
        assertTrue(order.containsAll(asList(TYPE_GG, TYPE_OWNER)));
        assertEquals(0, settings.getCountInType(TYPE_OWNER));
        assertEquals(0, settings.getCountInType(TYPE_GG));
        // mopub was left out of the order, and its count of 7 is not reset.
        assertEquals(7, settings.getCountInType(TYPE_MOPUB));

        settings.setAppAmongConfig(gson.fromJson("{\"enable\":0,\"gg\":2,\"owner\":3}", AmongNetworkFlags.class));
        // enable 0 in the network mix makes loadAds return null, even though networks are listed.
        assertEquals(null, random.loadAds(context));
    }
}
