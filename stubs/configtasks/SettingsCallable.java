// Stand-in for the remote-config setConfigSettingsAsync callable: stores the minimum fetch interval.
package configtasks;

import java.util.concurrent.Callable;

import remoteconfig.ConfigSettings;
import remoteconfig.RemoteConfig;

public class SettingsCallable implements Callable<Void> {
    private final RemoteConfig config;
    private final ConfigSettings settings;

    public SettingsCallable(int id, RemoteConfig config, ConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        // Unlike the library, no fetch timeout is stored alongside this interval.
        config.fetchHandler.metadataClient.settings.edit().putLong("minimum_fetch_interval_in_seconds",
                settings.minimumFetchIntervalInSeconds).commit();
        return null;
    }
}
