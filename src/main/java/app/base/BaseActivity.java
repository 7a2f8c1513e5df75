/*
 * Drives the presenter built by the subclass. It is created in onCreate, toolbar setup follows in
 * onPostCreate, and the presenter receives RESUMED, PAUSED and DESTROYED through dispatchState.
 * started is true from onStart to onStop. On save, the navigator's fragment stack is written under
 * "ARG_FRAGMENT_STACK", so the presenter must be a NavigationHost.
 */
package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.android.app.DialogManagerOwner;
import com.drabedex.android.app.ScreenProvider;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;

import app.navigation.NavigationHost;
import dialogs.DialogId;

/** Base of the main activity: builds the presenter and drives its lifecycle state. */
public abstract class BaseActivity<P extends FragmentClient> extends AppCompatActivity implements ScreenHost, DialogManagerOwner {
    /**
     * Null until onCreate; every lifecycle dispatch and the state save depend on it.
     */
    public P presenter;
    public final HashMap<DialogId, DialogManagerImpl> dialogManagers = new HashMap<>();
    private boolean started;

    public abstract P createPresenter(Bundle savedInstanceState);

    public abstract void configureToolbar();

    public boolean isStarted() {
        return started;
    }

    @Override
    public void addDialogManager(DialogManagerImpl manager) {
        // Keyed by dialogId, so a second manager with the same id replaces the first.
        dialogManagers.put(manager.dialogId, manager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and onStart, so the presenter and views already exist
        // when the toolbar is set up.
        configureToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // RESUMED is sent from onPostResume, after the activity's resume work has finished, rather
        // than from onResume.
        presenter.dispatchState(ScreenProvider.State.RESUMED);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.dispatchState(ScreenProvider.State.PAUSED);
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dispatchState(ScreenProvider.State.DESTROYED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList needs an ArrayList, hence the copy. The cast throws
        // ClassCastException if the presenter is not a NavigationHost.
        outState.putParcelableArrayList("ARG_FRAGMENT_STACK", new ArrayList<>(((NavigationHost) presenter).navigator.stack));
    }
}
