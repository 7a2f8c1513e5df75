/*
 * Shows a message with OK and Cancel and reports the choice as a boolean to a fragment in the
 * parent fragment manager. The report carries the RequestPermissionData the dialog was created
 * with. Data and message travel in the arguments bundle, so they are present again when the dialog
 * is recreated.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

import permission.PermissionResultCallback;

/** Explains why a permission is needed and passes the answer to its owner fragment. */
public class PermissionDialog extends DialogFragment {
    public static PermissionDialog newInstance(RequestPermissionData data, String message) {
        PermissionDialog dialog = new PermissionDialog();
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, (d, which) -> answer(true))
                .setNegativeButton(android.R.string.cancel, (d, which) -> answer(false))
                .setOnCancelListener(d -> answer(false))
                .create();
    }

    /**
     * Only the first fragment that implements PermissionResultCallback is told. When no such
     * fragment is present, the answer is dropped. The data is read back from the arguments as the
     * parcelable it was stored as.
     */
    private void answer(boolean granted) {
        RequestPermissionData data = getArguments().getParcelable("data");
        for (Fragment fragment : getParentFragmentManager().getFragments())
            if (fragment instanceof PermissionResultCallback) {
                ((PermissionResultCallback) fragment).onPermissionResult(granted, data);
                return;
            }
    }
}
