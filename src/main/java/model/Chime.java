/*
 * Holds one chime's schedule, sound, texts and sunrise/sunset setting. It is built either as a new
 * default or from a row of the SELECT join. calculateNextTime turns the hour mask, minute, second
 * and the category's weekday mask, or the sun setting, into the next ring time.
 */
package model;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.text.format.DateFormat;

import com.drabedex.preference.SunriseSunsetPreference;

import java.util.Calendar;

/** One chime: when it rings, its sound and its spoken texts. */
public class Chime {
    /**
     * The join adds the category's days column, which the cursor constructor reads into days.
     */
    public static final String SELECT = "SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id";
    public Flags flags = new Flags();
    public boolean[] hours = new boolean[24];
    public int minute, second, streamType;
    public int intervalType = 5, timeOption = 1, volume = 100, repeatCount = 1;
    public String ringtonePath, name, displayText = "", additionalText = "";
    public long nextTime = -1, id, categoryId;
    public SunriseSunset sunriseSunset = new SunriseSunset();
    public ChimeTts tts = new ChimeTts(this);
    /** The category's weekday mask, bit (DAY_OF_WEEK - 1). */
    public long days;

    /**
     * has is true if any bit of the mask is set. For set, starting from value 1, set(true, 4)
     * gives 5, and set(false, 1) then gives 4.
     */
    public static class Flags {
        public int value;

        public boolean has(int mask) {
            return (value & mask) != 0;
        }

        public void set(boolean on, int mask) {
            value = on ? value | mask : value & ~mask;
        }
    }

    /**
     * A new chime starts at minute 0, so its default hour texts are the on-the-hour titles.
     */
    public Chime(long categoryId, int categoryPosition, int flags, Context ctx) {
        this.categoryId = categoryId;
        this.flags.value = flags;
        name = ctx.getString(app.R.string.data_chime_name);
        tts.texts = ChimeTts.getDefaultHourTexts(this, ctx);
    }

    public Chime(Cursor c, Context ctx) {
        id = readLong(c, "_id");
        categoryId = readLong(c, "_categoryid");
        days = readLong(c, "days");
        name = readString(c, "name");
        flags.value = (int) readLong(c, "flags");
        long h = readLong(c, "hours");
        // Bit i of the stored mask sets hours[i]. For example, 5 (binary 101) selects hours 0 and
        // 2.
        for (int i = 0; i < 24; i++) hours[i] = (h & (1L << i)) != 0;
        minute = (int) readLong(c, "minute");
        second = (int) readLong(c, "second");
        intervalType = (int) readLong(c, "intervaltype");
        timeOption = (int) readLong(c, "timeoption");
        streamType = (int) readLong(c, "streamtype");
        volume = (int) readLong(c, "volume");
        ringtonePath = readString(c, "ringtone");
        displayText = readString(c, "displaytext");
        additionalText = readString(c, "additionaltext");
        repeatCount = (int) readLong(c, "repeatcount");
        nextTime = readLong(c, "nexttime");
        // The minute must already be read at this point, because the default texts are hour titles
        // formatted with it. Non-empty stored texts replace those defaults.
        tts.texts = ChimeTts.split(readString(c, "ttstext"), ChimeTts.getDefaultHourTexts(this, ctx));
        sunriseSunset.text = readString(c, "gpsttstext");
        int lat = c.getColumnIndexOrThrow("gpslatitude");
        if (!c.isNull(lat)) {
            sunriseSunset.location = new Location("");
            sunriseSunset.location.setLatitude(c.getDouble(lat));
            sunriseSunset.location.setLongitude(c.getDouble(c.getColumnIndexOrThrow("gpslongitude")));
        }
        // gpsoption is stored as an ordinal of SunriseSunsetPreference.Option, so a value outside
        // the enum throws.
        sunriseSunset.setOption(SunriseSunsetPreference.Option.values()[(int) readLong(c, "gpsoption")]);
        sunriseSunset.minutesChange = (int) readLong(c, "gpsminutes");
    }

    private static long readLong(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    private static String readString(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeatCount() {
        // Clamps the count to 1..12: a stored 0 gives 1, and 20 gives 12.
        return Math.max(1, Math.min(12, repeatCount));
    }

    public String getAdditionalText() {
        return additionalText == null ? "" : additionalText;
    }

    public boolean isSunriseSunsetActive() {
        // Flag 32768 selects sunrise/sunset timing. It takes effect only when an event is chosen
        // and a location is set.
        return flags.has(32768) && sunriseSunset.getOption() != SunriseSunsetPreference.Option.NONE && sunriseSunset.location != null;
    }

    /** Sets nextTime to the next ring strictly after now, or -1 when it never rings. */
    public void calculateNextTime(Context ctx) {
        nextTime = -1;
        long now = System.currentTimeMillis();
        boolean sun = flags.has(32768);
        if (sun && !isSunriseSunsetActive()) return;
        Calendar cal = Calendar.getInstance();
        // Starting today, hour mode checks 8 days, so a weekday whose times have already passed is
        // found again a week on. Example: on Monday at 10:00, with only hour 9 and only Monday
        // set, day 0 gives 09:00, which is not after now. Day 7 then gives next Monday at 09:00.
        for (int d = 0; d <= (sun ? 366 : 7); d++, cal.add(Calendar.DATE, 1)) {
            // The weekday maps to bit DAY_OF_WEEK - 1, so Sunday is bit 0 and Saturday is bit 6. A
            // zero mask never rings.
            if ((days & (1L << (cal.get(Calendar.DAY_OF_WEEK) - 1))) == 0) continue;
            if (sun) {
                long t = SunriseSunset.eventTime(sunriseSunset.location, sunriseSunset.getOption(), cal.getTimeInMillis());
                // Offset minutes are multiplied as a long, so -15 moves the event 900000 ms
                // earlier. A day without the event gives -1 and is skipped.
                if (t != -1 && (t += sunriseSunset.minutesChange * 60000L) > now) {
                    nextTime = t;
                    return;
                }
            } else for (int h = 0; h < 24; h++) {
                if (!hours[h]) continue;
                cal.set(Calendar.HOUR_OF_DAY, h);
                cal.set(Calendar.MINUTE, minute);
                cal.set(Calendar.SECOND, second);
                cal.set(Calendar.MILLISECOND, 0);
                if (cal.getTimeInMillis() > now) {
                    nextTime = cal.getTimeInMillis();
                    return;
                }
            }
        }
    }

    public static String[] getHourTitles(Chime chime, Context ctx) {
        java.text.DateFormat f = DateFormat.getTimeFormat(ctx);
        Calendar cal = Calendar.getInstance();
        String[] titles = new String[24];
        for (int i = 0; i < 24; i++) {
            // A fixed date, 3 January 2000 (month 0), is used because only the time of day is
            // shown. Each title is hour i at the chime's minute, in the locale's time format.
            cal.set(2000, 0, 3, i, chime.minute);
            titles[i] = f.format(cal.getTime());
        }
        return titles;
    }
}
