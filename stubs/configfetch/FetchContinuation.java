// Stand-in for the remote-config fetch continuation: with no config server the fetch fails as offline.
package configfetch;

import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.io.IOException;
import java.util.HashMap;

import tasks.Continuation;
import tasks.PendingTask;

public class FetchContinuation implements Continuation<ConfigContainer, PendingTask<ConfigContainer>> {
    public FetchContinuation(ConfigFetchHandler handler, long minimumFetchIntervalSeconds, HashMap<String, String> headers) {
    }

    @Override
    public PendingTask<ConfigContainer> then(PendingTask<ConfigContainer> cached) throws IOException {
        throw new IOException("Remote config fetch failed: no server");
    }
}
