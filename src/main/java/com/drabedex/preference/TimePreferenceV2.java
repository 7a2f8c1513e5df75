/*
 * Holds an hour and minute, shown zero-padded as HH:mm. A tap opens the platform time picker in
 * the device's 12 or 24 hour style, and a pick is stored at once as minutes since midnight.
 */
package com.drabedex.preference;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import java.util.Calendar;

/** An hour and minute; a tap opens a time picker. */
public class TimePreferenceV2 extends Preference {
    int hour, minutes;

    public TimePreferenceV2(Context context) { this(context, null); }

    public TimePreferenceV2(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Takes only the local hour and minute of the instant and drops the date.
     */
    public void setHourAndMinutes(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        set(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    void set(int h, int m) {
        hour = h;
        minutes = m;
        // For example, 7 and 5 give "07:05".
        setValueText(String.format("%02d:%02d", h, m));
    }

    public int getHour() { return hour; }

    public int getMinutes() { return minutes; }

    @Override
    protected Object value() { return hour * 60 + minutes; }

    @Override
    protected void onTap() {
        new TimePickerDialog(getContext(), (v, h, m) -> {
            set(h, m);
            changed();
        }, hour, minutes, DateFormat.is24HourFormat(getContext())).show();
    }
}
