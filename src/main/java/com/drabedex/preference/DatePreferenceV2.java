/*
 * Holds a date in epoch milliseconds and shows it in the device's date format. A tap opens the
 * platform date picker at that date, bounded by the setters' limits, and a picked day is written
 * back and stored through changed().
 */
package com.drabedex.preference;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.Date;

/** A day; a tap opens a date picker within the allowed range. */
public class DatePreferenceV2 extends Preference {
    /**
     * All values are in epoch milliseconds. date starts at 0, so an unset preference opens the
     * picker at the epoch day.
     */
    long min, max, minSelection, date;

    public DatePreferenceV2(Context context) { this(context, null); }

    public DatePreferenceV2(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setMinMaxDates(long minMillis, long maxMillis) {
        min = minMillis;
        max = maxMillis;
    }

    public void setMinSelectionDate(long millis) { minSelection = millis; }

    public void setDate(long millis) {
        date = millis;
        setValueText(DateFormat.getDateFormat(getContext()).format(new Date(millis)));
    }

    public long getDate() { return date; }

    @Override
    protected Object value() { return date; }

    @Override
    protected void onTap() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        DatePickerDialog d = new DatePickerDialog(getContext(), (v, y, m, day) -> {
            // Only year, month and day are replaced, so the time of day already held in date is
            // kept.
            c.set(y, m, day);
            setDate(c.getTimeInMillis());
            changed();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The earliest pickable day is the later of the two lower bounds; for example, min a year
        // back and minSelection today gives today.
        d.getDatePicker().setMinDate(Math.max(min, minSelection));
        d.getDatePicker().setMaxDate(max);
        d.show();
    }
}
