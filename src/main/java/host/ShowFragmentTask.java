package host;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.FragmentOptions;

/** A deferred BaseFragmentChanger.showFragment. */
public class ShowFragmentTask implements Runnable {
    private final BaseFragmentChanger c;
    private final FragmentManager fm;
    private final Fragment f;
    private final Bundle args;
    private final FragmentOptions op;

    public ShowFragmentTask(BaseFragmentChanger c, FragmentManager fm, Fragment f, Bundle args, FragmentOptions op) {
        this.c = c;
        this.fm = fm;
        this.f = f;
        this.args = args;
        this.op = op;
    }

    @Override
    public void run() {
        c.showFragment(fm, f, args, op);
    }
}
