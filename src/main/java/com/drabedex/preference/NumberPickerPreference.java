/*
 * Holds an int shown as text. A tap opens a NumberPicker spanning min..max at the current value,
 * and OK copies the picker's value back and stores it as an Integer.
 */
package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** A whole number in [min, max]; a tap opens a NumberPicker dialog. */
public class NumberPickerPreference extends Preference {
    /**
     * The defaults give a 0..100 range starting at 0, and the setters only take effect at the next
     * tap.
     */
    int min, max = 100, val;

    public NumberPickerPreference(Context context) { this(context, null); }

    public NumberPickerPreference(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setMinValue(int v) { min = v; }

    public void setMaxValue(int v) { max = v; }

    public void setValue(int v) {
        val = v;
        setValueText(Integer.toString(v));
    }

    public int getValue() { return val; }

    @Override
    protected Object value() { return val; }

    @Override
    protected void onTap() {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(val);
        dialog(() -> setValue(p.getValue())).setView(p).show();
    }
}
