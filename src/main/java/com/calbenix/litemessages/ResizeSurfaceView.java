/*
 * SurfaceView that sizes itself to a video's aspect ratio. resizeToVideo chooses the ratio's
 * direction from the screen orientation. In portrait it fits the view inside the given width and
 * height; in landscape it fits the view to the full display. It then fixes the surface buffer at
 * the video's own size and makes the view visible. Nothing happens when either video dimension is
 * zero or negative.
 */
package com.calbenix.litemessages;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class ResizeSurfaceView extends SurfaceView {
    public ResizeSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void resizeToVideo(int width, int height, int videoWidth, int videoHeight) {
        float denominator;
        float numerator;
        if (videoWidth > 0 && videoHeight > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // density times 0, plus 0.5, truncates to 0, so margin is always 0 and the landscape
            // branches use the full screen height.
            int margin = (int) ((getContext().getResources().getDisplayMetrics().density * (float) 0) + 0.5f);
            // In portrait the ratio is width over height; in landscape it is height over width.
            // For a 1280x720 video that gives about 1.78 and 0.5625.
            if (screenWidth < screenHeight) {
                numerator = (float) videoWidth;
                denominator = (float) videoHeight;
            } else {
                numerator = (float) videoHeight;
                denominator = (float) videoWidth;
            }
            float ratio = numerator / denominator;
            if (screenWidth < screenHeight) {
                // Portrait, wide video: fit to width first. With width 1080, height 1920 and a
                // 1280x720 video, 1080 / 1.78 gives about 607, which is within 1920, so the view
                // becomes 1080x607.
                if (videoWidth > videoHeight) {
                    float scaledHeight = ((float) width) / ratio;
                    float maxHeight = (float) height;
                    if (scaledHeight > maxHeight) {
                        layoutParams.height = height;
                        layoutParams.width = (int) (maxHeight * ratio);
                    } else {
                        layoutParams.height = (int) scaledHeight;
                        layoutParams.width = width;
                    }
                } else if (((float) height) * ratio > ((float) width)) {
                    float maxWidth = (float) width;
                    layoutParams.height = (int) (maxWidth / ratio);
                    layoutParams.width = width;
                } else {
                    layoutParams.height = height;
                    layoutParams.width = (int) (((float) height) * ratio);
                }
            } else if (screenWidth > screenHeight) {
                if (videoWidth > videoHeight) {
                    // Landscape, wide video, with ratio as height over width. On a 1920x1080
                    // screen a 1280x720 video gives 1920 * 0.5625 = 1080, not greater than 1080,
                    // so the view fills 1920x1080.
                    if (((float) screenWidth) * ratio > ((float) screenHeight)) {
                        layoutParams.height = (screenHeight - margin) + 0;
                        // Dividing the height by a height-over-width ratio gives the matching
                        // width.
                        layoutParams.width = (int) ((((float) layoutParams.height) / ratio) + 0.0f);
                    } else {
                        layoutParams.width = screenWidth;
                        layoutParams.height = (int) ((((float) screenWidth) * ratio) + 0.0f);
                    }
                } else if (videoWidth < videoHeight) {
                    // Landscape, tall video: the ratio is above 1, so a 720x1280 video on a
                    // 1080-high screen gets width 1080 / 1.78, about 607.
                    layoutParams.width = (int) (((float) ((screenHeight - margin) + 0)) / ratio);
                    layoutParams.height = (screenHeight - margin) + 0;
                } else {
                    // A square video fills a square as tall as the screen.
                    layoutParams.width = (screenHeight - margin) + 0;
                    layoutParams.height = (screenHeight - margin) + 0;
                }
            }
            setLayoutParams(layoutParams);
            // The buffer takes the video's own pixel size, and the layout params then scale it to
            // the view.
            getHolder().setFixedSize(videoWidth, videoHeight);
            setVisibility(VISIBLE);
        }
    }
}
