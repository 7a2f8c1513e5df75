/*
 * Logs whether the remote-config fetch task succeeded, and its exception when it failed, through
 * AppGlobals.info.
 */
package app.helpers;

import remoteconfig.RemoteConfig;
import tasks.OnCompleteListener;
import tasks.PendingTask;

/** Logs the outcome of the remote-config fetch. */
public class ConfigListener implements OnCompleteListener {
    /**
     * The config argument is not stored; only the task result is used.
     */
    public ConfigListener(RemoteConfig config) {
    }

    @Override
    public void onComplete(PendingTask task) {
        AppGlobals.info(task.isSuccessful() ? "Config fetched" : "Config fetch failed: " + task.getException());
    }
}
