package app.base;

import androidx.fragment.app.Fragment;

/** A screen that may consume Back itself. */
public abstract class BaseFragment extends Fragment {
    public boolean handleBackPressed() {
        return false;
    }
}
