/*
 * Keeps one Loaders per fragment. restart runs Callbacks.load on a new daemon thread and posts the
 * result to the main thread. There onLoaded runs only if no later restart has been made for the
 * same id.
 */
package loading;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.util.WeakHashMap;

/** A small LoaderManager: loads off the main thread and delivers only the latest load on it. */
public final class Loaders {
    /**
     * Weak keys let a fragment's entry disappear once the fragment is no longer referenced
     * elsewhere.
     */
    private static final WeakHashMap<Fragment, Loaders> ALL = new WeakHashMap<>();
    private final SparseArray<Object> latest = new SparseArray<>();

    public interface Callbacks<T> {
        T load(int id, Bundle args);

        void onLoaded(int id, T result);
    }

    public static Loaders of(Fragment owner) {
        Loaders l = ALL.get(owner);
        if (l == null) ALL.put(owner, l = new Loaders());
        return l;
    }

    public <T> void restart(int id, Bundle args, Callbacks<T> callbacks) {
        // A fresh token per restart marks the newest load. After restart(1) is called twice, the
        // first load's result finds the second token and is dropped.
        Object token = new Object();
        latest.put(id, token);
        Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(() -> {
            T result = callbacks.load(id, args);
            main.post(() -> {
                if (latest.get(id) == token) callbacks.onLoaded(id, result);
            });
        });
        t.setDaemon(true);
        t.start();
    }
}
