package permission;

import android.Manifest;
import android.os.Build;

/** The permission that reads audio files on this SDK. */
public final class StoragePermission {
    public static String get() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }
}
