// Stand-in for the remote-config fetch continuation: with no config server the fetch fails as offline.
package configfetch;

import com.google.firebase.remoteconfig.internal.b_2;
import com.google.firebase.remoteconfig.internal.c_2;

import java.io.IOException;
import java.util.HashMap;

import tasks.Continuation;
import tasks.PendingTask;

public class FetchContinuation implements Continuation<b_2, PendingTask<b_2>> {
    public FetchContinuation(c_2 handler, long minimumFetchIntervalSeconds, HashMap<String, String> headers) {
    }

    @Override
    public PendingTask<b_2> then(PendingTask<b_2> cached) throws IOException {
        throw new IOException("Remote config fetch failed: no server");
    }
}
