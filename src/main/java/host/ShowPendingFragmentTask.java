/*
 * Takes the changer's parked fragment request and clears the slot. It then instantiates the stored
 * fragment class and shows it with the stored arguments and options through the changer's current
 * fragment manager.
 */
package host;

import com.drabedex.android.app.BaseFragmentChanger;
import app.helpers.AppGlobals;

/** Shows the fragment a changer parked while its host was paused. */
public class ShowPendingFragmentTask implements Runnable {
    private final BaseFragmentChanger changer;

    public ShowPendingFragmentTask(BaseFragmentChanger changer) {
        this.changer = changer;
    }

    @Override
    public void run() {
        BaseFragmentChanger.PendingFragment pending = changer.pendingState.pendingFragment;
        if (pending == null) {
            return;
        }
        // The slot is cleared first, so a repeated run does nothing. A reflection failure is
        // reported and the request is lost.
        changer.pendingState.pendingFragment = null;
        try {
            changer.showFragment(changer.fragmentManager, pending.fragmentClass.newInstance(), pending.args, pending.options);
        } catch (ReflectiveOperationException e) {
            AppGlobals.report(e);
        }
    }
}
