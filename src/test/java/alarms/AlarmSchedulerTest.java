/*
 * Robolectric tests of AlarmScheduler against the shadow alarm manager. Chimes are saved a few
 * minutes ahead with chosen chime and category flags. Each test then checks which single alarm is
 * scheduled, fires it, and reads the service intent it started. The second test covers chimes that
 * are turned off with a time set for turning back on.
 */
package alarms;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.Host;
import app.service.ChimeService;
import model.Chime;
import prefs.ChimesOffPreferences;

import static model.ChimeTest.chime;
import static model.ChimeTest.save;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    final Application ctx = RuntimeEnvironment.getApplication();
    final ShadowAlarmManager am = shadowOf(ctx.getSystemService(AlarmManager.class));

    /**
     * Saves a chime at the hour and minute that lie the given number of minutes ahead of now.
     * Calendar handles any roll over the hour or midnight.
     */
    static Chime in(int minutes, int chimeFlags, int categoryFlags) {
        Calendar t = Calendar.getInstance();
        t.add(Calendar.MINUTE, minutes);
        return save(chime(chimeFlags, t.get(Calendar.MINUTE), t.get(Calendar.HOUR_OF_DAY)), 127, categoryFlags);
    }

    /** Fires the only alarm and returns the service it started. */
    Intent fireOnly(long at) {
        // Exactly one alarm must be scheduled, and its trigger time must match before it is fired.
        assertEquals(1, am.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm a = am.getScheduledAlarms().get(0);
        assertEquals(at, a.getTriggerAtMs());
        am.fireAlarm(a);
        // Idling lets work posted by the fired alarm, including background jobs, finish before the
        // started service is read.
        Host.idle();
        return shadowOf(ctx).getNextStartedService();
    }

    @Test
    public void onlyEarliestEnabledChimeIsScheduledAndRings() {
        // A chime with chime flag 0 or category flag 0 is not scheduled, so both one-minute chimes
        // are skipped. Of the enabled chimes at two and three minutes, only the earlier one gets
        // the single alarm.
        in(1, 1, 0);
        in(1, 0, 1);
        Chime first = in(2, 1, 1);
        in(3, 1, 1);
        AlarmScheduler.scheduleAlarms(ctx);
        assertEquals(first.id, fireOnly(first.nextTime).getLongExtra("chimeId", -1));
        AlarmScheduler.cancelAlarms(ctx);
        assertTrue(am.getScheduledAlarms().isEmpty());
    }

    @Test
    public void turnOnAlarmTurnsChimesBackOn() {
        Chime c = in(5, 1, 1);
        long on = System.currentTimeMillis() + 60000;
        // These are the ChimesOffPreferences keys: chimes turned off, to turn back on in one
        // minute.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("b", true).putLong("bx", on).commit();
        AlarmScheduler.scheduleAlarms(ctx);
        assertTrue(am.getScheduledAlarms().isEmpty());
        // cancelAlarms is what sets the turn-on alarm here. Before the call the list is empty;
        // after it, fireOnly finds exactly one alarm at the turn-on time.
        AlarmScheduler.cancelAlarms(ctx);
        // Firing the alarm starts ChimeService. After the idle, both preferences are reset and the
        // chime's own alarm is scheduled again.
        assertEquals(ChimeService.class.getName(), fireOnly(on).getComponent().getClassName());
        assertFalse(ChimesOffPreferences.isChimesOff(ctx));
        assertEquals(0, ChimesOffPreferences.getTurnOnTime(ctx));
        assertEquals(c.nextTime, am.getScheduledAlarms().get(0).getTriggerAtMs());
    }
}
