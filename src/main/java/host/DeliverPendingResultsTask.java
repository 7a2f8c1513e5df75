/*
 * While the changer's host is resumed, each queued result goes to the child changer registered
 * under the same Tag, which must implement ResultConsumer. The result is then removed from the
 * queue. Results whose tag has no changer yet stay queued.
 */
package host;

import com.drabedex.android.app.BaseFragmentChanger;

import java.util.HashMap;
import java.util.Map;

import tags.Tag;

/** Hands queued results to the child changers now registered for them. */
public class DeliverPendingResultsTask implements Runnable {
    private final BaseFragmentChanger changer;

    public DeliverPendingResultsTask(BaseFragmentChanger changer) {
        this.changer = changer;
    }

    @Override
    public void run() {
        if (!changer.host.isResumed()) {
            return;
        }
        // A copy is iterated so that entries can be removed from the live map inside the loop.
        for (Map.Entry<Tag, BaseFragmentChanger.PendingResult> e : new HashMap<>(changer.pendingState.results).entrySet()) {
            ResultConsumer consumer = (ResultConsumer) changer.changers.get(e.getKey());
            if (consumer != null) {
                BaseFragmentChanger.PendingResult r = e.getValue();
                consumer.deliverResult(r.tag, r.first, r.second);
                changer.pendingState.results.remove(e.getKey());
            }
        }
    }
}
