package com.google.android.play.core.appupdate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import helper.AppHelper;
import reporting.CrashReporter;
import tasks.OnCompleteListener;
import tasks.PendingTask;

/** App-wide statics: the current screen id, the helper, logging and messages. */
public class d_2 implements OnCompleteListener {
    /** Id of the screen shown now; 0 until one is shown. */
    public static int e;
    public static AppHelper d;

    public static void k(String... parts) {
        Log.d("Chime", TextUtils.join("", parts));
    }

    public static void w(String message) {
        Log.i("Chime", message);
    }

    /** Reports a non-fatal error; never throws. */
    public static void m(Throwable t) {
        Log.w("Chime", t);
        CrashReporter.getInstance().recordException(t);
    }

    public static void D(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    /** Logs the outcome of the messaging token task. */
    @Override
    public void onComplete(PendingTask task) {
        w(task.isSuccessful() ? "Token task done" : "Token task failed: " + task.getException());
    }
}
