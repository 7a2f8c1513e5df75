/*
 * Robolectric tests of LauncherActivity start-up and lifecycle: the screen chosen from a saved
 * screen id and intent extras, first-run bookkeeping, the chime status label, and the Back-press
 * dialog. They also cover message-driven navigation and the release of speech and media on
 * destroy. reset clears the crash reporter's keys before each test, so assertions see only what
 * that test's launch recorded. The static launch and dialogText helpers are also used by
 * MessagingConfigTest.
 */
package app.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.Host;
import app.R;
import app.chime.settings.*;
import app.messages.MessageData;
import app.service.ChimeService;
import app.helpers.AppGlobals;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import reporting.CrashReporter;
import time.DateTimeFormat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SharedPreferences prefs;

    @Before
    public void reset() {
        CrashReporter.getInstance().keys.clear();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets AppGlobals.currentScreenId before building, because the activity picks its start screen
     * from it at creation. It then stores the controller in Host.controller, so later lifecycle
     * steps and Host calls act on this instance.
     */
    static LauncherActivity launch(int state, Intent intent) {
        AppGlobals.currentScreenId = state;
        Host.controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        Host.idle();
        return Host.controller.get();
    }

    /**
     * Returns null when no fragment has the tag or its dialog is not showing, so callers can
     * assert absence; otherwise returns the title or the message. The cast throws if the dialog is
     * not an AlertDialog.
     */
    static CharSequence dialogText(LauncherActivity a, String tag, boolean title) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null || !f.getDialog().isShowing()) return null;
        return title ? shadowOf((AlertDialog) f.getDialog()).getTitle() : shadowOf((AlertDialog) f.getDialog()).getMessage();
    }

    /**
     * Presses Back the given number of times and idles only once, after the last press.
     */
    private void back(LauncherActivity a, int times) {
        for (int i = 0; i < times; i++) a.onBackPressed();
        Host.idle();
    }

    @Test // start screen 16, toolbar, label, version key, service; a second start reports nothing
    public void firstStart() {
        LauncherActivity a = Host.start();
        assertTrue(Host.shown(a) instanceof ScreenSixteenFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar).getVisibility());
        assertNotNull(a.getActionBar());
        assertNotNull(a.findViewById(R.id.status_label));
        // The stored "ai" value is compared as stored. On first start "Previous version" is
        // recorded as "0"; a second start with that value already stored records no keys at all.
        assertEquals(130100, prefs.getInt("ai", 0));
        assertEquals("0", CrashReporter.getInstance().keys.get("Previous version"));
        assertEquals(ChimeService.class.getName(), shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());
        CrashReporter.getInstance().keys.clear();
        Host.start();
        assertTrue(CrashReporter.getInstance().keys.isEmpty());
    }

    @Test // "bp" opens 12, state 2 wins over it; the developer-option warning
    public void startScreens() {
        assertTrue(Host.shown(launch(0, new Intent().putExtra("bp", 1))) instanceof PurchaseFragment);
        // Setting this global flag before the launch makes the activity show the warning dialog
        // tagged "n".
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "always_finish_activities", 1);
        LauncherActivity a = launch(2, new Intent().putExtra("bp", 1));
        assertTrue(Host.shown(a) instanceof ScreenTwoFragment);
        assertEquals(a.getString(R.string.killActivities_dialogWarning), dialogText(a, "n", true).toString());
    }

    @Test // label hidden while chimes are on; with and without a turn-on time
    public void statusLabel() {
        LauncherActivity a = Host.start();
        assertEquals(View.GONE, a.sinceLabel.getVisibility());
        // refreshChimesStatus is called after each preference change; the test does not rely on
        // the label updating by itself.
        prefs.edit().putBoolean("b", true).putLong("bx", 1700000000000L).commit();
        a.refreshChimesStatus();
        assertEquals(View.VISIBLE, a.sinceLabel.getVisibility());
        assertTrue(a.sinceLabel.getText().toString().endsWith(DateTimeFormat.formatDateTime(1700000000000L, a)));
        // With "bx" 0 there is no time to append, so the label is exactly the plain status text.
        prefs.edit().putLong("bx", 0).commit();
        a.refreshChimesStatus();
        assertEquals(a.getString(R.string.status_text), a.sinceLabel.getText().toString());
    }

    @Test // the eleventh counted Back shows the dialog once; states 3 and 5 are not counted
    public void backDialogOnce() {
        LauncherActivity a = Host.start();
        // Screens 3 and 5 each return to 16 on Back; those two presses are not counted in "n_2".
        Host.open(a, 3);
        back(a, 1);
        Host.open(a, 5);
        back(a, 1);
        assertTrue(Host.shown(a) instanceof ScreenSixteenFragment);
        // Ten counted presses leave no dialog, and the next one shows it and sets "m_2". The later
        // press does not show it again, and "n_2" stays at 11, so counting stops once the dialog
        // has been shown.
        back(a, 10);
        assertNull(dialogText(a, "k", false));
        back(a, 1);
        assertEquals(a.getString(R.string.back_dialog_message), dialogText(a, "k", false).toString());
        assertTrue(prefs.getBoolean("m_2", false));
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("k")).dismiss();
        back(a, 1);
        assertNull(dialogText(a, "k", false));
        assertEquals(11, prefs.getInt("n_2", 0));
    }

    @Test // a message opens its screen with its arguments; Up pops it, Back then finishes
    public void messageUpAndBack() {
        LauncherActivity a = Host.start();
        MessageData data = new MessageData();
        data.args = new Bundle();
        data.args.putString("x", "y");
        // Screen id 14 is opened with data.args as the fragment's arguments.
        a.onMessageReceived(14, data);
        Host.idle();
        assertEquals("y", Host.shown(a).getArguments().getString("x"));
        assertTrue(Host.shown(a) instanceof ScreenFourteenFragment);
        // Up returns to 16 without finishing; only the following Back finishes, since 16 is then
        // the only screen left.
        shadowOf(a).clickMenuItem(android.R.id.home);
        Host.idle();
        assertTrue(Host.shown(a) instanceof ScreenSixteenFragment);
        assertFalse(a.isFinishing());
        back(a, 1);
        assertTrue(a.isFinishing());
    }

    @Test // title to the action bar; destroy stops and shuts the engine and releases the player
    public void titleAndDestroy() {
        LauncherActivity a = Host.start();
        a.setTitle("T");
        assertEquals("T", a.getActionBar().getTitle());
        // initTts is called so an engine exists. The engine and player are captured before destroy
        // because destroy nulls both references on the activity.
        a.getTtsManager().initTts();
        TextToSpeech tts = a.ttsManager.ttsEngine.textToSpeech;
        MediaPlayer player = a.getMediaPlayer();
        Host.controller.pause().stop().destroy();
        assertTrue(shadowOf(tts).isStopped() && shadowOf(tts).isShutdown());
        assertNull(a.ttsManager.ttsEngine);
        assertNull(a.getMediaPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
