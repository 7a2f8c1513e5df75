// Stand-in for FirebaseRemoteConfig: its executor, defaults cache and fetch handler.
package remoteconfig;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.c_2;
import com.google.firebase.remoteconfig.internal.d_2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RemoteConfig {
    public final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config");
        t.setDaemon(true);
        return t;
    });
    public final ConfigCache defaultConfigsCache = new ConfigCache();
    public final c_2 fetchHandler;

    public RemoteConfig(Context context) {
        fetchHandler = new c_2(executor, new d_2(context.getSharedPreferences("remote_config", Context.MODE_PRIVATE)));
    }
}
