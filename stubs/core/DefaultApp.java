// Stand-in for FirebaseApp: the default app, built on first use from the Application that ChimeApplication hands over.
package core;

import android.content.Context;

import remoteconfig.ConfigComponent;

public class DefaultApp {
    private static Context context;
    private static DefaultApp instance;
    private final ConfigComponent configComponent;

    private DefaultApp(Context context) {
        configComponent = new ConfigComponent(context);
    }

    /**
     * Unlike FirebaseApp, which keeps its existing default app, calling again drops it for
     * getInstance to rebuild.
     */
    public static synchronized void initializeApp(Context applicationContext) {
        context = applicationContext;
        instance = null;
    }

    public static synchronized DefaultApp getInstance() {
        if (instance == null) {
            if (context == null) throw new IllegalStateException("Default app is not initialized");
            instance = new DefaultApp(context);
        }
        return instance;
    }

    public <T> T get(Class<T> type) {
        if (type != ConfigComponent.class) throw new IllegalArgumentException(type.getName());
        return type.cast(configComponent);
    }
}
