// Stand-in for FirebaseAnalytics: each event is one log line (tag "FA").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Unlike Firebase, getInstance ignores its context and events reach only logcat, never Analytics.
 */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
            Log.w("FA", "Invalid event name, dropped: " + name);
            return;
        }
        Log.i("FA", "Logging event: " + name + ", " + params);
    }

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
    }

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }
}
