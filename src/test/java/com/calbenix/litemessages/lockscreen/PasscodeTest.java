/*
 * Robolectric tests of the passcode screens: turning the passcode on in SettingPassActivity,
 * creating and confirming a code, changing it, and the LockScreen that MainActivity opens. Digits
 * are entered by clicking the view inside blurlockview whose text is that digit, found by a
 * depth-first search of the view tree. A saved passcode lives in PasswordStore and under PASSCODE
 * in Prefs, next to the PasscodeEnable flag, and the tests check that both copies stay in step.
 * Whether MainActivity shows the lock on return depends on the PauseMain time in Prefs.
 */
package com.calbenix.litemessages.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calbenix.litemessages.MainActivity;
import com.calbenix.litemessages.PasswordStore;
import com.calbenix.litemessages.util.Prefs;
import com.liteforface.litemessenger.allmessenger.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }


    /**
     * Depth-first search that checks the view itself first and then each child in order. It
     * returns the first TextView, buttons included, whose text equals text exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void type(Activity activity, String digits) {
        // Each digit is a click on the first key carrying that text; if no such key exists, the
        // null result fails the click.
        for (char digit : digits.toCharArray())
            find(activity.findViewById(R.id.blurlockview), String.valueOf(digit)).performClick();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Writes the code everywhere the screens read it: PasswordStore, the PASSCODE pref and the
     * enabled flag.
     */
    private static void savePasscode(String passcode) {
        PasswordStore.savePassword(RuntimeEnvironment.getApplication(), passcode);
        Prefs.put("PASSCODE", passcode);
        Prefs.put("PasscodeEnable", true);
    }

    @Before
    public void setUp() {
        Prefs.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void setsPasscodeThroughCreateAndConfirm() {
        ActivityController<SettingPassActivity> settings = Robolectric.buildActivity(SettingPassActivity.class).setup();
        ((CompoundButton) settings.get().findViewById(R.id.switchPasscode)).performClick();
        assertTrue((Boolean) Prefs.get("PasscodeEnable", false));

        CreatePassActivity create = start(CreatePassActivity.class, next(settings.get(), CreatePassActivity.class));
        // Four digits complete the entry, so the create screen finishes and hands over to
        // ConfirmPassActivity.
        type(create, "1234");
        assertTrue(create.isFinishing());

        ConfirmPassActivity confirm = start(ConfirmPassActivity.class, next(create, ConfirmPassActivity.class));
        // A mismatching confirmation is refused with a toast and nothing is stored, so the same
        // screen accepts another attempt.
        type(confirm, "1243");
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertEquals("", PasswordStore.getPassword(confirm));
        type(confirm, "1234");
        assertTrue(confirm.isFinishing());
        assertEquals("1234", PasswordStore.getPassword(confirm));
        assertEquals("1234", Prefs.get("PASSCODE", ""));

        // Pause and resume make the settings screen show the stored state: switch checked, change
        // button shown, create button hidden.
        settings.pause().resume();
        assertTrue(((CompoundButton) settings.get().findViewById(R.id.switchPasscode)).isChecked());
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.buttonChangePass).getVisibility());
        assertEquals(View.GONE, settings.get().findViewById(R.id.buttonCreatePass).getVisibility());
    }

    @Test
    public void changeRefusesWrongOldPasscodeAndCancelKeepsIt() {
        savePasscode("1234");
        ChangePassActivity change = start(ChangePassActivity.class, null);
        // A wrong old code gives a toast and the screen stays at the old-code prompt. Then the old
        // code, the new code and its repeat save 5678 in both places.
        type(change, "0000");
        assertEquals("Password not match", ShadowToast.getTextOfLatestToast());
        assertTrue(find(change.getWindow().getDecorView(), "Input old PassWord") != null);
        type(change, "1234");
        type(change, "5678");
        type(change, "5678");
        assertTrue(change.isFinishing());
        assertEquals("5678", PasswordStore.getPassword(change));
        assertEquals("5678", Prefs.get("PASSCODE", ""));

        ChangePassActivity cancelled = start(ChangePassActivity.class, null);
        type(cancelled, "5678");
        type(cancelled, "1111");
        // Cancel after the old code and a new one finishes without saving, so 5678 is kept in both
        // places.
        find(cancelled.getWindow().getDecorView(), "Cancel").performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals("5678", PasswordStore.getPassword(cancelled));
        assertEquals("5678", Prefs.get("PASSCODE", ""));
    }

    @Test
    public void launchShowsLockThatRefusesWrongCodeAndOpensOnRightOne() {
        savePasscode("1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a passcode enabled, MainActivity starts LockScreen.
        LockScreen lock = start(LockScreen.class, next(main, LockScreen.class));
        type(lock, "4321");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // Back does not close the lock; only the right code finishes it.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void noLockWhenTurnedOff() {
        savePasscode("1234");
        CompoundButton passcodeSwitch = start(SettingPassActivity.class, null).findViewById(R.id.switchPasscode);
        assertTrue(passcodeSwitch.isChecked());
        // Clicking the checked switch turns the passcode off, so none of the intents MainActivity
        // then starts targets LockScreen.
        passcodeSwitch.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes every started intent in turn; the loop ends when getNextStartedActivity returns
        // null.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; )
            assertFalse(intent.getComponent().getClassName().equals(LockScreen.class.getName()));
    }

    @Test
    public void lockReturnsOnlyAfterMoreThanFiveMinutesAway() {
        savePasscode("1234");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        next(main.get(), LockScreen.class);

        main.pause().stop();
        // Set after the screen stops, so this is the time read on resume: 4 minutes away shows no
        // lock.
        Prefs.put("PauseMain", System.currentTimeMillis() - 4 * 60 * 1000);
        main.restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.pause().stop();
        // 6 minutes away brings the lock back, so the limit lies between the two values tested.
        Prefs.put("PauseMain", System.currentTimeMillis() - 6 * 60 * 1000);
        main.restart().resume();
        next(main.get(), LockScreen.class);
    }
}
