// Stand-in for the remote-config ConfigMetadataClient: its settings file.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class ConfigMetadataClient {
    public final SharedPreferences settings;

    public ConfigMetadataClient(SharedPreferences settings) {
        this.settings = settings;
    }
}
