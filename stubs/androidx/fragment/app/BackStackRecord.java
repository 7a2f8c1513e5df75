// Stand-in for androidx.fragment.app.BackStackRecord: a replace/add transaction run on the main looper.
package androidx.fragment.app;

import java.util.ArrayList;

public class BackStackRecord {
    final FragmentManager m;
    int id;
    Fragment frag;
    String tag;
    boolean committed;

    public BackStackRecord(FragmentManager fm) {
        m = fm;
    }

    /**
     * Unlike AndroidX, container id 0 is accepted: the fragment is added alone, replacing nothing.
     */
    public BackStackRecord replace(int containerViewId, Fragment fragment, String tag) {
        id = containerViewId;
        frag = fragment;
        this.tag = tag;
        return this;
    }

    public int commit() {
        if (committed) throw new IllegalStateException("commit already called");
        if (m.saved()) throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        committed = true;
        m.post(this::run);
        return -1;
    }

    void run() {
        if (m.destroyed) return;
        for (Fragment o : new ArrayList<>(m.added)) {
            if (id != 0 && o.cid == id) m.remove(o);
        }
        m.add(frag, id, tag);
    }
}
