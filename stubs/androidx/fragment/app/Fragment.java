// Stand-in for androidx.fragment.app.Fragment, under the member names the app calls.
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
    public Bundle f;
    public FragmentManager r;
    public boolean D;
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

    public void z0(Bundle args) {
        if (r != null && r.saved()) throw new IllegalStateException("Fragment already added and state has been saved");
        f = args;
    }

    public void setArguments(Bundle args) {
        z0(args);
    }

    public Bundle getArguments() {
        return f;
    }

    public void setInitialSavedState(SavedState state) {
        if (r != null) throw new IllegalStateException("Fragment already added");
        saved = state == null ? null : state.state;
    }

    public FragmentActivity H() {
        return host;
    }

    public Context J() {
        return host;
    }

    public FragmentActivity E0() {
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

    public String F0(int resId) {
        return E0().getString(resId);
    }

    public CharSequence Q(int resId) {
        return E0().getText(resId);
    }

    public boolean G0() {
        return host != null && r != null && r.added.contains(this);
    }

    public void A0() {
        menu = true;
        A();
    }

    public void A() {
        if (host != null) host.invalidateOptionsMenu();
    }

    public void B0(Intent intent) {
        E0().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        E0().startActivityForResult(intent, requestCode);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        E0().asker = this;
        host.requestPermissions(permissions, requestCode);
    }

    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return new ActivityResultLauncher<>();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        S(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void V(Bundle savedInstanceState) {
        D = true;
    }

    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void R(Bundle savedInstanceState) {
        D = true;
    }

    public void g0() {
        D = true;
    }

    public void d0() {
        D = true;
    }

    public void Y() {
        D = true;
    }

    public void W(Menu menu, MenuInflater inflater) {
        onCreateOptionsMenu(menu, inflater);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void e0(Menu menu) {
    }

    public boolean c0(MenuItem item) {
        return false;
    }

    public void f0(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void S(int requestCode, int resultCode, Intent data) {
    }
}
