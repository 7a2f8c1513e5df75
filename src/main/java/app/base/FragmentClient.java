package app.base;

import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.DialogManagerOwner;
import com.drabedex.android.app.ScreenProvider;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

/** A screen's navigation client: its handler, manager, dialog manager and lifecycle state. */
public abstract class FragmentClient {
    public Handler handler;
    public DialogManagerOwner owner;
    public String tag;
    public FragmentManager fragmentManager;
    public DialogManagerImpl dialogManager;
    public final ScreenProvider screenProvider = new ScreenProvider();
    private ScreenProvider.State state;

    public boolean isResumed() {
        return state == ScreenProvider.State.RESUMED;
    }

    public boolean isAttached() {
        return state != null && state != ScreenProvider.State.DESTROYED;
    }

    /** The lifecycle driver: the host calls it on resume, pause and destroy. */
    public void dispatchState(ScreenProvider.State s) {
        state = s;
        screenProvider.setState(s);
        if (dialogManager != null) {
            dialogManager.onScreenStateChanged(s);
        }
    }
}
