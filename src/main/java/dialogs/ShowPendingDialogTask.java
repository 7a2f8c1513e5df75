package dialogs;

import androidx.fragment.app.DialogFragment;

import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import app.helpers.AppGlobals;

/** Shows the dialog a manager parked while its host was paused. */
public class ShowPendingDialogTask implements Runnable {
    private final DialogManagerImpl m;

    public ShowPendingDialogTask(DialogManagerImpl m) {
        this.m = m;
    }

    @Override
    public void run() {
        DialogManagerImpl.PendingDialog pd = m.pendingDialog;
        if (pd == null) {
            return;
        }
        m.pendingDialog = null;
        try {
            DialogFragment dialog = pd.fragmentClass.newInstance();
            if (pd.arguments != null) {
                dialog.setArguments(pd.arguments);
            }
            m.showDialog(pd.dialogId, dialog);
        } catch (ReflectiveOperationException e) {
            AppGlobals.report(e);
        }
    }
}
