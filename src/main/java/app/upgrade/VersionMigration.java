package app.upgrade;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/** Data migration after a version change. */
public class VersionMigration {
    /** Runs after an install or upgrade; no earlier data format needs converting. */
    public static class MigrationTask extends AsyncTask<Void, Void, Void> {
        public WeakReference<Activity> activityReference;

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }
}
