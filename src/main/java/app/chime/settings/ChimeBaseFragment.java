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
        return AppUtils.getString(H(), resId);
    }

    public boolean isActivityAvailable() {
        Activity a = H();
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }

    public MainViewModel getMainViewModel() {
        return MainViewModel.of(H());
    }

    public boolean onBackPressed() {
        return false;
    }
}
