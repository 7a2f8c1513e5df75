package app;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.helpers.AppGlobals;
import app.main.LauncherActivity;
import app.navigation.FragmentNavigator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the host does and runs its main looper. */
public final class Host {
    public static ActivityController<LauncherActivity> controller;

    public static LauncherActivity start() {
        AppGlobals.currentScreenId = 0;
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Runs what is posted to the main looper, also what background threads post meanwhile. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static FragmentNavigator navigator(LauncherActivity activity) {
        return activity.presenter.navigator;
    }

    public static Fragment shown(LauncherActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(app.R.id.fragment_container);
    }

    /** Navigates to a screen and returns it once shown. */
    public static Fragment open(LauncherActivity activity, int id) {
        navigator(activity).navigateTo(id);
        idle();
        return shown(activity);
    }
}
