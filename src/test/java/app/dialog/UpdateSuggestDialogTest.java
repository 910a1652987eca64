/*
 * Robolectric tests for the update and app-suggestion dialogs that MainActivity shows at start.
 * Each test serves a config from StandInServer with a chosen server version code and force flag,
 * sets the installed version, starts the activity, waits for a fragment tag and then checks the
 * dialog text and the view intent its button fires. An older install gets UpdateDialog, while an
 * equal version gets the Suggest dialog once per run; the two never appear together. One test
 * checks the store fallback to a web URL on its own.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import androidx.fragment.app.Fragment;

import com.calbenix.litemessages.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import ixbezo.bananaone.data.model.DudeModel;
import ixbezo.bananaone.util.smartads.AdsTestEnv;
import ixbezo.bananaone.view.Strings;
import permission.AdSettings;
import permission.AppUtils;
import stubs.server.StandInServer;

/**
 * With lazy loading, the application is only created when first asked for, so setUp can reset
 * singletons and start the server before SmartApplication starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateSuggestDialogTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Singletons and the static dialog instance outlive a test inside the same JVM, so they
        // are cleared before each test.
        AdsTestEnv.resetSingletons();
        UpdateAppDialog.setInstance(null);
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * This turns on the inhouse suggestion with show_now and sets the server's versioncode and
     * force_update; for example, config(3, 0) offers version 3 as an optional update.
     */
    private static String config(int versionCode, int force) {
        return "{\"among\":{\"in\":{\"enable\":1}},\"network\":{\"inhouse\":{\"ads_suggestion_app\":1,\"show_now\":1}},"
                + "\"info\":{\"live\":1,\"nextone\":\"\",\"force_update\":" + force + ",\"versioncode\":" + versionCode + "}}";
    }

    /**
     * Both the int and long version codes are set, so the check reads 2 whichever API it uses.
     */
    private static void installedVersion(int code) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = code;
        info.setLongVersionCode(code);
    }

    private static Fragment shown(MainActivity main, String tag) throws InterruptedException {
        // This idles the looper until the fragment shows up, since the config comes back
        // asynchronously.
        StandInServer.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Started activities are skipped until one is an ACTION_VIEW, which leaves out other launches;
     * if none is found, the method returns null.
     */
    private static Intent nextView(MainActivity main) {
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction()));
        return intent;
    }

    @Test
    public void olderVersionGetsOptionalUpdateWhoseButtonOpensTheStore() throws Exception {
        // Server 3 is greater than installed 2 and force is 0, so the optional update message is
        // expected.
        server.serve("/config", config(3, 0));
        installedVersion(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateAppDialog dialog = (UpdateAppDialog) shown(main, "UpdateDialog");

        assertEquals(main.getString(Strings.update_message), dialog.messageTextView.getText().toString());
        dialog.updateButton.performClick();
        // Only the part before the first & is compared, because the store link may carry extra
        // query parameters after the package id.
        assertEquals("market://details?id=" + main.getPackageName(), nextView(main).getDataString().split("&")[0]);
        // While the update dialog is shown, the suggestion is held back.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Suggest"));
    }

    @Test
    public void storeLinkWithoutAStoreAppOpensTheWebPageFromTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        // Because no activity handles market: links, openStore is expected to fall back to the
        // https store page; it is called with an application context.
        AppUtils.openStore(app, "com.example.notes");
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/details?id=com.example.notes&"));
    }

    @Test
    public void olderVersionGetsForcedUpdateWhenConfigSaysSo() throws Exception {
        // With force 1 and an older install, the forced update message is expected instead.
        server.serve("/config", config(3, 1));
        installedVersion(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateAppDialog dialog = (UpdateAppDialog) shown(main, "UpdateDialog");

        assertEquals(main.getString(Strings.force_update_message), dialog.messageTextView.getText().toString());
    }

    @Test
    public void suggestionShownOncePerRunAndItsButtonOpensTheLink() throws Exception {
        // Equal versions mean no update dialog, which leaves the suggestion path.
        server.serve("/config", config(2, 0));
        installedVersion(2);
        AdSettings settings = AdSettings.factory.getInstance(AdsTestEnv.startApp(server));
        // The test waits for the more-apps list to be saved before the activity starts, since the
        // suggestion is read from it.
        StandInServer.idleUntil(() -> settings.getAppsForApp().length() > 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SuggestAppDialog dialog = (SuggestAppDialog) shown(main, "Suggest");

        assertEquals("Try Weather Now", dialog.titleTextView.getText().toString());
        // Writing the arguments into a Parcel and reading them back shows that DudeModel survives
        // state saving under key_Data.
        Parcel saved = Parcel.obtain();
        saved.writeBundle(dialog.requireArguments());
        saved.setDataPosition(0);
        DudeModel restored = saved.readBundle(DudeModel.class.getClassLoader()).getParcelable("key_Data");
        assertEquals("Try Weather Now", restored.getTitles().get(0));
        dialog.actionButton.performClick();
        // The button opens the suggested app's market link as it is, with no extra parameters.
        assertEquals("market://details?id=com.example.weather", nextView(main).getDataString());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));

        // A second activity in the same process must not show Suggest again, which is the
        // once-per-run rule.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("Suggest"));
    }
}
