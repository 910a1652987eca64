/*
 * Robolectric tests of VideoControllerActivity and ResizeSurfaceView. The player opens the file
 * path given in the "video" extra. Before the screen opens, ShadowMediaPlayer is told that this
 * path holds a 60 s clip, or that opening it throws. Playback starts once surface() reports the
 * surface as created. A destroyed surface leaves mediaPlayer null, and a new surface plays again.
 * resize() checks how resizeToVideo fits a video into a 320 × 470 area in each orientation.
 */
package com.calbenix.litemessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.liteforface.litemessenger.allmessenger.R;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }


    private static String text(VideoControllerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A plain file path, not a URL; the title shows its last segment, clip.mp4.
     */
    private static final String PATH = "/storage/Download/LiteMessagesDownloaded/clip.mp4";

    private static ActivityController<VideoControllerActivity> open() {
        return Robolectric.buildActivity(VideoControllerActivity.class, new Intent().putExtra("video", PATH)).setup();
    }

    /** Tells the player's screen that its surface was created (created = true) or destroyed. */
    private static void surface(VideoControllerActivity activity, boolean created) {
        ResizeSurfaceView surface = activity.findViewById(R.id.videoSurface);
        // Each callback registered on the fake holder is called directly, since no real surface is
        // ever made. Idling then runs whatever the callbacks post to the main thread.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            if (created) callback.surfaceCreated(surface.getHolder());
            else callback.surfaceDestroyed(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addClip() {
        // MediaInfo(60000, 0) means a 60 000 ms duration with no preparation delay, so the
        // duration label reads 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(PATH)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void playsTheFileAndTheControllerPausesSeeksAndTurnsTheScreen() {
        addClip();
        VideoControllerActivity activity = open().get();
        surface(activity, true);

        assertTrue(activity.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertTrue(activity.findViewById(R.id.controllerPlay).isShown());
        assertEquals("clip.mp4", text(activity, R.id.controllerTitle));
        assertEquals("01:00", text(activity, R.id.controllerDuration));

        // controllerPlay toggles between pause and play.
        activity.findViewById(R.id.controllerPlay).performClick();
        assertFalse(activity.isPlaying());
        activity.findViewById(R.id.controllerPlay).performClick();
        assertTrue(activity.isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.controllerSeek);
        // A user seek to 30000 ms moves the player, and after idling the time label reads 00:30.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, activity.getCurrentPosition());
        assertEquals("00:30", text(activity, R.id.controllerTime));

        // controllerFullscreen switches between landscape and portrait on each click.
        activity.findViewById(R.id.controllerFullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.findViewById(R.id.controllerFullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Back finishes the screen and leaves mediaPlayer null.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void playsAgainWhenTheScreenComesBackFromTheBackground() {
        addClip();
        ActivityController<VideoControllerActivity> controller = open();
        surface(controller.get(), true);
        surface(controller.get(), false);
        assertNull(controller.get().mediaPlayer);
        surface(controller.get(), true);
        // A second created call in a row still leaves the player playing.
        surface(controller.get(), true);
        assertTrue(controller.get().isPlaying());
    }

    @Test
    public void unreadableFileIsReportedAndTheScreenCloses() {
        // Opening the path throws, so the screen shows a toast and finishes during setup, before
        // any surface exists.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(PATH)),
                new IOException("unreadable"));
        VideoControllerActivity activity = open().get();
        assertTrue(activity.isFinishing());
        assertEquals("Cannot play this video", ShadowToast.getTextOfLatestToast());
    }

    private static ViewGroup.LayoutParams resize(int videoWidth, int videoHeight) {
        // The view needs layout params before resizeToVideo, because that method writes the fitted
        // size into them.
        ResizeSurfaceView view = new ResizeSurfaceView(RuntimeEnvironment.getApplication(), null);
        view.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        view.resizeToVideo(320, 470, videoWidth, videoHeight);
        return view.getLayoutParams();
    }

    @Test
    public void portraitFitsWideVideoToWidthAndTallVideoToHeight() {
        // 1280 × 720 is fitted to the width: 320 × 720 / 1280 = 180.
        ViewGroup.LayoutParams wide = resize(1280, 720);
        assertEquals(320, wide.width);
        assertEquals(180, wide.height);
        // 720 × 1280 is fitted to the height: 470 × 720 / 1280 = 264.375, truncated to 264.
        ViewGroup.LayoutParams tall = resize(720, 1280);
        assertEquals(264, tall.width);
        assertEquals(470, tall.height);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeFitsWideVideoToWidthAndTallVideoToHeight() {
        // In landscape the same arguments give a 470-wide, 320-tall area. 320 × 180 scales to
        // width 470 and 470 × 180 / 320 = 264.375, so the height is 264.
        ViewGroup.LayoutParams wide = resize(320, 180);
        assertEquals(470, wide.width);
        assertEquals(264, wide.height);
        // 720 × 1280 is fitted to the 320 height: 320 × 720 / 1280 = 180.
        ViewGroup.LayoutParams tall = resize(720, 1280);
        assertEquals(180, tall.width);
        assertEquals(320, tall.height);
    }
}
