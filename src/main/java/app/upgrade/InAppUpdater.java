package app.upgrade;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/** Play in-app update: the manager and its install listener, registered at once. */
public class InAppUpdater {
    public Activity activity;
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installListener;

    public InAppUpdater(Activity activity) {
        this.activity = activity;
        appUpdateManager = new AppUpdateManager();
        // 11 is InstallStatus.DOWNLOADED: a flexible update is ready to install.
        installListener = status -> {
            if (status == 11) appUpdateManager.completeUpdate();
        };
        appUpdateManager.registerListener(installListener);
    }
}
