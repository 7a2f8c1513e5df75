/*
 * Keeps one MainViewModel per activity, created on the first lookup, so the screens of the same
 * activity get the same instance and the same chimesStateChanged live data.
 */
package app.main;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import java.util.WeakHashMap;

/** State shared by the screens of one activity. */
public class MainViewModel {
    /**
     * Weak keys let an entry be dropped once its activity is garbage-collected.
     */
    private static final WeakHashMap<Activity, MainViewModel> ALL = new WeakHashMap<>();

    public final MutableLiveData<Object> chimesStateChanged = new MutableLiveData<>();

    public static MainViewModel of(Activity activity) {
        MainViewModel m = ALL.get(activity);
        if (m == null) ALL.put(activity, m = new MainViewModel());
        return m;
    }
}
