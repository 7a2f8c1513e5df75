package app.host;

import androidx.fragment.app.Fragment;

/** Shows or hides the busy state over a screen. */
public interface BusyIndicator {
    void setBusy(boolean busy, Fragment fragment);
}
