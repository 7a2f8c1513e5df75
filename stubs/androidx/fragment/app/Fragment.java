// Stand-in for androidx.fragment.app.Fragment.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

public class Fragment {
    Bundle arguments;
    FragmentManager manager;
    public boolean mCalled;
    FragmentActivity host;
    FragmentManager child;
    View view;
    Bundle saved;
    int state, cid;
    String tag;
    boolean menu;

    public Fragment() {
    }

    public static class SavedState implements Parcelable {
        final Bundle state;

        SavedState(Bundle state) {
            this.state = state;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(state);
        }

        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in.readBundle(Fragment.class.getClassLoader()));
            }

            public SavedState createFromParcel(Parcel in) {
                return createFromParcel(in, null);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public void setArguments(Bundle args) {
        if (manager != null && manager.saved()) throw new IllegalStateException("Fragment already added and state has been saved");
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public FragmentManager getParentFragmentManager() {
        return manager;
    }

    public void setInitialSavedState(SavedState state) {
        if (manager != null) throw new IllegalStateException("Fragment already added");
        saved = state == null ? null : state.state;
    }

    public FragmentActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public FragmentActivity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public FragmentManager getChildFragmentManager() {
        if (child == null) {
            child = new FragmentManager(null, this);
            child.state = state;
        }
        return child;
    }

    public View getView() {
        return view;
    }

    public String getString(int resId) {
        return requireActivity().getString(resId);
    }

    public CharSequence getText(int resId) {
        return requireActivity().getText(resId);
    }

    public boolean isAdded() {
        return host != null && manager != null && manager.added.contains(this);
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        menu = hasMenu;
        invalidateOptionsMenu();
    }

    public void invalidateOptionsMenu() {
        if (host != null) host.invalidateOptionsMenu();
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /**
     * Unlike AndroidX, the request goes straight to the activity, so the result never comes back
     * to this fragment's onActivityResult.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityForResult(intent, requestCode);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().asker = this;
        host.requestPermissions(permissions, requestCode);
    }

    /**
     * Unlike AndroidX, the contract and callback are ignored and the launcher never launches, so
     * no result ever reaches the callback.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return new ActivityResultLauncher<>();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onResume() {
        mCalled = true;
    }

    public void onPause() {
        mCalled = true;
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
