package app.main;

import androidx.fragment.app.Fragment;

import app.chime.settings.ChimeBaseFragment;
import app.res.Ids;

/** The launchable activity: MainActivity plus the callbacks its screens cast it to. */
public class LauncherActivity extends MainActivity implements navigation.NavigationHost,
        ChimesStatusListener, main.FragmentHost {

    @Override
    public void onFragmentCreated() {
    }

    @Override
    public void refreshChimesStatus() {
        updateSinceLabel();
    }

    @Override
    public void onFragmentResumed() {
        updateSinceLabel();
    }

    /** The chime editor screens get Back first. */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(Ids.fragment_container);
        if (fragment instanceof ChimeBaseFragment && ((ChimeBaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
