// Stand-in for messaging's instance-id interface.
package instanceid;

import tasks.PendingTask;

public interface InstanceIdSource {
    PendingTask<String> getToken();
}
