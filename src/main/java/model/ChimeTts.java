/*
 * Names the chime's 25 sound keys: 24 hour keys and one sunrise/sunset key. It also stores the
 * per-hour texts as a JSON array string. Default texts come from Chime's hour titles and
 * SunriseSunset's titles.
 */
package model;

import android.content.Context;

import com.drabedex.preference.SunriseSunsetPreference;

import org.json.JSONArray;

import java.util.Arrays;

/** The spoken texts of a chime: one per hour plus the sunrise/sunset text's key. */
public class ChimeTts {
    public Chime chime;
    public String[] texts;

    public ChimeTts(Chime chime) {
        this.chime = chime;
    }

    public String getHourKey(int hour, long chimeId) {
        // For chime 7, hour 13 gives "tts_7_13", and getSunriseKey gives "tts_7_s".
        return "tts_" + chimeId + "_" + hour;
    }

    public String getSunriseKey() {
        return "tts_" + chime.id + "_s";
    }

    public String[] getSoundKeys() {
        // Indices 0 to 23 hold the hour keys, and index 24 holds the sunrise/sunset key.
        String[] keys = new String[25];
        for (int i = 0; i < 24; i++) keys[i] = getHourKey(i, chime.id);
        keys[24] = getSunriseKey();
        return keys;
    }

    public static String join(String[] texts) {
        return new JSONArray(Arrays.asList(texts)).toString();
    }

    /** Inverse of join: the non-empty stored texts over the given defaults. */
    static String[] split(String joined, String[] defaults) {
        try {
            JSONArray a = new JSONArray(joined);
            // Fills the defaults array in place and returns it. Stored entries that are null or
            // empty keep the default, and entries past the array's length are ignored. A null or
            // unparseable string leaves every default as it was.
            for (int i = 0; i < defaults.length && i < a.length(); i++)
                if (!a.isNull(i) && !a.getString(i).isEmpty()) defaults[i] = a.getString(i);
        } catch (Exception e) {
            // nothing stored: the defaults stand
        }
        return defaults;
    }

    public static String[] getDefaultHourTexts(Chime chime, Context ctx) {
        return Chime.getHourTitles(chime, ctx);
    }

    public static String getDefaultSunriseText(SunriseSunsetPreference.Option option, int minutesChange, Context ctx) {
        String text = option == SunriseSunsetPreference.Option.NONE
                ? ctx.getString(app.R.string.cx_preferences_sunrisesunset_Sunrise) + "/" + ctx.getString(app.R.string.cx_preferences_sunrisesunset_Sunset)
                : SunriseSunset.title(option, ctx);
        // A non-zero offset is appended with its sign, for example 15 as "+15" and -10 as "-10".
        return minutesChange == 0 ? text : text + " " + String.format("%+d", minutesChange);
    }
}
