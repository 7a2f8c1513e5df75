/*
 * Holds the place and sun event a chime follows, its offset in minutes and an optional spoken
 * text. It computes that event's time for a given day with commons-suncalc. setOption turns null
 * into NONE, so the option is never null.
 */
package model;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.drabedex.preference.SunriseSunsetPreference.Option;

import org.shredzone.commons.suncalc.SunTimes;

import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.TimeZone;

/** A chime's sunrise/sunset setting: place, event, offset in minutes and spoken text. */
public class SunriseSunset {
    public Location location;
    public int minutesChange;
    public String text;
    private Option option = Option.NONE;

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option == null ? Option.NONE : option;
    }

    public String getTitle(Context ctx) {
        return option == Option.NONE ? "" : title(option, ctx);
    }

    public static String title(Option option, Context ctx) {
        // Any option other than SUNRISE yields the sunset string. getTitle handles NONE before
        // calling this.
        return ctx.getString(option == Option.SUNRISE ? app.R.string.cx_preferences_sunrisesunset_Sunrise : app.R.string.cx_preferences_sunrisesunset_Sunset);
    }

    public String getText(Context ctx) {
        // A null or empty text falls back to the default built from the option and the offset.
        return TextUtils.isEmpty(text) ? ChimeTts.getDefaultSunriseText(option, minutesChange, ctx) : text;
    }

    /** That day's sunrise or sunset at loc in ms (default time zone), or -1 when there is none. */
    public static long eventTime(Location loc, Option opt, long dayMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayMillis);
        SunTimes t = SunTimes.compute().timezone(TimeZone.getDefault())
                .on(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                .at(loc.getLatitude(), loc.getLongitude()).oneDay().execute();
        ZonedDateTime z = opt == Option.SUNRISE ? t.getRise() : opt == Option.SUNSET ? t.getSet() : null;
        return z == null ? -1 : z.toInstant().toEpochMilli();
    }
}
