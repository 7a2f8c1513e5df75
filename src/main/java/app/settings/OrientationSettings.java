package app.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/** The stored screen orientation; portrait unless "landscape" is set. */
public class OrientationSettings {
    public static boolean isLandscape(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("landscape", false);
    }
}
