/*
 * Thin static wrappers around Context resource look-ups and the external storage root, so callers
 * such as SoundItem.getPath go through one place.
 */
package util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Resource and storage look-ups of the chime editor. */
public final class ResourceUtils {
    public static String getString(Context ctx, int resId) {
        return ctx.getString(resId);
    }

    public static String[] getStringArray(Context ctx, int resId) {
        return ctx.getResources().getStringArray(resId);
    }

    /**
     * Returns the primary shared storage root, which is the base for "primary:" document ids in
     * SoundItem.getPath.
     */
    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }
}
