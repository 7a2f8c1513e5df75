package app.base;

import androidx.fragment.app.FragmentManager;

/** A screen that owns a fragment manager: an activity, or a fragment with children. */
public interface ScreenHost {
    FragmentManager getSupportFragmentManager();
}
