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
        new BackStackRecord(fm).replace(0, this, tag).commit();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Unlike AndroidX, only closes the Dialog, which must exist; onDismiss removes the fragment.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void onDismiss(DialogInterface d) {
        if (d == dialog) manager.remove(this);
    }
}
