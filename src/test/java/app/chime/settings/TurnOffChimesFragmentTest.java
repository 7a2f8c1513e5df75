/*
 * Robolectric tests for the screen opened as id 17, which turns chimes off either at once or until
 * a picked time. setUp seeds one category and one chime row and schedules alarms so there is
 * something to cancel. It also keeps the default preferences and the shadow alarm manager for the
 * assertions. The preference pair "b" and "bx" carries the state: the tests expect "b" true while
 * chimes are off and "bx" to hold the scheduled turn-on time. Both go back to false and 0 once
 * chimes are on again.
 */
package app.chime.settings;

import android.app.*;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.Host;
import app.R;
import app.main.LauncherActivity;
import app.service.ChimeService;
import database.DatabaseHelper;
import time.DateTimeFormat;

import java.util.Calendar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TurnOffChimesFragmentTest {
    LauncherActivity a;
    TurnOffChimesFragment f;
    SharedPreferences p;
    ShadowAlarmManager am;

    @Before
    public void setUp() {
        a = Host.start();
        DatabaseHelper h = new DatabaseHelper(a);
        h.getWritableDatabase().execSQL(ChimeCategoryEditFragmentTest.WORK);
        // One chime row in category 1, with the hours value used as stored; it gives
        // scheduleAlarms at least one alarm to set, which the toggle test checks before turning
        // chimes off.
        h.getWritableDatabase().execSQL("INSERT INTO chime(_categoryid, flags, hours) VALUES(1, 1, 16777215)");
        h.close();
        // Runs after the rows are written and the helper is closed, so the scheduler reads the
        // seeded chime.
        alarms.AlarmScheduler.scheduleAlarms(a);
        p = PreferenceManager.getDefaultSharedPreferences(a);
        am = shadowOf(a.getSystemService(AlarmManager.class));
        f = (TurnOffChimesFragment) Host.open(a, 17);
    }

    /**
     * Shifts now by amount of field and clears seconds and milliseconds, because the fragment's
     * selected time is compared at whole-minute precision; e.g. at 10:02:41.500 with MINUTE and 5
     * it gives 10:07:00.000.
     */
    Calendar time(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    void assertLabel(Calendar c) {
        assertEquals(a.getString(R.string.toglf_skseOrtCpmdlq_urqdOwhUbgqp) + ": " + DateTimeFormat.formatDateTime(c.getTimeInMillis(), a),
                f.scheduleButton.getText().toString());
    }

    /**
     * Defaults of true and 1 make a missing key fail, so the check proves the fragment actually
     * wrote false and 0.
     */
    void assertOn() {
        assertFalse(p.getBoolean("b", true));
        assertEquals(0, p.getLong("bx", 1));
    }

    // Title, pickers five minutes ahead, schedule button naming that time.
    @Test
    public void opensFiveMinutesAhead() {
        assertEquals(a.getString(R.string.dllt_TthoOpOtsClztcr), a.getActionBar().getTitle().toString());
        Calendar c = time(Calendar.MINUTE, 5);
        assertEquals(c.getTimeInMillis(), f.getSelectedTimeMillis());
        assertLabel(c);
    }

    // The toggle turns chimes off and on: prefs, alarms, service and status label follow.
    @Test
    public void toggleTurnsChimesOffAndOn() {
        assertFalse(am.getScheduledAlarms().isEmpty());
        f.toggleButton.performClick();
        Host.idle();
        assertTrue(p.getBoolean("b", false));
        assertTrue(am.getScheduledAlarms().isEmpty());
        assertEquals(ChimeService.class.getName(), shadowOf(a.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, a.sinceLabel.getVisibility());
        // Plants a leftover turn-on time so the next toggle must be seen to clear it back to 0.
        p.edit().putLong("bx", 5).commit();
        f.toggleButton.performClick();
        Host.idle();
        assertOn();
        // Exactly one alarm is expected once chimes are back on.
        assertEquals(1, am.getScheduledAlarms().size());
        assertEquals(ChimeService.class.getName(), shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(View.GONE, a.sinceLabel.getVisibility());
    }

    // A picked date and time name the schedule button, scheduling stores it, and its alarm turns chimes on.
    @Test
    public void scheduledTimeTurnsChimesOn() {
        // Tomorrow at 7:30 with seconds already cleared by time, so the expected millis equal what
        // the two pickers produce.
        Calendar c = time(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 7);
        c.set(Calendar.MINUTE, 30);
        f.datePreference.performClick();
        var d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Only the positive button hands the date to the fragment; updateDate just moves the
        // picker.
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        f.timePreference.performClick();
        var t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(7, 30);
        t.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertLabel(c);
        f.scheduleButton.performClick();
        Host.idle();
        assertTrue(p.getBoolean("b", false));
        assertEquals(c.getTimeInMillis(), p.getLong("bx", 0));
        // With size 1, the earliest alarm is the only one: the turn-on alarm at the picked time,
        // with the chime alarms still cancelled.
        var on = am.peekNextScheduledAlarm();
        assertEquals(c.getTimeInMillis(), on.triggerAtTime);
        assertEquals(1, am.getScheduledAlarms().size());
        am.fireAlarm(on);
        Host.idle();
        assertOn();
        // Once the turn-on alarm has fired and chimes are on, the next alarm has a different
        // trigger time, so the fired alarm is no longer the next one.
        assertNotEquals(on.triggerAtTime, am.peekNextScheduledAlarm().triggerAtTime);
    }
}
