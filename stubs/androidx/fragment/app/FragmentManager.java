// Stand-in for androidx.fragment.app.FragmentManager: adds, replaces and removes fragments and drives their hooks.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    static final String VIEWS = "android:view_state";
    boolean destroyed;
    final FragmentActivity activity;
    final Fragment parent;
    final ArrayList<Fragment> added = new ArrayList<>();
    int state; // 0 none, 1 created, 2 view created, 3 started, 4 resumed

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).cid == id) return added.get(i);
        }
        return null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(added.get(i).tag)) return added.get(i);
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    /**
     * Unlike AndroidX, which throws for a fragment it does not hold, this returns null.
     */
    public Fragment.SavedState saveFragmentInstanceState(Fragment f) {
        if (!added.contains(f)) return null;
        Bundle b = new Bundle();
        f.onSaveInstanceState(b);
        if (f.view != null) {
            SparseArray<Parcelable> views = new SparseArray<>();
            f.view.saveHierarchyState(views);
            b.putSparseParcelableArray(VIEWS, views);
        }
        return new Fragment.SavedState(b);
    }

    FragmentActivity host() {
        return parent == null ? activity : parent.host;
    }

    boolean saved() {
        return host() != null && host().stateSaved;
    }

    void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    void add(Fragment f, int id, String tag) {
        f.cid = id;
        f.tag = tag;
        added.add(f);
        move(f, state);
    }

    void remove(Fragment f) {
        if (!added.remove(f)) return;
        move(f, 0);
        if (f.menu && host() != null) host().invalidateOptionsMenu();
    }

    void dispatch(int to) {
        state = to;
        for (Fragment f : new ArrayList<>(added)) move(f, to);
    }

    void move(Fragment f, int to) {
        while (f.state < to) up(f);
        while (f.state > to) down(f);
    }

    void up(Fragment f) {
        DialogFragment d = f instanceof DialogFragment ? (DialogFragment) f : null;
        switch (f.state) {
            case 0:
                f.host = host();
                f.manager = this;
                f.mCalled = false;
                f.onCreate(f.saved);
                check(f, "onCreate");
                break;
            // Unlike AndroidX, onCreateView is followed by no onViewCreated or onViewStateRestored
            // call; saved view state is restored after onActivityCreated.
            case 1:
                ViewGroup c = null;
                if (f.cid != 0) {
                    View v = parent == null ? activity.findViewById(f.cid) : parent.view == null ? null : parent.view.findViewById(f.cid);
                    if (!(v instanceof ViewGroup)) throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.cid) + " for fragment " + f);
                    c = (ViewGroup) v;
                }
                f.view = f.onCreateView(f.host.getLayoutInflater(), c, f.saved);
                if (c != null && f.view != null) c.addView(f.view);
                if (d != null) {
                    d.dialog = d.onCreateDialog(f.saved);
                    if (f.view != null) d.dialog.setContentView(f.view);
                    d.dialog.setOnDismissListener(d);
                }
                f.mCalled = false;
                f.onActivityCreated(f.saved);
                check(f, "onActivityCreated");
                SparseArray<Parcelable> views = f.saved == null ? null : f.saved.getSparseParcelableArray(VIEWS);
                if (f.view != null && views != null) f.view.restoreHierarchyState(views);
                f.saved = null;
                break;
            // Unlike AndroidX, reaching started calls no onStart on the fragment; a
            // DialogFragment's Dialog is only shown.
            case 2:
                if (d != null) d.dialog.show();
                break;
            case 3:
                f.mCalled = false;
                f.onResume();
                check(f, "onResume");
        }
        f.state++;
        if (f.child != null) f.child.dispatch(f.state);
    }

    void down(Fragment f) {
        if (f.child != null) f.child.dispatch(f.state - 1);
        DialogFragment d = f instanceof DialogFragment ? (DialogFragment) f : null;
        switch (f.state) {
            case 4:
                f.mCalled = false;
                f.onPause();
                check(f, "onPause");
                break;
            // Unlike AndroidX, leaving started calls no onStop; a DialogFragment's Dialog is only
            // hidden.
            case 3:
                if (d != null) d.dialog.hide();
                break;
            case 2:
                f.mCalled = false;
                f.onDestroyView();
                check(f, "onDestroyView");
                if (f.view != null && f.view.getParent() instanceof ViewGroup) ((ViewGroup) f.view.getParent()).removeView(f.view);
                f.view = null;
                if (d != null) {
                    Dialog x = d.dialog;
                    d.dialog = null;
                    x.dismiss();
                }
                break;
            // Unlike AndroidX, no onDestroy or onDetach is called; the fragment is only unbound
            // from its host and manager.
            case 1:
                if (f.child != null) f.child.destroyed = true;
                f.child = null;
                f.host = null;
                f.manager = null;
        }
        f.state--;
    }

    static void check(Fragment f, String hook) {
        if (!f.mCalled) throw new IllegalStateException("Fragment " + f + " did not call through to super." + hook + "()");
    }

    void menus(List<Fragment> out) {
        for (Fragment f : added) {
            if (f.state > 0) {
                if (f.menu) out.add(f);
                if (f.child != null) f.child.menus(out);
            }
        }
    }
}
