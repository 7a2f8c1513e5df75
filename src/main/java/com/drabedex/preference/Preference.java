/*
 * Base row for a settings screen: a vertical layout of title, summary and value text lines, with
 * subclasses adding widgets below and supplying onTap() and value(). A tap goes through
 * performClick, where an optional click listener can veto onTap(). A user edit calls changed(),
 * which writes value() to the default shared preferences under getKey() and tells the change
 * listener. dialog() builds the shared AlertDialog whose OK runs the edit and then changed().
 */
package com.drabedex.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Base preference widget: title, summary and value lines; a tap asks the click listener, then runs onTap(). */
public class Preference extends LinearLayout {
    public interface OnPreferenceClickListener { boolean onPreferenceClick(Preference preference); }

    /**
     * line() adds each view as it is made, so these three stack in this order above any subclass
     * widgets.
     */
    public final TextView title = line(18), summary = line(14), value = line(14);
    String key;
    SharedPreferences.OnSharedPreferenceChangeListener listener;
    OnPreferenceClickListener clickListener;

    public Preference(Context context) { this(context, null); }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is 14 dp in pixels, for example 28 at density 2.0.
        int p = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
        setClickable(true);
        put(summary, null);
        put(value, null);
    }

    protected TextView line(float sp) {
        TextView t = new TextView(getContext());
        t.setTextSize(sp);
        addView(t);
        return t;
    }

    protected static void put(TextView t, String s) {
        t.setText(s);
        // Empty or null text hides the line entirely so it takes no space.
        t.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
    }

    public void setKey(String key) { this.key = key; }

    public String getKey() {
        if (key != null) return key;
        // Without an explicit key, the resource name of the view id is used. An id with no
        // resource name, such as no id at all, falls back to "pref" plus the number.
        try {
            return getResources().getResourceEntryName(getId());
        } catch (Exception e) {
            return "pref" + getId();
        }
    }

    public void setTitle(String s) { title.setText(s); }

    public void setSummary(String s) { put(summary, s); }

    protected void setValueText(String s) { put(value, s); }

    public void setOnPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener l) { listener = l; }

    public void setOnPreferenceClickListener(OnPreferenceClickListener l) { clickListener = l; }

    @Override
    public void setEnabled(boolean on) {
        super.setEnabled(on);
        enable(this, on);
    }

    static void enable(ViewGroup g, boolean on) {
        // Recurses so widgets nested in inner layouts, such as a row of check boxes, follow the
        // enabled state too.
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            v.setEnabled(on);
            if (v instanceof ViewGroup) enable((ViewGroup) v, on);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // A listener returning true consumes the tap and skips onTap(), and a disabled row does
        // nothing. The result is true either way, marking the click handled.
        if (isEnabled() && (clickListener == null || !clickListener.onPreferenceClick(this))) onTap();
        return true;
    }

    /** The widget's own tap action. */
    protected void onTap() {}

    /** The value a user's edit stores: Boolean, Long, Integer or String; the base holds none. */
    protected Object value() { return null; }

    /** Stores a user's change under this widget's key in the default preferences, then reports it to the listener. */
    protected void changed() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor e = p.edit();
        Object v = value();
        if (v instanceof Boolean) e.putBoolean(getKey(), (Boolean) v);
        else if (v instanceof Long) e.putLong(getKey(), (Long) v);
        else if (v instanceof Integer) e.putInt(getKey(), (Integer) v);
        else e.putString(getKey(), (String) v);
        // apply() writes asynchronously, so the listener may run before the file is on disk,
        // though p already returns the new value.
        e.apply();
        if (listener != null) listener.onSharedPreferenceChanged(p, getKey());
    }

    /** A dialog titled like the widget with Cancel, and OK running ok then changed() when ok is given. */
    protected AlertDialog.Builder dialog(Runnable ok) {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext()).setTitle(title.getText())
                .setNegativeButton(android.R.string.cancel, null);
        // Without ok there is no OK button, which suits dialogs that commit on a row tap.
        return ok == null ? b : b.setPositiveButton(android.R.string.ok, (d, w) -> { ok.run(); changed(); });
    }
}
