/*
 * Takes the manager's parked dialog and clears the slot. It then builds a fresh instance of the
 * stored fragment class with the stored arguments and shows it under the stored id.
 */
package dialogs;

import androidx.fragment.app.DialogFragment;

import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import app.helpers.AppGlobals;

/** Shows the dialog a manager parked while its host was paused. */
public class ShowPendingDialogTask implements Runnable {
    private final DialogManagerImpl manager;

    public ShowPendingDialogTask(DialogManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        DialogManagerImpl.PendingDialog pending = manager.pendingDialog;
        if (pending == null) {
            return;
        }
        // The slot is cleared before showing, so a second run finds nothing and the dialog is not
        // shown twice.
        manager.pendingDialog = null;
        try {
            // The class needs an accessible no-argument constructor. A reflection failure is
            // reported and the dialog is dropped.
            DialogFragment dialog = pending.fragmentClass.newInstance();
            if (pending.arguments != null) {
                dialog.setArguments(pending.arguments);
            }
            manager.showDialog(pending.dialogId, dialog);
        } catch (ReflectiveOperationException e) {
            AppGlobals.report(e);
        }
    }
}
