/*
 * Acts for MainActivity in two ways: it forwards a screen's message with its arguments to the
 * presenter's navigator, and it puts a centered spinner over a screen while that screen is busy.
 */
package app.helpers;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.main.MainActivity;
import app.messages.MessageData;

/** Carries out screens' messages and busy states for the main activity. */
public class Navigator {
    /**
     * Must be set before either method is called, because both dereference it.
     */
    public MainActivity activity;
    private ProgressBar progress;

    public void onMessageReceived(int id, MessageData data) {
        activity.presenter.navigator.navigateWithBundle(id, data.args);
    }

    /**
     * Any earlier spinner is removed first, so repeated true calls never stack spinners. On true,
     * a new wrap-content (-2) spinner is added, centered in the parent of the fragment's view, so
     * that view must already exist.
     */
    public void setBusy(boolean busy, Fragment fragment) {
        if (progress != null && progress.getParent() != null) {
            ((ViewGroup) progress.getParent()).removeView(progress);
        }
        progress = null;
        if (busy) {
            progress = new ProgressBar(activity);
            ((ViewGroup) fragment.getView().getParent()).addView(progress,
                    new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }
    }
}
