package app.base;

import androidx.fragment.app.y_2;

/** A screen that owns a fragment manager: an activity, or a fragment with children. */
public interface ScreenHost {
    y_2 I();
}
