package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/** App-wide audio settings. */
public class AudioPreferences {
    public static boolean useBluetoothStream(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("useBluetoothStream", false);
    }

    /** The default stream setting, a StreamType value. */
    public static int getStreamSetting(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("streamSetting", 0);
    }
}
