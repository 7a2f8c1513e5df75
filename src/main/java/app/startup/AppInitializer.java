package app.startup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Start-up work: the notification channel "chimes" of the chime service (idempotent). */
public class AppInitializer {
    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("chimes", "Chimes", NotificationManager.IMPORTANCE_LOW));
        }
    }
}
