/*
 * Copies the shown category. It inserts the category row under a suffixed name, then copies each
 * of its chimes with a new _id and the new category id. On success it points the category, the
 * static id, the fragment arguments and the list fragment at the copy, reschedules alarms and
 * refreshes the screen. A snackbar reports either outcome.
 */
package app.chime.settings;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import alarms.AlarmScheduler;
import app.R;
import com.google.android.material.snackbar.Snackbar;
import data.ChimeCategoryTable;
import database.DatabaseHelper;
import model.ChimeCategory;

/** Duplicates the shown category with its chimes and switches the screen to the copy. */
public class CategoryActionRunnable implements Runnable {
    private final ChimeCategoryEditFragment fragment;

    public CategoryActionRunnable(ChimeCategoryEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChimeCategoryEditFragment f = fragment;
        // The run can happen after the activity finished or before a category loaded, so it
        // returns early then.
        if (!f.isActivityAvailable() || f.category == null) return;
        FragmentActivity ctx = f.getActivity();
        ChimeCategory category = f.category;
        String name = category.name;
        // The in-memory name is changed before the insert so the copy stores the suffixed name.
        // The original name is restored only if the insert fails.
        category.name = name + " (" + ctx.getString(R.string.toglf_beqp) + ")";
        DatabaseHelper helper = new DatabaseHelper(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        long newId = db.insert("chimecategory", null, ChimeCategoryTable.toContentValues(category, ctx));
        // insert returns -1 on failure, and then no chimes are copied.
        if (newId == -1) {
            category.name = name;
        } else {
            String[] oldId = {Long.toString(category.id)};
            Cursor c = db.rawQuery("SELECT * FROM chime WHERE _categoryid = ?", oldId);
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                // Dropping _id lets SQLite assign a fresh row id instead of clashing with the
                // source chime.
                values.remove("_id");
                // For example, copying category 4 to new id 9 inserts each chime of category 4
                // again with _categoryid 9.
                values.put("_categoryid", newId);
                db.insert("chime", null, values);
            }
            c.close();
            // The id is changed in all three places, so later saves, reloads and a recreated
            // fragment all work on the copy.
            category.id = newId;
            ChimeCategoryEditFragment.chimeCategoryId = newId;
            if (f.getArguments() != null) f.getArguments().putLong("Key_ChimeCategoryId", newId);
        }
        // Closed before rescheduling, which opens its own DatabaseHelper.
        helper.close();
        if (newId != -1) {
            // The copied chimes keep their flags, so the enabled ones get next times here.
            AlarmScheduler.updateCategoryAlarms(newId, ctx);
            ctx.setTitle(category.name);
            f.populateViews();
            f.categoryFragment.categoryId = newId;
            f.categoryFragment.reload();
        }
        // Shown in both cases, with the text chosen by whether the insert succeeded.
        f.snackbar = Snackbar.make(f.getView(), ctx.getString(newId == -1 ? R.string.category_copy_failed : R.string.category_copied), Snackbar.LENGTH_LONG);
        f.snackbar.show();
    }
}
