package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import alarms.AlarmScheduler;
import database.DatabaseHelper;

/** Asks before deleting a category; confirming deletes it with its chimes and leaves the screen. */
public class CategoryConfirmDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public String positiveButtonText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(H())
                .setMessage(f.getString("KEY_Message"))
                .setPositiveButton(positiveButtonText, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = H();
        String[] id = {Long.toString(f.getLong("Key_ChimeCategoryId"))};
        DatabaseHelper helper = new DatabaseHelper(activity);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("chime", "_categoryid = ?", id);
        db.delete("chimecategory", "_id = ?", id);
        helper.close();
        AlarmScheduler.scheduleAlarms(activity);
        activity.onBackPressed();
    }
}
