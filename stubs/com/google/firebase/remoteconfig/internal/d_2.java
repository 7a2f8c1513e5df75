// Stand-in for the remote-config ConfigMetadataClient: its settings file.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class d_2 {
    public final SharedPreferences a;

    public d_2(SharedPreferences a) {
        this.a = a;
    }
}
