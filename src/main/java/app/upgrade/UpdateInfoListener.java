package app.upgrade;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

/** Starts a flexible update flow (result 70835) when Play reports an update. */
public class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    private final InAppUpdater updater;

    public UpdateInfoListener(InAppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // 2 is UpdateAvailability.UPDATE_AVAILABLE; 0 is AppUpdateType.FLEXIBLE.
        if (info.updateAvailability() == 2) {
            updater.appUpdateManager.startUpdateFlowForResult(info, 0, updater.activity, 70835);
        }
    }
}
