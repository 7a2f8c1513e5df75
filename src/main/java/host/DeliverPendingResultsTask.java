package host;

import com.drabedex.android.app.BaseFragmentChanger;

import java.util.HashMap;
import java.util.Map;

import tags.Tag;

/** Hands queued results to the child changers now registered for them. */
public class DeliverPendingResultsTask implements Runnable {
    private final BaseFragmentChanger c;

    public DeliverPendingResultsTask(BaseFragmentChanger c) {
        this.c = c;
    }

    @Override
    public void run() {
        if (!c.host.isResumed()) {
            return;
        }
        for (Map.Entry<Tag, BaseFragmentChanger.PendingResult> e : new HashMap<>(c.pendingState.results).entrySet()) {
            ResultConsumer consumer = (ResultConsumer) c.changers.get(e.getKey());
            if (consumer != null) {
                BaseFragmentChanger.PendingResult r = e.getValue();
                consumer.deliverResult(r.tag, r.first, r.second);
                c.pendingState.results.remove(e.getKey());
            }
        }
    }
}
