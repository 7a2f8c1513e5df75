/*
 * A check box under the base lines reflects a boolean, and tapping the row flips it and stores it
 * as a Boolean.
 */
package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** An on/off preference; a tap flips it. */
public class TogglePreference extends Preference {
    public boolean checked;
    public final CheckBox box = new CheckBox(getContext());

    public TogglePreference(Context context) { this(context, null); }

    public TogglePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The box ignores touches, so taps reach the row's performClick and go through onTap.
        box.setClickable(false);
        box.setFocusable(false);
        addView(box);
    }

    /**
     * Keeps the field and the box in step but stores nothing.
     */
    public void setChecked(boolean on) { box.setChecked(checked = on); }

    @Override
    protected Object value() { return checked; }

    @Override
    protected void onTap() {
        setChecked(!checked);
        changed();
    }
}
