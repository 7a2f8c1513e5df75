package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/** Whether chimes are turned off ("b") and when they turn on again ("bx", 0 = never). */
public class ChimesOffPreferences {
    public static boolean isChimesOff(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("b", false);
    }

    public static long getTurnOnTime(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getLong("bx", 0L);
    }
}
