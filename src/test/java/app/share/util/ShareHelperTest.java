/*
 * Checks the three sharing paths of ShareHelper in a single Robolectric run. With no app
 * registered for a type, sharing opens the app's store page. Once a send target is registered
 * through the shadow package manager, text and file shares go out wrapped in a chooser, and the
 * chooser's title and the shared subject both come from the share_title string. A fresh
 * StandInServer runs around each test.
 */
package app.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.share.type.MediaKind;
import ixbezo.bananaone.view.Strings;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Registers a fake activity that answers ACTION_SEND for exactly this MIME type, so the helper
     * finds a receiver for shares of that type only.
     */
    private static void canTake(Activity activity, String type) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.share";
        info.activityInfo.name = "ShareActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
    }

    /**
     * Pops the next started activity, asserts it is a chooser titled with share_title, and returns
     * the wrapped send intent so the caller can check it. It fails with a null pointer if nothing
     * was started.
     */
    private static Intent shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(Strings.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // One test: ShareHelper keeps the first context it is given for the whole process.
    @Test
    public void sharesTextAndFilesThroughTheChooserElseOpensTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper helper = ShareHelper.getInstance(activity);
        String title = activity.getString(Strings.share_title);

        // No receiver is registered yet, so the image share falls back to the store page. Only the
        // part before the first '&' is compared, so any query parameters after the id are ignored.
        helper.shareApp(MediaKind.IMAGE, "/sdcard/photo.jpg");
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString().split("&")[0]);

        canTake(activity, "text/plain");
        helper.shareApp(MediaKind.TEXT, "Look at this");
        Intent text = shared(activity);
        assertEquals("text/plain", text.getType());
        assertEquals("Look at this", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(title, text.getStringExtra(Intent.EXTRA_SUBJECT));

        canTake(activity, "video/*");
        helper.shareApp(MediaKind.VIDEO, "/sdcard/clip.mp4");
        Intent file = shared(activity);
        assertEquals("video/*", file.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/clip.mp4")), file.getParcelableExtra(Intent.EXTRA_STREAM));
        // A file share also carries a store link in its text, and only that link's prefix is
        // checked.
        assertTrue(file.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        assertEquals(title, file.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
