/*
 * Holds the engine and the progress dialog of a TTS check. showDialog opens a dialog and sets
 * dialogShowing; finishCheck dismisses the dialog and clears the flag.
 */
package app.ttsbase;

import android.app.ProgressDialog;
import android.content.Context;

import app.ttsengine.TtsEngine;

/** Engine and progress dialog of a TTS check. */
public abstract class BaseTtsManager {
    public TtsEngine ttsEngine;
    public boolean dialogShowing;
    public ProgressDialog progressDialog;

    public void showDialog(Context context, CharSequence message) {
        progressDialog = ProgressDialog.show(context, null, message);
        dialogShowing = true;
    }

    public void finishCheck() {
        // Also works when no dialog was ever shown; the field keeps the dismissed dialog
        // afterwards.
        if (progressDialog != null) progressDialog.dismiss();
        dialogShowing = false;
    }
}
