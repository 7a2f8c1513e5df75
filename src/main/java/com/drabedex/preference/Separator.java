package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;

/** A section header: a title only (hidden when empty), no tap action. */
public class Separator extends Preference {
    public Separator(Context context) { this(context, null); }

    public Separator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        title.setTextSize(14);
        put(title, null);
    }

    @Override
    public void setTitle(String s) { put(title, s); }
}
