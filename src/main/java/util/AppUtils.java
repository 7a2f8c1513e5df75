/*
 * Small application helpers: looking up a string, telling the system backup service that settings
 * changed, and reading the installed version name and code from the package manager.
 */
package util;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.drabedex.utils.appversion.VersionInfo;

public final class AppUtils {
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** Tells the system backup that the chime settings changed. */
    public static void onChimeSettingsChanged(Context context) {
        // This only marks the data as changed; the system backup service decides when a backup
        // runs.
        new BackupManager(context).dataChanged();
    }

    /** The installed version; code 0 when it cannot be read. */
    public static VersionInfo getVersion(Context context) {
        VersionInfo v = new VersionInfo();
        try {
            // Flags 0 asks for basic package info only. If the app's own package is not found, the
            // exception is swallowed and the VersionInfo keeps its default fields.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            v.versionCode = info.versionCode;
            v.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }
}
