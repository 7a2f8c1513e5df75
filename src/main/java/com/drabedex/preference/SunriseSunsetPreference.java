/*
 * Holds a choice of sunrise or sunset, a minute offset, a location and a reference day, and
 * renders them as a label with a sample clock time from SunriseSunset. A tap opens SettingsDialog,
 * which edits the option, offset and coordinates. Its OK writes them back and refreshes the
 * summary, then changed() stores only the option's name as a String.
 */
package com.drabedex.preference;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Date;

import model.SunriseSunset;

/** Sunrise or sunset with a minute offset at a location; its dialog edits all three. */
public class SunriseSunsetPreference extends Preference {
    /**
     * NONE means no choice. The dialog never offers it, and its ordinal 0 is unused as a radio id.
     */
    public enum Option { NONE, SUNRISE, SUNSET }

    Location location;
    Option option = Option.NONE;
    int minutes;
    /**
     * Epoch milliseconds of the day used for the sample time; 0 or less means today.
     */
    long day;
    public final SettingsDialog dialog = new SettingsDialog();

    public SunriseSunsetPreference(Context context) { this(context, null); }

    public SunriseSunsetPreference(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setLocation(Location l) { location = l; }

    public Location getLocation() { return location; }

    public void setSunriseSunsetOption(Option o) { option = o == null ? Option.NONE : o; }

    public Option getSunriseSunsetOption() { return option; }

    public void setMinutesChange(int m) { minutes = m; }

    public int getMinutesChange() { return minutes; }

    public void setCalendar(long millis) { day = millis; }

    @Override
    protected Object value() { return option.name(); }

    /** The option's label, the signed offset and that day's resulting time at the location. */
    public String getSelectedOptionWithSampleTime() {
        // With nothing chosen the summary is empty, and without a location only the label is
        // shown.
        if (option == Option.NONE) return "";
        String s = SunriseSunset.title(option, getContext());
        if (location == null) return s;
        s += " " + getContext().getString(R.string.pref_offset, minutes);
        long t = SunriseSunset.eventTime(location, option, day > 0 ? day : System.currentTimeMillis());
        // A negative event time leaves the time off. Otherwise the offset is added in
        // milliseconds, so 30 minutes adds 1800000.
        return t < 0 ? s : s + " = " + DateFormat.getTimeFormat(getContext()).format(new Date(t + minutes * 60000L));
    }

    @Override
    protected void onTap() { dialog.show(null); }

    /**
     * Falls back to d on empty or unparsable text.
     */
    static double num(EditText e, double d) {
        try {
            return Double.parseDouble(e.getText().toString());
        } catch (NumberFormatException x) {
            return d;
        }
    }

    /** Edits option, offset and location (last known fix when permitted, else typed in). */
    public class SettingsDialog {
        EditText field(LinearLayout l, int hint, String s) {
            EditText e = new EditText(getContext());
            e.setHint(hint);
            e.setText(s);
            e.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            l.addView(e);
            return e;
        }

        public void show(Bundle state) {
            Context c = getContext();
            LinearLayout l = new LinearLayout(c);
            l.setOrientation(VERTICAL);
            RadioGroup g = new RadioGroup(c);
            for (Option o : new Option[]{Option.SUNRISE, Option.SUNSET}) {
                RadioButton b = new RadioButton(c);
                b.setText(SunriseSunset.title(o, c));
                // Radio ids are the options' ordinals, so the checked id indexes Option.values()
                // directly.
                b.setId(o.ordinal());
                g.addView(b);
            }
            // With no option yet, id 1 (SUNRISE) is preselected, so a radio is always checked.
            g.check(option == Option.NONE ? 1 : option.ordinal());
            l.addView(g);
            Location loc = location;
            // A stored location wins. Otherwise the passive provider's last fix is offered only
            // when coarse location is granted, and it may still be null.
            if (loc == null && c.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                loc = ((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            EditText min = field(l, R.string.pref_minutes, Integer.toString(minutes));
            EditText lat = field(l, R.string.pref_latitude, loc == null ? "" : "" + loc.getLatitude());
            EditText lon = field(l, R.string.pref_longitude, loc == null ? "" : "" + loc.getLongitude());
            dialog(() -> {
                // This is always SUNRISE or SUNSET, since a button is always checked.
                option = Option.values()[g.getCheckedRadioButtonId()];
                // A bad offset keeps the old minutes, and decimals are truncated.
                minutes = (int) num(min, minutes);
                double a = num(lat, Double.NaN), b = num(lon, Double.NaN);
                // The sum is NaN if either field failed to parse, so a location is only replaced
                // when both coordinates are numbers.
                if (!Double.isNaN(a + b)) {
                    location = new Location("");
                    location.setLatitude(a);
                    location.setLongitude(b);
                }
                // This runs before the base dialog calls changed(), so the summary already
                // reflects the new values.
                setSummary(getSelectedOptionWithSampleTime());
            }).setView(l).show();
        }
    }
}
