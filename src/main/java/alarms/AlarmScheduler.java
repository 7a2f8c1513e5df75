/*
 * Keeps one pending chime alarm at the earliest next time among chimes whose own flags and
 * category flags both have bit 1 set. scheduleAlarms writes each such chime's next time into the
 * chime table before setting the alarm, and the alarm carries that time in extra "t". When it
 * fires, dueChimes looks for chimes whose stored nexttime equals that time, so the stored values
 * and the alarm time must come from the same scheduling pass. A separate turn-on alarm with
 * request code 1 is only set by cancelAlarms, from the stored turn-on time.
 */
package alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseHelper;
import model.Chime;
import prefs.ChimesOffPreferences;

/** Sets one alarm at the earliest next time of the enabled chimes, and the turn-on alarm. */
public class AlarmScheduler {
    /**
     * SQLite treats any non-zero value as true, so a row passes only when bit 1 is set in both the
     * chime flags and the category flags.
     */
    static final String ENABLED = Chime.SELECT + " WHERE chime.flags & 1 AND chimecategory.flags & 1";

    /**
     * The action and the request code (1 for turn-on, 0 for chime) give each kind one
     * PendingIntent slot, and FLAG_UPDATE_CURRENT replaces the "t" extra of an existing one.
     * Extras play no part in PendingIntent matching, so callers can pass 0 when they only want to
     * cancel.
     */
    static PendingIntent intent(Context ctx, boolean turnOn, long time) {
        Intent i = new Intent(ctx, AlarmReceiver.class).setAction(turnOn ? "on" : "chime").putExtra("t", time);
        return PendingIntent.getBroadcast(ctx, turnOn ? 1 : 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    static void set(Context ctx, boolean turnOn, long time) {
        AlarmManager am = ctx.getSystemService(AlarmManager.class);
        // Below API 31 exact alarms need no permission check. Without the permission, the inexact
        // alarm may fire late, but "t" still holds the scheduled time, so dueChimes still matches
        // the stored nexttime.
        if (Build.VERSION.SDK_INT < 31 || am.canScheduleExactAlarms())
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, intent(ctx, turnOn, time));
        else am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, intent(ctx, turnOn, time));
    }

    /** Stores every enabled chime's next time and sets the alarm at the earliest; none while chimes are off. */
    public static void scheduleAlarms(Context ctx) {
        // The old chime alarm is cancelled first, so no stale alarm remains when chimes are off or
        // no chime has a next time.
        ctx.getSystemService(AlarmManager.class).cancel(intent(ctx, false, 0));
        // While chimes are off, this returns before any nexttime is written, so the stored values
        // stay as they were last written.
        if (ChimesOffPreferences.isChimesOff(ctx)) return;
        DatabaseHelper helper = new DatabaseHelper(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        List<Chime> chimes = new ArrayList<>();
        // The rows are read into a list and the cursor is closed before the chime table is
        // updated.
        Cursor c = db.rawQuery(ENABLED, null);
        while (c.moveToNext()) chimes.add(new Chime(c, ctx));
        c.close();
        long next = -1;
        for (Chime chime : chimes) {
            chime.calculateNextTime(ctx);
            ContentValues v = new ContentValues();
            v.put("nexttime", chime.nextTime);
            db.update("chime", v, "_id = ?", new String[]{Long.toString(chime.id)});
            // next keeps the smallest time and skips -1, which means the chime has no next time.
            // For example, next times of 900, -1 and 600 give next = 600.
            if (chime.nextTime != -1 && (next == -1 || chime.nextTime < next)) next = chime.nextTime;
        }
        helper.close();
        // With no enabled chimes, or only -1 times, no chime alarm is set.
        if (next != -1) set(ctx, false, next);
    }

    /** Cancels the chime alarms; a stored turn-on time gets its own alarm. */
    public static void cancelAlarms(Context ctx) {
        AlarmManager am = ctx.getSystemService(AlarmManager.class);
        am.cancel(intent(ctx, false, 0));
        am.cancel(intent(ctx, true, 0));
        long on = ChimesOffPreferences.getTurnOnTime(ctx);
        // A stored turn-on time of 0 means there is none, so no turn-on alarm is set.
        if (on != 0) set(ctx, true, on);
    }

    /**
     * categoryId does not narrow the work: every enabled chime is rescheduled, as scheduleAlarms
     * does.
     */
    public static void updateCategoryAlarms(long categoryId, Context ctx) {
        scheduleAlarms(ctx);
    }

    /** Ids of the enabled chimes due at time. */
    static List<Long> dueChimes(Context ctx, long time) {
        DatabaseHelper helper = new DatabaseHelper(ctx);
        // Matching uses exact equality, so every enabled chime sharing that earliest time is
        // returned together.
        Cursor c = helper.getReadableDatabase().rawQuery(ENABLED + " AND chime.nexttime = ?", new String[]{Long.toString(time)});
        List<Long> ids = new ArrayList<>();
        while (c.moveToNext()) ids.add(c.getLong(c.getColumnIndexOrThrow("_id")));
        c.close();
        helper.close();
        return ids;
    }
}
