// Stand-in for a library success continuation that drops the result.
package continuations;

import tasks.PendingTask;
import tasks.SuccessContinuation;
import tasks.TaskUtils;

public class VoidContinuation implements SuccessContinuation<Object, Void> {
    public VoidContinuation(int id) {
    }

    @Override
    public PendingTask<Void> then(Object result) {
        return TaskUtils.forResult(null);
    }
}
