/*
 * Runs only while the manager's host is resumed. Each queued result goes to the listener
 * registered under the same DialogId and is then removed from the queue. Results with no listener
 * yet stay queued for a later run.
 */
package dialogs;

import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

import java.util.HashMap;
import java.util.Map;

/** Hands queued dialog results to the listeners now registered for them. */
public class DeliverPendingResultsTask implements Runnable {
    private final DialogManagerImpl manager;

    public DeliverPendingResultsTask(DialogManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.host.isResumed()) {
            return;
        }
        // Iterates a copy so that entries can be removed from pendingResults inside the loop.
        for (Map.Entry<DialogId, DialogManagerImpl.PendingResult> e : new HashMap<>(manager.pendingResults).entrySet()) {
            DialogResultListener listener = manager.dialogListeners.get(e.getKey());
            if (listener != null) {
                DialogManagerImpl.PendingResult r = e.getValue();
                listener.onDialogResult(r.dialogId, r.data, r.extra);
                manager.pendingResults.remove(e.getKey());
            }
        }
    }
}
