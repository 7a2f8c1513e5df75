package app.battery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

/** Asks to exempt the app from battery optimisation, with an optional "don't show again". */
public class BatteryOptimizationDialog extends DialogFragment {
    static final String DONT_SHOW = "cx_batteryOptimizations_dontShowAgain";

    public static boolean shouldShow(Context context) {
        return Build.VERSION.SDK_INT >= 23
                && !context.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(context.getPackageName())
                && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DONT_SHOW, false);
    }

    public void prepare() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = J();
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(args.getString("cx_batteryOptimizations_message"))
                .setPositiveButton(android.R.string.ok, (d, w) -> context.startActivity(
                        new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null);
        if (!args.getBoolean("cx_batteryOptimizations_hideDontShowAgain6")) {
            CheckBox box = new CheckBox(context);
            box.setText(app.R.string.dont_show_again);
            box.setOnCheckedChangeListener((v, on) -> PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putBoolean(DONT_SHOW, on).apply());
            builder.setView(box);
        }
        return builder.create();
    }
}
