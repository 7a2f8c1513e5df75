/*
 * Flattens a Chime into the ContentValues of one database row, keyed by column name and with no
 * _id column. Nested state is reduced to single column values: the hours array becomes a bitmask,
 * the TTS text list becomes one joined string, and the sunrise-sunset settings become text,
 * coordinate, option and minute columns.
 */
package persistence;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;

import model.Chime;
import model.ChimeTts;

/** A chime's row values (all columns but _id). */
public class ChimeContentValues {
    public static ContentValues create(Chime chime, Context ctx) {
        ContentValues v = new ContentValues();
        v.put("_categoryid", chime.categoryId);
        v.put("name", chime.name);
        v.put("flags", chime.flags.value);
        long hours = 0;
        // Packs the hours array into a bitmask, setting bit i when hours[i] is true. For example,
        // true at indexes 0 and 3 gives 1 + 8 = 9. Shifting 1L rather than 1 keeps bits above 31
        // in the long.
        for (int i = 0; i < chime.hours.length; i++) if (chime.hours[i]) hours |= 1L << i;
        v.put("hours", hours);
        v.put("minute", chime.minute);
        v.put("second", chime.second);
        v.put("intervaltype", chime.intervalType);
        v.put("timeoption", chime.timeOption);
        v.put("streamtype", chime.streamType);
        v.put("volume", chime.volume);
        v.put("ringtone", chime.ringtonePath);
        v.put("displaytext", chime.displayText);
        v.put("additionaltext", chime.additionalText);
        v.put("repeatcount", chime.repeatCount);
        v.put("nexttime", chime.nextTime);
        v.put("ttstext", ChimeTts.join(chime.tts.texts));
        v.put("gpsttstext", chime.sunriseSunset.getText(ctx));
        Location l = chime.sunriseSunset.location;
        // Without a location, both coordinate columns are stored as null rather than 0.
        v.put("gpslatitude", l == null ? null : l.getLatitude());
        v.put("gpslongitude", l == null ? null : l.getLongitude());
        // The option is stored as its enum ordinal, so the stored number depends on the enum's
        // declaration order.
        v.put("gpsoption", chime.sunriseSunset.getOption().ordinal());
        v.put("gpsminutes", chime.sunriseSunset.minutesChange);
        return v;
    }
}
