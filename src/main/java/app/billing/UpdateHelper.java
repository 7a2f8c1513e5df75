/*
 * Offers a newer version. showUpdateDialog puts the version name in the arguments and shows
 * UpdateDialog under the tag "update". The dialog's positive button calls openStore, which tries
 * the store app's market URI first and falls back to the store's web page.
 */
package app.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.utils.appversion.VersionInfo;

/** Offers a newer version: a dialog (tag "update") whose button opens the store page. */
public class UpdateHelper {
    public FragmentActivity activity;
    public int mode;

    public UpdateHelper(FragmentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void showUpdateDialog(VersionInfo info) {
        UpdateDialog dialog = new UpdateDialog();
        // The version is kept in arguments rather than a field, so it survives when the framework
        // recreates the dialog.
        Bundle args = new Bundle();
        args.putString("version", info.versionName);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "update");
    }

    /**
     * Static and with an implicit no-argument constructor, so the fragment manager can
     * re-instantiate it after recreation.
     */
    public static class UpdateDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Activity a = getActivity();
            return new AlertDialog.Builder(a)
                    .setTitle(app.R.string.update_title)
                    .setMessage(a.getString(app.R.string.update_message, getArguments().getString("version")))
                    .setPositiveButton(app.R.string.update_button, (d, which) -> openStore(a))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        static void openStore(Activity a) {
            try {
                // The market scheme needs an app that handles it; without one,
                // ActivityNotFoundException sends control to the web fallback.
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName())));
            } catch (ActivityNotFoundException e) {
                a.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + a.getPackageName())));
            }
        }
    }
}
