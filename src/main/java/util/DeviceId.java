/*
 * Reads the ANDROID_ID value from the secure settings table through the context's content
 * resolver.
 */
package util;

import android.content.Context;
import android.provider.Settings;

/** The device's Android id. */
public class DeviceId {
    public static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
