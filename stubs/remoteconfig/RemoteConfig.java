// Stand-in for FirebaseRemoteConfig: its executor, defaults cache and fetch handler.
package remoteconfig;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Unlike FirebaseRemoteConfig, there is no activated-configs cache, only defaults and fetched.
 */
public class RemoteConfig {
    public final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config");
        t.setDaemon(true);
        return t;
    });
    public final ConfigCache defaultConfigsCache = new ConfigCache();
    public final ConfigFetchHandler fetchHandler;

    public RemoteConfig(Context context) {
        fetchHandler = new ConfigFetchHandler(executor, new ConfigMetadataClient(context.getSharedPreferences("remote_config", Context.MODE_PRIVATE)));
    }
}
