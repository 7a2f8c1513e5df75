/*
 * Shared helpers for the chime settings screens: a screen name, string lookup through the
 * activity, an activity liveness check, the main view model and a default Back handler.
 */
package app.chime.settings;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.main.MainViewModel;
import util.AppUtils;

/** Base of the chime settings screens. */
public abstract class ChimeBaseFragment extends Fragment {
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    public String getLocalizedString(int resId) {
        return AppUtils.getString(getActivity(), resId);
    }

    public boolean isActivityAvailable() {
        Activity a = getActivity();
        // True only while an activity is attached and neither finishing nor destroyed, which
        // guards work that runs late.
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }

    public MainViewModel getMainViewModel() {
        return MainViewModel.of(getActivity());
    }

    /**
     * false means Back is not consumed.
     */
    public boolean onBackPressed() {
        return false;
    }
}
