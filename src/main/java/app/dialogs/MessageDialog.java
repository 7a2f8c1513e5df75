/*
 * A dialog with an optional title, a message and OK. If buttonText is set before creation, a
 * neutral button opens the system developer settings.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

/** A message with an optional title; buttonText adds a button to the developer settings. */
public class MessageDialog extends DialogFragment {
    public String buttonText;

    /**
     * Title and message live in arguments, so they survive recreation; buttonText is a plain field
     * and does not.
     */
    public static MessageDialog newInstance(String title, String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public static MessageDialog newInstance(String message) {
        // Passes a null title.
        return newInstance(null, message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(args.getString("title"))
                .setMessage(args.getString("message")).setPositiveButton(android.R.string.ok, null);
        // The neutral button exists only when buttonText was set before the dialog is created.
        if (buttonText != null) {
            builder.setNeutralButton(buttonText, (d, w) -> context.startActivity(
                    new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)));
        }
        return builder.create();
    }
}
