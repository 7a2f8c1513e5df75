/*
 * Holds the arguments of one BaseFragmentChanger.showFragment call and makes that call when run.
 * This lets the call be queued as a Runnable and run later with the values captured at
 * construction.
 */
package host;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.FragmentOptions;

/** A deferred BaseFragmentChanger.showFragment. */
public class ShowFragmentTask implements Runnable {
    private final BaseFragmentChanger changer;
    private final FragmentManager fm;
    private final Fragment fragment;
    private final Bundle args;
    private final FragmentOptions op;

    public ShowFragmentTask(BaseFragmentChanger changer, FragmentManager fm, Fragment fragment, Bundle args, FragmentOptions op) {
        this.changer = changer;
        this.fm = fm;
        this.fragment = fragment;
        this.args = args;
        this.op = op;
    }

    @Override
    public void run() {
        // The fragment manager used here is the one captured at construction, not one read from
        // the changer at run time.
        changer.showFragment(fm, fragment, args, op);
    }
}
