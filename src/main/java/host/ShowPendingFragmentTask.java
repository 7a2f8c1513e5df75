package host;

import com.drabedex.android.app.BaseFragmentChanger;
import app.helpers.AppGlobals;

/** Shows the fragment a changer parked while its host was paused. */
public class ShowPendingFragmentTask implements Runnable {
    private final BaseFragmentChanger c;

    public ShowPendingFragmentTask(BaseFragmentChanger c) {
        this.c = c;
    }

    @Override
    public void run() {
        BaseFragmentChanger.PendingFragment pf = c.pendingState.pendingFragment;
        if (pf == null) {
            return;
        }
        c.pendingState.pendingFragment = null;
        try {
            c.showFragment(c.fragmentManager, pf.fragmentClass.newInstance(), pf.args, pf.options);
        } catch (ReflectiveOperationException e) {
            AppGlobals.report(e);
        }
    }
}
