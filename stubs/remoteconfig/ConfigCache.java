// Stand-in for the remote-config ConfigCacheClient: one container, kept in memory.
package remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigContainer;

import tasks.PendingTask;
import tasks.TaskUtils;

/**
 * Unlike the library's client, nothing is saved to disk.
 */
public class ConfigCache {
    private ConfigContainer container;

    public synchronized PendingTask<ConfigContainer> put(ConfigContainer container) {
        this.container = container;
        return TaskUtils.forResult(container);
    }

    public synchronized PendingTask<ConfigContainer> get() {
        return TaskUtils.forResult(container);
    }
}
