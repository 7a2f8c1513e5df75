package com.drabedex.android.app;

/** Told of every state change of the screen it observes. */
public interface ScreenStateObserver {
    void onScreenStateChanged(ScreenProvider.State state);
}
