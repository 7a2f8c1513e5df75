package events;

import com.drabedex.android.app.BaseFragmentChanger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A listener list whose dispatcher forwards each call to every listener. */
public class Listeners<T> {
    public final List<T> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public final T dispatcher = (T) Proxy.newProxyInstance(Listeners.class.getClassLoader(),
            new Class<?>[]{BaseFragmentChanger.OnChangeFragmentListener.class}, (proxy, method, args) -> {
                List<T> copy;
                synchronized (items) {
                    copy = new ArrayList<>(items);
                }
                for (T item : copy) {
                    try {
                        method.invoke(item, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                return null;
            });
}
