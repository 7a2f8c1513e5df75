// Stand-in for the remote-config ConfigFetchHandler: its executor, fetched cache, metadata and headers.
package com.google.firebase.remoteconfig.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import remoteconfig.ConfigCache;

/**
 * Holds state only: unlike the library's handler, it has no fetch method.
 */
public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;
    public final Executor executor;
    public final ConfigCache fetchedConfigsCache = new ConfigCache();
    public final ConfigMetadataClient metadataClient;
    public final Map<String, String> customHttpHeaders = new HashMap<>();

    public ConfigFetchHandler(Executor executor, ConfigMetadataClient metadataClient) {
        this.executor = executor;
        this.metadataClient = metadataClient;
    }
}
