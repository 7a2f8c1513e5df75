package app.helpers;

import app.upgrade.InAppUpdater;

/** Holds the in-app updater. */
public class RateManager {
    public InAppUpdater inAppUpdater;
}
