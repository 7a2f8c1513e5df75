package com.drabedex.hourlychime.application;

import android.content.Context;

import com.drabedex.android.app.BaseApplication;

import alarms.AlarmScheduler;
import app.di.AppComponent;
import core.DefaultApp;
import helper.AppHelper;

/** The application: the component graph, the config and the alarm re-sync. */
public class ChimeApplication extends BaseApplication<AppHelper> {
    public static ChimeApplication instance;
    public AppComponent appComponent = new AppComponent();
    public AppConfig config = new AppConfig();
    private final AppHelper helper = new AppHelper();

    public ChimeApplication() {
        instance = this;
        DefaultApp.initializeApp(this);
    }

    @Override
    public AppHelper getHelper() {
        return helper;
    }

    /** Re-schedules the chime alarms from the settings, unless chimes are turned off. */
    public static void refresh(Context context) {
        AlarmScheduler.scheduleAlarms(context);
    }
}
