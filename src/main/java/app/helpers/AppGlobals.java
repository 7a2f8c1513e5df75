package app.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import helper.AppHelper;
import reporting.CrashReporter;
import tasks.OnCompleteListener;
import tasks.PendingTask;

/** App-wide statics: the current screen id, the helper, logging and messages. */
public class AppGlobals implements OnCompleteListener {
    /** Id of the screen shown now; 0 until one is shown. */
    public static int currentScreenId;
    public static AppHelper helper;

    public static void debug(String... parts) {
        Log.d("Chime", TextUtils.join("", parts));
    }

    public static void info(String message) {
        Log.i("Chime", message);
    }

    /** Reports a non-fatal error; never throws. */
    public static void report(Throwable t) {
        Log.w("Chime", t);
        CrashReporter.getInstance().recordException(t);
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    /** Logs the outcome of the messaging token task. */
    @Override
    public void onComplete(PendingTask task) {
        info(task.isSuccessful() ? "Token task done" : "Token task failed: " + task.getException());
    }
}
