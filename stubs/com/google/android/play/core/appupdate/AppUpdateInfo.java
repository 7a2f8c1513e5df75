// Stand-in for Play Core's AppUpdateInfo: always UPDATE_NOT_AVAILABLE (1).
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    public int updateAvailability() {
        return 1;
    }
}
