// Stand-in for FirebaseMessaging: no instance-id source, one background executor.
package com.google.firebase.messaging;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import core.DefaultApp;
import instanceid.InstanceIdSource;

/**
 * Unlike the library, one instance serves every app; the argument is ignored.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public InstanceIdSource instanceIdSource;
    public final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "messaging");
        t.setDaemon(true);
        return t;
    });

    public static synchronized FirebaseMessaging getInstance(DefaultApp app) {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }
}
