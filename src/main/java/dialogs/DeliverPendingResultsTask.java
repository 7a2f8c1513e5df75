package dialogs;

import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

import java.util.HashMap;
import java.util.Map;

/** Hands queued dialog results to the listeners now registered for them. */
public class DeliverPendingResultsTask implements Runnable {
    private final DialogManagerImpl m;

    public DeliverPendingResultsTask(DialogManagerImpl m) {
        this.m = m;
    }

    @Override
    public void run() {
        if (!m.host.isResumed()) {
            return;
        }
        for (Map.Entry<DialogId, DialogManagerImpl.PendingResult> e : new HashMap<>(m.pendingResults).entrySet()) {
            DialogResultListener listener = m.dialogListeners.get(e.getKey());
            if (listener != null) {
                DialogManagerImpl.PendingResult r = e.getValue();
                listener.onDialogResult(r.dialogId, r.data, r.extra);
                m.pendingResults.remove(e.getKey());
            }
        }
    }
}
