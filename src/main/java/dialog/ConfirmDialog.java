/*
 * Shows a title and message with a confirm button and a cancel button. Confirming deletes the
 * chime whose id is in the arguments, if there is one, then closes the chime editor. Title and
 * message live in the arguments bundle. The positive button's label is a field set after
 * newInstance.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import alarms.AlarmScheduler;
import app.chime.settings.ChimeEditFragment;
import countdown.CountdownFileCleaner;
import database.DatabaseHelper;
import work.WorkScheduler;

/** Asks before deleting the edited chime ("Key_ChimeId" in the args) or discarding its changes. */
public class ConfirmDialog extends DialogFragment {
    public String positiveButtonText;

    public static ConfirmDialog newInstance(String title, String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("KEY_Title", title);
        args.putString("KEY_Message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("KEY_Title"))
                .setMessage(getArguments().getString("KEY_Message"))
                .setPositiveButton(positiveButtonText, (d, which) -> onPositive())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void onPositive() {
        ChimeEditFragment owner = null;
        // The loop keeps the last ChimeEditFragment found in the parent manager, and the rest of
        // onPositive reads its chime and its flags.
        for (Fragment fragment : getParentFragmentManager().getFragments())
            if (fragment instanceof ChimeEditFragment) owner = (ChimeEditFragment) fragment;
        if (getArguments().containsKey("Key_ChimeId")) {
            Context c = getActivity().getApplicationContext();
            DatabaseHelper db = new DatabaseHelper(c);
            db.getWritableDatabase().delete("chime", "_id = ?", new String[]{Long.toString(getArguments().getLong("Key_ChimeId"))});
            db.close();
            // Hands the chime's 25 sound keys to CountdownFileCleaner, run with the WorkScheduler.
            // Alarms are then rescheduled after the row is already gone from the table.
            new CountdownFileCleaner(CountdownFileCleaner.collectFiles(owner.chime.tts.getSoundKeys())).run(WorkScheduler.getInstance(c));
            AlarmScheduler.scheduleAlarms(c);
        }
        // The unsaved flag is cleared before cancelEdit, so leaving the editor records no pending
        // changes. This holds both after a delete and after a plain discard.
        owner.hasUnsavedChanges = false;
        owner.cancelEdit();
    }
}
