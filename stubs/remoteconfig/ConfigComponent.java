// Stand-in for RemoteConfigComponent: holds the app's one remote config.
package remoteconfig;

import android.content.Context;

public class ConfigComponent {
    private final RemoteConfig config;

    public ConfigComponent(Context context) {
        config = new RemoteConfig(context);
    }

    public RemoteConfig getDefault() {
        return config;
    }
}
