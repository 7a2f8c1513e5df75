// Stand-in for androidx.lifecycle.MutableLiveData (setValue only; no observers are registered in the app).
package androidx.lifecycle;

import android.os.Looper;

public class MutableLiveData<T> {
    T value;

    public void setValue(T value) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Cannot invoke setValue on a background thread");
        this.value = value;
    }
}
