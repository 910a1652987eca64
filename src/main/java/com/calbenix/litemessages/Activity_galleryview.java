/*
 * Plays one video: onCreate inflates the layout, then loadVideo reads the path from the "video"
 * extra and starts the VideoView on it.
 */
package com.calbenix.litemessages;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.liteforface.litemessenger.allmessenger.R;

public class Activity_galleryview extends Activity {
    VideoView videoView;
    String videoPath;

    private void loadVideo() {
        // This must run after setContentView, because findViewById only searches the inflated
        // layout.
        videoView = (VideoView) findViewById(R.id.vv_video);
        videoPath = getIntent().getStringExtra("video");
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.start();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_galleryview);
        loadVideo();
    }
}
