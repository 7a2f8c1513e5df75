/*
 * Robolectric tests of Chime that build chimes in memory, store each one under a newly inserted
 * category row, load it back through a join with that category's days column, and then check the
 * computed next ring time and the stored fields. Each test builds its chime with chime or sunChime
 * and runs it through save, which does the database round trip and calls calculateNextTime on the
 * loaded copy, not on the original. Expected times are worked out separately with java.time and
 * the suncalc library and compared in epoch milliseconds. The day masks use bit (DayOfWeek value %
 * 7), so Sunday is bit 0 and Monday is bit 1.
 */
package model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.drabedex.preference.SunriseSunsetPreference.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.shredzone.commons.suncalc.SunTimes;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.TimeZone;

import audio.StreamType;
import data.ChimeCategoryTable;
import database.DatabaseHelper;
import persistence.ChimeContentValues;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChimeTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds an unsaved chime with the given flags and minute; each hour argument sets that index
     * of hours to true, so the tests only pass hours from 0 to 23.
     */
    public static Chime chime(int flags, int minute, int... hours) {
        Chime c = new Chime(0, 0, flags, RuntimeEnvironment.getApplication());
        c.minute = minute;
        for (int h : hours) c.hours[h] = true;
        return c;
    }

    /** Saves chime in a new category, reads it back through the editor's JOIN and computes its next time. */
    public static Chime save(Chime chime, long days, int categoryFlags) {
        Context ctx = RuntimeEnvironment.getApplication();
        ChimeCategory cat = new ChimeCategory(ctx);
        cat.daysOfWeek = days;
        cat.flags = categoryFlags;
        DatabaseHelper h = new DatabaseHelper(ctx);
        SQLiteDatabase db = h.getWritableDatabase();
        // The new category's row id becomes the chime's categoryId before the chime is inserted;
        // without it the JOIN below would find no row and the moveToFirst assertion would fail.
        chime.categoryId = db.insert("chimecategory", null, ChimeCategoryTable.toContentValues(cat, ctx));
        long id = db.insert("chime", null, ChimeContentValues.create(chime, ctx));
        // Reading through this JOIN, not the chime table alone, puts the category's days column
        // into the cursor next to the chime columns.
        Cursor c = db.rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._id = ? ", new String[]{Long.toString(id)});
        assertTrue(c.moveToFirst());
        Chime read = new Chime(c, ctx);
        c.close();
        h.close();
        // The next time is computed on the reloaded copy after the database is closed, so it
        // reflects only what survived the round trip.
        read.calculateNextTime(ctx);
        return read;
    }

    static Chime sunChime(Option option) {
        // Every sun test uses these flags and this fixed location; the sunrise test repeats the
        // same latitude and longitude in its own suncalc call.
        Chime c = chime(1 | 32768, 0);
        c.sunriseSunset.location = new Location("");
        c.sunriseSunset.location.setLatitude(52.52);
        c.sunriseSunset.location.setLongitude(13.405);
        c.sunriseSunset.setOption(option);
        return c;
    }

    @Test
    public void nextTimeIsNextMondayAtAChosenHour() {
        // Mask 1 << 1 allows Monday only, and the hours are 8 and 20 at minute 15.
        Chime read = save(chime(1, 15, 8, 20), 1 << 1, 1);
        ZonedDateTime now = ZonedDateTime.now(), best = null;
        // For each hour the expected time is the next or same Monday at h:15:00, moved a week on
        // if it is not after now, and the earlier one wins; on a Monday at 10:00, 08:15 has passed
        // and moves to next week, so 20:15 today is expected.
        for (int h : new int[]{8, 20}) {
            ZonedDateTime t = now.with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY)).withHour(h).withMinute(15).withSecond(0).withNano(0);
            if (!t.isAfter(now)) t = t.plusWeeks(1);
            if (best == null || t.isBefore(best)) best = t;
        }
        assertEquals(best.toInstant().toEpochMilli(), read.nextTime);
        // No hours with all seven days (mask 127), and hours with no days (mask 0), both give
        // nextTime -1.
        assertEquals(-1, save(chime(1, 15), 127, 1).nextTime);
        assertEquals(-1, save(chime(1, 15, 8, 20), 0, 1).nextTime);
    }

    @Test
    public void sunriseChimeRingsAtThatDaysSunrisePlusOffset() {
        Chime c = sunChime(Option.SUNRISE);
        c.sunriseSunset.minutesChange = -20;
        // Two days ahead, so that day's sunrise has not passed yet, and the mask sets only that
        // weekday's bit.
        LocalDate day = LocalDate.now().plusDays(2);
        Chime read = save(c, 1L << (day.getDayOfWeek().getValue() % 7), 1);
        ZonedDateTime rise = SunTimes.compute().on(day).timezone(TimeZone.getDefault()).at(52.52, 13.405).oneDay().execute().getRise();
        // minutesChange -20 moves the expected time 20 * 60000 = 1,200,000 ms before the computed
        // rise.
        assertEquals(rise.toInstant().toEpochMilli() - 20 * 60000, read.nextTime);
    }

    /**
     * Flattens the scalar fields and sun settings into one array so a single assertArrayEquals
     * compares the original and the reloaded chime; it needs a non-null location, and hours and
     * TTS texts are compared separately.
     */
    static Object[] fields(Chime c) {
        SunriseSunset s = c.sunriseSunset;
        return new Object[]{c.flags.value, c.minute, c.second, c.intervalType, c.timeOption, c.streamType, c.volume, c.ringtonePath,
                c.name, c.displayText, c.additionalText, c.repeatCount, c.categoryId, s.getOption(), s.minutesChange, s.text,
                s.location.getLatitude(), s.location.getLongitude()};
    }

    @Test
    public void savedChimeReadsBackFieldByField() {
        Chime c = sunChime(Option.SUNSET);
        // Extra flag bits on top of sunChime's, so that more than one bit is checked through the
        // round trip.
        c.flags.set(true, 4096 | 2097152);
        c.hours[3] = c.hours[23] = true;
        c.minute = 45; c.second = 30; c.intervalType = 4; c.timeOption = 3; c.streamType = 2; c.volume = 55; c.repeatCount = 4;
        c.ringtonePath = "/sdcard/a.mp3"; c.name = "N"; c.displayText = "D"; c.additionalText = "A"; c.tts.texts[5] = "five";
        c.sunriseSunset.minutesChange = 15; c.sunriseSunset.text = "S";
        // Mask 127 allows all seven days.
        Chime r = save(c, 127, 1);
        assertArrayEquals(fields(c), fields(r));
        assertArrayEquals(c.hours, r.hours);
        assertArrayEquals(c.tts.texts, r.tts.texts);
    }

    @Test
    public void rulesOfTextsSunModeAndValues() {
        Chime c = chime(1, 0, 8);
        // A two-entry texts array: the checks below expect entry 0 to stay "x", while the empty
        // entry 1 and the missing entries up to 23 come back as the default hour titles.
        c.tts.texts = new String[]{"x", ""};
        String[] texts = save(c, 127, 1).tts.texts;
        String[] defaults = Chime.getHourTitles(c, ctx);
        assertEquals("x", texts[0]);
        assertEquals(defaults[1], texts[1]);
        assertEquals(defaults[23], texts[23]);
        // With Option.NONE sun mode is inactive, and the chime gets no next time even though all
        // days are allowed.
        c = sunChime(Option.NONE);
        assertFalse(c.isSunriseSunsetActive());
        assertEquals(-1, save(c, 127, 1).nextTime);
        c = sunChime(Option.SUNSET);
        assertTrue(c.isSunriseSunsetActive());
        // Removing the location also turns sun mode off and gives nextTime -1.
        c.sunriseSunset.location = null;
        assertFalse(c.isSunriseSunsetActive());
        assertEquals(-1, save(c, 127, 1).nextTime);
        assertEquals(StreamType.STREAM_TYPE_PERCENTAGE, StreamType.fromValue(4));
        assertEquals(StreamType.STREAM_TYPE_BLUETOOTH, StreamType.fromValue(6));
    }
}
