/*
 * Creates the SQLite file "chimes.db" at version 1, with a chimecategory table and a chime table.
 * Each chime row points at its category through _categoryid.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's SQLite database: tables chimecategory and chime. */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "chimes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chimecategory (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, flags INTEGER, days INTEGER)");
        // hours holds a 24-bit mask, with bit i for hour i. ttstext holds the per-hour spoken
        // texts as a JSON array, which is how Chime and ChimeTts read them.
        db.execSQL("CREATE TABLE chime (_id INTEGER PRIMARY KEY AUTOINCREMENT, _categoryid INTEGER NOT NULL, name TEXT,"
                + " flags INTEGER, hours INTEGER, minute INTEGER, second INTEGER, intervaltype INTEGER, timeoption INTEGER,"
                + " streamtype INTEGER, volume INTEGER, ringtone TEXT, displaytext TEXT, additionaltext TEXT, repeatcount INTEGER,"
                + " nexttime INTEGER, ttstext TEXT, gpsttstext TEXT, gpslatitude REAL, gpslongitude REAL, gpsoption INTEGER, gpsminutes INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them empty, so stored chimes and
        // categories are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS chime");
        db.execSQL("DROP TABLE IF EXISTS chimecategory");
        onCreate(db);
    }
}
