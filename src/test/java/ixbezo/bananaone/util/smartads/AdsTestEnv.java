/*
 * Shared setup for the ad tests. resetSingletons writes null into static instance fields, so the
 * next lazily created application builds fresh singletons. startApp installs content providers,
 * grants network-state permission and reports an active Wi-Fi network. It then blocks until the
 * settings report init done and non-empty campaign data, and drains the activity starts queued
 * during startup. resetSingletons is meant to run before the application is first touched, with
 * startApp after it.
 */
package ixbezo.bananaone.util.smartads;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;

import app.main.SmartApplication;
import app.net.params.NetworkChecker;
import ixbezo.bananaone.ui.widget.medium.nativeads.AdLoaderManager;
import ixbezo.bananaone.ui.widget.medium.nativeads.GoogleAdChoicesAds;
import ixbezo.bananaone.ui.widget.medium.nativeads.GoogleNativeAds;
import ixbezo.bananaone.ui.widget.medium.nativeads.NativeAdManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import permission.AdSettings;
import stubs.server.StandInServer;

/** Test helper: a fresh app (its SDK singletons cleared) on Wi-Fi against the stand-in server. */
public final class AdsTestEnv {

    /** Call before the (lazy) application is first touched. */
    public static void resetSingletons() throws Exception {
        AdSettings.setInstance(null);
        AdLoaderManager.setInstance(null);
        clear(AdManager.class, "instance");
        clear(NetworkChecker.class, "instance");
        clear(NativeAdManager.Companion.class, "instance");
        clear(GoogleAdChoicesAds.Companion.class, "instance");
        clear(GoogleNativeAds.Companion.class, "instance");
    }

    /**
     * Writes null into the static field named on owner. getDeclaredField throws if owner does not
     * declare it, and setAccessible allows private fields.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the app and waits until it has saved the server's config and campaigns. */
    public static SmartApplication startApp(StandInServer server) throws InterruptedException {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        // a lazily created application gets no content providers: install the manifest's
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The permission is granted so the app can query connectivity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network is reported with Wi-Fi transport capabilities.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        AdSettings settings = AdSettings.factory.getInstance(app);
        StandInServer.idleUntil(() -> settings.isInitDone() && settings.getCampaignData().length() > 0);
        // The empty loop body pops every activity start queued during startup, so a test's
        // getNextStartedActivity sees only its own starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return app;
    }
}
