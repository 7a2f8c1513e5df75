package com.drabedex.android.app;

import java.util.ArrayList;

/** A screen's lifecycle state source: passes each state to its observers in registration order. */
public class ScreenProvider {
    public enum State {
        RESUMED, PAUSED, DESTROYED;

        public boolean isActive() {
            return this == RESUMED;
        }
    }

    private final ArrayList<ScreenStateObserver> observers = new ArrayList<>();

    public void addObserver(ScreenStateObserver o) {
        observers.add(o);
    }

    public void setState(State s) {
        for (ScreenStateObserver o : new ArrayList<>(observers)) {
            o.onScreenStateChanged(s);
        }
    }
}
