/*
 * Lays out seven labelled check boxes in one row, ordered from the locale's first weekday, each
 * bound to one bit of a mask. A box click flips its bit and stores the whole mask as a Long.
 */
package com.drabedex.preference.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.drabedex.preference.Preference;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/** Seven day toggles; bit (Calendar.DAY_OF_WEEK - 1) of the mask, Sunday = bit 0. */
public class DaysOfWeekPreference extends Preference {
    /** Indexed by bit: Calendar.DAY_OF_WEEK - 1. */
    public final CheckBox[] boxes = new CheckBox[7];
    long days;

    public DaysOfWeekPreference(Context context) { this(context, null); }

    public DaysOfWeekPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // Maps display slot to bit. For example, with first = Monday (2), the slots give bits
            // 1..6 and then 0 for Sunday.
            int d = (first - 1 + i) % 7;
            CheckBox b = boxes[d] = new CheckBox(context);
            // getShortWeekdays is indexed by Calendar day constants, which start at 1, so bit d
            // uses name d + 1.
            b.setText(names[d + 1]);
            b.setOnClickListener(v -> {
                // The box has already toggled itself, so only the mask needs flipping.
                days ^= 1L << d;
                changed();
            });
            row.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
    }

    public long getDaysOfWeek() { return days; }

    @Override
    protected Object value() { return days; }

    public void setDaysOfWeek(long days, boolean notify) {
        this.days = days;
        // Bit i checks boxes[i]; for example, 3 checks Sunday and Monday. setChecked does not fire
        // the click listeners, so the mask is not flipped again.
        for (int i = 0; i < 7; i++) boxes[i].setChecked((days >> i & 1) != 0);
        if (notify) changed();
    }
}
