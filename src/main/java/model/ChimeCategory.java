package model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

/** A group of chimes sharing an on/off switch and weekdays. */
public class ChimeCategory {
    public long id = -1;
    public String name;
    public int flags;
    public long daysOfWeek;

    public ChimeCategory(Context ctx) {
        name = ctx.getString(app.R.string.yvsqmvCxjdg_Cuqqv);
    }

    /** Reads the current row in ChimeCategoryColumns.PROJECTION order and closes the cursor. */
    public ChimeCategory(Cursor c, Context ctx) {
        id = c.getLong(0);
        name = c.getString(1);
        if (TextUtils.isEmpty(name)) name = ctx.getString(app.R.string.yvsqmvCxjdg_Cuqqv);
        flags = c.getInt(2);
        daysOfWeek = c.getLong(3);
        c.close();
    }

    public void setEnabled(boolean enabled) {
        flags = enabled ? flags | 1 : flags & ~1;
    }
}
