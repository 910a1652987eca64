/*
 * Full-screen player for the URI in the "video" extra: a MediaPlayer draws on a ResizeSurfaceView,
 * with a PlayerController on top. onCreate builds the player and controller and sets the data
 * source. Preparation starts only once the surface exists, and onPrepared hides the loading view,
 * starts playback and shows the controls. The activity is the controller's PlayerControl and
 * forwards play, pause, seek and position calls to the player while one exists. Size changes from
 * the player or the configuration resize the surface. Losing the surface releases the player, and
 * the next surface creation rebuilds the whole screen.
 */
package com.calbenix.litemessages;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.liteforface.litemessenger.allmessenger.R;

import java.io.IOException;

import app.callback.BooleanCallback;

public class VideoControllerActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, PlayerController.PlayerControl, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
    private View container;
    PlayerController controller;
    /**
     * Set by onCompletion and cleared whenever playback starts, through onPrepared or start.
     */
    private boolean isCompleted;
    private View loadingView;
    MediaPlayer mediaPlayer;
    ResizeSurfaceView surfaceView;
    String videoUrl;
    /**
     * Stays 0 until onVideoSizeChanged reports a size; onConfigurationChanged resizes only once
     * both values are positive.
     */
    private int videoWidth;
    private int videoHeight;

    public static int getScreenHeight(Context context) {
        // "window" is the value of Context.WINDOW_SERVICE. The metrics follow the current
        // orientation, so width and height swap after a rotation.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private void releaseMediaPlayer() {
        if (this.mediaPlayer != null) {
            // reset comes before release. Setting the field to null makes the getters return 0 or
            // false and tells surfaceCreated to rebuild.
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    public int getBufferPercentage() {
        // Reports 0 whatever has actually been buffered.
        return 0;
    }

    public int getCurrentPosition() {
        // Each player call is guarded because the player is null once it has been released.
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        }
        return 0;
    }

    public boolean isComplete() {
        return this.isCompleted;
    }

    public boolean isPlaying() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onBack() {
        // The callback ignores its result; release and finish run as soon as the call returns.
        getAdManager().showAdOnBackPressed(new BooleanCallback() {
            @Override
            public void onResult(boolean shown) {
            }
        });
        releaseMediaPlayer();
        finish();
    }

    @Override
    public void toggleOrientation() {
        // This reads the requested orientation, not the actual one. Before the first toggle
        // nothing has been requested, so the screen counts as portrait and the first toggle asks
        // for landscape.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void onBackPressed() {
        onBack();
    }

    public void onCompletion(MediaPlayer player) {
        this.isCompleted = true;
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Re-fits to the new display size. Before the player reports a size both fields are 0, and
        // nothing is resized.
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            this.surfaceView.resizeToVideo(getScreenWidth(this), getScreenHeight(this), this.videoWidth, this.videoHeight);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_video_controller_view);
        this.surfaceView = (ResizeSurfaceView) findViewById(R.id.videoSurface);
        this.container = findViewById(R.id.video_container);
        this.loadingView = findViewById(R.id.loading);
        this.surfaceView.getHolder().addCallback(this);
        this.videoUrl = getIntent().getStringExtra("video");
        // A local path such as "/storage/videos/clip.mp3" gives the title "clip.mp3". An empty
        // value, or one containing "http", gives an empty title.
        String fileName = (this.videoUrl.length() <= 0 || this.videoUrl.contains("http")) ? "" : this.videoUrl.substring(this.videoUrl.lastIndexOf("/") + 1);
        this.mediaPlayer = new MediaPlayer();
        // The size listener is attached before the data source, so the first size report is not
        // missed.
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        // The second this makes the activity the controller's PlayerControl, so controller actions
        // come back to pause, start and seekTo here.
        this.controller = new PlayerController.Builder(this, this).setTitle(fileName).setVideoView(this.surfaceView).setSeekBarEnabled(true).setFullscreenEnabled(true).setTopBarEnabled(true).setBackIcon((int) R.drawable.video_top_back).setPauseIcon((int) R.drawable.ic_media_pause).setPlayIcon((int) R.drawable.ic_media_play).setShrinkIcon((int) R.drawable.ic_media_fullscreen_shrink).setStretchIcon((int) R.drawable.ic_media_fullscreen_stretch).attachTo((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        this.loadingView.setVisibility(View.VISIBLE);
        // A source that cannot be set is reported and the screen closes.
        try {
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setDataSource(this, Uri.parse(this.videoUrl));
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Cannot play this video", Toast.LENGTH_SHORT).show();
            releaseMediaPlayer();
            finish();
            return;
        }
        // Files named .mp3 get a background image because no video frames will cover the surface.
        if (fileName.contains(".mp3")) {
            this.surfaceView.setBackgroundResource(R.drawable.playbg);
        }
        this.surfaceView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch on the surface shows the controls; returning false lets the touch
                // carry on.
                VideoControllerActivity.this.controller.show();
                return false;
            }
        });
    }

    /**
     * Reached after prepareAsync from surfaceCreated completes.
     */
    public void onPrepared(MediaPlayer player) {
        this.loadingView.setVisibility(View.GONE);
        this.surfaceView.setVisibility(View.VISIBLE);
        this.mediaPlayer.start();
        this.isCompleted = false;
        this.controller.show();
    }

    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        this.videoHeight = player.getVideoHeight();
        this.videoWidth = player.getVideoWidth();
        // A size of 0x0 means no video track or no size yet, so the surface is left as it is.
        // Otherwise it is fitted inside the container rather than the whole screen.
        if (this.videoHeight > 0 && this.videoWidth > 0) {
            this.surfaceView.resizeToVideo(this.container.getWidth(), this.container.getHeight(), this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());
        }
    }

    public void pause() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
    }

    public void seekTo(int position) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(position);
        }
    }

    public void start() {
        if (this.mediaPlayer != null) {
            // A restart after completion clears isCompleted again.
            this.mediaPlayer.start();
            this.isCompleted = false;
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A player released with an earlier surface is rebuilt with the screen.
        if (this.mediaPlayer == null) {
            // recreate restarts the activity, so onCreate builds a new player and sets the data
            // source again.
            recreate();
            return;
        }
        this.mediaPlayer.setDisplay(surfaceHolder);
        // prepareAsync returns at once, and onPrepared follows when the player is ready.
        this.mediaPlayer.prepareAsync();
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // When the surface goes away the player is released; surfaceCreated rebuilds it.
        releaseMediaPlayer();
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves touches outside the surface unhandled; the surface's own listener
        // shows the controls.
        return false;
    }
}
