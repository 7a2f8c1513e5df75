/*
 * Keeps one boolean per entry and shows the checked entries' names joined by commas, or a message
 * when none is checked; they are stored as a Long bitmask. A tap opens a multi-choice dialog on a
 * working copy, so Cancel leaves the selection untouched. An optional neutral button checks or
 * clears every row.
 */
package com.drabedex.preference.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.drabedex.preference.Preference;

import java.util.Arrays;

/** Several checked entries; a tap opens a multi-choice dialog. */
public class MultipleItemsListPreference extends Preference {
    String[] entries = {};
    boolean[] checked = {};
    String none = "";
    boolean panel;

    public MultipleItemsListPreference(Context context) { this(context, null); }

    public MultipleItemsListPreference(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setEntries(String[] e) {
        entries = e;
        setCheckedItems(checked);
    }

    public void setCheckedItems(boolean[] items) {
        // Pads with false or cuts to the entry count, so checked always matches entries; for
        // example, 2 flags for 3 entries leaves the third unchecked.
        checked = Arrays.copyOf(items, entries.length);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < entries.length; i++)
            if (checked[i]) s.append(s.length() > 0 ? ", " : "").append(entries[i]);
        // For example, entries A, B, C with A and C checked show "A, C".
        setValueText(s.length() > 0 ? s.toString() : none);
    }

    public boolean[] getCheckedItems() { return checked.clone(); }

    /** Stored as a mask: bit i = entry i. */
    @Override
    protected Object value() {
        long m = 0;
        // For example, the first and third entries checked give 5.
        for (int i = 0; i < checked.length; i++) if (checked[i]) m |= 1L << i;
        return m;
    }

    public void setNoneItemSelectedMessage(String s) {
        none = s;
        setCheckedItems(checked);
    }

    /** Adds an all/none button to the dialog. */
    public void setColorButtonsPanel(boolean on) { panel = on; }

    @Override
    protected void onTap() {
        // Edits go into sel, and only OK copies it back.
        boolean[] sel = checked.clone();
        AlertDialog.Builder b = dialog(() -> setCheckedItems(sel)).setMultiChoiceItems(entries, sel, (d, w, on) -> sel[w] = on);
        if (panel) b.setNeutralButton(app.R.string.pref_all, null);
        AlertDialog d = b.show();
        // The listener is set on the shown button rather than through the builder, so pressing it
        // does not dismiss the dialog.
        if (panel) d.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            boolean all = true;
            for (boolean x : sel) all &= x;
            // If every row is checked, all are cleared; otherwise all are checked. Both sel and
            // the list view are updated so they stay in step.
            for (int i = 0; i < sel.length; i++) d.getListView().setItemChecked(i, sel[i] = !all);
        });
    }
}
