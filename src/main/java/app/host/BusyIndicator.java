package app.host;

import androidx.fragment.app.l_2;

/** Shows or hides the busy state over a screen. */
public interface BusyIndicator {
    void setBusy(boolean busy, l_2 fragment);
}
