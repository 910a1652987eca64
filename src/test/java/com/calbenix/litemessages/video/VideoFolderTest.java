/*
 * Tests for the screen that lists media files in the LiteMessagesDownloaded folder under the app's
 * external Downloads directory. Each file is created empty on disk and given metadata through
 * ShadowMediaMetadataRetriever, so the activity reads the test's durations, bitrates, sizes and
 * frames. AsyncTask work runs inline, so the folder scan completes while the activity is set up
 * and the main looper is idled. The tests check row order, info text, thumbnails, the player
 * intent on tap, and the state shown when nothing is found.
 */
package com.calbenix.litemessages.video;

import static android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbenix.litemessages.VideoControllerActivity;
import com.calbenix.litemessages.util.WebHelper;
import com.liteforface.litemessenger.allmessenger.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private String dir;

    @Before
    public void setUp() {
        // Runs each AsyncTask's background work synchronously on the calling thread, so the scan
        // does not wait on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // dir ends with a separator, so file names can be appended directly.
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "LiteMessagesDownloaded" + File.separator;
    }

    private String place(String name, String bitrate, String duration) throws Exception {
        new File(dir).mkdirs();
        // Only the file's existence and its last-modified time matter; its content is never read,
        // because the metadata comes from the shadow.
        new FileOutputStream(dir + name).close();
        // This path contains a doubled separator, because dir already ends with one. The metadata
        // is keyed on this exact string, and the intent extra is compared against it later.
        String path = dir + File.separator + name;
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_BITRATE, bitrate);
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, duration);
        return path;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private VideoFolder open() {
        VideoFolder folder = Robolectric.buildActivity(VideoFolder.class).setup().get();
        // Runs the work posted to the main thread, so the list adapter is filled before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return folder;
    }

    @Test
    public void listsVideoAndAudioInOrderAndOpensThePlayerOnTap() throws Exception {
        String video = place("b_clip.mp4", "2048000", "65000");
        ShadowMediaMetadataRetriever.addMetadata(video, METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video, METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        // The a_ and b_ prefixes give the expected row order, with audio at position 0 and video
        // at position 1.
        place("a_song.mp3", "131072", "5000");

        VideoFolder folder = open();
        ListView list = folder.findViewById(R.id.listVideos);
        assertEquals(2, list.getAdapter().getCount());
        View audioRow = list.getAdapter().getView(0, null, list);
        assertEquals("a_song.mp3", text(audioRow, R.id.textVideoTitle));
        // 5000 ms becomes 00:05, and 131072 bps divided by 1024 gives 128 kbps. For the video,
        // 65000 ms gives 01:05 and 2048000 / 1024 gives 2000 kbps, and only the video row adds its
        // width by height.
        assertEquals("00:05  128 kbps", text(audioRow, R.id.textVideoInfo));
        // No frame was added for the audio file, so its thumbnail is gone. The video has a 16 by 9
        // frame at time 1, so its thumbnail shows.
        assertEquals(View.GONE, audioRow.findViewById(R.id.imageThumbnail).getVisibility());
        View videoRow = list.getAdapter().getView(1, null, list);
        assertEquals("b_clip.mp4", text(videoRow, R.id.textVideoTitle));
        assertEquals("01:05  1280x720  2000 kbps", text(videoRow, R.id.textVideoInfo));
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.imageThumbnail).getVisibility());
        String date = WebHelper.getDateFormat().format(new Date(new File(video).lastModified()));
        // The date column holds more text after two spaces; only the part before them is compared
        // with WebHelper's format of the file's last-modified time.
        assertEquals(date, text(videoRow, R.id.textVideoDate).split("  ")[0]);
        assertEquals(View.GONE, folder.findViewById(R.id.textNoVideos).getVisibility());

        // Tapping position 1 starts VideoControllerActivity with the full path in the "video"
        // extra.
        list.performItemClick(videoRow, 1, 1);
        Intent intent = shadowOf(folder).getNextStartedActivity();
        assertEquals(VideoControllerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video, intent.getStringExtra("video"));
    }

    @Test
    public void emptyFolderSaysThereIsNothingYet() {
        for (int scan = 0; scan < 2; scan++) { // the folder is missing, then empty
            VideoFolder folder = open();
            assertEquals(View.VISIBLE, folder.findViewById(R.id.textNoVideos).getVisibility());
            // When nothing is found, no adapter is set at all, rather than an empty one.
            assertNull(((ListView) folder.findViewById(R.id.listVideos)).getAdapter());
        }
        // The folder exists afterwards even though the test never created it, so opening the
        // screen makes it.
        assertTrue(new File(dir).isDirectory());
    }
}
