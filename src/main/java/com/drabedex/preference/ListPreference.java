/*
 * Keeps the selected value from two parallel arrays, entries for display and values for storage,
 * and shows the entry that matches the value. A tap opens a single-choice list, and picking a row
 * stores that row's value as a String at once, with no OK button.
 */
package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A choice of one entry; a tap opens a single-choice dialog. */
public class ListPreference extends Preference {
    String[] entries = {}, values = {};
    String val;
    /**
     * It is created after the base lines, so it sits under the value line, and it stays hidden
     * until setAdditionalSummary gives it text.
     */
    final TextView extra = line(14);

    public ListPreference(Context context) { this(context, null); }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        put(extra, null);
    }

    /**
     * Both array setters reapply val so the shown entry follows the new arrays.
     */
    public void setEntries(String[] e) { entries = e; setValue(val); }

    public String[] getEntries() { return entries; }

    public void setEntryValues(String[] v) { values = v; setValue(val); }

    public void setValue(String v) {
        val = v;
        setValueText(getEntry());
    }

    public String getValue() { return val; }

    @Override
    protected Object value() { return val; }

    int index() {
        // This is a linear search that returns -1 when val is null or in no slot.
        for (int i = 0; i < values.length; i++) if (values[i].equals(val)) return i;
        return -1;
    }

    public String getEntry() {
        int i = index();
        // Returns empty when nothing matches or when entries is shorter than values.
        return i < 0 || i >= entries.length ? "" : entries[i];
    }

    public void setAdditionalSummary(String s) { put(extra, s); }

    @Override
    protected void onTap() {
        dialog(null).setSingleChoiceItems(entries, index(), (d, w) -> {
            d.dismiss();
            setValue(values[w]);
            changed();
        }).show();
    }
}
