// Stand-in for FirebaseRemoteConfigSettings.
package remoteconfig;

/**
 * Unlike the library's settings, no fetch timeout.
 */
public class ConfigSettings {
    public final long minimumFetchIntervalInSeconds;

    public ConfigSettings(Builder builder) {
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        public long minimumFetchIntervalInSeconds;
    }
}
