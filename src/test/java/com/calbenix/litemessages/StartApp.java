/*
 * Drives the app from the splash screen to the main screen under Robolectric and writes each
 * screen as a PNG, printing its path. The server stays open for the whole run. The main screen is
 * captured only after it has sent at least one request to the server and the main looper has run
 * its queued work. Native graphics mode and fixed screen qualifiers make the drawing produce real
 * pixels at a set size.
 */
package com.calbenix.litemessages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.calbenix.litemessages.activity.SplashActivity;
import com.liteforface.litemessenger.allmessenger.R;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/**
 * The start command (README), not part of the test run: the server stand-in on 127.0.0.1, the
 * launcher activity with the app's own Application, on to the main screen; a PNG of each screen
 * under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            // Both content providers are set up by hand, so the lifecycle and Picasso initialisers
            // they run are in place before any activity is built.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
            Robolectric.setupContentProvider(PicassoProvider.class);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shoot(splash, "1-splash");
            splash.findViewById(R.id.btnStart).performClick();
            Activity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            // Waits until the main screen has made a request to the server, then drains queued
            // main-thread work so the response is shown before the capture.
            StandInServer.idleUntil(() -> !server.requests.isEmpty());
            ShadowLooper.idleMainLooper();
            shoot(main, "2-main");
        }
    }

    private static void shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so setup() must already have measured
        // the window; ARGB_8888 keeps full colour with alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on first use; when the folder already exists the call does
        // nothing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
