// Stand-in for the remote-config ConfigCacheClient: one container, kept in memory.
package remoteconfig;

import com.google.firebase.remoteconfig.internal.b_2;

import tasks.PendingTask;
import tasks.TaskUtils;

public class ConfigCache {
    private b_2 container;

    public synchronized PendingTask<b_2> put(b_2 container) {
        this.container = container;
        return TaskUtils.forResult(container);
    }

    public synchronized PendingTask<b_2> b() {
        return TaskUtils.forResult(container);
    }
}
