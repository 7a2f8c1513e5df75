/*
 * Keeps listeners in items. Calling onChangeFragment on dispatcher forwards the call to each
 * listener in list order. Every item must implement BaseFragmentChanger.OnChangeFragmentListener,
 * or the cast fails.
 */
package events;

import com.drabedex.android.app.BaseFragmentChanger;

import java.util.ArrayList;
import java.util.List;

/** A listener list whose dispatcher forwards each call to every listener. */
public class Listeners<T> {
    public final List<T> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public final T dispatcher = (T) (BaseFragmentChanger.OnChangeFragmentListener) (oldFragment, newFragment) -> {
        List<T> copy;
        // A snapshot is taken under the items lock, so listeners can add or remove themselves
        // during dispatch.
        synchronized (items) {
            copy = new ArrayList<>(items);
        }
        for (T item : copy) ((BaseFragmentChanger.OnChangeFragmentListener) item).onChangeFragment(oldFragment, newFragment);
    };
}
