/*
 * Robolectric tests of the paste-link screen. Each test builds PasteLinkActivity in one of three
 * ways: directly, from MainActivity's plus button, or with a "from" extra. It then types or pastes
 * a link into tfLink and clicks getVideoBtn, and checks the toasts, whether the screen finishes,
 * and which link reaches MainActivity's webView. Prefs is shared state: setUp turns the paste help
 * off, so only the help test sees the dialog on open, and that test reads back the flag the dialog
 * writes. The clipboard test relies on the screen reading the clipboard again each time it
 * resumes.
 */
package com.calbenix.litemessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbenix.litemessages.util.Prefs;
import com.liteforface.litemessenger.allmessenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ixbezo.bananaone.util.smartads.AdsTestEnv;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PasteLinkTest {
    /**
     * A facebook.com watch link that the screen accepts. It serves both as clipboard text and as a
     * typed link.
     */
    private static final String LINK = "https://www.facebook.com/watch/?v=123";

    @Before
    public void setUp() throws Exception {
        AdsTestEnv.resetSingletons();
        StandInServer.start().close();
        Prefs.init(RuntimeEnvironment.getApplication());
        // Off by default so that opening the screen shows no help dialog;
        // helpDialogShowsOnceThenOnHomeButton turns it back on for itself.
        Prefs.put("ShowHelpPaste", false);
    }

    /**
     * Runs the full create, start and resume lifecycle; with a null intent the activity gets no
     * extras.
     */
    private static PasteLinkActivity open(Intent intent) {
        return Robolectric.buildActivity(PasteLinkActivity.class, intent).setup().get();
    }

    /**
     * Sets the link and presses the button as a user would. The outcome is read afterwards from
     * toasts, isFinishing and the started intents.
     */
    private static void getVideo(PasteLinkActivity paste, String text) {
        ((TextView) paste.findViewById(R.id.tfLink)).setText(text);
        paste.findViewById(R.id.getVideoBtn).performClick();
    }

    @Test
    public void helpDialogShowsOnceThenOnHomeButton() {
        Prefs.put("ShowHelpPaste", true);
        PasteLinkActivity paste = open(null);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog && help.isShowing());
        help.findViewById(R.id.exit).performClick();
        assertFalse(help.isShowing());
        assertFalse((Boolean) Prefs.get("ShowHelpPaste", true));

        // The exit click stored the flag as false, so a second screen opens without a dialog and
        // the latest dialog is still the dismissed one.
        open(null);
        assertSame(help, ShadowDialog.getLatestDialog());
        // The home image opens the help again on demand, whatever the flag says.
        paste.findViewById(R.id.imageHome).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof HelpDialog && again.isShowing());
    }

    @Test
    public void clipboardLinkFillsInputAndClearEmptiesIt() {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // Clipboard text without a link is not copied into the field when the screen starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "no link here"));
        ActivityController<PasteLinkActivity> controller = Robolectric.buildActivity(PasteLinkActivity.class).setup();
        TextView input = controller.get().findViewById(R.id.tfLink);
        assertEquals("", input.getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("t", LINK));
        // Pause then resume makes the screen read the clipboard again, which now holds LINK.
        controller.pause().resume();
        assertEquals(LINK, input.getText().toString());
        controller.get().findViewById(R.id.imageClose).performClick();
        assertEquals("", input.getText().toString());
    }

    @Test
    public void invalidLinksAreRefused() {
        PasteLinkActivity paste = open(null);
        // Both an empty field and a link to another site are refused with a toast, and the screen
        // stays open. The toast is reset on each pass so the message is checked for each input
        // separately.
        for (String text : new String[]{"", "https://www.example.com/watch?v=1"}) {
            ShadowToast.reset();
            getVideo(paste, text);
            assertEquals("Video link is invalid!", ShadowToast.getTextOfLatestToast());
            assertFalse(paste.isFinishing());
        }
        // A fb.watch short link is accepted, so the screen finishes.
        getVideo(paste, "https://fb.watch/abc");
        assertTrue(paste.isFinishing());
    }

    @Test
    public void plusButtonRoundTripLoadsTheLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageButtonPlus).performClick();
        // The plus button starts the paste screen for a result, and that request's intent is
        // reused to open it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        PasteLinkActivity paste = open(request.intent);
        getVideo(paste, LINK);
        assertTrue(paste.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paste).getResultCode());
        // Hands the paste screen's result back to MainActivity, which then loads the link in its
        // webView.
        shadowOf(main).receiveResult(request.intent, shadowOf(paste).getResultCode(), shadowOf(paste).getResultIntent());
        assertEquals(LINK, shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void fromOneStartsMainWithTheLink() {
        // With from = 1 the screen starts MainActivity itself with the link, rather than returning
        // a result.
        PasteLinkActivity paste = open(new Intent().putExtra("from", 1));
        getVideo(paste, LINK);
        Intent next = shadowOf(paste).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(paste.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(LINK, shadowOf(main.webView).getLastLoadedUrl());
        // A MainActivity opened with the link keeps pastelayout hidden.
        assertEquals(View.GONE, main.findViewById(R.id.pastelayout).getVisibility());
    }

    @Test
    public void backAndBackButtonCloseTheScreen() {
        PasteLinkActivity paste = open(null);
        // Both system back and the on-screen back button finish the screen; a fresh screen is
        // opened for the second check.
        paste.onBackPressed();
        assertTrue(paste.isFinishing());
        paste = open(null);
        paste.findViewById(R.id.imageButtonBack).performClick();
        assertTrue(paste.isFinishing());
    }
}
