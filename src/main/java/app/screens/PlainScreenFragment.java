/*
 * A placeholder screen whose whole view is a TextView showing the subclass's simple name with
 * "Fragment" removed.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A screen whose view is its name as plain text. */
public abstract class PlainScreenFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        // getClass() gives the concrete subclass, so a SettingsFragment subclass shows "Settings".
        // replace drops every "Fragment" in the name, not only a trailing one.
        text.setText(getClass().getSimpleName().replace("Fragment", ""));
        return text;
    }
}
