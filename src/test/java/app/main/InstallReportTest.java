/*
 * Robolectric tests for the install report. installPlayStore registers a fake Play Store package
 * whose install-referrer service, when bound, returns a fixed referrer string. restart runs the
 * application's onCreate again and waits for init and the more-apps list. The first test expects
 * exactly one /install request carrying the referrer and device fields, and no new bind or report
 * after a second start; the other expects no report when no service exists.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IInterface;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPackageManager;

import ixbezo.bananaone.util.smartads.AdsTestEnv;
import permission.AdSettings;
import permission.AppUtils;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InstallReportTest {
    /**
     * This is the bind action the install-referrer client uses to reach the store's service.
     */
    private static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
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

    // The Play Store's install-referrer service, bound the way the device binds it.
    private static void installPlayStore(Application app, String referrer) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // A large version code is given so the store package passes any version check the referrer
        // client makes before binding.
        store.versionCode = 90000000;
        pm.installPackage(store);
        ComponentName service = new ComponentName(store.packageName,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(ACTION));
        // This maps the exact bind intent to the stub, so bindService connects to it instead of
        // failing.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setComponent(service), service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return this;
                    }

                    @Override
                    public Bundle c(Bundle request) {
                        // The reply Bundle holds only install_referrer, the one field the report
                        // test checks.
                        Bundle details = new Bundle();
                        details.putString("install_referrer", referrer);
                        return details;
                    }
                });
    }

    private static void restart(SmartApplication app) throws InterruptedException {
        AdSettings settings = AdSettings.factory.getInstance(app);
        // Calling onCreate again runs the startup sequence a second time within the same process
        // and settings.
        app.onCreate();
        StandInServer.idleUntil(() -> settings.isInitDone() && settings.getAppsForApp().length() > 0);
    }

    @Test
    public void referrerFromThePlayStoreIsReportedOnce() throws Exception {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        installPlayStore(app, "utm_source=standin");
        restart(app);
        // isInstallSuccess turns true once the report is accepted, which ends the wait.
        StandInServer.idleUntil(() -> AdSettings.factory.getInstance(app).isInstallSuccess());

        // StandInServer records each request, and decoded holds its decrypted body as JSON text.
        assertEquals(1, server.received("/install").size());
        JSONObject report = new JSONObject(server.received("/install").get(0).decoded);
        assertEquals("utm_source=standin", report.getString("referrer"));
        assertEquals(AdSettings.factory.getInstance(app).getDeviceId(), report.getString("ad_id"));
        assertEquals(app.getPackageName(), report.getString("pk"));
        assertEquals(AppUtils.getDeviceName(), report.getString("model"));
        assertEquals(Build.VERSION.RELEASE, report.getString("os_version"));
        assertTrue(report.has("network"));

        restart(app);
        // not asked again: the referrer service was bound (and let go) only once
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(1, server.received("/install").size());
    }

    @Test
    public void nothingIsSentWithoutTheService() throws Exception {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        // No referrer service is installed, so startup must finish without sending a report.
        restart(app);

        assertTrue(server.received("/install").isEmpty());
    }
}
