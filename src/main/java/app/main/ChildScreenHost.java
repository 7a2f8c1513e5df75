package app.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.FragmentClient;
import app.base.ScreenHost;

/** A fragment that hosts child screens in its own fragment manager. */
public abstract class ChildScreenHost extends Fragment implements ScreenHost {
    public FragmentClient navigationClient;

    /** Child screens live in this fragment's own manager. */
    @Override
    public FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }
}
