package util;

import android.app.backup.BackupManager;
import android.content.Context;

public final class AppUtils {
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** Tells the system backup that the chime settings changed. */
    public static void onChimeSettingsChanged(Context context) {
        new BackupManager(context).dataChanged();
    }
}
