// Stand-in for the remote-config ConfigFetchHandler: its executor, fetched cache, metadata and headers.
package com.google.firebase.remoteconfig.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import remoteconfig.ConfigCache;

public class c_2 {
    public static final long i = 43200L;
    public final Executor c;
    public final ConfigCache e = new ConfigCache();
    public final d_2 g;
    public final Map<String, String> h = new HashMap<>();

    public c_2(Executor c, d_2 g) {
        this.c = c;
        this.g = g;
    }
}
