/*
 * Builds a media controller overlay from Builder settings and drives it through a PlayerControl
 * that the caller implements. attachTo inflates the layout into the given container and wires the
 * buttons and seek bar to call back into PlayerControl, and the overlay starts hidden. show()
 * makes the overlay visible and refreshes it. It also schedules a once-a-second refresh and a hide
 * after HIDE_DELAY, both on one main-looper Handler. Every interaction that calls show() restarts
 * that timer, and both tasks run on the main thread.
 */
package com.calbenix.litemessages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.liteforface.litemessenger.allmessenger.R;

import java.util.Locale;

/**
 * Media controller overlay: back and title on top; play/pause, seek bar with times and the
 * fullscreen button below. It hides itself a few seconds after show().
 */
public class PlayerController {

    /**
     * The player owner implements this interface. Positions and durations are in milliseconds,
     * because update feeds them to formatTime and to the seek bar's max and progress.
     */
    public interface PlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        boolean isComplete();

        int getBufferPercentage();

        void onBack();

        void toggleOrientation();

        boolean isLandscape();
    }

    /**
     * Collects the settings that attachTo uses. Icons that are never set stay 0 and the title
     * stays empty. The three boolean switches default to false, so the seek bar, the fullscreen
     * button and the top bar stay hidden unless they are enabled.
     */
    public static class Builder {
        private final Context context;
        private final PlayerControl control;
        private String title = "";
        /**
         * This is optional. When it is set, update keeps the screen on only while the player
         * reports that it is playing.
         */
        private SurfaceView videoView;
        private boolean seekBarEnabled;
        private boolean fullscreenEnabled;
        private boolean topBarEnabled;
        private int backIcon;
        private int pauseIcon;
        private int playIcon;
        private int shrinkIcon;
        private int stretchIcon;

        public Builder(Context context, PlayerControl control) {
            this.context = context;
            this.control = control;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
            return this;
        }

        public Builder setSeekBarEnabled(boolean enabled) {
            this.seekBarEnabled = enabled;
            return this;
        }

        public Builder setFullscreenEnabled(boolean enabled) {
            this.fullscreenEnabled = enabled;
            return this;
        }

        public Builder setTopBarEnabled(boolean enabled) {
            this.topBarEnabled = enabled;
            return this;
        }

        public Builder setBackIcon(int icon) {
            this.backIcon = icon;
            return this;
        }

        public Builder setPauseIcon(int icon) {
            this.pauseIcon = icon;
            return this;
        }

        public Builder setPlayIcon(int icon) {
            this.playIcon = icon;
            return this;
        }

        public Builder setShrinkIcon(int icon) {
            this.shrinkIcon = icon;
            return this;
        }

        public Builder setStretchIcon(int icon) {
            this.stretchIcon = icon;
            return this;
        }

        /**
         * Each call inflates a new overlay and adds it to the container, so two calls leave two
         * overlays.
         */
        public PlayerController attachTo(FrameLayout container) {
            return new PlayerController(this, container);
        }
    }

    /**
     * The time in milliseconds that the overlay stays visible after the latest show().
     */
    private static final int HIDE_DELAY = 3000;
    private final Builder config;
    private final PlayerControl control;
    private final View root;
    private final ImageButton playButton;
    private final ImageButton fullscreenButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final TextView durationText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        public void run() {
            root.setVisibility(View.GONE);
        }
    };
    /**
     * Reposts itself every second while the overlay is visible. Once hideTask sets the overlay to
     * GONE, the next run neither refreshes nor reposts, so the loop stops until show() starts it
     * again.
     */
    private final Runnable progressTask = new Runnable() {
        public void run() {
            if (root.getVisibility() == View.VISIBLE) {
                update();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private PlayerController(Builder builder, FrameLayout container) {
        config = builder;
        control = builder.control;
        // The container is passed so the layout gets its layout params, but the view is not
        // attached during inflation. It is added explicitly on the next line.
        root = LayoutInflater.from(builder.context).inflate(R.layout.player_controller, container, false);
        container.addView(root);
        root.findViewById(R.id.controllerTopBar).setVisibility(builder.topBarEnabled ? View.VISIBLE : View.GONE);
        ((TextView) root.findViewById(R.id.controllerTitle)).setText(builder.title);
        ImageButton backButton = (ImageButton) root.findViewById(R.id.controllerBack);
        backButton.setImageResource(builder.backIcon);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                control.onBack();
            }
        });
        playButton = (ImageButton) root.findViewById(R.id.controllerPlay);
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (control.isPlaying()) {
                    control.pause();
                } else {
                    // When playback has ended, the play button seeks to 0 before start, so
                    // playback restarts from the beginning instead of staying at the end.
                    if (control.isComplete()) control.seekTo(0);
                    control.start();
                }
                show();
            }
        });
        timeText = (TextView) root.findViewById(R.id.controllerTime);
        durationText = (TextView) root.findViewById(R.id.controllerDuration);
        seekBar = (SeekBar) root.findViewById(R.id.controllerSeek);
        seekBar.setVisibility(builder.seekBarEnabled ? View.VISIBLE : View.GONE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // update's setProgress also fires this listener, with fromUser false. Without this
                // check, every one-second refresh would seek the player to its own position.
                if (fromUser) {
                    control.seekTo(progress);
                    timeText.setText(formatTime(progress));
                }
            }

            public void onStartTrackingTouch(SeekBar bar) {
                // Removing the pending hide keeps the overlay up while the thumb is held.
                // onStopTrackingTouch then calls show(), which restarts the full delay.
                handler.removeCallbacks(hideTask);
            }

            public void onStopTrackingTouch(SeekBar bar) {
                show();
            }
        });
        fullscreenButton = (ImageButton) root.findViewById(R.id.controllerFullscreen);
        fullscreenButton.setVisibility(builder.fullscreenEnabled ? View.VISIBLE : View.GONE);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                control.toggleOrientation();
                show();
            }
        });
        // Only show() makes the overlay visible.
        root.setVisibility(View.GONE);
    }

    /**
     * Truncates to whole seconds. For example, 3725000 ms is 3725 s, which is at least 3600, so
     * the result is 1:02:05. 65000 ms gives 01:05.
     */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        if (seconds >= 3600)
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void update() {
        int duration = control.getDuration();
        int position = control.getCurrentPosition();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        // The buffered part uses the same units as max. A duration of 200000 with 50 percent
        // buffered gives 100000. The multiplication comes before the integer division so that the
        // percentage is not truncated to 0.
        seekBar.setSecondaryProgress(duration * control.getBufferPercentage() / 100);
        timeText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
        playButton.setImageResource(control.isPlaying() ? config.pauseIcon : config.playIcon);
        fullscreenButton.setImageResource(control.isLandscape() ? config.shrinkIcon : config.stretchIcon);
        if (config.videoView != null) config.videoView.setKeepScreenOn(control.isPlaying());
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
        update();
        // Both tasks are removed before they are reposted. Repeated calls therefore leave a single
        // pending refresh and a single pending hide, and the hide delay counts from the latest
        // call.
        handler.removeCallbacks(hideTask);
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 1000);
        handler.postDelayed(hideTask, HIDE_DELAY);
    }
}
