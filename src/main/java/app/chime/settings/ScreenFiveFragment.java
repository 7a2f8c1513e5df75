package app.chime.settings;

import app.base.BaseActivity;
import app.navigation.NavigationHost;
import app.screens.BackAwareFragment;
import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 5 of FragmentFactory; Back goes to the previous screen, or closes the app. */
@FragmentId(5)
public class ScreenFiveFragment extends PlainScreenFragment implements BackAwareFragment {
    @Override
    public void onBackPressed() {
        if (!((NavigationHost) ((BaseActivity) getActivity()).presenter).navigator.popFragment(null)) {
            getActivity().finish();
        }
    }
}
