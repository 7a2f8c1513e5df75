/*
 * Looks up one chimecategory row by id through a DatabaseHelper and turns a ChimeCategory into
 * column values for writing. Call open before getCategoryCursor or close, since helper stays null
 * until open runs.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import database.DatabaseHelper;
import model.ChimeCategory;

/** Reads chimecategory rows and builds their values. */
public class ChimeCategoryTable {
    private final Context ctx;
    private DatabaseHelper helper;

    public ChimeCategoryTable(Context ctx) {
        this.ctx = ctx;
    }

    public void open() {
        helper = new DatabaseHelper(ctx);
    }

    public Cursor getCategoryCursor(long id) throws DataException {
        Cursor c = helper.getReadableDatabase().query("chimecategory", ChimeCategoryColumns.PROJECTION, "_id = ?",
                new String[]{Long.toString(id)}, null, null, null);
        // With no matching row, the cursor is closed and DataException is thrown. On success the
        // cursor is left on the first row and the caller must close it.
        if (!c.moveToFirst()) {
            c.close();
            throw new DataException(ctx.getString(app.R.string.toglfCzjfxqdm_mvi_azubfespNahFwyek));
        }
        return c;
    }

    public void close() {
        helper.close();
    }

    public static ContentValues toContentValues(ChimeCategory c, Context ctx) {
        ContentValues v = new ContentValues();
        v.put("name", c.name);
        v.put("flags", c.flags);
        v.put("days", c.daysOfWeek);
        return v;
    }
}
