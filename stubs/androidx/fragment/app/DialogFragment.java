// Stand-in for androidx.fragment.app.DialogFragment: added with a tag and no container; its Dialog shows while started.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    Dialog dialog;

    public DialogFragment() {
    }

    public void show(FragmentManager fm, String tag) {
        BackStackRecord t = new BackStackRecord(fm);
        t.frag = this;
        t.tag = tag;
        t.f(false);
    }

    public void F0(FragmentManager fm, String tag) {
        show(fm, tag);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(H());
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        BackStackRecord t = new BackStackRecord(r);
        t.frag = this;
        t.rm = true;
        t.f(false);
    }

    public void onDismiss(DialogInterface d) {
        if (d == dialog && r != null) r.remove(this);
    }
}
