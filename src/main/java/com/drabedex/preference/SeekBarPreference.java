/*
 * Shows a seek bar with range 0..100 under the base lines and mirrors its progress plus a suffix
 * in the value line. Only letting go of the bar stores the position, as an Integer.
 */
package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A position 0..100 on a seek bar; releasing the bar reports it. */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    /**
     * It is initialised after the base constructor, so it is added below the title, summary and
     * value lines.
     */
    public final SeekBar bar = new SeekBar(getContext());
    String suffix = "";

    public SeekBarPreference(Context context) { this(context, null); }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar.setMax(100);
        bar.setOnSeekBarChangeListener(this);
        addView(bar);
        onProgressChanged(bar, 0, false);
    }

    /**
     * This updates the text through the bar's listener but stores nothing.
     */
    public void setPosition(int p) { bar.setProgress(p); }

    public int getPosition() { return bar.getProgress(); }

    @Override
    protected Object value() { return getPosition(); }

    public void setValuesSummary(String s) {
        suffix = s;
        onProgressChanged(bar, 0, false);
    }

    @Override
    public void onProgressChanged(SeekBar s, int p, boolean fromUser) { setValueText(bar.getProgress() + suffix); }

    @Override
    public void onStartTrackingTouch(SeekBar s) {}

    @Override
    public void onStopTrackingTouch(SeekBar s) {
        // Stores only while the row is enabled.
        if (isEnabled()) changed();
    }
}
