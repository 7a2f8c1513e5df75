// Stand-in for Play Core's InstallStateUpdatedListener; gets the install status code.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(int installStatus);
}
