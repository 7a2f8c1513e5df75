/*
 * On creation, stores the subclass's helper in AppGlobals.helper and tags crash reports with the
 * Dimension string resource; onCreate is final, so subclasses only supply getHelper.
 */
package com.drabedex.android.app;

import android.app.Application;

import app.helpers.AppGlobals;

import helper.AppHelper;
import host.Strings;
import reporting.CrashReporter;

public abstract class BaseApplication<Helper extends AppHelper> extends Application {

    public abstract Helper getHelper();

    @Override
    public final void onCreate() {
        super.onCreate();

        AppGlobals.helper = getHelper();
        CrashReporter.getInstance().setCustomKey("Dimension", getString(Strings.cx_dimension));
    }
}
