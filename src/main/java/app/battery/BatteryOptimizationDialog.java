/*
 * Shows a message passed under "cx_batteryOptimizations_message" and, on OK, opens the system list
 * of battery optimisation exemptions. shouldShow tells the caller whether the app is still subject
 * to optimisation.
 */
package app.battery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

/** Asks to exempt the app from battery optimisation. */
public class BatteryOptimizationDialog extends DialogFragment {
    public static boolean shouldShow(Context context) {
        // True while the app is not exempt, which is the case in which the prompt makes sense.
        return !context.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public void prepare() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // The dialog needs arguments holding the message key; without arguments, getString is
        // called on null.
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(args.getString("cx_batteryOptimizations_message"))
                .setPositiveButton(android.R.string.ok, (d, w) -> context.startActivity(
                        new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
