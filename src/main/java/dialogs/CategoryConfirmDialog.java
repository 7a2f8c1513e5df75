/*
 * Confirming deletes every chime of the category named by Key_ChimeCategoryId, then the category
 * row itself. It then reschedules alarms and leaves the screen through the activity's back
 * handling.
 */
package dialogs;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import alarms.AlarmScheduler;
import database.DatabaseHelper;
import dialog.ConfirmDialog;

/** Asks before deleting a category; confirming deletes it with its chimes and leaves the screen. */
public class CategoryConfirmDialog extends ConfirmDialog {
    @Override
    public void onPositive() {
        Activity activity = getActivity();
        String[] id = {Long.toString(getArguments().getLong("Key_ChimeCategoryId"))};
        DatabaseHelper helper = new DatabaseHelper(activity);
        SQLiteDatabase db = helper.getWritableDatabase();
        // One id array serves both deletes: it matches _categoryid for the chimes and _id for the
        // category.
        db.delete("chime", "_categoryid = ?", id);
        db.delete("chimecategory", "_id = ?", id);
        helper.close();
        AlarmScheduler.scheduleAlarms(activity);
        activity.onBackPressed();
    }
}
