package com.drabedex.utils.appversion;

/** Hears the outcome of a version check. */
public interface VersionCheckListener {
    void showUpdateDialog(VersionInfo newVersion);

    void onUpdateRetry();

    void onUpdateCheck();
}
