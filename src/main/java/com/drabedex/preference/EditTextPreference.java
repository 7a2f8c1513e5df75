/*
 * Holds a string shown as the value line. A tap opens a dialog with a text field prefilled with
 * it, and OK copies the field back and stores it as a String.
 */
package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text preference; a tap opens an edit dialog. */
public class EditTextPreference extends Preference {
    String text = "";

    public EditTextPreference(Context context) { this(context, null); }

    public EditTextPreference(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setText(String s) {
        // Null becomes empty, so getText and the stored value are never null.
        text = s == null ? "" : s;
        setValueText(text);
    }

    public String getText() { return text; }

    @Override
    protected Object value() { return text; }

    @Override
    protected void onTap() {
        EditText e = new EditText(getContext());
        e.setText(text);
        dialog(() -> setText(e.getText().toString())).setView(e).show();
    }
}
