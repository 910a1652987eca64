/*
 * Robolectric tests of how the main screen handles videos and images found in its web page. The
 * page's FBDownloader bridge, or a finished page load, opens DownloadVideoDialog, whose buttons
 * play the video, download it through DownloadManager, or leave the dialog open. tapVideo loads a
 * page URL and then calls processVideo as the page's script would, so whether a dialog appears
 * depends on the URL being shown. The video link and name are kept in Prefs. Downloads need
 * storage permission: without it the screen asks with request code 10101 and enqueues only after a
 * grant.
 */
package com.calbenix.litemessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbenix.litemessages.dialog.DownloadVideoDialog;
import com.calbenix.litemessages.dialog.DownloadingVideoDialog;
import com.calbenix.litemessages.util.Prefs;
import com.liteforface.litemessenger.allmessenger.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import ixbezo.bananaone.util.smartads.AdsTestEnv;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoDownloadTest {
    /**
     * Both storage permissions are granted together by grant() and reported together to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * An .mp4 link with a query string; the tests check that it reaches Prefs, the player intent
     * and the download request unchanged.
     */
    private static final String VIDEO = "http://127.0.0.1:9/v/t42/clip.mp4?efg=1";
    /**
     * Created only by the size test and null otherwise, which is why tearDown checks it before
     * stopping it.
     */
    private HttpServer files;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AdsTestEnv.resetSingletons();
        StandInServer.start().close();
        Prefs.init(RuntimeEnvironment.getApplication());
        // A fresh main screen for each test, so dialogs and download requests from one test are
        // not seen by the next.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (files != null) files.stop(0);
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** The page's script calling FBDownloader.processVideo while pageUrl is shown. */
    private Dialog tapVideo(String pageUrl, String src) {
        // Remembers the dialog shown before the call, so a call that shows nothing returns null
        // instead of an older dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        main.webView.loadUrl(pageUrl);
        ((MainActivity) shadowOf(main.webView).getJavascriptInterface("FBDownloader")).processVideo(src, "v42");
        Dialog shown = ShadowDialog.getLatestDialog();
        return shown == before ? null : shown;
    }

    private DownloadManager.Request onlyRequest() {
        DownloadManager manager = (DownloadManager) main.getSystemService(DownloadManager.class);
        // Fails unless exactly one download has been enqueued, then returns that request.
        assertEquals(1, shadowOf(manager).getRequestCount());
        return shadowOf(manager).getRequest(0);
    }

    @Test
    public void pageCallOpensDialogOnlyOnTheSite() {
        // Refused: another host, plain http, and a host that only begins with m.facebook.com.
        assertEquals(null, tapVideo("https://evil.example/watch", VIDEO));
        assertEquals(null, tapVideo("http://m.facebook.com/watch", VIDEO));
        assertEquals(null, tapVideo("https://m.facebook.com.evil.example/", VIDEO));
        // With the videos button pressed, a src equal to the page URL itself still opens nothing.
        // After all the refused calls, URI_VIDEO is still empty.
        main.findViewById(R.id.imageButtonVideos).performClick();
        assertEquals(null, tapVideo("https://m.facebook.com/watch", "https://m.facebook.com/watch"));
        assertEquals("", Prefs.get("URI_VIDEO", ""));

        // Accepted on https for both facebook.com and m.facebook.com. The stored name is the given
        // id plus .mp4, and the stored link is src.
        assertTrue(tapVideo("https://facebook.com/watch", VIDEO) instanceof DownloadVideoDialog);
        Dialog dialog = tapVideo("https://m.facebook.com/watch", VIDEO);
        assertTrue(dialog instanceof DownloadVideoDialog);
        assertEquals("v42.mp4", Prefs.get("NAME_VIDEO", ""));
        assertEquals(VIDEO, Prefs.get("URI_VIDEO", ""));

        // btn3 and btn4 leave the dialog showing. btn1 starts VideoControllerActivity with the
        // link under "video".
        dialog.findViewById(R.id.btn3).performClick();
        dialog.findViewById(R.id.btn4).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn1).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoControllerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(VIDEO, player.getStringExtra("video"));
    }

    @Test
    public void optionsTheCallerMarksUnavailableAreHidden() {
        // Here the first boolean is true and btn1 shows, while the two false values hide btn2 and
        // btn3.
        DownloadVideoDialog dialog = new DownloadVideoDialog(main, true, false, false, 0, VIDEO, "v42");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn3).getVisibility());
    }

    @Test
    public void finishedVideoPageOpensTheDialog() {
        // A finished load of a direct video URL opens the dialog. The name is the URL's last path
        // segment without its query: "/v/t42/clip.mp4?efg=1" gives clip.mp4.
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, VIDEO);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadVideoDialog);
        assertEquals("clip.mp4", Prefs.get("NAME_VIDEO", ""));
    }

    @Test
    public void copyrightedVideoIsRefused() {
        // A youtube.com link gives a toast and no dialog.
        assertEquals(null, tapVideo("https://m.facebook.com/watch", "https://www.youtube.com/watch?v=1"));
        assertEquals("Cannot download copyrighted material", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdDownloadShowsSizeThenEnqueues() throws Exception {
        // Port 0 picks a free port. The handler answers with a Content-Length of 3 × 1024 × 1024
        // bytes and closes, and the dialog shows that length as " (3.00MB)".
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 3 * 1024 * 1024);
            exchange.close();
        });
        files.start();
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/clip.mp4";
        grant();
        Dialog dialog = tapVideo("https://m.facebook.com/watch", url);
        TextView size = dialog.findViewById(R.id.tvAddMin2);
        // The size text arrives later, so the test polls up to 100 × 50 ms = 5 s, idling the main
        // looper each time so any posted update runs.
        for (int i = 0; i < 100 && size.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(String.format(" (%.2fMB)", 3.0), size.getText().toString());

        // btn2 starts the SD download. It enqueues one request for the same URL into
        // LiteMessagesDownloaded under the app's Downloads folder, named SD_FB plus digits and
        // .mp4. It also shows a DownloadingVideoDialog that carries that file name.
        dialog.findViewById(R.id.btn2).performClick();
        DownloadManager.Request request = onlyRequest();
        assertEquals(url, shadowOf(request).getUri().toString());
        File destination = new File(shadowOf(request).getDestination().getPath());
        assertEquals(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "LiteMessagesDownloaded"), destination.getParentFile());
        assertTrue(destination.getName().matches("SD_FB\\d+\\.mp4"));
        assertEquals(main.getString(R.string.added_to_queue), ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadingVideoDialog);
        assertEquals(destination.getName(), ((TextView) progress.findViewById(R.id.textVideoName)).getText().toString());

        // The download-complete broadcast closes the progress dialog once the main looper has run
        // the receiver.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void missingPermissionAsksThenDownloadsAfterGrant() {
        Dialog dialog = tapVideo("https://m.facebook.com/watch", VIDEO);
        // Without permission, btn2 asks for storage with code 10101, enqueues nothing, and leaves
        // the dialog as the latest one.
        dialog.findViewById(R.id.btn2).performClick();
        assertEquals(10101, shadowOf(main).getLastRequestedPermission().requestCode);
        DownloadManager manager = (DownloadManager) main.getSystemService(DownloadManager.class);
        assertEquals(0, shadowOf(manager).getRequestCount());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // -1 is PERMISSION_DENIED. The refusal shows an alert whose negative button opens the
        // app's settings page.
        main.onRequestPermissionsResult(10101, STORAGE, new int[]{-1, -1});
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Go Setting", refused.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        grant();
        // 0 is PERMISSION_GRANTED. Once both are granted, the pending video is enqueued without
        // another tap.
        main.onRequestPermissionsResult(10101, STORAGE, new int[]{0, 0});
        assertEquals(VIDEO, shadowOf(onlyRequest()).getUri().toString());
    }

    /** Robolectric's WebView has no engine to turn a long press into its context menu: open it as the press does. */
    @Test
    public void longPressedImageIsDownloaded() throws Exception {
        WebView page = main.webView;
        // First an image hit whose text is not a URL. While permission is missing, the first menu
        // item only asks for it.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "not a url"));
        page.showContextMenu();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(10101, shadowOf(main).getLastRequestedPermission().requestCode);

        grant();
        // With permission granted, the same bad text shows the error toast instead of enqueuing
        // anything.
        page.showContextMenu();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Image Download Error...", ShadowToast.getTextOfLatestToast());

        String image = "https://scontent.xx.fbcdn.net/v/photo.jpg";
        // A real image URL is saved to FacebookPhoto under the app's Downloads folder, named fb_
        // plus digits and .jpg, with a success toast.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        page.showContextMenu();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Click to download", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        DownloadManager.Request request = onlyRequest();
        assertEquals(image, shadowOf(request).getUri().toString());
        File destination = new File(shadowOf(request).getDestination().getPath());
        assertEquals(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "FacebookPhoto"), destination.getParentFile());
        assertTrue(destination.getName().matches("fb_\\d+\\.jpg"));
        assertEquals("Image Downloaded Successfully...", ShadowToast.getTextOfLatestToast());
    }
}
